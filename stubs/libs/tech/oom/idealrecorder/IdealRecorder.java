// Plain stand-in for IdealRecorder (an audio recording device library): initialising it does nothing.
package tech.oom.idealrecorder;

import android.content.Context;

public class IdealRecorder {
    private static final IdealRecorder INSTANCE = new IdealRecorder();

    public static IdealRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * This does nothing, unlike the library, which keeps the context.
     */
    public void init(Context context) {
    }
}
