// Stand-in for Tencent COS SDK (not served on Maven Central): the upload failed on this side (I/O, connection).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(Throwable cause) {
        super(cause);
    }
}
