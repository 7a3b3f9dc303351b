/*
 * Holds one integer setting for each of thirteen image adjustments, plus a progress value that
 * mirrors whichever setting was last selected. Values arrive either from a JSON object through
 * init, under the ProjectHelper keys, or through Gson under the flip-prefixed names. adjustFilters
 * copies the chosen setting into progress. getAdjustmentProgress reads a setting without side
 * effects and falls back to progress for any other filter type. copy and reset work on the
 * thirteen settings only and never touch progress.
 */
package com.brinoto.features.adjustment;

import com.brinoto.features.BaseFilter.FilterType;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

import static com.brinoto.features.ProjectHelper.KEY_BLUE;
import static com.brinoto.features.ProjectHelper.KEY_BRIGHTNESS;
import static com.brinoto.features.ProjectHelper.KEY_CONTRAST;
import static com.brinoto.features.ProjectHelper.KEY_EXPOSURE;
import static com.brinoto.features.ProjectHelper.KEY_GAMMA;
import static com.brinoto.features.ProjectHelper.KEY_GREEN;
import static com.brinoto.features.ProjectHelper.KEY_HIGHLIGHT;
import static com.brinoto.features.ProjectHelper.KEY_HUE;
import static com.brinoto.features.ProjectHelper.KEY_RED;
import static com.brinoto.features.ProjectHelper.KEY_SATURATION;
import static com.brinoto.features.ProjectHelper.KEY_SHADOW;
import static com.brinoto.features.ProjectHelper.KEY_TINT;
import static com.brinoto.features.ProjectHelper.KEY_WARMTH;

public class Adjustment implements Serializable {

    /**
     * The Gson names match the field names, not the ProjectHelper keys that init reads, so JSON
     * written by Gson would not be read back by init.
     */
    @SerializedName("flipBrightness")
    public int flipBrightness = 0;
    @SerializedName("flipContrast")
    public int flipContrast = 0;
    @SerializedName("flipExposure")
    public int flipExposure = 0;
    @SerializedName("flipGaama")
    public int flipGaama = 0;
    @SerializedName("flipHue")
    public int flipHue = 0;
    @SerializedName("flipSaturation")
    public int flipSaturation = 0;
    @SerializedName("flipTint")
    public int flipTint = 0;
    @SerializedName("flipWarmth")
    public int flipWarmth = 0;
    @SerializedName("flipRed")
    public int flipRed = 0;
    @SerializedName("flipGreen")
    public int flipGreen = 0;
    @SerializedName("flipBlue")
    public int flipBlue = 0;
    @SerializedName("flipShadow")
    public int flipShadow = 0;
    @SerializedName("flipHighlight")
    public int flipHighlight = 0;
    /**
     * progress has no Gson name and is not set by copy or reset. init sets it to brightness, and
     * adjustFilters sets it to the selected setting.
     */
    private int progress;

    /**
     * init swallows a missing or non-integer key, so the new object may be only partly filled.
     */
    public Adjustment(JSONObject j) {
        init(j);
    }

    public Adjustment() {

    }


    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }


    /**
     * Only the thirteen adjustment types change progress. ADJUSTMENT and every other type leave it
     * as it is, and a null type throws NullPointerException from the switch.
     */
    public void adjustFilters(FilterType filterType) {
        switch (filterType) {

            case EXPOSURE:
                progress = flipExposure;
                break;
            case CONTRAST:
                progress = flipContrast;
                break;
            case BRIGHTNESS:
                progress = flipBrightness;
                break;
            case GAMMA:
                progress = flipGaama;
                break;
            case WARMTH:
                progress = flipWarmth;
                break;
            case TINT:
                progress = flipTint;
                break;
            case HUE:
                progress = flipHue;
                break;
            case SATURATION:
                progress = flipSaturation;
                break;
            case GREEN:
                progress = flipGreen;
                break;
            case RED:
                progress = flipRed;
                break;
            case BLUE:
                progress = flipBlue;
                break;
            case SHADOW:
                progress = flipShadow;
                break;
            case HIGHLIGHT:
                progress = flipHighlight;
                break;
            case ADJUSTMENT:
                break;
        }
    }

    /**
     * The copy's progress starts at 0 whatever this object holds, so its getProgress returns 0
     * until adjustFilters or setProgress runs.
     */
    public Adjustment copy() {
        Adjustment newFlip = new Adjustment();
        newFlip.flipBrightness = flipBrightness;
        newFlip.flipContrast = flipContrast;
        newFlip.flipExposure = flipExposure;
        newFlip.flipGaama = flipGaama;
        newFlip.flipHue = flipHue;
        newFlip.flipSaturation = flipSaturation;
        newFlip.flipTint = flipTint;
        newFlip.flipWarmth = flipWarmth;
        newFlip.flipRed = flipRed;
        newFlip.flipGreen = flipGreen;
        newFlip.flipBlue = flipBlue;
        newFlip.flipShadow = flipShadow;
        newFlip.flipHighlight = flipHighlight;
        return newFlip;
    }

    /**
     * Example: after init reads brightness 40 and contrast 10, CONTRAST gives 10. BLEND_NORMAL or
     * ADJUSTMENT falls to the default and gives progress, here 40. progress itself is never
     * changed.
     */
    public int getAdjustmentProgress(FilterType filterType) {
        int current = 0;
        switch (filterType) {

            case EXPOSURE:
                current = flipExposure;
                break;
            case CONTRAST:
                current = flipContrast;
                break;
            case BRIGHTNESS:
                current = flipBrightness;
                break;
            case GAMMA:
                current = flipGaama;
                break;
            case WARMTH:
                current = flipWarmth;
                break;
            case TINT:
                current = flipTint;
                break;
            case HUE:
                current = flipHue;
                break;
            case SATURATION:
                current = flipSaturation;
                break;
            case GREEN:
                current = flipGreen;
                break;
            case RED:
                current = flipRed;
                break;
            case BLUE:
                current = flipBlue;
                break;
            case SHADOW:
                current = flipShadow;
                break;
            case HIGHLIGHT:
                current = flipHighlight;
                break;
            default:
                current = getProgress();
                break;
        }
        return current;
    }

    /**
     * Keys are read in order, and the first missing value or value not convertible to int throws.
     * Settings read before it keep their new values, while later ones and progress keep their old
     * ones.
     */
    public void init(JSONObject j) {
        try {
            flipBrightness = j.getInt(KEY_BRIGHTNESS);
            flipContrast = j.getInt(KEY_CONTRAST);
            flipExposure = j.getInt(KEY_EXPOSURE);
            flipGaama = j.getInt(KEY_GAMMA);
            flipHue = j.getInt(KEY_HUE);
            flipSaturation = j.getInt(KEY_SATURATION);
            flipTint = j.getInt(KEY_TINT);
            flipWarmth = j.getInt(KEY_WARMTH);
            flipRed = j.getInt(KEY_RED);
            flipGreen = j.getInt(KEY_GREEN);
            flipBlue = j.getInt(KEY_BLUE);
            flipShadow = j.getInt(KEY_SHADOW);
            flipHighlight = j.getInt(KEY_HIGHLIGHT);
            // This line runs only if every key was read, so progress then starts on brightness.
            progress = flipBrightness;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * progress is left unchanged, so until adjustFilters runs it can still show a value from
     * before the reset.
     */
    public void reset() {
        flipBrightness = 0;
        flipContrast = 0;
        flipExposure = 0;
        flipGaama = 0;
        flipHue = 0;
        flipSaturation = 0;
        flipTint = 0;
        flipWarmth = 0;
        flipRed = 0;
        flipGreen = 0;
        flipBlue = 0;
        flipShadow = 0;
        flipHighlight = 0;
    }

}
