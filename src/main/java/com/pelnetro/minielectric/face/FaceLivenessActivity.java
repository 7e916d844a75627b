/*
 * Full-screen liveness check: onCreate sets the layout, makes the close button finish, and
 * attaches a LivenessCamera to the surface and tip views with this activity as its callback. Each
 * result sets mIsCompletion to whether the status is OK, and onPause stops the preview, which
 * releases the camera.
 */
package com.pelnetro.minielectric.face;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.TextView;

import com.pelnetro.minielectric.R;
import com.cyretor.faceplatform.idl.face.platform.FaceStatusEnum;
import com.cyretor.faceplatform.idl.face.platform.ILivenessStrategyCallback;

import java.util.HashMap;

/**
 * 人脸活体检测页面，子类在 onLivenessCompletion 中处理采集结果（bestImage0 为 base64 人脸图）
 */
public class FaceLivenessActivity extends Activity implements ILivenessStrategyCallback {
    /** 活体检测已成功 */
    protected boolean mIsCompletion = false;
    LivenessCamera mLivenessCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_liveness);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        // Must follow setContentView, since the surface and tip views come from that layout.
        mLivenessCamera = new LivenessCamera((SurfaceView) findViewById(R.id.surface_view),
                (TextView) findViewById(R.id.tv_tips), this);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = status == FaceStatusEnum.OK;
    }

    public void stopPreview() {
        mLivenessCamera.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPreview();
    }
}
