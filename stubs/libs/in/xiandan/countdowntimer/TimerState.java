// Stand-in for CountDownTimerSupport's timer state (see a.java).
package in.xiandan.countdowntimer;

public enum TimerState {
    START, FINISH
}
