/*
 * Overlays one tappable 60-pixel icon for each barcode scan result on top of a camera preview.
 * Callers set the camera frame size, add results and clear them. onLayout maps each result's
 * border rectangle from camera coordinates into view coordinates and centres that result's icon
 * there. Adding, clearing, layout and setCameraInfo all take the same lock, so the item list and
 * camera size are read and changed under it.
 */
package com.quavetec.student.phone.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hms.ml.scan.HmsScan;
import com.quavetec.student.phone.constant.AppConstants;
import com.quavetec.student.phone.camera.ScanMoreActivity;

import java.util.ArrayList;
import java.util.List;

public class ScanResultView extends ViewGroup {
    private final Object lock = new Object();
    /**
     * These are pixel scales from the camera frame to the view, and they keep their last value
     * (initially 1) until both camera dimensions are non-zero.
     */
    protected float scaleX = 1;
    protected float scaleY = 1;
    protected float cameraWidth;
    protected float cameraHeight;
    private final List<ScanItem> scanItems = new ArrayList<>();
    static
    class ScanItem {
        HmsScan scanResult;
        ImageView imageView;
    }
    public ScanResultView(Context context) {
        super(context);

    }
    /**
     * The icon is added as a child straight away, which requests a layout, but its position is
     * only set in the next onLayout. The activity must be a ScanMoreActivity, or the cast in the
     * error branch fails.
     */
    public void addScanItem(HmsScan scanResult, int drawableId, Activity activity) {
        synchronized (lock) {
            ScanItem item = new ScanItem();
            item.scanResult = scanResult;
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(drawableId);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HmsScan scanResult = item.scanResult;
                    // Only a result containing the resource link HomeWorkFragment accepts is returned
                    // to the caller. Any other result shows the error dialog instead.
                    if(item.scanResult.getOriginalValue().contains(AppConstants.INSTANCE.serverUrl("http://www.learning.example/zjy/mobile/#/qrScanResource"))){

                        Intent intent = new Intent();
                        // The tapped result goes back as a one-element HmsScan array under the
                        // "scanResult" extra, and then the activity finishes.
                        intent.putExtra("scanResult", new HmsScan[]{scanResult});//二维码返回值
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();//关闭
                    }else{
                        ((ScanMoreActivity) activity).showScanErrorDialog(true);
                    }
                }
            });
            item.imageView = imageView;
            scanItems.add(item);
        }
    }
    public void clearScanItems() {
        synchronized (lock) {
            scanItems.clear();
            removeAllViews();
        }
        requestLayout();
    }
    float mapX(float x) {
        return x * scaleX;
    }
    float mapY(float y) {
        return y * scaleY;
    }
    public ScanResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ScanResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        synchronized (lock) {
            int width = right - left;
            int height = bottom - top;
            // Compute scale factors from the camera frame size to the view size.
            if (cameraWidth != 0 && cameraHeight != 0) {
                scaleX = (float)width / (float)cameraWidth;
                scaleY = (float)height / (float)cameraHeight;
            }
            for (ScanItem item : scanItems) {
                // The border rectangle is copied before its edges are read, so the result's own
                // rectangle is left unchanged.
                Rect rawRect = new Rect(item.scanResult.getBorderRect());
                // The camera frame is rotated relative to the view, so x and y are swapped.
                RectF rect = new RectF();
                // Example with scale 1 and a 1080-wide view: a raw rect with left 200, top 100,
                // right 400 and bottom 300 maps to left 980, right 780, top 200 and bottom 400.
                // Left can therefore exceed right, but only the centre (880, 300) is used, and the
                // swap does not change it.
                rect.left = width - mapX(rawRect.top);
                rect.top = mapY(rawRect.left);
                rect.right = width - mapX(rawRect.bottom);
                rect.bottom = mapY(rawRect.right);
                int x_centre = (int)((rect.right + rect.left) / 2);
                int y_centre = (int)((rect.bottom + rect.top) / 2);
                // Each icon is a fixed 60x60 pixels around the centre, independent of density or
                // code size; the example above gives bounds from 850,270 to 910,330.
                item.imageView.layout(
                        x_centre - 30,
                        y_centre - 30,
                        x_centre + 30,
                        y_centre + 30);
            }
        }
    }
    public void setCameraInfo( int width, int height) {
        synchronized (lock) {
            cameraWidth = width;
            cameraHeight = height;
        }
    }
}
