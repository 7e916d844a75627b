/*
 * Gives a vehicle-transfer screen two exits. The title bar's right button opens
 * TransferRecordActivity. The initiate button opens InitiateTransferActivity, passing this
 * activity's intent extras along, but only when the session holds a vehicle list.
 */
package com.pelnetro.minielectric.module.transfer

import android.os.Bundle
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.cyretor.base.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_vehicle_transfer.*

class VehicleTransferActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vehicle_transfer)
        initTitleBar(R.id.title).btnRight.setOnClickListener { jumpToActivity(TransferRecordActivity::class.java) }
        initView()
    }

    private fun initView() {
        btn_initiate_transfer.setOnClickListener {
            val list = appSession.ebikeList
            // A null list blocks the jump with a toast.
            if (list == null) {
                ToastUtils.showShort(R.string.no_transferable_car_tip)
            } else {
                jumpToActivity(InitiateTransferActivity::class.java, intent.extras)
            }
        }
    }
}
