// Stand-in for Tencent COS SDK (not served on Maven Central): uploads to the local storage stand-in.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;

import java.io.InputStream;

public class TransferManager {
    // 存储替身不看主机名和存储桶，路径即对象名
    private static final String HOST = "https://media-bucket.cos.example/";

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, InputStream inputStream) {
        return new COSXMLUploadTask(HOST + cosPath, inputStream);
    }
}
