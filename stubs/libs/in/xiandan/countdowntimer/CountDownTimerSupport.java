// Working replacement for CountDownTimerSupport: a countdown on the main looper that ticks every
// interval (onTick), finishes (onFinish) when no time is left, stops (stop, with onCancel) and
// resets (reset) to its full time.
package in.xiandan.countdowntimer;

import android.os.Handler;
import android.os.Looper;

public class CountDownTimerSupport {
    private final long millisInFuture;
    private final long interval;
    private long millisLeft;
    private OnCountDownTimerListener listener;
    private TimerState state;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            millisLeft = Math.max(0, millisLeft - interval);
            if (listener != null) listener.onTick(millisLeft);
            if (millisLeft > 0) {
                handler.postDelayed(this, interval);
            } else {
                state = TimerState.FINISH;
                if (listener != null) listener.onFinish();
            }
        }
    };

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.interval = countDownInterval;
        this.millisLeft = millisInFuture;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (state == TimerState.START || millisLeft <= 0) return;
        state = TimerState.START;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        if (state != TimerState.START) return;
        handler.removeCallbacks(tick);
        state = null;
        if (listener != null) listener.onCancel();
    }

    public void reset() {
        handler.removeCallbacks(tick);
        state = null;
        millisLeft = millisInFuture;
    }
}
