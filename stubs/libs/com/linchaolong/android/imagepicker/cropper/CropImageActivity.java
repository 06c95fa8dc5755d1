// Working replacement for the image cropper's screen: shows the image from "CROP_IMAGE_EXTRA_SOURCE"
// in a CropImageView; "OK" writes the cropped square to the cache dir and hands back its Uri
// (CropImage.getActivityResult), back cancels.
package com.linchaolong.android.imagepicker.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    private CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropView = new CropImageView(this);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> crop());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(ok);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        Uri source = getIntent().getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE");
        try (InputStream in = getContentResolver().openInputStream(source)) {
            cropView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            finishWith(new CropImageView.CropResult(null, e));
        }
    }

    private void crop() {
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            cropView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 90, stream);
            finishWith(new CropImageView.CropResult(Uri.fromFile(out), null));
        } catch (Exception e) {
            finishWith(new CropImageView.CropResult(null, e));
        }
    }

    private void finishWith(CropImageView.CropResult result) {
        // This stub returns failures with RESULT_OK too, so a caller learns of them only through
        // getError. The library's activity returns its own error result code for a failed crop.
        setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result));
        finish();
    }
}
