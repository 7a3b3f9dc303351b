/*
 * Declares the callback contracts that other classes implement to receive events such as slider
 * changes, bitmap and video downloads, file saves, media selection, list binding, ad loading and
 * processing completion. Each type is a static nested member, so callers name it as Interfaces.X,
 * and the outer class holds no state. Most members are interfaces. OnImageSelectedListener and its
 * subclass AudioSelectedListener give empty default bodies, while OnProgressUpdate is abstract.
 */
package com.brinoto.interfaces;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.brinoto.feed.Enums;
import com.brinoto.models.Filters;
import com.brinoto.models.Post;
import com.brinoto.models.ReferralSubscriptionHistory;
import com.brinoto.view.stickers.Stickers;

import java.util.UUID;

public class Interfaces {


    public interface ExecuterCompleteListener {
        void onComplete();
    }

    public interface OnProgressUpdateListener {

        /**
         * The SliderType argument lets one listener serve several sliders and tell which one sent
         * the value.
         */
        void onProgressUpdate(Enums.SliderType sliderType, int progress, int mode);

        void onStartTrackingTouch(Enums.SliderType sliderType, int progress);

        void onStopTrackingTouch(Enums.SliderType sliderType, int progress);
    }

    public interface OnChangeListener {
        void onCrossPressed();


        void onTickPressed();
    }

    /**
     * Failures arrive as a Volley error, so the implementer must handle both the Bitmap path and
     * the error path.
     */
    public interface OnBitmapRetrieved {

        void onSuccessfulResponse(Bitmap response);

        void onErrorResponse(VolleyError error);


    }

    public interface OnVideoDownloadListener {


        void onErrorResponse(VolleyError error);

        void onVideoDownloaded(String pathName);
    }

    public interface iFileSavedListener {
        void onFileSaved(String path);


        void onProgressUpdate(int percent );
    }







    /**
     * Each callback is an empty body, so a subclass overrides only the events it cares about; any
     * event it does not override is silently dropped.
     */
    public abstract static class OnImageSelectedListener {

        public  void onBitmapLoaded(Bitmap bitmap){}
        public  void onImageSelected(Uri imageUri, String imagePath){}
        public  void onAudioSelected(Uri audioUri, String audioPath){}
        public void onOverlaySelected(Uri overlayDrawableUri,Stickers stickers,int draftType) {}


    }



    /**
     * Inherits the four no-op callbacks and adds selectFromFile, also a no-op by default. An
     * instance can be passed anywhere an OnImageSelectedListener is expected.
     */
    public abstract static class AudioSelectedListener extends OnImageSelectedListener {

        public void selectFromFile(){}

    }

    public interface OnAttachToWindowListener {
        void onAtachToWindow();
    }

    public interface OnStrengthListener {
        void onStrengthSlide(int strength);
    }

    public interface OnSlideListener {
        void onSlide(int progress);
    }

    public interface OnFilterClickListener {

        void onFilterClick(Filters.Filter filter);
    }


    public interface MaskChangedListener {


        void onMaskChanged(boolean isLandScape);
    }

    public interface ReferEarnHistoryListener {
        void onResponse(ReferralSubscriptionHistory responseData);
    }

    public interface ProcessUpdateListener {


        void showHideProgress(boolean shallShow);
        void onProcessingCompleted();

    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    /**
     * The methods mirror RecyclerView.Adapter, but onBindViewHolder takes the position first and
     * the holder second, which is the reverse of the adapter's order.
     */
    public interface IAddListItemView<T extends RecyclerView.ViewHolder> {

        int getItemViewType(int position);

        T createViewHolder(ViewGroup parent, int viewType);

        void onBindViewHolder(int position, T holder);

    }

    public interface IDraftOperationListener {

        void onProcessingCompleted(Post post);
    }
    public interface iProcessingCompleteListener {

        void onProcessingCompleted();
    }


    public interface FrameLoadedListener {

        /**
         * Has the same signature as OnApngBitmapCallbackListener.onBitmapLoaded: a UUID paired
         * with a Bitmap.
         */
        void onFrameLoaded(UUID mUUID,Bitmap bitmap);
    }

    public interface FirstTouchListener {

        void onFirstTouch();
    }

    public interface OnAdLoadedListener {
        void onAdLoaded(View adView);
        void onAdFailedToLoad();
    }

    public interface ColorSelectedListener{
        void onColorSelected(int colorCode);
    }

    public interface iContentDeleteListener{
        void onContentDeleted(int position);
    }

  public interface OnStickerUpdateListener {
        void onStickerUpdate(int position,Stickers stickers);
    }

    public interface OnApngBitmapCallbackListener {
        void onBitmapLoaded(UUID mUUID, Bitmap bitmap);
    }

    public interface LoadMoreListner {

        void loadMoreData(int taskToExecute);
    }



    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Because this is an abstract class and not an interface, it cannot be implemented with a
     * lambda, and subclasses must supply onProgressUpdate.
     */
    public abstract static class OnProgressUpdate{
        public abstract void onProgressUpdate(int progress);

    }
}
