// Stand-in for the face-liveness SDK's ILivenessStrategyCallback: the result of one liveness check.
package com.cyretor.faceplatform.idl.face.platform;

import java.util.HashMap;

public interface ILivenessStrategyCallback {
    void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
