/*
 * Robolectric entry that drives the app from its launcher and carries state across runs.
 * Preferences are copied between the app's SharedPreferences and plain Properties files, each
 * value tagged with a one-letter type prefix. run fixes the order: backend state and preferences
 * are restored first, then the launcher activity is built and settled, then optional typing and
 * taps are applied, and finally preferences and backend state are written back. The top field
 * holds the latest shown activity, which typing and tapping are aimed at, and shot numbers the
 * screenshots in the order taken.
 */
package com.pelnetro.minielectric

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.pelnetro.minielectric.server.Backend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Properties

/**
 * The README's start command (not a test): starts the backend stand-in, then the app from its launcher
 * the way a phone would, follows every screen the app opens, saves a screenshot of each to
 * target/screens/ and prints its texts. The phone's storage (the app's preferences) is kept in
 * target/phone/ between runs, and so is the backend's state. A user's input can be given:
 * -Dtype=viewId=text,... (typed first) and -Dtap=viewId,... (tapped in order).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val storage = File("target/phone")
    /**
     * Numbers screenshot names so the files sort in the order screens were shown, as in 01-…,
     * 02-….
     */
    private var shot = 0
    /**
     * The activity most recently shown; typing and taps go to it, and settle replaces it whenever
     * the app opens a new screen.
     */
    private var top: Activity? = null

    @Test
    fun run() {
        Backend.start(Phone.app.getString(R.string.service_url))
        Backend.load("target/phone/backend.json")
        // Preferences are written before the launcher activity is built, so its first read already
        // sees them.
        restoreStorage()
        // Old screenshots are deleted so the folder only holds this run's screens.
        File("target/screens").deleteRecursively()
        val launcher = Phone.app.packageManager.getLaunchIntentForPackage(Phone.app.packageName)!!
        // setup takes the launcher activity through create, start and resume before it is shown.
        show(Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get())
        settle()
        System.getProperty("type")?.split(',')?.filter { it.isNotBlank() }?.forEach {
            // Splits on the first '=' only, so the typed text may itself contain '='.
            val (id, text) = it.split('=', limit = 2)
            // All typing goes to the same screen and happens before any tap, with no settle in
            // between.
            Phone.type(top!!, id, text)
        }
        System.getProperty("tap")?.split(',')?.filter { it.isNotBlank() }?.forEach {
            // Each tap is followed by settle, so any screen it opens is shown before the next tap,
            // and the current top is shot again.
            Phone.tap(top!!, it)
            settle()
            show(top!!, "after tapping $it")
        }
        saveStorage()
        Backend.save("target/phone/backend.json")
    }

    /** Lets the app run for a few seconds of its clock, opening each screen it starts. */
    private fun settle() {
        // Forty rounds of 100 ms on the app's clock make about 4 s of app time; the real 50 ms
        // sleeps give background threads time to answer.
        repeat(40) {
            Phone.advance(100)
            Thread.sleep(50)
            // Takes at most one started activity per round; an empty queue just ends that round.
            val next = shadowOf(Phone.app).nextStartedActivity ?: return@repeat
            // Intents without a component cannot be built into an activity here, so they are only
            // logged.
            if (next.component != null) {
                // A screen that fails to build is logged and skipped instead of ending the run.
                runCatching { show(Phone.launch(next)) }.onFailure { println("could not open ${next.component?.className}: $it") }
            } else println("app asked for ${next.action} ${next.data ?: ""}")
        }
    }

    private fun show(activity: Activity, note: String = "") {
        top = activity
        // With an always-true condition this runs the main looper once, so posted work finishes
        // before the screenshot.
        Phone.waitFor(timeoutMs = 3_000) { true }
        val name = "%02d-%s".format(++shot, activity.javaClass.simpleName)
        shoot(activity.window.decorView, name)
        // A showing dialog has its own window, so it is shot separately.
        Phone.dialog()?.let { shoot(it.window!!.decorView, "$name-dialog") }
        println("== $name $note\n" + Phone.screenTexts(activity).joinToString(" | "))
    }

    private fun shoot(root: View, name: String) {
        // Views not yet laid out have no size and are skipped.
        if (root.width == 0 || root.height == 0) return
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        File("target/screens/$name.png").apply { parentFile!!.mkdirs() }.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun restoreStorage() {
        // Only files without an extension are read, so backend.json in the same folder is not
        // mistaken for preferences.
        storage.listFiles { f -> f.extension.isEmpty() }?.forEach { file ->
            val saved = Properties().apply { file.inputStream().use { load(it) } }
            val edit = Phone.app.getSharedPreferences(file.name, 0).edit()
            saved.stringPropertyNames().forEach { key ->
                val (kind, value) = saved.getProperty(key).split(':', limit = 2)
                when (kind) {
                    "b" -> edit.putBoolean(key, value.toBoolean())
                    "i" -> edit.putInt(key, value.toInt())
                    "l" -> edit.putLong(key, value.toLong())
                    "f" -> edit.putFloat(key, value.toFloat())
                    else -> edit.putString(key, value)
                }
            }
            // commit writes synchronously, so the values are in place before the app starts.
            edit.commit()
        }
    }

    private fun saveStorage() {
        // Android's QueuedWork.waitToFinish flushes pending apply() writes, so the preference
        // files listed next are complete.
        Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null)
        storage.mkdirs()
        // Each XML file in shared_prefs names one preferences store; its values are read back
        // through the API and saved in the tagged form restoreStorage expects.
        File(Phone.app.dataDir, "shared_prefs").listFiles()?.forEach { file ->
            val name = file.name.removeSuffix(".xml")
            val out = Properties()
            Phone.app.getSharedPreferences(name, 0).all.forEach { (key, value) ->
                out[key] = when (value) {
                    is Boolean -> "b:$value"; is Int -> "i:$value"; is Long -> "l:$value"; is Float -> "f:$value"
                    else -> "s:$value"
                }
            }
            File(storage, name).outputStream().use { out.store(it, null) }
        }
    }
}
