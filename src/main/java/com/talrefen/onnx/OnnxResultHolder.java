/*
 * Singleton that runs SKY inference through InferenceRunner and exposes the result bitmap as
 * LiveData. infer starts a job, and its callback posts the bitmap to observers of getResult.
 * release resets the runner, recycles the current bitmap and drops the singleton, so the next
 * getInstance creates a holder with empty LiveData.
 */
package com.talrefen.onnx;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import callback.InferenceCallback;

public class OnnxResultHolder{
    private MutableLiveData<Bitmap> resultLiveData=new MutableLiveData<>();

    private static OnnxResultHolder instance;
    public static OnnxResultHolder getInstance(){
        if(instance==null){
            instance=new OnnxResultHolder();
        }

        return instance;
    }

    private OnnxResultHolder(){

    }

    public void release(){
        InferenceRunner.getInstance().reset();
        Bitmap bitmap=resultLiveData.getValue();
        if(bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
        }

        instance=null;
    }

    public boolean infer(Context context,Bitmap bitmap){
        InferenceRunner.getInstance().start2(context, bitmap, new InferenceCallback() {
            public void onResult(Bitmap bitmap) {
                // postValue works from any thread and delivers the value to observers on the main
                // thread.
                resultLiveData.postValue(bitmap);
            }

            @Override
            public void onModelLoaded() {

            }

            @Override
            public void onError(String s) {

            }
        }, ONNXInference.InferenceType.SKY);

        // Always returns true; the result arrives later through getResult.
        return true;
    }

    public LiveData<Bitmap> getResult(){
        return resultLiveData;
    }
}
