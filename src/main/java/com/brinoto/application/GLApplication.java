/*
 * Root application class holding the process-wide instance field and editing state that screens
 * share by setters and getters. That state covers the current, mask, cropped, profile-blur and
 * sky-mask bitmaps, an image URI, a story media player and an image stack counter. onCreate
 * registers the object as the OpenGL config of ResolutionConstants. The abstract methods are hooks
 * that subclasses must implement for auth, crash logging and app identity.
 */
package com.brinoto.application;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.brinoto.opengl.BrinotoStoryMediaPlayer;
import com.brinoto.util.ResolutionConstants;

import java.io.File;

public abstract class GLApplication extends Application implements ResolutionConstants.IOpenGlConfig {

	/**
	 * Assigned by a subclass, not here, so getInstance() returns null until then.
	 */
	public static GLApplication mInstance;
    private Bitmap mCurrentBitmap, mMaskBitmap, mCroppedBitmap;
    private BrinotoStoryMediaPlayer mediaPlayer;
    private Bitmap mProfileBlurBitmap;
    private Bitmap mSkyMaskBitmap;
    private Uri mImageUri;

    /**
     * Changed only by the increment, decrement, reset and set methods. It has no bounds, so
     * decrementing from 0 gives -1.
     */
    private int imageStackCount = 0;

	public void delete(String path) {
		File f = new File(path);
		// A path that does not exist is ignored. The result of delete() is not checked.
		if (f.exists()) {
			f.delete();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Lets ResolutionConstants call back into this object for its OpenGL settings.
		ResolutionConstants.setOpenGlConfig(this);
	}

	public static GLApplication getInstance() {
		return mInstance;
	}

	public void decrementImageStackCount() {
		--imageStackCount;
	}

	public abstract String getAESCryptorString();

	public abstract String getAccessToken();

	public abstract String getAppname();

	public abstract String getAuth(String fullPath);

	public abstract String getClientHash();

	public Bitmap getCroppedBitmap() {
		return mCroppedBitmap;
	}

	public Bitmap getCurrentBitmap() {
		return mCurrentBitmap;
	}

	public abstract String getFileProviderPath();

	public int getImageStackCount() {
		return imageStackCount;
	}

	public abstract Class<?> getMainActivity();

	public Bitmap getMaskBitmap() {
		return mMaskBitmap ;
	}

	public BrinotoStoryMediaPlayer getPlayer() {
		return mediaPlayer;
	}

	public Bitmap getProfileBlurBitmap() {
		return mProfileBlurBitmap;
	}

	public Bitmap getSkyMaskBitmap() {
		return mSkyMaskBitmap;
	}

	public Uri getUri() {
		return mImageUri;
	}

	public abstract Bitmap getWaterMark(int width, int height);

	public void incrementImageStackCount() {
		++imageStackCount;
	}

	public abstract boolean isAnimationRecording();

	/**
	 * Returns false unless a subclass overrides it.
	 */
	public boolean isAppInDataSaveMode() {
		return false; // Override from subclass.
	}

	public abstract boolean isRelease();

	public abstract void logCrashlyticsException(Exception e);

	public void resetImageStackCount() {
		imageStackCount = 0;
	}

	public void setCroppedBitmap(Bitmap croppedBitmap) {
		mCroppedBitmap = croppedBitmap;
	}

	public void setCurrentBitmap(Bitmap currentBitmap) {
		mCurrentBitmap = currentBitmap;
	}

	public void setImageStackCount(int requiredImageStackCount) {
		imageStackCount = requiredImageStackCount;
	}

	public void setMaskBitmap(Bitmap maskBitmap) {
		mMaskBitmap = maskBitmap;
	}

	public void setPlayer(BrinotoStoryMediaPlayer player) {
		mediaPlayer = player;
	}

	public void setProfileBlurBitmap(Bitmap profileBlurBitmap) {
		mProfileBlurBitmap = profileBlurBitmap;
	}

	public void setSkyMaskBitmap(Bitmap bitmap) {
		mSkyMaskBitmap = bitmap;
	}

	public void setUri(Uri uri) {
		mImageUri = uri;
	}
}
