/*
 * Base for the app's activities. onCreate forces portrait, pushes the activity onto ActivityStack,
 * applies the status bar, inflates the subclass layout and calls initView, and makes touches on
 * the content frame hide the keyboard. Context and resources are wrapped by DensityUtils with a
 * factor of 1f. onResume stamps a start time. onPause turns the elapsed time into mStayTime, fills
 * the shared statistics bean and asks the subclass to report a "stay" event. A single loading
 * overlay can be added to any parent and removed again.
 */
package com.quavetec.student.phone.views.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout

import androidx.annotation.AnimatorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.quavetec.student.phone.R
import com.quavetec.student.phone.entity.statistics.EventInfoBean
import com.quavetec.student.phone.util.DensityUtils
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.manager.ActivityStack
import com.quavetec.student.phone.manager.StatisticsReporter

/**
 * 项目中的Activity基类
 */
abstract class BaseActivity : AppCompatActivity(){
	/**
	 * The one loading overlay. showLoading replaces it, and hideLoading removes it.
	 */
	private var loadingView: View? = null
	private var failedView: View? = null
	/**
	 * Set to true at the end of onCreate and to false in onRestart, so it is true only until the
	 * activity is first brought back from being stopped.
	 */
	private var createdFlag: Boolean? = false
	private var contentFrame: FrameLayout? = null
	/**
	 * Stay time in milliseconds, as a string. It is set in onPause just before reportStayEvent, so
	 * subclasses can read it there.
	 */
	protected var mStayTime = "0"

	var loadImg: ImageView? = null

	//声明一个变量，用来记录每个activity的开始时间
	private var startTime:Long = 0
	val mEventInfoBean = EventInfoBean()

	//给当前要显示的窗口内容布局添加布局
	private fun addViewToParent(parentView: ViewGroup ,view: View ) {
		// A view already in this parent is not added again.
		if (parentView.indexOfChild(view) != -1)
			return
		if (parentView is LinearLayout) {
			// In a LinearLayout the view goes first, at index 0, with weight 0.
			parentView.addView(view, 0, LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 0f))
		}else if (parentView is RelativeLayout
				|| parentView is ConstraintLayout
				|| parentView is FrameLayout || parentView is TableLayout) {
			// In these layouts the view is appended last. In a FrameLayout that draws it over the
			// existing content.
			parentView.addView(view, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
		}else (parentView).addView(view, 1, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
	}

	/**
	 * 初始化View,在onCreate()中setContentView之后调用
	 */
	abstract fun initView()

	/**
	 * 获取activity布局
	 */
	abstract fun getLayoutId():Int

	protected abstract fun reportStayEvent(eventType: String)

	override fun attachBaseContext(base: Context) {
		// Every activity context is wrapped so density scaling applies from the start.
		super.attachBaseContext(DensityUtils.wrapContext(base, 1f))
	}

	/**
	 * Each resources lookup passes through adaptResources with the same 1f factor used for the
	 * context.
	 */
	override fun getResources(): Resources = DensityUtils.adaptResources(this, super.getResources(), 1f)

	protected fun hideLoading(parentView: ViewGroup) {
		// Removes the overlay only if it is still a child of this parent. Otherwise the call does
		// nothing.
		if (loadingView != null && parentView.indexOfChild(loadingView!!) != -1)
			parentView.removeView(loadingView)
	}
	protected fun showLoading(parentView: ViewGroup) {
		// One loading view at a time: one still shown is taken away first, so hideLoading can remove it.
		(loadingView?.parent as? ViewGroup)?.removeView(loadingView)
		// Inflated without a root, so its layout params come only from addViewToParent.
		loadingView=LayoutInflater.from(this).inflate(R.layout.view_loading,null)
		loadImg=loadingView!!.findViewById(R.id.loadImg)
		addViewToParent(parentView, loadingView!!)
		Glide.with(this).load(R.drawable.loading_icon).into(loadImg!!)
	}
	@SuppressLint("ClickableViewAccessibility")
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//强制为竖屏
		// The frame that holds the layout given to setContentView.
		contentFrame=window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
		// Registered before the layout is built. onDestroy undoes this through finishActivity.
		ActivityStack.instance.push(this)
		// Runs before setContentView, so subclass overrides take effect before the layout appears.
		initStatusBar()
		setContentView(getLayoutId())
		initView()
		createdFlag=true
		// Returns false so the touch is not consumed. The keyboard is hidden only once the decor
		// view exists and has a window token.
		contentFrame?.setOnTouchListener { _, _ ->
			val windowToken = window?.peekDecorView()?.windowToken
			if (windowToken != null) {
				val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
				manager.hideSoftInputFromWindow(windowToken, 0)
			}
			false
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Pairs with the push in onCreate.
		ActivityStack.instance.finishActivity(this)
		loadingView = null
		failedView = null
		contentFrame = null
	}

	override fun onPause() {
		super.onPause()
		// For example, resume at 1000 and pause at 4500 gives "3500".
		mStayTime = ((System.currentTimeMillis() - startTime).toString())
		// If the shared bean is null, these assignments are skipped, but the event is still
		// reported.
		StatisticsReporter.uploadBean?.s_t = startTime.toString()
		StatisticsReporter.uploadBean?.e_t = System.currentTimeMillis().toString()
		reportStayEvent("stay")
	}

	override fun onRestart() {
		super.onRestart()
		createdFlag=false
	}

	override fun onResume() {
		super.onResume()
		startTime = System.currentTimeMillis()
	}


	/**
	 * 设置状态栏颜色
	 */
	protected open fun initStatusBar() {
		ActivityHelper.setStatusBarColor(this, R.color.app_base_bg)
	}

	/**
	 * JvmOverloads generates overloads so Java callers can leave out the trailing defaults.
	 */
	@JvmOverloads
	fun openActivity(pClass: Class<*>, pBundle: Bundle? = null, @AnimatorRes fromAnim: Int = R.anim.add_activity_anim, @AnimatorRes toAnim: Int = R.anim.exit_activity_anim) {
		val intent = Intent(this, pClass)
		if (pBundle != null) {
			intent.putExtras(pBundle)
		}
		startActivity(intent)
		// Called right after startActivity so the animations apply to this transition.
		overridePendingTransition(fromAnim, toAnim)
	}
	/**
	 * 启动制定的activity，有启动动画
	 * @param fromAnim 进入动画
	 * @param toAnim 退出动画
	 * @param requestCode 请求码
	 */
	protected fun openActivityForResult(pClass: Class<*>, pBundle: Bundle?, requestCode: Int = 0, @AnimatorRes fromAnim: Int = R.anim.add_activity_anim, @AnimatorRes toAnim: Int =R.anim.exit_activity_anim) {
		val intent = Intent(this, pClass)
		if (pBundle != null) {
			intent .putExtras(pBundle);
		}
		// With the default request code of 0, results still arrive in onActivityResult.
		startActivityForResult(intent, requestCode)
		overridePendingTransition(fromAnim, toAnim)
	}
}
