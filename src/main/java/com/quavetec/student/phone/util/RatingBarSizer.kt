/*
 * Sets a rating bar's width from its item count. Counts 1 to 5 map to fixed dp widths, which are
 * converted to pixels with ScreenUtils.dpToPx.
 */
package com.quavetec.student.phone.util

import android.content.Context
import per.wsj.library.AndRatingBar

class RatingBarSizer {

    companion object {
        /**
         * 设置评分条的宽度
         * @param ratingBar 要设置的评分条
         * @param count 评分数量 (1-5)
         * @param context 上下文对象
         */
        fun setRatingBarWidth(ratingBar: AndRatingBar, count: Int, context: Context) {
            val layoutParams = ratingBar.layoutParams
            // Widths grow by 20 dp per item up to four items, then by only 10 dp for the fifth.
            // For example, count 3 at density 2.0 gives 70 × 2 + 0.5 = 140.5, which becomes 140
            // px. Reassigning layoutParams makes the view request a new layout. Any count outside
            // 1 to 5 leaves the width untouched.
            when (count) {
                1 -> {
                    layoutParams.width = ScreenUtils.dpToPx(30, context)
                    ratingBar.layoutParams = layoutParams
                }
                2 -> {
                    layoutParams.width = ScreenUtils.dpToPx(50, context)
                    ratingBar.layoutParams = layoutParams
                }
                3 -> {
                    layoutParams.width = ScreenUtils.dpToPx(70, context)
                    ratingBar.layoutParams = layoutParams
                }
                4 -> {
                    layoutParams.width = ScreenUtils.dpToPx(90, context)
                    ratingBar.layoutParams = layoutParams
                }
                5 -> {
                    layoutParams.width = ScreenUtils.dpToPx(100, context)
                    ratingBar.layoutParams = layoutParams
                }
                else -> {
                    // 默认情况，不设置宽度
                }
            }
        }
    }

}
