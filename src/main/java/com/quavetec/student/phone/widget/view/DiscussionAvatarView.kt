/*
 * Clears and rebuilds the whole row on each call from a list of portrait ids. It sizes each image
 * and sets its overlap in code, then passes the image to ImageLoader.
 */
package com.quavetec.student.phone.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.quavetec.student.phone.R
import com.quavetec.student.phone.manager.ImageLoader

/**
 * A row of overlapping round avatars, one per portrait id (at most MAX_COUNT).
 */
class DiscussionAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun setPortraitIds(ids: ArrayList<String>) {
        removeAllViews()
        // This is 28dp in pixels. At density 2 it is 56 px, and each later avatar gets a left
        // margin of -18 (56 / 3, rounded toward zero), so it overlaps the one before it by about a
        // third.
        val size = (28 * resources.displayMetrics.density).toInt()
        for ((i, id) in ids.take(MAX_COUNT).withIndex()) {
            val avatar = ImageView(context)
            val params = LayoutParams(size, size)
            if (i > 0) params.leftMargin = -size / 3
            addView(avatar, params)
            ImageLoader.loadBorderedImage(id, avatar, R.drawable.avatar_default_student)
        }
    }

    companion object {
        private const val MAX_COUNT = 5
    }
}
