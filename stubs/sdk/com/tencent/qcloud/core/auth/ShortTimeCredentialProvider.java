// Stand-in for Tencent Cloud core SDK (not served on Maven Central): fixed-key credentials; the storage stand-in checks no signature.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider implements QCloudCredentialProvider {
    /**
     * All three arguments are dropped; the qcloud core SDK signs requests with these keys.
     */
    public ShortTimeCredentialProvider(String secretId, String secretKey, long keyDuration) {
    }
}
