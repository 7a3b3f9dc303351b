/*
 * Holds typed references to the views of the crop_filter_menu layout: a LinearLayout root, one
 * RadioGroup and eighteen RadioButtons found anywhere below that root. Callers either inflate the
 * layout through one of the two inflate overloads or pass an already inflated view to bind, and
 * both paths end in bind. bind looks up each child by ID in a fixed order and calls the private
 * constructor only after all nineteen lookups succeed. As a result, every public view field of a
 * returned instance is non-null.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CropFilterMenuBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which returns it typed as LinearLayout rather than
     * as a plain View.
     */
    private final LinearLayout rootView;

    /**
     * Each public view field is final and set once by the constructor, so callers read the buttons
     * from these fields instead of searching the hierarchy again.
     */
    public final RadioButton crop16r9;

    public final RadioButton crop2r3;

    public final RadioButton crop3r2;

    public final RadioButton crop3r4;

    public final RadioButton crop4r3;

    public final RadioButton crop9r16;

    public final RadioButton cropBlogpost;

    public final RadioButton cropFbAd;

    public final RadioButton cropFbCover;

    public final RadioButton cropFbProfile;

    public final RadioButton cropFree;

    public final RadioButton cropInstaStory;

    public final RadioButton cropInstagram;

    public final RadioButton cropPintrest;

    public final RadioButton cropSnapChatStory;

    public final RadioButton cropSquare;

    public final RadioButton cropTwitter;

    public final RadioButton cropYoutube;

    /**
     * Looked up last in bind, so it is reported as missing only when all eighteen buttons were
     * found.
     */
    public final RadioGroup radioGroup;

    /**
     * Private and free of checks: it stores the views exactly as given and relies on bind to have
     * rejected any null lookup first.
     */
    private CropFilterMenuBinding(LinearLayout rootView, RadioButton crop16r9,
            RadioButton crop2r3, RadioButton crop3r2, RadioButton crop3r4,
            RadioButton crop4r3, RadioButton crop9r16, RadioButton cropBlogpost,
            RadioButton cropFbAd, RadioButton cropFbCover, RadioButton cropFbProfile,
            RadioButton cropFree, RadioButton cropInstaStory, RadioButton cropInstagram,
            RadioButton cropPintrest, RadioButton cropSnapChatStory, RadioButton cropSquare,
            RadioButton cropTwitter, RadioButton cropYoutube, RadioGroup radioGroup) {
        this.rootView = rootView;
        this.crop16r9 = crop16r9;
        this.crop2r3 = crop2r3;
        this.crop3r2 = crop3r2;
        this.crop3r4 = crop3r4;
        this.crop4r3 = crop4r3;
        this.crop9r16 = crop9r16;
        this.cropBlogpost = cropBlogpost;
        this.cropFbAd = cropFbAd;
        this.cropFbCover = cropFbCover;
        this.cropFbProfile = cropFbProfile;
        this.cropFree = cropFree;
        this.cropInstaStory = cropInstaStory;
        this.cropInstagram = cropInstagram;
        this.cropPintrest = cropPintrest;
        this.cropSnapChatStory = cropSnapChatStory;
        this.cropSquare = cropSquare;
        this.cropTwitter = cropTwitter;
        this.cropYoutube = cropYoutube;
        this.radioGroup = radioGroup;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout's root gets no LayoutParams generated from a
     * container; use the three-argument form when the view is headed for a known ViewGroup.
     */
    public static CropFilterMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CropFilterMenuBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout's own root rather than the
        // parent. When parent is non-null, it still supplies LayoutParams for that root.
        View root = inflater.inflate(R.layout.crop_filter_menu, parent, false);
        // Attaching is done by hand after inflation. With attachToParent true and a null parent,
        // addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a view from any source, such as one inflated elsewhere. A root that is not a
     * LinearLayout can pass every lookup and then fail the cast in the return with
     * ClassCastException.
     */
    public static CropFilterMenuBinding bind(View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        // id is assigned before each lookup, so after a break it still holds the ID that failed.
        // Because the checks run in a fixed order, only the first missing view in that order is
        // reported when several are absent.
        missingId: {
            id = R.id.crop16r9;
            // findChildViewById is generic, so a view that carries this ID but is not a
            // RadioButton fails at this assignment with ClassCastException instead of yielding
            // null.
            RadioButton crop16r9 = ViewBindings.findChildViewById(rootView, id);
            if (crop16r9 == null) {
                break missingId;
            }

            id = R.id.crop2r3;
            RadioButton crop2r3 = ViewBindings.findChildViewById(rootView, id);
            if (crop2r3 == null) {
                break missingId;
            }

            id = R.id.crop3r2;
            RadioButton crop3r2 = ViewBindings.findChildViewById(rootView, id);
            if (crop3r2 == null) {
                break missingId;
            }

            id = R.id.crop3r4;
            RadioButton crop3r4 = ViewBindings.findChildViewById(rootView, id);
            if (crop3r4 == null) {
                break missingId;
            }

            id = R.id.crop4r3;
            RadioButton crop4r3 = ViewBindings.findChildViewById(rootView, id);
            if (crop4r3 == null) {
                break missingId;
            }

            id = R.id.crop9r16;
            RadioButton crop9r16 = ViewBindings.findChildViewById(rootView, id);
            if (crop9r16 == null) {
                break missingId;
            }

            id = R.id.cropBlogpost;
            RadioButton cropBlogpost = ViewBindings.findChildViewById(rootView, id);
            if (cropBlogpost == null) {
                break missingId;
            }

            id = R.id.cropFbAd;
            RadioButton cropFbAd = ViewBindings.findChildViewById(rootView, id);
            if (cropFbAd == null) {
                break missingId;
            }

            id = R.id.cropFbCover;
            RadioButton cropFbCover = ViewBindings.findChildViewById(rootView, id);
            if (cropFbCover == null) {
                break missingId;
            }

            id = R.id.cropFbProfile;
            RadioButton cropFbProfile = ViewBindings.findChildViewById(rootView, id);
            if (cropFbProfile == null) {
                break missingId;
            }

            id = R.id.cropFree;
            RadioButton cropFree = ViewBindings.findChildViewById(rootView, id);
            if (cropFree == null) {
                break missingId;
            }

            id = R.id.cropInstaStory;
            RadioButton cropInstaStory = ViewBindings.findChildViewById(rootView, id);
            if (cropInstaStory == null) {
                break missingId;
            }

            id = R.id.cropInstagram;
            RadioButton cropInstagram = ViewBindings.findChildViewById(rootView, id);
            if (cropInstagram == null) {
                break missingId;
            }

            id = R.id.cropPintrest;
            RadioButton cropPintrest = ViewBindings.findChildViewById(rootView, id);
            if (cropPintrest == null) {
                break missingId;
            }

            id = R.id.cropSnapChatStory;
            RadioButton cropSnapChatStory = ViewBindings.findChildViewById(rootView, id);
            if (cropSnapChatStory == null) {
                break missingId;
            }

            id = R.id.cropSquare;
            RadioButton cropSquare = ViewBindings.findChildViewById(rootView, id);
            if (cropSquare == null) {
                break missingId;
            }

            id = R.id.cropTwitter;
            RadioButton cropTwitter = ViewBindings.findChildViewById(rootView, id);
            if (cropTwitter == null) {
                break missingId;
            }

            id = R.id.cropYoutube;
            RadioButton cropYoutube = ViewBindings.findChildViewById(rootView, id);
            if (cropYoutube == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups returned non-null.
            return new CropFilterMenuBinding((LinearLayout) rootView, crop16r9, crop2r3, crop3r2,
                    crop3r4, crop4r3, crop9r16, cropBlogpost, cropFbAd, cropFbCover, cropFbProfile,
                    cropFree, cropInstaStory, cropInstagram, cropPintrest, cropSnapChatStory,
                    cropSquare, cropTwitter, cropYoutube, radioGroup);
        }
        // Example: if the layout lacks cropFree, the block breaks with id set to R.id.cropFree.
        // getResourceName then returns a name of the form package:id/cropFree, and the message
        // becomes Missing required view with ID: followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        // A mismatched layout fails here at bind time, so no binding with null fields is ever
        // handed back.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
