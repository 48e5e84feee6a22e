/*
 * Builds and shows a bottom-anchored rating dialog, logs analytics events and sends high ratings
 * to the Play Store. show wires the not-now button, the rating callback and the dismiss listener,
 * and every dismissal reports completion to the caller's listener. openGooglePlay tries the store
 * app first and falls back to the web page.
 */
package com.lorlevik.ctk.review

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.blankj.utilcode.util.ToastUtils
import com.norvira.tkg.TKGProxy
import com.u8.sdk.IReview
import com.u8.sdk.log.Log

import kotlin.math.ceil

object StarDialogView {

    fun  show(activity: Activity ,  onCompleteListener: IReview.OnCompleteListener?){
        // The theme, layout, animation and view IDs are looked up by resource name through getId
        // at run time.
        val dlg = Dialog(activity, "R.style.CommentDialogTheme".getId())
        val view: View =
            View.inflate(activity, "R.layout.comment_guid_dialog".getId(), null)
        dlg.setContentView(view)
        val window: Window = dlg.window!!
        window.setGravity(Gravity.CENTER_VERTICAL)
        window.setWindowAnimations("R.style.CommentDialogAnimStyle".getId()) //设置窗口动画
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM) //设置窗口位置
         dlg.findViewById<View>("R.id.tv_not_now".getId())
            .setOnClickListener {
                dlg.dismiss()
            }

         dlg.findViewById<DragRatingView>("R.id.rb_stars".getId()).setCallback(object :
            DragRatingView.RatingChangeCallback {
            override fun onRatingChange(previousRating: Float, newRating: Float) {
                TKGProxy.onEvent(Rate_Click)
                // The rating bucket is rounded up, so 3.5 logs Rate_Click_4 and 5.0 logs
                // Rate_Click_5.
                TKGProxy.onEvent(Rate_Click_ + ceil(newRating.toDouble()).toInt())
                Log.d(
                    "StarDialogView",
                    "previous rating = $previousRating new rating = $newRating"
                )
                // Only ratings above 4, such as 4.5 or 5, open the store. The 300 ms delay lets
                // the store open before the 400 ms dismissal below.
                if (newRating > 4) {
                    Handler(Looper.getMainLooper()).postDelayed(Runnable {
                        openGooglePlay(activity)
                    }, 300)
                } else {
                    ToastUtils.showShort("Thanks for your feedback.")
                }
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    dlg.dismiss()
                }, 400)

            }
        })

         dlg.setOnShowListener { TKGProxy.onEvent(Rate_Show) }
         // Fires for both the not-now button and the post-rating dismissal, so the listener gets
         // true in either case.
         dlg.setOnDismissListener {
            TKGProxy.onEvent(Rate_Close)
            Log.d("StarDialogView", "setOnDismissListener:$onCompleteListener")
            onCompleteListener?.onComplete(true)
        }
         // Back presses cannot cancel the dialog, which leaves only the two dismiss paths above.
         dlg.setCancelable(false)
         dlg.show()
    }

    internal fun openGooglePlay(context: Context) {
        val googlePlayCon = "com.android.vending"
        try {
            val currentPackage = context.packageName
            if (currentPackage != null) {
                val uri = Uri.parse("market://details?id=" + context.packageName)
                val goToMarket =
                    Intent(Intent.ACTION_VIEW, uri)
                // Pins the intent to the store app. If that app is missing, startActivity throws
                // and the catch opens the web URL instead.
                goToMarket.setPackage(googlePlayCon)
                // NEW_TASK lets the activity start from a context that is not an activity.
                goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
                context.startActivity(goToMarket)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Play Store app unavailable: fall back to the web page
            val uri = Uri.parse(
                "https://play.google.com/store/apps/details?id="
                        + context.packageName
            )
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
            context.startActivity(goToMarket)
        }
    }

}
