/*
 * Declares two native YUV conversion routines; the static block loads their JNI library when the
 * class is first initialized.
 */
package com.brinoto.opengl;

public class GPUImageNativeLibrary {

    public native static void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);

    public native static void YUVtoARBG(byte[] yuv, int width, int height, int[] out);

    static {
        System.loadLibrary("gpuimage-library");
    }

}
