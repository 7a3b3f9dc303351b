package com.brinoto.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.brinoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A binding inflates its layout from the app's resources and binds the views by id. A plain
 * Application hosts it: the binding needs nothing of the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {

    @Test
    public void cropActionBarBindsItsViews() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        ActionbarCropBinding binding = ActionbarCropBinding.inflate(inflater);

        RelativeLayout root = binding.getRoot();
        assertSame(root.findViewById(R.id.btnTick), binding.btnTick);
        assertSame(root.findViewById(R.id.btnCancel), binding.btnCancel);
        assertEquals(R.id.tvTitle, binding.tvTitle.getId());
        assertSame(root, binding.tvTitle.getParent());
    }
}
