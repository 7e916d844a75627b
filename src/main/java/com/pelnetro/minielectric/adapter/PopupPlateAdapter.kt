/*
 * Lists bike plate numbers in a popup list. Each row shows plateNo of the entry at that position.
 * Item ids are the positions and getItem returns null, so callers must read the tapped entry from
 * their own list by position.
 */
package com.pelnetro.minielectric.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.entity.EbikeInfoDTO

class PopupPlateAdapter(context: Context, dataList: List<EbikeInfoDTO>):BaseAdapter() {

    private var mData: List<EbikeInfoDTO> = dataList
    private var mContext: Context = context

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is ignored, so every call inflates a new row.
        var view =
                LayoutInflater.from(mContext).inflate(R.layout.item_pop_list, parent, false)
        var tvPlate = view.findViewById<TextView>(R.id.tv_plate)
        tvPlate.text = mData[position].plateNo

        return view
    }

    override fun getItem(position: Int): Void? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mData.size
    }


}
