/*
 * Keeps one shared manager for referral network calls and the state they produce.
 * captureInstallEvent stores the install data and POSTs it. On a parsed response it clears that
 * data and its preference unless the server reported an internal error. It then fetches the
 * subscription history and, once that succeeds, pushes the response's referral-earned flag into
 * the invitee observable. The history and code-generation methods only queue requests, so callers
 * receive results through their own listeners.
 */
package com.brinoto.managers;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.constants.UrlConstants;
import com.brinoto.feed.FeedManager;
import com.brinoto.feed.FeedParams;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.models.BranchFreshInstallData;
import com.brinoto.models.GenerateReferralCodeResponseModel;
import com.brinoto.models.ReferralSubscriptionHistory;
import com.brinoto.observables.LightxObservableBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralFeedManager {
    /**
     * Lazily created by getInstance; every later call returns this same object.
     */
    private static ReferralFeedManager mReferralManager;
    private int mCount = 0;
    private Interfaces.ReferEarnHistoryListener mReferEarnListener = null;
    private boolean shouldNotifyOnInstallCapture = false;

    /**
     * Both observables start holding null; only the invitee one is set by this class, after a
     * successful install capture and history fetch.
     */
    private LightxObservableBoolean itemInviteeObservable =  new LightxObservableBoolean(null);
    private LightxObservableBoolean itemReferrerObservable = new LightxObservableBoolean(null);

    private ReferralSubscriptionHistory referralSubscriptionHistory;
    private BranchFreshInstallData branchFreshInstallData;

    private ReferralFeedManager() {

    }

    /**
     * The first call creates the instance, and later calls return it unchanged.
     */
    public static ReferralFeedManager getInstance() {
        if (mReferralManager == null) {
            mReferralManager = new ReferralFeedManager();
        }
        return mReferralManager;
    }

    /**
     * The argument must be non-null, because its getters are called while the request body is
     * built; a null would throw NullPointerException after it has already been stored.
     */
    public void captureInstallEvent(BranchFreshInstallData branchFreshInstallData){
        setBranchFreshInstallData(branchFreshInstallData);
        FeedParams params = new FeedParams(UrlConstants.CAPTURE_APP_INSTALL, GenerateReferralCodeResponseModel.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                if( response instanceof GenerateReferralCodeResponseModel ){
                    GenerateReferralCodeResponseModel res = (GenerateReferralCodeResponseModel) response;
                    if(!res.isServerInternalError()){  /* Don't clear preferences for server Internal error */
                        clearInstallFreshPreferences();
                    }
                    // The flag is captured now but applied only inside the history callback. If
                    // the history request fails, the invitee observable keeps its previous value.
                    boolean isReferralEarned = ((GenerateReferralCodeResponseModel) response).isReferralEarned();
                    // The history is fetched with refresh forced (true), so the observable update
                    // follows a fresh server read.
                    fetchReferralSubscriptionHistory(new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            if (itemInviteeObservable != null) {
                                itemInviteeObservable.set(isReferralEarned);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }, true);
                }
            }
        }, new Response.ErrorListener() {
            // A failed capture does nothing, so the stored install data and its preference stay in
            // place.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        params.isToBeRefreshed(true);
        params.setMethod(Request.Method.POST);
        // The body has the shape {"data":{channel, user name, device id},"referralLink":link}. If
        // a put throws, the partly built object is still sent.
        JSONObject data = new JSONObject();
        JSONObject jobject = new JSONObject();
        try {
            data.put("current_user_channel",branchFreshInstallData.getCurrent_user_channel());
            data.put("current_branch_user_name",branchFreshInstallData.getCurrent_branch_user_name());
            data.put("current_device_id",branchFreshInstallData.getCurrentDeviceId());
            jobject.put("data",data);
            jobject.put("referralLink",branchFreshInstallData.getReferringLink());
        }catch (JSONException e){
            e.printStackTrace();
        }

        // The body goes through the multipart queue as a JSON string rather than through queueJob.
        FeedManager.getInstance().queueJobMultipart(params, jobject.toString());

    }

    /**
     * Writing null to the preference key, together with dropping the in-memory copy, makes
     * getBranchFreshInstallData return null afterwards.
     */
    public void clearInstallFreshPreferences() {
        this.branchFreshInstallData = null;
        DeviceResourceManager.writeToPreferences(BrinoToApplication.getInstance(), "PREFERENCE_REFERRAL_INSTALL_CAPTURED", null);
    }

    /**
     * Caching is off, so each call reaches the network. The parsed ReferralSubscriptionHistory
     * goes only to the given listener; the field here changes only through
     * setReferralSubscriptionHistory.
     */
    public void fetchReferralSubscriptionHistory(Response.Listener listener, Response.ErrorListener errorListener, boolean toBeRefreshed) {
        String historyUrl = UrlConstants.REFERRAL_SUBSCRIPTION_HISTORY;
        FeedParams params = new FeedParams(historyUrl, ReferralSubscriptionHistory.class, listener, errorListener);
        params.setShouldCache(false);
        params.isToBeRefreshed(toBeRefreshed);
        FeedManager.getInstance().queueJob(params);
    }

    /**
     * Follows the same uncached pattern as the history fetch, but the response is parsed as
     * GenerateReferralCodeResponseModel.
     */
    public void generateReferralCode(Response.Listener listener, Response.ErrorListener errorListener, boolean toBeRefreshed) {
        String url = UrlConstants.GENERATE_REFERRAL_CODE;
        FeedParams params = new FeedParams(url, GenerateReferralCodeResponseModel.class, listener, errorListener);
        params.setShouldCache(false);
        params.isToBeRefreshed(toBeRefreshed);
        FeedManager.getInstance().queueJob(params);
    }
    public BranchFreshInstallData getBranchFreshInstallData() {
        return branchFreshInstallData;
    }

    public LightxObservableBoolean getItemInviteeObservable() {
        return itemInviteeObservable;
    }


    public LightxObservableBoolean getItemReferrerObservable() {
        return itemReferrerObservable;
    }


    public Interfaces.ReferEarnHistoryListener getReferEarnListener() {
        return mReferEarnListener;
    }

    public ReferralSubscriptionHistory getReferralSubscriptionHistory() {
        return referralSubscriptionHistory;
    }

    public void setBranchFreshInstallData(BranchFreshInstallData branchFreshInstallData) {
        this.branchFreshInstallData = branchFreshInstallData;
    }

    /**
     * Replacing the observable detaches anyone holding the old instance from
     * getItemReferrerObservable; they will not see values set on the new one.
     */
    public void setItemReferrerObservable(LightxObservableBoolean itemReferrerObservable) {
        this.itemReferrerObservable = itemReferrerObservable;
    }

    public void setReferEarnHistoryListener(Interfaces.ReferEarnHistoryListener listener) {
        mReferEarnListener = listener;
    }

    public void setReferralSubscriptionHistory(ReferralSubscriptionHistory referralSubscriptionHistory) {
        this.referralSubscriptionHistory = referralSubscriptionHistory;
    }
}
