package com.norvira.tkg.util

import android.app.Activity
import android.os.Bundle

/**
 * The test-mode screen, started on each resume of the game activity while MMKV test_mode is set.
 * It shows the same debug information as DialogUtils.showDebugView, once its window is attached.
 */
class TKG : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.post { DialogUtils.showDebugView() }
    }
}
