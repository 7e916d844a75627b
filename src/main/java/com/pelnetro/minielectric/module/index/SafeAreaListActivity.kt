/*
 * Shows the safe areas (fences) stored for the current bike and lets the user open, add or delete
 * them. onCreate fixes the bike from the session. initData then queries its fences and builds a
 * new list adapter, while initView attaches the tap, long-press and add-button handlers once. A
 * successful delete, or any RESULT_OK coming back from SafeAreaActivity, calls initData again, so
 * the list is reloaded from the server rather than edited in place.
 */
package com.pelnetro.minielectric.module.index

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyDialogListener
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.ElectricFenceApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.ElectricFenceDTO
import com.pelnetro.minielectric.entity.params.ElectricFenceParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.utils.AppSessionUtils

import kotlinx.android.synthetic.main.activity_safe_area_list.*

class SafeAreaListActivity : BaseActivity() {

    private lateinit var mEbikeInfo: EbikeInfoDTO
    // Starts empty and is replaced, not mutated, on each successful query. The click handlers
    // index into it by adapter position, so it has to stay the same list the adapter was built
    // from.
    var mElectricFence: List<ElectricFenceDTO> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_area_list)
        initTitleBar(R.id.title)
        // The current entry of the session bike list is read here, so the bike must be loaded
        // before this screen opens.
        mEbikeInfo = appSession.ebikeList[AppSessionUtils.CURRENT_CAR]
        initData()
        initView()
    }

    private fun initData() {
        val params = ElectricFenceParams()
        params.imei = mEbikeInfo.gpsDeviceNo
        params.id = mEbikeInfo.id

        HttpHelper.create(ElectricFenceApi::class.java)
            .queryFence(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<List<ElectricFenceDTO>>(this) {
                // Each success builds a new layout manager and adapter instead of updating the old
                // ones. The empty view and the add button are shown only when no fence comes back,
                // so the add button is hidden whenever at least one fence exists.
                override fun onHandleSuccess(data: List<ElectricFenceDTO>) {
                    mElectricFence = data
                    rv_list.layoutManager = LinearLayoutManager(this@SafeAreaListActivity)
                    rv_list.adapter = SafeAreaListAdapter(this@SafeAreaListActivity, mElectricFence)
                    if (mElectricFence.isNotEmpty()) {
                        layout_empty.visibility = View.GONE
                        btn_add_safe_area.visibility = View.GONE
                    } else {
                        layout_empty.visibility = View.VISIBLE
                        btn_add_safe_area.visibility = View.VISIBLE
                    }
                }

                // On failure the previous list and adapter stay on screen, but the empty view and
                // the add button are shown over them.
                override fun onHandleError(code: Int, message: String) {
                    layout_empty.visibility = View.VISIBLE
                    btn_add_safe_area.visibility = View.VISIBLE
                }
            })
    }

    private fun initView() {
        (rv_list).addOnItemTouchListener(object : OnRecyclerItemClickListener(rv_list) {
            override fun onItemClick(view: View?, position: Int) {
                val bundle = Bundle()
                // The tapped fence is passed under KEY_DATA for editing. Editing and adding both
                // use request code 201.
                bundle.putSerializable("KEY_DATA", mElectricFence[position])
                jumpToActivityForResult(SafeAreaActivity::class.java, 201, bundle)
            }

            override fun onItemLongClick(view: View?, position: Int) {
                super.onItemLongClick(view, position)
                // The dialog has an empty title, and its message names the fence's areaName.
                StyledDialog.buildMdAlert(
                    "", "确定删除${mElectricFence[position].areaName}安全区域?",
                    object : MyDialogListener() {
                        // The first dialog button deletes the fence. The second has no action of
                        // its own.
                        override fun onFirst() {
                            delFence(mElectricFence[position])
                        }

                        override fun onSecond() {
                        }
                    }).show()
            }
        })

        btn_add_safe_area.setOnClickListener {
            jumpToActivityForResult(SafeAreaActivity::class.java, 201)
        }
    }

    // The request carries the bike's device number and id together with the fence's id. The list
    // is reloaded only when the server returns true, so a false result leaves the screen
    // unchanged.
    internal fun delFence(electricFence: ElectricFenceDTO) {
        val params = ElectricFenceParams()
        params.imei = mEbikeInfo.gpsDeviceNo
        params.id = mEbikeInfo.id
        params.fence_id = electricFence.id

        HttpHelper.create(ElectricFenceApi::class.java)
            .delFence(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    if (data) {
                        initData()
                    }
                }
            })
    }

    // Binds each fence's name and address into an item_safe_area row. The adapter handles no
    // clicks itself; the touch listener on the RecyclerView catches them.
    class SafeAreaListAdapter(context: Context, data: List<ElectricFenceDTO>) : CommonAdapter<ElectricFenceDTO>(context, data) {
        override fun convert(holder: CommonViewHolder, data: ElectricFenceDTO, position: Int) {
            val areaName = holder.getView<TextView>(R.id.tv_area_name)
            val areaAddress = holder.getView<TextView>(R.id.tv_area_address)
            areaName.text = data.areaName
            areaAddress.text = data.areaAddr
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_safe_area
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so a RESULT_OK from either the edit or the add path
        // reloads the fences.
        if (resultCode == RESULT_OK) {
            initData()
        }
    }
}
