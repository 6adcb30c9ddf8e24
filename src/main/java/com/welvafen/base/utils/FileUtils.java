/*
 * Gives the application cache directory through a lazily created singleton, and reads a whole file
 * into a byte array.
 */
package com.welvafen.base.utils;

import com.welvafen.base.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具：应用的缓存目录，读取整个文件
 */
public class FileUtils {
    private static FileUtils instance;

    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    public File getCacheFolder() {
        // Requires AppContext to be created first.
        return AppContext.context().getCacheDir();
    }

    public static byte[] getContent(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            // Reads 8 KiB chunks until read returns -1 at end of file. Try-with-resources closes
            // the stream even on failure, and a missing file throws.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
