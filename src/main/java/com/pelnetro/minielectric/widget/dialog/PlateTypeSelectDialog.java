/*
 * Asks the user to choose between two plate kinds and forwards the resulting plate number.
 * Builder.create inflates the chooser with two images. A tap opens either a PlateSelectDialog or a
 * CarPlateSelectDialog and then closes the chooser. The builder creates each of those dialogs once
 * and reuses it on later taps. Both report their plate string through
 * PlateTypeSelectDialogImpl.onCompleted. The constructor is private, so these dialogs come only
 * from Builder.
 */
package com.pelnetro.minielectric.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelnetro.minielectric.R;

/**
 * 车牌类型选择
 */
public class PlateTypeSelectDialog extends Dialog {


    private PlateTypeSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Ignores the argument, so back presses and outside touches never close the chooser.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(false);
    }

    /**
     * Shows this dialog, then sets the width of the window of the dialog argument to 80% of the
     * display width: on a 1080-pixel-wide display, 1080 × 0.8 gives 864 pixels.
     */
    public void show(Activity context, PlateTypeSelectDialog dialog) {
        super.show();
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        //设置宽度
        dialog.getWindow().setAttributes(lp);
    }


    public static class Builder {
        private Context context;
        private PlateTypeSelectDialogImpl mSelectDialogImpl;
        /**
         * Created on the first tap and kept, so later taps on the same builder show the same
         * instance again.
         */
        private PlateSelectDialog mPlateSelectDialog;
        private CarPlateSelectDialog mCarPlateSelectDialog;

        public Builder(Context context, PlateTypeSelectDialogImpl mSelectDialogImpl) {
            this.context = context;
            this.mSelectDialogImpl = mSelectDialogImpl;
        }

        public PlateTypeSelectDialog create() {
            //获取布局填充器
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //这里传入写好的style
            final PlateTypeSelectDialog dialog = new PlateTypeSelectDialog(context, R.style.dialog);
            //设置布局
            View layout = inflater.inflate(R.layout.dialog_plate_type, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView ivElectricCar = layout.findViewById(R.id.iv_electric_car);
            ImageView ivMotorcycle = layout.findViewById(R.id.iv_motorcycle);

            ivElectricCar.setOnClickListener(view -> {
                if (mPlateSelectDialog == null) {
                    // The callback forwards the confirmed plate unchanged to the caller's
                    // onCompleted.
                    mPlateSelectDialog = new PlateSelectDialog(context)
                            .create(carNumber -> {
                                mSelectDialogImpl.onCompleted(carNumber);
                            });
                }
                mPlateSelectDialog.show();
                // The chooser closes after the next dialog is shown, so the two are not left open
                // together.
                dialog.dismiss();
            });

            ivMotorcycle.setOnClickListener(view -> {
                if (mCarPlateSelectDialog == null) {
                    // Built the same lazy way as the electric-car dialog, with the same forwarding
                    // callback.
                    mCarPlateSelectDialog = new CarPlateSelectDialog(context)
                            .create(carNumber -> {
                                mSelectDialogImpl.onCompleted(carNumber);
                            });
                }
                mCarPlateSelectDialog.show();
                dialog.dismiss();
            });

            return dialog;
        }

    }


    /**
     * Receives the plate string produced by whichever follow-up dialog the user confirmed.
     */
    public interface PlateTypeSelectDialogImpl {
        void onCompleted(String carNumber);
    }

}
