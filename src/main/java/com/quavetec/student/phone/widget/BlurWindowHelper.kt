package com.quavetec.student.phone.widget

import android.content.Context
import android.graphics.Bitmap
import eightbitlab.com.blurview.BlurAlgorithm

/**
 * The blur algorithm of the home screen's bottom bar: a box blur of the given radius, done in
 * place on the bitmap (horizontal, then vertical pass).
 */
class BlurWindowHelper(context: Context) : BlurAlgorithm {

    fun blur(bitmap: Bitmap, blurRadius: Float): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        // Radii below 1, including 0 and fractions like 0.5, become 1, so each window spans at
        // least 3 pixels.
        val r = blurRadius.toInt().coerceAtLeast(1)
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        // First the rows: each is w long with step 1, and rows start w apart.
        boxBlur(pixels, w, h, r, 1, w)
        // Then the columns: each is h long with step w, and columns start 1 apart.
        boxBlur(pixels, h, w, r, w, 1)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /** Averages each line of `len` pixels (step `step`) over a window of 2r+1; lines start `lineStep` apart. */
    private fun boxBlur(px: IntArray, len: Int, lines: Int, r: Int, step: Int, lineStep: Int) {
        // Each line is copied first because px is written during the pass; averages must come from
        // unblurred values.
        val line = IntArray(len)
        for (l in 0 until lines) {
            val start = l * lineStep
            for (i in 0 until len) line[i] = px[start + i * step]
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0
                val from = maxOf(0, i - r)
                // The window is clipped at the edges. With r = 2, pixel 0 averages 3 pixels, not
                // 5.
                val to = minOf(len - 1, i + r)
                for (j in from..to) {
                    val c = line[j]
                    // ushr keeps the alpha positive. shr would sign-extend alpha values of 128 and
                    // up.
                    a += c ushr 24; red += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                px[start + i * step] = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }

}
