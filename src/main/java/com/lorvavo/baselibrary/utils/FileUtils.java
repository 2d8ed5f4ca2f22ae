/*
 * File helpers rooted at the external storage directory. The create, exists, delete and write
 * methods append the names they get to SDPATH, which the constructor captures once. deleteDirFiles
 * and getDirSize take full paths instead. write2SDFromInput builds on createSDFile to copy a
 * stream into a new file.
 */
package com.lorvavo.baselibrary.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// 记得在配置文件中，加入SD卡读写权限：  
//   <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"></uses-permission>  

// 文件操作类  
public class FileUtils {
    /**
     * External storage path with a trailing slash, so callers append relative names directly.
     */
    private String SDPATH;
    public String getSDPATH(){
        return SDPATH;
    }
    public FileUtils() {
        //得到当前外部存储设备的目录  
        SDPATH = Environment.getExternalStorageDirectory() + "/";
    }
    /** 
     * 在SD卡上创建文件 
     * @throws IOException 
     */
    public File createSDFile(String fileName) throws IOException {
        File file = new File(SDPATH + fileName);
        // Missing parent folders are made first; createNewFile leaves an existing file in place,
        // and that file is still returned.
        if(!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /** 
     * 在SD卡上创建目录 
     *  
     * @param dirName 
     */
    public File createSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        dir.mkdirs();
        return dir;
    }
    public boolean isFileExist(String fileName){
        File file = new File(SDPATH + fileName);
        return file.exists();
    }
    /** 
     * 删除文件
     *  
     * @param fileName 
     */
    public void deleteFile(String fileName) {
        File file = new File(SDPATH + fileName);
        file.delete();
    }
    /**
     * 递归删除文件夹目录文件
     *
     * @param fileName 文件或目录路径
     */
    public void deleteDirFiles(String fileName) {
        // Takes a full path, not one relative to SDPATH. Files are deleted depth-first;
        // directories are walked but not deleted, so the folder tree stays.
        File file = new File(fileName);
        //判断是不是文件，递归删除文件夹目录缓存文件
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                Log.d("deletedir==", file.getPath());
                deleteDirFiles(f.getPath());
            }
        } else {
            Log.d("deleteFile==", file.getPath());
            file.delete();
        }
    }
    /** 
     * 将输入流写入SD卡文件
     *  
     * @param path 
     * @param inputstream 
     */
    public File write2SDFromInput(String path,InputStream inputstream) {
        // Returns null if creating the file failed, or a possibly partly written file if copying
        // failed. The input stream is not closed here, so the caller still owns it.
        File file = null;
        OutputStream output = null;
        try {
            file = createSDFile(path);
            output = new FileOutputStream(file);
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            byte buffer[] = new byte[4 * 1024];
            int temp;
            while ((temp = inputstream.read(buffer)) != -1) {
                output.write(buffer, 0, temp);
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null)
                    output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
    // 取得文件大小
    public double getDirSize(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                double size = 0;
                // listFiles returns null when a directory cannot be listed, and that directory
                // then counts as 0.
                if (children != null)
                    for (File f : children)
                        size += getDirSize(f);
                return size;
            } else {// 如果是文件则直接返回其大小,以“兆”为单位
                double size = (double) file.length() / 1024 / 1024;
                return size;
            }
        } else {
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
            return 0.0;
        }
    }
}
