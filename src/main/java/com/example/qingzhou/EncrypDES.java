/*
 * Encrypts strings with DES in ECB mode with PKCS5 padding and returns the ciphertext as uppercase
 * hex. The cipher is set up once in the constructor and reused by encrypt.
 */
package com.example.qingzhou;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密, 结果为大写十六进制字符串
 */
public class EncrypDES {

    private static final String KEY = "QingZhou";//密钥(8字节)
    private Cipher cipher;

    public EncrypDES() throws Exception {
        cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("utf-8"))));
    }

    public String encrypt(String str) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Padding rounds the UTF-8 bytes up to the next multiple of 8 and always adds at least one
        // byte: 3 bytes become 8 (16 hex digits), and 8 bytes become 16 (32 hex digits).
        for (byte b : cipher.doFinal(str.getBytes("utf-8"))) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
