// Stand-in for Tencent COS SDK (not served on Maven Central): transfer settings (the stand-in uploads in one PUT).
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
