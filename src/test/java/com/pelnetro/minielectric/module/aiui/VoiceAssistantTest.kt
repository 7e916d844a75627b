/*
 * Opens the voice assistant screen after logging in and checks its two paths. A tapped hint runs a
 * bike command that changes the backend's data, and typed text the assistant cannot match is
 * quoted back in a fallback answer.
 */
package com.pelnetro.minielectric.module.aiui

import android.support.v7.widget.RecyclerView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoiceAssistantTest {
    @Before fun backend() = Phone.startBackend()

    /**
     * Reads bike B1's stored GPS record from the backend on each call, so every read sees the
     * is_defence flag as the latest command left it.
     */
    private fun gps() = Phone.stored("bikes").first { it["id"].asString == "B1" }["_gps"].asJsonObject

    @Test fun aHintUnfortifiesTheBikeAndUnknownTextIsAnswered() {
        Phone.logIn()
        val aiui = Robolectric.buildActivity(AiuiActivity::class.java).setup().get()
        val answer = aiui.findViewById<TextView>(R.id.tv_aiui_result)
        assertEquals(1, gps()["is_defence"].asInt)
        // Hint 1 unfortifies the bike. The flag must drop from 1 to 0 before the spoken answer is
        // checked.
        Phone.tapItem(aiui.findViewById<RecyclerView>(R.id.rl_hint_list), 1)
        Phone.waitFor("the bike unfortified") { gps()["is_defence"].asInt == 0 }
        assertEquals("好的，正在为您撤防", answer.text.toString())

        val input = aiui.findViewById<EditText>(R.id.et_input_bar)
        input.setText("今天天气怎么样")
        // IME_ACTION_SEND submits the text as the keyboard's send key would. The wait ends once
        // the answer quotes the input.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        Phone.waitFor("the answer") { answer.text.contains("今天天气怎么样") }
        assertEquals("抱歉，我还不明白“今天天气怎么样”是什么意思", answer.text.toString())
    }
}
