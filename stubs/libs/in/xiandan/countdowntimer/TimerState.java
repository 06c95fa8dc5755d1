// Stand-in for CountDownTimerSupport's timer state (see CountDownTimerSupport.java).
package in.xiandan.countdowntimer;

public enum TimerState {
    START, FINISH
}
