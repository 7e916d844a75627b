/*
 * Runs the vehicle transfer screen, where the user enters the receiving person's name, face
 * verification, phone and SMS code, and picks one of their own e-bikes before moving on. The face
 * verification state is kept only as the "已验证" text on the row, which the broadcast receiver sets
 * and both the click handler and validateTransferUser read. A successful sendValidateCode call
 * starts a 60-second countdown, and isDownTimer tells the phone watcher not to re-enable the code
 * button during it. When every field passes, validateTransferUser posts the collected
 * TransferInfoParams, and a true reply forwards them to InitiateTransferActivity2.
 */
package com.pelnetro.minielectric.module.transfer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.text.Editable
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.config.Constants
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.params.LoginParams
import com.pelnetro.minielectric.entity.params.TransferInfoParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.me.verified.FaceDetectExpActivity
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.utils.ValidUtils
import com.cyretor.base.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_initiate_transfer.*

/**
 * Desc         :车辆过户
 */
class InitiateTransferActivity : BaseActivity() {

    // True from a successful code send until the countdown's onFinish, so phone edits during the
    // countdown cannot re-enable the code button.
    var isDownTimer = false

    private lateinit var mAdapter: InitiateTransferAdapter
    // Holds only the session e-bikes whose recordStatus is 1, and is the same list the adapter
    // shows, so adapter positions index it directly.
    private var mEbikeList: MutableList<EbikeInfoDTO> = mutableListOf()

    // A face verification broadcast marks the row as verified by setting its text, and that text
    // is the only record of the result.
    private val mRefreshFaceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            cil_face_verification.setRightTextColor(resources.getColor(R.color.brandColor))
            cil_face_verification.setRightText("已验证")
        }
    }

    private val mPhoneChangedListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        // The code button is enabled only when no countdown is running and the phone passes
        // ValidUtils.isPhoneValid, and this is re-checked on every edit.
        override fun afterTextChanged(s: Editable) {
            btn_verification_code.isEnabled =
                    !isDownTimer && ValidUtils.isPhoneValid(cil_phone.rightEditText)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initiate_transfer)
        initTitleBar(R.id.title).btnRight.setOnClickListener {
            jumpToActivity(TransferRecordActivity::class.java)
        }
        initView()
        initCarList()
        // Only senders holding Constants.BROADCAST_PERMISSION can deliver this action, and
        // onDestroy unregisters the receiver.
        registerReceiver(mRefreshFaceReceiver, IntentFilter("ACTION_FACE_VERIFICATION"), Constants.BROADCAST_PERMISSION, null)
    }

    private fun initView() {
        cil_face_verification.setOnClickListener {
            // 已经验证过就不用再次进行人脸识别了
            if (cil_face_verification.rightText != "已验证") {
                jumpToActivity(FaceDetectExpActivity::class.java)
            }
        }

        cil_phone.rightEdit.addTextChangedListener(mPhoneChangedListener)
        btn_verification_code.setOnClickListener {
            getRemoteVerifyCode()
        }

        btn_next_step.setOnClickListener {
            validateTransferUser()
        }
    }

    /**
     *
     * @Description:校验过户用户
     */
    internal fun validateTransferUser() {
        // The checks run in a fixed order and only the first failure is shown; for example, a
        // filled name with face verification not done shows the face prompt even if the phone is
        // also empty.
        if (cil_name.rightEditText.isEmpty()) {
            ToastUtils.showShort(R.string.enter_name_hint)
        } else if (cil_face_verification.rightText != "已验证") {
            ToastUtils.showShort("请进行人脸验证")
        } else if (cil_phone.rightEditText.isEmpty()) {
            ToastUtils.showShort(R.string.enter_phone_hint)
        } else if (cil_verification_code.rightEditText.isEmpty()) {
            ToastUtils.showShort(R.string.enter_verification_code_hint)
        } else if (mAdapter.selectedPos == -1) {
            ToastUtils.showShort("请选择过户车辆")
        } else {
            val params = TransferInfoParams()
            params.realname = cil_name.rightEditText
            params.transferUserPhone = cil_phone.rightEditText
            params.validateCode = cil_verification_code.rightEditText
            // selectedPos is known to be at least 0 here, because a value of -1 was rejected
            // above, and it indexes the filtered mEbikeList.
            params.ebikeId = mEbikeList[mAdapter.selectedPos].id

            HttpHelper.create(ServiceApi::class.java)
                    .validateTransferUser(params)
                    .compose(BaseObservable())
                    .subscribe(object : ProgressObserver<Boolean>(this) {
                        override fun onHandleSuccess(data: Boolean) {
                            if (data) {
                                val bundle = Bundle()
                                // The same params object, code included, is passed on so the next
                                // screen does not ask for the data again.
                                bundle.putSerializable("KEY_DATA", params)
                                jumpToActivity(InitiateTransferActivity2::class.java, bundle)
                            }
                        }
                    })
        }
    }

    private fun initCarList() {
        // Only e-bikes with recordStatus 1 can be offered for transfer.
        appSession.ebikeList.forEach {
            if (it.recordStatus == 1) {
                mEbikeList.add(it)
            }
        }
        rv_car_list.layoutManager = LinearLayoutManager(this)
        var pos = -1
        // If KEY_ID matches no listed bike, pos stays -1 and the list opens with nothing selected.
        val key = intent.extras.getString("KEY_ID")
        // 找到传入车辆所在的位置作为默认选中项
        for (i in 0 until mEbikeList.size) {
            if (mEbikeList[i].id == key) {
                pos = i
                break
            }
        }

        // Disabling change animations below lets notifyItemChanged rebind the old row without a
        // crossfade.
        mAdapter = InitiateTransferAdapter(this, mEbikeList, pos)
        rv_car_list.adapter = mAdapter
        (rv_car_list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    // The timer counts down 60 seconds in 1-second ticks and is started only after the server
    // confirms the code was sent.
    private var mDownTimer: CountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            btn_verification_code.isEnabled = false
            // millisUntilFinished is divided down to whole seconds, so 59000 ms shows "59秒后可重发".
            btn_verification_code.text = (millisUntilFinished / 1000).toString() + "秒后可重发"
        }

        override fun onFinish() {
            isDownTimer = false
            btn_verification_code.text = "获取验证码"
            btn_verification_code.isEnabled = true
        }
    }

    /**
     * @Description :获取验证码
     */
    internal fun getRemoteVerifyCode() {
        // The phone is sent as it is, so the button enablement rule is the only phone check before
        // this call.
        val params = LoginParams()
        params.phone = cil_phone.rightEditText
        HttpHelper.create(ServiceApi::class.java)
                .sendValidateCode(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<Boolean>(this) {
                    override fun onHandleSuccess(data: Boolean) {
                        // A false reply leaves the button usable and shows a failure toast instead
                        // of starting the countdown.
                        if (data) {
                            isDownTimer = true
                            mDownTimer.start()
                        } else {
                            ToastUtils.showShort("获取验证码失败")
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registerReceiver call in onCreate, so the receiver cannot update views
        // after the activity is gone.
        unregisterReceiver(mRefreshFaceReceiver)
    }

    // A single-choice list of e-bikes in which at most one checkbox is ticked, or none when
    // selectedPos is -1.
    class InitiateTransferAdapter(
            context: Context,
            data: List<EbikeInfoDTO>,
            selectIndex: Int
    ) : CommonAdapter<EbikeInfoDTO>(context, data) {

        /**
         * Read by the activity to decide which bike to transfer, and changed only by checkbox
         * clicks inside convert.
         */
        var selectedPos = selectIndex
            private set

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_initiate_transfer
        }

        override fun convert(holder: CommonViewHolder, data: EbikeInfoDTO, position: Int) {
            val view = holder.getView(R.id.iv_car) as ImageView
            val plateNo = holder.getView(R.id.tv_plate_number) as TextView
            val vinNo = holder.getView(R.id.tv_frame_number) as TextView
            val checkBox = holder.getView(R.id.checkbox) as CheckBox

            ImageUtils.showImage(mContext, view, data.firstPic)
            vinNo.text = "车架号 ${data.vinNo}"
            plateNo.text = data.plateNo
            // Rebinding sets each checkbox from selectedPos, so a recycled view never keeps a
            // stale tick.
            checkBox.isChecked = selectedPos == position
            checkBox.setOnClickListener {
                // Tapping with nothing selected selects that row. Tapping another row refreshes
                // the old one to clear it, so with 2 selected a tap on 5 gives 5. Tapping the
                // selected row again gives -1. The tapped checkbox toggles its own tick, so it
                // needs no refresh.
                selectedPos = if (selectedPos == -1) {
                    position
                } else if (selectedPos != position) {
                    notifyItemChanged(selectedPos)
                    position
                } else {
                    -1
                }
            }
        }
    }
}
