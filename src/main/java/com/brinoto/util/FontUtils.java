package com.brinoto.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.application.BaseApplication;

/**
 * Typefaces are loaded lazily into static fields and shared for the life of the process. After the
 * first load, the context passed to later calls is not used for loading.
 */
public class FontUtils {

    public enum Fonts
    {
        CUSTOM_FONT_BOLD,
        CUSTOM_FONT_LIGHT,
        CUSTOM_FONT_REGULAR,
        CUSTOM_FONT_SEMIBOLD,
        BRINOTO_FONT_REGULAR,
    }

    private static Typeface boldTypeface = null;
    private static Typeface lightTypeface = null;
    private static Typeface regularTypeface = null;
    private static Typeface semiBoldTypeface = null;
    private static Typeface brinotoRegularTypeface = null;
    /**
     * This decides what setFont(Context, int, ...) and setFonts(Context, View) apply. With
     * CUSTOM_FONT_SEMIBOLD, every TextView reached gets Lato-Semi-Bold.
     */
    private static final Fonts SELECTED_FONT = Fonts.CUSTOM_FONT_SEMIBOLD;

    public static Typeface getBrinotoRegularTypeface()
    {
        // This reads through the application instance, so it needs no context. It shares its cache
        // field with setMarcellusRegularFont, so whichever method runs first does the load.
        if (brinotoRegularTypeface == null)
        {
            brinotoRegularTypeface = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/Marcellus-Regular.ttf");
        }
        return brinotoRegularTypeface;
    }

    /**
     * Utility method to set the font of all views to Bold type
     *
     * @param context
     * @param viewsSetToThisFont
     */
    public static void setBoldFont(Context context, int defaultFont, TextView... viewsSetToThisFont) {
        // The typeface is loaded even when no views are passed. A null element in the views array
        // throws NullPointerException at setTypeface.
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
        }

        for (TextView view : viewsSetToThisFont) {
            view.setTypeface(boldTypeface);
        }
    }

    /**
     * Utility method to set the font of all views to the mentioned font type
     *
     * @param context
     * @param fontType
     * @param viewsSetToThisFont
     */
    public static void setFont(Context context, Fonts fontType, TextView... viewsSetToThisFont) {
        // A null fontType or one with no branch here does nothing. No default typeface is applied.
        if (fontType == Fonts.CUSTOM_FONT_BOLD) {
            setBoldFont(context, R.style.text_style_font, viewsSetToThisFont);
        } else if (fontType == Fonts.CUSTOM_FONT_SEMIBOLD) {
            setSemiBoldFont(context, R.style.text_style_font, viewsSetToThisFont);
        } else if (fontType == Fonts.CUSTOM_FONT_REGULAR) {
            setRegularFont(context, R.style.text_style_font, viewsSetToThisFont);
        } else if (fontType == Fonts.CUSTOM_FONT_LIGHT) {
            setLightFont(context, R.style.text_style_font, viewsSetToThisFont);
        } else if (fontType == Fonts.BRINOTO_FONT_REGULAR) {
            setMarcellusRegularFont(context, R.style.text_style_font, viewsSetToThisFont);
        }
    }

    /**
     * Utility method to set all the text of a view to the default font set for the application
     * #BOLD #LIGHT #SEMIBOLD #REGULAR
     *
     * @param context
     * @param view
     */
    public static void setFonts(Context context, View view) {
        // Each recursive call has its own try, so an exception on one TextView is printed and its
        // siblings are still processed.
        try {
            // This walks the tree depth-first. Any TextView subclass, such as Button or EditText,
            // also matches the instanceof check below. The int overload of setFont is chosen
            // there, so SELECTED_FONT decides the typeface and the style id has no effect.
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
                    setFonts(context, viewGroup.getChildAt(idx));
                }
            } else if (view instanceof TextView) {
                // Sets the text of all the TextView's to the application wide font type
                setFont(context, R.style.text_style_font, (TextView) view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Utility method to set the font of all views to Light type
     *
     * @param context
     * @param viewsSetToThisFont
     */
    public static void setLightFont(Context context, int defaultFont, TextView... viewsSetToThisFont) {
        if (lightTypeface == null) {
            lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Light.ttf");
        }

        for (TextView view : viewsSetToThisFont) {
            view.setTypeface(lightTypeface);
        }
    }

    /**
     * Utility method to set the font of all views to Marcellus Regular type
     * @param context
     * @param defaultFont
     * @param viewsSetToThisFont
     */
    public static void setMarcellusRegularFont(Context context, int defaultFont, TextView... viewsSetToThisFont) {
        if (brinotoRegularTypeface == null) {
            brinotoRegularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Marcellus-Regular.ttf");
        }

        for (TextView view : viewsSetToThisFont) {
            view.setTypeface(brinotoRegularTypeface);
        }
    }

    /**
     * Utility method to set the font of all views to Regular type
     *
     * @param context
     * @param viewsSetToThisFont
     */
    public static void setRegularFont(Context context, int defaultFont, TextView... viewsSetToThisFont) {
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        }

        for (TextView view : viewsSetToThisFont) {
            view.setTypeface(regularTypeface);
        }
    }

    /**
     * Utility method to set the font of all views to SemiBold type
     *
     * @param context
     * @param viewsSetToThisFont
     */
    public static void setSemiBoldFont(Context context, int defaultFont, TextView... viewsSetToThisFont) {
        if (semiBoldTypeface == null) {
            semiBoldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Semi-Bold.ttf");
        }

        for (TextView view : viewsSetToThisFont) {
            view.setTypeface(semiBoldTypeface);
        }
    }

    /**
     * Utility method to set the font of all views to the mentioned font type
     *
     * @param context
     * @param view
     */
    public static void setFonts(Context context, Fonts fontType, View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
                    setFonts(context, fontType, viewGroup.getChildAt(idx));
                }
            } else if (view instanceof TextView) {
                // Sets the text of the TextView to the mentioned font type
                setFont(context, fontType, (TextView) view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the font of all views to the default font type selected for the app
     *
     * @param context
     */
    public static void setFont(Context context, int defaultFont, TextView... viewsSetToThisFont) {
        // SELECTED_FONT is a compile-time constant, so only one branch ever runs. Changing the
        // constant is the only way to switch the app-wide font.
        if (SELECTED_FONT == Fonts.CUSTOM_FONT_BOLD) {
            setBoldFont(context, defaultFont, viewsSetToThisFont);
        } else if (SELECTED_FONT == Fonts.CUSTOM_FONT_SEMIBOLD) {
            setSemiBoldFont(context, defaultFont, viewsSetToThisFont);
        } else if (SELECTED_FONT == Fonts.CUSTOM_FONT_REGULAR) {
            setRegularFont(context, defaultFont, viewsSetToThisFont);
        } else if (SELECTED_FONT == Fonts.CUSTOM_FONT_LIGHT) {
            setLightFont(context, defaultFont, viewsSetToThisFont);
        } else if (SELECTED_FONT == Fonts.BRINOTO_FONT_REGULAR) {
            setMarcellusRegularFont(context, defaultFont, viewsSetToThisFont);
        }
    }
}
