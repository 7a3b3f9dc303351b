package editor;

import android.net.Uri;

import com.brinoto.managers.RipplePointsManager;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;

/** What one video export needs; filled by RippleOverlayView.exportVideo, read by VideoSaveTask. */
public class ProjectConfig {

    public RipplePointsManager.RippleInstance rippleInstance;
    /** Output size in pixels. */
    public int width;
    public int height;
    public GPUVideoLayerGroupFilter layerGroupFilter;
    /** Length of one loop in seconds. */
    public float duration;
    public int saveOption;
    /** How many times the loop is repeated in the output. */
    public int loopCount;
    /** Source audio, or null for a silent export. */
    public Uri audioUri;
    /** The source audio cut to length, set by the export itself. */
    public Uri trimmedAudioUri;
    public boolean lowBitrate;
}
