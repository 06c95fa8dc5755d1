// Stand-in for CountDownTimerSupport's listener (see a.java): b is a tick with the time left, a the finish.
package in.xiandan.countdowntimer;

public interface b_2 {
    void onCancel();

    void a();

    void b(long millisUntilFinished);
}
