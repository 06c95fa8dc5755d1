/*
 * Animates a list of ImageViews out along rays fanned over an arc, each view moving between a
 * quarter of a given distance and the full distance while its alpha changes. The secondary
 * constructor picks the angle between rays from the list size. disperse runs each view from the
 * full offset in to a quarter while fading it out, then hides it. gather runs the reverse, fading
 * in with a bounce. Both start one AnimatorSet per view and set the shared animating flag from
 * each view's end callback.
 */
package com.quavetec.student.phone.indicator

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageView

import com.quavetec.student.phone.util.DensityUtils
import com.quavetec.student.phone.views.base.MultiApp

import kotlin.math.cos
import kotlin.math.sin

/**
 * The no-arg constructor leaves imageViews null, so disperse or gather called on such an instance
 * throws at imageViews!!. Only the secondary constructor supplies the views.
 */
class OrbitAnimator() {
    private var imageViews: ArrayList<ImageView>? = null
    private var anchorView: ImageView? = null

    /**
     * Half the angle between neighbouring rays, in degrees; ray i points at arcAngle * (2i + 1)
     * degrees.
     */
    private var arcAngle: Int = 30
    /**
     * disperse sets this to false and gather sets it to true, from each view's own end listener.
     * With several views, the last view to finish writes the final value.
     */
    var animating = false

    constructor(imageViews: ArrayList<ImageView>, anchorView: ImageView) : this() {
        this.imageViews = imageViews
        this.anchorView = anchorView
        val size = imageViews.size
        // Sizes 1, 2 and 3 give 90, 45 and 30, so the rays split a half turn evenly; with 2 views
        // they sit at 45° and 135°. Any other size keeps the default 30, so a fourth view lands at
        // 210°.
        when (size) {
            1 -> {
                arcAngle = 90
            }

            2 -> {
                arcAngle = 45
            }

            3 -> {
                arcAngle = 30
            }
        }
    }

    /**
     * 分散
     * @param distance       距离
     */
    fun disperse(distance: Float) {
        val size = imageViews!!.size
        for (index in 0..<size) {
            imageViews!![index].visibility = View.VISIBLE
            val animationSet = AnimatorSet()
            // For three views the angles are 30°, 90° and 150°, giving unit offsets (-0.866,
            // -0.5), (0, -1) and (0.866, -0.5). Because screen y grows downward, the negated sine
            // puts every ray above the view's resting spot.
            val transX = -cos(arcAngle * Math.PI / 180 * (2 * index + 1))
            val transY = -sin(arcAngle * Math.PI / 180 * (2 * index + 1))
            // Runs from the full offset down to a quarter of it: if dp2px returns D, view 0 of
            // three moves in x from -0.866D to -0.2165D.
            val animator1: ObjectAnimator = ObjectAnimator.ofFloat(
                imageViews?.get(index), "translationX",
                (transX * DensityUtils.dp2px(
                    MultiApp.appContext,
                    distance
                )).toFloat(), (transX * DensityUtils.dp2px(MultiApp.appContext, distance) * 0.25).toFloat()
            )
            val animator2: ObjectAnimator = ObjectAnimator.ofFloat(
                imageViews?.get(index), "translationY",
                (transY * DensityUtils.dp2px(
                    MultiApp.appContext,
                    distance
                )).toFloat(), (transY * DensityUtils.dp2px(MultiApp.appContext, distance) * 0.25).toFloat()
            )
            // The set's setDuration(500) below applies to every child, so this fade also runs for
            // 500 ms rather than its own 2000.
            val animator3: ObjectAnimator = ObjectAnimator.ofFloat(
                (if (imageViews != null) imageViews!![index] else null), "alpha", 1f, 0f
            ).setDuration(2000)
            animationSet.playTogether(animator1, animator2, animator3)
            animationSet.setDuration(500).start()
            animationSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    // Hides the view once its inward move and fade finish, so the transparent view
                    // no longer takes part in layout.
                    imageViews!![index].visibility = View.GONE
                    animating = false
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                    TODO("Not yet implemented")
                }
            })
        }
    }

    /**
     * 聚合
     * @param distance       距离
     */
    fun gather(distance: Float) {
        val size = imageViews!!.size
        for (index in 0..<size) {
            // The view is made visible first, so the alpha animation from 0 to 1 can be seen.
            imageViews!![index].visibility = View.VISIBLE
            val animatorSet = AnimatorSet()
            val transX = -cos(arcAngle * Math.PI / 180 * (2 * index + 1))
            val transY = -sin(arcAngle * Math.PI / 180 * (2 * index + 1))
            // Mirror of disperse: x runs from a quarter of the offset out to the full offset, e.g.
            // -0.2165D to -0.866D for view 0 of three.
            val animator1: ObjectAnimator = ObjectAnimator.ofFloat(
                imageViews?.get(index), "translationX",
                (transX * DensityUtils.dp2px(
                    MultiApp.appContext,
                    distance
                ) * 0.25).toFloat(),
                (transX * DensityUtils.dp2px(
                    MultiApp.appContext,
                    distance
                )).toFloat()
            )
            val animator2: ObjectAnimator = ObjectAnimator.ofFloat(
                imageViews?.get(index), "translationY",
                (transY * DensityUtils.dp2px(
                    MultiApp.appContext,
                    distance
                ) * 0.25).toFloat(),
                (transY * DensityUtils.dp2px(
                    MultiApp.appContext,
                    distance
                )).toFloat()
            )
            val animator3: ObjectAnimator = ObjectAnimator.ofFloat(
                imageViews?.get(index), "alpha", 0f, 1f
            ).setDuration(2000)
            animatorSet.playTogether(animator1, animator2, animator3)
            // An interpolator set on the AnimatorSet applies to all its children, so the bounce
            // shapes the alpha change as well as both translations.
            animatorSet.setInterpolator(BounceInterpolator())
            // setDuration returns the set itself, so this chain gives every child 500 ms and
            // delays the whole set by 100 ms before the start on the next line.
            animatorSet.setDuration(500).startDelay = 100
            animatorSet.start()
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    animating = true
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
        }
    }
}
