package com.quavetec.student.phone.callback

import android.view.View
import com.quavetec.student.phone.entity.statistics.StatisticTagBean
import com.quavetec.student.phone.manager.StatisticsReporter

/**
 * Reports tagged clicks like ViewClickListener, but has no throttle, so every click reaches
 * onViewClick.
 */
abstract class StatisticClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.tag is StatisticTagBean) {
            val tagBean = v.tag as StatisticTagBean
            // Cleared so the click event carries no stay time.
            StatisticsReporter.eventInfo?.stay_time = ""
            StatisticsReporter.trackEventWithTag("click", tagBean.modelType, tagBean.buttonName, tagBean.eventInfoBean)
        }
        onViewClick(v)
    }

    abstract fun onViewClick(v: View)
}
