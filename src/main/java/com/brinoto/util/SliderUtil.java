/*
 * Inflates slider views from layouts and wires them for use: each builder attaches the caller's
 * listener and a starting value, the custom sliders also take a position, and a sliderTitle text
 * view gets the regular custom font. An empty or null title hides that text view instead of
 * leaving a blank line. getSlider picks the widget by SliderType, and the shorter overloads of
 * getSlider and getTwoColorSlider only pass a starting progress of 0.
 */
package com.brinoto.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.colorpicker.BaseSeekBar;
import com.brinoto.colorpicker.ColorGradientSlider;
import com.brinoto.colorpicker.HueColorSlider;
import com.brinoto.colorpicker.TwoWaySlider;
import com.brinoto.feed.Enums;
import com.brinoto.interfaces.Interfaces;

public class SliderUtil {

    /**
     * Uses the platform SeekBar. The listener is attached before setProgress, so it hears the
     * starting value whenever that differs from the layout's.
     */
    public static View getSeekbarView(Context context, SeekBar.OnSeekBarChangeListener onSeekBarChangeListener, String title, int defaultProgress) {
        // Inflating with a null root drops the layout's root layout_ attributes, and the returned
        // view has no parent.
        View v = LayoutInflater.from(context).inflate(R.layout.view_seekbar_normal, null);
        SeekBar normalSlider = v.findViewById(R.id.normalSlider);
        normalSlider.setOnSeekBarChangeListener(onSeekBarChangeListener);
        normalSlider.setProgress(defaultProgress);
        TextView textViewTitle = v.findViewById(R.id.sliderTitle);
        // The font is applied before the title check, so the text view is styled even when it ends
        // up hidden.
        FontUtils.setFont(context, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{textViewTitle});
        if (!TextUtils.isEmpty(title)) {
            textViewTitle.setText(title);
        } else {
            textViewTitle.setVisibility(View.GONE);
        }

        return v;
    }

    public static View getSlider(Context context, Enums.SliderType sliderType, int sliderPostion, Interfaces.OnProgressUpdateListener onProgressUpdateListener, String title) {
        return getSlider(context, sliderType, sliderPostion, onProgressUpdateListener, title, 0);
    }

    public static View getSlider(Context context, Enums.SliderType sliderType, int sliderPostion, Interfaces.OnProgressUpdateListener onProgressUpdateListener, String title, int progress) {
        View v = null;
        // Only these four types are handled. Any other value leaves v null, so the method returns
        // null and skips the title setup.
        switch (sliderType) {
            case HUE:
                v = LayoutInflater.from(context).inflate(R.layout.view_slider_colorpicker, null);
                HueColorSlider hueColorSlider = v.findViewById(R.id.hueColorPicker);
                hueColorSlider.setOnProgressUpdateListener(onProgressUpdateListener);
                hueColorSlider.setPosition(sliderPostion);
                // For HUE the progress argument goes to setHue rather than setProgress.
                hueColorSlider.setHue(progress);
                break;
            case NORMAL:
                v = LayoutInflater.from(context).inflate(R.layout.view_slider_normal, null);
                BaseSeekBar normalSlider = v.findViewById(R.id.normalSlider);
                normalSlider.setOnProgressUpdateListener(onProgressUpdateListener);
                normalSlider.setPosition(sliderPostion);
                normalSlider.setProgress(progress);
                break;

            case NORMAL_TOUCHUP:
                v = LayoutInflater.from(context).inflate(R.layout.view_slider_normal, null);
                normalSlider = v.findViewById(R.id.normalSlider);
                // NORMAL_TOUCHUP uses the NORMAL layout and setup, differing only in this
                // setProgressRunTime(false) call made before the listener is set.
                normalSlider.setProgressRunTime(false);
                normalSlider.setOnProgressUpdateListener(onProgressUpdateListener);
                normalSlider.setPosition(sliderPostion);
                normalSlider.setProgress(progress);
                break;
            case TWOWAY:
                v = LayoutInflater.from(context).inflate(R.layout.view_slider_twoway, null);
                TwoWaySlider twoWaySlider = v.findViewById(R.id.twoWaySlider);
                twoWaySlider.setOnProgressUpdateListener(onProgressUpdateListener);
                // TWOWAY sets progress before position, the reverse of the other cases.
                twoWaySlider.setProgress(progress);
                twoWaySlider.setPosition(sliderPostion);
                break;
        }

        if (v != null) {
            // Every layout used above must contain a sliderTitle view, or the font and text calls
            // fail on null.
            TextView textViewTitle = v.findViewById(R.id.sliderTitle);
            FontUtils.setFont(context, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{textViewTitle});
            if (!TextUtils.isEmpty(title)) {
                textViewTitle.setText(title);
            } else {
                textViewTitle.setVisibility(View.GONE);
            }
        }
        return v;
    }

    public static View getTwoColorSlider(Context context, int sliderPostion, Interfaces.OnProgressUpdateListener onProgressUpdateListener, String title, int startColor, int endColor) {
        return getTwoColorSlider(context, sliderPostion, onProgressUpdateListener, title, startColor, endColor, 0);
    }

    public static View getTwoColorSlider(Context context, int sliderPostion, Interfaces.OnProgressUpdateListener onProgressUpdateListener, String title, int startColor, int endColor, int progress) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_slider_twocolor, null);
        ColorGradientSlider twoColorSlider = v.findViewById(R.id.twoColorSlider);
        twoColorSlider.setOnProgressUpdateListener(onProgressUpdateListener);
        twoColorSlider.setPosition(sliderPostion);
        // Padding is cleared in code, overriding any set by the layout.
        twoColorSlider.setPadding(0, 0, 0, 0);
        twoColorSlider.setStartEndColor(startColor, endColor);
        twoColorSlider.setProgress(progress);

        TextView textViewTitle = v.findViewById(R.id.sliderTitle);
        FontUtils.setFont(context, FontUtils.Fonts.CUSTOM_FONT_REGULAR, new TextView[]{textViewTitle});
        if (!TextUtils.isEmpty(title)) {
            textViewTitle.setText(title);
        } else {
            textViewTitle.setVisibility(View.GONE);
        }
        return v;
    }
}
