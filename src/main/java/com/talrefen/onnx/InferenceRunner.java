/*
 * Runs ONNXInference.infer on a background thread and hands the result to the caller on the main
 * thread. A singleton keeps the shared ONNXInference. Each start2 call scales the input and copies
 * it, the sizes, the type and the callback into a fresh InferenceRunner, which runs on a new
 * Thread. run locks the shared ONNXInference, so jobs run one at a time. The result is scaled back
 * to the caller's original size and posted to the main looper.
 */
package com.talrefen.onnx;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import callback.InferenceCallback;

public class InferenceRunner implements Runnable {
    private static InferenceRunner instance;
    private ONNXInference onnxInference;
    private InferenceCallback callback=null;
    private ONNXInference.InferenceType inferenceType;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private int sourceWidth, sourceHeight;
    private Bitmap inputBitmap;

    private InferenceRunner() {
    }

    public static InferenceRunner getInstance() {
        if (instance == null) {
            instance = new InferenceRunner();
        }

        return instance;
    }

    /**
     * Running jobs keep their own ONNXInference reference; the next getInstance and start2 build a
     * new runner and a new ONNXInference.
     */
    public void reset(){
        instance=null;
        onnxInference=null;
    }

    public synchronized void start2(Context context, Bitmap inputBitmap, InferenceCallback callback, ONNXInference.InferenceType inferenceType){
        if(this.onnxInference==null){
            this.onnxInference=new ONNXInference(context.getApplicationContext());
        }

        this.inputBitmap=inputBitmap;
        this.inferenceType=inferenceType;

        // Smaller pixel budget when little memory is available
        int rxy=512*512;
        // Example: the budget drops from 262,144 to 169,744 pixels.
        if(!DeviceUtils.Companion.isMemoryAvailable(context,4.0F)){
            rxy=412*412;
        }

        this.inputBitmap= DeviceUtils.Companion.scaleBitmap(this.inputBitmap,rxy);
        // These read the parameter, not the scaled field, so sourceWidth and sourceHeight hold the
        // caller's original size.
        this.sourceHeight=inputBitmap.getHeight();
        this.sourceWidth=inputBitmap.getWidth();

        this.callback=callback;
        // A separate job object means a later start2 call, which overwrites the singleton's
        // fields, cannot change a job that is already running.
        InferenceRunner job=new InferenceRunner();
        job.onnxInference=this.onnxInference;
        job.inferenceType=this.inferenceType;
        job.inputBitmap=this.inputBitmap;
        job.sourceWidth=this.sourceWidth;
        job.sourceHeight=this.sourceHeight;
        job.callback=callback;
        new Thread(job).start();
    }

    @Override
    public void run() {
        // The lock is needed because infer swaps models and input sizes on the shared instance, so
        // concurrent jobs would see each other's state.
        synchronized (onnxInference) {
        this.onnxInference.infer(this.inputBitmap,inferenceType, new InferenceCallback() {
            public void onResult(Bitmap bitmap) {
                Bitmap resultBitmap=bitmap;
                // Bitmap.createScaledBitmap returns the same object when the size already matches,
                // which is why the identity check below guards the recycle.
                resultBitmap = Bitmap.createScaledBitmap(resultBitmap, sourceWidth, sourceHeight, true);

                if(bitmap!=resultBitmap){
                    bitmap.recycle();
                }

                // The scaled input is recycled only when both its dimensions differ from the
                // original's, meaning it cannot be the caller's bitmap.
                if(inputBitmap.getWidth()!=sourceWidth&&inputBitmap.getHeight()!=sourceHeight){
                    inputBitmap.recycle();
                }

                Bitmap scaled=resultBitmap;
                // The copy into scaled gives the anonymous Runnable an effectively final
                // reference.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // callback is the one passed to the start2 call that started this
                        // run.
                        if(callback!=null){
                            callback.onResult(scaled);
                        }
                    }
                });
            }

            // The start2 caller only ever receives onResult from this job.
            public void onModelLoaded() {
            }

            public void onError(String error) {
            }
        });
        }
    }
}
