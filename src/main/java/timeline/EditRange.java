package timeline;

import timing.TimeStamp;

/**
 * A stretch of the timeline that the export encoder (MuxingEncoder) steps through frame by frame:
 * it asks the range to produce the audio and the video for each point in time.
 */
public interface EditRange {

    /** Length of the range. */
    TimeStamp getDuration();

    /**
     * Produces the audio at time t. The encoder passes (t, true, false) both while pre-rolling and
     * while encoding.
     */
    void processAudio(TimeStamp t, boolean exporting, boolean preview);

    /** Draws the video frame at time t onto the encoder's input; the encoder passes (t, true, false). */
    void processVideo(TimeStamp t, boolean exporting, boolean preview);
}
