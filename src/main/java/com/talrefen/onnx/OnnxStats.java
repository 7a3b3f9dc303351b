/*
 * Mutable record of one model load and inference: type, input width and height, model path, and
 * the session-init and inference durations taken from System.currentTimeMillis differences,
 * printed by toString for logging.
 */
package com.talrefen.onnx;

public class OnnxStats {
    public ONNXInference.InferenceType type;
    public long inferenceTime;
    public long sessionInitTime;
    public int width;
    public int height;
    public String modelPath;

    @Override
    public String toString() {
        return "OnnxStats{" +
                "type=" + type +
                ", inferenceTime=" + inferenceTime +
                ", sessionInitTime=" + sessionInitTime +
                ", width=" + width +
                ", height=" + height +
                ", modelPath='" + modelPath + '\'' +
                '}';
    }
}
