/*
 * Full-screen confirmation dialog for permanently deleting a project: tapping the background or
 * cancel dismisses it, and the done button runs the listener supplied through setOnClickListener.
 */
package com.brinoto.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.brinoto.R;
import com.brinoto.databinding.ConfirmDialogFragmentLayoutBinding;


public class CustomDialogFragment extends DialogFragment implements View.OnClickListener {

    private ConfirmDialogFragmentLayoutBinding binding;
    private View.OnClickListener onClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL; only the theme changes.
        setStyle(0, R.style.full_screen_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding=ConfirmDialogFragmentLayoutBinding.inflate(inflater);
        binding.getRoot().setOnClickListener(this);
        binding.cancel.setOnClickListener(this);
        // The listener is read when the view is built, so setOnClickListener must be called before
        // the dialog is shown; done does not dismiss unless that listener does.
        binding.btnDone.setOnClickListener(onClickListener);
        binding.tvDescription.setText(String.format("%s\n%s", getString(R.string.project_will_deleted_permanently), getString(R.string.delete_anyway)));
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }



    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


}
