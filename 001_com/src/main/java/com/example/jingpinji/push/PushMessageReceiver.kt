/*
 * Handles JPush callbacks. Most of them only log the event. The tag, alias and mobile-number
 * results are passed on to the JPushMessageReceiver base class. Two callbacks do real work. When a
 * notification is opened, its extras JSON is parsed with Gson into a MessageTsEntity, and a `way`
 * of "1" opens MessageListActivity for the message type. When registration finishes, the
 * registration id is saved in shared preferences and sent out in a broadcast.
 */
package com.example.jingpinji.push

import android.content.Context
import android.content.Intent
import android.util.Log
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.model.bean.MessageTsEntity
import com.example.jingpinji.view.MessageListActivity
import com.google.gson.Gson

/**
 * 自定义JPush message 接收器,jpush 的相关回调方法也在这
 */
public class PushMessageReceiver : JPushMessageReceiver() {

    companion object {
        private const val TAG = "PushMessageReceiver"
    }

    /**
     * 自定义消息推送的回调
     */
    override fun onMessage(context: Context, customMessage: CustomMessage) {
        Log.e(TAG, "[onMessage] $customMessage")
    }

    /**
     * 点击消息的回调
     */
    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] $message")
        // Any Throwable raised below is caught here, so a failure makes the callback return
        // without opening anything. Examples are extras that are not valid JSON for
        // MessageTsEntity, or a `type` that is not numeric.
        try {
            //打开自定义的Activity
            val msgEntity = message.notificationExtras
            Log.e("lllll", msgEntity.toString())
            // When a notification carries no extras, nothing is parsed and no screen opens.
            if (msgEntity != null) {
                val msg: MessageTsEntity = Gson().fromJson<MessageTsEntity>(msgEntity, MessageTsEntity::class.java)
                Log.e("lllll", msg.toString())
                val way = msg.way
                val type = msg.data.type
                // Only a `way` of "1" starts an activity. Any other value reads `msg.data.url` and
                // opens nothing.
                when (way) {
                    "1" -> {
                        when (type) {
                            "1" -> {
                            }
                            "2" -> {
                            }
                        }
                        val intent = Intent(context, MessageListActivity::class.java)
                        // The type string is turned into an Int, so "2" becomes the extra value 2.
                        // A non-numeric type throws NumberFormatException before startActivity,
                        // and the catch below ends the call.
                        intent.putExtra("TYPEMSG", type.toInt())
                        // NEW_TASK is needed because this context belongs to a receiver, not an
                        // Activity. CLEAR_TOP means that if MessageListActivity is already in the
                        // task, the activities above it are closed.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        context.startActivity(intent)
                    }
                    else -> {
                        msg.data.url
                    }
                }
            }
        } catch (throwable: Throwable) {
        }

    }

    /**
     * 通知栏按钮点击的回调
     */
    override fun onMultiActionClicked(context: Context, intent: Intent) {
        Log.e(TAG, "[onMultiActionClicked] " + "用户点击了通知栏按钮")
    }

    /**
     * 通知到达的回调
     */
    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] $message")
    }

    /**
     * 通知被删除时的回调
     */
    override fun onNotifyMessageDismiss(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] $message")
    }

    /**
     * 注册JPush后的回调
     */
    override fun onRegister(context: Context, registrationId: String) {
        Log.e(TAG, "[onRegisterzkw] $registrationId")
        // The id is saved under the key "PUSHID", so it stays available after this callback
        // returns.
        SPStaticUtils.put("PUSHID", registrationId)
        // The id is sent as the extra "rid" in a broadcast with this action string, so any
        // receiver registered for that action gets it.
        val intent = Intent("com.jiguang.demo.message")
        intent.putExtra("rid", registrationId)
        context.sendBroadcast(intent)
    }

    /**
     * 连接状态变化的回调
     */
    override fun onConnected(context: Context, isConnected: Boolean) {
        Log.e(TAG, "[onConnected] $isConnected")
    }

    /**
     * 命令执行结果的回调
     */
    override fun onCommandResult(context: Context, cmdMessage: CmdMessage) {
        Log.e(TAG, "[onCommandResult] $cmdMessage")
    }


    /**
     * tag 操作后触发的回调
     */
    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onTagOperatorResult(context, jPushMessage)
    }

    /**
     * 检查 tag 绑定状态的回调
     */
    override fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    /**
     * 设置 alias 后触发的回调
     */
    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage)
    }

    /**
     * 在手机号码[设置],[删除]后回调
     */
    override fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    /**
     * 通知开关状态检查的回调
     */
    override fun onNotificationSettingsCheck(context: Context, isOn: Boolean, source: Int) {
        // The base class handles the result first, and only then is the switch state and its
        // source logged.
        super.onNotificationSettingsCheck(context, isOn, source)
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:$isOn,source:$source")
    }


}
