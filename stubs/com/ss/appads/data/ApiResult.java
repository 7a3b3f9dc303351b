package com.ss.appads.data;

import com.ss.appads.model.ResultModel;

/**
 * Stand-in for the unserved in-house ad SDK (com.ss.appads): the campaign answer parsed last,
 * kept for screens that list every campaign.
 */
public class ApiResult {
    public static ResultModel resultModel;
}
