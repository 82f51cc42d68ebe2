/*
 * Builds full host names by joining the head and main labels from SDKConstants with dots and a
 * fixed suffix, for example gateway.sdkvendor.example for ZEUS_HOST.
 */
package com.evdelix.union.dl_common;

/**
 * @describe host常量
 */
public class HostConstants {

    //域名
    public final static String ZEUS_HOST = SDKConstants.ZEUS_HOST_HEAD + "." + SDKConstants.ZEUS_HOST_MAIN + ".example";
    public final static String EVDELIX_HOST = SDKConstants.EVDELIX_HOST_HEAD + "." + SDKConstants.EVDELIX_HOST_MAIN + ".example";
    //数据上报域名
    public final static String ZEUS_DATA_HOST = "report." + SDKConstants.ZEUS_HOST_MAIN + ".example";
}
