// Working replacement for Matisse's picker screen: lists the image files in the shared DCIM and
// Pictures folders; the user ticks up to the maximum and "OK" hands their Uris back.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT = "matisse_result_selection";
    public static final String EXTRA_MAX = "matisse_max_selectable";
    public static final String EXTRA_EXTENSIONS = "matisse_extensions";
    private final ArrayList<Uri> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        List<String> extensions = getIntent().getStringArrayListExtra(EXTRA_EXTENSIONS);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT, picked));
            finish();
        });
        list.addView(ok);
        for (File image : images(extensions)) {
            Uri uri = Uri.fromFile(image);
            CheckBox row = new CheckBox(this);
            row.setText(image.getName());
            row.setOnCheckedChangeListener((box, checked) -> {
                if (!checked) picked.remove(uri);
                else if (picked.size() < max) picked.add(uri);
                else box.setChecked(false);
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    /**
     * Only files lying directly in DCIM and Pictures are listed, matched by extension, whereas
     * Matisse queries the media store and so finds images in any folder.
     */
    private static List<File> images(List<String> extensions) {
        List<File> found = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (files == null) continue;
            for (File f : files) {
                String name = f.getName().toLowerCase(Locale.ROOT);
                String ext = name.substring(name.lastIndexOf('.') + 1);
                if (f.isFile() && extensions != null && extensions.contains(ext)) found.add(f);
            }
        }
        return found;
    }
}
