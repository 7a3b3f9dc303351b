/*
 * Holds the ad placement list parsed from the 'body' array of a response and offers lookups over
 * it. Each Ads entry carries one placement's settings, and getOrder and getGap read single digits
 * out of its placement string. The lookups scan the list in order: getAd and getAdByType return
 * the first match, while getAllAds(page) and getAdMobAds collect all matches. Each lookup returns
 * null or an empty list when no list was parsed.
 */
package com.brinoto.models;

import android.text.TextUtils;

import com.brinoto.util.Utils;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AdsConfig extends Base{

    @SerializedName("body")
    private ArrayList<Ads> mArrlist;
    /**
     * Not bound to a JSON key by annotation; changed through setLastUpdatedTimeStamp.
     */
    private long lastUpdatedTimeStamp;

    public static class Ads extends Base{

        @SerializedName("status")
        private int status;

        @SerializedName("adCode")
        private String adCode;

        @SerializedName("adMobCode")
        private String adMobCode;

        @SerializedName("page")
        private String page;

        @SerializedName("placement")
        private String placement;

        @SerializedName("platform")
        private String platform;

        @SerializedName("adType")
        private String adType;

        @SerializedName("adServer")
        private String adServer;

        @SerializedName("freq")
        private int freq;

        @SerializedName("adId")
        private String adId;

        @SerializedName("timeGap")
        private int timeGap;

        @SerializedName("width")
        private int width;

        @SerializedName("height")
        private int height;

        @SerializedName("version")
        private String version;

        @SerializedName("delay")
        private int delay;

        @SerializedName("appName")
        private String appName;

        /**
         * Parses the second character of Utils.getNumerics(placement): if that returns '35', the
         * gap is 5. Returns -1 for an empty placement, or when the result is too short or not a
         * digit, since the exception is caught.
         */
        public int getGap(){
            try{
                if(!TextUtils.isEmpty(placement)) {
                    String digits = Utils.getNumerics(placement).substring(1, 2);
                    return Integer.valueOf(digits);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return -1;
        }

        /**
         * Like getGap but uses the first character, so '35' gives order 3. A one-character result
         * such as '3' gives order 3 but gap -1.
         */
        public int getOrder(){
            try{
                if(!TextUtils.isEmpty(placement)){
                    String digits = Utils.getNumerics(placement).substring(0, 1);
                    return Integer.valueOf(digits);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return -1;
        }

        public String getAdCode() {
            return adCode;
        }

        public String getAdId() {
            return adId;
        }

        public String getAdMobCode() {
            return adMobCode;
        }

        public String getAdServer() {
            return adServer;
        }

        public String getAdType() {
            return adType;
        }

        public String getAppName() {
            return appName;
        }

        public int getDelay() {
            return delay;
        }

        public int getFreq() {
            return freq;
        }

        public int getHeight() {
            return height;
        }

        public String getPage() {
            return page;
        }

        public String getPlacement() {
            return placement;
        }

        public String getPlatform() {
            return platform;
        }

        public int getStatus() {
            return status;
        }

        public int getTimeGap() {
            return timeGap;
        }

        public String getVersion() {
            return version;
        }

        public int getWidth() {
            return width;
        }
    }

    public Ads getAd(String page){
        if(mArrlist != null){
            for(Ads item : mArrlist){
                String itemPage = item.getPage();
                // Substring match: an ad whose page is 'home,editor' is returned for 'editor'. The
                // page argument must not be null, since contains throws on null.
                if(itemPage != null && itemPage.contains(page)){
                    return item;
                }
            }
        }
        return null;
    }

    public Ads getAdByType(String type){
        if(mArrlist != null){
            for(Ads item : mArrlist){
                // Case-insensitive exact match on adType; a null type throws before any
                // comparison.
                if(type.equalsIgnoreCase(item.getAdType())){
                    return item;
                }
            }
        }
        return null;
    }

    public ArrayList<String> getAdMobAds(){
        ArrayList<String> adMobCodes = new ArrayList<>();
        if(mArrlist != null){
            for(Ads item : mArrlist){
                if("admob".equalsIgnoreCase(item.getAdServer())){
                    // Collects adCode, not adMobCode, from entries whose adServer equals 'admob'
                    // in any letter case.
                    adMobCodes.add(item.adCode);
                }
            }
        }
        return adMobCodes;
    }

    public ArrayList<Ads> getAllAds(){
        // Returns the backing list itself, or null when none was parsed.
        return mArrlist;
    }

    /**
     * Unlike getAllAds(), always returns a new list, empty when nothing matches.
     */
    public ArrayList<Ads> getAllAds(String page){
        ArrayList<Ads> filterList = new ArrayList<>();
        if(mArrlist != null){
            for(Ads item : mArrlist){
                String adPage = item.getPage();
                if(adPage != null && adPage.contains(page)){
                    filterList.add(item);
                }
            }
        }
        return filterList;
    }

    public long getLastUpdatedTimeStamp() {
        return lastUpdatedTimeStamp;
    }

    public void setLastUpdatedTimeStamp(long lastUpdatedTimeStamp) {
        this.lastUpdatedTimeStamp = lastUpdatedTimeStamp;
    }
}
