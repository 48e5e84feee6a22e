/*
 * Serves as a dynamic-proxy handler that turns reflective download callbacks into
 * ITwDownloadProgressCallback calls, dispatching by method name. Progress objects are read field
 * by field through Reflector and rebuilt as TWProgress.
 */
package com.norvira.tkg.fbcase

import com.u8.sdk.log.Log
import com.u8.sdk.utils.Reflector

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class DownloadCallback(private val callbackClass: Any, private val progressCallback: ITwDownloadProgressCallback) : InvocationHandler {

    /**
     * Any other method name is only logged. The string "DownloadCallback" is returned for every
     * call.
     */
    override fun invoke(proxy: Any, method: Method?, args: Array<out Any>?): Any {
        Log.d("TwReflectionUtils" + " 回调方法名称: " + method?.name)
        when (method?.name) {
            ("onStart") -> progressCallback.onStart()
            ("onProgress") -> progressCallback.onProgress(getProgress(args?.get(0)))
            ("onComplete") -> progressCallback.onComplete(args?.get(0) as String)
            ("onError") -> progressCallback.onError(args?.get(0) as Throwable)
        }
        return "DownloadCallback"
    }

    private fun getProgress(progressObj: Any?): TWProgress {
        // Each field is parsed from its toString text. For example, a currentSize of 512 becomes
        // 512L. Non-numeric text throws NumberFormatException.
        val currentSize = Reflector.on(progressObj).field("currentSize").get<Any>()
        val progress = Reflector.on(progressObj).field("progress").get<Any>()
        val totalSize = Reflector.on(progressObj).field("totalSize").get<Any>()
        return TWProgress(currentSize.toString().toLong(), progress.toString().toInt(), totalSize.toString().toLong())
    }
}
