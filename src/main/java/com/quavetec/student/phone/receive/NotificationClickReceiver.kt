/*
 * Handles a tapped push notification. The entity extra is parsed from JSON into a
 * HomeworkPushBean, and its pushtype selects what happens. When the type extra is non-empty, only
 * EventBus messages are posted to refresh unread counts or subject data. Otherwise a notice or
 * homework bean is built from pushid, schoolclassid and resourceid, the matching screen is started
 * in a new task, and every activity in ActivityStack is finished afterwards.
 */
package com.quavetec.student.phone.receive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.HomeworkPushBean
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.entity.homework.HomeworkBean
import com.quavetec.student.phone.entity.notice.NoticePushBean
import com.quavetec.student.phone.manager.ActivityStack
import com.quavetec.student.phone.views.homework.HomeWorkDetailActivity
import com.quavetec.student.phone.views.homework.HomeWorkTestHomeActivity
import com.quavetec.student.phone.views.homework.active.HomeWorkActiveActivity
import com.quavetec.student.phone.views.news.NoticeDetailActivity
import org.greenrobot.eventbus.EventBus

class NotificationClickReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // typeStr is only tested for emptiness, to choose between posting events and opening a
        // screen; its value is never read otherwise.
        val typeStr = intent.getStringExtra(AppConstants.typeKey)
        val entityStr = intent.getStringExtra(AppConstants.entityKey)
        // Nothing happens without an entity extra. If fromJson yields null, the inner block is
        // skipped, and malformed JSON throws out of onReceive because nothing here catches it.
        entityStr?.run {
            Gson().fromJson(this, HomeworkPushBean::class.java)?.run {
                // pushtype is compared as a string, so any value other than "1" to "5" falls
                // through with no action.
                when(pushtype) {
                    "1" -> {
                        // TextUtils.isEmpty treats null and "" alike, so both lead to opening a
                        // screen.
                        if (!TextUtils.isEmpty(typeStr)) {
                            EventBus.getDefault().post(EventMessage<Any>(EventMessage.UPDATE_UNREAD, null))
                        } else {
                            // A class notice opens NoticeDetailActivity; the bean is passed under
                            // AppConstants.nameKey with fixed flags marking it as a class notice
                            // that returns to home.
                            val entity = NoticePushBean()
                            val intent = Intent(context, NoticeDetailActivity::class.java)
                            entity.alreadyReadNum = true
                            entity.isBackToHome = true
                            entity.isClassNotice = true
                            entity.id = pushid
                            entity.schoolClassId = schoolclassid
                            entity.alreadyReadFlag = false
                            intent.putExtra(AppConstants.nameKey, entity)
                            // NEW_TASK is needed because a receiver's context is not an activity,
                            // and Android rejects startActivity from such a context without this
                            // flag.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intent)
                            // This is called only after startActivity has been issued, so the
                            // earlier activities are finished once the new screen has been
                            // requested.
                            ActivityStack.instance.finishAll()
                        }
                    }
                    "2" -> {
                        if (!TextUtils.isEmpty(typeStr)) {
                            // Type "2" posts two messages, refreshing subject data as well as
                            // unread counts.
                            EventBus.getDefault().post(EventMessage<Any>(EventMessage.REFRESH_SUBJECT, null))
                            EventBus.getDefault().post(EventMessage<Any>(EventMessage.UPDATE_UNREAD, null))
                        } else {
                            // Type "2" opens HomeWorkDetailActivity, with codeOne set both on the
                            // bean and as the "state" extra.
                            val entity = HomeworkBean()
                            entity.homeworkId = pushid
                            entity.schoolClassId = schoolclassid
                            entity.isBackToHome = true
                            entity.state = AppConstants.codeOne
                            val intent = Intent(context, HomeWorkDetailActivity::class.java)
                            intent.putExtra("serializable", entity)
                            intent.putExtra("state", AppConstants.codeOne)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intent)
                            ActivityStack.instance.finishAll()
                        }
                    }
                    "3" -> {
                        if (!TextUtils.isEmpty(typeStr)) {
                            EventBus.getDefault().post(EventMessage<Any>(EventMessage.UPDATE_UNREAD, null))
                        } else {
                            // Unlike type "2", this bean also carries resourceid and uses
                            // codeThree, and it opens HomeWorkTestHomeActivity.
                            val entity = HomeworkBean()
                            entity.homeworkId = pushid
                            entity.resourceId = resourceid
                            entity.isBackToHome = true
                            entity.schoolClassId = schoolclassid
                            entity.state = AppConstants.codeThree
                            val intent = Intent(context, HomeWorkTestHomeActivity::class.java)
                            intent.putExtra("serializable", entity)
                            intent.putExtra("state", AppConstants.codeThree)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intent)
                            ActivityStack.instance.finishAll()
                        }
                    }
                    "4" -> {
                        if (!TextUtils.isEmpty(typeStr)) {
                            EventBus.getDefault().post(EventMessage<Any>(EventMessage.UPDATE_UNREAD, null))
                        } else {
                            // This builds the same bean and extras as type "3" but opens
                            // HomeWorkActiveActivity.
                            val entity = HomeworkBean()
                            entity.homeworkId = pushid
                            entity.resourceId = resourceid
                            entity.isBackToHome = true
                            entity.schoolClassId = schoolclassid
                            entity.state = AppConstants.codeThree
                            val intent = Intent(context, HomeWorkActiveActivity::class.java)
                            intent.putExtra("serializable", entity)
                            intent.putExtra("state", AppConstants.codeThree)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intent)
                            ActivityStack.instance.finishAll()
                        }
                    }
                    "5" -> {
                        if (!TextUtils.isEmpty(typeStr)) {
                            // Type "5" posts only REFRESH_SUBJECT, not UPDATE_UNREAD.
                            EventBus.getDefault().post(EventMessage<Any>(EventMessage.REFRESH_SUBJECT, null))
                        } else {
                            // This has the same target as type "2", but no "state" extra is put on
                            // the intent, so only the bean carries codeOne.
                            val entity = HomeworkBean()
                            entity.homeworkId = pushid
                            entity.state = AppConstants.codeOne
                            entity.isBackToHome = true
                            entity.schoolClassId = schoolclassid
                            val intent = Intent(context, HomeWorkDetailActivity::class.java)
                            intent.putExtra("serializable", entity)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intent)
                            ActivityStack.instance.finishAll()
                        }
                    }
                }
            }
        }
    }
}
