/*
 * Wraps a caller-supplied content view in a dismissable slider panel that sits in one of the
 * fragment's bottom toolbar sliders. The IAddViewListener provides the content once, at
 * construction, and is told when the panel is dismissed or hidden. The elevated-mode flag picks
 * which fragment slider isVisible and hide act on. dismiss instead asks CustomAnim which slider
 * level is showing and animates only that one closed.
 */
package com.brinoto.view.sliderbox;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinoto.R;
import com.brinoto.anim.CustomAnim;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.view.BaseView;

public class DismissableSliderView extends BaseView {
    /**
     * Used during construction, so it must be non-null before init runs.
     */
    private IAddViewListener iAddViewListener;

    /**
     * False by default, which selects getBottomToolbarSlider; when true, the second slider is used
     * instead.
     */
    private boolean enableElevatedMode;

    public DismissableSliderView(Context context, BaseFragment fragment, IAddViewListener listener) {
        super(context, fragment);
        iAddViewListener = listener;
        // The single-listener constructor uses the default slider layout. The other constructor
        // takes any layout that has the same llContent and imgDismiss ids.
        init(R.layout.view_dismissable_slider);
    }

    public DismissableSliderView(Context context, BaseFragment fragment, IAddViewListener listener, int layout) {
        super(context, fragment);
        iAddViewListener = listener;
        init(layout);
    }

    @Override
    public View getPopulatedView() {
        return mViewReference;
    }

    private View getParentView() {
        if (enableElevatedMode) {
            return mFragment.getBottomToolbarSlider2();
        } else {
            return mFragment.getBottomToolbarSlider();
        }
    }

    public boolean isElevatedMode() {
        return enableElevatedMode;
    }

    private void init(int layout) {
        // The view is inflated without being attached to this view; callers get it through
        // getPopulatedView and place it themselves.
        mViewReference = mInflater.inflate(layout, this, false);
        LinearLayout llContent = mViewReference.findViewById(R.id.llContent);
        // The listener's view can have only one parent, so a view already attached elsewhere would
        // make addView throw.
        llContent.addView(iAddViewListener.getPopulatedView());
        mViewReference.findViewById(R.id.imgDismiss).setOnClickListener(this);
    }

    public void disableButtons(boolean disable) {
        if (disable) {
            mViewReference.findViewById(R.id.disableOverlayView).setVisibility(View.VISIBLE);
            // The overlay routes taps to this class's onClick, which only acts on imgDismiss, so
            // taps on the covered buttons are absorbed.
            mViewReference.findViewById(R.id.disableOverlayView).setOnClickListener(this);
        } else {
            mViewReference.findViewById(R.id.disableOverlayView).setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return getParentView().getVisibility() == View.VISIBLE;
    }


    public boolean isPulseMode() {
        return false;
    }

    public boolean isTransformMode() {
        return false;
    }

    public void disableElevatedMode() {
        this.enableElevatedMode = false;
    }

    public void enableElevatedMode() {
        this.enableElevatedMode = true;
    }

    /**
     * Levels are checked from the top down (3, then 2, then 1), and only the highest visible one
     * is hidden. Hiding level 3 does not notify the listener; the two lower levels do.
     */
    public void dismiss() {
        if (CustomAnim.isSlider3Visible(mFragment)) {
            CustomAnim.hideSlider3(mFragment);
        } else if (CustomAnim.isSlider2Visible(mFragment)) {
            CustomAnim.hideSlider2(mFragment);
            iAddViewListener.onDismiss();
        } else if (CustomAnim.isSliderVisible(mFragment)) {
            CustomAnim.hideSlider(mFragment);
            iAddViewListener.onDismiss();
        }
    }

    /**
     * Unlike dismiss, this hides the mode-selected container at once, without animation, and
     * always notifies the listener.
     */
    public void hide() {
        getParentView().setVisibility(View.GONE);
        iAddViewListener.onDismiss();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (R.id.imgDismiss == view.getId()) {
            dismiss();
        }
    }

    public void setDoubleElevationIcon() {
        if (mViewReference == null) {
            return;
        }
        ((ImageView) mViewReference.findViewById(R.id.imgDismiss)).setImageResource(R.drawable.ic_dismiss_double_down);
    }

    public interface IAddViewListener {
        View getPopulatedView();

        void onDismiss();
    }
}
