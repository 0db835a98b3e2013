package com.dorvafen.norwegian.keyboard

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// Runs what the main thread has been handed.
fun idle() = shadowOf(Looper.getMainLooper()).idle()

// A finger down at (x, y) in the view's coordinates; returns the down time for the matching up.
fun down(view: View, x: Float, y: Float): Long {
    val time = SystemClock.uptimeMillis()
    // Down and up share this down time, which ties them into one gesture.
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    return time
}

fun up(view: View, x: Float, y: Float, downTime: Long) {
    view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
    // Runs what the touch queued, such as a click performed after the up.
    idle()
}

fun tap(view: View, x: Float, y: Float) = up(view, x, y, down(view, x, y))

// Keeps the finger down for a second before lifting it.
fun hold(view: View, x: Float, y: Float) {
    val downTime = down(view, x, y)
    // Moves the main looper's clock a full second, past the long press timeout, so the long press
    // fires before the up.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    up(view, x, y, downTime)
}

// Presses a button of the dialog on screen.
fun pressDialogButton(which: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    idle()
}
