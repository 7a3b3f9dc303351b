/*
 * Builds and drives the app's left navigation drawer. getPopulatedView inflates the layout once
 * through data binding and gives each reused row an icon, a label and a divider. It sends every
 * row and social button to onClick and hides rows by feature flag, purchase state, stored
 * what's-new data and update availability. Later calls return the cached view after detaching it
 * from its old parent. onClick dispatches by view id to analytics events, ShareManager openers,
 * store and mail intents, purchase restore and in-app screens, most of them only when a network is
 * available. The Volley callbacks hide the host's dialog and show the result in a toast, and
 * refresh rewrites the purchase label. clearMemory drops the activity and view references, so any
 * later call that uses them fails.
 */
package com.brinoto.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinoto.R;
import com.brinoto.activities.BaseActivity;
import com.brinoto.activities.BrinotoFragmentActivity;
import com.brinoto.activities.VideoPlayerActivity;
import com.brinoto.analytics.FirebaseAnalyticsManager;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.constants.Constants;
import com.brinoto.databinding.LeftDrawerLayoutBinding;
import com.brinoto.login.LoginManager;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.managers.InAppUpdateManager;
import com.brinoto.managers.ShareManager;
import com.brinoto.models.InAppNotificationData;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.Utils;

public class LeftDrawerView extends LinearLayout implements View.OnClickListener,
        Response.Listener<String>, Response.ErrorListener {
    private static final String PAGE = "Left Menu";

    private BaseActivity mContext = null;
    /**
     * Cached drawer root. It is null until the first getPopulatedView call and again after
     * clearMemory, which makes the next call inflate the drawer anew.
     */
    private View mViewReference = null;

    private LeftDrawerLayoutBinding binding;

    public LeftDrawerView(Context context) {
        super(context);
        // The cast throws ClassCastException unless the drawer is created with a BaseActivity,
        // whose network alert, drawer and launch methods onClick relies on.
        mContext = (BaseActivity) context;
    }

    /**
     * After this runs, getPopulatedView re-inflates the drawer, while onClick and refresh would
     * dereference null fields. The Volley callbacks check for null.
     */
    public void clearMemory() {
        mContext = null;
        mViewReference = null;
    }

    /**
     * Inflates and wires the drawer on the first call, then hands back the same view on later
     * calls.
     */
    public View getPopulatedView() {
        if (mViewReference == null) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Passing this as the parent supplies layout parameters, while attachToRoot false
            // leaves attaching the returned view to the caller.
            binding = LeftDrawerLayoutBinding.inflate(inflater, LeftDrawerView.this, false);
            binding.setTitleManage(mContext.getString(R.string.manage_subscription));
            binding.setTitleHelpSupport(mContext.getString(R.string.title_help_support));

            mViewReference = binding.getRoot();

            /*Restore*/
            ViewGroup child = mViewReference.findViewById(R.id.restore);
            // Each row is an instance of one item layout with children img1, text1 and divider, so
            // every block below repeats the same icon, label, divider and listener steps.
            ImageView icon = ((ImageView) child.findViewById(R.id.img1));
            icon.setImageResource(R.drawable.restore_purchase_icon_left_drawer);
            ((TextView) child.findViewById(R.id.text1)).setText(mContext.getResources().getString(R.string.title_restore_purchase));
            // Restore and tnc hide their dividers; every other row shows one.
            child.findViewById(R.id.divider).setVisibility(View.GONE);
            child.setOnClickListener(this);

            /*Quick Tutorial*/
            child = mViewReference.findViewById(R.id.video);
            icon = ((ImageView) child.findViewById(R.id.img1));
            icon.setImageResource(R.drawable.quick_tutorial_left_drawer);
            ((TextView) child.findViewById(R.id.text1)).setText(mContext.getResources().getString(R.string.title_quick_tutorial));
            child.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            child.setOnClickListener(this);

            /*Review App*/
            child = mViewReference.findViewById(R.id.review);
            icon = ((ImageView) child.findViewById(R.id.img1));
            icon.setImageResource(R.drawable.rate_us_icon_left_drawer);
            ((TextView) child.findViewById(R.id.text1)).setText(mContext.getResources().getString(R.string.title_rate_us));
            child.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            child.setOnClickListener(this);

            /*Feedback*/
            child = mViewReference.findViewById(R.id.feedback);
            icon = ((ImageView) child.findViewById(R.id.img1));
            icon.setImageResource(R.drawable.feedback_icon_left_drawer);
            ((TextView) child.findViewById(R.id.text1)).setText(mContext.getResources().getString(R.string.title_feedback));
            child.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            child.setOnClickListener(this);

            /*Share*/
            child = mViewReference.findViewById(R.id.share);
            icon = ((ImageView) child.findViewById(R.id.img1));
            icon.setImageResource(R.drawable.share_icon_left_drawer);
            ((TextView) child.findViewById(R.id.text1)).setText(mContext.getResources().getString(R.string.title_share));
            child.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            child.setOnClickListener(this);

            // Referral program
            child = mViewReference.findViewById(R.id.referral_program);
            icon = ((ImageView) child.findViewById(R.id.img1));
            icon.setImageResource(R.drawable.icon_referral_program);
            ((TextView) child.findViewById(R.id.text1)).setText(mContext.getResources().getString(R.string.referral_history));
            child.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            child.setOnClickListener(this);

            // The referral row shows only when the referral constant is on and the saved purchase
            // state is not pro.
            boolean showReferralProgram = (Constants.IS_REFERRAL_ENABLED && !PurchaseManager.getInstance().isSavedStatePro());
            child.setVisibility(showReferralProgram ? View.VISIBLE : View.GONE);

            /*In-App*/
            child = mViewReference.findViewById(R.id.inApp);
            icon = ((ImageView) child.findViewById(R.id.img1));
            icon.setImageResource(R.drawable.whats_new_left_drawer);
            ((TextView) child.findViewById(R.id.text1)).setText(mContext.getResources().getString(R.string.title_in_app));
            child.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            child.setOnClickListener(this);
            // Must run before the null check below. It loads any stored what's-new data into the
            // application object first, so stored data alone can make the In-App row visible.
            fetchStoredWhatsNew();
            if (BrinoToApplication.getInstance().getInAppData() != null)
                child.setVisibility(View.VISIBLE);
            else child.setVisibility(View.GONE);

            /*Check for updates*/
            child = mViewReference.findViewById(R.id.checkForUpdates);
            icon = ((ImageView) child.findViewById(R.id.img1));
            icon.setImageResource(R.drawable.check_updates_left_drawer_2);
            ((TextView) child.findViewById(R.id.text1)).setText(mContext.getResources().getString(R.string.title_check_for_updates));
            child.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            child.setOnClickListener(this);

            /*Privacy*/
            child = mViewReference.findViewById(R.id.privacy);
            icon = ((ImageView) child.findViewById(R.id.img1));
            icon.setImageResource(R.drawable.privacy_policy_left_drawer);
            ((TextView) child.findViewById(R.id.text1)).setText(mContext.getResources().getString(R.string.title_privacy_policy));
            child.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            child.setOnClickListener(this);

            /*TnC*/
            child = mViewReference.findViewById(R.id.tnc);
            icon = ((ImageView) child.findViewById(R.id.img1));
            icon.setImageResource(R.drawable.terms_condition_left_drawer);
            ((TextView) child.findViewById(R.id.text1)).setText(mContext.getResources().getString(R.string.terms_and_condition));
            child.findViewById(R.id.divider).setVisibility(View.GONE);
            child.setOnClickListener(this);
            // Visibility of the update row depends on the update status known when the view is
            // built. Because the view is cached, later changes appear only after clearMemory and a
            // rebuild.
            if (InAppUpdateManager.Builder(mContext).getInAppUpdateStatus().isUpdateAvailable())
                mViewReference.findViewById(R.id.checkForUpdates).setVisibility(View.VISIBLE);
            else
                mViewReference.findViewById(R.id.checkForUpdates).setVisibility(View.GONE);
            // Shows the version label string, a space, and the version name taken from the
            // application context.
            binding.tvVersion.setText(mContext.getString(R.string.app_version_code) + " " + Utils.getVersionName(BrinoToApplication.getInstance()));

            binding.btnInstagram.setOnClickListener(this);
            binding.btnFacebook.setOnClickListener(this);
            binding.btnYoutube.setOnClickListener(this);
            binding.closeImg.setOnClickListener(this);

            // The manage-payment button sits inside the explore container, so it is looked up
            // through that container rather than the root.
            child = mViewReference.findViewById(R.id.explore);
            child.findViewById(R.id.managePaymentBtn).setOnClickListener(this);

            // Sets the pro or premium label now, so the first display matches the current purchase
            // state.
            refresh();
        } else {
            // A view can have only one parent, so the cached view is detached before being
            // returned; adding it to a new container while still attached would throw
            // IllegalStateException.
            if (mViewReference.getParent() != null)
                ((ViewGroup) mViewReference.getParent()).removeView(mViewReference);
        }
        return mViewReference;
    }

    /**
     * Reads the what's-new JSON saved in preferences and parses it with Gson. It stores the data
     * on the application object only when isAvailable() is true. A missing or empty preference
     * leaves the application's existing value unchanged.
     */
    private void fetchStoredWhatsNew() {
        String json = DeviceResourceManager.getStringPreferences(mContext, "PREFERENCE_WHATS_NEW_JSON");
        if (!TextUtils.isEmpty(json)) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            InAppNotificationData inAppNotificationData = gson.fromJson(json, InAppNotificationData.class);
            if (inAppNotificationData.isAvailable())
                BrinoToApplication.getInstance().setInAppNotificationData(inAppNotificationData);
        }
    }

    @Override
    public void onClick(View view) {
        // Social buttons log an analytics event and open the page only when a network is
        // available; otherwise the host shows its network error alert.
        switch (view.getId()) {
            case R.id.btnYoutube:
                if (Utils.hasInternetAccess()) {
                    FirebaseAnalyticsManager.getInstance().logFireBaseEvents(PAGE, "Youtube");
                    ShareManager.newInstance();
                    ShareManager.openYoutubePage(mContext);
                } else {
                    mContext.showNetworkErrorAlert();
                }
                break;

            case R.id.btnInstagram:
                if (Utils.hasInternetAccess()) {
                    FirebaseAnalyticsManager.getInstance().logFireBaseEvents(PAGE, "Instagram");
                    ShareManager.newInstance();
                    ShareManager.openInstagramPage(mContext);
                } else {
                    mContext.showNetworkErrorAlert();
                }
                break;
            case R.id.btnFacebook:
                if (Utils.hasInternetAccess()) {
                    FirebaseAnalyticsManager.getInstance().logFireBaseEvents(PAGE, "Facebook");
                    ShareManager.newInstance();
                    ShareManager.openFacebookPage(mContext);
                } else {
                    mContext.showNetworkErrorAlert();
                }
                break;

            // Only non-premium users go on to the pro page, and only when a network is available;
            // for premium users the click does nothing.
            case R.id.layoutProArrow:
                if (!PurchaseManager.getInstance().isPremium()) {
                    if (Utils.hasInternetAccess()) {
                        mContext.launchProPage();
                    } else {
                        mContext.showNetworkErrorAlert();
                    }
                }
                break;

            // ACTION_SENDTO with a mailto URI limits the targets to email apps. The body begins
            // with device name, OS version and app version in parentheses, followed by a blank
            // line for the user's text. Any exception, such as having no email app, becomes a
            // short toast.
            case R.id.feedback:
                try {
                    FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(PAGE, "Feedback");
                    Uri uri = Uri.parse("mailto:help@studio.example");
                    Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO, uri);
                    feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "BrinoTo Feedback - Android");
                    feedbackIntent.putExtra(Intent.EXTRA_TEXT, "(" + Utils.getDeviceName(mContext) + "/ " +
                            Utils.getOsVersion(mContext) + "/ " + Utils.getVersionName(mContext) + ")\n\n");
                    mContext.startActivity(feedbackIntent);
                } catch (Exception e) {
                    Toast.makeText(mContext, mContext.getString(R.string.msg_no_email_supported_apps), Toast.LENGTH_SHORT).show();
                }
                break;

            // Shares a plain-text store link through the chooser. Unlike ShareManager.getBody,
            // this text is sent whatever the premium state.
            case R.id.share:
                FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(PAGE, "Share");
                Resources resources = BrinoToApplication.getInstance().getResources();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.sharing_subject));
                shareIntent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_app_message) + "https://play.google.com/store/apps/details?id=com.brinoto&utm_source=android_brinoto&utm_medium=app&utm_campaign=share_app");
                mContext.startActivity(Intent.createChooser(shareIntent, "Insert export chooser title here"));
                break;

            // The market URI opens the store app directly. When no app handles it, the click is
            // ignored without feedback.
            case R.id.review:
                FirebaseAnalyticsManager.getInstance().setFirebaseAnalyticsEvent(PAGE, "Rate");
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brinoto")));
                } catch (ActivityNotFoundException exp) {
                    // no app can open the store link
                }
                break;

            case R.id.video:
                Intent videoIntent = new Intent(mContext, VideoPlayerActivity.class);
                mContext.startActivity(videoIntent);
                break;

            // Restore needs a network. Non-premium users start a purchase restore; premium users
            // get an already-pro toast and the host's back action.
            case R.id.restore:
                if (Utils.hasInternetAccess()) {
                    if (!PurchaseManager.getInstance().isPremium()) {
                        PurchaseManager.getInstance().restorePurchase(mContext);
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.msg_already_pro), Toast.LENGTH_SHORT).show();
                        mContext.onBackPressed();
                    }
                } else {
                    mContext.showNetworkErrorAlert();
                }
                break;

            case R.id.close_img:
                mContext.closeDrawer();
                break;

            // Show referral program
            case R.id.referral_program:
                // Opens the referral history dialog, then logs the referral event with the
                // left-menu page name.
                new GoProWarningDialog(mContext).showReferralHistory();
                FirebaseAnalyticsManager.getInstance()
                        .logFirebaseEvent(mContext.getResources().getString(R.string.PAGE_LEFT_MENU)
                                , getContext().getResources().getString(R.string.EVENT_ACTION_REFERRAL)
                                , getContext().getResources().getString(R.string.EVENT_ACTION_REFERRAL));
                break;

            case R.id.inApp:
                mContext.launchInApp();
                break;

            // Privacy and tnc open the same in-app web fragment, passed as a deeplink id, with a
            // title, a visible action bar and the page URL from Utils as the extra parameter.
            case R.id.privacy:
                if (Utils.hasInternetAccess()) {
                    Intent intent = new Intent(mContext, BrinotoFragmentActivity.class);
                    intent.putExtra("bundle_key_deeplink", R.id.declutter_site_fragment);
                    intent.putExtra("bundle_actionbar_title", mContext.getString(com.brinoto.R.string.title_privacy_policy));
                    intent.putExtra("bundle_show_actionbar", true);
                    intent.putExtra("bundle_key_deeplink_extraparam1", Utils.getPrivacyPolicy());
                    mContext.startActivity(intent);
                } else {
                    mContext.showNetworkErrorAlert();
                }
                break;

            case R.id.tnc:
                if (Utils.hasInternetAccess()) {
                    Intent intent = new Intent(mContext, BrinotoFragmentActivity.class);
                    intent.putExtra("bundle_key_deeplink", R.id.declutter_site_fragment);
                    intent.putExtra("bundle_actionbar_title", mContext.getString(R.string.terms_of_use));
                    intent.putExtra("bundle_show_actionbar", true);
                    intent.putExtra("bundle_key_deeplink_extraparam1", Utils.getTnC());
                    mContext.startActivity(intent);
                } else {
                    mContext.showNetworkErrorAlert();
                }
                break;

            case R.id.checkForUpdates:
                // Passing true asks the update manager for an explicit, user-started check.
                InAppUpdateManager.Builder(mContext).checkForAppUpdate(true);
                break;
            // The purchase intent is recorded before the network check, so it is logged even when
            // offline. Premium here comes from LoginManager: non-premium users go to the pro page,
            // premium users to the Play subscriptions page, and a missing handler is ignored.
            case R.id.managePaymentBtn:
                PurchaseManager.getInstance().setPurchaseIntent(PAGE, "Go Pro Settings");
                if (Utils.hasInternetAccess()) {
                    if (!LoginManager.getInstance().isPremium()) {
                        Intent intent = new Intent(mContext, BrinotoFragmentActivity.class);
                        intent.putExtra("bundle_key_deeplink", R.id.pro_page_fragment);
                        mContext.startActivity(intent);
                    } else {
                        try {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
                        } catch (ActivityNotFoundException exp) {
                            // no app can open the subscriptions link
                        }
                    }
                } else {
                    mContext.showNetworkErrorAlert();
                }
                break;
        }
    }

    /**
     * The null check covers calls after clearMemory, and isAlive avoids dialog and toast work on a
     * finished activity.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (mContext != null && mContext.isAlive()) {
            mContext.hideDialog();
            Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same guard as the error path; the raw response string is shown to the user as a toast.
     */
    @Override
    public void onResponse(String response) {
        if (mContext != null && mContext.isAlive()) {
            mContext.hideDialog();
            Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
        }
    }

    public void refresh() {
        refreshBackground(true);
    }

    /**
     * Reads mViewReference, so it can only run after getPopulatedView has built the view. The
     * label reads premium member for premium users and go pro otherwise.
     */
    private void setPurchaseData() {
        AppCompatTextView freeTV = mViewReference.findViewById(R.id.tvExplorePro);
        freeTV.setText(mContext.getResources().getString(PurchaseManager.getInstance().isPremium() ? R.string.premium_member : R.string.go_pro));

    }

    public void refreshBackground(boolean animate) {
        setPurchaseData();
    }
}
