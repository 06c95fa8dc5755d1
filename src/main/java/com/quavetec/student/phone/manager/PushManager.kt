/*
 * Sets up Umeng push and relays arriving and tapped notifications to NotificationClickReceiver as
 * broadcasts. init configures a PushAgent for the given context, registers the device and installs
 * the arrival and click handlers; the registration callback saves the device token in KvStorage.
 * Both handlers turn the message's extra map into JSON with Gson and send it in an explicit
 * broadcast. The arrival broadcast carries a type extra, and the tap broadcast uses the MAIN
 * action instead. A single PushManager is shared through getInstance.
 */
package com.quavetec.student.phone.manager

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.receive.NotificationClickReceiver
import com.quavetec.student.phone.util.ScreenUtils
import com.quavetec.student.phone.views.base.MultiApp
import com.projectapp.lib.camera.util.LogUtils
import com.umeng.message.IUmengCallback
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

class PushManager {
    /**
     * Holds the agent obtained in init; no other method here reads it.
     */
    private var pushAgent: PushAgent? = null

    fun enableUmengPush() {
        // Enabling goes through the instance obtained for the application context, not the
        // pushAgent field set in init.
        PushAgent.getInstance(MultiApp.appContext).enable(EnableCallback())
    }

    fun init(context: Context) {
        pushAgent=PushAgent.getInstance(context)
        pushAgent?.setNotificationOnForeground(false)
        // 显示通知数目
        pushAgent?.setDisplayNotificationNumber(AppConstants.codeFive)
        // 通知呼吸灯
        pushAgent?.setNotificationPlayLights(1)
        pushAgent?.setPushCheck(false)
        // 设置资源包名
        pushAgent?.setResourcePackageName("com.quavetec.student.phone")
        // Registration is requested before the click and message handlers are installed; the token
        // is delivered to RegisterCallback.onSuccess.
        pushAgent?.register(RegisterCallback())

        val notificationClickHandler=NotificationClickHandler(context);
        pushAgent?.setNotificationClickHandler(notificationClickHandler)
        //设置下发自定义
        val messageHandler=NotificationMessageHandler(context);
        pushAgent?.setMessageHandler(messageHandler)

    }

    class RegisterCallback : IUmengRegisterCallback {
        /**
         * Stores the token under "device_token" and overwrites any earlier one; onFailure does
         * nothing, so a failed registration keeps the previously stored token.
         */
        override fun onSuccess(token: String) {
            KvStorage.instance.put("device_token", token)
        }

        override fun onFailure(errorCode: String, errorMessage: String) {}
    }

    //友盟消息处理下发通知
    class NotificationMessageHandler(private val context: Context) : UmengMessageHandler() {
        override fun dealWithNotificationMessage(context: Context?, message: UMessage?) {
            super.dealWithNotificationMessage(context, message)
            // Uses the context given to the constructor, not the callback's context parameter,
            // which is nullable.
            val broadcastIntent = Intent(this.context, NotificationClickReceiver::class.java)
            // Gson writes a null extra as the text "null", so the receiver gets a string in either
            // case.
            broadcastIntent.putExtra(AppConstants.entityKey, Gson().toJson(message?.extra))
            // This type value marks an arriving message; the click handler sends no type and sets
            // ACTION_MAIN instead.
            broadcastIntent.putExtra(AppConstants.typeKey, "notifation")
            this.context.sendBroadcast(broadcastIntent)
            // The screen is woken only for arriving messages and only when it is currently off,
            // after the broadcast has gone out.
            if (!ScreenUtils.isScreenOn) {
                ScreenUtils.wakeUpScreen()
            }
        }


    }

    //友盟通知栏点击监听
    class NotificationClickHandler(private val context: Context) : UmengNotificationClickHandler() {

        override fun launchApp(context: Context?, message: UMessage?) {
            // The default launch behaviour runs first, then the same extras are broadcast to the
            // receiver.
            super.launchApp(context, message)
            val broadcastIntent = Intent(this.context, NotificationClickReceiver::class.java)
            broadcastIntent.putExtra(AppConstants.entityKey, Gson().toJson(message?.extra))
            broadcastIntent.action = Intent.ACTION_MAIN
            this.context.sendBroadcast(broadcastIntent)
        }
    }

    class EnableCallback : IUmengCallback {
        /**
         * Failure is only logged, and the stored "enable" flag keeps its earlier value.
         */
        override fun onFailure(errorCode: String?, errorMessage: String?) {
            LogUtils.debug("onMessageClose", "打开了failure")
        }

        override fun onSuccess() {
            KvStorage.instance.put("enable",true)
            LogUtils.debug("onMessageClose", "打开了success")
        }
    }

    companion object {
        /**
         * Volatile plus the second null check inside the class lock means concurrent first calls
         * create one PushManager, and all callers see that one instance.
         */
        @Volatile
        private var instance: PushManager? = null
        fun getInstance(): PushManager? {
            if (instance == null) {
                synchronized(PushManager::class.java) {
                    if (instance == null) {
                        setInstance(PushManager())
                    }
                }
            }
            return instance
        }

        private fun setInstance(instance: PushManager) {
            Companion.instance = instance
        }
    }
}
