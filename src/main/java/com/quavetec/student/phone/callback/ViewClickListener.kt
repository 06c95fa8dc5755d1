/*
 * Throttles clicks to one accepted click per second and, for views tagged with a StatisticTagBean,
 * reports a "click" event before onViewClick runs.
 */
package com.quavetec.student.phone.callback

import android.view.View
import com.quavetec.student.phone.entity.statistics.StatisticTagBean
import com.quavetec.student.phone.manager.StatisticsReporter

abstract class ViewClickListener : View.OnClickListener {
    private var lastClickTime: Long = 0
    private val throttleInterval = 1000

    override fun onClick(v: View) {
        // Starting at 0 lets the first click pass, and a click exactly 1000 ms later is still
        // dropped.
        if (System.currentTimeMillis() - lastClickTime > throttleInterval) {
            lastClickTime = System.currentTimeMillis()
            // Untagged views skip reporting but still reach onViewClick.
            if (v.tag is StatisticTagBean) {
                val tagBean = v.tag as StatisticTagBean
                StatisticsReporter.eventInfo?.stay_time = ""
                StatisticsReporter.trackEventWithTag("click", tagBean.modelType, tagBean.buttonName, tagBean.eventInfoBean)
            }
            onViewClick(v)
        }
    }

    abstract fun onViewClick(v: View)
}
