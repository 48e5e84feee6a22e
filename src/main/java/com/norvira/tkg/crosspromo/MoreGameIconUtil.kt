/*
 * Shows a draggable floating more-games icon over the current activity. It appears only outside
 * review mode and when remote config "MoreGame" is non-zero. Each move saves the icon's
 * coordinates to MMKV, and the next call restores them. Without a saved pair, the icon starts at
 * the left-top-half location.
 */
package com.norvira.tkg.crosspromo

import android.content.Context

import com.tencent.mmkv.MMKV
import com.norvira.tkg.TKGProxy
import com.norvira.tkg.widget.TkFloatView
import com.u8.sdk.U8SDK
import com.u8.sdk.log.Log
import com.u8.sdk.plugin.U8RemoteConfig

object MoreGameIconUtil {
    var tkFloatView: TkFloatView? = null
    fun showMoreGameIcon(): Boolean {
        if (TKGProxy.isReviewMode) {
            return false
        }
        val value = U8RemoteConfig.getInstance().getInt("MoreGame", 0)
        if (value == 0) {
            return false
        }

        val X = MMKV.defaultMMKV().getInt("more_game_icon_X", -1)
        val Y = MMKV.defaultMMKV().getInt("more_game_icon_Y", -1)

        // A new view is not created while the existing one reports IS_SHOW_BALL.
        if (tkFloatView != null && tkFloatView!!.IS_SHOW_BALL) {
            return false
        }
        tkFloatView = TkFloatView(U8SDK.getInstance().currentActivity() as Context)
        tkFloatView?.setAutoHidePop(false)
        tkFloatView?.setIconImg("tkg_moregame.png")?.setListener(MoreGameIconListener())?.setOnMoveListener { x, y ->
            Log.d("MoreGameIconUtil", "X: ${x}  Y: ${y}")
            MMKV.defaultMMKV().putInt("more_game_icon_X", x)
            MMKV.defaultMMKV().putInt("more_game_icon_Y", y)
        }
        Log.d("MoreGameIconUtil", "saved  X: ${X}  Y: ${Y}")
        // If either coordinate is still the -1 default, the preset location is used instead of the
        // saved pair.
        if (X == -1 || Y == -1) {
            tkFloatView?.setLocation(TkFloatView.Location.LeftTopHalf)
        } else {
            tkFloatView?.setLocation(X, Y)
        }
        // Showing is posted to the main thread.
        U8SDK.getInstance().runOnMainThread { tkFloatView?.show() }
        // Every path returns false, so the result does not tell whether the icon was shown.
        return false
    }

    fun removeMoreGameIcon() {
        tkFloatView?.close()
    }
}
