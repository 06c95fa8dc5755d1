/*
 * Screen helpers for dp-to-pixel conversion, the display size and width, whether the screen is on,
 * and briefly waking it. Most members read system services through MultiApp.appContext. screenSize
 * instead gets its window manager via PlayerUtils from StatisticsReporter.context. No member keeps
 * state between calls, so each reading reflects the display at call time.
 */
package com.quavetec.student.phone.util

import android.app.KeyguardManager
import android.content.Context
import android.os.PowerManager
import android.util.DisplayMetrics
import android.view.WindowManager
import com.dueeeke.videoplayer.util.PlayerUtils
import com.quavetec.student.phone.R
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.views.base.MultiApp

object ScreenUtils {
    fun dpToPx(dp: Int, context: Context): Int {
        val density = context.resources.displayMetrics.density
        var result = dp * density
        // Rounds half away from zero, because toInt truncates toward zero. For example, 3 dp at
        // density 1.5 gives 4.5 + 0.5, which becomes 5. −3 dp gives −4.5 − 0.5, which becomes −5.
        result += if (dp >= 0) 0.5f else -0.5f
        return result.toInt()
    }

    //获取屏幕尺寸，形如： width*height
    val screenSize: String
        get() {
        val dm = DisplayMetrics()
        val windowManager = PlayerUtils.getWindowManager(StatisticsReporter.context)
        windowManager.defaultDisplay.getMetrics(dm)

        // Produces text such as "1080*1920", width first, in pixels.
        return dm.widthPixels.toString() + "*" + dm.heightPixels
    }

    fun getScreenWidth():Int {
        val context = MultiApp.appContext
        val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    val isScreenOn: Boolean
        get() {
        val context = MultiApp.appContext
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isScreenOn
    }

    fun wakeUpScreen() {
        try {
            val context = MultiApp.appContext
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            val powerManager = MultiApp.appContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on. Releasing it at
            // once leaves the screen to its normal timeout. Any exception is swallowed, so a
            // failure has no visible effect.
            val wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
                MultiApp.appContext.getString(R.string.app_name)
            )
            wakeLock.acquire()
            wakeLock.release()
        } catch (e: Exception) {
        }
    }
}
