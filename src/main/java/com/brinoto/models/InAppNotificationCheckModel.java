/*
 * Gson fills the model from the reply's "body" object, and isAvailable() is true only when that
 * object exists and its "available" flag is true.
 */
package com.brinoto.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class InAppNotificationCheckModel extends Base {

    @SerializedName("body")
    private AvailabilityModel availabilityModel;

    public boolean isAvailable() {
        if (availabilityModel != null) {
            return availabilityModel.available;
        }
        return false;
    }

    public static class AvailabilityModel implements Serializable {
        @SerializedName("available")
        private boolean available;
    }
}
