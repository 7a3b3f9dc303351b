/*
 * Picks a source image from tabbed fragments (recents, search, drafts), the system album or the
 * camera, and sends it through CropActivity before handing it on. A picked URI or bitmap is loaded
 * by Glide at the supported maximum size, stored as the app's current bitmap, and CropActivity is
 * started for a result. On RESULT_OK the cropped bitmap becomes the current bitmap, and the
 * activity either returns RESULT_OK to its caller or opens BrinotoActivity with an edit bundle,
 * then finishes. Album and camera requests go through permission checks whose outcome arrives as
 * event-bus events, handled only between onStart and onStop. Clicks from views and from bottom
 * navigation all go through handleClick.
 */
package com.brinoto.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.brinoto.R;
import com.brinoto.actionbar.ActionBarHome;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.databinding.ActivityGalleryBinding;
import com.brinoto.fragments.AppBaseFragment;
import com.brinoto.fragments.BaseFragment;
import com.brinoto.fragments.DraftFragment;
import com.brinoto.fragments.EditFragment;
import com.brinoto.fragments.PhotoAlbumFragment;
import com.brinoto.fragments.PhotoSearchFragment;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.util.Events;
import com.brinoto.util.BrinotoEventBus;
import com.brinoto.util.ResolutionConstants;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Activity Class to show tabbed fragments..
 */
@SuppressWarnings("ALL")
public class GalleryActivity extends BaseActivity implements View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code that onActivityResult matches to recognise the crop result.
     */
    private static final int REQUEST_CODE_CROPPED_BITMAP = 1020;

    /**
     * The tab now shown; handleClick compares against it to avoid replacing a tab with one of the
     * same type, and showSelected uses it to highlight the matching button.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Passed unchanged to EditFragment.getBundle when BrinotoActivity is started after a crop.
     */
    private int filterId = R.id.drawer_ripple;
    /**
     * Set only by the album button, so the next storage permission event opens the picker instead
     * of being forwarded to the current fragment; cleared after every such event.
     */
    private boolean launchAlbum = false;
    /**
     * Assigned only in onCreate when the library is loaded; the other branch finishes before
     * loadHome can use it.
     */
    private ActivityGalleryBinding binding;

    @Override
    public void onPurchaseChange() {
    }

    /**
     * Shared by the album and search fragments, the album picker and the camera. Both callbacks
     * clear the current and cropped bitmaps before loading, so a failed load leaves no earlier
     * image in app state.
     */
    private Interfaces.OnImageSelectedListener onImageSelectedListener = new Interfaces.OnImageSelectedListener() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap) {
            // Even an in-memory bitmap is passed through Glide, so it gets the same override size
            // as images loaded from a URI.
            if (bitmap != null) {
                BrinoToApplication.getInstance().setCurrentBitmap(null);
                BrinoToApplication.getInstance().setCroppedBitmap(null);
                Glide
                        .with(GalleryActivity.this)
                        .asBitmap()
                        .load(bitmap)
                        .override(ResolutionConstants.MAX_SUPPORTED_RESOLUTION_WIDTH, ResolutionConstants.MAX_SUPPORTED_RESOLUTION_HEIGHT)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                hideDialog();

                                if (bitmap != null) {
                                    BrinoToApplication.getInstance().setCurrentBitmap(bitmap);
                                    Intent i = new Intent(GalleryActivity.this, CropActivity.class);
                                    startActivityForResult(i, REQUEST_CODE_CROPPED_BITMAP);
                                }
                            }
                        });
            }
        }

        @Override
        public void onImageSelected(final Uri imageUri, final String imagePath) {
            // A null URI is ignored; otherwise a loading dialog is shown, and both the failure and
            // the success callback hide it.
            if (imageUri != null) {

                showDialog(true, getString(R.string.string_loading));
                BrinoToApplication.getInstance().setCurrentBitmap(null);
                BrinoToApplication.getInstance().setCroppedBitmap(null);
                Glide
                        .with(GalleryActivity.this)
                        .asBitmap()
                        .load(imageUri)
                        .override(ResolutionConstants.MAX_SUPPORTED_RESOLUTION_WIDTH, ResolutionConstants.MAX_SUPPORTED_RESOLUTION_HEIGHT)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                hideDialog();
                            }
                            @Override
                            public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                hideDialog();

                                if (bitmap != null) {
                                    BrinoToApplication.getInstance().setCurrentBitmap(bitmap);
                                    Intent i = new Intent(GalleryActivity.this, CropActivity.class);
                                    startActivityForResult(i, REQUEST_CODE_CROPPED_BITMAP);
                                }
                            }
                        });

            }
        }

    };

    /**
     * mCurrentFragment is set before the transaction, so if commit throws IllegalStateException
     * (as it does after state is saved) the field already names the new fragment while the screen
     * and tab highlight stay as they were. The class name serves as both tag and back-stack name.
     */
    public void changeTabFragment(AppBaseFragment fragment) {
        mCurrentFragment = (BaseFragment) fragment;
        String classTag = fragment.getClass().getName();
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, fragment, classTag);
            transaction.addToBackStack(classTag).commit();
            showSelected();
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Gives the current fragment's tab button the rounded background and clears the other two; any
     * other fragment type leaves all three unchanged.
     */
    private void showSelected() {

        if (mCurrentFragment instanceof PhotoAlbumFragment) {
            binding.actionRecents.setBackgroundResource(R.drawable.rounded_corner);
            binding.actionSearch.setBackgroundResource(android.R.color.transparent);
            binding.actionDrafts.setBackgroundResource(android.R.color.transparent);
        } else if (mCurrentFragment instanceof PhotoSearchFragment) {
            binding.actionSearch.setBackgroundResource(R.drawable.rounded_corner);
            binding.actionRecents.setBackgroundResource(android.R.color.transparent);
            binding.actionDrafts.setBackgroundResource(android.R.color.transparent);
        } else if (mCurrentFragment instanceof DraftFragment) {
            binding.actionDrafts.setBackgroundResource(R.drawable.rounded_corner);
            binding.actionSearch.setBackgroundResource(android.R.color.transparent);
            binding.actionRecents.setBackgroundResource(android.R.color.transparent);
        }


    }

    /**
     * Tab cases create a fragment only when the current one is of a different type, so tapping the
     * tab already shown does nothing. The album and search fragments get the shared image
     * listener; the drafts fragment does not. Album sets launchAlbum before asking for storage
     * permission, because the answer comes back later through storagePermissionChanged.
     */
    private void handleClick(int menuId) {
        switch (menuId) {
            case R.id.btnSettings:
                finish();
                break;
            case R.id.action_album:
                launchAlbum = true;
                requestStoragePermission();
                break;
            case R.id.action_camera:
                requestCameraPermission();
                break;
            case R.id.action_recents:
                if (!(mCurrentFragment instanceof PhotoAlbumFragment)) {
                    PhotoAlbumFragment fragment = new PhotoAlbumFragment();
                    fragment.setOnImageSelectionListener(onImageSelectedListener);
                    changeTabFragment(fragment);
                }
                break;
            case R.id.action_drafts:
                if (!(mCurrentFragment instanceof DraftFragment)) {
                    changeTabFragment(new DraftFragment());
                }
                break;
            case R.id.action_search:
                if (!(mCurrentFragment instanceof PhotoSearchFragment)) {
                    PhotoSearchFragment fragment = new PhotoSearchFragment();
                    fragment.setOnImageSelectionListener(onImageSelectedListener);
                    changeTabFragment(fragment);
                }

                break;
        }
    }

    /**
     * Must run after the binding is set. Wires the four tab buttons to onClick, shows the tab
     * layout and opens the recents tab as the starting screen.
     */
    public void loadHome() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setVisibility(View.VISIBLE);
        // Calls the overload declared below, which only adds an ActionBarHome view to the toolbar.
        setActionBar(toolbar);

        binding.actionDrafts.setOnClickListener(this);
        binding.actionAlbum.setOnClickListener(this);
        binding.actionRecents.setOnClickListener(this);
        binding.actionSearch.setOnClickListener(this);

        binding.tabLayout.setVisibility(View.VISIBLE);
        handleClick(R.id.action_recents);
    }

    @Override
    public void onActivityResult(int command, int result, Intent intent) {
        super.onActivityResult(command, result, intent);

        if (result == Activity.RESULT_OK && command == REQUEST_CODE_CROPPED_BITMAP) {
            // The mask is cleared and the cropped bitmap moves into the current slot; it has to be
            // read before setCroppedBitmap(null), or the current bitmap would become null.
            BrinoToApplication.getInstance().setMaskBitmap(null);
            BrinoToApplication.getInstance().setCurrentBitmap(BrinoToApplication.getInstance().getCroppedBitmap());
            BrinoToApplication.getInstance().setCroppedBitmap(null);

            // A non-null calling activity means this one was started for a result, so the result
            // goes back to it; otherwise the editor is opened with the edit bundle and the
            // CLEAR_TOP and REORDER_TO_FRONT flags.
            if (getCallingActivity() != null) {
                setResult(Activity.RESULT_OK);
            } else {
                Intent i = new Intent(GalleryActivity.this, BrinotoActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtras(EditFragment.getBundle(null, filterId));
                startActivity(i);
            }
            finish();
        }
    }

    /**
     * Back finishes with RESULT_CANCELED rather than popping the fragment back stack that
     * changeTabFragment fills.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the library flag is false, the user is sent to PlayCoreMissingSplitsActivity and
        // this activity finishes without inflating its layout.
        if (BrinoToApplication.libraryLoaded) {
            binding = ActivityGalleryBinding.inflate(LayoutInflater.from(this));
            setContentView(binding.getRoot());
            loadHome();
        } else {
            startActivity(new Intent(this, PlayCoreMissingSplitsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limit permission events to the time the
        // activity is started.
        BrinotoEventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BrinotoEventBus.getDefault().unregister(this);
    }

    public void setActionBar(Toolbar toolbar) {
        toolbar.addView(new ActionBarHome(this, this, false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void storagePermissionChanged(Events.StoragePermissionEvent event) {

        // With launchAlbum set, a granted permission opens the picker and a denial does nothing;
        // otherwise the event goes to the current fragment, if there is one.
        if (launchAlbum) {
            if (event.isGranted()) {
                dispatchPickImageIntent(onImageSelectedListener);
            }
        } else {
            if (mCurrentFragment != null) {
                mCurrentFragment.storagePermissionChanged(event);
            }
        }
        launchAlbum = false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cameraPermisisonChanged(Events.CameraPermissionEvent event) {
        // A denied camera permission is ignored.
        if (event.isGranted()) {
            dispatchTakePictureIntent(onImageSelectedListener);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        handleClick(id);

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        handleClick(id);
        // Returning false tells BottomNavigationView not to show the item as selected;
        // showSelected handles the tab highlight instead.
        return false;
    }
}
