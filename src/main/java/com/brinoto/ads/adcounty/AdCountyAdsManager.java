/*
 * Fetches ad campaigns for an API key over Retrofit and picks the first campaign whose country
 * list contains the device's country code and whose OS list allows Android. It then shows that
 * campaign in one of several layouts inside a caller-supplied parent view, or in a separate
 * activity. initialiseAd must run first: it stores the context, creates PrefStorage and resolves
 * the country code, and every later call reads these static fields. For an interstitial without a
 * parent view, loadAds only caches the key and the campaign data in preferences and preloads the
 * image; showAds later replays that cache through showInterstitialAd. Other ad types are fetched
 * and shown in one step by either entry point. Progress and errors go to the request's listener
 * only when one is set.
 */
package com.brinoto.ads.adcounty;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.brinoto.R;
import com.ss.appads.activity.MultipleAdsActivity;
import com.ss.appads.ads.AdsManager;
import com.ss.appads.apiClient.ApiClient;
import com.ss.appads.apiClient.CountryCodeInterface;
import com.ss.appads.apiClient.MyAdsInterface;
import com.ss.appads.data.ApiResult;
import com.ss.appads.model.CampaignModel;
import com.ss.appads.model.CountryModel;
import com.ss.appads.model.CreativeModel;
import com.ss.appads.model.ResultModel;
import com.ss.appads.utils.CountryCheckUtils;
import com.ss.appads.utils.PrefStorage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdCountyAdsManager {
    /**
     * Device country code that every campaign's countries list is matched against. It stays null
     * until initialiseAd or the web lookup resolves it, and while it is null no campaign passes
     * isCountryValid.
     */
    private static String countryCode;
    /**
     * Created in initialiseAd and read from network callbacks, so initialiseAd must run before any
     * load. Holds the COUNTRY_CODE, INTERSTITIAL_KEY and INTERSTITIAL_RESPONSE values.
     */
    private static PrefStorage prefStorage;
    private static String TAG = AdsManager.class.getName();
    /**
     * Returned by getInstance, but every other member is static, so all state lives in the static
     * fields rather than in this instance.
     */
    private static final AdCountyAdsManager ourInstance = new AdCountyAdsManager();
    /**
     * Used for Glide, PrefStorage and startActivity. Every intent started here carries
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
     */
    private static Context mContext;

    /**
     * Returns the first campaign in list order that passes both the country and the OS check, or
     * null for an empty list or when none passes. Example: with countryCode "IN" and campaigns A
     * (countries ["US"]) and B (countries ["IN"], os ["all"]), B is returned.
     */
    private static CampaignModel getAvailableAd(ArrayList<CampaignModel> campaigns) {
        for (CampaignModel campaign : campaigns) {
            if (isCountryValid(campaign.countries)) {
                if (isOsValid(campaign.os)) {
                    return campaign;
                }
            }
        }
        return null;
    }

    /**
     * Enqueues the campaign request asynchronously, so the result arrives later in the callback
     * below, never in this call. The response is either cached for a later interstitial or passed
     * straight to showAd.
     */
    private static void getCampaigns(final AdCountyRequest adCountyRequest) {
        MyAdsInterface service = ApiClient.getClient().create(MyAdsInterface.class);
        try {
            Call<JsonElement> call = service.getCampaigns(adCountyRequest.getApi_key());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    try {
                        Log.d(TAG, response.toString());
                        // Retrofit leaves body() null for non-successful HTTP responses, so those
                        // are reported as "Response Issue".
                        if (response.body() == null) {
                            if (adCountyRequest.getListener() != null) {
                                adCountyRequest.getListener().onErrorLoadingAds(0, "Response Issue");
                            }
                            return;
                        }
                        // The Gson tree is turned back into text and re-parsed with org.json, so
                        // the rest of the parsing can use JSONObject.
                        String valueString = response.body().toString();
                        JSONObject jsonObject = new JSONObject(valueString);
                        // If "success" is missing, null or false, control falls through to the
                        // "error" check. A response with neither key reaches no listener call at
                        // all.
                        if (!jsonObject.isNull("success")) {
                            if (jsonObject.getBoolean("success")) {
                                // A missing "data" object throws JSONException, which the catch
                                // below reports through the listener.
                                ResultModel resultModel = new ResultModel(jsonObject.getJSONObject("data"));
                                if (resultModel.campaigns != null) {
                                    // An interstitial with no parent view is treated as a preload:
                                    // it caches the response instead of showing anything.
                                    // onAdsLoaded fires here before any campaign is filtered, so
                                    // it is sent even when getAvailableAd below returns null.
                                    if (adCountyRequest.getAdType().equalsIgnoreCase("Interstitial") && adCountyRequest.getmParentView() == null) {
                                        if (adCountyRequest.getListener() != null) {
                                            adCountyRequest.getListener().onAdsLoaded(1);
                                        }
                                        // The key is stored beside the data so showInterstitialAd
                                        // can tell whether the cache was written for the same API
                                        // key.
                                        prefStorage.setValueString("INTERSTITIAL_KEY", adCountyRequest.getApi_key());
                                        prefStorage.setValueString("INTERSTITIAL_RESPONSE", jsonObject.getJSONObject("data").toString());//save response into preference dynamically

                                        // A campaign is picked here only to preload its image. At
                                        // show time the cached data is parsed and filtered again.
                                        CampaignModel campaignModel = getAvailableAd(resultModel.campaigns);

                                        if (campaignModel != null) {

                                            String finalimageurl = campaignModel.thumbnail;// default one
                                            // An index of 0 is used when no creative is 1024 high,
                                            // so the first creative replaces the thumbnail
                                            // whenever the list is non-empty.
                                            int indexpotral = getSuitableImageUrl(campaignModel.creatives, 1024);
                                            // The list is checked for emptiness before get(). The
                                            // index is either 0 or an indexOf result, so it stays
                                            // in range.
                                            if (campaignModel.creatives != null && !campaignModel.creatives.isEmpty())
                                                if (campaignModel.creatives.get(indexpotral) != null) {
                                                    finalimageurl = campaignModel.creatives.get(indexpotral).full_url;//main portrait image
                                                }


                                            // load the image into a detached view so it is fetched ahead of showing the interstitial
                                            ImageView imageView = new ImageView(mContext);
                                            ViewGroup.LayoutParams frameLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                            imageView.setLayoutParams(frameLayoutParams);
                                            Glide.with(mContext).load(finalimageurl).into(imageView);
                                        }
                                    } else {
                                        // Every other type, and an interstitial with a parent
                                        // view, is selected and rendered immediately.
                                        showAd(adCountyRequest, resultModel);
                                    }
                                } else {
                                    if (adCountyRequest.getListener() != null) {
                                        adCountyRequest.getListener().onErrorLoadingAds(0, "No campaign for this API key!");
                                    }
                                }
                                // Returning here keeps a successful response from also being
                                // checked for an "error" object.
                                return;
                            }
                        }
                        if (!jsonObject.isNull("error")) {
                            if (adCountyRequest.getListener() != null) {
                                // Falls back to "Response Issue" when the error object carries no
                                // message.
                                String string = jsonObject.getJSONObject("error").isNull("message") ? "Response Issue" : jsonObject.getJSONObject("error").getString("message");
                                adCountyRequest.getListener().onErrorLoadingAds(0, string);
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing key at any step above is reported with the
                        // exception's message.
                        if (adCountyRequest.getListener() != null) {
                            adCountyRequest.getListener().onErrorLoadingAds(0, e.getMessage());
                        }
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // Network and conversion failures reach the listener with the Throwable's
                    // message.
                    if (adCountyRequest.getListener() != null) {
                        adCountyRequest.getListener().onErrorLoadingAds(0, t.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or enqueuing the call are only printed, and the
            // listener is not told.
            e.printStackTrace();
        }
    }

    //get country code from web dynamically
    private static void getCountryCode() {
        // Uses a separate client from the campaign request. Until its reply arrives, countryCode
        // stays null and campaigns fail the country check.
        CountryCodeInterface service = ApiClient.getCountryCodeClient().create(CountryCodeInterface.class);
        try {
            Call<CountryModel> call = service.getCountryCode();
            call.enqueue(new Callback<CountryModel>() {
                @Override
                public void onResponse(Call<CountryModel> call, Response<CountryModel> response) {
                    Log.d(TAG, response.toString());
                    CountryModel model = response.body();
                    // Only a body whose status equals "success" (ignoring case) and that has a
                    // non-null countryCode updates the state.
                    if (model != null && "success".equalsIgnoreCase(model.status)) {
                        String cCode = model.countryCode;
                        if (cCode != null) {
                            countryCode = cCode;
                            // Saving the code lets a later initialiseAd use the stored value
                            // without another web request.
                            prefStorage.setValueString("COUNTRY_CODE", countryCode);//save response into preference dynamically
                        }
                    }
                }

                @Override
                public void onFailure(Call<CountryModel> call, Throwable t) {
                    // A failure is only logged. countryCode stays null, so no campaign matches
                    // until a later lookup succeeds.
                    Log.d(TAG, String.valueOf(t.getMessage()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AdCountyAdsManager getInstance() {
        return ourInstance;
    }

    /**
     * Returns the index of the first creative whose dimensions height equals the requested height.
     * Example: heights [250, 1024, 1024] with height 1024 give 1. It returns 0 when nothing
     * matches, when the list is null, or when parsing fails before a match. A creative without a
     * numeric height throws, and the search stops there.
     */
    private static int getSuitableImageUrl(ArrayList<CreativeModel> creativeModels, int height) {
        int i = 0;
        if (creativeModels != null) {
            try {
                for (CreativeModel creativeModel : creativeModels) {
                    if (creativeModel.dimensions != null) {
                        // dimensions is read through its toString text, so it must serialise to a
                        // JSON object for this to parse.
                        JSONObject jsonObject = new JSONObject(creativeModel.dimensions.toString());
                        int h = jsonObject.getInt("height");
                        if (h == height) {
                            i = creativeModels.indexOf(creativeModel);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * Same search as the height-only overload, but both width and height must match. Example: the
     * Banner_50 case asks for 320x50, and any creative of another size is skipped.
     */
    private static int getSuitableImageUrl(ArrayList<CreativeModel> creativeModels, int width, int height) {
        int i = 0;
        if (creativeModels != null) {
            try {
                for (CreativeModel creativeModel : creativeModels) {
                    if (creativeModel.dimensions != null) {
                        JSONObject jsonObject = new JSONObject(creativeModel.dimensions.toString());
                        int w = jsonObject.getInt("width");
                        if (w == width && jsonObject.getInt("height") == height) {
                            i = creativeModels.indexOf(creativeModel);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }


    /**
     * Order matters: the context and PrefStorage are set up before the country code, because the
     * lookup and callbacks use both. The SIM or network value from CountryCheckUtils wins. When it
     * is null, a saved COUNTRY_CODE is used instead. Only when the saved value is empty does the
     * web lookup start, and this method returns before that lookup completes.
     */
    public static void initialiseAd(Context context) {
        mContext = context;
        prefStorage = new PrefStorage(mContext);//initialise preference
        countryCode = CountryCheckUtils.getCountryIso(mContext);
        if (countryCode == null) {
            //if country code is null take the saved one or fetch it from web
            if (prefStorage.getValueString("COUNTRY_CODE").isEmpty()) {
                getCountryCode();//get country code from web
            } else {
                countryCode = prefStorage.getValueString("COUNTRY_CODE");
            }
        }
    }

    /**
     * Returns true if any entry in the campaign's countries list equals countryCode once both are
     * trimmed and compared without case, so ["IN", " us "] matches "US". Input that is not a JSON
     * array, a null list, or a null countryCode gives false.
     */
    private static boolean isCountryValid(Object countries) {
        if (countries != null) {
            try {
                JSONArray jsonArray = new JSONArray(countries.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    String jsonObject = jsonArray.get(i).toString().toLowerCase().trim();
                    if (countryCode != null && jsonObject.equalsIgnoreCase(countryCode.toLowerCase().trim())) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Despite the parameter name, this receives the campaign's os list. Returns true if any entry,
     * trimmed and lower-cased, is "all" or "android", so ["ios", " Android"] gives true. A null
     * value or one that is not a JSON array gives false.
     */
    private static boolean isOsValid(Object countries) {
        if (countries != null) {
            try {
                JSONArray jsonArray = new JSONArray(countries.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    String jsonObject = jsonArray.get(i).toString().toLowerCase().trim();
                    if (jsonObject.equalsIgnoreCase("all") || jsonObject.equalsIgnoreCase("android")) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Only starts the fetch. An interstitial without a parent view ends up cached for showAds,
     * while every other type is shown as soon as the response arrives.
     */
    protected static void loadAds(AdCountyRequest adCountyRequest) {
        getCampaigns(adCountyRequest);
    }

    /**
     * The description is decoded as HTML twice. The first pass turns escaped markup into real
     * tags, for example "&lt;b&gt;Free&lt;/b&gt;" becomes "<b>Free</b>", and the second pass
     * renders that as bold "Free". If either pass throws, the text from the first pass is shown,
     * or "" if the first pass itself failed.
     */
    private static void setBannerDescription(TextView bannerDescription, String description) {
        String fsText = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fsText = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY).toString();
                bannerDescription.setText(Html.fromHtml(fsText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                fsText = Html.fromHtml(description).toString();
                bannerDescription.setText(Html.fromHtml(fsText));
            }
        } catch (Exception e) {
            e.printStackTrace();
            bannerDescription.setText(fsText);
        }
    }

    /**
     * Picks a campaign and, once one is found, sends onAdsLoaded before dispatching on the ad
     * type, compared without case. An unrecognised type therefore gets onAdsLoaded but nothing is
     * shown and no other callback follows. The layout branches look up fixed view IDs, so the
     * parent view must contain the matching layout.
     */
    private static void showAd(final AdCountyRequest adCountyRequest, ResultModel resultModel) {
        if (resultModel.campaigns.size() > 0) {
            final CampaignModel campaignModel = getAvailableAd(resultModel.campaigns);
            if (campaignModel != null) {

                if (adCountyRequest.getListener() != null) {
                    adCountyRequest.getListener().onAdsLoaded(1);
                }

                // Prefers a creative of exactly 320x50, otherwise uses the first creative, and
                // falls back to the thumbnail only when there are no creatives.
                if (adCountyRequest.getAdType().equalsIgnoreCase("Banner_50")) {
                    if (adCountyRequest.getmParentView() != null) {
                        RelativeLayout relativeLayout = adCountyRequest.getmParentView().findViewById(R.id.rl_static_banner_50);
                        // The container is made visible before the image is loaded into it.
                        relativeLayout.setVisibility(View.VISIBLE);
                        final ImageView ivImageBanner = adCountyRequest.getmParentView().findViewById(R.id.thumbnail_320_50);
                        String finalimageurl = campaignModel.thumbnail;// default one
                        int index = getSuitableImageUrl(campaignModel.creatives, 320, 50);
                        if (campaignModel.creatives != null && !campaignModel.creatives.isEmpty())
                            if (campaignModel.creatives.get(index) != null) {
                                finalimageurl = campaignModel.creatives.get(index).full_url;//main portrait image
                            }
                        Glide.with(mContext).load(finalimageurl).into(ivImageBanner);
                        // Clicking the image opens the campaign's tracking_link in whatever app
                        // handles ACTION_VIEW, then reports onAdClicked.
                        ivImageBanner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                browserIntent.setData(Uri.parse(campaignModel.tracking_link));
                                mContext.startActivity(browserIntent);
                                if (adCountyRequest.getListener() != null) {
                                    adCountyRequest.getListener().onAdClicked();
                                }
                            }
                        });
                        // onAdShown fires as soon as Glide is asked to load, before the image has
                        // actually arrived.
                        if (adCountyRequest.getListener() != null) {
                            adCountyRequest.getListener().onAdShown();
                        }
                    } else {
                        if (adCountyRequest.getListener() != null) {
                            // A banner needs a parent view to render into, so without one only
                            // this error is reported.
                            adCountyRequest.getListener().onErrorLoadingAds(0, "ParrentView Required in case of Banner Ads");
                        }
                    }
                } else if (adCountyRequest.getAdType().equalsIgnoreCase("NativeBanner_100")) {
                    if (adCountyRequest.getmParentView() != null) {
                        RelativeLayout relativeLayout = adCountyRequest.getmParentView().findViewById(R.id.rl_native_banner_100);
                        relativeLayout.setVisibility(View.VISIBLE);
                        final ImageView ivImageBanner = adCountyRequest.getmParentView().findViewById(R.id.thumbnail);
                        TextView title = adCountyRequest.getmParentView().findViewById(R.id.title);
                        Button install = adCountyRequest.getmParentView().findViewById(R.id.btn_install);
                        TextView description = adCountyRequest.getmParentView().findViewById(R.id.description);
                        title.setText(campaignModel.title);
                        setBannerDescription(description, campaignModel.description);
                        String finalimageurl = campaignModel.thumbnail;// default one
                        int index = getSuitableImageUrl(campaignModel.creatives, 320);
                        if (campaignModel.creatives != null && !campaignModel.creatives.isEmpty())
                            if (campaignModel.creatives.get(index) != null) {
                                finalimageurl = campaignModel.creatives.get(index).full_url;//main portrait image
                            }
                        Glide.with(mContext).load(finalimageurl).into(ivImageBanner);
                        install.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                browserIntent.setData(Uri.parse(campaignModel.tracking_link));
                                mContext.startActivity(browserIntent);
                                if (adCountyRequest.getListener() != null) {
                                    adCountyRequest.getListener().onAdClicked();
                                }
                            }
                        });

                        if (adCountyRequest.getListener() != null) {
                            adCountyRequest.getListener().onAdShown();
                        }
                    } else {
                        if (adCountyRequest.getListener() != null) {
                            adCountyRequest.getListener().onErrorLoadingAds(0, "ParrentView Required in case of Native Ads");
                        }
                    }
                } else if (adCountyRequest.getAdType().equalsIgnoreCase("NativeBanner_250")) {
                    if (adCountyRequest.getmParentView() != null) {
                        RelativeLayout relativeLayout = adCountyRequest.getmParentView().findViewById(R.id.rl_native_banner_2);
                        relativeLayout.setVisibility(View.VISIBLE);
                        final ImageView ivImageBanner = adCountyRequest.getmParentView().findViewById(R.id.nb_thumbnail_2);
                        TextView title = adCountyRequest.getmParentView().findViewById(R.id.nb_title_2);
                        Button install = adCountyRequest.getmParentView().findViewById(R.id.nb_btn_install_2);
                        TextView description = adCountyRequest.getmParentView().findViewById(R.id.nb_description_2);
                        title.setText(campaignModel.title);
                        setBannerDescription(description, campaignModel.description);
                        String finalimageurl = campaignModel.thumbnail;// default one
                        int index = getSuitableImageUrl(campaignModel.creatives, 320);
                        if (campaignModel.creatives != null && !campaignModel.creatives.isEmpty())
                            if (campaignModel.creatives.get(index) != null) {
                                finalimageurl = campaignModel.creatives.get(index).full_url;//main portrait image
                            }
                        Glide.with(mContext).load(finalimageurl).into(ivImageBanner);
                        install.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                browserIntent.setData(Uri.parse(campaignModel.tracking_link));
                                mContext.startActivity(browserIntent);
                                if (adCountyRequest.getListener() != null) {
                                    adCountyRequest.getListener().onAdClicked();
                                }
                            }
                        });

                        if (adCountyRequest.getListener() != null) {
                            adCountyRequest.getListener().onAdShown();
                        }
                    } else {
                        if (adCountyRequest.getListener() != null) {
                            adCountyRequest.getListener().onErrorLoadingAds(0, "ParrentView Required in case of Native Ads");
                        }
                    }
                } else if (adCountyRequest.getAdType().equalsIgnoreCase("Banner_250")) {
                    if (adCountyRequest.getmParentView() != null) {
                        RelativeLayout relativeLayout = adCountyRequest.getmParentView().findViewById(R.id.rl_static_banner_250);
                        relativeLayout.setVisibility(View.VISIBLE);
                        final ImageView ivImageBanner = adCountyRequest.getmParentView().findViewById(R.id.thumbnail_300_250);

                        String finalimageurl = campaignModel.thumbnail;// default one
                        int index = getSuitableImageUrl(campaignModel.creatives, 250);
                        if (campaignModel.creatives != null && !campaignModel.creatives.isEmpty())
                            if (campaignModel.creatives.get(index) != null) {
                                finalimageurl = campaignModel.creatives.get(index).full_url;//main portrait image
                            }
                        Glide.with(mContext).load(finalimageurl).into(ivImageBanner);
                        ivImageBanner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                browserIntent.setData(Uri.parse(campaignModel.tracking_link));
                                mContext.startActivity(browserIntent);
                                if (adCountyRequest.getListener() != null) {
                                    adCountyRequest.getListener().onAdClicked();
                                }
                            }
                        });
                        if (adCountyRequest.getListener() != null) {
                            adCountyRequest.getListener().onAdShown();
                        }
                    } else {
                        if (adCountyRequest.getListener() != null) {
                            adCountyRequest.getListener().onErrorLoadingAds(0, "ParrentView Required in case of Banner Ads");
                        }
                    }
                } else if (adCountyRequest.getAdType().equalsIgnoreCase("Interstitial") && adCountyRequest.getmParentView() != null) {
                    final RelativeLayout relativeLayout = adCountyRequest.getmParentView().findViewById(R.id.rl_static_banner_full);
                    relativeLayout.setVisibility(View.VISIBLE);
                    final ImageView ivImageBanner = adCountyRequest.getmParentView().findViewById(R.id.thumbnail_780_1024);
                    ImageView imgClose = adCountyRequest.getmParentView().findViewById(R.id.img_close);
                    String finalimageurl = campaignModel.thumbnail;// default one
                    int index = getSuitableImageUrl(campaignModel.creatives, 1024);
                    if (campaignModel.creatives != null && !campaignModel.creatives.isEmpty())
                        if (campaignModel.creatives.get(index) != null) {
                            finalimageurl = campaignModel.creatives.get(index).full_url;//main portrait image
                        }
                    Glide.with(mContext).load(finalimageurl).into(ivImageBanner);
                    ivImageBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            browserIntent.setData(Uri.parse(campaignModel.tracking_link));
                            mContext.startActivity(browserIntent);
                            // The overlay is hidden after the browser intent is started, so it is
                            // gone when the user returns.
                            relativeLayout.setVisibility(View.GONE);
                            if (adCountyRequest.getListener() != null) {
                                adCountyRequest.getListener().onAdClicked();
                            }
                        }
                    });
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            relativeLayout.setVisibility(View.GONE);
                            if (adCountyRequest.getListener() != null) {
                                adCountyRequest.getListener().onAdClose();
                            }
                        }
                    });
                    if (adCountyRequest.getListener() != null) {
                        adCountyRequest.getListener().onAdShown();
                    }
                } else if (adCountyRequest.getAdType().equalsIgnoreCase("Interstitial") && adCountyRequest.getmParentView() == null) {
                    String finalimageurl = campaignModel.thumbnail;// default one
                    int indexpotral = getSuitableImageUrl(campaignModel.creatives, 1024);
                    if (campaignModel.creatives != null && !campaignModel.creatives.isEmpty())
                        if (campaignModel.creatives.get(indexpotral) != null) {
                            finalimageurl = campaignModel.creatives.get(indexpotral).full_url;//main portrait image
                        }

                    Intent intent = new Intent(mContext, AdCountyInterstisialActivity.class);
                    intent.putExtra("CAMPAIGN_MODEL", campaignModel);
                    intent.putExtra("IMAGE_URL", finalimageurl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The listener cannot travel in the intent, so the request is handed over
                    // through a static field. It is set before startActivity so the activity can
                    // read it when it starts.
                    AdCountyInterstisialActivity.request = adCountyRequest;
                    mContext.startActivity(intent);
                    if (adCountyRequest.getListener() != null) {
                        adCountyRequest.getListener().onAdShown();
                    }
                } else if (adCountyRequest.getAdType().equalsIgnoreCase("MultipleAds") && adCountyRequest.getmParentView() == null) {
                    Intent intent = new Intent(mContext, MultipleAdsActivity.class);

                    intent.putParcelableArrayListExtra("CAMPAIGN_MODEL_LIST", ApiResult.resultModel.campaigns);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    if (adCountyRequest.getListener() != null) {
                        adCountyRequest.getListener().onAdShown();
                    }
                }
            } else {
                // When no campaign passes the filters, the error is reported only for requests
                // without a parent view. With a parent view, the layouts are left untouched and
                // the listener is not called.
                if (adCountyRequest.getmParentView() == null) {
                    if (adCountyRequest.getListener() != null) {
                        adCountyRequest.getListener().onErrorLoadingAds(0, "No campaign for this API key!");
                    }
                }
            }
        } else {
            if (adCountyRequest.getmParentView() == null) {
                if (adCountyRequest.getListener() != null) {
                    adCountyRequest.getListener().onErrorLoadingAds(0, "No campaign for this API key!");
                }
            }
        }
    }

    /**
     * Interstitials are served from the cache written by loadAds, whether or not a parent view is
     * set. showAd later chooses between the overlay and the activity. Every other type triggers a
     * fresh fetch.
     */
    protected static void showAds(AdCountyRequest adCountyRequest) {
        if (adCountyRequest.getAdType().equalsIgnoreCase("Interstitial")) {
            showInterstitialAd(adCountyRequest);
        } else {
            getCampaigns(adCountyRequest);
        }
    }

    /**
     * Runs after 100 ms on a Handler bound to the calling thread's Looper, so it must be called
     * from a thread that has one, such as the main thread. The cache is used only when the stored
     * key equals this request's key, ignoring case, and the stored response is non-empty. In every
     * other case the listener is told to call loadAds first.
     */
    private static void showInterstitialAd(final AdCountyRequest adCountyRequest) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if (adCountyRequest.getAdType().equalsIgnoreCase("Interstitial")) {
                        if (adCountyRequest.getApi_key().equalsIgnoreCase(prefStorage.getValueString("INTERSTITIAL_KEY")) && !prefStorage.getValueString("INTERSTITIAL_RESPONSE").isEmpty()) {
                            JSONObject jsonObject = new JSONObject(prefStorage.getValueString("INTERSTITIAL_RESPONSE"));
                            // The cached text is the "data" object itself, so it is parsed
                            // directly, in the same way getCampaigns builds its ResultModel from
                            // "data".
                            ResultModel resultModel = new ResultModel(jsonObject);
                            if (resultModel.campaigns != null) {
                                showAd(adCountyRequest, resultModel);
                            } else {
                                if (adCountyRequest.getListener() != null) {
                                    adCountyRequest.getListener().onErrorLoadingAds(0, "Please call 'loadAds' method to initiate Interstitial Ads.");
                                }
                            }
                        } else {
                            if (adCountyRequest.getListener() != null) {
                                adCountyRequest.getListener().onErrorLoadingAds(0, "Please call 'loadAds' method to initiate Interstitial Ads.");
                            }
                        }
                    } else {
                        if (adCountyRequest.getListener() != null) {
                            adCountyRequest.getListener().onErrorLoadingAds(0, "Please call 'loadAds' method to initiate Interstitial Ads.");
                        }
                    }
                } catch (JSONException e) {
                    // A corrupt cached response is only printed, and the listener is not notified.
                    e.printStackTrace();
                }
            }
        }, 100);
    }


}
