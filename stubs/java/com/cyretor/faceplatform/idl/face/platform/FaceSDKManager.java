// Stand-in for the face-liveness SDK's FaceSDKManager: the camera and face detector are a device this machine lacks,
// so a liveness check passes with the face image a test hands over (setFaceImage), or times out when there is none.
package com.cyretor.faceplatform.idl.face.platform;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.cyretor.faceplatform.idl.face.platform.utils.BitmapUtils;

import java.util.HashMap;

public class FaceSDKManager {
    /** How long a check waits for a face, as the SDK's detect timeout. */
    public static final long DETECT_TIMEOUT_MS = 15000;

    private static final FaceSDKManager instance = new FaceSDKManager();
    private static Bitmap faceImage;

    public static FaceSDKManager getInstance() {
        return instance;
    }

    /** The face the camera sees from now on; null: no face. */
    public static synchronized void setFaceImage(Bitmap image) {
        faceImage = image;
    }

    public ILivenessStrategy getLivenessStrategyModule(ILivenessStrategyCallback callback) {
        return new ILivenessStrategy() {
            private final Handler main = new Handler(Looper.getMainLooper());
            private boolean running;

            @Override
            public void livenessStrategy(byte[] imageData) {
                if (running) return;
                running = true;
                Bitmap face;
                synchronized (FaceSDKManager.class) {
                    face = faceImage;
                }
                if (face != null) {
                    HashMap<String, String> images = new HashMap<>();
                    images.put("bestImage0", BitmapUtils.bitmapToJpegBase64(face, 80));
                    main.post(() -> callback.onLivenessCompletion(FaceStatusEnum.OK, "活体检测成功", images));
                } else {
                    main.postDelayed(() -> {
                        if (running) callback.onLivenessCompletion(FaceStatusEnum.Error_DetectTimeout, "未检测到人脸", null);
                    }, DETECT_TIMEOUT_MS);
                }
            }

            @Override
            public void reset() {
                running = false;
                main.removeCallbacksAndMessages(null);
            }
        };
    }
}
