package com.norvira.tkg.util

import android.view.View

/**
 * Tap on the debug ball shown from the privacy dialog: opens the debug view.
 */
class PrivacyFloatingLayerListener : View.OnClickListener {
    override fun onClick(v: View?) {
        DialogUtils.showDebugView()
    }
}
