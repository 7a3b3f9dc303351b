/*
 * Runs one of three models on a bitmap through Inference, loading a model whenever the requested
 * type differs from the last one loaded. prepareModel copies the model asset to the app's external
 * files directory once. loadModel then creates or reuses an Inference and sets the model's input
 * size. infer resizes the bitmap to that size and processes it. Portrait keeps its own Inference,
 * while SKY and OBJECT share one slot. Fields are unsynchronized; InferenceRunner locks this
 * object around each infer call.
 */
package com.talrefen.onnx;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import callback.InferenceCallback;

public class ONNXInference {
    private int inputWidth = 512;
    private int inputHeight = 512;
    private OnnxStats stats;
    
    private Inference portraitInference = null;
    private Inference otherInference = null;
    private Context context;
    
    /**
     * Null until the first load, so the first infer call always loads a model and creates stats.
     */
    private InferenceType inferenceType;
    /**
     * Records which non-portrait type otherInference was built for.
     */
    private InferenceType otherInferenceType = null;

    public enum InferenceType {
        PORTRAIT,
        OBJECT,
        SKY
    }

    public ONNXInference(Context context) {
        this.context = context;
    }

    private boolean isPortrait(){
        return this.inferenceType==InferenceType.PORTRAIT;
    }
    
    /**
     * Load model
     * @param portraitModelPath Model file path
     * @param inferenceType Model type
     */
    private void loadModel(String portraitModelPath, InferenceType inferenceType) {
        long startTime = System.currentTimeMillis();
        // Must be set first, because isPortrait and updateInputSize both read it.
        this.inferenceType=inferenceType;
        if(isPortrait()){
            if (portraitInference == null) {
                portraitInference = new Inference(this.context, portraitModelPath, true);
            }
        }else{
            // Created again whenever a different non-portrait type is loaded; the same type reuses
            // this instance.
            if(otherInference==null || otherInferenceType!=inferenceType){
                otherInference = new Inference(this.context, portraitModelPath, false);
                otherInferenceType = inferenceType;
            }
        }
        updateInputSize();
        
        // Update performance metrics
        this.stats = new OnnxStats();
        this.stats.height = inputHeight;
        this.stats.width = inputWidth;
        this.stats.sessionInitTime = System.currentTimeMillis() - startTime;
        this.stats.type = inferenceType;
        this.stats.modelPath = portraitModelPath;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; closing both streams is left to the
     * caller.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = is.read(buffer)) != -1) {
            os.write(buffer, 0, bytesRead);
        }
    }

    /**
     * On an IOException the partial file is deleted but its path is still returned.
     */
    private String copyModelFromAssets(InferenceType inferenceType) {
        String assetFileName = getModelFileName(inferenceType);

        AssetManager assetManager = context.getAssets();
        File outFile = new File(context.getExternalFilesDir(null), assetFileName);

        // 如果文件已经存在，则无需重新复制
        if (outFile.exists()) {
            return outFile.getAbsolutePath();
        }

        InputStream in = null;
        OutputStream out = null;

        try {
            in = assetManager.open(assetFileName);
            out = new FileOutputStream(outFile);
            copyStream(in, out);
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + assetFileName, e);
            outFile.delete();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        return outFile.getAbsolutePath();
    }

    /**
     * Update input size based on model type
     */
    private void updateInputSize() {
        // PORTRAIT falls through to SKY, so both models take 512×512, and OBJECT takes 320×320.
        switch(this.inferenceType){
            case PORTRAIT:
            case SKY:
                this.inputHeight=512;
                this.inputWidth=512;
            break;

            case OBJECT:
                this.inputWidth=320;
                this.inputHeight=320;
            break;
        }
    }

    /**
     * Perform inference
     * @param inputBitmap Input bitmap
     * @param inferenceType Model type
     * @param callback Receives the processed bitmap
     */
    public void infer(Bitmap inputBitmap,InferenceType inferenceType, InferenceCallback callback) {
        // onModelLoaded fires only when a load actually happens, before the bitmap is processed.
        if(this.inferenceType!=inferenceType){
            prepareModel(inferenceType);
            callback.onModelLoaded();
        }

        int resultW = inputWidth;
        int resultH = inputHeight;
        // Aspect ratio is not kept; a 600×400 input becomes 512×512 for SKY or 320×320 for OBJECT.
        inputBitmap = Bitmap.createScaledBitmap(inputBitmap, resultW, resultH, true);
        if(inputBitmap==null){
            callback.onError("Bitmap Null");
        }

        long startTime = System.currentTimeMillis();
        Bitmap outBitmap;
        // Chooses the Inference that matches the type just loaded.
        if(isPortrait()){
            outBitmap=portraitInference.process(inputBitmap);
        }else{
            outBitmap=otherInference.process(inputBitmap);
        }

        // Times only the native processing, not the resize.
        this.stats.inferenceTime = System.currentTimeMillis() - startTime;
        // The callback runs synchronously on the calling thread, before the stats are logged.
        callback.onResult(outBitmap);
        Log.d("ONNXInference",stats.toString());
    }

    private void prepareModel(InferenceType inferenceType){
        loadModel(copyModelFromAssets(inferenceType), inferenceType);
    }

    /**
     * Maps each enum value to its asset file name; every value is covered, so the trailing null is
     * never reached for a non-null type.
     */
    private String getModelFileName(InferenceType inferenceType) {
        switch(inferenceType){
            case PORTRAIT:
                return "portrait.ort";
            case SKY:
                return "sky.ort";
            case OBJECT:
                return "object.ort";
        }

        return null;
    }
}
