// Stand-in for Tencent COS SDK (not served on Maven Central): the request handed to result listeners.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
