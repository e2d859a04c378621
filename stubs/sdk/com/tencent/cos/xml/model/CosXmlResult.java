// Stand-in for Tencent COS SDK (not served on Maven Central): result of a request.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
}
