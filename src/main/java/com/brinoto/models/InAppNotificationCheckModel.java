package com.brinoto.models;

import java.io.Serializable;

import r8.c_2;

public class InAppNotificationCheckModel extends Base {

    @c_2("body")
    private AvailabilityModel availabilityModel;

    /**
     * False when the body is absent, so a missing body reads as "not available".
     */
    public boolean isAvailable() {
        if (availabilityModel != null) {
            return availabilityModel.available;
        }
        return false;
    }

    public static class AvailabilityModel implements Serializable {
        @c_2("available")
        private boolean available;
    }
}
