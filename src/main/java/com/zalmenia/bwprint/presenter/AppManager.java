/*
 * Builds a lowercase hex SHA-1 fingerprint of the running package's signing certificates.
 * getSignature reads the package's signatures through PackageManager and passes each one's bytes
 * to getMessageDigest, which hashes them and encodes the hash as hex. The results are joined in
 * order with no separator.
 */
package com.zalmenia.bwprint.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class AppManager {

    // 获取当前包所有签名的 SHA1 值
    public static String getSignature(Context context) {
        StringBuilder builder = new StringBuilder();
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //获取当前包名
        String packageName = context.getPackageName();
        //返回包括在包中的签名信息
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            //获得包的所有内容信息类
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //签名信息
        Signature[] signatures = packageInfo.signatures;
        // With no signatures the loop is skipped and an empty string is returned. With two
        // signatures the result is 80 characters, 40 hex characters per SHA-1 digest.
        if (signatures != null && signatures.length > 0) {
            for (Signature signature : signatures) {
                //将签名转换为字节数组后计算摘要
                builder.append(getMessageDigest(signature.toByteArray()));
            }
        }
        return builder.toString();
    }

    private static String getMessageDigest(byte[] cert) {
        char HEX_DIGITS[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] chars = null;
        try {
            // 信息摘要对象
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // 将签名字节数组流添加到摘要对象中
            md.update(cert);
            // 注意，此处使用digest方法后，md会被重置的
            byte[] digest = md.digest();
            // 每个字节用16进制表示的话，使用两个字符
            chars = new char[digest.length * 2];
            // 对于字节数组的每一个字节，进行16进制的转换。
            int k = 0;
            for (byte b : digest) {
                // b is widened to int with sign extension first, and >>> binds tighter than &, so
                // the mask keeps only the high nibble. For b = (byte) 0xA3, the int is 0xFFFFFFA3,
                // and >>> 4 then & 0xf gives 0xA, which is 'a'. The next line gives 3, so this
                // byte becomes "a3".
                chars[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                chars[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(chars);
        } catch (Exception ignored) {
        }
        // Reached only after an exception is caught, for example when MessageDigest cannot supply
        // SHA-1. That certificate then adds nothing to the joined result.
        return "";
    }
}
