package com.ss.appads.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Stand-in for the unserved in-house ad SDK (com.ss.appads): one image of a campaign.
 */
public class CreativeModel implements Parcelable {
    /** Address of the image. */
    public String full_url;
    /** Its size as JSON object text, e.g. {"width":320,"height":50}, or null. */
    public String dimensions;

    public CreativeModel(JSONObject json) {
        full_url = json.optString("full_url", null);
        dimensions = json.isNull("dimensions") ? null : json.opt("dimensions").toString();
    }

    protected CreativeModel(Parcel in) {
        full_url = in.readString();
        dimensions = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(full_url);
        dest.writeString(dimensions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreativeModel> CREATOR = new Creator<CreativeModel>() {
        @Override
        public CreativeModel createFromParcel(Parcel in) {
            return new CreativeModel(in);
        }

        @Override
        public CreativeModel[] newArray(int size) {
            return new CreativeModel[size];
        }
    };
}
