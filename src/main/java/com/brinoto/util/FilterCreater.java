/*
 * Builds the lists of selectable editing options and maps stored ids back to filter types. Each
 * list method reads localized labels from the Context's Resources and wraps them in Filters.Filter
 * entries. It attaches the list to a Filters header with setFilterList and returns a new object on
 * every call, so calls share no state. The two ByID methods go the other way: they switch a
 * numeric string id to a FilterType and fall back to a none type for unknown ids. The lists are
 * built in display order, and the ids are fixed separately in the switches, so list position and
 * id are not the same thing.
 */
package com.brinoto.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.brinoto.R;
import com.brinoto.features.BaseFilter;
import com.brinoto.models.Filters;

import java.util.ArrayList;

/**
 * Class used to create the Lists of filters ...
 */
public class FilterCreater extends BaseFilter {


    //This method will create the Adjustment Modes..
    public static Filters getAdjustmentFilterModes(Context context) {
        // Resources is fetched once and reused for every label; getString resolves against the
        // configuration of the passed context, so labels follow that context's locale.
        Resources resources = context.getResources();
        // The header passes the adjustments string as both its title and its third argument; each
        // entry below likewise passes one resource for both of its string arguments.
        Filters filters = new Filters(FilterType.ADJUSTMENT, resources.getString(R.string.string_adjustments), resources.getString(R.string.string_adjustments));
        // The list keeps insertion order, so the order of the add calls is the order callers
        // receive.
        ArrayList<Filters.Filter> filterList = new ArrayList<>();
        // Every adjustment entry uses the four-argument constructor with the shared
        // progress_drawable resource, unlike the blend entries, which pass no drawable.
        filterList.add(new Filters.Filter(FilterType.BRIGHTNESS, resources.getString(R.string.string_brightness), R.drawable.progress_drawable, resources.getString(R.string.string_brightness)));
        filterList.add(new Filters.Filter(FilterType.CONTRAST, resources.getString(R.string.string_contrast), R.drawable.progress_drawable, resources.getString(R.string.string_contrast)));
        filterList.add(new Filters.Filter(FilterType.EXPOSURE, resources.getString(R.string.string_exposure), R.drawable.progress_drawable, resources.getString(R.string.string_exposure)));

        filterList.add(new Filters.Filter(FilterType.GAMMA, resources.getString(R.string.string_gamma), R.drawable.progress_drawable, resources.getString(R.string.string_gamma)));
        filterList.add(new Filters.Filter(FilterType.WARMTH, resources.getString(R.string.string_brush_warmth), R.drawable.progress_drawable, resources.getString(R.string.string_brush_warmth)));
        filterList.add(new Filters.Filter(FilterType.TINT, resources.getString(R.string.string_tint), R.drawable.progress_drawable, resources.getString(R.string.string_tint)));


        // Hue through Blue follow the same pattern, giving eleven entries in all, with Brightness
        // first and Blue last.
        filterList.add(new Filters.Filter(FilterType.HUE, resources.getString(R.string.string_hue), R.drawable.progress_drawable, resources.getString(R.string.string_hue)));
        filterList.add(new Filters.Filter(FilterType.SATURATION, resources.getString(R.string.string_saturation), R.drawable.progress_drawable, resources.getString(R.string.string_saturation)));
        filterList.add(new Filters.Filter(FilterType.RED, resources.getString(R.string.string_red), R.drawable.progress_drawable, resources.getString(R.string.string_red)));
        filterList.add(new Filters.Filter(FilterType.GREEN, resources.getString(R.string.string_green), R.drawable.progress_drawable, resources.getString(R.string.string_green)));
        filterList.add(new Filters.Filter(FilterType.BLUE, resources.getString(R.string.string_blue), R.drawable.progress_drawable, resources.getString(R.string.string_blue)));
        // The list is attached only after all entries are added, so the returned Filters carries
        // all eleven.
        filters.setFilterList(filterList);
        return filters;
    }

    //This method will Create the Animation Modes..
    public static Filters getAnimationModes(Context context) {
        Resources resources = context.getResources();
        // The header reuses the BLEND type and blend strings, the same header values
        // getBlendFilterModes builds.
        Filters filters = new Filters(FilterType.BLEND, resources.getString(R.string.string_blend), resources.getString(R.string.ga_blend));
        ArrayList<Filters.Filter> filterList = new ArrayList<>();
        // ANIM_NONE is added first, so index 0 is the no-animation choice; it pairs with the
        // ga_blend_normal string, while most later entries use ga_blend_overlay.
        filterList.add(new Filters.Filter(FilterType.ANIM_NONE, resources.getString(R.string.string_none), R.drawable.ic_none_selector, resources.getString(R.string.ga_blend_normal)));
        filterList.add(new Filters.Filter(FilterType.ANIM_SHIFT1, resources.getString(R.string.string_shift1), R.drawable.ic_animation_shift1_selector, resources.getString(R.string.ga_blend_overlay)));
        filterList.add(new Filters.Filter(FilterType.ANIM_SHIFT2, resources.getString(R.string.string_shift2), R.drawable.ic_animation_shift2_selector, resources.getString(R.string.ga_blend_overlay)));
        filterList.add(new Filters.Filter(FilterType.ANIM_SHIFT3, resources.getString(R.string.string_shift3), R.drawable.ic_animation_shift3_selector, resources.getString(R.string.ga_blend_overlay)));
        filterList.add(new Filters.Filter(FilterType.ANIM_SHIFT4, resources.getString(R.string.string_shift4), R.drawable.ic_animation_shift4_selector, resources.getString(R.string.ga_blend_overlay)));
        // Zoom, shake, glitch, droplet, pixelize and warp use the five-argument constructor with
        // an extra true; the other seven entries use the four-argument form.
        filterList.add(new Filters.Filter(FilterType.ANIM_ZOOM, resources.getString(R.string.string_cutout_zoom), R.drawable.ic_animation_zoom_selector, resources.getString(R.string.ga_blend_screen), true));
        filterList.add(new Filters.Filter(FilterType.ANIM_SHAKE, resources.getString(R.string.string_shake), R.drawable.ic_animation_shake_selector, resources.getString(R.string.ga_blend_multiply), true));
        filterList.add(new Filters.Filter(FilterType.ANIM_GLITCH, resources.getString(R.string.string_glitch), R.drawable.ic_animation_glitch_selector, resources.getString(R.string.ga_blend_overlay), true));
        // This order is not the id order of getFilterAnimationTypeByID. Zoom sits at list index 5
        // but maps from id "8", and Rotate at index 8 maps from id "5", so list position cannot
        // stand in for the id.
        filterList.add(new Filters.Filter(FilterType.ANIM_ROTATE, resources.getString(R.string.string_rotate), R.drawable.ic_animation_rotate_selector, resources.getString(R.string.ga_blend_overlay)));

        filterList.add(new Filters.Filter(FilterType.ANIM_BLUR, resources.getString(R.string.string_blur), R.drawable.ic_animation_blur_selector, resources.getString(R.string.ga_blend_overlay)));

        filterList.add(new Filters.Filter(FilterType.ANIM_DROPLET, resources.getString(R.string.string_droplet), R.drawable.ic_animation_droplet_selector, resources.getString(R.string.ga_blend_overlay), true));
        filterList.add(new Filters.Filter(FilterType.ANIM_PIXELZE, resources.getString(R.string.string_pixelize), R.drawable.ic_animation_pixelize_selector, resources.getString(R.string.ga_blend_overlay), true));
        filterList.add(new Filters.Filter(FilterType.ANIM_WARP, resources.getString(R.string.string_warp), R.drawable.ic_animation_warp_selector, resources.getString(R.string.ga_blend_overlay), true));
        filters.setFilterList(filterList);
        return filters;
    }

    //This Method will create the Blend Modes
    public static Filters getBlendFilterModes(Context context) {
        Resources resources = context.getResources();
        // Blend entries use the three-argument constructor, so each carries a label and a second
        // string but no drawable.
        Filters filters = new Filters(FilterType.BLEND, resources.getString(R.string.string_blend), resources.getString(R.string.ga_blend));
        ArrayList<Filters.Filter> filterList = new ArrayList<>();
        // Eight modes are listed, normal first and darken last, and each entry's second string
        // comes from the matching ga_blend_ key.
        filterList.add(new Filters.Filter(FilterType.BLEND_NORMAL, resources.getString(R.string.string_blend_normal), resources.getString(R.string.ga_blend_normal)));
        filterList.add(new Filters.Filter(FilterType.BLEND_SCREEN, resources.getString(R.string.string_blend_screen), resources.getString(R.string.ga_blend_screen)));
        filterList.add(new Filters.Filter(FilterType.BLEND_MULTIPLY, resources.getString(R.string.string_blend_multiply), resources.getString(R.string.ga_blend_multiply)));
        filterList.add(new Filters.Filter(FilterType.BLEND_OVERLAY, resources.getString(R.string.string_blend_overlay), resources.getString(R.string.ga_blend_overlay)));
        filterList.add(new Filters.Filter(FilterType.BLEND_SOFTLIGHT, resources.getString(R.string.string_blend_softlight), resources.getString(R.string.ga_blend_softlight)));
        filterList.add(new Filters.Filter(FilterType.BLEND_HARDLIGHT, resources.getString(R.string.string_blend_hardlight), resources.getString(R.string.ga_blend_hardlight)));
        filterList.add(new Filters.Filter(FilterType.BLEND_LIGHTEN, resources.getString(R.string.string_blend_lighten), resources.getString(R.string.ga_blend_lighten)));
        filterList.add(new Filters.Filter(FilterType.BLEND_DARKEN, resources.getString(R.string.string_blend_darken), resources.getString(R.string.ga_blend_darken)));
        filters.setFilterList(filterList);
        return filters;
    }


    //Maps a filter id to its filter type
    public static FilterType getFilterTypeByID(String filterId) {
        // TextUtils.isEmpty covers both null and "", so neither reaches the switch; a String
        // switch throws NullPointerException on null.
        if (TextUtils.isEmpty(filterId)) return FilterType.FILTER_NONE;
        // The String switch compares with equals, so ids must match exactly: " 1", "01" or "1.0"
        // miss every case.
        switch (filterId) {
            case "1":
                return FilterType.FILTER_VIVID;

            case "2":
                return FilterType.FILTER_VINCI;

            case "3":
                return FilterType.FILTER_NOSTALGIA;

            case "4":
                return FilterType.FILTER_GRUNGE;

            case "5":
                return FilterType.FILTER_LOMO;

            case "6":
                return FilterType.FILTER_CLASSIC;

            case "7":
                return FilterType.FILTER_NOIR;

            case "8":
                return FilterType.FILTER_MORNING;

            case "9":
                return FilterType.FILTER_MEMORY;

            case "10":
                return FilterType.FILTER_POSTCARD;

            case "11":
                return FilterType.FILTER_MARS;

            // No case handles "12". That id, like "0", "21" or any non-numeric text, reaches the
            // fallback below and yields FILTER_NONE.
            case "13":
                return FilterType.FILTER_COLD;

            case "14":
                return FilterType.FILTER_BLEACH;

            case "15":
                return FilterType.FILTER_CLARITY;

            case "16":
                return FilterType.FILTER_BNW_NORMAL;

            case "17":
                return FilterType.FILTER_BNW_DRAMA;

            case "18":
                return FilterType.FILTER_DARK;

            case "19":
                return FilterType.FILTER_SUNLIT;

            case "20":
                return FilterType.FILTER_NATURE;
        }

        return FilterType.FILTER_NONE;
    }

    //Maps an animation id to its animation type
    public static FilterType getFilterAnimationTypeByID(String filterId) {
        // There is no empty check here: a null id makes the String switch throw
        // NullPointerException, while "" matches no case and returns ANIM_NONE.
        switch (filterId) {
            // Ids "1" through "12" each map to one animation type, and this numbering differs from
            // the order in which getAnimationModes adds its entries.
            case "1":
                return FilterType.ANIM_SHIFT1;

            case "2":
                return FilterType.ANIM_SHIFT2;

            case "3":
                return FilterType.ANIM_SHIFT3;

            case "4":
                return FilterType.ANIM_SHIFT4;

            case "5":
                return FilterType.ANIM_ROTATE;

            case "6":
                return FilterType.ANIM_BLUR;

            case "7":
                return FilterType.ANIM_DROPLET;

            case "8":
                return FilterType.ANIM_ZOOM;

            case "9":
                return FilterType.ANIM_SHAKE;

            case "10":
                return FilterType.ANIM_GLITCH;

            case "11":
                return FilterType.ANIM_WARP;

            case "12":
                return FilterType.ANIM_PIXELZE;

        }

        // Any other id, such as "0" or "13", gives ANIM_NONE, the type getAnimationModes lists
        // first.
        return FilterType.ANIM_NONE;
    }

    //This method will create the daily filter options ....
    public static Filters getDailyOptions(final Context context) {
        Resources resources = context.getResources();
        // The header type is the lower-case FilterType.filter constant, which is separate from the
        // FILTER_-prefixed entry types.
        Filters filters = new Filters(FilterType.filter, resources.getString(R.string.string_filter), resources.getString(R.string.string_filter));
        ArrayList<Filters.Filter> filterList = new ArrayList<>();

        // With FILTER_NONE at index 0, the next entries line up with their ids: VIVID at index 1
        // is id "1", through MARS at index 11 as id "11".
        filterList.add(new Filters.Filter(FilterType.FILTER_NONE, resources.getString(R.string.string_none), resources.getString(R.string.string_none)));
        filterList.add(new Filters.Filter(FilterType.FILTER_VIVID, resources.getString(R.string.string_vivid), resources.getString(R.string.string_vivid)));
        filterList.add(new Filters.Filter(FilterType.FILTER_VINCI, resources.getString(R.string.string_vinci), resources.getString(R.string.string_vinci)));
        filterList.add(new Filters.Filter(FilterType.FILTER_NOSTALGIA, resources.getString(R.string.string_nostalgia), resources.getString(R.string.string_nostalgia)));

        filterList.add(new Filters.Filter(FilterType.FILTER_GRUNGE, resources.getString(R.string.string_grunge), resources.getString(R.string.string_grunge)));
        filterList.add(new Filters.Filter(FilterType.FILTER_LOMO, resources.getString(R.string.string_lomo), resources.getString(R.string.string_lomo)));
        filterList.add(new Filters.Filter(FilterType.FILTER_CLASSIC, resources.getString(R.string.string_classic), resources.getString(R.string.string_classic)));
        filterList.add(new Filters.Filter(FilterType.FILTER_NOIR, resources.getString(R.string.string_noir), resources.getString(R.string.string_noir)));

        filterList.add(new Filters.Filter(FilterType.FILTER_MORNING, resources.getString(R.string.string_morning), resources.getString(R.string.string_morning)));
        filterList.add(new Filters.Filter(FilterType.FILTER_MEMORY, resources.getString(R.string.string_memory), resources.getString(R.string.string_memory)));
        filterList.add(new Filters.Filter(FilterType.FILTER_POSTCARD, resources.getString(R.string.string_postcard), resources.getString(R.string.string_postcard)));
        filterList.add(new Filters.Filter(FilterType.FILTER_MARS, resources.getString(R.string.string_mars), resources.getString(R.string.string_mars)));

        // From here the index trails the id by one, because getFilterTypeByID has no "12". COLD is
        // index 12 but id "13", and NATURE is index 19 but id "20".
        filterList.add(new Filters.Filter(FilterType.FILTER_COLD, resources.getString(R.string.string_cold), resources.getString(R.string.string_cold)));
        filterList.add(new Filters.Filter(FilterType.FILTER_BLEACH, resources.getString(R.string.string_bleach), resources.getString(R.string.string_bleach)));
        filterList.add(new Filters.Filter(FilterType.FILTER_CLARITY, resources.getString(R.string.string_clarity), resources.getString(R.string.string_clarity)));
        filterList.add(new Filters.Filter(FilterType.FILTER_BNW_NORMAL, resources.getString(R.string.string_bnw), resources.getString(R.string.string_bnw)));
        filterList.add(new Filters.Filter(FilterType.FILTER_BNW_DRAMA, resources.getString(R.string.string_drama), resources.getString(R.string.string_drama)));
        filterList.add(new Filters.Filter(FilterType.FILTER_DARK, resources.getString(R.string.string_dark), resources.getString(R.string.string_dark)));

        filterList.add(new Filters.Filter(FilterType.FILTER_SUNLIT, resources.getString(R.string.string_sunlit), resources.getString(R.string.string_sunlit)));
        filterList.add(new Filters.Filter(FilterType.FILTER_NATURE, resources.getString(R.string.string_nature), resources.getString(R.string.string_nature)));


        // Twenty entries are attached: the none choice plus every type getFilterTypeByID can
        // return.
        filters.setFilterList(filterList);
        return filters;
    }

}
