package com.norvira.tkg

/*
 * The video ad events LoadAdEx posts to the Unity UI thread, each handed to the game's video
 * callback (TKGCallbackManager.mVideAdCallback).
 */

/** A load failure (code 56). */
class FailedRetryTask(private val code: Int, private val msg: String?) : Runnable {
    override fun run() {
        TKGCallbackManager.getInstance().mVideAdCallback?.onLoadFail(code, msg)
    }
}

/** A playback error (code 57). */
class FailedTask(private val code: Int, private val msg: String?) : Runnable {
    override fun run() {
        TKGCallbackManager.getInstance().mVideAdCallback?.onShowFail(code, msg)
    }
}

class OnLoadedRunnable : Runnable {
    override fun run() {
        TKGCallbackManager.getInstance().mVideAdCallback?.onLoaded()
    }
}

class OnShowRunnable : Runnable {
    override fun run() {
        TKGCallbackManager.getInstance().mVideAdCallback?.onShow()
    }
}

class OnClickedRunnable : Runnable {
    override fun run() {
        TKGCallbackManager.getInstance().mVideAdCallback?.onClicked()
    }
}

class OnClosedRunnable : Runnable {
    override fun run() {
        TKGCallbackManager.getInstance().mVideAdCallback?.onClosed()
    }
}

class OnSkipRunnable : Runnable {
    override fun run() {
        TKGCallbackManager.getInstance().mVideAdCallback?.onSkip()
    }
}

/** Run after each close: loads the next video ad. */
@Suppress("DEPRECATION")
suspend fun onClosedCoroutine() {
    LoadAdEx.loadVideoAD()
}
