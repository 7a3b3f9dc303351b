/*
 * Holds the home screen's section list and trending tool list in one lazily created instance, and
 * reports load progress to observers through an observable int posted on the main thread. On
 * creation it loads the model saved in preferences, or the bundled raw resource when nothing is
 * saved, and fetches from the network only when that copy is older than the age limit or could not
 * be parsed. A successful network response stamps the model with the current time, rebuilds the
 * list and saves it on a background thread for the next launch. Each section is classified into a
 * view type, and unusable sections are dropped.
 */
package com.brinoto.home;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.UrlTypes;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brinoto.R;
import com.brinoto.application.BaseApplication;
import com.brinoto.application.BrinoToApplication;
import com.brinoto.constants.Constants;
import com.brinoto.constants.UrlConstants;
import com.brinoto.enums.Modes;
import com.brinoto.feed.FeedManager;
import com.brinoto.feed.FeedParams;
import com.brinoto.feed.adapter.ArrayAdapterFactory;
import com.brinoto.managers.DeviceResourceManager;
import com.brinoto.managers.SDCardManager;
import com.brinoto.observables.LightxObservableInt;
import com.brinoto.payment.PurchaseManager;
import com.brinoto.util.Utils;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ToolsUtils implements Response.Listener, Response.ErrorListener {

    /**
     * Load states held by the observable: OK means a list is available, FAILED means the fetch
     * failed before any list was shown.
     */
    public static final int STATUS_OK = 1;
    public static final int STATUS_REFRESHING = 0;
    public static final int STATUS_REFRESHED = 2;
    public static final int STATUS_FAILED = -1;
    /**
     * View types given to sections in setModel; ITEM_IGNORE marks a section that is left out of
     * the list.
     */
    public static final int ITEM_EDITOR =1;
    public static final int ITEM_STORE =2;
    public static final int ITEM_STORE_LOTTIE =3;
    public static final int ITEM_STORE_ELEMENTS =4;
    public static final int ITEM_PROJECT =5;
    public static final int ITEM_IGNORE =6;
    public static final int ITEM_REFER_EARN =20;

    /**
     * Section type strings from the feed, compared without regard to case.
     */
    public static final String TYPE_EDITOR = "card";
    public static final String TYPE_STORE = "store";
    public static final String TYPE_REFER_EARN = "referral";


    private LightxObservableInt lightxObservableInt;

    /**
     * The observable must exist before initData runs, because initData sets it to STATUS_OK as
     * soon as stored data parses.
     */
    private ToolsUtils() {


        lightxObservableInt = new LightxObservableInt(new Handler(Looper.getMainLooper()));
        initData();

    }

    private List<HomePageTemplateProductsModel.Section> sectionList;

    private List<Tool> toolList;


    private static ToolsUtils toolsUtils;

    /**
     * Created on first call, and loading starts at that point, so the first caller pays for
     * reading preferences and parsing.
     */
    public static ToolsUtils getInstance() {
        if (toolsUtils == null)
            toolsUtils = new ToolsUtils();
        return toolsUtils;
    }

    /**
     * refresh starts true, so a parse failure or missing data still leads to a network fetch.
     * Passing true to setModel keeps data that was just read from storage from being written back.
     */
    public void initData() {


        String jsonArrayData = DeviceResourceManager.getStringPreferences(BaseApplication.getInstance(), "PREF_CENTRAL_HOME_DATA");

        if (TextUtils.isEmpty(jsonArrayData)) {
            try {
                jsonArrayData = Utils.inputStreamToString(BaseApplication.getInstance().getResources().openRawResource(R.raw.trending_tools));
            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        boolean refresh = true;
        if (!TextUtils.isEmpty(jsonArrayData)) {
            try {
                HomePageTemplateProductsModel homePageTemplateProductsModel = createGson().fromJson(jsonArrayData, HomePageTemplateProductsModel.class);
                setModel(homePageTemplateProductsModel, true);

                lightxObservableInt.set(STATUS_OK);
                // cached data stays valid for 12 hours
                if ((System.currentTimeMillis() - homePageTemplateProductsModel.getTimestamp()) <= 43200000L)
                    refresh = false;

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        if (refresh)
            refreshHomePageData();
    }


    /**
     * Parses the bundled raw resource with the same Gson settings as createGson, and returns null
     * when reading or parsing fails.
     */
    private HomePageTemplateProductsModel getLocalData() {

        try {
            String localData = Utils.inputStreamToString(BrinoToApplication.getInstance().getResources().openRawResource(R.raw.trending_tools));
            return new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.PROTECTED).registerTypeAdapterFactory(new ArrayAdapterFactory()).create().fromJson(localData, HomePageTemplateProductsModel.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Queues a job that parses the home-page response into HomePageTemplateProductsModel, with
     * caching turned off for the request.
     */
    public static void fetchHomePageData(Response.Listener listener, Response.ErrorListener errorListener) {


        FeedParams feedParams = new FeedParams(UrlConstants.URL_HOME_PAGE, HomePageTemplateProductsModel.class, listener, errorListener);
        feedParams.setShouldCache(false);
        FeedManager.getInstance().queueJob(feedParams);


    }

    /**
     * Static and protected fields are left out of parsing, and ArrayAdapterFactory is registered
     * for array handling. Stored and network data are parsed the same way.
     */
    public static Gson createGson() {

        return new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.PROTECTED).registerTypeAdapterFactory(new ArrayAdapterFactory()).create();


    }


    /**
     * Single-argument form used for fresh network data, so the model is also saved.
     */
    public void setModel(HomePageTemplateProductsModel homePageTemplateProductsModel) {
        setModel(homePageTemplateProductsModel, false);
    }

    /**
     * Builds a new list each time, so a new model replaces the old sections entirely. A projects
     * section with a localized title is always put at index 0. For example, sections [card, store
     * with empty list, referral] for a pro user give [projects, editor].
     */
    public void setModel(HomePageTemplateProductsModel homePageTemplateProductsModel, boolean fetchedFromCache) {

        if (homePageTemplateProductsModel != null) {
            sectionList = new ArrayList<>();
            List<HomePageTemplateProductsModel.Section> sections = homePageTemplateProductsModel.getSections();

            for (HomePageTemplateProductsModel.Section section : sections) {
                int itemViewType = getViewType(section);
                if (itemViewType != ITEM_IGNORE) {
                    section.setViewType(itemViewType);
                    createTools(section);
                    sectionList.add(section);
                }


            }
            HomePageTemplateProductsModel.Section projectsSection = new HomePageTemplateProductsModel.Section();
            projectsSection.setTitle(BaseApplication.getInstance().getString(R.string.string_projects));
            projectsSection.setViewType(ITEM_PROJECT);
            sectionList.add(0, projectsSection);

            if (!fetchedFromCache) {
                saveData(homePageTemplateProductsModel);
            }

        }

    }

    /**
     * Referral sections are shown only when the feature flag is on and the user is not pro;
     * otherwise they fall through and are ignored. Store sections need a non-empty store list, and
     * their primary category id picks the lottie, elements or generic store type.
     */
    private int getViewType(HomePageTemplateProductsModel.Section section) {

        if (section != null) {
            String sectionType = section.getType();
            if (sectionType.equalsIgnoreCase(TYPE_EDITOR)) {
                return ITEM_EDITOR;
            } else if (sectionType.equalsIgnoreCase(TYPE_REFER_EARN)&&Constants.IS_REFERRAL_ENABLED&&!PurchaseManager.getInstance().isProUser()) {

                return ITEM_REFER_EARN;

            } else if (sectionType.equalsIgnoreCase(TYPE_STORE)) {

                if (section.getStoreList() != null && section.getStoreList().size() > 0) {
                        if (section.getPrimaryCategoryId() == UrlTypes.TYPE.lottie.getType())
                            return ITEM_STORE_LOTTIE;

                        if (section.getPrimaryCategoryId() == UrlTypes.TYPE.elements.getType())
                            return ITEM_STORE_ELEMENTS;

                    return ITEM_STORE;

                }

            }

        }
        return ITEM_IGNORE;
    }


    /**
     * Returns 0 before any model has been set.
     */
    public int getCount() {
        return sectionList == null ? 0 : sectionList.size();
    }

    public HomePageTemplateProductsModel.Section getItem(int i) {

        return sectionList.get(i);
    }


    /**
     * Serializes on a new thread so the main thread is not blocked. Nothing is written when the
     * model has no sections. The saved premium status is written together with the data.
     */
    private void saveData(final HomePageTemplateProductsModel homePageTemplateProductsModel) {

        if (homePageTemplateProductsModel != null && homePageTemplateProductsModel.getSections().size() > 0) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String json = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.PROTECTED).create().toJson(homePageTemplateProductsModel);
                    DeviceResourceManager.writeToPreferences(BrinoToApplication.getInstance(), "PREF_CENTRAL_HOME_DATA", json);

                    setPreviousPremiumStatus(PurchaseManager.getInstance().isProUser());
                }
            });
            thread.start();


        }
    }

    public void setPreviousPremiumStatus(boolean isPremiumUser) {

        DeviceResourceManager.writeToPreferences(BaseApplication.getInstance(), "PREF_IS_PRO_USER_DATA", isPremiumUser);
    }

    /**
     * This instance handles both the success and the error callback.
     */
    public void refreshHomePageData() {
        fetchHomePageData(this, this);
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // An error keeps STATUS_OK when a list is already shown, so stored content stays visible
        // after a failed refresh.
        if (lightxObservableInt.get() != STATUS_OK) {
            lightxObservableInt.set(STATUS_FAILED);
        }
    }

    @Override
    public void onResponse(Object object) {
        // Responses that are not successful are ignored, and the current list and status stay as
        // they are.
        if (object instanceof HomePageTemplateProductsModel) {
            HomePageTemplateProductsModel homePageTemplateProductsModel = (HomePageTemplateProductsModel) object;
            if (homePageTemplateProductsModel.isSuccess()) {
                // The timestamp is set before saving, so on the next launch initData sees a fresh
                // copy and skips the fetch for the age limit.
                homePageTemplateProductsModel.setTimestamp(System.currentTimeMillis());
                setModel(homePageTemplateProductsModel);
                setPreviousPremiumStatus(PurchaseManager.getInstance().isProUser());

                // When the status is already OK, notifyChange is called explicitly so observers
                // still rebuild for the new data.
                if (lightxObservableInt.get() != STATUS_OK)
                    lightxObservableInt.set(STATUS_OK);
                else
                    lightxObservableInt.notifyChange();


            }


        }

    }


    public LightxObservableInt getLightxObservableField() {

        return lightxObservableInt;
    }

    public String getImagePath(String file) {

        return SDCardManager.getInstance().getFile(UrlTypes.TYPE.assets, file).getAbsolutePath();
    }

    public String getVideoPath(String file) {
        // Video files are looked up by a hash of the given name, not by the name itself.
        return SDCardManager.getInstance().getVideoFilePath( Utils.getFileNameHash(file));

    }


    /**
     * Maps a feed item id from 1 to 6 to a tool with its mode, deep-link string, title,
     * first-frame drawable and raw preview video. Any other id returns null, and createTools skips
     * it.
     */
    public Tool createTool(int itemId) {
        switch (itemId) {

            case 1:
                return new Tool(Modes.TOOL_ANIMATE, "http://deeplink.example/" + "animate", R.string.string_animation, R.drawable.home_firstframe_motion, R.raw.home_video_motion);
            case 2:

                return new Tool(Modes.TOOL_ELEMENTS, "http://deeplink.example/" + "element", R.string.string_apng_overlay, R.drawable.home_firstframe_element, R.raw.home_video_elements);
            case 3:
                return new Tool(Modes.TOOL_OVERLAY, "http://deeplink.example/" + "overlay", R.string.string_blend_overlay, R.drawable.home_firstframe_overlay, R.raw.home_video_overlay);
            case 4:
                return new Tool(Modes.TOOL_SKY, "http://deeplink.example/" + "sky", R.string.string_sky, R.drawable.home_firstframe_sky, R.raw.home_video_sky);
            case 5:
                return new Tool(Modes.TOOL_STICKERS, "http://deeplink.example/" + "sticker", R.string.string_stickers, R.drawable.home_firstframe_lottie, R.raw.home_video_lottie);
            case 6:
                return new Tool(Modes.TOOL_CAMERA_FX, "http://deeplink.example/" + "camerafx", R.string.string_fx, R.drawable.home_firstframe_camerafx, R.raw.home_video_camerafx);


        }

        return null;

    }

    public List<Tool> getToolList() {
        return toolList;
    }

    /**
     * Only editor sections produce tools. Each one replaces toolList with a new list, so the last
     * editor section wins. For example, item ids [1, 9, 4] give [animate, sky].
     */
    public void createTools(HomePageTemplateProductsModel.Section section) {
        int viewType = section.getViewType();
        List<HomePageTemplateProductsModel.Data> dataList = section.getDataList();
        switch (viewType) {
            case ToolsUtils.ITEM_EDITOR:
                toolList = new ArrayList<>();
                for (HomePageTemplateProductsModel.Data data : dataList) {
                    Tool tool = createTool(data.getItemId());
                    if (tool != null)
                        toolList.add(tool);
                }
                break;


        }

    }

    /**
     * Builds a path from a type segment, then templateId followed by a slash, then resources,
     * skipping empty parts. For example, type sky with template 12 and resource x gives the base
     * followed by sky/12/x. Types other than the four listed add no segment.
     */
    public String getDeeplinkUrl(UrlTypes.TYPE type, String templateId, String resources) {
        String url = "http://deeplink.example/";

        switch (type) {
            case sky:
                url += "sky" + "/";
                break;
            case overlay:
                url += "overlay" + "/";
                break;
            case elements:
                url += "element" + "/";
                break;
            case lottie:
                url += "sticker" + "/";
                break;
        }
        if (!TextUtils.isEmpty(templateId))
            url += templateId + "/";

        if (!TextUtils.isEmpty(resources))
            url += resources;

        return url;

    }
}
