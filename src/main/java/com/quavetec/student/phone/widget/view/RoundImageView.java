/*
 * Draws the ImageView's drawable as a bitmap clipped to a rounded rectangle that fills the whole
 * view. On each draw the drawable is turned into a bitmap and wrapped in a clamping BitmapShader.
 * The shader is scaled so the image covers the view, then painted with one anti-aliased round-rect
 * fill. The paint and matrix are reused across draws, while the shader is rebuilt every time.
 */
package com.quavetec.student.phone.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavetec.student.phone.util.ScreenUtils;

/**
 * 功能：图片圆角化属性
 */
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {

    private int radius;//圆角大小
    private Paint paint;
    private BitmapShader shader;//位图渲染
    private Matrix matrix;//矩阵

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        // The corner radius is fixed at 12 dp converted to pixels, and nothing in the class
        // changes it afterwards.
        radius = ScreenUtils.INSTANCE.dpToPx(12, context);
    }

    //将drawable对象转为bitmap对象
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size is rendered at the view's current size, so the view
        // must already be laid out; Bitmap.createBitmap rejects a zero width or height.
        int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // ImageView's own drawing is skipped because super.onDraw is never called, so the scale
        // type set on the view has no effect here.
        if (getDrawable() == null) {
            return;
        }
        Bitmap bitmap = drawableToBitmap(getDrawable());//将getDrawable()对象转为bitmap对象
        //shader使用immutable位图作为在此提供的上色源
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);//参数1:Bitmap,参数2:x轴边缘拉伸覆盖模式,参数3:y轴边缘拉伸覆盖模式(CLAMP：夹取模式,该模式下会拉伸图像的边缘填补空余部分)
        float scale = 1.0f;
        //判断是否需要对为其设置上色器的图片进行拉伸
        if (!(bitmap.getWidth() == getWidth() && bitmap.getHeight() == getHeight())) {
            float scaleWidth = (getWidth() * 1.0f) / bitmap.getWidth();
            float scaleHeight = (getHeight() * 1.0f) / bitmap.getHeight();
            scale = Math.max(scaleWidth, scaleHeight);
        }
        matrix.setScale(scale, scale);//通过缩放进行拉伸
        shader.setLocalMatrix(matrix);//设置一个local矩阵
        paint.setShader(shader);//设置上色器
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());//矩形对象
        canvas.drawRoundRect(rectF, radius, radius, paint);//根据指定的坐标系和角度进行绘制(绘制圆角)
    }
}
