/*
 * Builds and reuses a titled slider panel with a cancel button around a LockedSeekBar. Callers
 * first store the title, starting progress and callbacks with setParametersForBrushSlider, then
 * call getSliderForBrush. The first call inflates the panel and applies those values. Later calls
 * return the same view after detaching it from its current parent, so changed parameters or widths
 * have no effect once the view exists.
 */
package com.brinoto.view.sliderbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.util.FontUtils;
import com.brinoto.util.Utils;
import com.brinoto.view.BaseView;
import com.brinoto.view.customviews.LockedSeekBar;

public class GenericSliderBox extends BaseView {

    private String sliderTitle;
    private int progress;
    private LockedSeekBar.OnSeekbarChangeListener onSeekBarChangeListener;
    private LockedSeekBar.OnSeekbarFinalValueListener onSeekbarFinalValueListener;
    private Interfaces.OnChangeListener mOnChangeListener;

    public GenericSliderBox(Context context, BaseFragment fragment) {
        this(context, fragment, null);
    }

    public GenericSliderBox(Context context, BaseFragment fragment, AttributeSet attrs) {
        this(context, fragment, attrs, 0);
    }

    public GenericSliderBox(Context context, BaseFragment fragment, AttributeSet attrs, int defStyleAttr) {
        super(context, fragment, attrs, defStyleAttr);
    }

    /**
     * themeItemWidth becomes the seek bar's maximum, and only on the call that inflates the view.
     */
    public View getSliderForBrush(int themeItemWidth) {


        if (mViewReference == null) {
            // With a null root the inflated view has no layout params, so they are set explicitly:
            // full width and 110dp tall.
            mViewReference = mInflater.inflate(R.layout.view_splash_slider, null);
            mViewReference.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.dpToPx(110)));
            mViewReference.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChangeListener != null) {
                        // Cancel presses go to the OnChangeListener stored with the parameters. If
                        // it is null they are ignored.
                        mOnChangeListener.onCrossPressed();
                    }
                }
            });

            TextView txtTitle = mViewReference.findViewById(R.id.sliderTitle);
            FontUtils.setFont(mContext, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{txtTitle});
            txtTitle.setText(sliderTitle);

            LockedSeekBar seekBar = (LockedSeekBar) mViewReference
                    .findViewById(R.id.normalSlider);
            // Example: with themeItemWidth 40 and progress 12, the bar runs from 0 to 40 and
            // starts at 12. The zero threshold percentage is passed through to LockedSeekBar
            // unchanged.
            seekBar.setMinValue(0).setMaxValue(themeItemWidth)
                    .setMinStartValue(progress)
                    .setThresholdLockedPercentage(0.00f)
                    .setOnSeekbarChangeListener(onSeekBarChangeListener)
                    .setOnSeekbarFinalValueListener(onSeekbarFinalValueListener)
                    .apply();

        } else {
            // A view may have only one parent, so it is removed from the old one here so the
            // caller can add it again without addView throwing.
            if (mViewReference.getParent() != null) {
                ((ViewGroup) mViewReference.getParent())
                        .removeView(mViewReference);
            }
        }
        return mViewReference;
    }

    @Override
    public View getPopulatedView() {
        return mViewReference;
    }

    /**
     * Only stores the values. They take effect on the first getSliderForBrush call, and they must
     * be set before that call.
     */
    public void setParametersForBrushSlider(String sliderTitle, int progress,
                                            LockedSeekBar.OnSeekbarChangeListener onSeekBarChangeListener,
                                            LockedSeekBar.OnSeekbarFinalValueListener onSeekbarFinalValueListener,
                                            Interfaces.OnChangeListener listener) {
        this.sliderTitle = sliderTitle;
        this.progress = progress;
        this.onSeekBarChangeListener = onSeekBarChangeListener;
        this.onSeekbarFinalValueListener = onSeekbarFinalValueListener;
        this.mOnChangeListener = listener;
    }
}
