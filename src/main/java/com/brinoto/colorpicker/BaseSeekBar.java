/*
 * Seek bar that reports progress to an Interfaces.OnProgressUpdateListener, tagged with slider
 * type NORMAL and a caller-set position. The isProgressRunTime flag picks when reports go out:
 * when true it reports on every progress change, and when false it reports once, on touch release.
 * setOnProgressUpdateListener installs the platform change listener, so calling it replaces any
 * change listener set earlier.
 */
package com.brinoto.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.brinoto.feed.Enums;
import com.brinoto.interfaces.Interfaces;

public class BaseSeekBar extends AppCompatSeekBar {

    protected Interfaces.OnProgressUpdateListener listener;
    /**
     * Defaults to continuous reporting until setProgressRunTime(false) is called.
     */
    private boolean isProgressRunTime = true;
    /**
     * Sent back with each report so one listener shared by several sliders can tell which one
     * moved; defaults to 0.
     */
    private int position = 0;

    public BaseSeekBar(Context context) {
        super(context);
    }

    public void setOnProgressUpdateListener(Interfaces.OnProgressUpdateListener listener) {
        this.listener = listener;
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // In release-only mode the final value is read from the seek bar itself when
                // tracking stops.
                if (listener != null && !isProgressRunTime) {
                    listener.onProgressUpdate(Enums.SliderType.NORMAL, position, seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so progress set from code is reported too while in
                // continuous mode.
                if (listener != null && isProgressRunTime) {
                    listener.onProgressUpdate(Enums.SliderType.NORMAL, position, progress);
                }
            }
        });
    }


    public BaseSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProgressRunTime(boolean progressRunTime) {
        isProgressRunTime = progressRunTime;
    }


}
