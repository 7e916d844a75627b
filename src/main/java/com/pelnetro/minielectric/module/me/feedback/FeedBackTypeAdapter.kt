/*
 * Shows feedback categories as a single-choice row of buttons, backed by a parallel vector of
 * flags where the first item starts selected. A click calls changeState, which clears the previous
 * flag, sets the clicked one and redraws every row. Binding the selected row records its position,
 * which getSelectIndex turns into a one-based index.
 */
package com.pelnetro.minielectric.module.me.feedback

import android.content.Context
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder

import java.util.Vector

/**
 * describe:
 * 选择分类
 */
class FeedBackTypeAdapter(context: Context,
                          type:List<String>): CommonAdapter<String>(context,type) {

    private var lastPosition: Int = 0
    private var selectedPosition = 0//被选的item

    /**
     * One flag per item, in list order. convert reads it by position, so its size must match the
     * data.
     */
    private val vector = Vector<Boolean>()

    init {
        (0 until type.size).forEach {
            if (it==0){
                vector.add(true)
            }else{
                vector.add(false)
            }
        }
    }

    override fun getLayoutId(viewType: Int)= R.layout.item_feedback_type

    override fun convert(holder: CommonViewHolder, t: String, position: Int) {
        val mSelectedBtn=holder.getView<TextView>(R.id.tv_select)
        //TextView:名称
        mSelectedBtn.text =t

        //item是否被选状态
        val mSelectedState=vector.elementAt(position)
        //TextView的状态
        if (mSelectedState){
            selectedPosition=position
            mSelectedBtn.setTextColor(mContext.resources.getColor(R.color.white))
            mSelectedBtn.setBackgroundResource(R.drawable.btn_shape_blue)
        }else{
            mSelectedBtn.setTextColor(mContext.resources.getColor(R.color.textDark))
            mSelectedBtn.setBackgroundResource(R.drawable.btn_shape_gray)
        }
        mSelectedBtn.setOnClickListener {
            changeState(position)
        }
    }

    internal fun changeState(position: Int){
        //联动
        vector.setElementAt(false, lastPosition)
        // The old flag is cleared first, so clicking the row that is already selected turns false
        // back to true and one row stays selected.
        vector.setElementAt(!vector.elementAt(position), position)
        lastPosition = position
         //刷新item
        notifyDataSetChanged()
    }

    /**
     * Returns a one-based index, for example position 2 gives 3. It reflects the last selected row
     * that convert bound.
     */
    fun getSelectIndex() = (selectedPosition+1)
}
