package com.pelnetro.minielectric

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.pelnetro.minielectric.module.MainActivity
import com.pelnetro.minielectric.module.login.LoginActivity
import com.pelnetro.minielectric.server.Backend
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** What a phone does for the app under Robolectric: runs its looper, starts the activities it asks for, types and taps. */
object Phone {
    val app get() = RuntimeEnvironment.getApplication()

    fun startBackend() {
        Backend.start(app.getString(R.string.service_url))
        Backend.reset()
    }

    /** Runs the main looper, letting network threads answer, until [done] holds. */
    fun waitFor(what: String = "condition", timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Lets [ms] of the app's clock pass (posted and delayed work runs). */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The next activity the app asked to start, waited for. */
    fun nextStarted(timeoutMs: Long = 10_000): Intent {
        var next: Intent? = null
        waitFor("an activity to start", timeoutMs) { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Starts the activity the app asked for next, checking that it is [cls]. */
    fun <T : Activity> follow(cls: Class<T>, timeoutMs: Long = 10_000): T {
        val intent = nextStarted(timeoutMs)
        check(intent.component?.className == cls.name) { "expected ${cls.simpleName}, app started ${intent.component?.className}" }
        return launch(intent)
    }

    /** Logs in (13800000001) on the login screen as a user does, opens the main tabs it starts and closes the home tab's pop-up ad. */
    fun logIn(): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tap(login, "protocol_tv_agree")
        type(login, "login_et_name", "13800000001")
        type(login, "login_et_pw", "123456")
        tap(login, "cb_service_agreement")
        tap(login, "login_btn")
        val main = follow(MainActivity::class.java)
        waitFor("the home ad") { dialog()?.findViewById<View>(R.id.iv_index_ad_close) != null }
        tap(main, "iv_index_ad_close")
        return main
    }

    /** Logs in and opens the entry [name] of the 我的 tab, which starts [cls]. */
    fun <T : Activity> fromMe(name: String, cls: Class<T>): T {
        val main = logIn()
        tap(main, "tab_me")
        tap(main, name)
        return follow(cls)
    }

    /** Logs in and opens item [position] of the 服务 tab's grid, which starts [cls]. */
    fun <T : Activity> fromService(position: Int, cls: Class<T>): T {
        val main = logIn()
        tap(main, "tab_service")
        waitFor("the service grid") { (find(main, "auto_flow_service") as ViewGroup).childCount > position }
        (find(main, "auto_flow_service") as ViewGroup).getChildAt(position).performClick()
        return follow(cls)
    }

    /** Taps [button] on the payment screen [pay] (WeChat, the default, is asked) and comes back to it after [meanwhile]. */
    fun payAndReturn(pay: ActivityController<out Activity>, button: String, meanwhile: () -> Unit = {}) {
        tap(pay.get(), button)
        waitFor("the payment request") { dialog() == null }
        meanwhile()
        pay.pause().resume()
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The view with id [name] in the showing dialog, else in [activity]. */
    fun find(activity: Activity, name: String): View {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        return dialog()?.findViewById(id) ?: activity.findViewById(id) ?: error("no view $name")
    }

    fun tap(activity: Activity, name: String) {
        find(activity, name).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps item [position] of [list] with a touch, the way the app's OnRecyclerItemClickListener listens. */
    fun tapItem(list: RecyclerView, position: Int) {
        waitFor("item $position of the list") { (list.layoutManager?.findViewByPosition(position)?.height ?: 0) > 0 }
        val item = list.layoutManager.findViewByPosition(position)!!
        val x = item.left + item.width / 2f - list.scrollX
        val y = item.top + item.height / 2f - list.scrollY
        val t = SystemClock.uptimeMillis()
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
        fun walk(v: View): View? = if (!v.isShown) null else if (v.id == id(name)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { walk(g.getChildAt(it)) }.firstOrNull() }
        var found: View? = null
        waitFor("a shown $name") { found = walk(activity.window.decorView); found != null }
        return found as T
    }

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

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
            if (!v.isShown) return
            if (v is TextView) (v.text?.toString()?.takeIf { it.isNotBlank() } ?: v.hint?.toString())?.let { out += it.trim() }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun screenTexts(activity: Activity) = texts(dialog()?.window?.decorView ?: activity.window.decorView)
}
