/*
 * Shows the star-rating dialog right away or after the SDK reports the user source, based on a
 * stored isUserOrganic flag. showReview keeps the listener and either opens the dialog or sets
 * waitUserSource. The SDK listener registered in init later clears that flag and opens the dialog
 * with the same listener.
 */
package com.lorlevik.ctk.review

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.tencent.mmkv.MMKV
import com.u8.sdk.IReview
import com.u8.sdk.U8SDK
import com.u8.sdk.base.AbsIU8SDKListener

class CommenReview : IReview {

    var mOnCompleteListener : IReview.OnCompleteListener?  = null;

    /**
     * Set by showReview when the dialog is deferred. It is cleared before showing, so a repeated
     * 990003 result opens the dialog only once.
     */
    var waitUserSource = false;

    init {
        U8SDK.getInstance().setSDKListener(object : AbsIU8SDKListener() {
            override fun onResult(code: Int, msg: String?) {
                // 990003: the user source is now known; show the dialog if it was deferred
                if (code == 990003) {
                    Handler(Looper.getMainLooper()).postDelayed(Runnable {
                        if(waitUserSource){
                            waitUserSource = false
                            val activity = U8SDK.getInstance().currentActivity()
                            StarDialogView.show(activity , mOnCompleteListener);
                        }
                    }, 800)
                }
            }
        })
    }

    override fun showReview( onCompleteListener: IReview.OnCompleteListener?) {
        this.mOnCompleteListener = onCompleteListener;
        var showReview = false ;


        // A missing key is treated like organic and defers the dialog; only a stored false shows
        // it now.
        if(MMKV.defaultMMKV().containsKey("isUserOrganic")){
            val value = MMKV.defaultMMKV().getBoolean("isUserOrganic" ,true)
            showReview = !value;
        }


        if(showReview){
            val activity : Activity = U8SDK.getInstance().currentActivity();
            StarDialogView.show(activity , mOnCompleteListener); // 优先展示。
        }else{
            waitUserSource = true;// 延迟到用户来源渠道确定之后再展示。
        }

    }

    /**
     * Reports every method name as unsupported.
     */
    override fun isSupportMethod(methodName: String): Boolean {
        return false
    }

}
