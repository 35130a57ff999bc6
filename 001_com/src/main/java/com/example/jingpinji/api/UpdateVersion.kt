/*
 * Shows an app-update dialog whose buttons either record that the user postponed the update or
 * start DownAPKService to download the APK. downLoad only casts the context and hands off to
 * showUpdateDialog, which inflates the layout, wires the three buttons, picks the optional or
 * forced layout from updateType and then shows the dialog. The dialog is kept in alertDailog so
 * the click listeners can close it.
 */
package com.example.jingpinji.api

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.network.DownAPKService

class UpdateVersion {

    private var alertDailog: Dialog? = null

    fun downLoad(
        context: Context,
        updateType: String,
        msg: String,
        downUrl: String,
        versionName: String
    ) {
        // The cast throws ClassCastException if the given context is not an Activity.
        showUpdateDialog(context as Activity, updateType, msg, downUrl, versionName)
    }

    /**
     * 显示更新对话框
     */
    private fun showUpdateDialog(
        context: Activity,
        updateType: String,
        msg: String,
        downUrl: String,
        versionName: String
    ) {
        alertDailog = Dialog(context, R.style.MyDialog)
        alertDailog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate: View = View.inflate(context, R.layout.update_dialog_layout, null)
        alertDailog!!.setContentView(inflate)

        val tvDesc: TextView = inflate.findViewById(R.id.tvDesc)
        tvDesc.text = msg

        val tvCancle: TextView = inflate.findViewById(R.id.tvCancle)

        tvCancle.setOnClickListener(View.OnClickListener {
            // Cancel stores FirstUpdate, the current time in whole seconds (12345678 ms becomes
            // 12345) and the offered versionName in shared preferences before cancelling the
            // dialog.
            SPStaticUtils.put("FirstUpdate", 1)
            SPStaticUtils.put("CURTIME", System.currentTimeMillis() / 1000)
            SPStaticUtils.put("VersionName", versionName)
            alertDailog!!.cancel()
            if (!context.getLocalClassName().contains("MainActivity")) {
            }
            return@OnClickListener
        })


        val tvSure: TextView = inflate.findViewById(R.id.tvSure)

        // Both confirm buttons send the same intent: the service gets the download URL under
        // apk_url and the fixed file name home.apk under apk_name.
        tvSure.setOnClickListener(View.OnClickListener {
            alertDailog!!.dismiss()
            val intent = Intent()
            intent.putExtra("apk_url", downUrl)
            intent.putExtra("apk_name", "home.apk")
            intent.setClass(context, DownAPKService::class.java)
            context.startService(intent)

        })

        val tvSureQZ: TextView = inflate.findViewById(R.id.tvSureQZ)

        tvSureQZ.setOnClickListener(View.OnClickListener {
            alertDailog!!.dismiss()
            val intent = Intent()
            intent.putExtra("apk_url", downUrl)
            intent.putExtra("apk_name", "home.apk")
            intent.setClass(context, DownAPKService::class.java)
            context.startService(intent)

        })


        // 0 shows the row with Cancel and hides the forced button, 1 hides that row and leaves
        // only tvSureQZ, and any other number keeps the layout as inflated and the dialog
        // cancellable. A non-numeric updateType makes toInt throw before the dialog appears.
        when (updateType.toInt()) {
            0 -> {
                inflate.findViewById<RelativeLayout>(R.id.relativeNo).visibility = View.VISIBLE
                inflate.findViewById<TextView>(R.id.tvSureQZ).visibility = View.GONE
                //点返回或者空白处，不消失dialog
                alertDailog!!.setCancelable(false)
                alertDailog!!.setCanceledOnTouchOutside(false)
            }
            1 -> {
                inflate.findViewById<RelativeLayout>(R.id.relativeNo).visibility = View.GONE
                inflate.findViewById<TextView>(R.id.tvSureQZ).visibility = View.VISIBLE
                //强制性更新，点返回或者空白处，不消失dialog
                alertDailog!!.setCancelable(false)
                alertDailog!!.setCanceledOnTouchOutside(false)
            }
            else -> {
            }
        }


        alertDailog!!.show()


    }


}
