/*
 * Builds Glide requests that load images into ImageViews. Every request uses the application
 * context from MultiApp rather than the view's own context. Most methods first expand the url into
 * a full thumbnail URL through ThumbnailUrls. They also set a placeholder and turn off both the
 * memory cache and the disk cache, so each load is fetched again. loadImage only picks between the
 * two plain loaders. The others add centre cropping, rounded corners or a circle transformation to
 * the bitmap.
 */
package com.quavetec.student.phone.manager

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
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
        // The corner size is given in dp and converted to pixels, so corners look the same on
        // every screen density.
        val cornerRadius = ScreenUtils.dpToPx(cornerDp, MultiApp.appContext)
        val transformation = RoundedCornersTransformation(MultiApp.appContext, cornerRadius.toFloat())
        transformation.setSquareCorners(false, false, false, false) // 默认四角都为圆角
        val fullUrl = ThumbnailUrls.toFullThumbnailUrl(url)

        val requestOptions = RequestOptions()
            .centerCrop()
            .placeholder(placeholder)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .transform(transformation)
        // asBitmap decodes the image as a still Bitmap, so an animated image shows only one frame.
        Glide.with(MultiApp.appContext).asBitmap().load(fullUrl).apply(requestOptions).into(target)
    }

    /**
     * 加载带圆角和边框的图片
     */
    fun loadBorderedImage(url: String?, target: ImageView?, placeholder: Int) {
        // A null view is ignored, and no request is started.
        if (target == null) {
            return
        }
        val fullUrl = ThumbnailUrls.toFullThumbnailUrl(url)
        Glide.with(MultiApp.appContext)
            .load(fullUrl)
            .apply(RequestOptions().error(placeholder).placeholder(placeholder))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .transform(CircleTransformation(MultiApp.appContext,2, Color.parseColor("#ffffff")))
            .into(target)
    }

    /**
     * 加载图片并应用位图变换
     */
    fun loadCenterCrop(url: String?, target: ImageView?, placeholder: Int) {
        if (target == null) {
            return
        }
        // The url is loaded as given, with no thumbnail expansion, no placeholder and Glide's
        // default caching.
        Glide.with(MultiApp.appContext).load(url)
            .apply(RequestOptions.bitmapTransform(CenterCrop())).into(target)
        
    }

    /**
     * 带磁盘缓存策略并应用位图变换
     */
    fun loadCenterCropCached(url: String?, target: ImageView, placeholder: Int) {
        // Unlike loadCenterCrop, this expands the url and turns caching off, so the cropped image
        // is fetched again each time.
        val fullUrl = ThumbnailUrls.toFullThumbnailUrl(url)
        Glide.with(MultiApp.appContext).load(fullUrl)
            .placeholder(placeholder)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .apply(RequestOptions.bitmapTransform(CenterCrop()))
            .into(target)
    }

    /**
     * 加载图片（使用占位图）
     *
     * @param url         图片地址
     * @param target         显示图片的控件
     * @param placeholder    占位图资源
     * @param usePlaceholder 为true时使用传入的资源加载，否则使用默认设置
     */
    @JvmOverloads
    fun loadImage(url: String?, target: ImageView, placeholder: Int = R.drawable.shape_gradient_fceb00_ffdf00_square_bg, usePlaceholder: Boolean = true) {
        // The URL is expanded here once, so both loaders get the full URL. Calling them directly
        // skips this step.
        val fullUrl = ThumbnailUrls.toFullThumbnailUrl(url)
        if (usePlaceholder) {
            loadImageWithPlaceholder(fullUrl, target, placeholder)
        } else {
            loadImageWithDefault(fullUrl, target)
        }
    }

    /**
     * 默认设置
     */
    fun loadImageWithDefault(url: String?, target: ImageView?) {
        if (target == null) {
            return
        }
        // A fixed gradient drawable is used as the placeholder. No error image is set, so a failed
        // load leaves the placeholder showing.
        Glide.with(MultiApp.appContext).load(url)
            .apply(RequestOptions().placeholder(R.drawable.shape_gradient_fceb00_ffdf00_square_bg))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(target)
    }

    /**
     * 使用传入资源的设置
     */
    fun loadImageWithPlaceholder(url: String?, target: ImageView?, placeholder: Int) {
        if (target == null) {
            return
        }
        // The same resource serves as both placeholder and error image.
        Glide.with(MultiApp.appContext).load(url)
            .apply(RequestOptions().error(placeholder).placeholder(placeholder))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(target)
    }
}
