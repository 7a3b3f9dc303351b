package com.brinoto.opengl;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowMediaCodec;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The device's encoder fed through its input surface, which Robolectric's MediaCodec lacks: each
 * frame that GL swaps onto the surface comes out as one encoded buffer (one byte) at the frame's
 * presentation time, and the end of the input stream as the empty end-of-stream buffer. Used with
 * {@link Egl} and {@link EglExt}, the EGL calls that present a frame on the surface.
 */
@Implements(MediaCodec.class)
public class SurfaceEncoder extends ShadowMediaCodec {
    private static final Map<Object, SurfaceEncoder> encoders = new IdentityHashMap<>();
    private long presentationTimeUs;

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(false));
        synchronized (encoders) {
            encoders.put(surface, this);
        }
        return surface;
    }

    @Implementation
    protected void signalEndOfInputStream() {
        encode(MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    /** One byte for a frame; the end-of-stream buffer is empty. */
    private void encode(int flags) {
        int index = native_dequeueInputBuffer(-1);
        int size = flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM ? 0 : 1;
        native_queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    private static SurfaceEncoder of(Object surface) {
        synchronized (encoders) {
            return encoders.get(surface);
        }
    }

    /** EGL's window surfaces: one made on an encoder's input surface hands each swapped frame to it. */
    @Implements(EGL14.class)
    public static class Egl extends ShadowEGL14 {
        @Implementation
        protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window,
                                                           int[] attributes, int offset) {
            EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, window, attributes, offset);
            synchronized (encoders) {
                encoders.put(surface, encoders.get(window));
            }
            return surface;
        }

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            SurfaceEncoder encoder = of(surface);
            if (encoder != null) {
                encoder.encode(0);
            }
            return ShadowEGL14.eglSwapBuffers(display, surface);
        }
    }

    /** The presentation time that the next swapped frame of a window surface carries. */
    @Implements(EGLExt.class)
    public static class EglExt {
        @Implementation
        protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long nanoseconds) {
            SurfaceEncoder encoder = of(surface);
            if (encoder != null) {
                encoder.presentationTimeUs = nanoseconds / 1000;
            }
            return encoder != null;
        }
    }
}
