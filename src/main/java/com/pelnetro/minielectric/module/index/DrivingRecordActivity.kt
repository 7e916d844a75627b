/*
 * Lists the current ebike's past trips by date in an animated expandable list. Each day's mileage
 * details load on its first expansion, and a tapped detail is returned to the calling screen.
 * initData fetches the groups and builds drivingChild as a parallel list of nulls, where null
 * means that day's details have not been fetched. A group click collapses the group, expands it
 * from the stored entry, or calls getHistoryMileage, which stores the details at the same index
 * and then expands. The shared params object carries the ebike id set in initData and the date set
 * before each detail request.
 */
package com.pelnetro.minielectric.module.index

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.adapter.DrivingRecordAdapter
import com.pelnetro.minielectric.api.GpsInfoApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.DrivingDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.MileageDetailDTO
import com.pelnetro.minielectric.entity.params.ItineraryParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.widget.AnimatedExpandableListView
import com.cyretor.base.utils.TimeUtils

class DrivingRecordActivity : BaseActivity() {
    private var lastClickTime: Long = 0
    private var mAdapter: DrivingRecordAdapter? = null
    /**
     * drivingGroup and drivingChild are kept index-aligned, so position i in each refers to the
     * same day.
     */
    private val drivingGroup = mutableListOf<DrivingDTO>()
    private val drivingChild = mutableListOf<List<MileageDetailDTO>?>()
    private val mCacheData = HashMap<Int,List<MileageDetailDTO>>()
    private val params = ItineraryParams()
    /**
     * Minimum gap in milliseconds between accepted group clicks.
     */
    private val MIN_DELAY_TIME = 500

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driving_record)
        initTitleBar(R.id.title)
        initData()
    }

    private fun initData() {
        params.id = appSession.ebikeList.get(AppSessionUtils.CURRENT_CAR).id
        HttpHelper.create(GpsInfoApi::class.java).getHistoryTrip(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<ListResult<DrivingDTO>>(this) {
                    override fun onHandleSuccess(data: ListResult<DrivingDTO>) {
                        if (data.rows.isNotEmpty()) {
                            drivingGroup.addAll(data.rows)
                            drivingGroup.forEach {
                                // One null placeholder per group keeps drivingChild the same size
                                // as drivingGroup, so set(position, ...) in getHistoryMileage
                                // stays in range.
                                drivingChild.add(null)
                            }
                            initView()
                        } else {
                            findViewById<AnimatedExpandableListView>(R.id.expand_list).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_empty).text = "暂无行车记录"
                        }
                    }
                })
    }

    private fun getHistoryMileage(date: Int, position: Int) {
        // Only date changes here. id keeps the value set in initData because the same params
        // instance is reused.
        params.date = date
        HttpHelper.create(GpsInfoApi::class.java).getHistoryMileage(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<List<MileageDetailDTO>>(this) {
                    override fun onHandleSuccess(data: List<MileageDetailDTO>) {
                        // The slot is filled before expanding, so the children are present in the
                        // list when the group opens.
                        drivingChild.set(position, data)
                        findViewById<AnimatedExpandableListView>(R.id.expand_list).expandGroupWithAnimation(position)
                    }
                })
    }

    private fun initView() {
        if (null == mAdapter) {
            // The cast does not copy drivingChild, so later set calls update the same list object
            // the adapter was given. Null slots remain until their group is fetched.
            mAdapter = DrivingRecordAdapter(this, drivingGroup, drivingChild as List<List<MileageDetailDTO>>)
            findViewById<AnimatedExpandableListView>(R.id.expand_list).setGroupIndicator(null)
            findViewById<AnimatedExpandableListView>(R.id.expand_list).setAdapter(mAdapter)
            findViewById<AnimatedExpandableListView>(R.id.expand_list).setOnGroupClickListener { parent, v, groupPosition, id ->
                if (TimeUtils.getNowMills() - lastClickTime > MIN_DELAY_TIME) { //点击过快，详情数据重复展开
                    // For example, an accepted click at 1000 ms stores 1000. A click at 1300 is
                    // ignored (300 ≤ 500), and one at 1600 is accepted. Ignored clicks do not move
                    // lastClickTime.
                    lastClickTime = TimeUtils.getNowMills()
                    if (findViewById<AnimatedExpandableListView>(R.id.expand_list).isGroupExpanded(groupPosition)) {
                        findViewById<AnimatedExpandableListView>(R.id.expand_list).collapseGroupWithAnimation(groupPosition)
                    } else {
                        // A null slot means the details were never fetched, so expansion waits for
                        // the request. A filled slot expands at once without another request.
                        if (drivingChild[groupPosition] == null) {
                            getHistoryMileage(drivingGroup[groupPosition].date, groupPosition)
                        } else {
                            findViewById<AnimatedExpandableListView>(R.id.expand_list).expandGroupWithAnimation(groupPosition)
                        }
                    }
                }
                // Returning true consumes the click, so the list's default handling does not also
                // expand or collapse the group.
                true
            }
            findViewById<AnimatedExpandableListView>(R.id.expand_list).setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
                setResult(Activity.RESULT_OK, Intent().putExtra("KEY_DATA", drivingChild[groupPosition]!![childPosition]))
                finish()
                true
            }
        }else{
            // Runs only if initView is called again after the adapter exists. It refreshes the
            // list without setting up the listeners again.
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 点击展开一组后，其他已展开组自动关闭
     */
    private fun expandOnlyOne(expandedPosition: Int): Boolean {
        // Starts true and ANDs in each collapseGroup result. It returns false if any collapse
        // reports false, and true when no other group was open.
        var result = true
        for (index in 0 until findViewById<AnimatedExpandableListView>(R.id.expand_list).expandableListAdapter.groupCount) {
            if (index != expandedPosition && findViewById<AnimatedExpandableListView>(R.id.expand_list).isGroupExpanded(index)) {
                result = result and findViewById<AnimatedExpandableListView>(R.id.expand_list).collapseGroup(index)
            }
        }
        return result
    }
}
