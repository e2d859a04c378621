package com.example.qingzhou.DataClass;

public final class BuildConfig {

    public static final String APPLICATION_ID = "com.haoniu.aixin" ;

    public static final String BUILD_TYPE = "debug" ;

    public static final int VERSION_CODE = 11 ;

    public static final String VERSION_NAME = "1.0.7" ;

    public static final boolean DEBUG = Boolean.parseBoolean("true");

    public static final String FLAVOR = "check" ;
    public static final String BASEURL = "http://www.api-host.example/api/";
    public final static String TUIGUANGURL =  "http://promo-host.example:8058" ;
    public static final String HXBIEMING = "-aixin";
    public static final Boolean ISENCRYPTION =  false ;
}
