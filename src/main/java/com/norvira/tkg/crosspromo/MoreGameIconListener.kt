package com.norvira.tkg.crosspromo

import android.view.View

import com.norvira.tkg.TKGProxy

/**
 * Tap on the floating "more games" icon: opens more games.
 */
class MoreGameIconListener : View.OnClickListener {
    override fun onClick(v: View?) {
        TKGProxy.moreGames()
    }
}
