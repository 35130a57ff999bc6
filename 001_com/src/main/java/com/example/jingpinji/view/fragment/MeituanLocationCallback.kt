package com.example.jingpinji.view.fragment

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.example.jingpinji.view.PlaceActivity
import com.sylaren.baseui.widget.permissionutil.PermissionManager

/**
 * Answer to the location request of the home "/meituan" entry: granted opens PlaceActivity (as the
 * banner's "/meituan" does), denied tells the user that nearby stores need the permission.
 */
class MeituanLocationCallback(private val fragment: Fragment) : PermissionManager.OnPermissionGrantCallback {
    override fun onGranted() {
        fragment.startActivity(Intent(fragment.requireActivity(), PlaceActivity::class.java))
    }

    override fun onDenied() {
        AlertDialog.Builder(fragment.requireContext()).setTitle("提示").setMessage("拒绝权限无法搜索附近店铺")
            .setCancelable(false).setPositiveButton("确定") { dialog, _ -> dialog.dismiss() }.create().show()
    }
}
