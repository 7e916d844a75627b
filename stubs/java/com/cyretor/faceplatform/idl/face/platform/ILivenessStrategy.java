// Stand-in for the face-liveness SDK's ILivenessStrategy: fed the camera's preview frames.
package com.cyretor.faceplatform.idl.face.platform;

public interface ILivenessStrategy {
    void livenessStrategy(byte[] imageData);

    void reset();
}
