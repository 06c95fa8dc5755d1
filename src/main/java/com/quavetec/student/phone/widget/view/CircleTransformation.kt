/*
 * Glide bitmap transformation that crops an image to a centred square, draws it as a disc and
 * paints a coloured ring over its outer edge. The constructor turns the ring width into pixels and
 * prepares the ring paint. transform hands each bitmap to cropCircle, which builds the result in a
 * bitmap taken from Glide's pool. The ring width and colour also feed the disk cache key.
 */
package com.quavetec.student.phone.widget.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.min

class CircleTransformation(context: Context, circleSize: Int, color: Int) : BitmapTransformation() {
    private val radius: Float
    private val paint: Paint
    private fun cropCircle(bitmapPool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) {
            return null
        }
        val size = min(source.width, source.height)
        // The square side loses half the ring width. With circleSize 2 at density 3 the ring is 6
        // px, so a 200x300 source gives a 197 px square cut from x 1, y 51.
        val width = (size - radius / 2).toInt()
        val height = width
        val squared = Bitmap.createBitmap(
            source,
            (source.width - width) / 2,
            (source.height - height) / 2,
            width,
            height
        )
        var result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(result!!)
        val paint = Paint()
        paint.shader = BitmapShader(
            squared,
            Shader.TileMode.CLAMP, Shader.TileMode.CLAMP
        )
        paint.isAntiAlias = true
        val r = width / 2f
        canvas.drawCircle(r, r, r, paint)
        // The stroke is centred on r1, so it spans r1 plus or minus half the ring width and its
        // outer edge meets the disc edge: for a 197 px square, 95.5 plus 3 reaches 98.5.
        val r1: Float = r - (radius / 2)
        //画上图片的边框
        canvas.drawCircle(r, r, r1, this.paint)
        return result
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        // outWidth and outHeight are not used; the output size follows only from the source and
        // the ring width.
        return cropCircle(pool, toTransform)
    }

    /**
     * The ring width and colour are part of the key, so instances that differ in them do not share
     * cache entries.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("${javaClass.name}$radius${paint.color}".toByteArray())
    }

    init {
        radius = Resources.getSystem().displayMetrics.density * circleSize
        paint = Paint()
        paint.isDither = true
        paint.isAntiAlias = true
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = radius
    }
}
