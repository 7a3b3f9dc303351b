package com.ss.appads.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the unserved in-house ad SDK (com.ss.appads): one campaign of a campaign answer.
 * Parcelable, so screens receive it as an Intent extra.
 */
public class CampaignModel implements Parcelable {
    /** The countries the campaign runs in, as JSON array text, e.g. ["US","IN"]. */
    public String countries;
    /** The platforms it runs on, as JSON array text, e.g. ["android"] or ["all"]. */
    public String os;
    public String thumbnail;
    /** The images of the campaign in its sizes, or null. */
    public ArrayList<CreativeModel> creatives;
    /** The link a tap opens. */
    public String tracking_link;
    public String title;
    public String description;

    public CampaignModel(JSONObject json) throws JSONException {
        countries = json.isNull("countries") ? null : json.get("countries").toString();
        os = json.isNull("os") ? null : json.get("os").toString();
        thumbnail = json.optString("thumbnail", null);
        tracking_link = json.optString("tracking_link", null);
        title = json.optString("title", null);
        description = json.optString("description", null);
        JSONArray array = json.optJSONArray("creatives");
        if (array != null) {
            creatives = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                creatives.add(new CreativeModel(array.getJSONObject(i)));
            }
        }
    }

    protected CampaignModel(Parcel in) {
        countries = in.readString();
        os = in.readString();
        thumbnail = in.readString();
        creatives = in.createTypedArrayList(CreativeModel.CREATOR);
        tracking_link = in.readString();
        title = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countries);
        dest.writeString(os);
        dest.writeString(thumbnail);
        dest.writeTypedList(creatives);
        dest.writeString(tracking_link);
        dest.writeString(title);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CampaignModel> CREATOR = new Creator<CampaignModel>() {
        @Override
        public CampaignModel createFromParcel(Parcel in) {
            return new CampaignModel(in);
        }

        @Override
        public CampaignModel[] newArray(int size) {
            return new CampaignModel[size];
        }
    };
}
