/*
 * Bridges Java to a native library that is loaded once in the static block. The native methods
 * transform bytes and decode resources, while the Java side converts between UTF-8 text, byte
 * arrays and lowercase hex strings. encrypt passes UTF-8 bytes to crypt in mode 0 and hex-encodes
 * the result, and testDecrypt reverses this with mode 1. getShader decodes a resource id using the
 * application context and returns UTF-8 text, or an empty string when decoding throws.
 */
package com.brinoto;

import android.content.Context;

import com.brinoto.application.GLApplication;

import java.io.UnsupportedEncodingException;

public class AESCryptor {

    public static final int ENCRYPT = 0x000;
    public static final int DECRYPT = 0x001;

    private static native String sync (Context context);
    public static boolean isRelease(){
        return GLApplication.getInstance().isRelease();
    }
    static {
        // A load failure is only printed, so class initialization still completes; the native
        // methods stay unbound in that case.
        try {
            System.loadLibrary("PxAnimator");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static native byte[] decrypt(int resourceId, Context context);
    /**
     * mode takes ENCRYPT (0) or DECRYPT (1); the callers here pass the current wall-clock time as
     * timeStamp.
     */
    private static native byte[] crypt(byte[] input, long timeStamp, int mode);

    public static String testDecrypt(String input) {
        // Mode 1 is DECRYPT, and input must be the hex form that encrypt produces.
        byte[] decrypted = crypt(hexStr2Bytes(input),  System.currentTimeMillis(),1);
        try {
            return new String(decrypted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encrypt(String input) {
        System.out.println("======jni-crypt-test======");
        try {
            byte[] bytes = input.getBytes("UTF-8");
            byte[] encrypted = crypt(bytes,  System.currentTimeMillis(), 0);
            String res = bytes2HexStr(encrypted);
            System.out.println("encrypt:" + res);
            return res;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads two hex digits per byte, high digit first, so "1f" gives 1*16+15 = 31 and "ff" gives
     * 255, which the byte cast stores as -1. An odd trailing digit is dropped by the integer
     * division, an empty string returns null, and a non-hex character throws
     * NumberFormatException.
     */
    public static byte[] hexStr2Bytes(String src){
        if(src.length()<1)
            return  null;
        byte[] encrypted =new byte[src.length()/2];
        for (int i = 0; i < src.length()/2; i++) {
            int high = Integer.parseInt(src.substring(i*2,i*2+1),16);
            int low = Integer.parseInt(src.substring(i*2+1,i*2+2),16);
            encrypted[i] = (byte) (high * 16 + low);
        }
        return encrypted;
    }

    public static String getUtfString(byte[] bytes){
        return new String(bytes);
    }

    public static String bytes2HexStr(byte[] b){
        if(b==null||b.length==0)
            return null;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Pads single-digit values so every byte takes exactly two characters, e.g. 0x0A
            // becomes "0a" rather than "a".
            if ((b[i] & 0xFF) < 0x10)
                stringBuffer.append("0");
            // Masking with 0xFF maps negative bytes to 128..255, so (byte)-1 prints as "ff".
            long value= b[i] & 0xFF;
            stringBuffer.append(Long.toHexString(value));
        }
        return stringBuffer.toString();
    }

    public static boolean equals(String ob1, String ob2){
        // Case-insensitive, so hex digits match regardless of case; ob1 must be non-null.
        return ob1.equalsIgnoreCase(ob2);
    }
    public static String syncNow(){
        // A fixed "59" is prepended to whatever the native call returns for the application
        // context.
        return "59" +sync(GLApplication.getInstance());
    }
    public static String getShader(int resourceId){
        try {
            byte[] decrypt = decrypt(resourceId, GLApplication.getInstance());
            return new String(decrypt, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
