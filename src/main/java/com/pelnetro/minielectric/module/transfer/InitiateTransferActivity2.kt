/*
 * Handles a transfer step: the user enters the transferee's phone number, the server validates it,
 * and on success the screen moves to InitiateTransferActivity3. onCreate inflates the layout and
 * wires the confirm button, and each click runs the validation request.
 */
package com.pelnetro.minielectric.module.transfer

import android.os.Bundle
import android.widget.Button

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.EbikeOwnerDTO
import com.pelnetro.minielectric.entity.params.LoginParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.widget.CommonItemLayout
import com.cyretor.base.utils.ToastUtils

class InitiateTransferActivity2 : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initiate_transfer2)
        initTitleBar(R.id.title)
        initView()
    }

    private fun initView() {
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            validateUser()
        }
    }

    /**
     * 校验用户
     */
    private fun validateUser() {
        // An empty phone field shows a hint and returns, so no request is sent.
        if (findViewById<CommonItemLayout>(R.id.cil_transferee_info).rightEditText.isEmpty()) {
            ToastUtils.showShort(R.string.enter_phone_hint)
            return
        }
        val loginParams = LoginParams()
        loginParams.phone = findViewById<CommonItemLayout>(R.id.cil_transferee_info).rightEditText
        // Only the success path is handled here; the page stays put otherwise.
        HttpHelper.create(ServiceApi::class.java).validateUser(loginParams).compose(BaseObservable())
            .subscribe(object : BaseObserver<EbikeOwnerDTO>(this@InitiateTransferActivity2) {
                override fun onHandleSuccess(data: EbikeOwnerDTO) {
                    val bundle = Bundle()
                    // Forwards this screen's own KEY_DATA extra so the next step receives the
                    // earlier payload alongside the validated owner under KEY_DATA2.
                    bundle.putSerializable("KEY_DATA", intent.extras.getSerializable("KEY_DATA"))
                    bundle.putSerializable("KEY_DATA2", data)
                    jumpToActivity(InitiateTransferActivity3::class.java, bundle)
                }
            })
    }

}
