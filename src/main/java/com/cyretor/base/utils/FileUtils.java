/*
 * File-system helpers built on java.io.File, plus one asset reader. Recursive deletion and size
 * counting both rely on listFiles, which yields null for plain files and for missing or unreadable
 * paths, so null is the recursion's leaf case. Deletion stops at the first failure and reports
 * false, and entries already removed stay gone. The asset text is read through the context held by
 * Utils, so Utils.init must have run first.
 */
package com.cyretor.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 文件工具：目录、assets 中的 json、目录大小、删除
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** 创建目录（已存在则不动），返回以分隔符结尾的路径 */
    public static String createDir(String dirPath) {
        createOrExistsDir(dirPath);
        // The returned path does not depend on whether creation succeeded; on a Unix-like system
        // "a/b" becomes "a/b/".
        return dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
    }

    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        // An existing plain file at the path counts as failure; mkdirs also creates any missing
        // parents.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean fileIsExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // A missing path counts as deleted; a directory is never removed here, and for one the
        // method returns false.
        return !file.exists() || (file.isFile() && file.delete());
    }

    /** 删除目录下的所有文件和子目录，目录本身保留 */
    public static boolean deleteFilesInDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // listFiles is null when the path is missing, is a file, or cannot be read; all three
        // count as success.
        if (files == null) {
            return true;
        }
        for (File file : files) {
            if (!deleteAll(file)) {
                return false;
            }
        }
        return true;
    }

    private static boolean deleteAll(File file) {
        // Children are removed first because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteAll(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /** 目录大小，如 "0B"、"1.25KB"、"3.40MB" */
    public static String getDirSize(String dirPath) {
        long size = getLength(new File(dirPath));
        // Units step by 1024, so 1023 bytes gives "1023B" and 1536 gives "1.50KB"; the decimal
        // mark follows the default locale.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024d);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", size / 1024d / 1024);
        }
        return String.format(Locale.getDefault(), "%.2fGB", size / 1024d / 1024 / 1024);
    }

    private static long getLength(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // Leaf case: a file contributes its length, and a missing or unreadable path
            // contributes 0.
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getLength(child);
        }
        return size;
    }

    /** 读取 assets 中的文本（json），读取失败返回 "" */
    public static String getJson(String fileName) {
        // try-with-resources closes the asset stream on both the success and the failure path.
        try (InputStream in = Utils.getContext().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // All bytes are gathered before decoding, so a multi-byte UTF-8 character split across
            // two buffer reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
