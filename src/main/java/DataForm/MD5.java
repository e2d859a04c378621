/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as lowercase hex; any checked
 * exception from the digest or the encoding is rethrown as a RuntimeException.
 */
package DataForm;

import java.security.MessageDigest;

/**
 * MD5摘要, 返回32位小写十六进制(RabbitMQ队列名 = MD5(用户id))
 */
public class MD5 {

    public static String Md5(String str) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"))) {
                // %02x pads every byte to two digits, so the 16 digest bytes always give 32
                // characters; a byte 0x0a becomes "0a", not "a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
