// Stand-in for Tencent Cloud core SDK (not served on Maven Central): credential source; the storage stand-in checks no signature.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
}
