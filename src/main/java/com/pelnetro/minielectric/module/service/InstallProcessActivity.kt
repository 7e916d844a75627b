/*
 * Runs a step-by-step install booking flow inside one activity, with each step a fragment in the
 * same container. initFragment builds matching lists of titles and fragments, adds every fragment
 * hidden in one transaction, and shows the first. jumpToFragment and backPreviousFragment move
 * mCurrentPosition by one step, hiding the old fragment, showing the new one and updating the
 * title. The title-bar button and the hardware back key both lead to backPreviousFragment, which
 * asks before finishing on the first step, and activity results go only to the fragment on screen.
 */
package com.pelnetro.minielectric.module.service

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.KeyEvent

import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyItemDialogListener
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.pelnetro.minielectric.entity.params.EbikeAppointRecordParams
import com.pelnetro.minielectric.entity.params.EbikeOwnerParams
import com.pelnetro.minielectric.module.service.fragment.CarAuthFragment
import com.pelnetro.minielectric.module.service.fragment.IdentityAuthFragment
import com.pelnetro.minielectric.module.service.fragment.InstallOrderDetailFragment
import com.pelnetro.minielectric.widget.CommonTitleBar

import kotlin.collections.arrayListOf

class InstallProcessActivity : BaseActivity() {
    private lateinit var titleBar: CommonTitleBar;

    /**
     * The activity creates these records empty; they are public, so code holding the activity
     * reads and writes the same instances across every step.
     */
    var ebikeOwnerParams: EbikeOwnerParams = EbikeOwnerParams()  //  车主信息

    var ebikeAppointRecord: EbikeAppointRecordParams = EbikeAppointRecordParams() //  预约信息

    /**
     * The title and fragment lists stay index-aligned, and mCurrentPosition indexes both, so an
     * entry must be added to each at the same position.
     */
    private var mFragmentList = ArrayList<Fragment>()
    private var mTitleList = ArrayList<String>()
    private var mCurrentPosition: Int = 0
    private lateinit var transaction: FragmentTransaction
    lateinit var serviceData: ServiceListDTO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_install_process)
        titleBar = initTitleBar(R.id.title)
        titleBar.btnLeft.setOnClickListener {
            backPreviousFragment()
        }

        // The launching intent must carry a ServiceListDTO under "KEY_DATA", or this line fails
        // before any step is built.
        serviceData = (intent.extras.getSerializable("KEY_DATA") as ServiceListDTO)
        initFragment()
    }

    private fun initFragment() {

        var userInfo = appSession.getUserInfo()

        // Identity step is shown when there is no user info or the status is 1 or 4
        if (userInfo == null || userInfo.status == 1 || userInfo.status == 4) {
            mTitleList.add("身份认证");
            mFragmentList.add(IdentityAuthFragment());
        }


        // With status 2 the lists become [车辆认证, 订单详情] and position 0 is the car step; with status
        // 1 the identity step is first and there are three steps.
        mTitleList.add("车辆认证");
        mTitleList.add("订单详情");
        titleBar.setTitleText(mTitleList[0]);
        mFragmentList.add(CarAuthFragment());
        mFragmentList.add(InstallOrderDetailFragment());
        transaction = supportFragmentManager.beginTransaction();
        // All fragments are added at once and only hidden, so switching steps keeps each
        // fragment's entered state instead of recreating it.
        for (fragment in mFragmentList) {
            transaction.add(R.id.fl_install_process, fragment).addToBackStack(null).hide(fragment);
        }

        transaction.show(mFragmentList[mCurrentPosition]);
        transaction.commit()
    }

    fun jumpToFragment() {
        // Call only when a next step exists; on the last step the index mCurrentPosition + 1 is
        // out of range.
        titleBar.setTitleText(mTitleList[mCurrentPosition + 1]);
        supportFragmentManager.beginTransaction()
                .hide(mFragmentList[mCurrentPosition])
                .show(mFragmentList[mCurrentPosition + 1])
                .commit();
        mCurrentPosition++;
    }

    fun backPreviousFragment() {
        if (mCurrentPosition == 0) {
            // On the first step there is nothing to go back to, so the user chooses between
            // continuing and leaving.
            StyledDialog.buildBottomItemDialog(
                    arrayListOf("继续预约", "暂不预约"),
                    "取消",
                    object : MyItemDialogListener() {
                        override fun onItemClick(text: CharSequence?, position: Int) {
                            // Only the second item, 暂不预约, finishes the activity; the first item
                            // does nothing here.
                            if (position == 1) {
                                this@InstallProcessActivity.finish()

                            }
                        }
                    }
            ).show()
        } else {
            titleBar.setTitleText(mTitleList[mCurrentPosition - 1])
            supportFragmentManager.beginTransaction()
                    .hide(mFragmentList[mCurrentPosition])
                    .show(mFragmentList[mCurrentPosition - 1])
                    .commit()
            mCurrentPosition--
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed so the system never pops the fragment back stack itself;
        // stepping back is always done by backPreviousFragment.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            backPreviousFragment()
            return true;
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result reaches only the fragment for the current step, so a fragment that starts an
        // activity must still be on screen when the result comes back.
        mFragmentList[mCurrentPosition].onActivityResult(requestCode, resultCode, data)

    }
}
