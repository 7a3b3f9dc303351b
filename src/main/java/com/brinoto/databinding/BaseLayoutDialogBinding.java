/*
 * Gives typed access to the base dialog layout, whose LinearLayout root contains OK and Cancel
 * buttons, a header text and two plain views, dividerView and middleLine. Inflation goes through
 * bind, which looks up the five children in a fixed order and builds the holder only if none is
 * missing. Otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.brinoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BaseLayoutDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button dialogButtonCancel;
    public final Button dialogButtonOk;
    public final TextView dialogHeaderText;
    public final View dividerView;
    public final View middleLine;

    /**
     * Private; the only way to get an instance is bind, so every field is non-null once the object
     * is constructed.
     */
    private BaseLayoutDialogBinding(LinearLayout rootView, Button dialogButtonCancel, Button dialogButtonOk, TextView dialogHeaderText, View dividerView, View middleLine) {
        this.rootView = rootView;
        this.dialogButtonCancel = dialogButtonCancel;
        this.dialogButtonOk = dialogButtonOk;
        this.dialogHeaderText = dialogHeaderText;
        this.dividerView = dividerView;
        this.middleLine = middleLine;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static BaseLayoutDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, if any, only shapes the root's layout parameters during inflation. The root is
     * attached separately and only when attachToParent is true, which then requires a non-null
     * parent.
     */
    public static BaseLayoutDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.base_layout_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BaseLayoutDialogBinding bind(View rootView) {
        // The nesting order is cancel, OK, header, dividerView, then middleLine. For example, a
        // layout lacking only middleLine passes four checks and throws with id still set to
        // R.id.middleLine.
        int id = R.id.dialog_button_cancel;
        Button dialogButtonCancel = ViewBindings.findChildViewById(rootView, R.id.dialog_button_cancel);
        if (dialogButtonCancel != null) {
            id = R.id.dialog_button_ok;
            Button dialogButtonOk = ViewBindings.findChildViewById(rootView, R.id.dialog_button_ok);
            if (dialogButtonOk != null) {
                id = R.id.dialog_header_text;
                TextView dialogHeaderText = ViewBindings.findChildViewById(rootView, R.id.dialog_header_text);
                if (dialogHeaderText != null) {
                    id = R.id.dividerView;
                    View dividerView = ViewBindings.findChildViewById(rootView, R.id.dividerView);
                    if (dividerView != null) {
                        id = R.id.middleLine;
                        View middleLine = ViewBindings.findChildViewById(rootView, R.id.middleLine);
                        if (middleLine != null) {
                            // The root cast to LinearLayout happens last and throws
                            // ClassCastException for any other root type.
                            return new BaseLayoutDialogBinding((LinearLayout) rootView, dialogButtonCancel, dialogButtonOk, dialogHeaderText, dividerView, middleLine);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
