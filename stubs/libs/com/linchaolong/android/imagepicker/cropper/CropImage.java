// Working replacement for the image cropper's entry point: the request code and the result that
// CropImageActivity hands back.
package com.linchaolong.android.imagepicker.cropper;

import android.content.Intent;

public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    public static CropImageView.CropResult getActivityResult(Intent data) {
        return data == null ? null : data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
    }
}
