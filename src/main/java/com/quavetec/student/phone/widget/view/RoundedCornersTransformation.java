/*
 * Glide transformation that center-crops a loaded bitmap to the target's aspect ratio and draws it
 * with rounded corners, any of which can be left square. transform picks the crop size from the
 * source size and the requested output ratio, then scales the radius into the cropped bitmap's
 * pixels. It paints the image through a translated BitmapShader onto a pooled bitmap, then fills
 * back any square corners with plain rectangles. The radius and corner flags are set before
 * loading and also feed the disk cache key.
 */
package com.quavetec.student.phone.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

/**
 * @description: 图片圆角处理
 */

public class RoundedCornersTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;
    private float radius;
    private boolean squareTopLeft;
    private boolean squareTopRight;
    private boolean squareBottomLeft;
    private boolean squareBottomRight;

    /**
     * @param context 用于获取Glide的位图池
     * @param radius  圆角半径
     */
    public RoundedCornersTransformation(Context context, float radius) {
        bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    /**
     * 设置每个圆角角方向的四边是否都设置为直角（默认为参数为false，全部）
     *
     * @param topLeft     左上角是否直角
     * @param topRight    右上角是否直角
     * @param bottomLeft  左下角是否直角
     * @param bottomRight 右下角是否直角
     */
    public void setSquareCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        // The flags only affect transforms run after this call; all default to false, which gives
        // four rounded corners.
        squareTopLeft = topLeft;
        squareTopRight = topRight;
        squareBottomLeft = bottomLeft;
        squareBottomRight = bottomRight;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digester) {
        // The class name, radius and the four flags are concatenated into one string, so changing
        // any of them gives a different disk cache key.
        digester.update((getId() + radius + squareTopLeft + squareTopRight + squareBottomLeft + squareBottomRight).getBytes());
    }

    private String getId() {
        return RoundedCornersTransformation.class.getName();
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap originBitmap = resource.get();//原始位图
        Bitmap targetBitmap;
        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();

        int newWidth = width;
        int newHeight = height;

        // The crop keeps one full source side and cuts the other to the output ratio. For a
        // 1000x500 source and a 200x100 output, scaleHeight is 0.5, so newHeight is 500 and
        // newWidth stays 1000. If the cut side would exceed the source, the other side is cut
        // instead: with a 400x300 output, newHeight would be 750, so it becomes 500 and newWidth
        // becomes 666.
        if (outWidth > outHeight) {//如果目标尺寸宽大于高(处理图片宽高比)
            float scaleHeight = (float) outHeight / outWidth;
            newHeight = (int) (width * scaleHeight);
            if (newHeight > height) {
                newHeight = height;
                float scaleWidth = (float) outWidth / outHeight;
                newWidth = (int) (height * scaleWidth);
            }
        } else if (outWidth < outHeight) {
            float scaleWidth = (float) outWidth / outHeight;
            newWidth = (int) (height * scaleWidth);
            if (newWidth > width) {
                newWidth = width;
                float scaleHeight = (float) outHeight / outWidth;
                newHeight = (int) (width * scaleHeight);
            }
        } else {
            //如果是正方形了，取宽高中较短的一边
            newWidth = Math.min(width, height);
            newHeight = newWidth;
        }

        // The radius is given in target pixels, so it is scaled to the cropped bitmap. In the
        // 1000x500 example above, a radius of 10 becomes 50. A local, so each transform scales the
        // given radius once.
        float radius = this.radius * newHeight / (float) outHeight;//圆角相对于原图的大小

        // Glide's pool hands back a cleared bitmap of exactly this size and config, so every pixel
        // outside the rounded rectangle stays transparent.
        targetBitmap = bitmapPool.get(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        if (targetBitmap == null) {//如果没有初始化(尺寸发生过变化),则新建一个
            targetBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(originBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        //规定了x方向如果空间不够的话，用边缘的颜色延伸填充
        //规定了y方向如果空间不够的话，用边缘的颜色延伸填充

        float dx = (originBitmap.getWidth() - newWidth) / 2;//x轴切除的宽度
        float dy = (originBitmap.getHeight() - newHeight) / 2;//y轴切除的高度
        if (dx != 0 || dy != 0) {//说明之前被切割过
            Matrix matrix = new Matrix();
            //需要将bitmap移动坐标轴到能使它正常显示的位置
            matrix.setTranslate(-dx, -dy);//平移量
            shader.setLocalMatrix(matrix);//设置颜色渲染(将位图按照矩阵依次进行平移，错切，旋转，放旋转子效果和位图原有效果的交集部分进行绘制)
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, (float) canvas.getWidth(), (float) canvas.getHeight());//矩形对象
        canvas.drawRoundRect(rectF, radius, radius, paint);

        /**
         * 判断是否有直角需求，有的话，将直角补全
         */
        if (squareTopLeft) {
            // Each square corner is covered by a radius-sized rectangle filled with the same
            // shader, which repaints the image under the rounded-off corner. With a radius of 50,
            // the top-left patch runs from 0,0 to 50,50.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (squareTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (squareBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (squareBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        // The result wraps the target bitmap together with the pool, so Glide can return the
        // bitmap to the pool when the resource is released.
        return BitmapResource.obtain(targetBitmap, bitmapPool);
    }

    @Override
    public int hashCode() {
        // Only the class name and the radius feed the hash; the four corner flags do not.
        return Util.hashCode(getId().hashCode(), Util.hashCode(radius));
    }
}
