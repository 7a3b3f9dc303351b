/*
 * Abstract base for editing-screen views tied to a BaseActivity and a BaseFragment. The
 * constructor caches the activity, inflater, task id, application instance and an executor from
 * BrinotoThreadPool. The class supplies an alert dialog, a zoom flag and back-press handling for
 * the fragment's second slider. Every other method is a hook with a neutral default (no-op, false,
 * true or null) that subclasses override; getPopulatedView is the only one they must implement.
 */
package com.brinoto.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.anim.CustomAnim;
import com.brinoto.application.BaseApplication;
import com.brinoto.enums.Modes;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.managers.BrinotoThreadPool;
import com.brinoto.opengl.video.VideoGPUImageView;

import java.util.concurrent.ExecutorService;

public abstract class BaseView extends LinearLayout implements View.OnClickListener {

    protected int taskId;//task id associated with the activity

    //Reference to the base activity
    protected BaseActivity mContext;

    //Inflates the layout
    protected LayoutInflater mInflater;

    //Application base class
    protected BaseApplication mAppState;

    //Single thread executor for background work
    protected ExecutorService mExecutor;

    protected View mViewReference;

    //Indicates zoom is enabled or disabled
    protected boolean mZoom;

    /**
     * The button handler reads this field when clicked, so it dismisses whichever dialog alert
     * created last.
     */
    private AlertDialog alertDialog;

    protected BaseFragment mFragment;

    public BaseView(Context context, BaseFragment fragment) {
        this(context, fragment, null, 0);
    }

    public BaseView(Context context, BaseFragment fragment, AttributeSet attrs) {
        this(context, fragment, attrs, 0);
    }

    public BaseView(Context context, BaseFragment fragment, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast requires the context to be a BaseActivity; any other context throws
        // ClassCastException.
        mContext = (BaseActivity) context;
        mFragment = fragment;
        mInflater = LayoutInflater.from(mContext);
        // The task id is read once here, so it reflects the activity's task at construction time.
        taskId = mContext.getTaskId();
        mAppState = BaseApplication.getInstance();
        mExecutor = BrinotoThreadPool.getSingleThreadExecuter();
    }


    protected void alert(String alertMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                mContext);
        builder.setMessage(alertMessage);
        builder.setNeutralButton(mContext.getString(R.string.got_it), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Notifies the listener that processing has completed.
     *
     * @param holdInMemory
     * @param processingCompleteListener
     */
    public void updateResultBitmap(boolean holdInMemory, Interfaces.iProcessingCompleteListener processingCompleteListener) {

        // holdInMemory is not used here. The listener is called at once on the calling thread, and
        // a null listener is skipped.
        if (processingCompleteListener != null) {
            processingCompleteListener.onProcessingCompleted();
        }
    }

    public boolean isZoomMode() {
        return mZoom;
    }

    public void toggleZoom() {
        mZoom = !mZoom;
    }

    public void setIsZoom(boolean zoom) {
        mZoom = zoom;
    }

    public void resetPan() {
    }

    /**
     * Hides the second bottom toolbar slider if it is visible.
     *
     * @return true if the slider was hidden
     */
    public boolean onBackPressed() {

        // Returns true when the press was consumed by hiding the slider. Returns false when the
        // slider is missing or not visible, so the caller can handle back itself.
        if (mFragment.getBottomToolbarSlider2() != null && mFragment.getBottomToolbarSlider2().getVisibility() == View.VISIBLE) {
            CustomAnim.hideSlider2(mFragment);
            return true;
        }
        return false;
    }

    public String getScreenName() {
        // Subclasses that do not override this report the ga_ripple screen name.
        return mContext.getResources().getString(R.string.ga_ripple);
    }

    public void undo() {
    }

    public void redo() {
    }

    public void saveShare() {
    }

    public void setDefaultPage(String page) {
    }

    public void applyFilter() {
    }

    public boolean enableErase() {
        return false;
    }

    /**
     * Defaults to true, meaning no unsaved work, for views that never track edits.
     */
    public boolean isSaved() {
        return true;
    }

    public void setGPUImageView(VideoGPUImageView gpuImageView) {
    }

    public void setBitmap(Bitmap bitmap) {
    }

    public void notifyOnResume(boolean load) {
    }

    public Modes getDefaultTouchMode() {
        return null;
    }

    /**
     * The view a subclass shows for its content; AdsView returns null here.
     */
    public abstract View getPopulatedView();

    public void reset() {
    }

    public void info() {
    }

    public boolean toggleMuteUnMute() {
        return false;
    }

    public boolean togglePan() {
        return false;
    }

    public void performInappData(Uri uri) {
    }

    public boolean togglePlayPause() {
        return false;
    }

    public Modes getTouchMode() {
        return null;
    }

    public void onPause() {
    }

    public boolean showHideLayer() {
        return false;
    }

    public void upload() {
    }

    public View getOverlappingView() {
        return null;
    }

    public void onDestroy() {
    }

    @Override
    public void onClick(View v) {

    }
}
