/*
 * Provides hashing and AES helpers that turn strings into hex or Base64 text. md5 and sha256
 * delegate to the nested Hash, which digests the UTF-8 bytes and renders them as lowercase hex.
 * aesEncrypt and aesDecrypt use AES/CBC with the class's fixed key and IV and unwrapped Base64, so
 * one's output is the other's input; applistAesEncrypt takes the caller's key, uses ECB and
 * returns lowercase hex. Errors are printed and give null, but empty input or key to the two
 * encrypt methods gives an empty string.
 */
package com.evdelix.union.dl_common.common;

import android.text.TextUtils;
import android.util.Base64;

import com.evdelix.union.dl_common.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

    /**
     * Hash keeps no state, so one shared instance serves every call.
     */
    private static Hash hash = new Hash();
    private static Crypt crypt = new Crypt();

    private static final String IV = "YOUR_AES_IV_16B_"; // 16bytes
    private static final String AES_KEY = "YOUR_AES_KEY_16B"; // 16bytes

    /**
     * Prints the MD5 hex of a fixed sample string to standard output; no other method calls it.
     */
    public static void main(String[] args) {
        System.out.println(EncryptUtil.md5("channel_platform={\"ad_id\":\"evdelix_default\"}&device={\"android_imei\":\"<unknown>\",\"imsi\":\"<unknown>\",\"is_root\":0,\"mac\":\"<unknown>\",\"ios_idfa\":\"\",\"device_name\":\"Xiaomi MI 8\",\"screen_height\":\"<unknown>\",\"cpu_type\":\"armeabi-v7a\",\"model\":\"MI 8\",\"brand\":\"Xiaomi\",\"user_agent\":\"<unknown>\",\"oaid\":\"<unknown>\",\"virtual_code\":\"<unknown>\",\"screen_width\":\"<unknown>\",\"os_ver\":\"29\",\"device_id\":\"<unknown>\",\"battery_level\":\"<unknown>\",\"net_type\":\"<unknown>\",\"android_adv_id\":\"\",\"orientation_sensor\":null,\"screen_brightness\":\"<unknown>\",\"inner_ip\":\"<unknown>\",\"wifi_name\":\"<unknown ssid>\",\"bluetooth\":\"\",\"os_type\":\"android\",\"package_name\":\"com.example.game\",\"android_id\":\"<unknown>\",\"sdk_ver\":\"9.601\"}&game={\"game_name\":\"测试游戏\",\"game_ver\":\"1.1.2.20\",\"game_id\":\"GAME_ID\"}&other=\"other\":{\"client_ts\":1586860147,\"client_time_zone\":\"GMT+08:00\"}APP_KEY"));
    }

    public static String md5(String msg) {
        return hash.md5(msg);
    }

    public static String sha256(String msg) {
        return hash.sha256(msg);
    }

    /**
     * The key's bytes are used as-is, so it must be 16, 24 or 32 bytes long; otherwise init
     * throws, the exception is printed and null is returned.
     */
    public static String applistAesEncrypt(String sSrc, String encryptKey) {
        String s = null;
        if (TextUtils.isEmpty(encryptKey) || TextUtils.isEmpty(sSrc))
            return "";
        try {
            final byte[] raw = encryptKey.getBytes();
            final SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // ECB takes no IV, so equal 16-byte input blocks encrypt to equal output blocks.
            final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");//"算法/模式/补码方式"
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
            LogUtil.d("应用:" + encrypted.toString());
            // parseByte2HexStr returns uppercase, lowered here; for example bytes 0x0A, 0xFF
            // become "0AFF" and then "0aff".
            s = EncryptUtil.parseByte2HexStr(encrypted).toLowerCase(); //转为小写十六进制字符串
            LogUtil.d("应用：" + "s=" + s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    public static String aesEncrypt(String sSrc) {
        String s = null;
        if (TextUtils.isEmpty(AES_KEY) || TextUtils.isEmpty(sSrc))
            return "";
        try {
            final byte[] raw = AES_KEY.getBytes();
            final SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");//"算法/模式/补码方式"
            // The IV is the same for every message, so aesDecrypt can rebuild it without it being
            // sent along.
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
            // NO_WRAP keeps the Base64 on one line; aesDecrypt decodes with the same flag.
            s = Base64.encodeToString(encrypted, Base64.NO_WRAP); //此处使用BASE64做转码
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }


    /**
     * Reverses aesEncrypt with the same key and IV and builds the text with the platform default
     * charset; bad Base64, bad padding or a null input are caught and give null.
     */
    public static String aesDecrypt(String sSrc) {
        String s = null;
        try {
            byte[] raw = AES_KEY.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");//"算法/模式/补码方式"
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted = Base64.decode(sSrc, Base64.NO_WRAP);
            byte[] original = cipher.doFinal(encrypted);
            s = new String(original);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }

        return s;

    }

    /**
     * Each byte is masked with 0xFF so negative bytes map to 0 to 255, then padded to two digits;
     * for example 10 gives "a", padded to "0a", and both are uppercased, giving "0A".
     */
    public static String parseByte2HexStr(byte[] buf) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    private static class Hash {
        final private static char[] hexArray = "0123456789abcdef".toCharArray();

        /**
         * Returns 32 lowercase hex characters, or null if MD5 or UTF-8 is unavailable; a null msg
         * throws NullPointerException to the caller.
         */
        public String md5(String msg) {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(msg.getBytes("UTF-8"));
                byte[] messageDigest = digest.digest();
                return bytesToHex(messageDigest);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same steps as md5, giving 64 hex characters.
         */
        public String sha256(String msg) {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("SHA-256");
                digest.reset();
                digest.update(msg.getBytes("UTF-8"));
                byte[] messageDigest = digest.digest();
                return bytesToHex(messageDigest);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static String bytesToHex(byte[] checkSum) {
            char[] hexChars = new char[checkSum.length * 2];
            for (int j = 0; j < checkSum.length; j++) {
                // v >>> 4 selects the high nibble and v & 0x0F the low one; for example byte 0xA7
                // gives 'a' and then '7'.
                int v = checkSum[j] & 0xFF;
                hexChars[j * 2] = hexArray[v >>> 4];
                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            }
            return new String(hexChars);
        }
    }

    private static class Crypt {
        final String ALGORITHM = "RSA";

        public PublicKey loadPublicKey(String keyFile) {
            return null;
        }


        /**
         * Uses the platform charset for msg; any failure, including a null key, is printed and
         * leaves the result null.
         */
        public byte[] encrypt(String msg, PublicKey publicKey) {
            byte[] cipherText = null;
            try {
                final Cipher cipher = Cipher.getInstance(ALGORITHM);
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                cipherText = cipher.doFinal(msg.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cipherText;
        }

        public byte[] sign(String msg, PublicKey publicKey) {
            byte[] cipherText = new byte[0];

            return cipherText;
        }
    }
}
