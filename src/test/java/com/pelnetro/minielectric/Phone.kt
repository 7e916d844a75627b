package com.pelnetro.minielectric

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelnetro.minielectric.module.MainActivity
import com.pelnetro.minielectric.module.login.LoginActivity
import com.pelnetro.minielectric.module.login.RegisterActivity
import com.pelnetro.minielectric.server.Backend
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** What a phone does for the app under Robolectric: runs its looper, starts the activities it asks for, types and taps. */
object Phone {
    val app get() = RuntimeEnvironment.getApplication()

    fun startBackend() {
        Backend.start(app.getString(R.string.service_url))
        // Each test starts from an empty backend.
        Backend.reset()
    }

    /** What the backend stand-in holds now in its collection [name] (e.g. "bikes", "feedback"). */
    fun stored(name: String): List<JsonObject> {
        // The backend's state is read through its own save format, by way of a temporary file.
        val file = File.createTempFile("backend", ".json")
        Backend.save(file.path)
        val db = JsonParser().parse(file.readText()).asJsonObject["db"].asJsonObject
        file.delete()
        // An unknown collection name throws here.
        return db[name].asJsonArray.map { it.asJsonObject }
    }

    /** Runs the main looper, letting network threads answer, until [done] holds. */
    fun waitFor(what: String = "condition", timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs all due main-looper work, including callbacks that network threads posted.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The timeout is real time, not app time.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // The real sleep gives background threads time to post their results.
            Thread.sleep(20)
        }
    }

    /** Lets [ms] of the app's clock pass (posted and delayed work runs). */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The next activity the app asked to start, waited for. */
    fun nextStarted(timeoutMs: Long = 10_000): Intent {
        var next: Intent? = null
        // Consumes the intent, so each started activity is returned only once.
        waitFor("an activity to start", timeoutMs) { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        // Built through create, start, resume and visible, as when the phone opens it.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Starts the activity the app asked for next, checking that it is [cls]. */
    fun <T : Activity> follow(cls: Class<T>, timeoutMs: Long = 10_000): T {
        val intent = nextStarted(timeoutMs)
        check(intent.component?.className == cls.name) { "expected ${cls.simpleName}, app started ${intent.component?.className}" }
        return launch(intent)
    }

    /** Logs [phone] in through the login screen (agreeing to the privacy notice if shown), as a user does, and
     *  opens the main tabs. */
    fun logIn(phone: String = "13800000001", password: String = "123456", login: LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()): MainActivity {
        // Agreed only if a showing dialog has that button. Otherwise this is skipped.
        dialog()?.findViewById<View>(R.id.protocol_tv_agree)?.performClick()
        type(login, "login_et_name", phone)
        type(login, "login_et_pw", password)
        // The agreement box is ticked before login is tapped.
        tap(login, "cb_service_agreement")
        tap(login, "login_btn")
        return follow(MainActivity::class.java)
    }

    /** The user takes or picks a picture (120x80) for the screen [opener] asked for one: the camera writes it to
     *  its output path, the picker hands back the picked file. */
    fun pickPicture(opener: Activity) {
        val ask = nextStarted()
        // A camera request carries outputFilePath. A picker request doesn't, and gets the file
        // back as the result's data instead.
        val out = ask.getStringExtra("outputFilePath")
        val file = File(out ?: File(app.cacheDir, "picked${System.nanoTime()}.png").path).apply { parentFile!!.mkdirs() }
        // A plain 120x80 PNG, whose width lets showsPicked recognise it.
        ImageIO.write(BufferedImage(PICKED_WIDTH, 80, BufferedImage.TYPE_INT_RGB), "png", file)
        shadowOf(opener).receiveResult(ask, Activity.RESULT_OK, if (out != null) ask else Intent().setData(Uri.fromFile(file)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What the phone's camera does for the preview on the SurfaceView [name]: the surface appears and a frame
     *  reaches the preview callback. */
    fun cameraFrame(activity: Activity, name: String = "surface_view") {
        val holder = shadowOf(find(activity, name) as SurfaceView).fakeSurfaceHolder
        // Iterates over a copy so callbacks may add or remove themselves while being called.
        for (callback in holder.callbacks.toList()) {
            callback.surfaceCreated(holder)
            (callback as? Camera.PreviewCallback)?.onPreviewFrame(ByteArray(0), null)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** [root] and every view inside it, in order. */
    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** Logs in, closes the home tab's pop-up ad and opens the entry [name] of the 我的 tab, which starts [cls]. */
    fun <T : Activity> fromMe(name: String, cls: Class<T>): T {
        val main = logInPastAd()
        tap(main, "tab_me")
        tap(main, name)
        return follow(cls)
    }

    /** Logs in, closes the home tab's pop-up ad and opens item [position] of the 服务 tab's grid, which starts [cls]. */
    fun <T : Activity> fromService(position: Int, cls: Class<T>): T {
        val main = logInPastAd()
        tap(main, "tab_service")
        // The grid fills once its data loads, so this waits until item position exists.
        waitFor("the service grid") { (find(main, "auto_flow_service") as ViewGroup).childCount > position }
        (find(main, "auto_flow_service") as ViewGroup).getChildAt(position).performClick()
        return follow(cls)
    }

    private fun logInPastAd(): MainActivity {
        val main = logIn()
        // find looks in the showing dialog first, so the tap below reaches the ad's close button.
        waitFor("the home ad") { dialog()?.findViewById<View>(R.id.iv_index_ad_close) != null }
        tap(main, "iv_index_ad_close")
        return main
    }

    /** Taps [button] on the payment screen [pay] (WeChat, the default, is asked) and comes back to it after [meanwhile]. */
    fun payAndReturn(pay: ActivityController<out Activity>, button: String, meanwhile: () -> Unit = {}) {
        tap(pay.get(), button)
        waitFor("the payment request") { dialog() == null }
        meanwhile()
        // Pausing and resuming stands for the user coming back from the payment app.
        pay.pause().resume()
    }

    /**
     * Only the newest dialog counts, and only while it shows. An older dialog still showing is
     * ignored.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The view with id [name] in a showing dialog, newest first, once one shows it. */
    fun inDialog(name: String): View {
        val id = id(name)
        var view: View? = null
        // Searches every showing dialog, newest first, so a view in a dialog under another is
        // still found.
        waitFor("a dialog with $name") { view = ShadowDialog.getShownDialogs().reversed().filter { it.isShowing }.firstNotNullOfOrNull { it.findViewById<View>(id) }; view != null }
        return view!!
    }

    /** The view with id [name] in the showing dialog, else in [activity]. */
    fun find(activity: Activity, name: String): View {
        val id = id(name)
        // When a dialog shows, it is searched before the activity.
        return dialog()?.findViewById(id) ?: activity.findViewById(id) ?: error("no view $name")
    }

    fun tap(activity: Activity, name: String) {
        find(activity, name).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Whether [image] shows a picture as pickPicture makes it (once the app has taken it on), [width] wide
     *  where the picker cut it. */
    fun showsPicked(image: ImageView, width: Int = PICKED_WIDTH) = (image.drawable as? BitmapDrawable)?.bitmap?.width == width

    private const val PICKED_WIDTH = 120

    /** The phone brings [activity] to the front again, as when the screens above it have closed. */
    fun backTo(activity: Activity) {
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps item [position] of [list] with a touch, the way the app's OnRecyclerItemClickListener listens. */
    fun tapItem(list: RecyclerView, position: Int) {
        waitFor("item $position of the list") { (list.layoutManager?.findViewByPosition(position)?.height ?: 0) > 0 }
        advance(ViewConfiguration.getDoubleTapTimeout() + 1L) // a tap of its own, not the second of a double tap
        val item = list.layoutManager.findViewByPosition(position)!!
        // The item's centre in the list's coordinates, corrected for the list's own scroll.
        val x = item.left + item.width / 2f - list.scrollX
        val y = item.top + item.height / 2f - list.scrollY
        val t = SystemClock.uptimeMillis()
        // Up comes 50 ms after down: a short tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the view [name] inside item [position] of [list]. */
    fun tapIn(list: RecyclerView, position: Int, name: String) {
        waitFor("item $position of the list") { list.layoutManager.findViewByPosition(position) != null }
        list.layoutManager.findViewByPosition(position)!!.findViewById<View>(id(name)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of item [position] of [list], or none while it is not laid out. */
    fun itemTexts(list: RecyclerView, position: Int) = list.layoutManager.findViewByPosition(position)?.let { texts(it) } ?: emptyList()

    /** The view with id [name] that the user sees, where the pages of a pager each hold one. */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> shown(activity: Activity, name: String): T {
        // Hidden views and everything under them are skipped, so only the visible pager page can
        // match.
        fun walk(v: View): View? = if (!v.isShown) null else if (v.id == id(name)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { walk(g.getChildAt(it)) }.firstOrNull() }
        var found: View? = null
        waitFor("a shown $name") { found = walk(activity.window.decorView); found != null }
        return found as T
    }

    /**
     * Returns 0 when no id has that name, and then no view is found.
     */
    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    /** Taps the shown view with the text [text], or the clickable view that holds it (e.g. a grid item). */
    fun tapText(activity: Activity, text: String) {
        fun shows(v: View): View? = if (!v.isShown) null
            else if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { shows(g.getChildAt(it)) }.firstOrNull() }
        // When a dialog shows, only the dialog is searched.
        var view = shows(dialog()?.window?.decorView ?: activity.window.decorView) ?: error("no view shows $text")
        // Climbs to the nearest clickable ancestor, e.g. the grid cell that holds the label.
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Registers [phone] through RegisterActivity with the SMS code the backend sent, and returns the main tabs it opens. */
    fun register(phone: String, password: String): MainActivity {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        type(register, "register_et_phone", phone)
        tap(register, "tv_get_verification")
        // The code is read from the backend once it has sent one to this number.
        waitFor("the SMS code") { Backend.smsCode(phone) != null }
        type(register, "register_et_verification", Backend.smsCode(phone)!!)
        type(register, "register_et_pw", password)
        tap(register, "zc_cb_service_agreement")
        tap(register, "register_btn")
        return follow(MainActivity::class.java)
    }

    /** Hands the result of [launched], an activity [opener] started for a result, back to [opener]. */
    fun handBack(opener: Activity, launched: Activity) {
        // Gives the opener the result the launched activity set, as when it finishes.
        shadowOf(opener).receiveResult(launched.intent, shadowOf(launched).resultCode, shadowOf(launched).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types [text] into the view [name], or into the first text box inside it. */
    fun type(activity: Activity, name: String, text: String) {
        val view = find(activity, name)
        (if (view is EditText) view else firstEdit(view) ?: error("no text box in $name")).setText(text)
    }

    private fun firstEdit(v: View): EditText? = when (v) {
        is EditText -> v
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { firstEdit(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /** The texts a user sees on [root], in order. */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // Hidden views and their children are left out.
            if (!v.isShown) return
            // Blank text falls back to the hint, so empty fields still show what they ask for.
            if (v is TextView) (v.text?.toString()?.takeIf { it.isNotBlank() } ?: v.hint?.toString())?.let { out += it.trim() }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun screenTexts(activity: Activity) = texts(dialog()?.window?.decorView ?: activity.window.decorView)
}
