/*
 * Embeddable liveness check: onCreateView inflates the activity's layout, hides its close button
 * and attaches a LivenessCamera with this fragment as its callback. Each result sets mIsCompletion
 * to whether the status is OK, and onPause stops the preview, which releases the camera.
 */
package com.pelnetro.minielectric.face;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.minielectric.R;
import com.cyretor.faceplatform.idl.face.platform.FaceStatusEnum;
import com.cyretor.faceplatform.idl.face.platform.ILivenessStrategyCallback;

import java.util.HashMap;

/**
 * 嵌入页面的人脸活体检测，子类在 onLivenessCompletion 中处理采集结果
 */
public class FaceLivenessFragment extends Fragment implements ILivenessStrategyCallback {
    /** 活体检测已成功 */
    protected boolean mIsCompletion = false;
    LivenessCamera mLivenessCamera;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_face_liveness, container, false);
        // Hidden because nothing in this fragment handles a close tap.
        view.findViewById(R.id.iv_close).setVisibility(View.GONE);
        mLivenessCamera = new LivenessCamera((SurfaceView) view.findViewById(R.id.surface_view),
                (TextView) view.findViewById(R.id.tv_tips), this);
        return view;
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        // Any status other than OK clears the flag, so a subclass that reads it sees only the
        // latest result.
        mIsCompletion = status == FaceStatusEnum.OK;
    }

    public void stopPreview() {
        mLivenessCamera.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPreview();
    }
}
