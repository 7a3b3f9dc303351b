package com.ss.appads.model;

import com.ss.appads.data.ApiResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the unserved in-house ad SDK (com.ss.appads): the "data" object of a campaign
 * answer. The latest one parsed is also kept as {@link ApiResult#resultModel}.
 */
public class ResultModel {
    /** The campaigns in server order, or null when the answer has no "campaigns" array. */
    public ArrayList<CampaignModel> campaigns;

    public ResultModel(JSONObject data) throws JSONException {
        JSONArray array = data.optJSONArray("campaigns");
        if (array != null) {
            campaigns = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                campaigns.add(new CampaignModel(array.getJSONObject(i)));
            }
        }
        ApiResult.resultModel = this;
    }
}
