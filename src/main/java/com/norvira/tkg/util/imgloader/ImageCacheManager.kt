/*
 * A lookup tries memory first, then a file in init()'s folder named by the URL's MD5, then the
 * network, and saves each download to that file. Before init() nothing is read from or written to
 * disk. Each miss starts its own thread. On failure or undecodable data the error is logged or
 * dropped, and the callback does not run.
 */
package com.norvira.tkg.util.imgloader

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache

import com.u8.sdk.log.Log
import com.u8.sdk.utils.EncryptUtils

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Loads pictures by URL, kept in memory and in the app's cache folder, and hands each bitmap to
 * its callback on the main thread.
 */
object ImageCacheManager {
    private const val TAG = "ImageCacheManager"

    private var cacheDir: File? = null
    /**
     * LruCache counts entries here, not bytes, so at most 16 bitmaps stay in memory whatever their
     * size.
     */
    private val memoryCache = LruCache<String, Bitmap>(16)
    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(application: Application) {
        cacheDir = File(application.cacheDir, "tkg_img").apply { mkdirs() }
    }

    fun loadCacheAsBitmap(url: String, callback: (Bitmap) -> Unit) {
        // Even a memory hit is posted, so the callback runs later on the main thread, never inside
        // this call.
        memoryCache.get(url)?.let { bitmap ->
            mainHandler.post { callback(bitmap) }
            return
        }
        Thread {
            try {
                val file = cacheDir?.let { File(it, EncryptUtils.md5(url)) }
                val bytes = if (file != null && file.exists()) {
                    file.readBytes()
                } else {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    val data = try {
                        connection.inputStream.use { it.readBytes() }
                    } finally {
                        connection.disconnect()
                    }
                    file?.writeBytes(data)
                    data
                }
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                if (bitmap != null) {
                    memoryCache.put(url, bitmap)
                    mainHandler.post { callback(bitmap) }
                }
            } catch (e: Exception) {
                Log.e(TAG, "loadCacheAsBitmap() $url failed: $e")
            }
        }.start()
    }
}
