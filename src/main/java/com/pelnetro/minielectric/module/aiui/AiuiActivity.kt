/*
 * Runs a voice and text assistant screen. An AIUIWrapper agent returns results to initAiui's
 * callback, which builds an answer (from the current vehicle's GPS data, from
 * InternalProtocolUtils.linkJump, or the agent's own text) and then shows and speaks it through
 * showMessage. The input bar, speaking panel and result panel are opened and closed in pairs, and
 * each pair records the open panel in mAiuiState (0 none, 1 input, 2 speaking, 3 result). A
 * separate mAiuiAnimState switches the avatar between two frame animations and decides which tip
 * views hideTipText and showTipText touch.
 */
package com.pelnetro.minielectric.module.aiui

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyDialogListener
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.utils.InternalProtocolUtils
import com.pelnetro.minielectric.widget.FrameAnimation
import com.pelnetro.minielectric.window.FloatWindow
import com.cyretor.aiui.AIUIDTO
import com.cyretor.aiui.AIUIImpl
import com.cyretor.aiui.AIUIWrapper
import com.cyretor.base.utils.KeyboardUtils
import com.cyretor.base.utils.LogUtils
import com.cyretor.base.utils.PermissionUtils
import com.cyretor.base.utils.ToastUtils
import com.cyretor.base.widget.StateButton

import kotlinx.android.synthetic.main.activity_aiui.*

class AiuiActivity : BaseActivity() {

    // One agent per activity, created with the activity as context and released in onDestroy.
    private val mAIUIWrapper = AIUIWrapper(this)
    private var mAiuiState: Int = 0
    private lateinit var mCloseAnim: TranslateAnimation
    private lateinit var mShowAnim: TranslateAnimation
    // 0 means the wave animation with rl_hint_list and tv_aiui_tip; 1 means the hi animation with
    // tv_aiui_tip2.
    private var mAiuiAnimState = 0
    private lateinit var mAiuiAnim: FrameAnimation
    // Scroll offset accumulated by autoScrollView's layout listener; it is reset to 0 whenever the
    // keyboard is judged hidden.
    private var scrollToPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiui)
        initAiui()
        initAnimation()
        initView()
        initEvent()
    }

    private fun initAiui() {
        mAIUIWrapper.initAIUIAgent(object : AIUIImpl {
            override fun onResult(result: AIUIDTO) {
                // The agent's own reply is the default; the branches below may overwrite it.
                var answer = result.answer.text
                if (result.data != null) {
                    // Only the first result's url is read.
                    val url = result.data.result[0].url
                    // Vehicle info queries are answered locally from the session data
                    if (url.startsWith("xdws://info?")) {
                        // The current vehicle's deviceType picks between GPS-based answers and the
                        // unsupported-vehicle message.
                        val bikeType = appSession.ebikeList[AppSessionUtils.CURRENT_CAR].deviceType

                        // A null or any nonzero type gets GPS figures. A url ending in none of the
                        // three suffixes keeps the agent's text.
                        if (null == bikeType || bikeType != 0) {
                            val gpsBikeInfoDTO = AppSessionUtils.gpsBikeInfo
                            if (url.endsWith("energy"))
                                answer = "当前电量剩余${gpsBikeInfoDTO.battery}%,预估里程为${gpsBikeInfoDTO.expect_mile}KM"
                            else if (url.endsWith("lastmileage"))
                                answer = "上次里程为${gpsBikeInfoDTO.last_mile}KM"
                            else if (url.endsWith("totalmileage"))
                                answer = "累积里程为${gpsBikeInfoDTO.total_mile}KM"
                        } else {
                            answer = "该功能仅支持高级备案车辆"
                        }
                    } else {
                        // An empty string from linkJump means the agent's answer is kept.
                        val resultAnswer = InternalProtocolUtils.linkJump(this@AiuiActivity, url)
                        if (resultAnswer != "") {
                            answer = resultAnswer
                        }
                    }
                }

                when {
                    // The open input or speaking panel is closed first, so showMessage can take
                    // over with state 3. States 0 and 3 need no closing.
                    mAiuiState == 1 -> closeInput()
                    mAiuiState == 2 -> closeSpeak()
                }
                showMessage(result.text, answer)
            }

            // Errors and record start/stop are only logged, so an open speaking panel stays open
            // after an error.
            override fun onError(errorInfo: String) {
                LogUtils.i("errorInfo = $errorInfo")
            }

            override fun onStartRecord() {
                LogUtils.i("onStartRecord")
            }

            override fun onStopRecord() {
                LogUtils.i("onStopRecord")
            }
        })
    }

    private fun initAnimation() {
        // Both slides are vertical by the view's own height: show moves from one height below to
        // in place, close moves from in place to one height below. A 400 px panel starts 400 px
        // lower.
        mShowAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF
                , 0F, Animation.RELATIVE_TO_SELF, 1F, Animation.RELATIVE_TO_SELF, 0F)
        mCloseAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF
                , 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1F)

        mShowAnim.duration = 500
        mCloseAnim.duration = 500
    }

    private fun initView() {
        rl_hint_list.layoutManager = LinearLayoutManager(this)
        // These phrases are matched by position in initEvent's click handler, so reordering one
        // list means reordering the other.
        rl_hint_list.adapter = AiuiAdapter(this, arrayListOf("打开设防",
                "关闭设防", "我要续费"))
        autoScrollView(cl_aiui, layout_input_bar)
        et_input_bar.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the send action is consumed. Empty text shows a toast and sends nothing,
                // and the field is not cleared after sending.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (et_input_bar.text.isEmpty()) {
                        ToastUtils.showShort("发送内容不能为空")
                    } else {
                        mAIUIWrapper.sendText(et_input_bar.text.toString())
                    }
                    return true
                }
                return false
            }
        })
        // Starts with the wave frames, which matches mAiuiAnimState 0.
        mAiuiAnim = FrameAnimation(iv_aiui, CommonUtils.getRes(this, R.array.aiui_wave), 80, true)

    }

    private fun initEvent() {
        rl_hint_list.addOnItemTouchListener(object : OnRecyclerItemClickListener(rl_hint_list) {
            override fun onItemClick(view: View?, position: Int) {
                // Each position sends the same phrase that AiuiAdapter displays at that index.
                when (position) {
                    0 -> {
                        mAIUIWrapper.sendText("打开设防");
                    }
                    1 -> {
                        mAIUIWrapper.sendText("关闭设防");
                    }
                    2 -> {
                        mAIUIWrapper.sendText("我要续费");
                    }
                }
            }
        })

        iv_aiui_keyboard.setOnClickListener {
            // The toggle follows the bar's visibility, not mAiuiState.
            if (layout_input_bar.visibility == View.VISIBLE) {
                closeInput()
            } else {
                openInput()
            }
        }

        iv_aiui_back.setOnClickListener {
            onBackPressed()
        }

        iv_input_back.setOnClickListener {
            closeInput()
        }

        iv_aiui_voice.setOnClickListener {
            openSpeak()
        }

        tv_speak_complete.setOnClickListener {
            closeSpeak()
        }

        iv_aiui_down.setOnClickListener {
            closeMessage()
        }

        iv_input_voice.setOnClickListener {
            openSpeak()
        }

        iv_aiui.setOnClickListener {
            // Avatar taps are ignored while any panel is open, so the tip views under a panel keep
            // their state.
            if (mAiuiState != 0) return@setOnClickListener
            if (mAiuiAnimState == 0) {
                mAiuiAnimState = 1
                mAiuiAnim.changeAnimation(CommonUtils.getRes(this, R.array.aiui_hi))
                iv_aiui_bg.setImageResource(R.drawable.icon_aiui_bg_active)
                rl_hint_list.visibility = View.GONE
                tv_aiui_tip.visibility = View.GONE
                tv_aiui_tip2.visibility = View.VISIBLE
            } else {
                mAiuiAnim.changeAnimation(CommonUtils.getRes(this, R.array.aiui_wave))
                mAiuiAnimState = 0
                iv_aiui_bg.setImageResource(R.drawable.icon_aiui_bg)
                rl_hint_list.visibility = View.VISIBLE
                tv_aiui_tip.visibility = View.VISIBLE
                tv_aiui_tip2.visibility = View.GONE
            }
        }
    }

    internal fun openSpeak() {
        // Nothing opens while the microphone permission is missing; checkRecordPermission prompts
        // for it and returns false.
        if (checkRecordPermission()) {
            rl_aiui_speak.startAnimation(mShowAnim)
            rl_aiui_speak.visibility = View.VISIBLE
            rl_aiui_result.visibility = View.INVISIBLE
            // closeInput resets the state to 0 and shows the tips; the lines after it set state 2
            // and hide the tips again.
            if (mAiuiState == 1) {
                closeInput()
            }
            mAiuiState = 2
            // The target is half the panel's height, so a 400 px panel gives 200, taking 1000 ms.
            cl_aiui.smoothScrollTo(0, rl_aiui_speak.height / 2, 1_000)
            mAIUIWrapper.startRecordAudio()
            hideTipText()
        }
    }

    // The result panel that openSpeak made INVISIBLE is not restored here.
    internal fun closeSpeak() {
        rl_aiui_speak.startAnimation(mCloseAnim)
        rl_aiui_speak.visibility = View.INVISIBLE
        mAiuiState = 0
        // Reverses openSpeak's scroll: a 400 px panel gives (200, -200).
        cl_aiui.smoothScrollTo(rl_aiui_speak.height / 2, -rl_aiui_speak.height / 2, 1_000)
        mAIUIWrapper.stopRecordAudio()
        showTipText()
    }

    internal fun openInput() {
        layout_input_bar.visibility = View.VISIBLE
        et_input_bar.requestFocus()
        // Focus is requested first so the keyboard attaches to et_input_bar.
        KeyboardUtils.showSoftInput(et_input_bar)
        rl_aiui_bottom.visibility = View.INVISIBLE
        mAiuiState = 1

        // The result panel is made GONE here, while openSpeak only makes it INVISIBLE.
        rl_aiui_result.visibility = View.GONE
        hideTipText()
    }

    internal fun closeInput() {
        layout_input_bar.visibility = View.GONE
        rl_aiui_bottom.visibility = View.VISIBLE
        KeyboardUtils.hideSoftInput(et_input_bar)
        // The bottom bar's background is reset to transparent on every close.
        rl_aiui_bottom.setBackgroundColor(resources.getColor(R.color.transparent))
        mAiuiState = 0
        showTipText()
    }

    private fun showMessage(problem: String?, answer: String) {
        // Kotlin's toByteArray encodes the answer as UTF-8 for speech output.
        mAIUIWrapper.startTTS(answer.toByteArray())
        layout_input_bar.visibility = View.GONE
        rl_aiui_result.startAnimation(mShowAnim)
        rl_aiui_result.visibility = View.VISIBLE
        tv_aiui_problem.text = problem ?: ""
        tv_aiui_result.text = answer
        cl_aiui.smoothScrollTo(0, rl_aiui_result.height / 2, 1_000)
        // With state 3, onResume's scrollLayout restores this position, and avatar taps are
        // ignored until closeMessage.
        mAiuiState = 3
        hideTipText()
    }

    internal fun closeMessage() {
        rl_aiui_result.startAnimation(mCloseAnim)
        rl_aiui_result.visibility = View.GONE
        cl_aiui.smoothScrollTo(rl_aiui_result.height / 2, -rl_aiui_result.height / 2, 1_000)
        mAiuiState = 0
        showTipText()
    }

    // shouldShowRequestPermissionRationale is an API 23 call. When it returns false, which Android
    // also does before the first request, a dialog points to the app settings; otherwise the
    // permission is requested with code 201.
    @TargetApi(Build.VERSION_CODES.M)
    private fun checkRecordPermission(): Boolean {
        if (!PermissionUtils.isRECORD_AUDIO()) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                StyledDialog.buildMdAlert("温馨提示", "麦克风不可用，请在系统“设置”的权限管理中，允许“小电卫士”访问麦克风", object : MyDialogListener() {
                    override fun onFirst() {
                        // Opens the app settings with code 202. onActivityResult only logs, so the
                        // user must tap the voice button again.
                        PermissionUtils.getAppDetailSettingIntent(this@AiuiActivity, 202)
                    }

                    override fun onSecond() {
                    }
                }).show()
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 201)
            }
            // Whenever the permission is missing the result is false, whichever prompt was shown.
            return false
        } else {
            return true
        }
    }

    // Keeps scrollToView above the soft keyboard by scrolling root while the keyboard is shown
    private fun autoScrollView(root: View, scrollToView: View) {
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            root.getWindowVisibleDisplayFrame(rect)
            // The keyboard counts as shown when the visible frame ends more than 150 px above the
            // root view's bottom.
            if (root.rootView.height - rect.bottom > 150) {
                val location = IntArray(2)
                scrollToView.getLocationInWindow(location)
                // Measures how far scrollToView's bottom lies below the visible frame. A bottom at
                // 1500 with the frame ending at 1200 adds 300, and once scrolled the next pass
                // adds 0.
                val scollDis = location[1] + scrollToView.height - rect.bottom

                scrollToPosition += scollDis
            } else {
                scrollToPosition = 0
            }
            // Applied on every layout pass, including passes where the offset did not change.
            root.scrollTo(0, scrollToPosition)
        }
    }

    // Restores the per-state layout after onResume: it reopens the keyboard for input, and
    // re-scrolls for the speaking or result panel.
    private fun scrollLayout() {
        when (mAiuiState) {
            1 -> {
                KeyboardUtils.showSoftInput(et_input_bar)
            }
            2 -> {
                cl_aiui.smoothScrollTo(0, rl_aiui_speak.height / 2, 1_000)
            }
            3 -> {
                cl_aiui.smoothScrollTo(0, rl_aiui_result.height / 2, 1_000)
            }
        }
    }

    // Which tip views are hidden depends on the avatar mode, so both modes stay consistent with
    // the avatar tap handler.
    private fun hideTipText() {
        if (mAiuiAnimState == 0) {
            tv_aiui_tip.visibility = View.GONE
            rl_hint_list.visibility = View.GONE
        } else {
            tv_aiui_tip2.visibility = View.GONE
        }
    }

    private fun showTipText() {
        if (mAiuiAnimState == 0) {
            tv_aiui_tip.visibility = View.VISIBLE
            rl_hint_list.visibility = View.VISIBLE
        } else {
            tv_aiui_tip2.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is false and the window hidden while this screen is in the foreground; onPause
        // only sets the flag back and does not show the window.
        FloatWindow.FLOAT_WINDOW_ISSHOW = false
        FloatWindow.getInstance().hideWindow()
        scrollLayout()
        // The frame animation paused in onPause restarts on each resume.
        mAiuiAnim.restartAnimation()
    }

    override fun onPause() {
        super.onPause()
        FloatWindow.FLOAT_WINDOW_ISSHOW = true
        mAiuiAnim.pauseAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The agent is released here and must not be used after this.
        mAIUIWrapper.destroyAgent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.i("requestCode = $requestCode")

    }

    // Binds each hint phrase into the sb_text StateButton of item_aiui_list.
    class AiuiAdapter(context: Context, data: List<String>) : CommonAdapter<String>(context, data) {
        override fun convert(holder: CommonViewHolder, data: String, position: Int) {
            val sb_text = holder.getView<StateButton>(R.id.sb_text)
            sb_text.text = data
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_aiui_list
        }
    }

}
