/*
 * Draws a row of five stars and lets a touch set a rating from 0.5 to 5 in half steps, starting at
 * 0 before the first touch. Each star is drawn grey, then the same shape again in amber clipped to
 * the share of that star the rating covers. A touch down remembers the rating it replaces; down,
 * every move and the lift all set the rating from the finger's x, and only the lift calls the
 * callback with the remembered and the new rating.
 */
package com.lorlevik.ctk.review

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

/**
 * Five stars set by touch, in half-star steps: a touch or drag across the row sets the rating,
 * and lifting the finger reports the change to the callback.
 */
class DragRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface RatingChangeCallback {
        fun onRatingChange(previousRating: Float, newRating: Float)
    }

    private val starCount = 5
    private val density = resources.displayMetrics.density
    private val starSize = 40 * density
    private val starGap = 8 * density
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0xFF, 0xB3, 0x00)
        style = Paint.Style.FILL
    }
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0xBD, 0xBD, 0xBD)
        style = Paint.Style.FILL
    }
    private val starPath = Path()

    private var rating = 0f
    private var ratingAtDown = 0f
    private var callback: RatingChangeCallback? = null

    fun setCallback(callback: RatingChangeCallback) {
        this.callback = callback
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The row is 5 stars of 40 dp and 4 gaps of 8 dp, 232 dp plus padding; resolveSize keeps
        // an exact size from the parent and limits this one to an at-most bound.
        val width = paddingLeft + paddingRight + (starCount * starSize + (starCount - 1) * starGap).toInt()
        val height = paddingTop + paddingBottom + starSize.toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until starCount) {
            val left = paddingLeft + i * (starSize + starGap)
            val top = paddingTop.toFloat()
            buildStar(left + starSize / 2, top + starSize / 2, starSize / 2)
            canvas.drawPath(starPath, emptyPaint)
            // The fraction of star i the rating covers: rating 3.5 gives 1 for stars 0 to 2, 0.5
            // for star 3 and 0 for star 4, which is then skipped.
            val filled = (rating - i).coerceIn(0f, 1f)
            if (filled > 0f) {
                canvas.save()
                // The clip keeps the left part of the star, filled times its width, so a half star
                // is amber on its left half.
                canvas.clipRect(left, top, left + starSize * filled, top + starSize)
                canvas.drawPath(starPath, fillPaint)
                canvas.restore()
            }
        }
    }

    private fun buildStar(cx: Float, cy: Float, radius: Float) {
        starPath.reset()
        for (k in 0 until 10) {
            // Ten points 36 degrees apart, alternating the outer radius and 0.45 of it for the
            // inner corners; starting at minus 90 degrees puts the first tip straight up.
            val r = if (k % 2 == 0) radius else radius * 0.45f
            val angle = Math.PI / 5 * k - Math.PI / 2
            val x = cx + (r * cos(angle)).toFloat()
            val y = cy + (r * sin(angle)).toFloat()
            if (k == 0) starPath.moveTo(x, y) else starPath.lineTo(x, y)
        }
        starPath.close()
    }

    /** The rating under x: half-star steps, from 0.5 to 5. */
    private fun ratingAt(x: Float): Float {
        // Each star spans its width plus the gap after it, 48 dp, so a touch in a gap counts
        // toward the star on its left.
        val stars = (x - paddingLeft) / (starSize + starGap)
        // Doubling, rounding up and halving gives half steps: 60 dp from the left edge is 1.25
        // stars, which becomes 1.5. A touch left of the row gives 0.5 and one past it 5, so a
        // touch never gives 0.
        return (ceil(stars * 2) / 2).coerceIn(0.5f, starCount.toFloat())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                ratingAtDown = rating
                rating = ratingAt(event.x)
                invalidate()
            }

            MotionEvent.ACTION_MOVE -> {
                rating = ratingAt(event.x)
                invalidate()
            }

            MotionEvent.ACTION_UP -> {
                rating = ratingAt(event.x)
                invalidate()
                // The callback runs even when the rating did not change; a cancelled gesture keeps
                // the rating from the last move and reports nothing.
                callback?.onRatingChange(ratingAtDown, rating)
            }
        }
        // Claims every event, including the down, so the moves and the lift of the same gesture
        // are delivered here.
        return true
    }
}
