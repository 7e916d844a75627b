// Stand-in for Aliyun OSS's ClientException: the request could not be made or answered.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    /**
     * Only this constructor exists here. The SDK class has more, including message-only and
     * cause-only forms.
     */
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
