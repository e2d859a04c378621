/*
 * Shared result codes; NetWorkAsk compares CODESUCCESS, 200, with each request's HTTP status.
 */
package com.example.qingzhou.Function;

public class Constant {

    //数据不对
    public static final int CODEERROR = -1;

    //没有注册
    public static final int CODENORIGISTER = 301;

    //返回成功
    public static final int CODESUCCESS = 200;

    //登录过期
    public static final int CODETOKENERROR = 401;

}
