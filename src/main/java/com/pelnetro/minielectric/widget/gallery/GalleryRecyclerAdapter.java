/*
 * Binds vehicle entries to gallery items, splitting each plate number across three text views and
 * drawing the item as selected or normal. A parallel list of Boolean flags, indexed by the same
 * position as the data, decides the look. The list is kept by reference, so a caller that flips a
 * flag and refreshes the adapter changes which item shows as highlighted.
 */
package com.pelnetro.minielectric.widget.gallery;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.base.adapter.CommonAdapter;
import com.pelnetro.minielectric.base.adapter.CommonViewHolder;
import com.pelnetro.minielectric.entity.EbikeInfoDTO;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * <p>Description:
 * 画廊车牌列表的适配器</p>
 **/

public class GalleryRecyclerAdapter extends CommonAdapter<EbikeInfoDTO> {

    /**
     * Must hold at least as many entries as the data list, or get(position) throws.
     */
    private List<Boolean> mIsClicks;

    public GalleryRecyclerAdapter(Context context, List<Boolean> isClicks, List<EbikeInfoDTO> datas) {
        super(context, datas);
        mIsClicks = isClicks;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_gallery;
    }

    @Override
    public void convert(@NotNull CommonViewHolder commonViewHolder, @NotNull EbikeInfoDTO ebikeInfoDTO, @NotNull int position) {
        LinearLayout llCar=commonViewHolder.getView(R.id.ll_car_plate);
        TextView tvCar1=commonViewHolder.getView(R.id.tv_car_num1);
        TextView tvCar2=commonViewHolder.getView(R.id.tv_car_num2);
        TextView tvCar3=commonViewHolder.getView(R.id.tv_car_num3);
        String plateNo = ebikeInfoDTO.getPlateNo();
        // Type 1 plates need at least 5 characters: for a 7-character plate the views get indices
        // 0-1, 3-4 and 5-6, and index 2 is not shown. Other types need at least 2 characters and
        // split into first character, second character and the rest.
        if(ebikeInfoDTO.getBikeType()==1){
            tvCar1.setText(plateNo.substring(0, 2));
            tvCar2.setText(plateNo.substring(3, 5));
            tvCar3.setText(plateNo.substring(5));
        }else{
            tvCar1.setText(plateNo.substring(0, 1));
            tvCar2.setText(plateNo.substring(1, 2));
            tvCar3.setText(plateNo.substring(2));
        }

        // Each bind sets the background and all three colours, because a recycled view keeps
        // whatever the previous item set.
        if (mIsClicks.get(position)){
            llCar.setBackgroundResource(R.drawable.icon_select_plate_bg);
            tvCar1.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            tvCar2.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            tvCar3.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        }
        else {
            llCar.setBackgroundResource(R.drawable.icon_normal_plate_bg);
            tvCar1.setTextColor(mContext.getResources().getColor(R.color.textDark));
            tvCar2.setTextColor(mContext.getResources().getColor(R.color.textDark));
            tvCar3.setTextColor(mContext.getResources().getColor(R.color.textDark));
        }
    }
}
