/*
 * Final screen of an e-bike transfer: it shows the transferor and transferee details passed in the
 * intent, plus the bike's details looked up in the session's bike list. It can send a verification
 * code to the transferee's phone and then submit the transfer with that code. onCreate must read
 * both extras before initView runs, because initView and both request methods read those fields. A
 * successful submit opens TransferStatusActivity.
 */
package com.pelnetro.minielectric.module.transfer

import android.os.Bundle
import android.os.CountDownTimer
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.EbikeOwnerDTO
import com.pelnetro.minielectric.entity.params.LoginParams
import com.pelnetro.minielectric.entity.params.TransferInfoParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.utils.ImageUtils
import com.cyretor.base.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_initiate_transfer3.*

class InitiateTransferActivity3 : BaseActivity() {

    private var isDownTimer: Boolean = false//判断倒计时是否结束
    private lateinit var mTransferorData: TransferInfoParams
    private lateinit var mTransfereeData: EbikeOwnerDTO
    private lateinit var mEbikeInfoDTO: EbikeInfoDTO
    // Runs for 60000 ms and ticks every 1000 ms. The resend button stays disabled until onFinish;
    // it is started only after the server confirms that a code was sent.
    private var mDownTimer: CountDownTimer = object : CountDownTimer((1 * 60 * 1000).toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            btn_verification_code.isEnabled = false
            // Integer division rounds down, so 59999 ms remaining shows as 59.
            btn_verification_code.text = "${millisUntilFinished / 1000}秒后可重发"
        }

        override fun onFinish() {
            isDownTimer = false
            btn_verification_code.text = "获取验证码"
            btn_verification_code.isEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initiate_transfer3)
        initTitleBar(R.id.title)
        // Both extras must be present and of these types; otherwise the non-null assertion or the
        // cast throws and the screen is not built.
        mTransferorData = intent.extras!!.getSerializable("KEY_DATA") as TransferInfoParams
        mTransfereeData = intent.extras!!.getSerializable("KEY_DATA2") as EbikeOwnerDTO
        initView()
    }

    private fun initView() {
        cil_transferee_phone.setRightText(mTransfereeData.phone)
        // No break, so if several bikes share the id, the last one wins. If none matches,
        // mEbikeInfoDTO stays uninitialized and the next line throws.
        appSession.ebikeList.forEach {
            if (it.id==mTransferorData.ebikeId) {
                mEbikeInfoDTO=it
            }
        }

        ImageUtils.showImage(this,iv_car,mEbikeInfoDTO.firstPic)
        tv_plate_no.text=mEbikeInfoDTO.plateNo
        tv_frame_no.text="车架号 ${mEbikeInfoDTO.vinNo}"

        cil_transferor.setRightText(mTransferorData.realname)
        cil_transfer_phone_number.setRightText(mTransferorData.transferUserPhone)
        cil_transferee.setRightText(mTransfereeData.realname)
        cil_transferee_phone_number.setRightText(mTransfereeData.phone)
        btn_verification_code.setOnClickListener {
            getRemoteVerifyCode()
        }
        btn_confirm_transfer.setOnClickListener {
            createTransfer()
        }
    }

    /**
     * 获取验证码
     */
    fun getRemoteVerifyCode() {
        val mParams = LoginParams()
        // This reads back the transferee phone set in initView, so the code goes to the transferee
        // and not to the transferor.
        mParams.phone=cil_transferee_phone.rightText
        HttpHelper.create(ServiceApi::class.java)
                .sendValidateCode(mParams)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<Boolean>(this) {
                    override fun onHandleSuccess(data: Boolean) {
                        // A false result means no code was sent, so the timer is not started and
                        // the button stays enabled.
                        if (data) {
                            mDownTimer.start()
                        } else {
                            ToastUtils.showShort("获取验证码失败")
                        }
                    }
                })
    }
    /**
     * 确认转让
     */
    fun createTransfer() {
        val mCode=cil_verification_code.rightEditText
        // Stops before any request when the code field is empty, so no empty code reaches the
        // server.
        if (mCode.isEmpty()){
            ToastUtils.showShort(R.string.enter_verification_code_hint)
            return
        }
        val mParams = TransferInfoParams()
        mParams.acceptUserPhone=mTransfereeData.phone
        mParams.validateCode=cil_verification_code.rightEditText
        // Uses the bike matched in initView, not mTransferorData.ebikeId directly; the two hold
        // the same id value.
        mParams.ebikeId=mEbikeInfoDTO.id
        HttpHelper.create(ServiceApi::class.java)
                .createTransfer(mParams)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<String>(this) {
                    override fun onHandleSuccess(data: String) {
                        // The returned string is not used; any success just opens the status
                        // screen.
                        jumpToActivity(TransferStatusActivity::class.java)
                    }
                })
    }
}
