// Stand-in for Getui's GTTransmitMessage (Getui is not served): a pass-through push payload.
package com.igexin.sdk.message;

/**
 * Only the payload here; Getui's message also carries task and message ids.
 */
public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
