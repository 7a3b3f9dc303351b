/*
 * Encodes GL drawing into an H.264 MP4 file through MediaCodec and MediaMuxer. The constructor
 * makes the encoder's input surface the current EGL surface of the calling thread, so the caller
 * draws a frame with GL on that thread and then calls frameAvailable with its time. drain is
 * shared by frameAvailable and stopRecording: it starts the muxer when the encoder reports its
 * output format and writes each encoded buffer after that. Call stopRecording to finish the file,
 * or release alone to abandon it.
 */
package com.brinoto.opengl.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes what is drawn with GL into an H.264 MP4: an encoder's input surface is made the
 * current EGL surface of the calling thread, each drawn frame is sent with its time, and the
 * encoded frames are written to the file as they come.
 */
public class TextureMovieEncoder {
    private static final String MIME_TYPE = "video/avc";
    /**
     * EGL config attribute that asks for a config whose surfaces the encoder can take as input.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    /**
     * Each dequeue waits at most 10 ms for encoded output.
     */
    private static final long TIMEOUT_US = 10000;

    /** Told the file once recording has ended. */
    public interface OnRecordingEndedListener {
        void onRecordingEnded(String path);
    }

    private final String mOutputPath;
    private final MediaCodec mEncoder;
    private final MediaMuxer mMuxer;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private final Surface mInputSurface;
    private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    /**
     * Set, and the muxer started, only when the encoder reports its output format; until then
     * mMuxerStarted is false and drain writes nothing.
     */
    private int mTrackIndex = -1;
    private boolean mMuxerStarted;

    /** Sets up the encoder and makes its surface current on this thread. */
    public TextureMovieEncoder(String outputPath, int width, int height, int bitrate, int fps) throws IOException {
        mOutputPath = outputPath;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        // Asks for a key frame every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mInputSurface = mEncoder.createInputSurface();
        mEncoder.start();
        mMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            setUpEgl();
        } catch (RuntimeException e) {
            // Frees the encoder, muxer and any EGL objects already made before rethrowing, so a
            // failed constructor holds no codec.
            release();
            throw e;
        }
    }

    private void setUpEgl() {
        mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major version to index 0 and the minor to index 1.
        if (mEGLDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
            throw new IllegalStateException("no EGL display");
        }
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for one matching config; a count of 0 means none matched.
        if (!EGL14.eglChooseConfig(mEGLDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new IllegalStateException("no recordable EGL config");
        }
        mEGLContext = EGL14.eglCreateContext(mEGLDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        mEGLSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, configs[0], mInputSurface,
                new int[]{EGL14.EGL_NONE}, 0);
        // From here, GL calls on this thread draw into the encoder's input surface, so draws and
        // frameAvailable must come from the thread that built this object.
        if (!EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext)) {
            throw new IllegalStateException("eglMakeCurrent failed");
        }
    }

    /** Sends the frame just drawn, shown at the given time. */
    public void frameAvailable(long presentationTimeNs) {
        // Writes out output already encoded before the next frame is queued.
        drain(false);
        // Nanoseconds; SaveVideoConfig passes i * 1e9 / fps, so frame 30 at 30 fps is
        // 1,000,000,000.
        EGLExt.eglPresentationTimeANDROID(mEGLDisplay, mEGLSurface, presentationTimeNs);
        EGL14.eglSwapBuffers(mEGLDisplay, mEGLSurface);
    }

    /** Ends the stream, writes out what is left and closes the file. */
    public void stopRecording(OnRecordingEndedListener listener) {
        // With surface input, end of stream is signalled here rather than by queuing a buffer;
        // drain(true) then polls until the buffer flagged end-of-stream comes out.
        mEncoder.signalEndOfInputStream();
        drain(true);
        // The file is closed before the listener runs, so the path it gets is complete.
        release();
        if (listener != null) {
            listener.onRecordingEnded(mOutputPath);
        }
    }

    /** Frees the encoder, the file and the EGL objects; safe to call again. */
    public void release() {
        try {
            // stop throws IllegalStateException when the codec is not running, which is ignored
            // here.
            mEncoder.stop();
        } catch (IllegalStateException e) {
            // Never started or already stopped.
        }
        mEncoder.release();
        if (mMuxerStarted) {
            // Cleared first so a later release does not stop the muxer again.
            mMuxerStarted = false;
            mMuxer.stop();
        }
        mMuxer.release();
        if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mEGLDisplay, mEGLSurface);
            EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
            EGL14.eglTerminate(mEGLDisplay);
            mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        }
        mInputSurface.release();
    }

    /** Writes the encoded frames that are ready; at the end, waits for all of them. */
    private void drain(boolean endOfStream) {
        while (true) {
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // At end of stream an empty poll loops again instead of returning.
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mTrackIndex = mMuxer.addTrack(mEncoder.getOutputFormat());
                mMuxer.start();
                mMuxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = mEncoder.getOutputBuffer(index);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data is already part of the output format given to addTrack, so
                    // it is not written as a sample.
                    mBufferInfo.size = 0;
                }
                // A buffer that arrives before the muxer starts is dropped.
                if (mBufferInfo.size != 0 && mMuxerStarted && data != null) {
                    data.position(mBufferInfo.offset);
                    data.limit(mBufferInfo.offset + mBufferInfo.size);
                    mMuxer.writeSampleData(mTrackIndex, data, mBufferInfo);
                }
                // Every dequeued buffer is handed back to the codec, written or not.
                mEncoder.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }
}
