/*
 * Runs the front camera for a liveness check. The constructor gets a strategy from FaceSDKManager,
 * wraps the caller's callback so an OK result also sets mCompleted and the tip text, and listens
 * for surface events. surfaceCreated opens the camera and starts the preview, and each frame goes
 * to the strategy until mCompleted is set. stop releases the camera and resets the strategy.
 */
package com.pelnetro.minielectric.face;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.cyretor.faceplatform.idl.face.platform.FaceSDKManager;
import com.cyretor.faceplatform.idl.face.platform.FaceStatusEnum;
import com.cyretor.faceplatform.idl.face.platform.ILivenessStrategy;
import com.cyretor.faceplatform.idl.face.platform.ILivenessStrategyCallback;

/**
 * 前置相机预览：画面出现后打开相机，预览帧交给活体检测，直到检测成功
 */
class LivenessCamera implements SurfaceHolder.Callback, Camera.PreviewCallback {
    Camera mCamera;
    private final TextView mTipsView;
    private final ILivenessStrategy mStrategy;
    private boolean mCompleted = false;

    LivenessCamera(SurfaceView surfaceView, TextView tipsView, ILivenessStrategyCallback callback) {
        mTipsView = tipsView;
        mStrategy = FaceSDKManager.getInstance().getLivenessStrategyModule((status, message, base64ImageMap) -> {
            mCompleted = status == FaceStatusEnum.OK;
            mTipsView.setText(message);
            callback.onLivenessCompletion(status, message, base64ImageMap);
        });
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Defaults to camera 0; the loop keeps the last front-facing index, so when there is
            // no front camera, id 0 opens.
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                }
            }
            mCamera = Camera.open(cameraId);
            // Rotates only the on-screen preview; frames given to onPreviewFrame keep the sensor
            // orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            mTipsView.setText("相机打开失败，请检查相机权限");
            stop();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mCompleted) {
            mStrategy.livenessStrategy(data);
        }
    }

    void stop() {
        if (mCamera != null) {
            // The callback is detached before release, so no frame arrives for a released camera;
            // nulling mCamera makes a repeat stop skip this block.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mStrategy.reset();
    }
}
