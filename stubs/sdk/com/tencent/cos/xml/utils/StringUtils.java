// Stand-in for Tencent COS SDK (not served on Maven Central): string helper.
package com.tencent.cos.xml.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
