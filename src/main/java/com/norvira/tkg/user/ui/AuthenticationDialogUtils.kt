/*
 * Shows two full-screen account-deletion popups on the current activity and suspends the caller
 * until each one closes. The confirmation popup needs a press-and-hold on its OK view: holding it
 * runs a handler loop that adds 10 to a progress bar every 500 ms. Releasing it starts a loop that
 * halves the bar, and a full bar dismisses the popup and resumes the caller with true. Cancel,
 * back or any other dismissal resumes with false. The result popup resumes with true on any
 * dismissal. Both loops and the listeners run on the main looper and share the singleton's fields.
 */
package com.norvira.tkg.user.ui

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import com.u8.sdk.U8SDK
import com.u8.sdk.log.Log
import com.u8.sdk.utils.ResourceHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Tag for the per-tick progress log line in startLoading.
 */
private const val TAG = "AuthenticationDialogUti"

/**
 * Resolves this string as a resource name through ResourceHelper against the SDK application, so
 * view lookups can pass names like "R.id..." in place of generated ids.
 */
fun String.getId(): Int {
    return ResourceHelper.getIdentifier(
        U8SDK.getInstance().application, this
    )
}

/**
 * The object keeps the popup and progress bar in static fields between calls, which is what the
 * suppressed lint check flags.
 */
@SuppressLint("StaticFieldLeak")
object AuthenticationDialogUtils {
    /**
     * Set each time showDeleteAccountDialog builds its popup and read by the confirm tick in
     * startLoading; the result dialog uses its own local popup.
     */
    lateinit var popupWindow: PopupWindow
    /**
     * One main-looper handler carries both the fill and decay loops, so
     * removeCallbacksAndMessages(null) stops whichever is pending; its runnables share the main
     * thread with the touch listener.
     */
    val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Mirrors the bar while it fills; the value 100 acts as a lock that makes the touch listener
     * and the decay loop ignore input until the next dialog resets it.
     */
    var mProgress: Int = 0
    /**
     * Continuation of the pending confirmation dialog; whichever path resumes it first also clears
     * it, so the other path finds null.
     */
    var continuationCallback: Continuation<Boolean>? = null
    private var pbDeleteAccount: ProgressBar? = null
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL on the OK view; both loops check it
     * on every tick.
     */
    private var isTouching = false

    // Lets the progress decay while the confirm button is not held.
    private fun resetProgress() {
        pbDeleteAccount?.let { pb ->
            with(handler) {
                // Clears the pending fill tick, which would otherwise see isTouching false and
                // confirm.
                removeCallbacksAndMessages(null)
                postDelayed(object : Runnable {
                    override fun run() {
                        // A full bar is waiting for its confirming tick, so it is left alone.
                        if (mProgress == 100) return
                        // A new press ends this chain, since the tick then posts nothing further.
                        if (!isTouching) {
                            if (mProgress > 0) {
                                // Subtracts the floored half, so 60 goes to 30, then 15, 8, 4, 2.
                                mProgress -= mProgress / 2
                                pb.progress = mProgress
                                if (mProgress > 2) {
                                    // Smaller values tick sooner: at 30 the wait is 350 ms, at 8
                                    // it is 460 ms.
                                    postDelayed(this, 500L - (mProgress * 5))
                                } else {
                                    // At 2 or less the bar is zeroed and the loop stops, though
                                    // mProgress keeps that small value until the next press.
                                    pb.progress = 0
                                }
                            }
                        }
                    }
                }, 500)
            }
        }
    }

    // Fills the progress while the confirm button is held; confirms once it stops growing.
    private fun startLoading() {
        pbDeleteAccount?.let { pb ->
            handler.postDelayed(object : Runnable {
                override fun run() {
                    // Release clears this tick through resetProgress, so this branch normally
                    // confirms a full bar: from 0, ten ticks of 10 reach 100 and the eleventh
                    // confirms, about 5.5 s after the press.
                    if (!isTouching || pb.progress >= 100) {
                        // Taken before the dismiss, whose listener resumes a pending one with
                        // false.
                        val callback = continuationCallback
                        continuationCallback = null
                        // A failing dismiss is only logged; the caller still gets true.
                        try {
                            popupWindow.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        callback?.resume(true)
                        return
                    }
                    // Grows from the bar's own value, which the press reset to 0.
                    val progress = pb.progress + 10
                    pb.progress = progress
                    // Copied so the touch listener and decay loop see the 100 lock.
                    mProgress = progress
                    Log.d(TAG, "progress:${pb.progress}")
                    handler.postDelayed(this, 500L)
                }
            }, 500L)
        }
    }


    /**
     * Suspends until the confirmation popup closes; an exception caught while reaching the
     * activity resumes the caller with that exception.
     */
    suspend fun showDeleteAccountDialog(): Boolean {
        return suspendCoroutine { continuation ->
            continuationCallback = continuation
            // Clears the 100 lock left by a previous confirmation, otherwise every touch on the
            // new OK view would be ignored.
            mProgress = 0
            try {
                // Called on the main thread, runOnUiThread runs this block at once, so errors
                // while building the popup also reach the catch below.
                U8SDK.getInstance().currentActivity().runOnUiThread(object : Runnable {
                    override fun run() {
                        var view = View.inflate(
                            U8SDK.getInstance().currentActivity(),
                            ResourceHelper.getIdentifier(
                                U8SDK.getInstance().application,
                                "R.layout.tkg_delete_account_dialog_ex"
                            ),
                            null
                        )
                        popupWindow =
                            PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                        popupWindow.animationStyle = ResourceHelper.getIdentifier(
                            U8SDK.getInstance().application, "R.style.dialogWindowAnim"
                        )

                        var tvOk = view.findViewById<TextView>("R.id.tgk_delete_account_ok".getId())
                        var tvCancel =
                            view.findViewById<TextView>("R.id.tgk_delete_account_cancel".getId())
                        // Bound for the loops; each dialog rebinds it to its own new bar.
                        pbDeleteAccount = view.findViewById("R.id.tkg_progress_bar_delete_account".getId())
                        tvCancel.setOnClickListener {
                            // The dismiss listener resumes with false, also when a full bar's
                            // confirming tick is still pending.
                            popupWindow.dismiss()
                            handler.removeCallbacksAndMessages(null)
                        }
                        tvOk.setOnTouchListener { v, event ->
                            if (mProgress == 100) return@setOnTouchListener false
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    isTouching = true
                                    // Each hold starts from empty, dropping whatever the decay
                                    // left.
                                    pbDeleteAccount?.progress = 0
                                    startLoading()
                                }

                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                    isTouching = false
                                    resetProgress()
                                }
                            }
                            // Returning false leaves the event unconsumed, so the view's own touch
                            // handling still runs.
                            false
                        }
                        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
                            override fun onDismiss() {
                                // Stops any fill or decay tick so none runs against the closed
                                // dialog.
                                handler.removeCallbacksAndMessages(null)
                                // Any close but the confirm is a cancel, the back key included:
                                // the popup's own frame takes it before the key listener below.
                                continuationCallback?.resume(false)
                                continuationCallback = null
                            }
                        })
                        popupWindow.isTouchable = true
                        // Outside touches do not close the popup, and focus lets it receive the
                        // back key.
                        popupWindow.isOutsideTouchable = false
                        popupWindow.isFocusable = true
                        // Fully transparent, so only the inflated layout shows.
                        var dw = ColorDrawable(0x00000000)
                        popupWindow.setBackgroundDrawable(dw)
                        popupWindow.contentView.setOnKeyListener(object : View.OnKeyListener {
                            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                                when (keyCode) {
                                    KeyEvent.KEYCODE_BACK -> {
                                        // Back counts as a cancel, resumed by the dismiss
                                        // listener.
                                        popupWindow.dismiss()
                                        return true
                                    }
                                }
                                return false
                            }
                        })
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                    }
                })
            } catch (e: Exception) {
                // Reached for errors thrown on the calling path; continuationCallback still holds
                // this continuation afterwards.
                continuation.resumeWithException(e)
            }
        }
    }


    /**
     * Suspends until the result popup closes and resumes with true, whether closed by OK or back.
     */
    suspend fun showDeleteAccountResultDialog(): Boolean {
        return suspendCoroutine { continuation ->
            try {
                U8SDK.getInstance().currentActivity().runOnUiThread(object : Runnable {
                    override fun run() {
                        var view = View.inflate(
                            U8SDK.getInstance().currentActivity(),
                            ResourceHelper.getIdentifier(
                                U8SDK.getInstance().application,
                                "R.layout.tkg_delete_account_result_dialog_ex"
                            ),
                            null
                        )
                        // Local popup, so the confirmation dialog's field is left untouched.
                        var popupWindow = PopupWindow(
                            view,
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT
                        )
                        popupWindow.animationStyle = ResourceHelper.getIdentifier(
                            U8SDK.getInstance().application, "R.style.dialogWindowAnim"
                        )
                        var tvOk = view.findViewById<TextView>("R.id.tgk_delete_account_ok".getId())
                        tvOk.setOnClickListener {
                            popupWindow.dismiss()
                        }
                        popupWindow.isTouchable = true
                        popupWindow.isOutsideTouchable = false
                        popupWindow.isFocusable = true
                        var dw = ColorDrawable(0x00000000)
                        popupWindow.setBackgroundDrawable(dw)
                        popupWindow.contentView.setOnKeyListener(object : View.OnKeyListener {
                            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                                when (keyCode) {
                                    KeyEvent.KEYCODE_BACK -> {
                                        // The dismiss listener resumes the continuation.
                                        popupWindow.dismiss()
                                        return true
                                    }
                                }
                                return false
                            }
                        })
                        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
                            override fun onDismiss() {
                                // Each dismissal resumes the caller; this popup has no other
                                // resume path.
                                continuation.resume(true)
                            }
                        })
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                    }
                })
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
    }
}
