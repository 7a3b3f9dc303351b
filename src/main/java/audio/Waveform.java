package audio;

/**
 * Waveform of an audio item, attached with AudioItem.setWaveform. Nothing reads its samples yet,
 * so it carries none.
 */
public class Waveform {
}
