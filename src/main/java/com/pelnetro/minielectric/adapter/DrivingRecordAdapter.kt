/*
 * Shows driving records as an expandable list in which each group row is one day's summary and its
 * children are that day's individual trips. Groups come from groupData and children from
 * childData, and the two lists are paired by index, so childData[i] must hold the trips for
 * groupData[i]. Both view methods inflate a layout only when no recycled view is passed in.
 * Otherwise they reuse the holder stored in the view's tag, then fill the fields from the record
 * at the given positions.
 */
package com.pelnetro.minielectric.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.entity.DrivingDTO
import com.pelnetro.minielectric.entity.MileageDetailDTO
import com.pelnetro.minielectric.widget.AnimatedExpandableListView
import com.cyretor.base.utils.TimeUtils

import java.text.SimpleDateFormat

/**
 * 行驶记录列表适配器
 */
class DrivingRecordAdapter(private val mContext: Context, private val groupData: List<DrivingDTO>,
                           private val childData: List<List<MileageDetailDTO>>) : AnimatedExpandableListView.AnimatedExpandableListAdapter() {

    override fun getGroupCount(): Int {
        return groupData.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groupData[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return childData[groupPosition][childPosition]
    }

    /**
     * Supplies the child count to the animated list base class, which uses this instead of
     * getChildrenCount so it can show children during expand animations; throws if childData is
     * shorter than groupData.
     */
    override fun getRealChildrenCount(groupPosition: Int): Int {
        return childData[groupPosition].size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Builds a day summary row with date, total mileage and trip count, each label and value split
     * over two lines by a newline.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: GroupViewHolder
        // A recycled view already has its GroupViewHolder in its tag, so the findViewById lookups
        // run only once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.context).inflate(R.layout.expand_driving_record_group, parent, false)
            holder = GroupViewHolder()
            holder.date = convertView!!.findViewById<View>(R.id.tv_date) as TextView
            holder.mileage = convertView.findViewById<View>(R.id.tv_mileage) as TextView
            holder.tripsNumber = convertView.findViewById<View>(R.id.tv_trips_number) as TextView
            holder.ivMore = convertView.findViewById<View>(R.id.iv_more) as ImageView
            holder.dividerView = convertView.findViewById<View>(R.id.iv_more)
            convertView.tag = holder
        } else {
            holder = convertView.tag as GroupViewHolder
        }

        if (groupPosition == 0) {
            holder.dividerView!!.visibility = View.GONE
        } else {
            holder.dividerView!!.visibility = View.VISIBLE
        }
        // date is formatted as yyyyMMdd
        val time = groupData[groupPosition].date.toString()
        // The month comes from characters 4–5 and the day from character 6 onward, so "YYYYMMDD"
        // becomes "MM月DD日". Values of six characters or fewer skip this and leave the date text
        // unchanged.
        if (time.length > 6) {
            holder.date!!.text = time.substring(4, 6) + "月" + time.substring(6) + "日"
        }
        holder.mileage!!.text = "里程" + "\n" + "${groupData[groupPosition].totalMile}km"
        holder.tripsNumber!!.text = ("行驶次数" + "\n" + "${groupData[groupPosition].tripCount}次")
        holder.ivMore!!.visibility = View.VISIBLE
        return convertView
    }

    /**
     * Builds one trip row with start time, start and end address, duration with mileage, and
     * average with top speed. The animated list base class calls it in place of getChildView.
     */
    override fun getRealChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ChildViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.context).inflate(R.layout.expand_driving_record_child, parent, false)
            holder = ChildViewHolder()
            holder.time = convertView!!.findViewById<View>(R.id.tv_time) as TextView
            holder.startAddress = convertView.findViewById<View>(R.id.tv_start_address) as TextView
            holder.endAddress = convertView.findViewById<View>(R.id.tv_end_address) as TextView
            holder.useTime = convertView.findViewById<View>(R.id.tv_use_time) as TextView
            holder.speed = convertView.findViewById<View>(R.id.tv_speed) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as ChildViewHolder
        }
        val record = childData[groupPosition][childPosition]
        // The begin value is treated as seconds and multiplied by 1000 to get milliseconds, so
        // 3600 becomes 3,600,000 ms before formatting as hours and minutes.
        holder.time!!.text = TimeUtils.millis2String(record.begin * 1000, SimpleDateFormat("HH:mm"))
        holder.startAddress!!.text = record.addressBegin
        holder.endAddress!!.text = record.addressEnd
        // The duration goes through TimeUtils.getTime, and the mileage is appended to the same
        // line after a wide space gap.
        holder.useTime!!.text = ("用时:" + TimeUtils.getTime(record.duration) + "    里程：" + record.mile + "km")
        holder.speed!!.text = "均速:" + "${record.speed}km/h    最高时速：" + "${record.maxSpeed}km/h"
        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun onGroupCollapsed(groupPosition: Int) {

    }

    /**
     * Caches the group row's child views so a recycled row can be rebound without new lookups; it
     * is stored in the row's tag.
     */
    private class GroupViewHolder {
        internal var date: TextView? = null
        internal var mileage: TextView? = null
        internal var tripsNumber: TextView? = null
        internal var ivMore: ImageView? = null
        internal var dividerView: View? = null
    }

    /**
     * Holds the trip row's five text views for reuse through the view tag, in the same way as the
     * group holder.
     */
    private class ChildViewHolder {
        internal var time: TextView? = null
        internal var startAddress: TextView? = null
        internal var endAddress: TextView? = null
        internal var useTime: TextView? = null
        internal var speed: TextView? = null
    }
}
