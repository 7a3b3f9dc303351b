/*
 * Sets up the app's process at startup and holds state shared across screens. onCreate restores
 * the ad and referral flags from preferences, then refreshes them from Remote Config, which writes
 * them back for the next launch. It also loads native libraries, opens the media and disk caches,
 * and configures ad SDKs. It then registers for activity and process lifecycle events. The last
 * started activity is kept so the app-open ad can be shown when the process returns to the
 * foreground. Bitmaps, the GPU view, in-app notification data and a deep link are passed between
 * screens through plain getters and setters.
 */
package com.brinoto.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.google.android.ump.ConsentDebugSettings;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brinoto.AESCryptor;
import com.brinoto.R;
import com.brinoto.activities.BrinotoActivity;
import com.brinoto.admob.AppOpenAdManager;
import com.brinoto.ads.DfpAdLoader;
import com.jakewharton.disklrucache.DiskLruCache;
import com.brinoto.constants.Constants;
import com.brinoto.dbhelper.BrinotoHelper;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.login.LoginManager;
import com.brinoto.managers.AnimationController;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.models.InAppNotificationData;
import com.brinoto.opengl.video.VideoGPUImageView;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.ResolutionConstants;
import com.brinoto.util.SaltUtils;
import com.brinoto.util.Utils;

import pool.BitmapPool;

import io.branch.referral.Branch;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.target.ViewTarget;

public class BrinoToApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
	public static boolean isInAppAvailable = false;
	private AppOpenAdManager appOpenAdManager;
	private VideoGPUImageView mGPUImageView;
	public static final String TEST_DEVICE_ID = "D12F44D0472504F9FC888CD3194CE99F,4FF22C7381BCF88AC6B50C04960E29A7,AE77E192113844F5B389CCABB668EA09";
	private InAppNotificationData inAppNotificationData,inAppUpdateData;
	/**
	 * Lazily built by getSimpleCache() under "media". It is a different object from simpleCache
	 * below, which uses the "exo" folder.
	 */
	private SimpleCache simplecache;
	private Uri deeplinkUriForInApp = null;
	/**
	 * Starts true and becomes false only when loadLibrary() catches UnsatisfiedLinkError. onCreate
	 * skips purchase verification and auth setup while it is false.
	 */
	public static boolean libraryLoaded = true;
	public Cache simpleCache;
	private Bitmap mCutoutBitmap;
	public boolean mIsHomeCoachmarkShown = false;
	public boolean mIsModuleCoachmarkShown = false;
	/**
	 * The activity that onStart(LifecycleOwner) hands to the app-open ad. It stays null until the
	 * first activity starts.
	 */
	private Activity currentActivity = null;
	private String mLastClassName = "";
	public DiskLruCache diskLruCache;

	private void initExoPlayerCache(){

		// 100 * 1024 * 1024 = 104,857,600 bytes. Once this is reached, least recently used entries
		// are evicted.
		int exoPlayerCacheSize = 100 * 1024 * 1024;

		LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(exoPlayerCacheSize);
		// Created only once, in its own "exo" folder under the cache dir. getSimpleCache() builds a
		// separate instance under "media".
		if (simpleCache == null)
			simpleCache = new SimpleCache(new File(getCacheDir(), "exo"), leastRecentlyUsedCacheEvictor, new ExoDatabaseProvider(this));

		// The second argument of DiskLruCache.open is the app version, and changing it discards
		// existing entries. Each entry holds 1 value, and the limit is 52,428,800 bytes. On
		// IOException diskLruCache stays null, and getDiskLruCache() returns null.
		try {
			int DISK_CACHE_SIZE = 1024 * 1024 * 50; // 50MB
			int DISK_CACHE_INDEX = 1;
			diskLruCache = DiskLruCache.open(
					new File(getCacheDir(), "disk"),
					DISK_CACHE_INDEX,
					1,
					DISK_CACHE_SIZE
			);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void initMetaAds(){

		// Puts Audience Network into test mode for the listed devices, and crashes on integration
		// errors as in its debug mode.
		AudienceNetworkAds.initialize(this);
		AdSettings.setTestMode(true);
		AdSettings.addTestDevice("4FF22C7381BCF88AC6B50C04960E29A7");
		new ConsentDebugSettings.Builder(this).addTestDeviceHashedId("4FF22C7381BCF88AC6B50C04960E29A7");
		AdSettings.addTestDevice("3647b418-c51b-46fd-9048-73c85c12c720");
		AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);

	}

	private void initRemoteConfig(){
		FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		Map<String, Object> defaultConfig = new HashMap<>();
		defaultConfig.put("force_update_required", Boolean.FALSE);
		// The default keeps "force_update_required" false until a fetch succeeds.
		firebaseRemoteConfig.setDefaultsAsync(defaultConfig);
		firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
			@Override
			public void onComplete(Task<Boolean> task) {
				if (task.isSuccessful()) {
					// The flags are copied only when the fetch succeeds and "status" is true.
					// Writing them to preferences lets the next onCreate start with these values
					// before its own fetch finishes.
					if(firebaseRemoteConfig.getBoolean("status")) {
						Constants.IS_AD_ENABLED = firebaseRemoteConfig.getBoolean("is_ad_enabled");
						Constants.IS_ADCOUNTY_ENABLED = firebaseRemoteConfig.getBoolean("is_adcounty_enabled");
						Constants.IS_REFERRAL_ENABLED = firebaseRemoteConfig.getBoolean("is_referral_enabled");
						DeviceResourceManager.writeToPreferences(BrinoToApplication.getInstance(), "PREFF_IS_AD_ENABLED", Constants.IS_AD_ENABLED);
						DeviceResourceManager.writeToPreferences(BrinoToApplication.getInstance(), "PREFF_IS_ADCOUNTY_ENABLED", Constants.IS_ADCOUNTY_ENABLED);
						DeviceResourceManager.writeToPreferences(BrinoToApplication.getInstance(), "PREFF_REFERRAL_ENABLED", Constants.IS_REFERRAL_ENABLED);
					}
				}
			}
		});
	}

	private void initializeFirebase(){
		// Crash detection runs only once a default FirebaseApp exists, and onCreate initializes it
		// before calling this method.
		if(FirebaseApp.getInstance() != null){
			crashlyticsDidDetectCrashDuringPreviousExecution();
		}
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
	}

	private void setRippleResolution(){
		// totalMem divided by one million. For example, 4,000,000,000 gives 4000, which is at
		// least 3400, so the ripple floor becomes 777600 with 5 APNGs and 5 Lottie animations.
		// Values between 2048 and 3400 leave all three constants unchanged.
		float alloc = Utils.getRamSizeInMeg(BrinoToApplication.this).totalMem / 1000000.0f;

		if (Utils.hasLollipop()) {
			if (alloc >= 3400) {
				Constants.LOWER_PERMISSIBLE_RESOLUTION_RIPPLE = 777600;
				Constants.NUMBER_OF_APNGS_ENABLED  = 5;
				Constants.NUMBER_OF_LOTTIE_ENABLED = 5;
			} else if (alloc <= 2048) {
				Constants.LOWER_PERMISSIBLE_RESOLUTION_RIPPLE = 237150;
				Constants.NUMBER_OF_APNGS_ENABLED  = 3;
				Constants.NUMBER_OF_LOTTIE_ENABLED = 3;
			}
		}else {
			Constants.LOWER_PERMISSIBLE_RESOLUTION_RIPPLE = 237150;
			Constants.NUMBER_OF_APNGS_ENABLED  = 3;
			Constants.NUMBER_OF_LOTTIE_ENABLED = 3;
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs the secondary dex files before onCreate runs, so classes held in them can be
		// loaded during startup.
		MultiDex.install(BrinoToApplication.this);
	}

	@Override
	public String getAccessToken() {
		// Returns an empty string, not null, when no user is logged in or no user info is held.
		if(LoginManager.getInstance().isLoggedIn() && LoginManager.getInstance().getUserInfo() != null){
			return LoginManager.getInstance().getUserInfo().getAccessToken();
		}
		return "";
	}

	public InAppNotificationData getInAppData(){
		InAppNotificationData notificationData = BrinoToApplication.getInstance().getInAppNotificationData();
		// A notification counts only when it is marked available and the first entry in its
		// notification list has at least one item. Otherwise null is returned.
		if(notificationData != null && notificationData.isAvailable() && notificationData.getBody().getInAppNotifications().get(0).items.size() > 0){
			return notificationData;
		}
		return null;
	}
	public SimpleCache getSimpleCache(){
		// Built on first call, with its own 100 MB LRU evictor in the "media" folder.
		if(simplecache == null) {
			int exoPlayerCacheSize = 100 * 1024 * 1024;
			LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(exoPlayerCacheSize);
			simplecache = new SimpleCache(new File(getCacheDir(), "media"), leastRecentlyUsedCacheEvictor);
		}
		return simplecache;
	}

	public void loadLibrary(){
		// The second library is not loaded if the first one fails. Either failure sets
		// libraryLoaded to false.
		try {
			System.loadLibrary("opencv_java3");
			System.loadLibrary("PxOpenCv");
		}catch (UnsatisfiedLinkError e){
			libraryLoaded = false;
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onActivityStarted(Activity activity) {
		// While an app-open ad is on screen, the recorded activity is not replaced by activities
		// started during the ad.
		if(!appOpenAdManager.isShowingAd()){
			currentActivity = activity;
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {}

	@Override
	public void onActivityPaused(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}

	@Override
	public void onCreate() {
		super.onCreate();
		FirebaseApp.initializeApp(BrinoToApplication.this);
		// getInstance() works only after this assignment. GLApplication and BaseApplication run
		// their onCreate steps before it.
		BaseApplication.mInstance = this;
		// Crashlytics collection and the previous-crash check run only after EU consent has been
		// accepted.
		if(Utils.isEuConsentAccepted()){
			initializeFirebase();
		}
		Branch.getAutoInstance(BrinoToApplication.getInstance());
		ViewTarget.setTagId(R.id.glide_tag);
		BitmapPool.setMaxSize(10 * 1024 * 1024);
		setRippleResolution();
		BrinotoHelper.getInstance().insertDummyDrafts();
		// Values saved by an earlier Remote Config fetch. The referral flag falls back to its
		// current Constants value when no preference exists.
		Constants.IS_AD_ENABLED = DeviceResourceManager.getBooleanPreference(this, "PREFF_IS_AD_ENABLED", true);
		Constants.IS_ADCOUNTY_ENABLED = DeviceResourceManager.getBooleanPreference(this, "PREFF_IS_ADCOUNTY_ENABLED", false);
		Constants.IS_REFERRAL_ENABLED = DeviceResourceManager.getBooleanPreference(this, "PREFF_REFERRAL_ENABLED", Constants.IS_REFERRAL_ENABLED);
		initRemoteConfig();
		// Must run before the libraryLoaded check below, because that flag is set only here.
		loadLibrary();
		initExoPlayerCache();
		if(libraryLoaded) {
			PurchaseManager.getInstance().initializeVerificationData();
			// The logged-in user's system reference key is passed when there is one, otherwise an
			// empty string.
			SaltUtils.initAuth(LoginManager.getInstance().isLoggedIn() && LoginManager.getInstance().getUserInfo() != null? LoginManager.getInstance().getUserInfo().getSystemRefKey() : "");
		}

		// The comma-separated ID list is split into separate AdMob test device IDs.
		List<String> testDeviceIds = Arrays.asList(TEST_DEVICE_ID.split(","));
		RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		initMetaAds();
		registerActivityLifecycleCallbacks(this);
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

		// Created last, after the lifecycle callbacks are registered. This is enough because
		// activities start only after Application.onCreate returns, and both callbacks call this
		// manager.
		appOpenAdManager = new AppOpenAdManager();

	}

	@Override
	public void onStart(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onStart(owner);

		// Called when the whole process comes to the foreground. Nothing is shown if no activity
		// has started yet.
		if(currentActivity != null) {
			appOpenAdManager.showAdIfAvailable(currentActivity);
		}

	}

	public void setLastClassName(String lastClassName) {
		// Resets the ad timer when the same non-empty class name is reported twice in a row. "A"
		// then "A" resets it, while "A" then "B" does not.
		if(!TextUtils.isEmpty(mLastClassName) && lastClassName.equals(mLastClassName)){
			DfpAdLoader.getInstance().resetTimer();
		}
		mLastClassName = lastClassName;
	}

	public static BrinoToApplication getInstance() {
		return (BrinoToApplication)mInstance;
	}

	private void showAdIfAvailable(Activity activity, Interfaces.OnShowAdCompleteListener onShowAdCompleteListener) {
		appOpenAdManager.showAdIfAvailable(activity,onShowAdCompleteListener);
	}

	public void crashlyticsDidDetectCrashDuringPreviousExecution() {

		// Feeds mCrashedInLastSession, which isGoodSession() reads.
		mCrashedInLastSession = FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution();
	}

	@Override
	public String getAESCryptorString() {
		return AESCryptor.syncNow();
	}

	@Override
	public String getAppname() {
		return "brinoto";
	}

	@Override
	public String getAuth(String fullPath) {
		return SaltUtils.getAuth(fullPath);
	}

	@Override
	public String getClientHash() {
		return getResources().getString(R.string.client_hash);
	}

	public Bitmap getCutoutBitmap() {
		return mCutoutBitmap;
	}

	public Uri getDeeplinkUrl(){
		return deeplinkUriForInApp;
	}

	public DiskLruCache getDiskLruCache(){
		return diskLruCache;
	}

	@Override
	public String getFileProviderPath() {
		return getString(R.string.app_fileprovider_auth);
	}

	public VideoGPUImageView getGPUImageView() {
		return mGPUImageView;
	}

	public InAppNotificationData getInAppNotificationData(){
		return inAppNotificationData;
	}

	public InAppNotificationData getInAppUpdateData(){
		return inAppUpdateData;
	}

	public String getLastClassName() {
		return mLastClassName;
	}

	@Override
	public Class<?> getMainActivity() {
		return BrinotoActivity.class;
	}

	@Override
	public int getMaxResolution() {
		return ResolutionConstants.getMaxSupportedResolution();
	}

	@Override
	public float getRendererColor(int channel) {
		// Channels 0, 1 and 2 return fixed values, and any other channel returns a fourth value.
		switch (channel) {
		case 0:
			return 0.03529412f;
		case 1:
			return 0.03921569f;
		case 2:
			return 0.04705883f;
		}
		return 0.09765625f;
	}

	@Override
	public boolean isAnimationRecording() {
		return AnimationController.getInstance().isRecording();
	}

	@Override
	public boolean isAppInDataSaveMode() {
		return false; // Always off for PixMotion.
	}

	@Override
	public boolean isRelease() {
		return true;
	}

	public void loadAd(Activity activity){
		appOpenAdManager.loadAd(activity);
	}

	@Override
	public void logCrashlyticsException(Exception e) {
		// Records the exception with Crashlytics without stopping the app.
		FirebaseCrashlytics.getInstance().recordException(e);
	}

	@Override
	public void onCreate(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onCreate(owner);
	}

	@Override
	public void onDestroy(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onDestroy(owner);
	}

	@Override
	public void onPause(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onPause(owner);
	}

	@Override
	public void onResume(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onResume(owner);
	}

	@Override
	public void onStop(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onStop(owner);
	}

	public void setCutoutBitmap(Bitmap bitmap) {
		mCutoutBitmap = bitmap;
	}

	public void setDeeplinkUriForInApp(Uri uri){
		deeplinkUriForInApp = uri;
	}

	public void setGPUImageView(VideoGPUImageView gpuImageView) {
		mGPUImageView = gpuImageView;
	}
	public void setInAppNotificationData(InAppNotificationData notificationData){
		inAppNotificationData = notificationData;
	}

	public void setInAppUpdateData(InAppNotificationData notificationData){
		inAppUpdateData = notificationData;
	}
}
