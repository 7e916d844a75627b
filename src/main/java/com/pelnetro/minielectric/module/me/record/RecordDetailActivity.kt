/*
 * Loads one vehicle record by the id in the KEY_ID extra and fills a read-only detail page. The
 * request result goes straight to initView, which sets a status tip, the text fields and a
 * three-column picture grid. Tapping a picture opens a full-screen preview over the same list the
 * grid shows.
 */
package com.pelnetro.minielectric.module.me.record

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.ManageRecordDTO
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.widget.gridimage.FullyGridLayoutManager
import com.pelnetro.minielectric.widget.gridimage.GridImageAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

import kotlinx.android.synthetic.main.activity_record_detail.*

class RecordDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_detail)
        initTitleBar(R.id.title)
        initData()
    }

    private fun initData() {
        val params = IdParams()
        // The record id comes only from the KEY_ID string in the launching intent's extras.
        params.id = intent.extras.getString("KEY_ID")
        HttpHelper.create(CommonApi::class.java)
            .getRecordDetail(params)
            .compose(BaseObservable<ManageRecordDTO>())
            .subscribe(object: ProgressObserver<ManageRecordDTO>(this) {
                override fun onHandleSuccess(data: ManageRecordDTO) {
                    // The views are filled only on success; on failure the layout keeps its
                    // initial values.
                    initView(data)
                }
            })
    }

    private fun initView(data : ManageRecordDTO) {
        // Only statuses 0, 3 and 4 set the tip icon and message. For any other status, both tip
        // views keep whatever the layout defines, while the fields below are still filled.
        when(data.status) {
            0 -> {
                bike_record_tip_status.text = data.statusCN
                bike_record_tip_status.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.icon_tip), null, null, null)
                bike_record_tip.text = "请到相关服务中心完成备案手续绑定设备"
            }
            3 -> {
                bike_record_tip_status.text = data.statusCN
                bike_record_tip_status.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.icon_verified_wait), null, null, null)
                bike_record_tip.text = "备案信息正在审核"
            }
            4 -> {
                bike_record_tip_status.text = data.statusCN
                bike_record_tip_status.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.icon_no_verified), null, null, null)
                bike_record_tip.text = "备案信息审核不通过"
            }
        }
        tv_record_police.text = data.depName
        tv_record_plate.text = data.plateNo
        tv_record_vin.text = data.vinNo
        tv_record_brand.text = data.brand
        tv_record_owner.text = data.ownerName
        tv_record_phone.text = data.phone
        tv_record_address.text = data.address
        // Picture paths come from picUrls split on "^_^". Here only "#" segments are skipped and
        // empty ones are kept, so "a^_^#" yields one entry, "a".
        val selectList = mutableListOf<LocalMedia>()
        data.picUrls?.let {
            it.split("^_^").apply {
                forEach {input ->
                    if (input != "#") {
                        selectList.add(LocalMedia().apply { path = input })
                    }
                }
            }
        }
        // Vertical grid with three columns per row.
        val manager = FullyGridLayoutManager(
            this,
            3,
            GridLayoutManager.VERTICAL, false)
        val mAdapter =
            GridImageAdapter(
                this,
                true
            )
        rv_record_image.layoutManager = manager
        rv_record_image.adapter = mAdapter
        // The same selectList is handed to the adapter and to the preview call, so a tapped
        // position indexes the matching picture.
        mAdapter.list = selectList
        mAdapter.setOnItemClickListener(object :
            GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                // With no pictures there is nothing to preview, so the tap does nothing.
                if (selectList.isNotEmpty()) {
                    PictureSelector.create(this@RecordDetailActivity)
                        .externalPicturePreview(position, selectList)
                }
            }

        })
    }
}
