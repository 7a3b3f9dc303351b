/*
 * Encodes an edit range's audio, and video when configured, on separate threads with MediaCodec
 * and writes the results into one MediaMuxer file. prepare() validates the config and builds the
 * encoders, the muxer and the frame step. setRange must be called before start(), because the
 * threads read the range. Each thread feeds its codec and then calls drainEncoder, which copies
 * output into the muxer. The muxer starts only after every enabled track has reported an output
 * format, and until then drain calls block on the trackReady semaphore. When every enabled track
 * has set its finished flag, finishIfDone stops the muxer, releases the codecs and calls
 * onFinished or onCancelled.
 */
package app.video.export;

import android.content.Context;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import editor.AudioSampleUtils;
import timeline.EditRange;
import timing.TimeStamp;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.Semaphore;

/*
 * 导出视频多线程编码管理，编码视频和音频
 */
public class MuxingEncoder {
    /**
     * 是否同时播放音频预览
     */
    public static boolean audioEnabled = false;

    /**
     * 编码线程-音频
     */
    private Thread audioThread = null;
    /**
     * 编码线程-视频
     */
    private Thread videoThread = null;

    /**
     * 编码轨道状态
     */
    private static class TrackState {
        /**
         * 媒体编码器
         */
        public MediaCodec codec;
        /**
         * 信息
         */
        public MediaCodec.BufferInfo bufferInfo;
        /**
         * 格式
         */
        public MediaFormat format;
        /**
         * 轨道
         */
        public int trackIndex;
    }

    /**
     * 配置
     */
    public static class EncoderConfig {
        /**
         * When set, canStart rejects the config, so prepare only succeeds for audio-only output.
         */
        public boolean hasVideo;

        public String codecName;

        /**
         * Written to the audio format as KEY_BIT_RATE.
         */
        public int bitrate;

        /**
         * Must be positive. It gives the frame step of 1/frameRate seconds, which sets how much
         * audio is produced per loop step and the encoder's maximum input size.
         */
        public int frameRate;
        public int sampleRate;

        /**
         * Number of interleaved shorts per sample frame in every audio buffer.
         */
        public int channelCount;
        public boolean hasAudio;
        /**
         * Required when hasAudio is set. It is used both for the audio format and for choosing the
         * encoder.
         */
        public String mimeType;
        /**
         * Passed unchanged to the MediaMuxer constructor as its output format.
         */
        public int containerFormat;
    }

    /**
     * 监听器
     */
    public interface EncoderListener {
        /**
         * Invoked on an encoding thread from finishIfDone, after the muxer is stopped and the
         * codecs are released.
         */
        void onFinished(MuxingEncoder encoder);

        void onCancelled(MuxingEncoder encoder);

        void onVideoProgress(MuxingEncoder encoder, float progress);

        void onAudioProgress(MuxingEncoder encoder, float progress);

        /**
         * The listener must fill samples with `length` interleaved frames starting at sample index
         * `offset`. The encoder then plays and encodes whatever the array holds, so unfilled
         * entries keep their earlier contents.
         */
        void onAudioSamples(MuxingEncoder encoder, short[] samples, int offset, int length);
    }

    /**
     * 编码视频轨道
     */
    private TrackState videoTrack;
    /**
     * 编码音频轨道
     */
    private TrackState audioTrack;

    /**
     * 上下文
     */
    private Context context;
    /**
     * 配置
     */
    private EncoderConfig config;
    /**
     * 输出路径
     */
    private String outputPath;
    /**
     * Must be set through setRange before start(). Both threads read its duration and drive its
     * processAudio and processVideo.
     */
    private EditRange range;
    /**
     * 监听器
     */
    private EncoderListener listener;

    /**
     * 帧时长
     */
    private TimeStamp frameStep;
    /**
     * 编码的 input Surface
     */
    private Surface inputSurface;

    /**
     * 混合器
     */
    private MediaMuxer muxer;
    /**
     * 标记是否已经开始混合了
     */
    private boolean muxerStarted;
    /**
     * 是否取消
     */
    private boolean cancelled;
    /**
     * 是否完成视频编码
     */
    private boolean videoFinished;
    /**
     * 是否完成音频编码
     */
    private boolean audioFinished;

    /**
     * 标记轨道准备
     */
    private Semaphore trackReady;
    /**
     * 音频输出
     */
    private AudioTrack audioOutput;

    /**
     * Leaves range unset. Track indexes stay -1 until the muxer adds the tracks, and the semaphore
     * starts with no permits, so drains wait for the muxer.
     */
    public MuxingEncoder(Context context, EncoderListener listener, EncoderConfig config, String outputPath) {
        this.context = context;
        this.listener = listener;
        this.config = config;
        this.outputPath = outputPath;
        this.range = null;

        this.cancelled = false;
        this.videoFinished = false;
        this.audioFinished = false;

        this.videoTrack = new TrackState();
        this.videoTrack.codec = null;
        this.videoTrack.bufferInfo = new MediaCodec.BufferInfo();
        this.videoTrack.format = null;
        this.videoTrack.trackIndex = -1;

        this.audioTrack = new TrackState();
        this.audioTrack.codec = null;
        this.audioTrack.bufferInfo = new MediaCodec.BufferInfo();
        this.audioTrack.format = null;
        this.audioTrack.trackIndex = -1;

        this.inputSurface = null;
        this.muxer = null;

        this.muxerStarted = false;
        this.trackReady = new Semaphore(0);

        this.audioOutput = null;

        // The player exists only while preview is enabled at construction time. runAudioEncoding
        // stops and releases it after the last chunk.
        if (MuxingEncoder.audioEnabled) {
            //创建音频输出
            this.audioOutput = AudioSampleUtils.createAudioTrack(config.sampleRate, config.channelCount, 2);
            this.audioOutput.setVolume(1f);
        }
    }

    /**
     * Called from drainEncoder each time a codec reports a new output format. It does nothing
     * until every enabled track has a format. Tracks are always added video first, then audio, and
     * they can only be added before start().
     */
    private void startMuxerIfReady() {
        if (this.muxerStarted) {
            return;
        }
        if (this.config.hasVideo && this.videoTrack.format == null) {
            return;
        }
        if (this.config.hasAudio && this.audioTrack.format == null) {
            return;
        }

        if (this.config.hasVideo) {
            this.videoTrack.trackIndex = this.muxer.addTrack(this.videoTrack.format);
        }
        if (this.config.hasAudio) {
            this.audioTrack.trackIndex = this.muxer.addTrack(this.audioTrack.format);
        }
        //muxer开始混合
        this.muxer.start();

        this.muxerStarted = true;

        // Two permits are released, one for each encoding thread that may be blocked in
        // drainEncoder waiting for the muxer. Once muxerStarted is true, no further acquires
        // happen.
        this.trackReady.release(2);
    }

    /**
     * Requires a context, an output path, a config, at least one track, a positive frame rate, and
     * a MIME type when audio is enabled.
     */
    private boolean canStart() {
        EncoderConfig config;
        if (this.context == null
                || this.outputPath == null
                || this.config == null) {
            return false;
        }

        config = this.config;
        if ((!config.hasAudio
                && !config.hasVideo)
                || config.frameRate <= 0) {
            return false;
        }
        //视频轨道不支持
        if (config.hasVideo) {
            return false;
        }
        if (config.hasAudio) {
            if (config.mimeType == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each thread calls this after setting its own finished flag. The call returns early until
     * every enabled track is done. The muxer is stopped before the codecs are released so that no
     * writes race the release.
     */
    private void finishIfDone() {

        if (this.config.hasVideo && !this.videoFinished) {
            return;
        }
        if (this.config.hasAudio && !this.audioFinished) {
            return;
        }

        //停止混合
        this.stopMuxer();
        //释放编码器
        this.releaseVideoCodec();
        this.releaseAudioCodec();

        if (this.listener != null) {
            if (this.cancelled) {
                this.listener.onCancelled(this);
            } else {
                this.listener.onFinished(this);
            }
        }
    }

    /**
     * Maximum input size in bytes is twice one frame step of 16-bit PCM. For example, at 44100 Hz
     * stereo and 30 fps: 2×2×44100 = 176400 bytes per second, /30 = 5880, ×2 = 11760. On any
     * exception the codec is released and false is returned.
     */
    private boolean setupAudioEncoder() {
        EncoderConfig c;
        MediaFormat format;
        int frameSize, bufferSize;

        if (!this.config.hasAudio) {
            return false;
        }
        try {
            c = this.config;
            format = MediaFormat.createAudioFormat(c.mimeType, c.sampleRate, c.channelCount);
            //计算最大缓冲区的大小
            frameSize = c.channelCount * 2 * c.sampleRate;
            bufferSize = 2 * (frameSize / c.frameRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, c.frameRate);
            format.setInteger(MediaFormat.KEY_BIT_RATE, c.bitrate);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
            //构造编码器
            this.audioTrack.codec = MediaCodec.createEncoderByType(this.config.mimeType);
            this.audioTrack.codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception ex) {
            ex.printStackTrace();
            this.releaseAudioCodec();
            return false;
        }
        return true;
    }

    private boolean setupVideoEncoder() {
        if (!this.config.hasVideo) {
            return false;
        }
        try {
            //视频编码器无法构造
            throw new NullPointerException();
        } catch (Exception ex) {
            ex.printStackTrace();
            this.releaseVideoCodec();
            return false;
        }
    }

    /**
     * Spins with a 1 ms dequeue timeout until the codec frees an input buffer, so this blocks the
     * audio thread while the encoder is full. For example, 1470 stereo sample frames put 2940
     * shorts into the buffer.
     */
    private void queueAudioSamples(TimeStamp t, short[] samples, int sampleCount) {
        ShortBuffer inputBuffer;
        int bufferIndex = -1;
        //获取输入缓冲区索引
        while (0 > (bufferIndex = this.audioTrack.codec.dequeueInputBuffer(1000L))) {
            //等待可用的输入缓冲区
        }
        //复制音频样本到输入缓冲区
        inputBuffer = this.audioTrack.codec.getInputBuffer(bufferIndex).asShortBuffer();
        // Samples are copied as channelCount interleaved shorts each, so the byte length is
        // sampleCount × channelCount × 2. The timestamp is in microseconds.
        inputBuffer.put(samples, 0, sampleCount * this.config.channelCount);
        //放入输入缓冲区中
        this.audioTrack.codec.queueInputBuffer(bufferIndex, 0, sampleCount * this.config.channelCount * 2, (long) t.toMicros(), 0);
    }

    /**
     * Nulls audioTrack afterwards, so later calls, for example from both finishIfDone and
     * release(), do nothing.
     */
    private void releaseAudioCodec() {
        if (this.audioTrack != null) {
            if (this.audioTrack.codec != null) {
                this.audioTrack.codec.release();
            }
            this.audioTrack = null;
        }
    }

    /**
     * MediaMuxer.stop throws when the muxer was never started or has no data. The exception is
     * caught so that release() and the nulling still happen.
     */
    private void stopMuxer() {
        if (this.muxer != null) {
            try {
                this.muxer.stop();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.muxer.release();
            this.muxer = null;
        }
    }

    /**
     * The input surface is released before the codec that created it.
     */
    private void releaseVideoCodec() {
        if (this.videoTrack != null) {
            if (this.inputSurface != null) {
                this.inputSurface.release();
                this.inputSurface = null;
            }
            if (this.videoTrack.codec != null) {
                this.videoTrack.codec.release();
            }
            this.videoTrack = null;
        }
    }

    /**
     * The codec must be started before the thread begins dequeuing input buffers from it.
     */
    private void startAudioThread() {
        //启动音频编码
        this.audioTrack.codec.start();

        this.audioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runAudioEncoding();
            }
        }, "audioEncodingThread");

        this.audioThread.start();
    }

    /**
     * 运行音频编码
     */
    private void runAudioEncoding() {
        // First processes up to 2 s of audio ahead of the encode position. Each loop step then
        // processes one more frame step, which keeps that lead. It fills a chunk through the
        // listener, optionally plays it, queues and drains it, and reports progress. Afterwards it
        // sends end-of-stream and drains until the encoder echoes it.
        TimeStamp audioTime, frameTime;
        TimeStamp delay = TimeStamp.fromSeconds(2.0f);
        // The lead is 2 s, or the whole range when the range is shorter.
        TimeStamp startTime = TimeStamp.min(delay, this.range.getDuration());
        int sampleCount;
        int startSample, endSample;
        // Sized at twice the shorts one frame step needs. For example, 44100 Hz, 2 channels and 30
        // fps give 44100×2×2/30 = 5880 shorts, against the 2940 needed per step.
        short[] buffer = new short[(int) (this.config.sampleRate * 2 * this.config.channelCount * this.frameStep.getSeconds())];
        audioTime = TimeStamp.zero();
        frameTime = TimeStamp.zero();
        //提前准备好音频编码所需的数据
        while (TimeStamp.compare(frameTime, startTime) < 0 && !this.cancelled) {
            this.range.processAudio(frameTime, true, false);
            frameTime = TimeStamp.add(frameTime, this.frameStep);
        }
        //同时播放音频做预览
        if (audioEnabled && this.audioOutput != null) {
            this.audioOutput.play();
        }
        //直至完成音频编码
        while (!this.cancelled && TimeStamp.compare(audioTime, this.range.getDuration()) <= 0) {
            if (TimeStamp.compare(frameTime, this.range.getDuration()) < 0) {
                //继续处理后续时间点
                this.range.processAudio(frameTime, true, false);
                frameTime = TimeStamp.add(frameTime, this.frameStep);
            }

            TimeStamp nextAudioTime = TimeStamp.add(audioTime, this.frameStep);

            startSample = AudioSampleUtils.toSampleIndex(audioTime, this.config.sampleRate);
            // Clamping to the duration makes the last chunk stop at the range end. For example, a
            // 1.0 s range at 30 fps ends with a step from about 0.967 s to 1.0 s.
            endSample = AudioSampleUtils.toSampleIndex(TimeStamp.min(nextAudioTime, this.range.getDuration()), this.config.sampleRate);
            sampleCount = endSample - startSample;

            // The array grows when it holds fewer than two shorts per sample frame; the new size
            // is three shorts per frame.
            if (buffer.length < 2 * sampleCount) {
                buffer = new short[sampleCount * 3];
            }
            if (this.listener != null) {
                this.listener.onAudioSamples(this, buffer, startSample, sampleCount);
            }
            if (audioEnabled && this.audioOutput != null) {
                this.audioOutput.write(buffer, 0, sampleCount * this.config.channelCount);
            }

            this.queueAudioSamples(audioTime, buffer, sampleCount);

            //取出已编码的音频数据
            this.drainEncoder(this.audioTrack);

            if (this.listener != null) {
                // The ratio of encoded time to range duration, starting at 0 and reaching about 1
                // on the last step.
                this.listener.onAudioProgress(this, (float) (audioTime.getSeconds() / this.range.getDuration().getSeconds()));
            }

            audioTime = nextAudioTime;
        }
        if (audioEnabled && this.audioOutput != null) {
            this.audioOutput.stop();
            this.audioOutput.release();
            this.audioOutput = null;
        }
        // End-of-stream is sent only on a normal finish. The loop relies on drainEncoder leaving
        // the EOS flag in bufferInfo once the codec emits its final buffer.
        if (!this.cancelled) {
            int eosIndex;
            while (0 > (eosIndex = this.audioTrack.codec.dequeueInputBuffer(1000L))) {
                //等待可用的输入缓冲区
            }
            this.audioTrack.codec.queueInputBuffer(eosIndex, 0, 0, (long) audioTime.toMicros(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            while ((this.audioTrack.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                this.drainEncoder(this.audioTrack);
            }
        }
        //标记音频编码完成
        this.audioFinished = true;
        this.finishIfDone();
    }

    private void startVideoThread() {
        //启动视频编码
        this.videoTrack.codec.start();

        this.videoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runVideoEncoding();
            }
        }, "videoEncodingThread");
        this.videoThread.start();
    }

    /**
     * Dequeues every ready output buffer with a 1 ms timeout and stops at the first negative index
     * or the EOS buffer. MediaCodec reports the format change before its first output buffer, so
     * when this track waits on the semaphore, its own format is already set.
     */
    private void drainEncoder(final TrackState track) {
        int bufferIndex;
        while (true) {
            //获取编码器的输出缓冲区的索引
            bufferIndex = track.codec.dequeueOutputBuffer(track.bufferInfo, 1000L);
            if (bufferIndex < 0) {
                break;
            }
            //等待混合器启动
            if (!this.muxerStarted) {
                // Blocks until startMuxerIfReady releases permits, that is, until every enabled
                // track has a format.
                this.trackReady.acquireUninterruptibly();
            }
            //获取编码后的数据，并写入文件
            ByteBuffer encoderOutputBuffer = track.codec.getOutputBuffer(bufferIndex);
            if (encoderOutputBuffer == null) {
                throw new RuntimeException("encoderOutputBuffer " + bufferIndex + " was null");
            }
            // Zero-size buffers, such as an EOS-only buffer, are not written but are still
            // released back to the codec.
            if (track.bufferInfo.size > 0) {
                //写入数据
                this.muxer.writeSampleData(track.trackIndex, encoderOutputBuffer, track.bufferInfo);
            }
            //释放当前输出缓冲区
            track.codec.releaseOutputBuffer(bufferIndex, false);
            //结束退出
            if ((track.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                break;
            }
        }

        // -1 is MediaCodec.INFO_TRY_AGAIN_LATER, meaning no output is ready yet.
        if (bufferIndex == -1) {
            return;
        }
        // -2 is MediaCodec.INFO_OUTPUT_FORMAT_CHANGED. The format is stored so the muxer can add
        // this track.
        if (bufferIndex == -2) {
            track.format = track.codec.getOutputFormat();
            this.startMuxerIfReady();
            return;
        }
    }

    /**
     * Can be called after a failed prepare or instead of finishing. Clearing the listener stops
     * any later callback from reaching the caller.
     */
    public void release() {
        this.stopMuxer();
        this.releaseVideoCodec();
        this.releaseAudioCodec();
        //清空监听器
        this.listener = null;
    }

    /**
     * Runs validation, then the encoders, then the muxer. It returns false at the first failure
     * and releases what was built.
     */
    public boolean prepare() {
        if (!this.canStart()) {
            return false;
        }
        //创建视频编码器
        if (this.config.hasVideo) {
            if (!this.setupVideoEncoder()) {
                return false;
            }

            this.inputSurface = this.videoTrack.codec.createInputSurface();
        }
        if (this.config.hasAudio
                && !this.setupAudioEncoder()) {
            this.releaseVideoCodec();
            return false;
        }
        try {
            //构造muxer
            this.muxer = new MediaMuxer(this.outputPath, this.config.containerFormat);
            this.muxerStarted = false;

            // For example, 30 fps gives a step of about 0.0333 s, which both threads use to
            // advance time.
            this.frameStep = TimeStamp.fromSeconds(1.0f / this.config.frameRate);
        } catch (Exception ex) {
            ex.printStackTrace();
            this.releaseAudioCodec();
            return false;
        }

        return true;
    }

    /**
     * Needs a successful prepare() and a range set by setRange(). Each enabled track gets its own
     * thread.
     */
    public void start() {
        if (this.config.hasVideo) {
            this.startVideoThread();
        }
        if (this.config.hasAudio) {
            this.startAudioThread();
        }
    }

    /**
     * Processes the range at each frame time and drains after every frame. The frame at exactly
     * the duration is still processed, and end of input is signalled once time passes the
     * duration.
     */
    public void runVideoEncoding() {
        TimeStamp vidoeTime = TimeStamp.zero();
        //循环视频编码
        while (!this.cancelled) {
            this.range.processVideo(vidoeTime, true, false);
            //在合适的循环中清空视频编码器
            this.drainEncoder(this.videoTrack);
            if (TimeStamp.compare(vidoeTime, this.range.getDuration()) > 0) {
                //视频已编码完成，通知编码器
                this.videoTrack.codec.signalEndOfInputStream();
                break;
            }
            //回调进度
            if (this.listener != null) {
                this.listener.onVideoProgress(this, (float) (vidoeTime.getSeconds() / this.range.getDuration().getSeconds()));
            }

            vidoeTime = TimeStamp.add(vidoeTime, this.frameStep);
        }

        this.videoFinished = true;
        this.finishIfDone();
    }

    public EditRange getRange() {
        return range;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setRange(EditRange range) {
        this.range = range;
    }

}
