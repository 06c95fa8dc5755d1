/*
 * Base activity that shows one web page in an X5 WebView. onCreate reads the address, title, flags
 * and statistics fields from intent extras, then initView binds the views, configures and loads
 * the page and shows a loading overlay. PageWebViewClient removes that overlay when loading ends
 * or fails, and shows the header again after main-frame errors when no title was given. JsBridge,
 * exposed to page scripts as "angle", lets a page close the activity or force a new login. File
 * uploads finish in onActivityResult, which hands the chosen URI to uploadCallback, and onDestroy
 * destroys the WebView after a delay.
 */
package com.quavetec.student.phone.views.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.ThumbnailUrls
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.views.login.LoginActivity
import com.quavetec.student.phone.widget.WebViewChromeClientX5
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 包含web信息基础activity
 */
abstract class BaseWebView : BaseActivity() {
    /**
     * Page address from the webUrlKey extra. It is never null after onCreate, since a missing
     * extra becomes an empty string, and initWebView replaces it with its ThumbnailUrls form
     * before loading.
     */
    private var url: String? = null
    /**
     * Null when no nameKey extra was passed. That hides the header bar, and the error handlers use
     * the null to decide whether to show the header again.
     */
    private var title: String? = null
    // Set by WebViewChromeClientX5 when a page's file input opens the chooser.
    internal var mUpLoadFilePath: String? = null
    internal var uploadCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Becomes true on the first onPageFinished and is not set back to false in this class.
     */
    protected var pageLoaded = false
    private var settings: WebSettings? = null

    private var contentLayout: ViewGroup? = null
    private var webView: WebView? = null
    private var backButton: ImageView? = null
    private var rlHead: RelativeLayout? = null

    /**
     * Statistics model from the model_type extra; stay events are reported only when it is
     * non-empty.
     */
    private var modelType: String? = null
    private var eventPath: String? = ""
    /**
     * When true, loadUrl adds "&from=app" to the address.
     */
    private var appendAppParam: Boolean? = false
    /**
     * The first goLogin call clears it and nothing sets it back, so repeated calls open
     * LoginActivity only once per activity instance.
     */
    private var loginJumpEnabled = true //登录跳转限制，防止多次跳转

    /**
     * Only results carrying this request code are treated as file choices in onActivityResult.
     */
    private var fileChooserRequestCode = 1
    private fun hideLoading() {
        // Requires initView to have bound contentLayout first; the page callbacks call this after
        // load events.
        hideLoading(contentLayout!!)
    }

    protected fun getTitleText(): String? {
        return title
    }

    override fun reportStayEvent(eventType: String) {
        // Only stay events for a known model are sent, tagged with the path taken from the
        // event_path extra.
        if (!TextUtils.isEmpty(modelType) && eventType == "stay") {
            mEventInfoBean.path = eventPath
            StatisticsReporter.trackEvent(eventType, modelType!!, mEventInfoBean)
        }
    }

    override fun initView() {
        contentLayout = findViewById(R.id.layout_content)
        webView = findViewById(R.id.video_webView)
        backButton = findViewById(R.id.iv_back)
        rlHead = findViewById(R.id.rl_head)
        ActivityHelper.applyStatusBar(this)
        initWebView()
        backButton?.setOnClickListener { onBackPressed() }
        // Without a title the header is removed and the content's margins are zeroed, so the page
        // fills the screen. The cast requires the content to sit in a LinearLayout.
        if (title == null) {
            rlHead?.visibility = View.GONE
            val params = contentLayout?.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            contentLayout?.layoutParams = params
        } else {
            setTitleText(title!!)
            rlHead?.isSelected = true
        }
        // The overlay stays until PageWebViewClient reports a finished page or an error.
        showLoading(contentLayout!!)
    }

    /**
     * 初始化 WebView
     */
    @SuppressLint("SetJavaScriptEnabled", "WrongConstant")
    protected fun initWebView() {
        if (url == null) {
            ToastUtils.showToast(R.string.RequireUrl)
            return
        }
        url = ThumbnailUrls.toThumbnailUrl(url!!)

        settings = webView!!.settings
        // Clearing the cache here, together with LOAD_NO_CACHE below, means every visit fetches
        // the page again.
        webView?.clearCache(true)
        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // 设置单列布局
        settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // 启用JS可用
        settings?.javaScriptEnabled = true
        //开启DOM缓存
        settings?.domStorageEnabled = true
        // 设置是否允许WebVie使用File协议
        settings?.allowFileAccess = false
        // 设置是否使用WebView推荐的"viewport"
        settings?.useWideViewPort = true
        // 启用内置缩放装置
        settings?.setBuiltInZoomControls(true)
        // 设置是否使用overview mode加载页面
        settings?.setLoadWithOverviewMode(true)
        // 显示原生的缩放控件
        settings?.displayZoomControls = true
        // 不保存密码
        settings?.savePassword = false
        // 设置是否依靠页面中的meta属性来控制
        settings?.useWideViewPort = true
        // 使WebView支持缩放
        settings?.setSupportZoom(true)
        //设置 缓存模式
        settings?.setCacheMode(WebSettings.LOAD_NO_CACHE)
        //设置自动加载图片
        settings?.loadsImagesAutomatically = true

        webView?.webViewClient = PageWebViewClient()

        webView?.webChromeClient = WebViewChromeClientX5(this)

        //是否启用混合内容，采用兼容模式，允许网络图片、视频等
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load HTTP images and media. The constant comes from the platform
            // WebSettings class.
            settings?.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // The "angle" bridge is attached before loading starts, so a page script can call it
        // during the first load.
        webView?.addJavascriptInterface(JsBridge(), "angle")

        // appendAppParam is non-null here because onCreate always stores the boolean extra.
        loadUrl(url!!, appendAppParam!!)
    }

    /**
     * 加载url
     */
    protected open fun loadUrl(url: String, appendApp: Boolean) {
        if (appendApp) {
           // The suffix is appended as-is with an ampersand, e.g. "page?id=7" becomes
           // "page?id=7&from=app". Subclasses may override this method to build the address
           // differently.
           webView?.loadUrl(url + "&from=app")
        } else {
           webView?.loadUrl(url)
        }
    }

    /**
     * Stops loading, drops the child views and then destroys the WebView; after this the view must
     * not be used again.
     */
    protected fun destroyWebView() {
        webView?.stopLoading()

        webView?.removeAllViewsInLayout()
        webView?.removeAllViews()
        webView?.destroy()

    }

    protected fun setTitleText(title: String) {
        findViewById<TextView>(R.id.tv_title)?.text = title
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // On Lollipop and later, a pending upload callback is answered and then cleared. It gets
        // the chosen URI on success and null for a cancelled or unrelated result, which releases
        // the page's file input for its next choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            var results: Array<Uri>? = null
            //Check if response is positive
            if (resultCode == Activity.RESULT_OK && requestCode == fileChooserRequestCode) {
                if (uploadCallback == null) {
                    return
                }
                // A null result intent falls back to the path stored in mUpLoadFilePath when the
                // chooser was opened.
                if (intent == null) {
                    if (mUpLoadFilePath != null)
                        results = arrayOf(Uri.parse(mUpLoadFilePath))
                } else {
                    val dataString = intent.dataString
                    if (dataString != null)
                        results = arrayOf(Uri.parse(dataString))
                }
            }
            uploadCallback?.onReceiveValue(results)
            uploadCallback = null
        }
    }

    override fun onBackPressed() {
        // Back walks the page history first and closes the activity only when there is no earlier
        // page.
        if (webView!!.canGoBack()) {
            webView?.goBack()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        url = intent.getStringExtra(AppConstants.webUrlKey)
        if (url == null) {
            url = ""
        }
        title = intent.getStringExtra(AppConstants.nameKey)
        appendAppParam = intent.getBooleanExtra(AppConstants.appendAppKey, false)
        modelType = intent.getStringExtra("model_type")
        eventPath = intent.getStringExtra("event_path")
        // The extras are read before super.onCreate, so they are already set when the base class
        // starts its own setup.
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // 延迟释放webView
        webView?.postDelayed(Runnable {
            //释放掉WebView
            destroyWebView()
        }, 5000)
        super.onDestroy()
    }

    /**
     * web页面监听
     */
    inner class PageWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            // Network images are held back while a page loads and released here once it finishes.
            settings?.blockNetworkImage = false
            pageLoaded = true
            hideLoading()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            settings?.blockNetworkImage = true
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // 处理ssl错误
            handler?.cancel()
            hideLoading()
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            hideLoading()

            // Only 404 and 500 responses for the main document matter, and only when the header
            // was hidden for lack of a title. Showing the header gives the user a back button over
            // the error page, while subresource errors just remove the overlay.
            val statusCode = errorResponse?.statusCode
            when (statusCode) {
                404, 500 -> {
                    if (getTitleText() == null && request != null && request.isForMainFrame) {
                        rlHead?.visibility = View.VISIBLE
                    }
                }
            }
        }

        override fun onReceivedError(view: WebView?, errorRequest: WebResourceRequest?, error: WebResourceError?) {
            hideLoading()
            val errorType = error?.errorCode
            // Host lookup, connection and timeout failures follow the same main-frame header rule
            // as the HTTP errors; any other code only removes the overlay.
            when (errorType) {
                ERROR_HOST_LOOKUP -> if (getTitleText() == null && errorRequest != null && errorRequest.isForMainFrame) {
                    rlHead?.visibility = View.VISIBLE
                }
                ERROR_CONNECT -> if (getTitleText() == null && errorRequest != null && errorRequest.isForMainFrame) {
                    rlHead?.visibility = View.VISIBLE
                }
                ERROR_TIMEOUT -> if (getTitleText() == null && errorRequest != null && errorRequest.isForMainFrame) {
                    rlHead?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * js 交互
     */
    inner class JsBridge {

        @JavascriptInterface
        fun goBackPage() {
            // Lets page script close this activity.
            finish()
        }

        @JavascriptInterface
        fun goLogin() {
            // Removes the stored user id and token, which ends the session, then opens
            // LoginActivity without finishing this page.
            if (loginJumpEnabled) {
                loginJumpEnabled = false
                KvStorage.instance.remove(AppConstants.userIdKey)
                KvStorage.instance.remove(AppConstants.tokenKey)
                val intent = Intent(this@BaseWebView, LoginActivity::class.java)
                startActivity(intent)
                ToastUtils.showToast(R.string.LoginAgain)
            }
        }
    }
}
