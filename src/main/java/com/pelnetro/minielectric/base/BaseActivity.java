/*
 * Base activity providing shared helpers. It creates a loading dialog in onCreate and dismisses it
 * in onDestroy, and exposes the app session and the SPUtils store. It also wraps Intent building
 * for plain and for-result navigation, wires a CommonTitleBar's left button to finish, and shows
 * the insurance service dialog. mDialog is null until super.onCreate has run, so subclasses must
 * call it first.
 */
package com.pelnetro.minielectric.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.cyretor.base.dialog.SweetAlertDialog;
import com.cyretor.base.utils.SPUtils;
import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.module.service.ServiceDirectoryActivity;
import com.pelnetro.minielectric.utils.AppSessionUtils;
import com.pelnetro.minielectric.widget.CommonTitleBar;
import com.pelnetro.minielectric.widget.dialog.CommonDialog;

/**
 * 页面基类：会话、本地存储、加载框、页面跳转、通用标题栏与服务办理弹框
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Fetched when the activity object is constructed, before onCreate.
     */
    protected SPUtils sp = SPUtils.getInstance();

    /**
     * 加载框（类型5），onCreate 中创建
     */
    protected SweetAlertDialog mDialog;

    /**
     * 图片加载的占位图与错误图
     */
    protected RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.placeholder_photo_part2)
            .error(R.drawable.placeholder_photo_part2);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One dialog per activity, created here so it exists once a subclass's super.onCreate call
        // returns.
        mDialog = new SweetAlertDialog(this, 5);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a showing dialog before super.onDestroy keeps its window from outliving the
        // activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    public AppSessionUtils getAppSession() {
        return AppSessionUtils.getInstance();
    }

    /**
     * 跳转页面
     *
     * @param clazz 目标Activity
     */
    public void jumpToActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * 跳转并携带数据
     */
    public void jumpToActivity(Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void jumpToActivityForResult(Class<? extends Activity> clazz, int requestCode) {
        jumpToActivityForResult(clazz, requestCode, null);
    }

    public void jumpToActivityForResult(Class<? extends Activity> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // A null bundle just starts the activity with no extras; the two-argument overload passes
        // null.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 通用标题栏：左侧按钮关闭页面
     */
    public CommonTitleBar initTitleBar(int titleBarId) {
        // The layout must contain a CommonTitleBar with this id; otherwise the next line throws on
        // null.
        CommonTitleBar titleBar = findViewById(titleBarId);
        titleBar.getBtnLeft().setOnClickListener(v -> finish());
        return titleBar;
    }

    public CommonTitleBar initTitleBar(int titleBarId, String title) {
        CommonTitleBar titleBar = initTitleBar(titleBarId);
        titleBar.setTitleText(title);
        return titleBar;
    }

    /**
     * 三责一保险弹框
     *
     * @param type      1：续费样式，其他：办理样式
     * @param closeType 1：关闭弹框时同时关闭当前页面
     */
    public void showInsuranceDialog(int type, int closeType) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_service, null);
        ImageView image = dialogView.findViewById(R.id.iv_dialog_service);
        ImageView imageService = dialogView.findViewById(R.id.iv_dialog_renewal);
        ImageView imageClose = dialogView.findViewById(R.id.iv_close);
        // Type 1 swaps both images to the renewal style; any other value keeps the images from
        // dialog_service.
        if (type == 1) {
            image.setImageResource(R.drawable.icon_dialog_service2);
            imageService.setImageResource(R.drawable.icon_dialog_renewal_fee);
        }
        // The dialog cannot be cancelled, so it closes only through the close image or the service
        // image.
        CommonDialog dialog = new CommonDialog.Builder(this, R.style.dialog)
                .setView(dialogView)
                .setCancelable(false)
                .show();
        imageClose.setOnClickListener(v -> {
            dialog.dismiss();
            // closeType 1 also finishes the activity that showed the dialog.
            if (closeType == 1) {
                finish();
            }
        });
        imageService.setOnClickListener(v -> {
            // Opens the service list through a new ServiceDirectoryActivity instance with
            // arguments 2 and true, then closes the dialog without finishing this activity.
            new ServiceDirectoryActivity().startServiceListActivity(this, 2, true);
            dialog.dismiss();
        });
    }
}
