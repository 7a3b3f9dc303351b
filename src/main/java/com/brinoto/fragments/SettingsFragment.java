/*
 * Builds either a settings screen or, when its arguments carry VIEW_MODE 1, a smaller assist
 * screen, each as a vertical list of rows added in code to the layout's llParent container. Each
 * row is inflated from one item layout, tagged with a Type value and given this fragment as its
 * click listener, so taps go through onClick into handleClick. handleClick switches on the tag to
 * start activities, share or email intents, dialogs or manager calls. The settings mode also wires
 * the social buttons, plays a muted looping background video and rebuilds its rows when
 * onPurchaseChange fires. onResume registers with the event bus and onPause unregisters, so
 * purchaseFinished, which toggles premium-related views, receives events only while the fragment
 * is resumed.
 */
package com.brinoto.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.brinoto.R;
import com.brinoto.actionbar.ActionBarGeneric;
import com.brinoto.admob.GoogleMobileAdsConsentManager;
import com.brinoto.activities.BaseActivity;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.activities.VideoPlayerActivity;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.constants.Constants;
import com.brinoto.constants.UrlConstants;
import com.brinoto.login.LoginManager;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.managers.InAppUpdateManager;
import com.brinoto.managers.ShareManager;
import com.brinoto.models.InAppNotificationData;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.scalablevideo.ScalableType;
import com.brinoto.scalablevideo.ScalableVideoView;
import com.brinoto.util.Events;
import com.brinoto.util.FontUtils;
import com.brinoto.util.BrinotoEventBus;
import com.brinoto.util.Utils;
import com.brinoto.view.GoProWarningDialog;

import java.io.IOException;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used as the analytics screen name, as the event category for click events, and as the source
     * passed to setPurchaseIntent.
     */
    private static final String SCREEN_NAME = "SettingsScreen";

    /**
     * Each value tags a list row through setTag, and handleClick switches on it; purchaseFinished
     * also looks rows up by it with findViewWithTag. Values with no case in handleClick, such as
     * VERSION and APNG, reach default and do nothing.
     */
    private enum Type {
        GO_PREMIUM,
        RATE_APP,
        SHARE_APP,
        FEEDBACK,
        ASSIST,
        CLEAR_DRAFTS,
        WALK_THROUGH,
        TERMS_OF_USE,
        PRIVACY_POLICY,
        VERSION,
        USER_SETTINGS,
        NOTIF_SETTINGS,
        TUTORIAL,
        APNG,
        CONSUME_PRODUCT, NOTIFICATION, UPDATE, REFER_EARN
    }

    /**
     * Holds the rows; each populate method looks it up again and clears it, and it stays null
     * until one of them has run.
     */
    private LinearLayout llParent = null;

    /**
     * Refreshed from the activity context on every populate call before any row text is read.
     */
    private Resources mRes = null;
    /**
     * Looked up only in settings mode, so it stays null in the assist layout; it is hidden
     * whenever the user is premium.
     */
    private TextView tvBrinotoPlus;
    /**
     * When non-null at view creation in settings mode, handleClick runs for this value right after
     * the rows are built, as if that row had been tapped.
     */
    private Type defaultPage = null;
    /**
     * Assigned only in settings mode, so in assist mode the null checks in onPause and onResume
     * skip all video calls.
     */
    private ScalableVideoView mBgVideoView = null;
    /**
     * 0 builds the settings screen and 1 the assist screen; other values match neither branch, so
     * no layout is inflated here.
     */
    private int VIEW_MODE = 0;

    /**
     * Left empty; all view setup happens in onCreateView.
     */
    @Override
    public void initUiFirstTime() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view returned by the superclass is ignored; mView is reassigned by whichever branch
        // below matches.
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments or a missing key both fall back to 0, the settings screen.
        if (bundle != null)
            VIEW_MODE = bundle.getInt("VIEW_MODE", 0);

        if (VIEW_MODE == 0) {
            mView = inflater.inflate(R.layout.fragment_settings, container, false);
            mView.findViewById(R.id.imgBack).setOnClickListener(this);
            ((TextView) mView.findViewById(R.id.actionBarTitle)).setText(getActivityContext().getString(R.string.settings));
            tvBrinotoPlus = mView.findViewById(R.id.tvBrinotoPro);
            FontUtils.setFont(getActivityContext(), FontUtils.Fonts.CUSTOM_FONT_REGULAR, (TextView) mView.findViewById(R.id.actionBarTitle));
            FontUtils.setFont(getActivityContext(), FontUtils.Fonts.CUSTOM_FONT_SEMIBOLD, tvBrinotoPlus);
            if (LoginManager.getInstance().isPremium())
                tvBrinotoPlus.setVisibility(View.GONE);
            // The container is used only to give inflated rows their layout params; rows are added
            // to llParent, never to the container.
            populateViewForSettings(container);
            // This must run after the rows exist so that the chosen action sees a fully built
            // screen.
            if (defaultPage != null) {
                handleClick(defaultPage);
            }
            FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsScreenName(getActivityContext(), SCREEN_NAME);
            // Runs last because it looks up the video view inside mView, which must already be
            // inflated.
            playBackgroundVideo();
        } else if (VIEW_MODE == 1) {
            // The assist layout is reached from the ASSIST case in handleClick; it has no video,
            // social buttons or premium label.
            mView = inflater.inflate(R.layout.fragment_assist, container, false);
            mView.findViewById(R.id.imgBack).setOnClickListener(this);
            ((TextView) mView.findViewById(R.id.actionBarTitle)).setText(getActivityContext().getString(R.string.assist));
            // Only the assist rows are built here; defaultPage, analytics screen naming and the
            // video are settings-only.
            populateViewForAssist(container);
        }

        // Applies the regular font across the whole inflated tree in both modes before the view is
        // handed back.
        FontUtils.setFonts(getActivityContext(), FontUtils.Fonts.CUSTOM_FONT_REGULAR, mView);
        return mView;

    }

    /**
     * Purchase state changes can add or remove the referral and consume rows, so the settings list
     * is rebuilt in full; null is passed as container because no parent is at hand here.
     */
    @Override
    public void onPurchaseChange() {
        super.onPurchaseChange();
        if (VIEW_MODE == 0) {
            populateViewForSettings(null);
        }
    }

    /**
     * Reads the stored JSON string, parses it with Gson into InAppNotificationData and stores it
     * on the application only when isAvailable is true. An empty or missing preference skips
     * parsing, and unavailable data leaves the application's current value untouched.
     */
    private void fetchStoredWhatsNew() {
        String storedWhatsNew = DeviceResourceManager.getStringPreferences(mContext, "PREFERENCE_WHATS_NEW_JSON");
        if (!TextUtils.isEmpty(storedWhatsNew)) {
            Gson gson = new Gson();
            InAppNotificationData inAppNotificationData = gson.fromJson(storedWhatsNew, InAppNotificationData.class);
            if (inAppNotificationData.isAvailable()) {
                BrinoToApplication.getInstance().setInAppNotificationData(inAppNotificationData);
            }
        }
    }

    /**
     * Builds a section header in code: full width, 16dp left padding and half that above and
     * below, e.g. at density 2 that is 32px left and 16px top and bottom, with no right padding.
     */
    private View getHeaderItem(String title) {
        TextView textView = new TextView(getActivityContext());
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = Utils.dpToPx(getActivityContext(), 16);
        int innerpadding = (padding / 2);
        textView.setPadding(padding, innerpadding, 0, innerpadding);
        textView.setLayoutParams(linearParams);
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.grey_color_alpha_30));
        FontUtils.setFont(getActivityContext(), FontUtils.Fonts.CUSTOM_FONT_REGULAR, textView);

        return textView;
    }

    /**
     * Inflates one row and fills it: a drawableResId of -1 hides the icon, null or empty rightText
     * hides the right-hand text, and hideSeparator hides the divider. The row keeps its Type as
     * tag and this fragment as listener, and the caller adds it to llParent.
     */
    private View getListItem(ViewGroup container, String text, String rightText,
                             int drawableResId, final Type type,
                             boolean showRightArrow, boolean hideSeparator) {

        // attachToRoot is false, so the container only supplies layout params and the row is
        // returned detached.
        View view = mInflater.inflate(R.layout.view_item_settings, container, false);
        TextView tv = view.findViewById(R.id.text);

        if (drawableResId != -1) {
            view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(getActivityContext(), drawableResId);
            ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(drawable);
        } else {
            view.findViewById(R.id.icon).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rightText)) {
            view.findViewById(R.id.rightText).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.rightText)).setText(rightText);
        } else {
            view.findViewById(R.id.rightText).setVisibility(View.GONE);
        }

        int visibilityValue = hideSeparator ? View.GONE : View.VISIBLE;
        view.findViewById(R.id.dividerView).setVisibility(visibilityValue);

        tv.setText(text);
        FontUtils.setFont(getActivityContext(), FontUtils.Fonts.CUSTOM_FONT_REGULAR, tv);
        // This tag is what onClick casts back to a Type and what purchaseFinished finds with
        // findViewWithTag.
        view.setTag(type);

        view.setOnClickListener(this);
        return view;
    }

    /**
     * imgBack and the social buttons are matched by id. Every other view given this listener goes
     * through the cast below, so each one needs a Type tag.
     */
    @Override
    public void onClick(View v) {
        // Ids are checked first; only a view matching none of these ids falls through to the
        // tag-based path.
        if (v.getId() == R.id.imgBack) {
            // Back navigation runs before the drawer is closed on the hosting activity.
            onBackPressed(mView);
            getActivityContext().closeDrawer();
        } else if (v.getId() == R.id.btnInstagram) {
            ShareManager.openInstagramPage(getActivityContext());
        } else if (v.getId() == R.id.btnFacebook) {
            ShareManager.openFacebookPage(getActivityContext());
        } else if (v.getId() == R.id.btnTwitter) {
            ShareManager.openTwitterPage(getActivityContext());
        } else if (v.getId() == R.id.btnYoutube) {
            ShareManager.openYoutubePage(getActivityContext());
        } else {
            handleClick((Type) v.getTag());
        }
    }

    /**
     * Performs the action for one row; most cases log an analytics event first and then start an
     * activity or intent.
     */
    private void handleClick(final Type which) {
        switch (which) {
            case RATE_APP:
                FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(SCREEN_NAME, "Rate");
                try {
                    // The market scheme asks a store app to open the app's page; if no activity
                    // handles it, the exception below is swallowed and the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.brinoto"));
                    getActivityContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                break;

            case FEEDBACK:
                FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(SCREEN_NAME, "Feedback");
                String recipient = "feedback@mail.example";
                Uri uriRecipient = Uri.parse("mailto:" + recipient);
                // ACTION_SENDTO with a mailto URI limits the choice to email apps; the body is
                // prefilled as "(device/ os version/ app version)" followed by two newlines.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uriRecipient);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "BrinoTo Feedback - Android");
                emailIntent.putExtra(Intent.EXTRA_TEXT,
                        "(" + Utils.getDeviceName(getActivityContext()) + "/ " + Utils.getOsVersion(getActivityContext()) + "/ " + Utils.getVersionName(getActivityContext()) + ")\n\n");
                try {
                    getActivityContext().startActivity(emailIntent);
                } catch (ActivityNotFoundException ignored) {
                }
                break;

            case ASSIST:
                // Opens a fresh instance of this same fragment in assist mode by passing VIEW_MODE
                // 1 through its arguments.
                SettingsFragment frag = new SettingsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("VIEW_MODE", 1);
                frag.setArguments(bundle);
                getActivityContext().changeFragment(frag);
                break;

            case CLEAR_DRAFTS:
                FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(SCREEN_NAME, "Clear Draft");
                Intent intent = new Intent(getActivityContext(), BrinotoFragmentActivity.class);
                // The target page is chosen by a resource id under bundle_key_deeplink; the other
                // extras control the action bar.
                intent.putExtra("bundle_key_deeplink", R.id.DraftPage);
                intent.putExtra("bundle_show_actionbar", true);
                intent.putExtra("bundle_actionbar_title", getActivityContext().getString(R.string.draft));
                getActivityContext().startActivity(intent);
                break;

            case WALK_THROUGH:
                FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(SCREEN_NAME, "Walk Through");
                Intent walkthroughIntent = new Intent(getActivityContext(), BrinotoFragmentActivity.class);
                walkthroughIntent.putExtra("bundle_key_deeplink", R.id.WalkThrough);
                getActivityContext().startActivity(walkthroughIntent);
                break;

            case TUTORIAL:
                Intent videoPlayerIntent = new Intent(getActivityContext(), VideoPlayerActivity.class);
                getActivityContext().startActivity(videoPlayerIntent);
                break;

            case NOTIF_SETTINGS:
                Intent notifIntent = new Intent(getActivityContext(), BrinotoFragmentActivity.class);
                notifIntent.putExtra("bundle_key_deeplink", R.id.NotifSettings);
                notifIntent.putExtra("bundle_show_actionbar", true);
                getActivityContext().startActivity(notifIntent);
                break;

            case TERMS_OF_USE:
                // Connectivity is checked before launching; the page address from Utils.getTnC
                // travels as extraparam1, and offline users get the network error alert instead.
                if (Utils.hasInternetAccess()) {
                    Intent webviewIntent = new Intent(getActivityContext(), BrinotoFragmentActivity.class);
                    webviewIntent.putExtra("bundle_key_deeplink", R.id.WebPage);
                    webviewIntent.putExtra("bundle_actionbar_title", getActivityContext().getString(R.string.tnc));
                    webviewIntent.putExtra("bundle_show_actionbar", true);
                    webviewIntent.putExtra("bundle_key_deeplink_extraparam1", Utils.getTnC());
                    getActivityContext().startActivity(webviewIntent);
                } else {
                    getActivityContext().showNetworkErrorAlert();
                }
                break;

            case PRIVACY_POLICY:
                // Same flow as terms of use, with the privacy policy address and title.
                if (Utils.hasInternetAccess()) {
                    Intent privacyIntent = new Intent(getActivityContext(), BrinotoFragmentActivity.class);
                    privacyIntent.putExtra("bundle_key_deeplink", R.id.WebPage);
                    privacyIntent.putExtra("bundle_actionbar_title", getActivityContext().getString(R.string.privacy_policy));
                    privacyIntent.putExtra("bundle_show_actionbar", true);
                    privacyIntent.putExtra("bundle_key_deeplink_extraparam1", Utils.getPrivacyPolicy());
                    getActivityContext().startActivity(privacyIntent);
                } else {
                    getActivityContext().showNetworkErrorAlert();
                }
                break;

            case GO_PREMIUM:
                // The purchase intent is recorded before the connectivity check, so it is recorded
                // even when offline or already premium; premium users get no page.
                PurchaseManager.getInstance().setPurchaseIntent(SCREEN_NAME, "Go Pro Settings");
                if (Utils.hasInternetAccess()) {
                    boolean isPremium = LoginManager.getInstance().isPremium();
                    if (!isPremium) {
                        Intent proPage = new Intent(getActivityContext(), BrinotoFragmentActivity.class);
                        proPage.putExtra("bundle_key_deeplink", R.id.ProPage);
                        getActivityContext().startActivity(proPage);
                    }
                } else {
                    getActivityContext().showNetworkErrorAlert();
                }

                break;

            case SHARE_APP:
                FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(SCREEN_NAME, "Share");
                Resources res = BrinoToApplication.getInstance().getResources();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.share_subject));

                // The share text is the localized message with the store link on the next line.
                String text = res.getString(R.string.share_app_subject) + "\nhttps://play.google.com/store/apps/details?id=com.brinoto&utm_source=android_brinoto&utm_medium=app&utm_campaign=share_app";

                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                // createChooser makes the system show an app picker on every share.
                getActivityContext().startActivity(Intent.createChooser(shareIntent, "Insert export chooser title here"));
                break;

            case CONSUME_PRODUCT:
                // Shown only when the consume flag is on and the user is premium, per
                // populateViewForSettings.
                PurchaseManager.getInstance().consumeProduct();
                break;

            case NOTIFICATION:
                getActivityContext().launchInApp();
                break;

            case UPDATE:
                // Asks the update manager to check for an app update, passing true.
                InAppUpdateManager.Builder(getActivityContext()).checkForAppUpdate(true);
                break;

            case REFER_EARN:
                // mContext is cast to BaseActivity to build the dialog, which shows referral
                // history; then one analytics event is logged with the settings action and
                // referral label.
                GoProWarningDialog goProWarningDialog = new GoProWarningDialog((BaseActivity) mContext);
                goProWarningDialog.showReferralHistory();
                FirebaseAnalyticsManager.getInstance().logFirebaseEvent(getContext().getResources().getString(R.string.ga_action_settings),
                        getContext().getResources().getString(R.string.ga_referral),
                        getContext().getResources().getString(R.string.ga_referral)
                );
                break;

            case USER_SETTINGS:
                // The user's data choices are the ad consent's privacy options form.
                GoogleMobileAdsConsentManager.Companion.getInstance(BrinoToApplication.getInstance())
                        .showPrivacyOptionsForm(getActivityContext(), formError -> {
                        });
                break;

            default:
                break;
        }
    }

    /**
     * Sizes the video card to screen width divided by 1.47, e.g. 1080px wide gives 734.69,
     * truncated to 734px high. It loads the raw clip with center crop, prepares it asynchronously
     * and, once prepared, loops it muted; tapping the card opens the premium flow for non-premium
     * users.
     */
    private void playBackgroundVideo() {
        mBgVideoView = mView.findViewById(R.id.bgVideoView);
        int actualWidth = Utils.getScreenWidth(getActivityContext());
        int height = (int) ((float) actualWidth / 1.47f);
        ViewGroup.LayoutParams layoutParams = mBgVideoView.getLayoutParams();
        // Sets the height in pixels
        layoutParams.height = height;
        mBgVideoView.setLayoutParams(layoutParams);
        try {
            // An IOException from loading or preparing is only printed, so the card stays without
            // video and the rest of the screen still works.
            mBgVideoView.setRawData(R.raw.video_propage);
            mBgVideoView.setScalableType(ScalableType.CENTER_CROP);
            mBgVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mBgVideoView.setLooping(true);
                    // Zero on both channels mutes left and right audio.
                    mp.setVolume(0, 0);
                    mBgVideoView.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        mView.findViewById(R.id.cardBgVideoView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Premium users tap the card with no effect.
                if (!LoginManager.getInstance().isPremium()) {
                    handleClick(Type.GO_PREMIUM);
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Pairs with onResume: the video pauses and event delivery stops while the fragment is not
        // in the foreground.
        super.onPause();

        if (mBgVideoView != null) {
            mBgVideoView.pause();
        }

        // Must mirror the register call in onResume, which runs on every resume.
        BrinotoEventBus.getDefault().unregister(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        if (mBgVideoView != null) {
            // The null check keeps assist mode, which has no video, from calling resume.
            mBgVideoView.resume();
        }
        BrinotoEventBus.getDefault().register(this);
    }

    /**
     * Builds the assist list: drafts and walkthrough rows with icons, then an information header
     * over the terms, privacy and user data rows without icons. The footer shows "<version label>:
     * <version name>".
     */
    private void populateViewForAssist(ViewGroup container) {
        // HEADER
        llParent = mView.findViewById(R.id.llParent);
        mRes = getActivityContext().getResources();

        // Clearing first means a repeated call rebuilds the list instead of appending duplicate
        // rows.
        llParent.removeAllViews();

        // BODY
        llParent.addView(getListItem(container, mRes.getString(R.string.clear_drafts),
                null, R.drawable.ic_drafts_black_24px,
                Type.CLEAR_DRAFTS, true, true));

        llParent.addView(getListItem(container, mRes.getString(R.string.walk_through),
                null, R.drawable.ic_action_walkthrough,
                Type.WALK_THROUGH, true, true));

        llParent.addView(getHeaderItem(mRes.getString(R.string.information)));

        llParent.addView(getListItem(container, mRes.getString(R.string.tnc),
                null, -1, Type.TERMS_OF_USE, true, true));

        llParent.addView(getListItem(container, mRes.getString(R.string.privacy_policy),
                null, -1, Type.PRIVACY_POLICY, true, true));

        llParent.addView(getListItem(container, mRes.getString(R.string.string_user_data),
                null, -1, Type.USER_SETTINGS, true, true));

        TextView versionTextView = mView.findViewById(R.id.tvVersion);
        versionTextView.setText(mRes.getString(R.string.version) + ": " + Utils.getVersionName(BrinoToApplication.getInstance()));
        FontUtils.setFont(getActivityContext(), FontUtils.Fonts.CUSTOM_FONT_REGULAR, versionTextView);
    }

    /**
     * Rebuilds the settings list; tutorials, rate, share, support, terms and privacy rows are
     * always added, while referral, notification, update and consume rows depend on flags and
     * current state. Social button listeners are set again on each call.
     */
    private void populateViewForSettings(ViewGroup container) {

        // HEADER
        llParent = mView.findViewById(R.id.llParent);
        mView.findViewById(R.id.btnInstagram).setOnClickListener(this);
        mView.findViewById(R.id.btnFacebook).setOnClickListener(this);
        mView.findViewById(R.id.btnTwitter).setOnClickListener(this);
        mView.findViewById(R.id.btnYoutube).setOnClickListener(this);

        mRes = getActivityContext().getResources();

        // onPurchaseChange calls this again, so clearing keeps the rows from doubling.
        llParent.removeAllViews();

        // BODY
        llParent.addView(getListItem(container, mRes.getString(R.string.tutorials),
                null, R.drawable.ic_info_24px,
                Type.TUTORIAL, true, true));

        llParent.addView(getListItem(container, mRes.getString(R.string.rate_app),
                null, R.drawable.ic_rate_star,
                Type.RATE_APP, true, true));

        // The referral row needs the build flag and a saved state that is not pro.
        if (Constants.IS_REFERRAL_ENABLED && !PurchaseManager.getInstance().isSavedStatePro()) {
            llParent.addView(getListItem(container, mRes.getString(R.string.string_refer_earn),
                    null, R.drawable.ic_refer_earn_settings,
                    Type.REFER_EARN, true, true));
        }

        llParent.addView(getListItem(container, mRes.getString(R.string.share_app),
                null, R.drawable.ic_action_share,
                Type.SHARE_APP, true, true));

        llParent.addView(getListItem(container, mRes.getString(R.string.string_support),
                null, R.drawable.ic_feedback,
                Type.FEEDBACK, true, true));

        // Must run before the getInAppData check so that stored JSON can make the notification row
        // appear.
        fetchStoredWhatsNew();
        if (BrinoToApplication.getInstance().getInAppData() != null) {
            llParent.addView(getListItem(container, mRes.getString(R.string.string_notification),
                    null, R.drawable.ic_whats_new,
                    Type.NOTIFICATION, true, true));
        }

        // The update row appears only when the update manager reports an available update at the
        // time the list is built.
        if (InAppUpdateManager.Builder(getActivityContext()).getInAppUpdateStatus().isUpdateAvailable()) {
            llParent.addView(getListItem(container, mRes.getString(R.string.string_update),
                    null, R.drawable.ic_update,
                    Type.UPDATE, true, true));
        }

        llParent.addView(getListItem(container, mRes.getString(R.string.tnc),
                null, R.drawable.ic_term, Type.TERMS_OF_USE, true, true));

        llParent.addView(getListItem(container, mRes.getString(R.string.privacy_policy),
                null, R.drawable.ic_privacy, Type.PRIVACY_POLICY, true, true));

        // The consume row needs both the build flag and a premium user.
        if (UrlConstants.IS_CONSUME_PURCHASE && PurchaseManager.getInstance().isPremium()) {
            llParent.addView(getListItem(container, mRes.getString(R.string.consume_purchase),
                    null, R.drawable.ic_info_24px, Type.CONSUME_PRODUCT, true, true));
        }
    }

    /**
     * This runs on the main thread because it changes view visibility. llParent is null until a
     * layout is built, and tvBrinotoPlus is null in the assist layout, hence the guards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void purchaseFinished(Events.PurchaseFinishedEvent purchaseFinishedEvent) {
        if (llParent != null) {
            if (LoginManager.getInstance().isPremium()) {
                // findViewWithTag searches llParent's subtree and returns null when no row carries
                // this tag, hence the check before each visibility change.
                if (llParent.findViewWithTag(Type.GO_PREMIUM) != null) {
                    llParent.findViewWithTag(Type.GO_PREMIUM).setVisibility(View.GONE);
                }
                if (tvBrinotoPlus != null)
                    tvBrinotoPlus.setVisibility(View.GONE);
            } else {
                if (llParent.findViewWithTag(Type.GO_PREMIUM) != null) {
                    llParent.findViewWithTag(Type.GO_PREMIUM).setVisibility(View.VISIBLE);
                }
                if (tvBrinotoPlus != null)
                    tvBrinotoPlus.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setActionBar() {
        // The settings title is used in both view modes.
        setActionBar(new ActionBarGeneric(getActivityContext(), getActivityContext().getString(R.string.settings)));
    }

}
