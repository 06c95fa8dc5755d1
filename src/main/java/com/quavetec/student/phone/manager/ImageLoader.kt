package com.quavetec.student.phone.manager

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.k
import com.bumptech.glide.request.RequestOptions
import com.quavetec.student.phone.R
import com.quavetec.student.phone.util.ScreenUtils
import com.quavetec.student.phone.util.ThumbnailUrls
import com.quavetec.student.phone.views.base.MultiApp
import com.quavetec.student.phone.widget.view.CircleTransformation
import com.quavetec.student.phone.widget.view.RoundedCornersTransformation

/**
 * Glide图片加载管理器
 */
object ImageLoader {
    
    /**
     * 加载带圆角的图片
     */
    fun loadRoundedImage(url: String?, target: ImageView, cornerDp: Int, placeholder: Int) {
        val cornerRadius = ScreenUtils.instance.dpToPx(cornerDp, MultiApp.getContext()!!)
        val transformation = RoundedCornersTransformation(MultiApp.getContext()!!, cornerRadius)
        transformation.setSquareCorners(false, false, false, false) // 默认四角都为圆角
        val fullUrl = ThumbnailUrls.instance.toFullThumbnailUrl(url)

        val requestOptions = RequestOptions()
            .h()
            .j(placeholder)
            .f0(true)
            .diskCacheStrategy(DiskCacheStrategy.b)
            .transform(transformation)
        Glide.with(MultiApp.getContext()!!).j().load(fullUrl).apply(requestOptions).into(target)
    }

    /**
     * 加载带圆角和边框的图片
     */
    fun loadBorderedImage(url: String?, target: ImageView?, placeholder: Int) {
        if (target == null) {
            return
        }
        val fullUrl = ThumbnailUrls.instance.toFullThumbnailUrl(url)
        Glide.with(MultiApp.getContext()!!)
            .load(fullUrl)
            .apply(RequestOptions().V(placeholder).j(placeholder))
            .f0(true)
            .diskCacheStrategy(DiskCacheStrategy.b)
            .transform(CircleTransformation(MultiApp.getContext()!!,2, Color.parseColor("#ffffff")))
            .into(target)
    }

    /**
     * 加载图片并应用位图变换
     */
    fun loadCenterCrop(url: String?, target: ImageView?, placeholder: Int) {
        if (target == null) {
            return
        }
        Glide.with(MultiApp.getContext()!!).load(url)
            .apply(RequestOptions.bitmapTransform(k())).into(target)
        
    }

    /**
     * 带磁盘缓存策略并应用位图变换
     */
    fun loadCenterCropCached(url: String?, target: ImageView, placeholder: Int) {
        val fullUrl = ThumbnailUrls.instance.toFullThumbnailUrl(url)
        Glide.with(MultiApp.getContext()!!).load(fullUrl)
            .j(placeholder)
            .f0(true)
            .diskCacheStrategy(DiskCacheStrategy.b)
            .apply(RequestOptions.bitmapTransform(k()))
            .into(target)
    }

    /**
     * 加载图片（使用占位图）
     *
     * @param url         图片地址
     * @param placeholder 显示图片的控件
     * @param default     占位图资源
     * @param useSize     为true时使用传入的资源加载，否则使用默认设置
     */
    @JvmOverloads
    fun loadImage(url: String?, placeholder: ImageView, default: Int = R.drawable.shape_gradient_fceb00_ffdf00_square_bg, useSize: Boolean = true) {
        val fullUrl = ThumbnailUrls.instance.toFullThumbnailUrl(url)
        if (useSize) {
            loadImageWithSize(fullUrl, placeholder, default)
        } else {
            loadImageWithDefault(fullUrl, placeholder)
        }
    }

    /**
     * 默认设置
     */
    fun loadImageWithDefault(url: String?, target: ImageView?) {
        if (target == null) {
            return
        }
        Glide.with(MultiApp.getContext()!!).load(url)
            .apply(RequestOptions().j(R.drawable.shape_gradient_fceb00_ffdf00_square_bg))
            .f0(true)
            .diskCacheStrategy(DiskCacheStrategy.b)
            .into(target)
    }

    /**
     * 使用传入资源的设置
     */
    fun loadImageWithSize(url: String?, target: ImageView?, placeholder: Int) {
        if (target == null) {
            return
        }
        Glide.with(MultiApp.getContext()!!).load(url)
            .apply(RequestOptions().V(placeholder).j(placeholder))
            .f0(true)
            .diskCacheStrategy(DiskCacheStrategy.b)
            .into(target)
    }
}
