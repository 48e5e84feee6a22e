/*
 * The setters only store options. show() reads them to create the image view, sizes it from dp,
 * places it, wires a touch listener that tells taps from drags, and adds it to the decor view.
 * close() removes the view and drops the reference, so IS_SHOW_BALL becomes false. Calling show()
 * twice without close() adds a second view and keeps only the newest reference.
 */
package com.norvira.tkg.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.u8.sdk.U8SDK
import com.u8.sdk.log.Log

/**
 * A draggable floating icon over the current activity (added to its decor view). A tap calls the
 * listener; a drag moves the icon and reports its new position to the move listener.
 */
class TkFloatView(private val context: Context) {

    enum class Location {
        LeftTopHalf
    }

    /** True while the icon is on screen; close() clears it. */
    val IS_SHOW_BALL: Boolean
        get() = iconView != null

    private var autoHidePop = false
    private var iconImg: String? = null
    /**
     * A value of zero or less leaves that side sized to the picture (wrap content).
     */
    private var iconWidthDp = 0
    private var iconHeightDp = 0
    private var listener: View.OnClickListener? = null
    private var onMoveListener: ((Int, Int) -> Unit)? = null
    /**
     * A preset position; when it is set it wins over locationX and locationY, and setLocation(x,
     * y) clears it.
     */
    private var location: Location? = null
    private var locationX = 0
    private var locationY = 0
    private var iconView: ImageView? = null

    /** When true, the icon closes itself on a tap before its listener runs. */
    fun setAutoHidePop(autoHidePop: Boolean): TkFloatView {
        this.autoHidePop = autoHidePop
        return this
    }

    /** The icon picture: the name of a file in the app's assets. */
    fun setIconImg(assetName: String): TkFloatView {
        this.iconImg = assetName
        return this
    }

    fun setIconImgWidth(widthDp: Int): TkFloatView {
        this.iconWidthDp = widthDp
        return this
    }

    fun setIconImgHeight(heightDp: Int): TkFloatView {
        this.iconHeightDp = heightDp
        return this
    }

    fun setListener(listener: View.OnClickListener): TkFloatView {
        this.listener = listener
        return this
    }

    fun setOnMoveListener(onMoveListener: (x: Int, y: Int) -> Unit): TkFloatView {
        this.onMoveListener = onMoveListener
        return this
    }

    fun setLocation(location: Location): TkFloatView {
        this.location = location
        return this
    }

    /** Position of the icon's top-left corner in pixels, as reported to the move listener. */
    fun setLocation(x: Int, y: Int): TkFloatView {
        this.location = null
        this.locationX = x
        this.locationY = y
        return this
    }

    @SuppressLint("ClickableViewAccessibility")
    fun show() {
        // A context that is not an Activity falls back to the SDK's current activity.
        val activity = context as? Activity ?: U8SDK.getInstance().currentActivity()
        val decor = activity.window.decorView as ViewGroup
        val density = activity.resources.displayMetrics.density
        val imageView = ImageView(activity)
        iconImg?.let { name ->
            activity.assets.open(name).use { imageView.setImageBitmap(BitmapFactory.decodeStream(it)) }
        }
        // Converts dp to pixels: 48 dp at density 2.75 gives 132 px, truncated.
        val width = if (iconWidthDp > 0) (iconWidthDp * density).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        val height = if (iconHeightDp > 0) (iconHeightDp * density).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        imageView.layoutParams = FrameLayout.LayoutParams(width, height)
        if (location == Location.LeftTopHalf) {
            // Left edge, in the middle of the screen's top half.
            imageView.x = 0f
            // On a screen 2400 px high, the icon's top sits at y = 600.
            imageView.y = activity.resources.displayMetrics.heightPixels / 4f
        } else {
            imageView.x = locationX.toFloat()
            imageView.y = locationY.toFloat()
        }
        // Closing first removes the view before the listener runs; the listener still receives the
        // removed view.
        imageView.setOnClickListener { v ->
            if (autoHidePop) {
                close()
            }
            listener?.onClick(v)
        }
        // Movement within the system touch slop still counts as a tap, so small finger jitter does
        // not start a drag.
        val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
        // These locals are captured by the touch listener and hold one gesture's state; each
        // ACTION_DOWN resets them.
        var downRawX = 0f
        var downRawY = 0f
        var startX = 0f
        var startY = 0f
        var dragging = false
        imageView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    startX = v.x
                    startY = v.y
                    dragging = false
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downRawX
                    val dy = event.rawY - downRawY
                    // Once dragging starts, it stays on for the rest of the gesture, even if the
                    // finger comes back inside the slop.
                    if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        dragging = true
                        // The icon follows the finger's raw offset from the down point, clamped to
                        // stay inside the decor view. When the icon is larger than the view, the
                        // upper bound is held at 0.
                        v.x = (startX + dx).coerceIn(0f, (decor.width - v.width).toFloat().coerceAtLeast(0f))
                        v.y = (startY + dy).coerceIn(0f, (decor.height - v.height).toFloat().coerceAtLeast(0f))
                    }
                }

                // A gesture that never passed the slop becomes a click. Because the listener
                // returns true for every event, the click listener runs only through this
                // performClick.
                MotionEvent.ACTION_UP -> {
                    if (dragging) {
                        onMoveListener?.invoke(v.x.toInt(), v.y.toInt())
                    } else {
                        v.performClick()
                    }
                }
            }
            true
        }
        decor.addView(imageView)
        iconView = imageView
        Log.d("TkFloatView", "show() $iconImg at ${imageView.x},${imageView.y}")
    }

    fun close() {
        iconView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
        }
        iconView = null
    }
}
