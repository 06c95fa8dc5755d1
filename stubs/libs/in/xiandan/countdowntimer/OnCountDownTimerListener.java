// Stand-in for CountDownTimerSupport's listener (see CountDownTimerSupport.java): onTick with the
// time left, onFinish at the end.
package in.xiandan.countdowntimer;

public interface OnCountDownTimerListener {
    void onCancel();

    void onFinish();

    void onTick(long millisUntilFinished);
}
