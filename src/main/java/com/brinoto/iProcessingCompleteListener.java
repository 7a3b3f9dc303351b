package com.brinoto;

//Callback invoked when processing is completed
public interface iProcessingCompleteListener {
    /**
     * Called once processing has finished.
     */
    void onProcessingCompleted();
}
