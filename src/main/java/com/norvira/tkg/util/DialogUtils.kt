/*
 * Builds full-screen PopupWindow dialogs over the SDK's current activity and shows them centered.
 * They are a self-closing tips dialog, a web page viewer, a privacy panel, a reward-ad loading
 * wait, a debug info panel with a hidden settings page, and a rate-the-app prompt. Each show
 * method inflates a layout looked up by name through ResourceHelper, wires its click and key
 * listeners, and applies the same touch, focus and transparent-background options. Most of them
 * first hop to the UI thread, because views may only be touched there. State kept across calls
 * lives in this object's fields: the rate dialog and its showing flag, and the floating view that
 * the privacy panel creates and the debug panel closes. The reward loading dialog answers its
 * caller through several paths that share guard flags: an ad callback registered with
 * TKGCallbackManager, a close icon, a dismiss listener and a 5-second deadline.
 */
package com.norvira.tkg.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView

import com.tencent.mmkv.MMKV
import com.norvira.tkg.R
import com.norvira.tkg.TKGCallbackManager
import com.norvira.tkg.TKGProxy
import com.norvira.tkg.U8RemoteConfigListenerJava
import com.norvira.tkg.user.TKGUserManager
import com.norvira.tkg.widget.TkFloatView
import com.u8.sdk.DefConfig
import com.u8.sdk.PluginsInfo
import com.u8.sdk.U8ActivityStackManager
import com.u8.sdk.U8SDK
import com.u8.sdk.log.Log
import com.u8.sdk.utils.ResourceHelper

import java.util.Timer

import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

/**
 * As a Kotlin object, its fields are single process-wide values shared by every call and every
 * activity.
 */
object DialogUtils {
    /**
     * Holds the rate dialog last built by showGpCommentDialog, so that a new call can dismiss an
     * earlier one. Its button listeners read this field at click time, not the window they were
     * built with.
     */
    var mGpCommentDialog: PopupWindow? = null
    /**
     * Set true right after the rate dialog is shown and false in its dismiss listener. Together
     * with a non-null mGpCommentDialog, it decides whether showGpCommentDialog first dismisses an
     * earlier popup.
     */
    var isGpCommentDialogShowing: Boolean = false
    /**
     * 显示提示对话框，1秒后自动关闭
     *
     * @param content  显示提示的文本内容
     */
    @JvmStatic
    fun showTipsDialog(content: String, desc: String) {
        // Hops to the current activity's UI thread because the three-argument overload inflates
        // and shows views, and passes a default lifetime of 1000 ms.
        U8SDK.getInstance().currentActivity().runOnUiThread {
            showTipsDialog(content, desc, 1000)
        }
    }

    /**
     * 显示提示对话框，delayMills 毫秒后自动关闭
     *
     * @param content  显示提示的文本内容
     * @param delayMills 对话框显示的时长
     */
    @JvmStatic
    fun showTipsDialog(content: String, desc: String, delayMills: Long) {
        // Any exception from inflating, looking up views or showing is caught and dropped, so a
        // missing layout or id means no dialog and nothing reported to the caller.
        try {
            Log.d("弹出", "弹出线程: " + Thread.currentThread().getName())
            // act is used only as the anchor for showAtLocation; the decor view of its window is
            // the parent the popup is shown over.
            val act = U8SDK.getInstance().currentActivity()
            // The layout and ids are resolved by name at run time through ResourceHelper instead
            // of through R, so they must exist in the app's resources under exactly these names.
            val view = View.inflate(
                U8SDK.getInstance().currentActivity(),
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.layout.tkg_tips_dialog"
                ),
                null
            )
            view.findViewById<TextView>(
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.id.tkg_tv_content"
                )
            )
                .text = content
            val desctextView =
                view.findViewById<TextView>(
                    ResourceHelper.getIdentifier(
                        U8SDK.getInstance().getApplication(),
                        "R.id.tkg_tv_desc"
                    )
                )
            // An empty desc hides the second text line with GONE so it takes no space; otherwise
            // the text is set and the view keeps the visibility the layout gives it.
            if (TextUtils.isEmpty(desc)) {
                desctextView.visibility = View.GONE
            } else {
                desctextView.text = desc
            }
            // MATCH_PARENT for both sides, so the popup covers the whole window, and the layout
            // draws its own dimmed area.
            val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // animationStyle takes a style resource id; every popup in this object uses this same
            // named animation style.
            popupWindow.animationStyle = ResourceHelper.getIdentifier(
                U8SDK.getInstance().getApplication(),
                "R.style.dialogWindowAnim"
            )
            popupWindow.isTouchable = true
            popupWindow.isOutsideTouchable = false
            // Focusable lets the popup receive key events, which the back-key listener below
            // relies on; outside touches do not dismiss it.
            popupWindow.isFocusable = true
            // A fully transparent background: the popup window draws nothing of its own, only the
            // inflated layout.
            val dw = ColorDrawable(0x00000000)
            popupWindow.setBackgroundDrawable(dw)
            // Back closes the tips dialog early and consumes the key; every other key returns
            // false and passes on.
            popupWindow.contentView.setOnKeyListener(View.OnKeyListener { v: View?, keyCode: Int, event: KeyEvent? ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss()
                    return@OnKeyListener true
                }
                false
            })
            popupWindow.showAtLocation(act.window.decorView, Gravity.CENTER, 0, 0)
            // Schedules the automatic close delayMills after showing, on the UI thread. For
            // example, the one-argument overload passes 1000, so the dialog closes one second
            // after it appears unless back closed it first.
            UIThread.runOnUiThreadDelayed(
                {
                    Log.d(
                        "弹出",
                        "弹出线程(dismiss): " + Thread.currentThread().getName()
                    )
                    popupWindow.dismiss()
                },
                delayMills
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Opens url in a full-screen WebView popup with a close button, where back steps through the
     * page history before closing. The work runs on the current activity's UI thread, and the
     * activity argument is used only to inflate the layout. url must be non-null: the !! below
     * throws inside the UI-thread runnable, where no try surrounds it.
     */
    @JvmStatic
    fun showWebview(activity: Activity?, url: String?) {
        U8SDK.getInstance().currentActivity().runOnUiThread {
            val popwindowView = View.inflate(
                activity,
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.layout.tkg_pop_window_web_layout"
                ),
                null
            )
            // Unlike the other dialogs, the WebView and close button here are found through R ids
            // rather than by name through ResourceHelper.
            val webView =
                popwindowView.findViewById<WebView>(R.id.pop_window_webview)
            val settings = webView.settings
            // LOAD_NO_CACHE makes every load go to the network instead of the WebView cache, and
            // JavaScript is turned on for the loaded page.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.javaScriptEnabled = true
            // An opaque white background while the page loads.
            webView.setBackgroundColor(Color.WHITE)
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an outside browser app.
            webView.webViewClient = WebViewClient()
            webView.loadUrl(url!!)

            val popupWindow = PopupWindow(popwindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            popupWindow.animationStyle = ResourceHelper.getIdentifier(
                U8SDK.getInstance().getApplication(),
                "R.style.dialogWindowAnim"
            )
            popupWindow.isTouchable = true
            popupWindow.isOutsideTouchable = false
            popupWindow.isFocusable = true
            val dw = ColorDrawable(0x00000000)
            popupWindow.setBackgroundDrawable(dw)
            // Key handling goes through handleWebviewKey so that back can walk the WebView history
            // instead of always closing.
            popupWindow.contentView.setOnKeyListener { view, keyCode, event ->
                handleWebviewKey(webView, popupWindow, view, keyCode, event)
            }
            val closeButton = popwindowView.findViewById<Button>(R.id.pop_window_close)
            closeButton.setOnClickListener {
                popupWindow.dismiss()
            }
            // Anchored on the inflated popwindowView itself, not on the activity decor view as in
            // showTipsDialog.
            popupWindow.showAtLocation(popwindowView, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Back goes one page back while the WebView has history and dismisses the popup only from the
     * first page; back is consumed either way. For example, after opening url and following two
     * links, three back presses step back twice and then close. Any other key returns false so the
     * WebView handles it.
     */
    private fun handleWebviewKey(
        webView: WebView,
        popupWindow: PopupWindow,
        view: View?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                popupWindow.dismiss()
            }
            return true
        }
        return false
    }


    /**
     * Holds the floating view created by the hidden title gesture in showPrivacyDialog, which the
     * debug panel's close button closes. Keeping it here lets a later gesture skip building a new
     * one while the current one reports IS_SHOW_BALL as true.
     */
    var mTkFloatView: TkFloatView? = null

    /**
     * Shows the privacy panel: agreement and privacy links, a close icon, an optional
     * customer-service line, and an ad switch stored in MMKV. Five quick taps on the title open a
     * floating debug entry.
     */
    @JvmStatic
    fun showPrivacyDialog() {
        try {
            // The try surrounds only the runOnUiThread call; the runnable runs later on the UI
            // thread, outside it.
            U8SDK.getInstance().currentActivity().runOnUiThread {
                val view = View.inflate(
                    U8SDK.getInstance().currentActivity(),
                    ResourceHelper.getIdentifier(
                        U8SDK.getInstance().getApplication(),
                        "R.layout.tkg_privacy_dialog_ex"
                    ),
                    null
                )
                val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                popupWindow.animationStyle = ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.style.dialogWindowAnim"
                )
                // Both links dismiss the panel first and then hand off to TKGProxy to open their
                // page.
                view.findViewById<TextView>(
                    ResourceHelper.getIdentifier(
                        U8SDK.getInstance().getApplication(),
                        "R.id.tkg_agreement"
                    )
                ).setOnClickListener { v ->
                    popupWindow.dismiss()
                    TKGProxy.openAgreement()
                }
                view.findViewById<ImageView>(
                    ResourceHelper.getIdentifier(
                        U8SDK.getInstance().getApplication(),
                        "R.id.tkg_iv_close"
                    )
                ).setOnClickListener { v -> popupWindow.dismiss() }

                view.findViewById<TextView>(
                    ResourceHelper.getIdentifier(
                        U8SDK.getInstance().getApplication(),
                        "R.id.tkg_privacy"
                    )
                ).setOnClickListener { v ->
                    popupWindow.dismiss()
                    TKGProxy.openPrivacy()
                }
                // These counters are locals captured by the title listener, so the count lives
                // only as long as this panel and starts over with each new panel.
                var clickNumber: Int = 0
                var clickTime: Long = 0
                view.findViewById<TextView>(
                    ResourceHelper.getIdentifier(
                        U8SDK.getInstance().getApplication(),
                        "R.id.tkg_title"
                    )
                ).setOnClickListener { v: View? ->
                    val timeNew = System.currentTimeMillis()
                    // A tap within 1000 ms of the previous tap extends the run; a slower tap
                    // restarts it at 1. For example, taps at 0, 400, 800, 1200 and 1600 ms reach 5
                    // and trigger. A gap of 1100 ms after the third tap resets the count to 1,
                    // because each gap is measured from the previous tap, not the first.
                    if ((timeNew - clickTime) < 1000) {
                        clickNumber++
                    } else {
                        clickNumber = 1
                    }
                    clickTime = timeNew
                    // On the fifth quick tap the panel closes and the count resets. A new floating
                    // view is built only when none exists or the existing one reports IS_SHOW_BALL
                    // as false, so repeated gestures do not stack views.
                    if (clickNumber >= 5) {
                        popupWindow.dismiss()
                        clickNumber = 0
                        if (mTkFloatView == null || (mTkFloatView != null && !mTkFloatView!!.IS_SHOW_BALL)) {
                            mTkFloatView = TkFloatView(U8SDK.getInstance().currentActivity())
                            // Each ?. step passes on the value the previous setter returns, so
                            // this chain reaches show only if each setter returns a non-null view.
                            mTkFloatView?.setAutoHidePop(false)?.setIconImg("norvira_ui_btn_two.png")
                                ?.setIconImgWidth(40)?.setIconImgHeight(40)
                                ?.setListener(PrivacyFloatingLayerListener())?.show()
                        }
                    }
                }
                // tkg_custom comes from the SDK params. When it is empty or missing, the whole
                // customer row is hidden; otherwise the row is shown with the localized tkg_custom
                // prefix string followed by the value.
                val custom =
                    U8SDK.getInstance().getSDKParams().getString("tkg_custom")

                if (TextUtils.isEmpty(custom)) {
                    view.findViewById<LinearLayout>(
                        ResourceHelper.getIdentifier(
                            U8SDK.getInstance().getApplication(),
                            "R.id.tkg_ll_custom"
                        )
                    ).visibility = View.GONE
                } else {
                    view.findViewById<LinearLayout>(
                        ResourceHelper.getIdentifier(
                            U8SDK.getInstance().getApplication(),
                            "R.id.tkg_ll_custom"
                        )
                    ).visibility = View.VISIBLE
                    view.findViewById<TextView>(
                        ResourceHelper.getIdentifier(
                            U8SDK.getInstance().getApplication(),
                            "R.id.tkg_customer"
                        )
                    ).setText(
                        ResourceHelper.getString(
                            U8SDK.getInstance()
                                .getApplication(),
                            "R.string.tkg_custom"
                        ) + custom
                    )
                }

                val s = view.findViewById<Switch>(
                    ResourceHelper.getIdentifier(
                        U8SDK.getInstance().getApplication(),
                        "R.id.tkg_switch"
                    )
                )
                // On the Google Play channel the agreement link is hidden, and the privacy link
                // stays.
                if (U8SDK.getInstance().isGooglePlayChannel) {
                    view.findViewById<TextView>(
                        ResourceHelper.getIdentifier(
                            U8SDK.getInstance().getApplication(),
                            "R.id.tkg_agreement"
                        )
                    ).visibility = View.GONE
                }
                // The ad switch is stored in MMKV under TKV_S_AD_SWITCH and defaults to on when
                // never set. setChecked runs before the listener is attached, so opening the panel
                // neither writes MMKV nor shows a toast.
                s.setChecked(MMKV.defaultMMKV().getBoolean("TKV_S_AD_SWITCH", true))
                // Each toggle writes the new value at once and toasts an open or close message.
                // The strings are resolved against the top activity of U8ActivityStackManager's
                // stack.
                s.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                    MMKV.defaultMMKV().putBoolean("TKV_S_AD_SWITCH", isChecked)
                    TKGProxy.toast(if ((isChecked))
                        ResourceHelper.getString(
                            U8ActivityStackManager.getAppManager().currentActivity(),
                            "R.string.tkg_ad_switch_open"
                        )
                    else
                        ResourceHelper.getString(
                            U8ActivityStackManager.getAppManager().currentActivity(),
                            "R.string.tkg_ad_switch_close"
                        )
                    )
                }
                popupWindow.isTouchable = true
                popupWindow.isOutsideTouchable = false
                popupWindow.isFocusable = true
                val dw = ColorDrawable(0x00000000)
                popupWindow.setBackgroundDrawable(dw)
                // Back closes the privacy panel and consumes the key.
                popupWindow.contentView.setOnKeyListener { view, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss()
                        return@setOnKeyListener true
                    }
                    false
                }
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
            }
        } catch (e: Exception) {
        }
    }


    /**
     * The result of showRewardLoadingDialog: onLoaded when a reward ad is ready, or onLoadFail
     * with a code and message otherwise. The failure paths shown in this file pass -1 as the code.
     */
    interface OnRewardLoadingCallback {
        fun onLoaded()

        fun onLoadFail(code: Int, msg: String?)
    }

    /**
     * Shows a spinning loading popup while a reward ad loads and answers callback through one of
     * several paths. They are the RewardAdCallback registered with TKGCallbackManager, the close
     * icon that appears after 3 s, a dismiss by any other route, and the 5 s deadline.
     * isCallbacked is a mutable box, starting false, that the lambdas here and RewardAdCallback
     * all share.
     */
    @JvmStatic
    fun showRewardLoadingDialog(callback: OnRewardLoadingCallback) {
        try {
            U8SDK.getInstance().currentActivity().runOnUiThread {
                // 与广告加载回调共享的状态
                val isCallbacked = Ref.BooleanRef()
                val view = View.inflate(
                    U8SDK.getInstance().currentActivity(),
                    ResourceHelper.getIdentifier(
                        U8SDK.getInstance().getApplication(),
                        "R.layout.tkg_reward_loading_tips_dialog"
                    ),
                    null
                )
                val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                popupWindow.animationStyle = ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.style.dialogWindowAnim"
                )
                val tkgIvClose: View = view.findViewById(
                    ResourceHelper.getIdentifier(
                        U8SDK.getInstance().getApplication(),
                        "R.id.tkg_iv_close"
                    )
                )
                // The close icon dismisses the popup, clears the registered loading callback, then
                // answers from the ad's current readiness. If the ad is ready, it sets
                // isCallbacked, logs RV_LoadingClose with Close and calls onLoaded. Otherwise it
                // calls onLoadFail(-1, ...) without setting the flag.
                tkgIvClose.setOnClickListener { v ->
                    popupWindow.dismiss()
                    TKGCallbackManager.getInstance().mRewardAdLoadingCallback = null
                    if (TKGProxy.isRewardAdReady()) {
                        isCallbacked.element = true
                        TKGProxy.onEvent("RV_LoadingClose", "Close_Type", "Close")
                        callback.onLoaded()
                    } else {
                        callback.onLoadFail(-1, "error load reward ad")
                    }
                }
                // The close icon is made visible 3000 ms after setup, and only if the popup is
                // still showing, so the user has to wait before cancelling.
                U8SDK.getInstance().runOnMainThreadDelayed({
                    if (popupWindow.isShowing) {
                        tkgIvClose.visibility = View.VISIBLE
                    }
                }, 3000)
                val tkgIvLoading = view.findViewById<ImageView>(
                    ResourceHelper.getIdentifier(
                        U8SDK.getInstance().getApplication(),
                        "R.id.tkg_iv_loading"
                    )
                )
                // Pivots of 0.5 relative to the view itself spin the image around its own center,
                // one full turn from 0 to 360 degrees.
                val rotate =
                    RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                //动画的插值器，是一个线性插值器
                rotate.interpolator = LinearInterpolator()
                //动画的执行时间
                rotate.duration = 1500
                //旋转的时间无限
                rotate.repeatCount = Animation.INFINITE
                // fillAfter keeps the final frame when the animation stops, and startOffset delays
                // the first turn by 10 ms.
                rotate.fillAfter = true
                rotate.startOffset = 10
                //给ImageView添加动画
                tkgIvLoading.animation = rotate

                popupWindow.isTouchable = true
                popupWindow.isOutsideTouchable = false
                popupWindow.isFocusable = true
                val dw = ColorDrawable(0x00000000)
                popupWindow.setBackgroundDrawable(dw)
                // The content view is made focusable, in touch mode too, so it can hold focus and
                // receive key events.
                val contentView = popupWindow.contentView
                contentView.isFocusable = true
                contentView.isFocusableInTouchMode = true
                // The popup's own frame takes back first and dismisses it; the dismiss listener
                // below then answers as the close button does.
                contentView.setOnKeyListener(View.OnKeyListener { v, kc, event ->
                    if (kc == KeyEvent.KEYCODE_BACK) {
                        return@OnKeyListener true
                    }
                    false
                })
                // isLoadFail, errorCode and errorMsg are boxes handed to RewardAdCallback, so it
                // and this method share one value each; they start at false, -1 and "load failed".
                val isLoadFail = Ref.BooleanRef()
                val errorCode = Ref.IntRef()
                errorCode.element = -1
                val errorMsg = Ref.ObjectRef<String>()
                errorMsg.element = "load failed"

                // Assigning this field replaces any callback that an earlier loading dialog left
                // there. The new RewardAdCallback receives the popup, the shared flag, the
                // caller's callback and the error boxes.
                TKGCallbackManager.getInstance()
                    .mRewardAdLoadingCallback =
                        RewardAdCallback(
                            popupWindow,
                            isCallbacked,
                            callback,
                            errorCode,
                            errorMsg,
                            isLoadFail
                        )


                // A Timer fires LoadingTimerTask every second, starting after 1 s, with the shared
                // counter time. Timer tasks run on the Timer's own background thread, not the UI
                // thread.
                val time = Ref.IntRef()
                val timer = Timer()
                timer.schedule(LoadingTimerTask(time), 1000, 1000)
                // Every way of closing the dialog stops the timer, so no Timer thread outlives the
                // popup. A close that no other path answers (back) is answered, once those paths have
                // run, as the close button does.
                val loadingCallback = TKGCallbackManager.getInstance().mRewardAdLoadingCallback
                popupWindow.setOnDismissListener {
                    timer.cancel() // 在弹窗关闭时取消定时器
                    U8SDK.getInstance().runOnMainThread {
                        // The check is posted to the main thread. It clicks the close icon only if
                        // no path has set isCallbacked and the registered callback is still the
                        // one this dialog installed. The close icon and the deadline both clear
                        // that field to null, and a newer loading dialog replaces it; once either
                        // has happened, the identity test no longer matches.
                        if (!isCallbacked.element && TKGCallbackManager.getInstance().mRewardAdLoadingCallback === loadingCallback) {
                            tkgIvClose.performClick()
                        }
                    }
                }

                // The deadline falls 5000 ms after setup; the timeline is show at 0, close icon at
                // 3 s, deadline at 5 s. It always clears the registered callback field. If the
                // popup is still showing, it closes it and, unless a path already set
                // isCallbacked, logs RV_LoadingClose with Overrun and answers from the ad's
                // readiness.
                U8SDK.getInstance().runOnMainThreadDelayed({
                    TKGCallbackManager.getInstance().mRewardAdLoadingCallback = null
                    if (popupWindow.isShowing) {
                        popupWindow.dismiss()
                        if (!isCallbacked.element) {
                            TKGProxy.onEvent("RV_LoadingClose", "Close_Type", "Overrun")
                            if (TKGProxy.isRewardAdReady()) {
                                callback.onLoaded()
                            } else {
                                callback.onLoadFail(-1, "what?")
                            }
                        }
                    }
                }, 5000)

                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                // RV_LoadingShow is logged only after showAtLocation returns; an exception before
                // it skips the event.
                TKGProxy.onEvent("RV_LoadingShow")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows a debug panel. It lists package, version, channel, publish account, campaign values
     * from MMKV, every remote config key with whether an online value arrived, and the DefConfig
     * defaults. Close also closes the floating view, a long press opens the settings page, and
     * copy puts the whole text on the clipboard.
     */
    fun showDebugView() {
        U8SDK.getInstance().currentActivity().runOnUiThread {
            val view = View.inflate(
                U8SDK.getInstance().currentActivity(),
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.layout.tkg_privacy_debug_view"
                ),
                null
            )
            val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            popupWindow.animationStyle = ResourceHelper.getIdentifier(
                U8SDK.getInstance().getApplication(),
                "R.style.dialogWindowAnim"
            )
            popupWindow.isTouchable = true
            popupWindow.isOutsideTouchable = false
            popupWindow.isFocusable = true
            val dw = ColorDrawable(0x00000000)
            popupWindow.setBackgroundDrawable(dw)
            // Back closes the debug panel and consumes the key.
            popupWindow.contentView.setOnKeyListener { view, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return@setOnKeyListener true
                }
                false
            }
            // The popup is shown before its text is filled in; both happen within this one
            // UI-thread run.
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)

            val tvContent = view.findViewById<TextView>(
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.id.tkg_tv_content"
                )
            )
            val closeBtn = view.findViewById<TextView>(
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.id.tkg_tv_close"
                )
            )

            // Close first closes the floating view if one exists, then the panel. The field is not
            // cleared, so the IS_SHOW_BALL check in showPrivacyDialog decides whether a later
            // gesture builds a new view.
            closeBtn.setOnClickListener { v ->
                if (mTkFloatView != null) {
                    mTkFloatView!!.close()
                }
                popupWindow.dismiss()
            }
            // A long press opens showDebugSettingView, and any exception is printed. Returning
            // true consumes the long press, so no click (and no close) follows it.
            closeBtn.setOnLongClickListener { v ->
                try {
                    showDebugSettingView();
                } catch (e: Exception) {
                    e.printStackTrace();
                }
                true;
            }
            view.findViewById<TextView>(
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.id.tkg_tv_copy"
                )
            ).setOnClickListener { v ->
                val clipboard =
                    U8SDK.getInstance().getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the panel's full text as plain text with a null label, then confirms with
                // a toast.
                val clipData = ClipData.newPlainText(null, tvContent.text)
                clipboard.setPrimaryClip(clipData)
                ToastUtil.show("已复制")
            }

            // Each lookup shows its given fallback when the value is missing. The Ad SDK Version
            // line has no value appended. The online section comes from getOnlineConfigStatus and
            // the defaults section from DefConfig's toString.
            tvContent.text = "◆ Package Name：" + AppUtils.getPackage(U8SDK.getInstance().currentActivity()) +
                    "\n◆ Mode Switch：" + TKGProxy.getConfigString("Mode_Switch", "未获取到") +
                    "(本地默认值:Online)\n◆ App Version：" +
                    AppUtils.getAppVersionName(U8SDK.getInstance().currentActivity()) + "(" +
                    AppUtils.getAppVersionCode(U8SDK.getInstance().currentActivity()) +
                    ")\n◆ Publish Account：" +
                    U8SDK.getInstance().sdkParams.getString("publish_account", "未获取到") +
                    "\n◆ Channel：" + U8SDK.getInstance().channel +
                    "\n◆ User Source：" + MMKV.defaultMMKV().getString("TKG_UserSource", "未获取到") +
                    "\n◆ Campaign ID：" + MMKV.defaultMMKV().getString("TKG_Campaign_ID", "未获取到") +
                    "\n◆ Campaign Name：" + MMKV.defaultMMKV().getString("TKG_Campaign_Name", "未获取到") +
                    "\n◆ TKG SDK Version：" + PluginsInfo.getPluginInfo() +
                    "\n◆ Ad SDK Version：\n===========================\n◆ 【获取到的在线参数】：\n[!!! 如果所有参数都没获取到,请先检查一下Firebase配置文件是否正确]\n---------\n" +
                    getOnlineConfigStatus() +
                    "\n===========================\n◆ 【在线参数本地默认值】：\n" +
                    DefConfig.getInstance().toString()
        }
    }

    /**
     * Shows a test settings page with one switch and user id field for Facebook and one for
     * Google. Each switch starts from TKGUserManager's exists check and shows or hides its input
     * row. Turning a switch off clears the stored id, and edits to the fields are observed by the
     * watcher classes attached below.
     */
    private fun showDebugSettingView() {
        U8SDK.getInstance().currentActivity().runOnUiThread {
            val view = View.inflate(
                U8SDK.getInstance().currentActivity(),
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.layout.tkg_privacy_web_view"
                ),
                null
            )
            //Facebook测试
            val switch_facebook = view.findViewById<Switch>(
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.id.tkg_switch_facebook"
                )
            )
            // setChecked runs before the change listener is attached, so opening the page never
            // triggers onFacebookCheckedChanged or clears an id.
            switch_facebook.setChecked(TKGUserManager.existsFacebook())
            var ll_test_facebook: LinearLayout = view.findViewById<LinearLayout>(
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.id.tkg_ll_test_facebook"
                )
            );
            // The row's starting visibility mirrors the switch: shown when a Facebook id exists,
            // GONE otherwise.
            ll_test_facebook.setVisibility(if (switch_facebook.isChecked()) View.VISIBLE else View.GONE)
            var et_facebook_user_id :EditText= view.findViewById<EditText>(
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.id.tkg_et_facebook_user_id"
                )
            )
            // The field is prefilled with the stored id before the watcher is attached, so the
            // prefill does not reach the watcher.
            et_facebook_user_id.setText(TKGUserManager.readFacebookUserId())
            val facebookDoOnTextChangedWatcher = FacebookDoOnTextChangedWatcher()
            et_facebook_user_id.addTextChangedListener(facebookDoOnTextChangedWatcher)
            switch_facebook.setOnCheckedChangeListener { view, isChecked ->
                onFacebookCheckedChanged(
                    switch_facebook,
                    ll_test_facebook,
                    view,
                    isChecked
                )
            }

            //Google测试
            var switch_google: Switch = view.findViewById<Switch>(
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.id.tkg_switch_google"
                )
            )
            // As with Facebook, the Google switch is set before its listener exists, so opening
            // the page changes nothing stored.
            switch_google.setChecked(TKGUserManager.existsGoogle())
            var ll_test_google: LinearLayout = view.findViewById<LinearLayout>(
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.id.tkg_ll_test_google"
                )
            );
            ll_test_google.setVisibility(if (switch_google.isChecked()) View.VISIBLE else View.GONE)
            var et_google_user_id :EditText= view.findViewById<EditText>(
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.id.tkg_et_google_user_id"
                )
            )
            // Prefilled before the watcher is attached, like the Facebook field.
            et_google_user_id.setText(TKGUserManager.readGoogleUserId());
            val googleDoOnTextChangedWatcher = GoogleDoOnTextChangedWatcher()
            et_google_user_id.addTextChangedListener(googleDoOnTextChangedWatcher)
            switch_google.setOnCheckedChangeListener { view, isChecked ->
                onGoogleCheckedChanged(switch_google, ll_test_google, view, isChecked)
            }

            // Uses the same popup options as the other dialogs; back dismisses it, and the page
            // has no close button of its own.
            var popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            popupWindow.animationStyle = ResourceHelper.getIdentifier(
                U8SDK.getInstance().getApplication(),
                "R.style.dialogWindowAnim"
            )
            popupWindow.isTouchable = true
            popupWindow.isOutsideTouchable = false
            popupWindow.isFocusable = true
            val dw = ColorDrawable(0x00000000)
            popupWindow.setBackgroundDrawable(dw)
            popupWindow.contentView.setOnKeyListener { view, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return@setOnKeyListener true
                }
                false
            }
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Turning the switch off stores an empty Facebook user id and hides the input row. Turning it
     * on only shows the row, and a new id then comes from typing in the field.
     */
    private fun onFacebookCheckedChanged(
        switch: Switch?,
        ll_test: LinearLayout,
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        if (!isChecked) {
            TKGUserManager.setFacebookUserId("")
        }
        ll_test.setVisibility(if (isChecked) View.VISIBLE else View.GONE)
    }

    /**
     * Works like onFacebookCheckedChanged for the Google user id: off stores an empty id and hides
     * the row, on only shows the row.
     */
    private fun onGoogleCheckedChanged(
        switch: Switch?,
        ll_test: LinearLayout,
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        if (!isChecked) {
            TKGUserManager.setGoogleUserId("")
        }
        ll_test.setVisibility(if (isChecked) View.VISIBLE else View.GONE)
    }

    /**
     * Writes one entry per key of keyConfigMap as key, value and the fetched flag, each entry
     * followed by a blank line. For example, key A with value 1 fetched online gives "A:1 ; true"
     * and two newlines. A null entry prints null for both parts, and an empty map gives an empty
     * string.
     */
    private fun getOnlineConfigStatus(): String {
        val sb: StringBuilder = StringBuilder()
        for ((k, v) in U8RemoteConfigListenerJava.keyConfigMap) {
            sb.append(k).append(":").append(v?.value)
                .append(" ; ").append(v?.isGetedOnlineValue).append("\n\n")
        }
        return sb.toString()
    }


    /**
     * 应用评价引导弹窗
     * @param isGameInvoke 是否游戏内调用（用于上报 Rate_Type：inside / outside）
     */
    fun showGpCommentDialog(isGameInvoke: Boolean) {
        // Runs on the main thread. A rate dialog still showing from an earlier call is dismissed
        // first, then a fresh one replaces the field. Rate_Show is logged after showing, with the
        // same inside or outside type as Rate_Click.
        U8SDK.getInstance().runOnMainThread {
            // 如果已有弹窗正在显示，先关闭
            if (mGpCommentDialog != null && isGpCommentDialogShowing) {
                mGpCommentDialog?.dismiss()
            }

            // 加载布局
            val dialogView = LayoutInflater.from(U8SDK.getInstance().currentActivity())
                .inflate(
                    ResourceHelper.getIdentifier(
                        U8SDK.getInstance().currentActivity(),
                        "R.layout.dialog_gp_guid_comment"
                    ),
                    null
                )

            // 关闭按钮点击事件
            dialogView.findViewById<ImageView>(
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().currentActivity(),
                    "R.id.iv_gp_close"
                )
            ).setOnClickListener {
                // Dismisses whatever window mGpCommentDialog holds when tapped, which is the
                // dialog built most recently.
                mGpCommentDialog?.dismiss()
            }

            // 去评价按钮点击事件
            dialogView.findViewById<Button>(
                ResourceHelper.getIdentifier(
                    U8SDK.getInstance().currentActivity(),
                    "R.id.btn_go_gp"
                )
            ).setOnClickListener {
                // Logs the click with its inside or outside type, closes the dialog, then opens
                // the Play Store page.
                TKGProxy.onEvent("Rate_Click", "Rate_Type", if (isGameInvoke) "inside" else "outside")
                mGpCommentDialog?.dismiss()
                openGooglePlay()
            }

            // 初始化弹窗（宽高适配屏幕）
            mGpCommentDialog = PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                animationStyle = ResourceHelper.getIdentifier(
                    U8SDK.getInstance().getApplication(),
                    "R.style.dialogWindowAnim"
                )
            }

            // 配置弹窗属性
            mGpCommentDialog?.isTouchable = true
            mGpCommentDialog?.isOutsideTouchable = false // 点击外部不自动关闭
            mGpCommentDialog?.isFocusable = true
            mGpCommentDialog?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // 拦截返回键
            mGpCommentDialog?.contentView?.setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK
            }

            // 弹窗关闭监听
            mGpCommentDialog?.setOnDismissListener {
                // This listener is the only place the flag turns false, and every way of
                // dismissing this popup passes through it.
                isGpCommentDialogShowing = false
            }

            // 显示弹窗
            mGpCommentDialog?.showAtLocation(dialogView, Gravity.CENTER, 0, 0)
            // Set only after showAtLocation returns, so a failed show leaves the flag false.
            isGpCommentDialogShowing = true
            TKGProxy.onEvent("Rate_Show", "Rate_Type", if (isGameInvoke) "inside" else "outside")
        }
    }

    // 跳转 Google Play 应用详情页
    fun openGooglePlay() {
        // Builds a VIEW intent for this app's Play Store details page, limited to the Play Store
        // app package. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
        // Application context. If no matching app can handle the intent, startActivity throws, the
        // exception is printed and nothing opens.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=${com.blankj.utilcode.util.AppUtils.getAppPackageName()}")
            intent.setPackage("com.android.vending")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            U8SDK.getInstance().application.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
