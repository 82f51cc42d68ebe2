/*
 * Saves and restores two identifiers, a virtual code and a device ID, in up to three stores so a
 * value can still be found when one store is empty. Each save writes to SharedPreferences through
 * SPUtil and, when the matching permission is granted, to Settings.System and to a file under
 * /sdcard/Android/. Each read tries SharedPreferences first, then the file, then Settings.System.
 * A separate static flag records whether verification passed and lives only in memory.
 */
package com.evdelix.union.dl_common.common;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.evdelix.union.dl_common.utils.LogUtil;
import com.evdelix.union.dl_common.utils.SPUtil;

/**
 * 描述：获取设备信息
 */

public class DevicesInfoCache {
    private final static String TAG = DevicesInfoCache.class.getName();

    public static final String LOGIN_KEY = "sdk_login_key_";
    public static final String LOGIN_TIMES_KEY = "login_times";
    //注册
    public static final String REGISTER_KEY = "sdk_register_key_";
    public static final String REGISTER_TIMES_KEY = "register_times";

    /**
     * The same key is used for SharedPreferences and Settings.System, so both stores hold the
     * value under one name.
     */
    private static final String VIRTUAL_CODE_KEY = "sdk_virtual_code_key_";
    private static final String DEVICE_ID_KEY = "sdk_device_id_key";

    private static final String SAVE_LOGIN_FILE_NAME = "hmlogin";
    private static final String SAVE_REGISTER_FILE_NAME = "hmregister";
    /**
     * Besides naming a file, this and the device ID name are hashed with EncryptUtil.md5 at class
     * load to form the sdcard file names, a dot followed by the lowercase hex digest.
     */
    private static final String SAVE_VIRTUAL_CODE_FILE_NAME = "hmconfig";
    private static final String SAVE_DEVICE_ID_FILE_NAME = "hmdevice";

    private static final String SAVE_LOGIN_SDCARD_PATH = "/sdcard/Android/";
    private static final String SAVE_REGISTER_SDCARD_PATH = "/sdcard/Android/";
    //获取虚拟码分享文件地址
    private static final String SAVE_VIRTUAL_CODE_SDCARD_PATH = "/sdcard/Android/" + "." + EncryptUtil.md5(SAVE_VIRTUAL_CODE_FILE_NAME);
    //获取设备ID分享地址
    private static final String SAVE_DEVICE_ID_SDCARD_PATH = "/sdcard/Android/" + "." + EncryptUtil.md5(SAVE_DEVICE_ID_FILE_NAME);

    /**
     * Held in memory only, so it is false again each time the process starts.
     */
    private static boolean isPass = false;


    /**
     *
     *
     * @describe 保存虚拟码
     * @params context 上下文 virtualCode 虚拟码
     */
    public static void saveVirtualCode(Context context, String virtualCode) {
        // A null context skips every store without any error.
        if (context != null) {
            // Any exception from the Settings write is swallowed so the SharedPreferences and file
            // writes still run.
            try {
                if (PermissionChecker
                        .checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PermissionChecker.PERMISSION_GRANTED) {
                    Settings.System.putString(context.getContentResolver(), VIRTUAL_CODE_KEY, virtualCode);
                }
            } catch (Exception e) {

            }
            // Written unconditionally, so this is the first store getVirtualCode reads.
            SPUtil.putString(context, VIRTUAL_CODE_KEY, virtualCode);
            // Without WRITE_EXTERNAL_STORAGE granted at runtime, only the other stores hold the
            // value.
            if (ContextCompat
                    .checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                FileUtil.saveInfoInFile(SAVE_VIRTUAL_CODE_SDCARD_PATH, virtualCode);
            }
        }
    }

    /**
     * @describe 获取虚拟码
     * @params context 上下文
     */
    public static String getVirtualCode(Context context) {
        // The first non-empty value wins: SharedPreferences, then the sdcard file, then
        // Settings.System.
        String virtualCode = SPUtil.getString(context, VIRTUAL_CODE_KEY);
        //虚拟码为空的话,就从文件和系统设置去找
        if (TextUtils.isEmpty(virtualCode)) {
            if (ContextCompat
                    .checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                // Gated by the same storage permission used when saving the file.
                virtualCode = FileUtil.readSaveFileStr(SAVE_VIRTUAL_CODE_SDCARD_PATH);
                if (!TextUtils.isEmpty(virtualCode)) {
                    return virtualCode;
                }
            }
            try {
                if (PermissionChecker
                        .checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PermissionChecker.PERMISSION_GRANTED) {
                    LogUtil.d("virtual setting");
                    // Reached only when the file gave nothing.
                    virtualCode = Settings.System.getString(context.getContentResolver(), VIRTUAL_CODE_KEY);
                    if (!TextUtils.isEmpty(virtualCode)) {
                        return virtualCode;
                    }
                }
            } catch (Exception e) {

            }
        }
        // Turns a null or empty result from every store into an empty string, so this method never
        // returns null.
        return TextUtils.isEmpty(virtualCode) ? "" : virtualCode;
    }

    /**
     *
     *
     * @describe 保存设备ID
     * @params context 上下文 deviceId 设备ID
     */
    public static void saveDeviceId(Context context, String deviceId) {
        // Follows the same three writes as saveVirtualCode, using DEVICE_ID_KEY and the device ID
        // file path.
        if (context != null) {
            try {
                if (PermissionChecker
                        .checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PermissionChecker.PERMISSION_GRANTED) {
                    Settings.System.putString(context.getContentResolver(), DEVICE_ID_KEY, deviceId);
                }
            } catch (Exception e) {

            }
            SPUtil.putString(context, DEVICE_ID_KEY, deviceId);
            //该权限要动态申请
            if (ContextCompat
                    .checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                FileUtil.saveInfoInFile(SAVE_DEVICE_ID_SDCARD_PATH, deviceId);
            }
        }
    }

    /**
     * @describe 获取设备
     * @params context 上下文
     */
    public static String getCacheDeviceId(Context context) {
        // Same fallback as getVirtualCode; for example, when SharedPreferences is empty but the
        // sdcard file holds an ID and storage permission is granted, the file's value is returned
        // and Settings.System is not read.
        String deviceId = SPUtil.getString(context, DEVICE_ID_KEY);
        //设备ID为空的话,就从文件(需WRITE_EXTERNAL_STORAGE权限)和系统设置去找
        if (TextUtils.isEmpty(deviceId)) {
            if (ContextCompat
                    .checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                deviceId = FileUtil.readSaveFileStr(SAVE_DEVICE_ID_SDCARD_PATH);
                if (!TextUtils.isEmpty(deviceId)) {
                    return deviceId;
                }
            }
            try {
                if (PermissionChecker
                        .checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PermissionChecker.PERMISSION_GRANTED) {
                    LogUtil.d("virtual setting");
                    deviceId = Settings.System.getString(context.getContentResolver(), DEVICE_ID_KEY);
                    if (!TextUtils.isEmpty(deviceId)) {
                        return deviceId;
                    }
                }
            } catch (Exception e) {

            }
        }
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    /**
     * @describe 是否校验成功
     * @params 无
     */
    public static boolean isVerifyPass() {
        // False until setVerifyPass(true) is called in this process.
        return isPass;
    }

    public static void setVerifyPass(boolean isPasss) {
        isPass = isPasss;
    }
}
