// Stand-in for Aliyun OSS's OSSStsTokenCredentialProvider: the temporary STS credentials requests are signed with.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider implements OSSCredentialProvider {
    private final String accessKeyId, secretKeyId, securityToken;

    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.secretKeyId = secretKeyId;
        this.securityToken = securityToken;
    }

    /**
     * Returns the provider itself; the real SDK returns a new federation token.
     */
    @Override
    public OSSStsTokenCredentialProvider getFederationToken() {
        return this;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretKeyId() {
        return secretKeyId;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
