/*
 * Fetches ad campaigns for an API key over Retrofit, picks the first campaign whose country list
 * contains the device's country and whose OS list allows Android, then either fills a layout
 * inside a MyAdsView or starts a full-screen activity. Context, preference storage and country
 * code are static and shared by every call, and only initialiseAd sets them, so it must run before
 * any load or show call. Interstitials without a view use two steps: loadAds caches the raw
 * campaign data under the API key, and showAd(key, adType) later rebuilds it from preferences and
 * launches FullScreenAdsActivity. Every outcome goes to the singleton's listener, which the
 * callbacks use without a null check, so setOnAdsLoadListener must be called first.
 */
package com.ss.appads.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.brinoto.R;
import com.ss.appads.activity.FullScreenAdsActivity;
import com.ss.appads.activity.MultipleAdsActivity;
import com.ss.appads.apiClient.ApiClient;
import com.ss.appads.apiClient.CountryCodeInterface;
import com.ss.appads.apiClient.MyAdsInterface;
import com.ss.appads.callback.OnAdsLoadListener;
import com.ss.appads.data.ApiResult;
import com.ss.appads.model.CampaignModel;
import com.ss.appads.model.CountryModel;
import com.ss.appads.model.CreativeModel;
import com.ss.appads.model.ResultModel;
import com.ss.appads.utils.CountryCheckUtils;
import com.ss.appads.utils.PrefStorage;
import com.ss.appads.views.MyAdsView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsManager {

    /**
     * The instance exists only to hold the listener; every other piece of state is static.
     */
    private static final AdsManager ourInstance = new AdsManager();
    /**
     * Used for Glide loads and for every startActivity call, including click handlers that run
     * long after a load finishes.
     */
    private static Context mContext;
    /**
     * Stays null until a source resolves it; while it is null, isCountryValid rejects every
     * campaign.
     */
    private static String countryCode = null;
    private static String TAG = AdsManager.class.getName();
    /**
     * Holds the keys COUNTRY_CODE, INTERSTITIAL_KEY and INTERSTITIAL_RESPONSE, which are shared
     * between initialisation, loading and the deferred interstitial show.
     */
    private static PrefStorage prefStorage;
    private OnAdsLoadListener listener = null;

    public static AdsManager getInstance() {
        return ourInstance;
    }

    /**
     * Parses the value's string form as a JSON array and matches entries to the device country,
     * ignoring case and surrounding spaces. For example, ["IN"," us "] with countryCode "US"
     * matches on the second entry. A null value, malformed JSON or a null country code all give
     * false.
     */
    private static boolean isCountryValid(Object countries) {
        try {
            if (countries != null) {
                JSONArray arr = new JSONArray(countries.toString());
                for (int i = 0; i < arr.length(); i++) {
                    if (countryCode != null && arr.get(i).toString().toLowerCase().trim().equalsIgnoreCase(countryCode.toLowerCase().trim()))
                        return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Accepts the campaign if any entry is "all" or "android", ignoring case and spaces;
     * ["iOS","Android"] passes, ["iOS"] fails, and malformed JSON fails after logging.
     */
    private static boolean isOsValid(Object os) {
        try {
            if (os != null) {
                JSONArray arr = new JSONArray(os.toString());
                for (int i = 0; i < arr.length(); i++) {
                    if (arr.get(i).toString().toLowerCase().trim().equalsIgnoreCase("all") || arr.get(i).toString().toLowerCase().trim().equalsIgnoreCase("android"))
                        return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The first campaign in response order that passes both checks wins, so server ordering
     * decides priority; null means none qualified.
     */
    private static CampaignModel getAvailableAd(ArrayList<CampaignModel> arr) {
        for (CampaignModel model : arr) {
            if (isCountryValid(model.countries) && isOsValid(model.os))
                return model;
        }
        return null;
    }

    /**
     * Runs asynchronously: the request is queued and all results arrive through the listener from
     * the Retrofit callback, never as a return value. Every error is reported with code 0.
     */
    private static void getCampaigns(String key, String adType, MyAdsView v) {
        MyAdsInterface apiService = ApiClient.getClient().create(MyAdsInterface.class);
        try {

            Call<JsonElement> call = apiService.getCampaigns(key);
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    try {
                        Log.d(TAG, response.toString());
                        // A null body covers non-2xx responses as well as empty ones, and both are
                        // reported as the same generic error.
                        if (response.body() == null) {
                            getInstance().listener.onErrorLoadingAds(0, "Response Issue");
                            return;
                        }
                        String responseStr = response.body().toString();

                        JSONObject jsonObject = new JSONObject(responseStr);
                        // isNull guards against a missing or JSON-null "success" key, which
                        // getBoolean would otherwise turn into a JSONException.
                        if(!jsonObject.isNull("success") && jsonObject.getBoolean("success")){
                            ResultModel resultModel = new ResultModel(jsonObject.getJSONObject("data"));
                            if(resultModel.campaigns != null){
                                // An interstitial with no view is only cached here; onAdsLoaded
                                // fires before any country or OS filtering, which happens later in
                                // showAd.
                                if (adType.equalsIgnoreCase("Interstitial") && v == null){
                                    getInstance().listener.onAdsLoaded(1);
                                    prefStorage.setValueString("INTERSTITIAL_KEY", key);
                                    // Only the "data" object is stored, because showAd(key,
                                    // adType) passes that string straight back into ResultModel.
                                    prefStorage.setValueString("INTERSTITIAL_RESPONSE", jsonObject.getJSONObject("data").toString());
                                }
                                else {
                                    showAd(adType, v, resultModel);
                                }

                            }else{
                                getInstance().listener.onErrorLoadingAds(0, "No campaign for this API key!");
                            }
                        }else {
                            // If "success" is false or missing and there is no "error" key either,
                            // the listener receives no callback at all.
                            if (!jsonObject.isNull("error")){
                                JSONObject errObj = jsonObject.getJSONObject("error");
                                getInstance().listener.onErrorLoadingAds(0, errObj.isNull("message") ? "Response Issue" : errObj.getString("message"));
                            }
                        }

                    } catch (JSONException e) {
                        // Covers a body that is not a JSON object or a "data" value that is not an
                        // object, and passes the parser's message on.
                        getInstance().listener.onErrorLoadingAds(0, e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // Log error here since request failed
                    getInstance().listener.onErrorLoadingAds(0, t.getMessage());
                    Log.d(TAG, t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resolves the country code in order: CountryCheckUtils, then the cached COUNTRY_CODE
     * preference, then a network lookup. The network lookup is asynchronous, so campaigns fetched
     * before it answers are all filtered out by the null code. A code found by CountryCheckUtils
     * is not written to preferences.
     */
    public static void initialiseAd(Context context) {
        mContext = context;
        prefStorage = new PrefStorage(mContext);
        countryCode = CountryCheckUtils.getCountryIso(mContext);
        if (countryCode == null) {
            if (prefStorage.getValueString("COUNTRY_CODE").isEmpty())
                getCountryCode();
            else
                countryCode = prefStorage.getValueString("COUNTRY_CODE");
        }
    }

    /**
     * Behaves exactly like showAds; the adType and whether v is null decide whether the result is
     * cached or shown.
     */
    public static void loadAds(String key, String adType, MyAdsView v) {
        getCampaigns(key, adType, v);
    }

    /**
     * Stores the code in memory and preferences only when the body is present, status equals
     * "success" ignoring case, and a code is given. A failed lookup leaves countryCode null, and
     * the next initialiseAd tries again.
     */
    private static void getCountryCode() {
        CountryCodeInterface apiService = ApiClient.getCountryCodeClient().create(CountryCodeInterface.class);
        try {

            Call<CountryModel> call = apiService.getCountryCode();
            call.enqueue(new Callback<CountryModel>() {
                @Override
                public void onResponse(Call<CountryModel> call, Response<CountryModel> response) {
                    Log.d(TAG, response.toString());
                    CountryModel m = response.body();
                    if (m != null && "success".equalsIgnoreCase(m.status) && m.countryCode != null) {
                        countryCode = m.countryCode;
                        prefStorage.setValueString("COUNTRY_CODE", countryCode);
                    }
                }

                @Override
                public void onFailure(Call<CountryModel> call, Throwable t) {
                    // Log error here since request failed
                    Log.d(TAG, String.valueOf(t.getMessage()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The HTML is parsed twice. The first pass decodes entities into plain text and the second
     * renders the result, so "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and then a bold "Hi".
     */
    private static void setBannerDescription(TextView tvDesc, String descVal) {
        // Declared outside the try so the catch block can show the first-pass plain text; if the
        // first pass throws, the view gets an empty string.
        String descText = "";
        try {
            // API 24 added the flags overload of Html.fromHtml; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                descText = Html.fromHtml(descVal, Html.FROM_HTML_MODE_LEGACY).toString();
                tvDesc.setText(Html.fromHtml(descText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                descText = Html.fromHtml(descVal).toString();
                tvDesc.setText(Html.fromHtml(descText));
            }

        } catch (Exception e) {
            e.printStackTrace();
            tvDesc.setText(descText);
        }

    }

    /**
     * Returns the index of the first creative whose "dimensions" height equals the request.
     * Returns 0 both for a match at the first element and for no match, so callers fall back to
     * the first creative rather than the thumbnail. A creative missing "height" throws, which ends
     * the whole search with 0.
     */
    private static int getSuitableImageUrl(ArrayList<CreativeModel> models, int height) {
        try {
            if (models != null) {
                for (CreativeModel m : models) {
                    if (m.dimensions != null) {
                        JSONObject jo = new JSONObject(m.dimensions.toString());
                        int h = jo.getInt("height");
                        if (h == height) {
                            return models.indexOf(m);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * Same search, but width and height must both match; for example, with creatives sized 300x250
     * and 320x50, a request for 320x50 returns 1.
     */
    private static int getSuitableImageUrl(ArrayList<CreativeModel> models, int width, int height) {
        try {
            if (models != null) {
                for (CreativeModel m : models
                        ) {
                    if (m.dimensions != null) {
                        JSONObject jo = new JSONObject(m.dimensions.toString());
                        int w = jo.getInt("width");
                        int h = jo.getInt("height");
                        if (w == width && h == height) {
                            return models.indexOf(m);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Chooses the layout by adType, ignoring case, shows it, loads the picked image with Glide and
     * routes clicks to the campaign's tracking_link with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is
     * set because mContext may not be an Activity. The view-based branches assume v is non-null.
     */
    private static void showAd(String adType, MyAdsView v, ResultModel resultModel) {
        if (resultModel.campaigns.size() > 0) {
            CampaignModel campaign = getAvailableAd(resultModel.campaigns);
            if (campaign != null) {
                // Fires before any view work, so an adType that matches no branch still reports
                // success while showing nothing.
                getInstance().listener.onAdsLoaded(1);
                if (adType.equalsIgnoreCase("Banner_50")) {
                    RelativeLayout rlAds = v.findViewById(R.id.rl_static_banner_50);
                    rlAds.setVisibility(View.VISIBLE);
                    ImageView ivAdImg = v.findViewById(R.id.thumbnail_320_50);
                    String imgUrl = campaign.thumbnail;
                    // Only this static banner matches on both width and height; the other branches
                    // match on height alone.
                    int index = getSuitableImageUrl(campaign.creatives, 320, 50);
                    // Because the helper returns 0 on no match, the thumbnail is used only when
                    // creatives is null or empty or its first element is null.
                    if (campaign.creatives != null && !campaign.creatives.isEmpty() && campaign.creatives.get(index) != null) {
                        imgUrl = campaign.creatives.get(index).full_url;
                    }
                    Glide.with(mContext).load(imgUrl).into(ivAdImg);

                    ivAdImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The tracking link is parsed at click time, so the campaign captured
                            // by this listener stays in use for as long as the view exists.
                            intent.setData(Uri.parse(campaign.tracking_link));
                            mContext.startActivity(intent);
                        }
                    });

                } else if (adType.equalsIgnoreCase("NativeBanner_100")) {
                    RelativeLayout rlAds = v.findViewById(R.id.rl_native_banner_100);
                    rlAds.setVisibility(View.VISIBLE);
                    ImageView ivAdImg = v.findViewById(R.id.thumbnail);
                    TextView tvTitle = v.findViewById(R.id.title);
                    Button btnInstall = v.findViewById(R.id.btn_install);
                    TextView tvDesc = v.findViewById(R.id.description);
                    tvTitle.setText(campaign.title);
                    setBannerDescription(tvDesc, campaign.description);

                    String imgUrl = campaign.thumbnail;
                    // Both native banner sizes look for a 320-high creative, not one matching the
                    // banner's own height.
                    int index = getSuitableImageUrl(campaign.creatives, 320);
                    if (campaign.creatives != null && !campaign.creatives.isEmpty() && campaign.creatives.get(index) != null) {
                        imgUrl = campaign.creatives.get(index).full_url;
                    }
                    Glide.with(mContext).load(imgUrl).into(ivAdImg);
                    btnInstall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(campaign.tracking_link));
                            mContext.startActivity(intent);
                        }
                    });

                } else if (adType.equalsIgnoreCase("NativeBanner_250")) {
                    RelativeLayout rlAds = v.findViewById(R.id.rl_native_banner_2);
                    rlAds.setVisibility(View.VISIBLE);
                    ImageView ivAdImg = v.findViewById(R.id.nb_thumbnail_2);
                    TextView tvTitle = v.findViewById(R.id.nb_title_2);
                    Button btnInstall = v.findViewById(R.id.nb_btn_install_2);
                    TextView tvDesc = v.findViewById(R.id.nb_description_2);
                    tvTitle.setText(campaign.title);
                    setBannerDescription(tvDesc, campaign.description);

                    String imgUrl = campaign.thumbnail;
                    int index = getSuitableImageUrl(campaign.creatives, 320);
                    if (campaign.creatives != null && !campaign.creatives.isEmpty() && campaign.creatives.get(index) != null) {
                        imgUrl = campaign.creatives.get(index).full_url;
                    }

                    Glide.with(mContext).load(imgUrl).into(ivAdImg);

                    btnInstall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(campaign.tracking_link));
                            mContext.startActivity(intent);
                        }
                    });

                } else if (adType.equalsIgnoreCase("Banner_250")) {
                    RelativeLayout rlAds = v.findViewById(R.id.rl_static_banner_250);
                    rlAds.setVisibility(View.VISIBLE);
                    ImageView ivAdImg = v.findViewById(R.id.thumbnail_300_250);
                    String imgUrl = campaign.thumbnail;
                    // Picks the first creative that is 250 high, whatever its width.
                    int index = getSuitableImageUrl(campaign.creatives, 250);
                    if (campaign.creatives != null && !campaign.creatives.isEmpty() && campaign.creatives.get(index) != null) {
                        imgUrl = campaign.creatives.get(index).full_url;
                    }

                    Glide.with(mContext).load(imgUrl).into(ivAdImg);

                    ivAdImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(campaign.tracking_link));
                            mContext.startActivity(intent);
                        }
                    });

                } else if (adType.equalsIgnoreCase("Interstitial") && v != null) {
                    final RelativeLayout rlAds = v.findViewById(R.id.rl_static_banner_full);
                    rlAds.setVisibility(View.VISIBLE);
                    ImageView ivAdImg = v.findViewById(R.id.thumbnail_780_1024);
                    ImageView ivAdClose = v.findViewById(R.id.img_close);
                    String imgUrl = campaign.thumbnail;
                    // The in-view interstitial and the activity interstitial both look for a
                    // 1024-high creative.
                    int index = getSuitableImageUrl(campaign.creatives, 1024);
                    if (campaign.creatives != null && !campaign.creatives.isEmpty() && campaign.creatives.get(index) != null) {
                        imgUrl = campaign.creatives.get(index).full_url;
                    }
                    Glide.with(mContext).load(imgUrl).into(ivAdImg);

                    ivAdImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(campaign.tracking_link));
                            mContext.startActivity(intent);
                        }
                    });

                    // Closing only hides the container; the listener is not told.
                    ivAdClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rlAds.setVisibility(View.GONE);
                        }
                    });

                } else if (adType.equalsIgnoreCase("Interstitial") && v == null) {

                    // Reached through showAd(key, adType) using the cached response; the image
                    // choice is made here so the activity gets a ready URL along with the
                    // campaign.
                    String imgUrl = campaign.thumbnail;
                    int index = getSuitableImageUrl(campaign.creatives, 1024);
                    if (campaign.creatives != null && !campaign.creatives.isEmpty() && campaign.creatives.get(index) != null) {
                        imgUrl = campaign.creatives.get(index).full_url;
                    }
                    Intent intent = new Intent(mContext,
                            FullScreenAdsActivity.class);
                    intent.putExtra("CAMPAIGN_MODEL", campaign);
                    intent.putExtra("IMAGE_URL", imgUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                } else if (adType.equalsIgnoreCase("MultipleAds") && v == null) {

                    // The list sent comes from ApiResult.resultModel, not from the resultModel
                    // argument. The earlier filter only checks that one campaign qualifies, so the
                    // sent list reflects whatever that static field holds.
                    Intent intent = new Intent(mContext,
                            MultipleAdsActivity.class);
                    intent.putParcelableArrayListExtra("CAMPAIGN_MODEL_LIST", ApiResult.resultModel.campaigns);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                }
            } else {
                // No qualifying campaign and an empty list give the same message, so the listener
                // cannot tell them apart.
                getInstance().listener.onErrorLoadingAds(0, "No campaign for this API key!");
            }

        } else {
            getInstance().listener.onErrorLoadingAds(0, "No campaign for this API key!");
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread. After 100 ms it shows the cached interstitial only if
     * adType is "Interstitial", key matches the cached key ignoring case, and a cached response
     * exists. Anything else, including other ad types, reports the loadAds error.
     */
    public static void showAd(final String key, final String adType) {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    if (adType.equalsIgnoreCase("Interstitial") && key.equalsIgnoreCase(prefStorage.getValueString("INTERSTITIAL_KEY"))
                            && !prefStorage.getValueString("INTERSTITIAL_RESPONSE").isEmpty()) {
                        // The cached string is the "data" object stored by getCampaigns, so it is
                        // rebuilt here the same way the network path builds it.
                        JSONObject jo = new JSONObject(prefStorage.getValueString("INTERSTITIAL_RESPONSE"));
                        ResultModel resultModel = new ResultModel(jo);
                        if(resultModel.campaigns != null) {
                            // A null view sends showAd to the branch that starts
                            // FullScreenAdsActivity, where the country and OS filter is applied
                            // again with the current countryCode.
                            showAd(adType, null, resultModel);
                        } else {
                            getInstance().listener.onErrorLoadingAds(0, "Please call 'loadAds' method to initiate Interstitial Ads.");
                        }
                    }else{
                        getInstance().listener.onErrorLoadingAds(0, "Please call 'loadAds' method to initiate Interstitial Ads.");
                    }
                } catch (JSONException e) {
                    // A cache that no longer parses is only logged, and the listener receives no
                    // callback.
                    e.printStackTrace();
                }

            }
        }, 100);




    }

    /**
     * Same path as loadAds; which name is used makes no difference.
     */
    public static void showAds(final String key, final String adType, final MyAdsView v) {
        getCampaigns(key, adType, v);
    }

    /**
     * set ads loading listener
     *
     * @param listener - listener for getting loaded event
     */
    public void setOnAdsLoadListener(OnAdsLoadListener listener) {
        // Static code reads this through getInstance(), so a later call replaces the listener for
        // every load already in flight.
        this.listener = listener;
    }


}
