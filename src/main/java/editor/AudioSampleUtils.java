package editor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import timing.TimeStamp;

/** Helpers for raw PCM audio: a playback track and time-to-sample conversion. */
public final class AudioSampleUtils {

    private AudioSampleUtils() {
    }

    /**
     * A streaming music track for PCM of the given rate and channel count; encoding is an
     * AudioFormat.ENCODING_* value (2 = 16-bit PCM).
     */
    public static AudioTrack createAudioTrack(int sampleRate, int channelCount, int encoding) {
        int channelMask = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding);
        return new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask, encoding, bufferSize,
                AudioTrack.MODE_STREAM);
    }

    /** Index of the sample (per channel) that plays at time t, for example 0.5 s at 44100 Hz is 22050. */
    public static int toSampleIndex(TimeStamp t, int sampleRate) {
        return (int) (t.toMicros() * sampleRate / 1_000_000L);
    }
}
