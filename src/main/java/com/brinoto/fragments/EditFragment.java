/*
 * Runs the photo editing screen: it loads a picture into a VideoGPUImageView and, for the ripple
 * drawer, builds a RippleFilterView that applies the effect and calls back here to show or hide
 * the undo, redo, play, pan, eraser and mute buttons and the sliders. The picture comes either
 * from the bitmap already held in the shared app state (handleBitmap) or from the "IMAGE_URI"
 * argument, loaded asynchronously (handleImage(Uri)). Both paths end in initEditMode, which
 * installs the action bar once and then calls handleImage() to create the filter view and fill the
 * bottom toolbar through initOptions. Toolbars and the ad area belong to the hosting
 * BrinotoActivity and are reached through casts, so the fragment must sit in that activity. The
 * playback speed mSpeed is shared by the locked seek bar, the SpeedView and the ripple view, which
 * is reset and restarted whenever the speed changes.
 */
package com.brinoto.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brinoto.R;
import com.brinoto.actionbar.ActionBarEdit;
import com.brinoto.activities.BaseActivity;
import com.brinoto.activities.BrinotoActivity;
import com.brinoto.activities.VideoPlayerActivity;
import com.brinoto.activities.WhatsNewActivity;
import com.brinoto.admob.UtilsKt;
import com.brinoto.ads.DfpAdLoader;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.anim.CustomAnim;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.colorpicker.TwoWaySlider;
import com.brinoto.enums.Modes;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.login.LoginManager;
import com.brinoto.managers.DeeplinkManager;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.models.Post;
import com.brinoto.opengl.GPUImageFilter;
import com.brinoto.opengl.video.VideoGPUImage;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.FontUtils;
import com.brinoto.util.Utils;
import com.brinoto.view.BaseView;
import com.brinoto.view.RippleFilterView;
import com.brinoto.view.SpeedView;
import com.brinoto.view.customviews.LockedSeekBar;
import com.brinoto.view.sliderbox.DismissableSliderView;
import com.brinoto.view.sliderbox.GenericSliderBox;

public class EditFragment extends BaseFragment implements View.OnClickListener,
		VideoGPUImageView.OnPictureSavedListener {

	/**
	 * Buttons are looked up in onCreateView; several helpers null-check them before use, while
	 * showHidePlay, showHideUndo, showHideRedo and showHideMuteUnMute assume the view exists.
	 */
	private ImageView mUndoButton, mRedoButton, btnEraser, mPlayButton,
			mMuteButton, mBtnReset, mBtnPan;
	/**
	 * In the shown code these are set only by setEraserMode, and both always become
	 * MANUAL_ERASE_MODE.
	 */
	protected Modes mTouchMode, mLastTouchMode;
	/**
	 * mFilterId decides in handleImage() whether a RippleFilterView is built. mLayoutId is
	 * inflated only once, because the view is cached in mView.
	 */
	private int mFilterId = R.id.drawer_ripple, mLayoutId = R.layout.fragment_home;
	private String mScreenName;
	/**
	 * Read from the "IMAGE_URI" argument and used only when the app state holds no bitmap at view
	 * creation.
	 */
	private Uri mImageUri = null;
	/**
	 * Snapshot of the app state's current bitmap taken in onCreateView; when it is non-null it is
	 * preferred over mImageUri.
	 */
	private Bitmap mBitmap;
	/**
	 * Passed to handleBitmap to decide whether the undo button shows; it is set back to false when
	 * a new image finishes loading from a URI.
	 */
	private boolean mImageEdited = false;
	private VideoGPUImageView mGPUImageView;
	/**
	 * The active effect view. It stays null until handleImage() builds it and is cleared again by
	 * handleCancel. onBackPressed, upload, eraser, isSaveEnabled and askToSaveEdits use it without
	 * a null check, so they expect handleImage() to have run.
	 */
	private BaseView mBaseFilterView;
	private Post mPost;
	private ActionBarEdit actionBarEdit;
	private View mMenuOptionContainer;
	private LockedSeekBar seekBar;
	private TwoWaySlider twoWaySlider;

	private SpeedView speedView;

	private DismissableSliderView dismissableSliderView;
	/**
	 * Speed value; setUpSpeedView limits the seek bar to 1..8, and finalValue holds free users at
	 * 4 or less.
	 */
	private int mSpeed = 4;

	/**
	 * true for erase mode, false for normal (finger touch) mode
	 */
	private boolean mEraserMode = false;

	/**
	 * Acts only when the filter view is a RippleFilterView. It also puts the play icon back, so
	 * the button matches the stopped animation; pause, draft saving, share and upload call it.
	 */
	private void stopRippleAnimation() {
		if (mBaseFilterView != null && mBaseFilterView instanceof RippleFilterView) {
			((RippleFilterView) mBaseFilterView).handleStopAnimationUi();
			if (mPlayButton != null) {
				mPlayButton.setImageResource(R.drawable.ic_play_24px);
			}
		}
	}

	/**
	 * When unsaved changes are with the user
	 * 
	 * @param isBackPress
	 */
	public void askToSaveEdits(final boolean isBackPress) {
		// Once the filter view reports its work as saved, the activity finishes at once and no
		// dialog is shown.
		if (mBaseFilterView.isSaved()) {
			getActivityContext().finish();
			return;
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivityContext(),
				R.style.CustomDialogTheme);
		alertDialogBuilder.setMessage(getActivityContext().getString(R.string.unsaved_changes_cutout_warning));
		// Only the ripple view offers a draft. After the asynchronous save finishes, the code
		// hides the progress dialog and shows a toast, then goes on just as the discard button
		// does: it finishes on a back press and otherwise opens the image picker.
		if (mBaseFilterView instanceof RippleFilterView) {
			alertDialogBuilder.setNeutralButton(getActivityContext().getString(R.string.save_draft),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							getActivityContext().showDialog(true);
							((RippleFilterView) mBaseFilterView)
									.saveDraft(new Interfaces.iProcessingCompleteListener() {

										@Override
										public void onProcessingCompleted() {
											getActivityContext().hideDialog();
											Toast.makeText(
													getActivityContext(),
													getActivityContext().getResources().getString(
																	R.string.draft_saved), Toast.LENGTH_SHORT)
											.show();
											if (isBackPress) {
												getActivityContext().finish();
											} else {
												getActivityContext().dispatchImageSelectionIntent();
											}
										}
									});
						}
					});
		}
		// The negative button, labelled okay, drops the unsaved edits and goes on. The positive
		// button, labelled cancel, has an empty handler, so the dialog closes and the user stays
		// in the editor.
		alertDialogBuilder.setNegativeButton(getActivityContext().getString(R.string.okay),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (isBackPress) {
							getActivityContext().finish();
						} else {
							getActivityContext().dispatchImageSelectionIntent();
						}
					}
				});
		alertDialogBuilder.setPositiveButton(getActivityContext().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		alertDialogBuilder.create().show();
	}

	public void enableEraserButton(boolean value) {
		if (btnEraser != null){
			btnEraser.setEnabled(value);
			btnEraser.setClickable(value);
		}
	}

	/**
	 * Changes only the icon, to show whether pan is active; visibility is handled by showHidePan.
	 */
	public void enablePanButton(boolean value) {

		if (mBtnPan != null){
			mBtnPan.setImageResource((value ? R.drawable.ic_ripple_transform_selected: R.drawable.ic_ripple_transform));
		}
	}

	/**
	 * Final-value handler for the speed seek bar. For a free user a value above 4 puts both mSpeed
	 * and the thumb back to 4, shows an upgrade dialog and returns before the ripple restart step.
	 * For example, releasing at 6 leaves mSpeed at 4. Pro users keep any value.
	 */
	public void finalValue(LockedSeekBar seekBar, Number value) {
		int newValue = value.intValue();
		if (!LoginManager.getInstance().isPro()) {

			seekBar.setMinStartValue(newValue).apply();
			//check for free user

			if (newValue > 4) {
				mSpeed = 4;
				seekBar.setMinStartValue(4).apply();

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivityContext(),R.style.CustomDialogTheme);
				alertDialogBuilder.setTitle(getString(R.string.want_faster_video_speed));
				alertDialogBuilder.setMessage(getString(R.string.go_premium_speed_text));
				alertDialogBuilder.setPositiveButton(getString(R.string.go_pro_text),
						new DialogInterface.OnClickListener() {
							@Override
							/**
							 * what to do when yes is pressed
							 */
							public void onClick(DialogInterface arg0, int arg1) {
								// Records the source labels with PurchaseManager before opening
								// the pro page from the host activity.
								PurchaseManager.getInstance().setPurchaseIntent("Ripple", "Speed - Popup");
								((BrinotoActivity) getActivityContext()).launchProPage();

							}
						});
				alertDialogBuilder.setNegativeButton(getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});

				alertDialogBuilder.setNeutralButton(getActivityContext().getString(R.string.string_info),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Intent intent=new Intent(getActivityContext(), VideoPlayerActivity.class);
								intent.putExtra("param", 4);
								getActivityContext().startActivity(intent);

							}
						});
				alertDialogBuilder.create().show();
				return;
			}

		} else {
			seekBar.setMinStartValue(newValue).apply();
		}

		// The ripple view recomputes its frame count and restarts only when the speed really
		// changes; releasing on the same value does nothing.
		if (mSpeed != newValue) {
			mSpeed = newValue;
			if (mBaseFilterView instanceof RippleFilterView) {
				((RippleFilterView) mBaseFilterView).initFrameCount();
				((RippleFilterView) mBaseFilterView).pauseAndPlay();
			}
		}
	}

	/**
	 * These toolbar getters all delegate to the host activity and cast it to BrinotoActivity.
	 */
	@Override
	public View getDummyView() {
		return ((BrinotoActivity) getActivityContext()).getDummyView();
	}

	@Override
	public Toolbar getBottomToolbarSlider() {
		return ((BrinotoActivity) getActivityContext()).getBottomToolbarSlider();
	}

	@Override
	public Toolbar getBottomToolbarSlider2() {
		return ((BrinotoActivity) getActivityContext()).getBottomToolbarSlider2();
	}
	@Override
	public Toolbar getBottomToolbarSlider3() {
		return ((BrinotoActivity) getActivityContext()).getBottomToolbarSlider3();
	}
	@Override
	public Toolbar getBottomToolbar() {
		return ((BrinotoActivity) getActivityContext()).getBottomToolbar();
	}
	@Override
	public Toolbar getTopToolbar() {
		return ((BrinotoActivity) getActivityContext()).getToolbar();
	}
	/**
	 * Order matters: zoom and alpha are restored first, then the back press goes to the filter
	 * view, which is still set at that point, and only after that is the reference dropped.
	 */
	public void handleCancel() {
		mGPUImageView.getGPUImage().resetZoomEffect();
		mGPUImageView.enableZoom(true);
		mGPUImageView.setAlpha(1f);
		onBackPressed();
		mBaseFilterView = null;

	}
	/**
	 * Skips the call when the fragment is no longer alive or no filter view exists yet; otherwise
	 * it assumes the view is a RippleFilterView.
	 */
	public void handleDeeplink() {
		if (isAlive() && mBaseFilterView != null){
			((RippleFilterView) mBaseFilterView).handleDeeplink();
		}
	}

	public void hideSeekBar() {
		if (seekBar != null){
			seekBar.setVisibility(View.GONE);
		}
	}
	public void hideTwoWaySlider() {
		if (twoWaySlider != null){
			twoWaySlider.setVisibility(View.GONE);
		}
	}

	public void hideUndoCompareButtons(){
		showHideUndo(false);
		showHideRedo(false);
	}

	/**
	 * The first call fixes the action bar, because setActionBar builds it only once. The filter
	 * view is created only if the application already holds a current bitmap.
	 */
	public void initEditMode(int drawer_id) {
		mFilterId = drawer_id;
		getActivityContext().setDrawerMode(mFilterId);
		setActionBar();
		if (BrinoToApplication.getInstance().getCurrentBitmap() != null){
			handleImage();
		}
	}

	/**
	 * Puts the filter view's controls into the bottom toolbar and starts the edit-screen ad. It
	 * then runs one onboarding step from preferences: on the very first run it sets the flag and
	 * opens WhatsNewActivity; otherwise it shows the tutorial if its counter is 0 and writes 1;
	 * otherwise it shows the share/upload coachmark for counter values 0 and 1, adding one each
	 * time, so nothing more appears once the counter reaches 2.
	 */
	private void initOptions() {
		if (mBaseFilterView != null) {
			getBottomToolbar().removeAllViews();
			getBottomToolbar().setBackgroundColor(
					ContextCompat.getColor(getActivityContext(), R.color.app_default));
			getBottomToolbar().addView(mBaseFilterView.getPopulatedView());
			getBottomToolbar().setVisibility(View.VISIBLE);
		}
		DfpAdLoader.getInstance().load(getActivityContext(),
				((BrinotoActivity) getActivityContext()).getAdView(), this.getClass().getName(),
				"edit");
		boolean isTutorialSeen = DeviceResourceManager.getBooleanPreference(getActivityContext(),
				"PREF_CAMERRAFX_SHOWN", false);
		if (!isTutorialSeen) {
			DeviceResourceManager.writeToPreferences(getActivityContext(),
					"PREF_CAMERRAFX_SHOWN", true);
			startActivity(new Intent(getActivityContext(), WhatsNewActivity.class));
		} else {
			// A preference key is chosen only for the ripple drawer; any other filter id leaves it
			// null.
			String prefName = null;
			if(mFilterId == R.id.drawer_ripple) {
				prefName = "PREF_RIPPLE_TUTORIAL_COACHMARK";
			}
			int executionCount = DeviceResourceManager.getIntPreferences(getActivityContext(),prefName, 0);
			if(executionCount == 0){//when the number of times to show the tutorial is 0
				showTutorial();
				int count = 1;//Count to be incremented
				DeviceResourceManager.writeToPreferences(getActivityContext(),prefName, count);//Increment count
			} else {
				// show the share and upload coachmark

				String shareUploadDownloadcoachmarkPref = "PREF_SHARE_UPLOAD_COACHMARK";
				int executionCount1 = DeviceResourceManager.getIntPreferences(getActivityContext(),shareUploadDownloadcoachmarkPref, 0);

				//0 means executing for the first time  and 1 means executing for the second time and 2 means finished showing
				if (executionCount1 == 0) {
					getActivityContext().showShareAndUploadCoachmark(actionBarEdit, executionCount1);
					int numOfTimeExecuted = executionCount1 + 1 ;
					DeviceResourceManager.writeToPreferences(getActivityContext(),"PREF_SHARE_UPLOAD_COACHMARK", numOfTimeExecuted);//increase the count
				} else if (executionCount1 == 1) {
					getActivityContext().showShareAndUploadCoachmark(actionBarEdit, executionCount1);
					int numOfTimeExecuted = executionCount1 + 1 ;
					DeviceResourceManager.writeToPreferences(getActivityContext(),"PREF_SHARE_UPLOAD_COACHMARK", numOfTimeExecuted);//increase the count
				}
			}
		}
	}

	/**
	 * Replaces the third slider's content with the given view, animates it in and turns eraser
	 * mode on, which also shows undo and redo.
	 */
	private void selectMaskOrEraser(View view){
		((BrinotoActivity)getActivityContext()).getBottomToolbarSlider3().removeAllViews();
		((BrinotoActivity)getActivityContext()).getBottomToolbarSlider3().addView(view);
		setEraserMode(true);
		CustomAnim.showSlider3(this);
		setEraserMode(true);
	}
	/**
	 * The SpeedView is built once and reused, so its listener is attached only once. A new
	 * DismissableSliderView is made on every call, and it asks the SpeedView for a view filled
	 * with the current mSpeed.
	 */
	private void showTimerSelectorView() {
		if (speedView == null) {
			speedView = new SpeedView(getActivityContext(), this);
			speedView.setOnSeekBarChangedListener(new SpeedView.OnSeekBarChangedListener() {
				@Override
				public void onProgressChanged(int progress) {
					// Dragging applies the speed at once, with the same frame-count reset and
					// restart that finalValue uses.
					if (mSpeed != progress) {
						mSpeed = progress;
						if (mBaseFilterView instanceof RippleFilterView) {
							((RippleFilterView) mBaseFilterView).initFrameCount();
							((RippleFilterView) mBaseFilterView).pauseAndPlay();
						}
					}
				}

				// The SpeedView reports a crossed threshold; this handler shows the same upgrade
				// dialog as finalValue but does not change mSpeed.
				@Override
				public void onProgressThresholdCrossed() {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivityContext(), R.style.CustomDialogTheme);
					alertDialogBuilder.setTitle(getString(R.string.want_faster_video_speed));
					alertDialogBuilder.setMessage(getString(R.string.go_premium_speed_text));
					alertDialogBuilder.setPositiveButton(getString(R.string.go_pro_text),
							new DialogInterface.OnClickListener() {
								@Override
								/**
								 * what to do when yes is pressed
								 */
								public void onClick(DialogInterface arg0, int arg1) {
									PurchaseManager.getInstance().setPurchaseIntent("Ripple", "Speed - Popup");
									((BrinotoActivity) getActivityContext()).launchProPage();

								}
							});
					alertDialogBuilder.setNegativeButton(getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					alertDialogBuilder.setNeutralButton(getActivityContext().getString(R.string.string_info),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									Intent intent=new Intent(getActivityContext(), VideoPlayerActivity.class);
									intent.putExtra("param", 4);
									getActivityContext().startActivity(intent);

								}
							});
					alertDialogBuilder.create().show();
				}
			});
		}
		dismissableSliderView = new DismissableSliderView(getActivityContext(),
				this,
				new DismissableSliderView.IAddViewListener() {
					@Override
					public void onDismiss() {
					}

					@Override
					public View getPopulatedView() {
						return speedView.getPopulatedView(mSpeed);
					}
				}, R.layout.view_dismissable_slider_height);
		View view = dismissableSliderView.getPopulatedView();
		// The slider is shown only when the dismissable view produced content.
		if (view != null) {
			getBottomToolbarSlider().removeAllViews();
			getBottomToolbarSlider().addView(view);
			CustomAnim.showSlider(this);
		}
	}

	/**
	 * Path for a bitmap that is already in memory. It becomes the app's current bitmap and the
	 * view's image with a plain GPUImageFilter, and imageEdited controls whether undo is shown. A
	 * null bitmap only sets the scale type.
	 */
	private void handleBitmap(Bitmap bitmap, boolean imageEdited) {
		mGPUImageView.setScaleType(VideoGPUImage.ScaleType.CENTER_INSIDE);
		if (bitmap != null) {
			showHideUndo(imageEdited);

			mAppState.setCurrentBitmap(bitmap);
			// The float cast prevents integer division: 1080x1920 gives 0.5625, whereas int
			// division would give 0.
			mGPUImageView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
			mGPUImageView.setImage(mAppState.getCurrentBitmap());
			mGPUImageView.setFilter(new GPUImageFilter());
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mGPUImageView.getLayoutParams();
			rl.addRule(12);
			mGPUImageView.setLayoutParams(rl);
			getDummyView().setVisibility(View.VISIBLE);
			getBottomToolbar().removeAllViews();
			getBottomToolbar().setVisibility(View.VISIBLE);
			// initEditMode runs 100 ms later through a Handler on the calling thread's looper, not
			// immediately.
			if (mFilterId > -1)
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						initEditMode(mFilterId);
					}
				}, 100);
		}
	}

	/**
	 * Asynchronous path for a picked or passed URI. A loading dialog covers the load, and the old
	 * image and zoom are cleared first; the zoom reset is guarded because the GPU image may not
	 * exist yet.
	 */
	private void handleImage(final Uri selectedImage) {
		getActivityContext().showDialog(true, getActivityContext().getString(R.string.string_loading));
		mGPUImageView.setScaleType(VideoGPUImage.ScaleType.CENTER_INSIDE);
		mGPUImageView.clearImage();
		if (mGPUImageView.getGPUImage() != null) {
			mGPUImageView.getGPUImage().resetZoomEffect();
			mGPUImageView.enableZoom(true);
		}

		mGPUImageView.setImage(selectedImage, new VideoGPUImage.OnImageLoadedListener() {

			@Override
			public void onImageLoaded(Bitmap bm) {
				getActivityContext().hideDialog();
				// On success the edited flag, the app's bitmap, the URI and the image stack count
				// are all reset before edit mode starts, which here happens with no delay. On
				// failure a toast is shown and an analytics event logs the URI, or "null".
				if (bm != null) {
					mImageEdited = false;
					mAppState.setCurrentBitmap(bm);
					mAppState.setUri(selectedImage);
					mAppState.resetImageStackCount();
					mGPUImageView.setFilter(new GPUImageFilter());
					mGPUImageView.setRatio((float) bm.getWidth() / bm.getHeight());
					RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mGPUImageView.getLayoutParams();
					rl.addRule(12);
					mGPUImageView.setLayoutParams(rl);
					getDummyView().setVisibility(View.VISIBLE);
					getBottomToolbar().removeAllViews();
					getBottomToolbar().setVisibility(View.VISIBLE);
					if (mFilterId > -1)
						initEditMode(mFilterId);
				} else {

					Toast.makeText(getActivityContext(), "Invalid image url", Toast.LENGTH_SHORT).show();
					FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent("ImageLoad",
							"Failure", selectedImage == null ? "null" : selectedImage.toString());
				}
			}
		});
	}

	/**
	 * Needs a live current bitmap; if it is missing or recycled, the activity finishes.
	 */
	private void handleImage() {
		Bitmap currentFile = mAppState.getCurrentBitmap();
		if (null == currentFile || (null != currentFile && currentFile.isRecycled())) {
			getActivityContext().finish();
			return;
		}
		// Zoom and the full view are turned off while the filter view is rebuilt. Any pending ad
		// request for this class is cancelled and the previous overlap view and filter view are
		// discarded.
		mGPUImageView.enableCompleteView(false);
		mGPUImageView.enableZoom(false);
		(((BrinoToApplication) mAppState)).setGPUImageView(mGPUImageView);
		DfpAdLoader.getInstance().cancelAdRequest(this.getClass().getName());
		removeOverlapView();
		mBaseFilterView = null;

		// No filter view is created for other drawer ids, so initOptions skips the toolbar step
		// and only runs the ad and onboarding steps.
		if (mFilterId != R.id.drawer_ripple) {
			initOptions();
			mGPUImageView.refreshLayout();
			if (mBaseFilterView != null) {
				mBaseFilterView.setDefaultPage(DeeplinkManager.getInstance().getPageParams());
			}
			return;
		}
		mGPUImageView.enableCompleteView(true);
		mBaseFilterView = new RippleFilterView(getActivityContext(), this);

		((RippleFilterView) mBaseFilterView).setPost(mPost);

		// Both sliders send their events straight to listeners owned by the new ripple view, so
		// the ripple view has to exist before this wiring.
		seekBar = mView.findViewById(R.id.seekBar);
		twoWaySlider = mView.findViewById(R.id.twoWaySlider);
		seekBar.setOnSeekbarChangeListener(((RippleFilterView) mBaseFilterView).getSeekBarChangeListener());
		seekBar.setOnSeekbarFinalValueListener(((RippleFilterView) mBaseFilterView).getFinalSeekBarChangeListener());
		twoWaySlider.notifyWhileDragging(true);
		twoWaySlider.setOnProgressUpdateListener(((RippleFilterView) mBaseFilterView).getProgressUpdateListener());
		showHidePlay(true);

		mBaseFilterView.setGPUImageView(mGPUImageView);
		mBaseFilterView.setBitmap(currentFile);
		// The overlap view is attached 150 ms later, after setGPUImageView and setBitmap have
		// already been called on the filter view.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setOverlapView(mBaseFilterView.getOverlappingView());
			}
		}, 150);

		initOptions();
	}

	/**
	 * Relies on actionBarEdit, which setActionBar creates.
	 */
	public void enableShareAndUpload(boolean enable) {
		actionBarEdit.enableShareAndUpload(enable);
	}
	public BaseView getBaseFilterView() {
		return mBaseFilterView;
	}

	public int getFilterId() {
		return mFilterId;
	}
	@Override
	public String getScreenName() {
		return mScreenName;
	}
	public int getSpeed() {
		return mSpeed;
	}
	public void handleImageSelectionIntent(){

		getActivityContext().dispatchImageSelectionIntent();
	}
	@Override
	public void handleScreenPause() {
		stopRippleAnimation();
	}
	public boolean isSaveEnabled() {
		return ((RippleFilterView) mBaseFilterView).enableSave();
	}
	/**
	 * The isRemoved flag becomes handleBitmap's imageEdited flag, so it decides whether undo is
	 * visible.
	 */
	@Override
	public void onBGImageSelected(Bitmap bgBitmap, boolean isRemoved) {
		handleBitmap(bgBitmap, isRemoved);

	}
	@Override
	public void onBackPressed() {
		mBaseFilterView.onBackPressed();
	}
	/**
	 * The view is inflated once and cached in mView. On later calls the cached view is only
	 * detached from its old parent, because an Android View can have just one parent at a time.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (mView == null) {
			// While ads are enabled, the ad area gets a tappable go-premium banner in place of
			// whatever it held.
			if (LoginManager.getInstance().isAdEnabled()) {
				((BrinotoActivity) getActivityContext()).getAdView().removeAllViews();
				View view = LayoutInflater.from(getActivityContext()).inflate(
						R.layout.layout_premium, null);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PurchaseManager.getInstance().setPurchaseIntent(getScreenName(), "Go Pro Banner Ad");
						getActivityContext().launchProPage();
					}
				});
				FontUtils.setFont(getActivityContext(), FontUtils.Fonts.CUSTOM_FONT_SEMIBOLD, new TextView[]{(TextView) view.findViewById(R.id.text)});

				((BrinotoActivity) getActivityContext()).getAdView().addView(view);
			}

			// getBundle writes only "IMAGE_URI", so bundles made by it read IMAGE_EDITED as false
			// and POST as null.
			Bundle bundle = getArguments();
			if (null != bundle) {
				mImageUri = bundle.getParcelable("IMAGE_URI");
				mImageEdited = bundle.getBoolean("IMAGE_EDITED", false);
				mPost = (Post) bundle.getSerializable("POST");
			}
			mBitmap = mAppState.getCurrentBitmap();
			mView = inflater.inflate(mLayoutId, null);
			mGPUImageView = mView.findViewById(R.id.gpuimage);
			mMenuOptionContainer = mView.findViewById(R.id.menuOptionContainer);
			mOverlapLayout = mView.findViewById(R.id.overlap_frame);
			mMuteButton = mView.findViewById(R.id.btnMute);
			mUndoButton = mView.findViewById(R.id.btnUndo);
			mRedoButton = mView.findViewById(R.id.btnRedo);
			mPlayButton = mView.findViewById(R.id.btnPlay);
			mBtnReset = mView.findViewById(R.id.btnReset);
			mBtnPan = mView.findViewById(R.id.btnPan);
			btnEraser = mView.findViewById(R.id.btnEraser);
			mMuteButton.setOnClickListener(this);
			mUndoButton.setOnClickListener(this);
			mRedoButton.setOnClickListener(this);
			mPlayButton.setOnClickListener(this);
			mBtnReset.setOnClickListener(this);
			btnEraser.setOnClickListener(this);

			if (mBtnPan != null){
				mBtnPan.setOnClickListener(this);
			}
			// The in-memory bitmap wins over the URI. With neither one the activity finishes, and
			// this early return also skips the screen name, the interstitial ad and analytics.
			if (mBitmap != null) {
				handleBitmap(mBitmap, mImageEdited);
			} else {
				if (mImageUri == null) {
					getActivityContext().finish();
					return mView;
				} else {
					handleImage(mImageUri);
				}
			}
			mScreenName = getActivityContext().getResources().getString(R.string.ga_ripple);

		} else {
			ViewParent parent = mView.getParent();
			if (null != parent) {
				((ViewGroup) parent).removeView(mView);
			}
		}
		// Runs for both the first creation and every later reattachment of the cached view.
		UtilsKt.loadInterstitialAds(R.string.interstitial_ads_live, mContext);
		FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsScreenName(getActivityContext(),mScreenName);
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mBaseFilterView != null) {
			mBaseFilterView.onDestroy();
		}
	}

	/**
	 * Called for a newly picked image: it hides undo and redo, clears the edit-status preference
	 * and reloads through the URI path.
	 */
	@Override
	public void onImageLoaded(Uri selectedImage) {
		mImageUri = selectedImage;
		hideUndoCompareButtons();
		DeviceResourceManager.writeToPreferences(getActivityContext(),
				"PREFF_EDIT_STATUS", false);
		handleImage(mImageUri);
	}

	@Override
	public void notifyOnResume(boolean isPro) {
		super.notifyOnResume(isPro);
		if (mBaseFilterView != null){
			mBaseFilterView.notifyOnResume(isPro);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (mBaseFilterView != null) {
			mBaseFilterView.onPause();
		}
	}



	@Override
	public void onPictureSaveStarted() {
		getActivityContext().showBrinotoProgress(false, true, getActivityContext().getString(R.string.string_saving));
	}
	/**
	 * Posts to the main looper so the UI calls run on the main thread, whatever thread delivers
	 * the callback.
	 */
	@Override
	public void onPictureSaved(final Uri uri) {
		new Handler(getActivityContext().getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				getActivityContext().hideBrinotoProgress();
				if (getActivityContext() instanceof BaseActivity) {
					getActivityContext().showMessageSnackbar(getActivityContext().getResources().getString(R.string.image_saved));
				}
				// Rate-this-app prompt after saving
				getActivityContext().checkAndShowRatePopup();
			}
		});
	}
	/**
	 * If ads are still enabled, the premium banner is added back only when the ad area is empty.
	 * Otherwise the ad area is cleared. Both branches forward notifyOnResume(true).
	 */
	@Override
	public void onPurchaseChange() {
		super.onPurchaseChange();
		if (LoginManager.getInstance().isAdEnabled()) {
			notifyOnResume(true);
			if (((BrinotoActivity) getActivityContext()).getAdView().getChildCount() == 0) {
				((BrinotoActivity) getActivityContext()).getAdView().removeAllViews();
				View view = LayoutInflater.from(getActivityContext()).inflate(
						R.layout.layout_premium, null);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PurchaseManager.getInstance().setPurchaseIntent(getScreenName(), "Go Pro Banner Ad");
						getActivityContext().launchProPage();
					}
				});
				FontUtils.setFont(getActivityContext(), FontUtils.Fonts.CUSTOM_FONT_SEMIBOLD, new TextView[]{(TextView) view.findViewById(R.id.text)});
				((BrinotoActivity) getActivityContext()).getAdView().addView(view);
			}
		} else {
			((BrinotoActivity) getActivityContext()).getAdView().removeAllViews();
			notifyOnResume(true);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if(actionBarEdit != null){
			actionBarEdit.refreshView();
		}
	}

	@Override
	public void resetBackgroundSliderColor() {
		if (getBottomToolbarSlider() != null) {
			getBottomToolbarSlider().setBackgroundColor(
					getActivityContext().getResources().getColor(R.color.app_default));
		}
		if (getBottomToolbarSlider2() != null) {
			getBottomToolbarSlider2().setBackgroundColor(
					getActivityContext().getResources().getColor(R.color.app_default));
		}
	}
	/**
	 * Ignored while the ripple is animating; otherwise pan is reset and its icon turned off.
	 */
	public void resetPan() {
		if (mBaseFilterView instanceof RippleFilterView
				&& !((RippleFilterView) mBaseFilterView).isAnimating()) {
			mBaseFilterView.resetPan();
			enablePanButton(false);
		}
	}
	/**
	 * Moves the thumb to the seek bar's current maximum.
	 */
	public void resetSeekBar() {
		if (seekBar != null) {
			seekBar.setMinStartValue(seekBar.getMaxValue()).apply();
		}
	}

	public void resetTwoWaySlider() {
		if (twoWaySlider != null){
			twoWaySlider.setProgress(0.0);
		}
	}
	/**
	 * Does nothing unless the ripple view allows saving. The animation is stopped before the save,
	 * and a progress dialog stays up until the completion callback.
	 */
	public void saveDraft() {
		if (mBaseFilterView != null && mBaseFilterView instanceof RippleFilterView) {
			if (!((RippleFilterView) mBaseFilterView).enableSave()) {
				return;
			} else {
				stopRippleAnimation();
				getActivityContext().showDialog(true);
				((RippleFilterView) mBaseFilterView)
						.saveDraft(new Interfaces.iProcessingCompleteListener() {
							@Override
							public void onProcessingCompleted() {
								getActivityContext().hideDialog();
								Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.draft_saved), Toast.LENGTH_SHORT).show();

							}
						});
			}
		}
	}

	/**
	 * Built only on the first call, so mFilterId at that moment decides the action bar; later
	 * calls do nothing.
	 */
	@Override
	public void setActionBar() {
		if (actionBarEdit == null) {
			actionBarEdit = new ActionBarEdit(getActivityContext(), this, mFilterId);
			setActionBar(actionBarEdit);
		}
	}

	/**
	 * Undo and redo visibility follows the flag, but the touch modes are set to MANUAL_ERASE_MODE
	 * whether the flag is true or false.
	 */
	public void setEraserMode(boolean eraserMode) {

		mEraserMode = eraserMode;
		showHideUndo(eraserMode);
		showHideRedo(eraserMode);
		mLastTouchMode = mTouchMode = Modes.MANUAL_ERASE_MODE;
	}

	/**
	 * Like resetPan, this is ignored while animating; the pan icon reflects the state that
	 * togglePan returns.
	 */
	public void setPan() {
		if (mBaseFilterView instanceof RippleFilterView
				&& !((RippleFilterView) mBaseFilterView).isAnimating()) {
			enablePanButton(mBaseFilterView.togglePan());
		}
	}

	/**
	 * true means playback is running, so the pause icon is shown; false shows the play icon.
	 */
	public void setPlayPauseUI(boolean enableZoom) {
		ImageView imageView = mView.findViewById(R.id.btnPlay);
		if (enableZoom) {
			imageView.setImageResource(R.drawable.ic_pause_24px);
		} else {
			imageView.setImageResource(R.drawable.ic_play_24px);
		}
	}
	public void setSeekBarMax(int progressLimit) {
		if (seekBar != null) {
			seekBar.setMaxValue(progressLimit).apply();
		}
	}

	public void setSeekBarProgress(int progress) {
		if (seekBar != null) {
			seekBar.setMinStartValue(progress).apply();
		}
	}
	public void setSpeed(int mSpeed) {
		this.mSpeed = mSpeed;
	}
	/**
	 * Motion range 1..100 with a locked threshold of 0, so the whole range is open.
	 */
	public void setUpMotionProgressView(int motionProgress) {
		seekBar.setIsProUser(LoginManager.getInstance().isPro());
		seekBar.setMinValue(1f)
				.setMaxValue(100f).setMinStartValue(motionProgress)
				.setThresholdLockedPercentage(0f).apply();
	}
	/**
	 * Speed range 1..8 starting at mSpeed; the locked threshold and the pro flag are given to
	 * LockedSeekBar.
	 */
	public void setUpSpeedView() {
		seekBar.setIsProUser(LoginManager.getInstance().isPro());
		seekBar.setMinValue(1f).setMaxValue(8f).setMinStartValue(mSpeed)
				.setThresholdLockedPercentage(0.45f).apply();
	}

	/**
	 * Unlike setSpeed, this also resets the frame count and restarts the ripple.
	 */
	public void setmSpeed(int mSpeed) {
		this.mSpeed = mSpeed;
		if (mBaseFilterView instanceof RippleFilterView) {
			((RippleFilterView) mBaseFilterView).initFrameCount();
			((RippleFilterView) mBaseFilterView).pauseAndPlay();
		}
	}
	/**
	 * Clears the edit-status preference, hands the work to the filter view, then stops the
	 * animation.
	 */
	public void share() {
		DeviceResourceManager.writeToPreferences(getActivityContext(), "PREFF_EDIT_STATUS", false);
		if (mBaseFilterView != null) {
			mBaseFilterView.saveShare();
		}
		stopRippleAnimation();
	}
	public void showActionBarBrush(boolean eraserMode) {
	}
	public void showHideEraser(boolean showHide) {
		if (btnEraser != null){
			btnEraser.setVisibility((showHide ? View.VISIBLE : View.GONE));
		}
	}
	public void showHideMuteUnMute(boolean showHide) {
		if (showHide) {
			mMuteButton.setVisibility(View.VISIBLE);
		} else {
			mMuteButton.setVisibility(View.GONE);
		}
	}
	public void showHidePan(boolean value) {
		if (mBtnPan != null){
			mBtnPan.setVisibility((value ? View.VISIBLE : View.GONE));
		}
	}
	public void showHidePlay(boolean showHide) {
		mPlayButton.setVisibility(showHide ? View.VISIBLE : View.INVISIBLE);
	}
	public void showHideRedo(boolean showHide) {
		if (showHide) {
			mRedoButton.setVisibility(View.VISIBLE);
		} else {
			mRedoButton.setVisibility(View.GONE);
		}
	}
	public void showHideReset(boolean showHide) {
		if (mBtnReset != null){
			mBtnReset.setVisibility((showHide ? View.VISIBLE : View.GONE));
		}
	}
	/**
	 * Only one slider is visible at a time. For example, twoWay=true and enable=true sets the
	 * two-way slider to progress, shows it and hides the seek bar; enable=false only hides the
	 * chosen slider.
	 */
	public void showHideSeekBar(boolean enable, int progress, boolean twoWay) {
		if (twoWay) {
			if (twoWaySlider != null) {
				if (enable) {
					twoWaySlider.setProgress(progress);
					twoWaySlider.setVisibility(View.VISIBLE);
					hideSeekBar();
				} else {
					hideTwoWaySlider();
				}
			}
		} else {
			if (seekBar != null) {
				if (enable) {
					seekBar.setVisibility(View.VISIBLE);
					seekBar.setMinStartValue(progress).apply();
					hideTwoWaySlider();
				} else {
					hideSeekBar();
				}
			}
		}
	}
	public void showHideUndo(boolean showHide) {
		if (showHide) {
			mUndoButton.setVisibility(View.VISIBLE);
		} else {
			mUndoButton.setVisibility(View.GONE);
		}
	}
	/**
	 * Always makes redo visible; the flag only selects the enabled or disabled icon.
	 */
	public void showRedoEnabled(boolean isEnabled) {
		if (mRedoButton != null){
			mRedoButton.setVisibility(View.VISIBLE);
			mRedoButton.setImageDrawable(ContextCompat.getDrawable(getActivityContext(),isEnabled ? R.drawable.ic_redo_24px : R.drawable.ic_redo_24px_disabled));
		}
	}
	/**
	 * Builds a strength slider. While it is dragged, the host activity shows a brush-radius
	 * preview; the released value goes to onSlideListener and the preview is hidden.
	 */
	public void showStrengthSelectionView(final Interfaces.OnStrengthListener onSlideListener, int value,
											 boolean isStackTopEqualsLast) {
		getBottomToolbarSlider2().removeAllViews();
		((BrinotoActivity) getActivityContext()).setBrushProgressRadius(value);
		GenericSliderBox strengthSelectionView = new GenericSliderBox(getActivityContext(), this);
		strengthSelectionView.setParametersForBrushSlider(getActivityContext().getResources().getString(R.string.string_strength),
				value, new LockedSeekBar.OnSeekbarChangeListener() {
					@Override
					public void onStartTrackingTouch(LockedSeekBar mSeekBar) {
						((BrinotoActivity) getActivityContext()).showBrushProgress();

					}

					@Override
					public void onStopTrackingTouch(final LockedSeekBar seekBar) {
						((BrinotoActivity) getActivityContext()).hideBrushProgress();
					}

					@Override
					public void valueChanged(final LockedSeekBar seekBar, Number value) {
							((BrinotoActivity) getActivityContext()).setBrushProgressRadius(value.intValue());
					}
				}, new LockedSeekBar.OnSeekbarFinalValueListener() {

					@Override
					public void finalValue(final LockedSeekBar seekBar, Number value) {
						if (onSlideListener != null)
							onSlideListener.onStrengthSlide(value.intValue());
						((BrinotoActivity) getActivityContext()).hideBrushProgress();
					}
				}, new Interfaces.OnChangeListener() {
					@Override
					public void onTickPressed() {
					}

					@Override
					public void onCrossPressed() {
						CustomAnim.hideSlider2(EditFragment.this);
					}
				});
		// The second slider is emptied above, so when isStackTopEqualsLast is false no slider is
		// shown.
		if (isStackTopEqualsLast) {
			View view = strengthSelectionView.getSliderForBrush(100);
			if (view != null) {
				getBottomToolbarSlider2().removeAllViews();
				getBottomToolbarSlider2().addView(view);
				CustomAnim.showSlider2(this);
			}
		}
	}
	/**
	 * Opens the tutorial video 500 ms later on the calling thread's looper.
	 */
	public void showTutorial() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent=new Intent(getActivityContext(), VideoPlayerActivity.class);
				getActivityContext().startActivity(intent);
			}
		},500);
	}
	/**
	 * Always makes undo visible; the flag only selects the icon.
	 */
	public void showUndoEnabled(boolean isEnabled) {
		if (mUndoButton != null) {
			mUndoButton.setVisibility(View.VISIBLE);
			mUndoButton.setImageDrawable(ContextCompat.getDrawable(getActivityContext(), isEnabled
					? R.drawable.ic_undo_24px
					: R.drawable.ic_undo_24px_disabled));
		}
	}
	/**
	 * The dp value is negated, so a positive value moves the menu container up.
	 */
	public void slideUpDownMenuOptions(int translateByDp) {
		CustomAnim.translateY(mMenuOptionContainer, -Utils.dpToPx(translateByDp));
	}
	/**
	 * Switches the eraser button icon between active and inactive
	 */
	public void updateEraserBtn(boolean isSelected){
		if (EditFragment.this.btnEraser != null) {
			EditFragment.this.btnEraser.setImageResource((isSelected ? R.drawable.erase_active : R.drawable.erase_inactive));
		}
	}
	public void upload() {
		mBaseFilterView.upload();
		stopRippleAnimation();
	}
	/**
	 * Replaces the top toolbar's content and keeps the layout in mActionBarLayout.
	 */
	@Override
	public void setActionBar(LinearLayout actionBar) {
		getTopToolbar().removeAllViews();
		getTopToolbar().addView(actionBar);
		getTopToolbar().setVisibility(View.VISIBLE);
		mActionBarLayout = actionBar;
	}

	/**
	 * Adds "IMAGE_URI" only when uri is non-null, so a null uri gives an empty bundle.
	 */
	public static Bundle getBundle(Uri uri, int editCode){
		Bundle bundle = new Bundle();
		if (uri != null) {
			bundle.putParcelable(
					"IMAGE_URI",
					uri);
		}
		return bundle;
	}

	public void eraser() {
		((RippleFilterView)mBaseFilterView).showEraser();
	}


	@Override
	public void initUiFirstTime() {

	}
	/**
	 * Dispatches the fragment's button clicks. Most cases skip the work when no filter view exists
	 * yet; btnEraser and btnCancel do not check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Restores the full view, zoom and aspect ratio from the current bitmap and clears the
			// result bitmap. This has to happen before handleCancel, which drops mBaseFilterView.
			case R.id.btnCancel:
				getBottomToolbarSlider().removeAllViews();
				mGPUImageView.enableCompleteView(true);
				mGPUImageView.getGPUImage().resetZoomEffect();
				mGPUImageView.enableZoom(true);
				mGPUImageView.setRatio((float) BrinoToApplication.getInstance().getCurrentBitmap().getWidth()
						/ BrinoToApplication.getInstance().getCurrentBitmap().getHeight());
				resetBackgroundSliderColor();
				mBaseFilterView.updateResultBitmap(false, null);
				handleCancel();

				mGPUImageView.refreshLayout();
				break;
			case R.id.btnEraser:
				eraser();
				break;
			case R.id.btnMute:
				if(mBaseFilterView != null){
					// The icon follows the mute state that the filter view returns.
					boolean toggledFlag = mBaseFilterView.toggleMuteUnMute();
					mMuteButton.setImageResource((toggledFlag ? R.drawable.ic_volume_on
							: R.drawable.ic_volume_off));
				}
				break;
			case R.id.btnPan:
				setPan();
				break;
			case R.id.btnPlay:
				if(mBaseFilterView != null){
					setPlayPauseUI(mBaseFilterView.togglePlayPause());
				}
				break;
			case R.id.btnRedo:
				if(mBaseFilterView != null) {
					mBaseFilterView.redo();
				}
				break;
			case R.id.btnReset:
				if(mBaseFilterView != null) {
					mBaseFilterView.reset();
				}
				break;
			case R.id.btnUndo:
				if(mBaseFilterView != null) {
					mBaseFilterView.undo();
				}
				break;
			case R.id.btnZoom:
				if(mBaseFilterView != null) {
					mBaseFilterView.toggleZoom();
				}
				break;
			default:
				break;
		}
	}
}
