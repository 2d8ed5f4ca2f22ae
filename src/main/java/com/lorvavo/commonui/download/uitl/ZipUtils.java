/*
 * Extracts every entry of a zip archive into a folder, creating the folder and any missing parent
 * directories. Each entry's path is resolved against the folder and checked by canonical path
 * before anything is written. One entry that resolves outside the folder stops the whole
 * extraction with an IOException, and entries already written stay on disk. The archive and each
 * entry's streams are closed in finally blocks.
 */
package com.lorvavo.commonui.download.uitl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * ZipUtils  解压工具
 */
public class ZipUtils {

    /**
     * 解压缩zip文件到指定目录，目录不存在时创建
     *
     * @param zipFile    压缩包
     * @param folderPath 解压目录
     */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            byte[] buffer = new byte[8 * 1024];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                String folderCanonical = folder.getCanonicalPath();
                String targetCanonical = target.getCanonicalPath();
                // The target must be the folder itself or lie below it. Appending the separator
                // keeps a sibling such as "out2" from passing as a prefix of "out". Example: with
                // folder /data/out, the entry "../x" resolves to /data/x, fails both tests and
                // throws.
                if (!targetCanonical.equals(folderCanonical)
                        && !targetCanonical.startsWith(folderCanonical + File.separator)) {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zf.getInputStream(entry);
                // An existing file at the target is overwritten, and the same 8 KB buffer is
                // reused for every entry.
                OutputStream out = new FileOutputStream(target);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zf.close();
        }
    }
}
