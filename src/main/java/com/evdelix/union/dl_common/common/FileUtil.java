/*
 * Stores and reads a whole file as UTF-8 text, printing the stack trace of any I/O error instead
 * of throwing it. Writing replaces earlier content. Reading returns an empty string both when the
 * file is absent and when it cannot be read, so callers cannot tell those cases from an empty
 * file.
 */
package com.evdelix.union.dl_common.common;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @describe 文件存取
 */
public class FileUtil {

    /**
     * 将信息写入文件，覆盖原有内容
     */
    public static void saveInfoInFile(String path, String info) {
        OutputStream outputStream = null;
        try {
            // FileOutputStream truncates an existing file when it opens it, so the text replaces
            // the old content rather than being appended.
            outputStream = new FileOutputStream(path);
            outputStream.write(info.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(outputStream);
        }
    }

    /**
     * 读取文件内容，文件不存在返回""
     */
    public static String readSaveFileStr(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1; decoding only after the loop keeps
            // multi-byte UTF-8 characters that are split across chunks intact.
            while ((len = inputStream.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, len);
            }
            return arrayOutputStream.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(inputStream);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
