// Stand-in for the face-liveness SDK's FaceStatusEnum (the repackaged face-platform SDK is not served).
package com.cyretor.faceplatform.idl.face.platform;

public enum FaceStatusEnum {
    OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
