/*
 * Shows a non-cancelable promotion picture dialog whose layout and views are looked up by resource
 * name. The picture loads asynchronously from the item's picture URL. Tapping the picture or the
 * get-it text logs a click event and opens the item's tracking URL with a VIEW intent. Every click
 * on any of the three views closes the dialog.
 */
package com.norvira.tkg.crosspromo

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norvira.tkg.util.imgloader.ImageCacheManager
import com.u8.sdk.U8ActivityStackManager
import com.u8.sdk.U8SDK
import com.u8.sdk.plugin.U8Action
import com.u8.sdk.utils.ResourceHelper

class BigPicDialog(context: Context, private val bigPicConfig: BigPicConfigs.BigPicItem) : AlertDialog(context), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = this.window
        // A transparent window background leaves only the inflated layout visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val activity = U8ActivityStackManager.getAppManager().currentActivity()

        // The layout is inflated with the activity on top of the stack manager, not with the
        // dialog's own context.
        val root = View.inflate(
            activity, ResourceHelper.getIdentifier(
                activity, "R.layout.tkg_cross_big_dialog"
            ), null
        )
        setContentView(root)
        // Back presses and outside touches cannot close it, so only the three clickable views
        // dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val ivPic = root.findViewById<ImageView>(ResourceHelper.getIdentifier(context, "R.id.tkg_iv_pic"))
        val tvNo = root.findViewById<TextView>(ResourceHelper.getIdentifier(context, "R.id.tkg_tv_no"))
        val tvGetIt = root.findViewById<TextView>(ResourceHelper.getIdentifier(context, "R.id.tkg_tv_getit"))
        tvNo.setOnClickListener(this)
        ivPic.setOnClickListener(this)
        tvGetIt.setOnClickListener(this)

        ImageCacheManager.loadCacheAsBitmap(bigPicConfig.picture_url) {bitMap->
            ivPic.setImageBitmap(bitMap)
        }
        U8Action.getInstance().onEvent("CrossPicture_Show")
    }

    override fun onClick(v: View) {
        val id = v.id
        // Ids are resolved by name on each click and compared. The "no" view matches but takes no
        // action beyond the shared dismiss.
        if (id == ResourceHelper.getIdentifier(context, "R.id.tkg_tv_no")) {
        } else if (id == ResourceHelper.getIdentifier(context, "R.id.tkg_iv_pic")) {
            openTrackingUrl()
        } else if (id == ResourceHelper.getIdentifier(context, "R.id.tkg_tv_getit")) {
            openTrackingUrl()
        }
        // This runs for every click, including ids that match none of the branches.
        dismiss()
    }

    fun openTrackingUrl() {
        U8Action.getInstance().onEvent("CrossPicture_Click")
        val intent = Intent("android.intent.action.VIEW")
        val content_url = Uri.parse(bigPicConfig.realTrackingUrl)
        intent.setData(content_url)
        intent.action = "android.intent.action.VIEW"
        // The intent is started from U8SDK's current activity rather than from the dialog's
        // context.
        U8SDK.getInstance().currentActivity().startActivity(intent)
    }
}
