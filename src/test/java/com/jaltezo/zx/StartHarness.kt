/*
 * Runs under JUnit to reproduce the app's start: it builds the activity named by the package's
 * launch intent and lets the main looper finish the startup work. It collects the activity window
 * and every dialog still showing as roots, then prints their visible texts. It draws the roots in
 * order onto one 480×800 white bitmap, dimming the screen under each dialog and centring the
 * dialog.
 */
package com.jaltezo.zx

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Not a test: the start command. It plays the host's part only: it creates the launcher activity
 * the manifest names, as a launcher would, then prints the texts on the first screen and saves
 * it as target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartHarness {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // The run fails here if the manifest declares no launcher activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        // Idling runs the work posted during startup, so dialogs shown after onCreate are captured
        // too.
        shadowOf(Looper.getMainLooper()).idle()

        val roots = mutableListOf(activity.window.decorView)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { roots.add(it.window!!.decorView) }
        println("First screen of ${type.simpleName}:")
        roots.forEach { printTexts(it) }

        val width = 480
        val height = 800
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        for ((i, root) in roots.withIndex()) {
            // The window, root 0, is measured at exactly 480×800. Each dialog is measured AT_MOST
            // the same size, so it wraps its content without exceeding the screen.
            val w = if (i == 0) width else View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
            val h = if (i == 0) height else View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
            root.measure(if (i == 0) View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY) else w,
                if (i == 0) View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY) else h)
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
            if (i > 0) {
                // 0x66000000 is black at alpha 0x66 (102 of 255, about 40%), dimming everything
                // drawn so far behind the dialog.
                canvas.drawColor(0x66000000)
            }
            canvas.save()
            // The window is drawn at the origin. A dialog is centred: one of 400×300 is offset by
            // ((480 - 400) / 2, (800 - 300) / 2) = (40, 250).
            canvas.translate((width - root.measuredWidth) / 2f, (height - root.measuredHeight) / 2f * (if (i == 0) 0 else 1))
            root.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screenshots/start.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
    }

    /**
     * Depth-first; a hidden view skips its whole subtree, and buttons print too because Button is
     * a TextView.
     */
    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) {
            return
        }
        if (view is TextView && view.text.isNotEmpty()) {
            println("  " + view.text)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                printTexts(view.getChildAt(i))
            }
        }
    }
}
