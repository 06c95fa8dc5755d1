/*
 * Keeps one shared list of open activities, in the companion object, behind a single instance. The
 * newest activity is always at the end of the list. So the top activity is the last element and
 * the previous one is the second to last. Callers push each activity as it opens and close
 * activities through the finish methods. finishActivity and finishAll also drop entries, so the
 * list keeps matching the activities that are still open.
 */
package com.quavetec.student.phone.manager

import android.app.Activity
import java.util.LinkedList

/**
 * activity栈管理类
 *
 */
class ActivityStack private constructor() {
    /**
     * 添加activity
     */
    fun push(activity: Activity) {
        // The list starts non-null in the companion, so this only rebuilds it if it was set to
        // null.
        if (activities == null) {
            activities = LinkedList()
        }
        activities!!.add(activity)
    }

    /**
     * 获取栈顶activity
     */
    val topActivity: Activity?
        get() = if (activities!!.isNotEmpty()) {
            activities!!.last
        } else null

    /**
     * 关闭指定的activity
     */
    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            activities!!.remove(activity)
            activity.finish()
        }
    }

    /**
     * 关闭某个指定类的activity
     */
    fun finishActivityByClass(cls: Class<*>) {
        // 遍历副本，finishActivity 会从列表中移除元素
        for (activity in activities!!.toList()) {
            // Needs an exact class match, so an instance of a subclass of cls is left open.
            if (activity.javaClass == cls) {
                finishActivity(activity)
            }
        }
    }

    /**
     * 关闭所有的activity
     */
    fun finishAll() {
        var i = 0
        // The size is read once, and each activity is finished by index before the whole list is
        // cleared in one step.
        val size: Int = activities!!.size
        while (i < size) {
            activities!![i]!!.finish()
            i++
        }
        activities?.clear()
    }

    /**
     * 获取前一个activity
     */
    val previousActivity: Activity?
        get() {
            if (activities!!.isNotEmpty()) {
                return if (activities!!.size > 1) {
                    // With three activities, size - 2 gives index 1, the one just below the top.
                    activities!![activities!!.size - 2]
                } else {
                    null
                }
            }
            return null
        }

    companion object {
        val instance = ActivityStack()
        /**
         * Belongs to the companion, so every use of instance reads and changes this same list.
         */
        private var activities: LinkedList<Activity>? = LinkedList()
    }
}
