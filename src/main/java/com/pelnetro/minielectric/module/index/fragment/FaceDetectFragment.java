/*
 * Runs a face liveness check inside a fragment and, once a capture succeeds, sends the best image
 * to the server to compare it with the face registered for the current bike. On a match it reveals
 * the progress form, stops the camera preview and advances the host RemoteLockActivity to its next
 * step. Timeouts, mismatches and request errors open FaceAuthStateActivity with KEY_ID 0 and
 * KEY_STATUS false, then close the host.
 */
package com.pelnetro.minielectric.module.index.fragment;

import android.content.Intent;
import android.view.View;

import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.api.UserApi;
import com.pelnetro.minielectric.entity.params.UserParams;
import com.pelnetro.minielectric.face.FaceLivenessFragment;
import com.pelnetro.minielectric.http.BaseObservable;
import com.pelnetro.minielectric.http.BaseObserver;
import com.pelnetro.minielectric.http.HttpHelper;
import com.pelnetro.minielectric.module.index.RemoteLockActivity;
import com.pelnetro.minielectric.module.me.verified.FaceAuthStateActivity;
import com.pelnetro.minielectric.utils.AppSessionUtils;
import com.cyretor.base.utils.ToastUtils;
import com.cyretor.faceplatform.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class FaceDetectFragment extends FaceLivenessFragment {

    private Intent mIntent;

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // A fresh intent is built on every completion and kept in a field, because the
        // asynchronous server callbacks reuse it later to report failure.
        mIntent = new Intent(getContext(), FaceAuthStateActivity.class);
        mIntent.putExtra("KEY_ID", 0);
        // Success needs both an OK status and the parent's completion flag; any status other than
        // OK or the three timeouts leaves the screen as it is.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            ToastUtils.showShort("采集成功");
            // HashMap.get returns null when the "bestImage0" entry is absent, and that null would
            // be sent as the face image.
            faceAuthentication(base64ImageMap.get("bestImage0"));
        } else if (status == FaceStatusEnum.Error_DetectTimeout || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            mIntent.putExtra("KEY_STATUS", false);
            getActivity().finish();
            startActivity(mIntent);
        }
    }

    /**
     * 用户认证人脸
     *
     * @param image
     */
    private void faceAuthentication(String image) {
        UserParams userParams = new UserParams();
        // Assumes the session holds a bike list with an entry at CURRENT_CAR.
        userParams.setId(AppSessionUtils.getInstance().getEbikeList().get(AppSessionUtils.CURRENT_CAR).getId());
        userParams.setFaceImage(image);
        HttpHelper.create(UserApi.class).faceAuthentication(userParams).compose(new BaseObservable<>())
                .subscribe(new BaseObserver<Boolean>(getActivity()) {
                    @Override
                    public void onHandleSuccess(Boolean isTrue) {
                        // The answer can come after the user has left the screen; nothing is left to show it.
                        if (getActivity() == null) {
                            return;
                        }
                        if (isTrue) {
                            // 前端显示成功界面
                            getActivity().findViewById(R.id.cl_progressForm).setVisibility(View.VISIBLE);
                            stopPreview();
                            ((RemoteLockActivity) getActivity()).nextStep();
                        } else {
                            ToastUtils.showShort("用户人脸认证需与人像认证上一致");
                            mIntent.putExtra("KEY_STATUS", false);
                            startActivity(mIntent);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onHandleError(int code, @NotNull String msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Request errors ignore the code and message they receive and show the
                        // same mismatch text as a failed comparison.
                        ToastUtils.showShort("用户人脸认证需与人像认证上一致");
                        mIntent.putExtra("KEY_STATUS", false);
                        startActivity(mIntent);
                        getActivity().finish();
                    }
                });
    }
}
