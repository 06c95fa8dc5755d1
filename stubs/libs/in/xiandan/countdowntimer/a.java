// Working replacement for CountDownTimerSupport, under the names its caller uses: a countdown on the
// main looper that ticks every interval (b), finishes (a) when no time is left, stops (n, with
// onCancel) and resets (i) to its full time. l sets the listener, m starts.
package in.xiandan.countdowntimer;

import android.os.Handler;
import android.os.Looper;

public class a {
    private final long millisInFuture;
    private final long interval;
    private long millisLeft;
    private b_2 listener;
    private TimerState state;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            millisLeft = Math.max(0, millisLeft - interval);
            if (listener != null) listener.b(millisLeft);
            if (millisLeft > 0) {
                handler.postDelayed(this, interval);
            } else {
                state = TimerState.FINISH;
                if (listener != null) listener.a();
            }
        }
    };

    public a(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.interval = countDownInterval;
        this.millisLeft = millisInFuture;
    }

    public void l(b_2 listener) {
        this.listener = listener;
    }

    public void m() {
        if (state == TimerState.START || millisLeft <= 0) return;
        state = TimerState.START;
        handler.postDelayed(tick, interval);
    }

    public void n() {
        if (state != TimerState.START) return;
        handler.removeCallbacks(tick);
        state = null;
        if (listener != null) listener.onCancel();
    }

    public void i() {
        handler.removeCallbacks(tick);
        state = null;
        millisLeft = millisInFuture;
    }
}
