/*
 * Adapts a RippleOverlayView to the BaseView interface: the constructor creates the overlay
 * without attributes, and nearly every method forwards to it, in some cases after the matching
 * BaseView behavior runs. Playback, sharing, drafts, erasing, undo and redo, panning and lifecycle
 * events all go through the overlay. The back key either asks the EditFragment to save or finishes
 * the context.
 */
package com.brinoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.brinoto.application.BrinoToApplication;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.fragments.EditFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.models.Post;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.view.customviews.LockedSeekBar;

public class RippleFilterView extends BaseView {

    private RippleOverlayView mRippleOverlayView;
    private boolean isEraserEnable = false;

    public RippleFilterView(Context context, BaseFragment fragment) {
        super(context, fragment);
        mRippleOverlayView = new RippleOverlayView(context, null);
    }

    @Override
    public boolean onBackPressed() {
        // With unsaved changes the fragment, cast to EditFragment, is asked to save, and otherwise
        // the context is finished; both paths return true, so the back press is always consumed.
        if (enableSave()) {
            ((EditFragment) mFragment).askToSaveEdits(true);
        } else {
            mContext.finish();
        }
        return true;
    }

    public void initFrameCount() {
        mRippleOverlayView.initFrameCount();
    }

    public LockedSeekBar.OnSeekbarFinalValueListener getFinalSeekBarChangeListener() {
        return mRippleOverlayView.getFinalSeekBarChangeListener();
    }

    public LockedSeekBar.OnSeekbarChangeListener getSeekBarChangeListener() {
        return mRippleOverlayView.getSeekBarChangeListener();
    }

    public Interfaces.OnProgressUpdateListener getProgressUpdateListener() {
        return mRippleOverlayView.getProgressUpdateListener();
    }

    @Override
    public void notifyOnResume(boolean resumed) {
        // Forwards only to the overlay; BaseView's version is not called here.
        if (mRippleOverlayView != null) {
            mRippleOverlayView.notifyOnResume(resumed);
        }
    }

    @Override
    public void onPause() {
        // BaseView pauses first, then the overlay; onDestroy below keeps the same order.
        super.onPause();
        if (mRippleOverlayView != null) {
            mRippleOverlayView.onPause();
        }
    }

    public void handleDeeplink() {
        if (mRippleOverlayView != null) {
            // Hands the application's stored deeplink URL to the overlay.
            mRippleOverlayView.handleDeeplinking(BrinoToApplication.getInstance().getDeeplinkUrl());
        }
    }

    public boolean isAnimating() {
        return mRippleOverlayView.isAnimating();
    }

    public void pauseAndPlay() {
        mRippleOverlayView.pauseAndPlay();
    }


    @Override
    public boolean togglePan() {
        if (mRippleOverlayView != null) {
            // BaseView's pan toggle is used only when there is no overlay.
            return mRippleOverlayView.togglePan();
        }
        return super.togglePan();
    }

    @Override
    public boolean isSaved() {
        return mRippleOverlayView.isSaved();
    }

    @Override
    public View getOverlappingView() {
        return mRippleOverlayView.getOverlappingView();
    }

    @Override
    public boolean togglePlayPause() {
        // Play and pause map to the overlay's single togglePlay, whose result is returned.
        return mRippleOverlayView.togglePlay();
    }

    @Override
    public boolean toggleMuteUnMute() {
        return mRippleOverlayView.toggleMuteUnMute();
    }

    @Override
    public void saveShare() {
        // Sharing is done entirely by the overlay.
        mRippleOverlayView.share();
    }

    @Override
    public View getPopulatedView() {
        return mRippleOverlayView.getPopulatedView();
    }

    public void handleStopAnimationUi() {
        mRippleOverlayView.handleStopAnimationUi();
    }

    @Override
    public void setGPUImageView(VideoGPUImageView mGPUImageView) {
        mRippleOverlayView.setGPUImageView(mGPUImageView);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        mRippleOverlayView.setBitmap(bitmap);
    }

    public void saveDraft(Interfaces.iProcessingCompleteListener listener) {
        mRippleOverlayView.saveDraft(listener);
    }

    public void undo() {
        // The BaseView undo runs before the overlay undo, which receives null; redo below follows
        // the same order.
        super.undo();
        mRippleOverlayView.undo(null);
    }

    public void redo() {
        super.redo();
        mRippleOverlayView.redo();
    }

    @Override
    public boolean enableErase() {
        return mRippleOverlayView.enableErase();
    }

    @Override
    public void toggleZoom() {
        // The base toggle runs first so that isZoomMode already reflects the new mode; view
        // selection on the overlay is on only when zoom mode is off.
        super.toggleZoom();
        mRippleOverlayView.toogleViewSelection(!isZoomMode());
    }

    public void showEraser() {
        mRippleOverlayView.inflateEraserOptionsView();
    }

    public boolean enableSave() {
        // Whether saving is allowed is decided by the overlay, and onBackPressed relies on this
        // answer.
        return mRippleOverlayView.enableSave();
    }

    @Override
    public void resetPan() {
        if (mRippleOverlayView != null) {
            mRippleOverlayView.resetPan();
        }
    }

    public void setPost(Post post) {
        mRippleOverlayView.setPost(post);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRippleOverlayView.onDestroy();
    }

    @Override
    public void reset() {
        // Only the overlay is reset; BaseView's reset is not called.
        mRippleOverlayView.reset();
    }
}
