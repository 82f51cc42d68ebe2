/*
 * Reads values by key from the application's manifest meta-data Bundle. The typed getters go
 * through getValue, which loads the Bundle once through PackageManager and keeps it in a static
 * field for all later calls. getXmlTagWithKey instead queries PackageManager on every call, and
 * returns an empty string rather than null when the key is absent.
 */
package com.evdelix.union.dl_base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class XmlUtils {

    /**
     * Set after the first lookup; it stays null if the lookup failed or the app has no meta-data,
     * so later calls try again.
     */
    private static Bundle metaData = null;

    public static String getStringValue(Context context, String name) {
        Object object = getValue(context, name);
        return object != null ? String.valueOf(object) : null;
    }

    public static boolean getBooleanValue(Context context, String name) {
        Object object = getValue(context, name);
        // A missing key gives false; a stored value of another type makes the cast throw
        // ClassCastException.
        return object != null ? (Boolean) object : false;
    }

    public static int getIntValue(Context context, String name, int defaultValue) {
        Object object = getValue(context, name);
        return object != null ? (Integer) object : defaultValue;
    }

    private static Object getValue(Context context, String name) {
        Bundle metaData = getMetaData(context);
        return metaData != null ? metaData.get(name) : null;
    }

    private static Bundle getMetaData(Context context) {
        if (metaData != null) {
            return metaData;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            metaData = applicationInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
        }
        return metaData;
    }

    public static String getXmlTagWithKey(Context context,String key){
        String result = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get(key) != null){
                result = appInfo.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
