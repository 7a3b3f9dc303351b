/*
 * Groups small event classes that carry one value or none; the empty ones signal only through
 * their type, and each is immutable once built.
 */
package com.brinoto.util;

public class Events {

    public static class ManageDevicesEvent {
    }

    public static class PurchaseFinishedEvent {
    }

    public static class AdRefreshEvent {
    }

    /**
     * Carries an int status code exactly as given to the constructor.
     */
    public static class InvalidAuthEvent {

        private int statusCode;

        public InvalidAuthEvent(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode(){
            return statusCode;
        }
    }


    /**
     * The camera, contact and storage permission events each carry only whether the permission was
     * granted.
     */
    public static class CameraPermissionEvent {

        private boolean granted;

        public CameraPermissionEvent(boolean isGranted) {
            this.granted = isGranted;
        }

        public boolean isGranted() {
            return granted;
        }
    }

    public static class ContactPermissionEvent {

        private boolean granted;

        public ContactPermissionEvent(boolean isGranted) {
            this.granted = isGranted;
        }

        public boolean isGranted() {
            return granted;
        }
    }

    public static class StoragePermissionEvent {

        private boolean granted;

        public StoragePermissionEvent(boolean isGranted) {
            this.granted = isGranted;
        }

        public boolean isGranted() {
            return granted;
        }
    }

}
