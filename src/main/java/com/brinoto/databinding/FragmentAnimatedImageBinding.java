/*
 * Binds the fragment_animated_image layout, which has a LinearLayout root, to six children: three
 * TextViews, two ImageViews and a Button. Both inflate overloads inflate detached, attach to the
 * parent only on request, and then call bind. bind resolves each ID in a fixed order, jumps to the
 * error path at the first null, and otherwise calls the private constructor. Every instance it
 * returns therefore has all six fields set.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAnimatedImageBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView frametext;

    /**
     * Filled from R.id.image_view, so the Java name differs from the layout ID that error messages
     * report.
     */
    public final ImageView imageView;

    /**
     * Filled from R.id.image_view_2.
     */
    public final ImageView imageView2;

    public final Button pauseResume;

    public final TextView secondsCounter;

    /**
     * Filled from R.id.text_view.
     */
    public final TextView textView;

    private FragmentAnimatedImageBinding(LinearLayout rootView, TextView frametext,
            ImageView imageView, ImageView imageView2, Button pauseResume,
            TextView secondsCounter, TextView textView) {
        this.rootView = rootView;
        this.frametext = frametext;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.pauseResume = pauseResume;
        this.secondsCounter = secondsCounter;
        this.textView = textView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentAnimatedImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent true with a null parent makes addView throw NullPointerException
     * after inflation has already happened.
     */
    public static FragmentAnimatedImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_animated_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are checked in the order frametext, image_view, image_view_2, pauseResume,
     * secondsCounter, text_view, and only the first missing one is reported.
     */
    public static FragmentAnimatedImageBinding bind(View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        missingId: {
            id = R.id.frametext;
            TextView frametext = ViewBindings.findChildViewById(rootView, id);
            if (frametext == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.image_view_2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.pauseResume;
            // A view with this ID that is not a Button fails this generic assignment with
            // ClassCastException.
            Button pauseResume = ViewBindings.findChildViewById(rootView, id);
            if (pauseResume == null) {
                break missingId;
            }

            id = R.id.secondsCounter;
            TextView secondsCounter = ViewBindings.findChildViewById(rootView, id);
            if (secondsCounter == null) {
                break missingId;
            }

            id = R.id.text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all six lookups succeed.
            return new FragmentAnimatedImageBinding((LinearLayout) rootView, frametext, imageView,
                    imageView2, pauseResume, secondsCounter, textView);
        }
        // Example: if image_view_2 is missing but the other five views exist, id equals
        // R.id.image_view_2. The message then ends with package:id/image_view_2, not imageView2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
