// Working replacement for the Matisse image picker: from(...).choose(...)...forResult(code) opens
// MatisseActivity, which lists the device's pictures; obtainResult reads the picked images back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Matisse {
    private final Activity activity;
    private final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.requireActivity(), fragment);
    }

    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT);
    }

    /** The picked images as file paths. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        // Using getPath works here only because this picker returns file Uris; Matisse returns
        // content Uris and looks up their paths.
        for (Uri uri : obtainResult(data)) paths.add(uri.getPath());
        return paths;
    }

    public Selection choose(Set<MimeType> types) {
        return new Selection(types);
    }

    /** The picker's settings; only the image types and the maximum count change what it does. */
    public class Selection {
        private final Set<MimeType> types;
        private int maxSelectable = 1;

        Selection(Set<MimeType> types) {
            this.types = types;
        }

        /**
         * These options are accepted and ignored here; in Matisse they change the picker, for
         * example capture adds a camera entry.
         */
        public Selection showSingleMediaType(boolean single) { return this; }
        public Selection countable(boolean countable) { return this; }
        public Selection capture(boolean capture) { return this; }
        public Selection restrictOrientation(int orientation) { return this; }
        public Selection captureStrategy(CaptureStrategy strategy) { return this; }
        public Selection imageEngine(GlideEngine engine) { return this; }

        public Selection maxSelectable(int max) {
            maxSelectable = max;
            return this;
        }

        public void forResult(int requestCode) {
            ArrayList<String> extensions = new ArrayList<>();
            for (MimeType type : types) for (String e : type.extensions) extensions.add(e);
            Intent intent = new Intent(activity, MatisseActivity.class)
                    .putExtra(MatisseActivity.EXTRA_MAX, maxSelectable)
                    .putStringArrayListExtra(MatisseActivity.EXTRA_EXTENSIONS, extensions);
            if (fragment != null) fragment.startActivityForResult(intent, requestCode);
            else activity.startActivityForResult(intent, requestCode);
        }
    }
}
