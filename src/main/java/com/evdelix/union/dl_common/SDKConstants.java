/*
 * Host name labels that HostConstants joins into full domains; both head labels share the same
 * main label.
 */
package com.evdelix.union.dl_common;

/**
 * @describe sdk常量
 */
public class SDKConstants {
    //域名
    public final static String ZEUS_HOST_HEAD = "gateway";
    public final static String ZEUS_HOST_MAIN = "sdkvendor";

    public final static String EVDELIX_HOST_HEAD = "login";
    public final static String EVDELIX_HOST_MAIN = "sdkvendor";
}
