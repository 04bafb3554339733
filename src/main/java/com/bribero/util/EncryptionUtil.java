/*
 * Scrambles or restores a file by XOR-ing its first byte with the key, and uses SpUtil to record
 * under "ENC_" plus the name's stem whether that file is currently encrypted. That record gates
 * each call, so repeated encrypt or decrypt calls do nothing. A lazily created singleton keeps the
 * Activity used for SpUtil in a static field. setTag and getTag separately set and read the DOS
 * archive attribute.
 */
package com.bribero.util;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.DosFileAttributes;

public class EncryptionUtil {

    private static final int OFFSET = 7241124;  // 文件的偏移量
    private static final int ENCRYPT = 1;  // 加密
    private static final int DECIPHER = 2;  // 解密
    private static int key = 925215653;  // 密钥

    private static EncryptionUtil encryptionUtil;
    private static Activity activity;


    /**
     * Only the first call's Activity is stored; later arguments are ignored.
     */
    public static EncryptionUtil getInstance(Activity instance) {
        if (encryptionUtil == null) {
            // 这里不考虑同步控制，如有需要可以自行添加
            encryptionUtil = new EncryptionUtil(instance);
        }
        return encryptionUtil;
    }

    private EncryptionUtil(Activity instance) {
        activity = instance;
    }

    /**
     * 加密和解密文件的方法
     *
     * @param filePath      文件的路径
     * @param operationType int 取值1或2，表示加密或解密
     */
    private void operation(String filePath, int operationType) {
        try {
            File file = new File(filePath);
            // The stem ends at the first dot, so "a.b.txt" gives "ENC_a"; a name without a dot
            // makes substring throw StringIndexOutOfBoundsException, which the IOException handler
            // does not catch.
            String encFileName = "ENC_" + file.getName().substring(0, file.getName().indexOf("."));
            boolean encFileflag = false;
            if(ENCRYPT==operationType) {
                // Encryption is skipped when SpUtil reports the name as already encrypted.
                if(SpUtil.getInstance(activity).read(encFileName, encFileflag)) {
                    return;
                }
            }else if(DECIPHER==operationType){
                // Decryption runs only when SpUtil reports the name as encrypted.
                if(!SpUtil.getInstance(activity).read(encFileName, !encFileflag)) {
                    return;
                }
            }
            FileInputStream inputStream = new FileInputStream(file);

            //read single byte key
            int dataByte = inputStream.read();
            inputStream.close();

            //write to file
            RandomAccessFile accessFile = new RandomAccessFile(filePath, "rw");
            // The file is opened at position 0 and write(int) keeps the low 8 bits, so only the
            // first byte changes; XOR undoes itself, so a second pass restores it.
            accessFile.write(dataByte ^ key);
            accessFile.close();
            if(ENCRYPT==operationType) {
                SpUtil.getInstance(activity).write(encFileName, true);
            }else {
                SpUtil.getInstance(activity).write(encFileName, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void encryptFile(String filePath) {
        operation(filePath, ENCRYPT);
    }

    public void decipherFile(String filePath) {
        operation(filePath, DECIPHER);
    }

    public void setTag(String filePath,boolean state){
        Path path =Paths.get(filePath);
        try {
            // Reading the DOS view first makes unsupported file systems fail here, before the set.
            Files.readAttributes(path, DosFileAttributes.class);
            Files.setAttribute(path,"dos:archive",state);
        } catch (IOException | UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    public boolean getTag(String filePath){
        Path path =Paths.get(filePath);
        DosFileAttributes fileAttributes=null;
        try {
            fileAttributes = Files.readAttributes(path, DosFileAttributes.class);
        } catch (IOException | UnsupportedOperationException e) {
            e.printStackTrace();
        }
        // Any failure leaves the attributes null, so the result is false.
        return fileAttributes != null && fileAttributes.isArchive();
    }
}
