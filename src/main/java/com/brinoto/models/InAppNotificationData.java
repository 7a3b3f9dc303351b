/*
 * Maps a JSON response (via Gson annotations) whose body holds a list of in-app notifications,
 * each with display fields, start and end values, a version, a view type and a list of content
 * items. The count helpers and isAvailable null-check every level of that tree, so callers can
 * query sizes without first checking that body or the list exists. isAvailable() is true exactly
 * when getCount() is above 0, and getItemsCount() looks only at the first notification. Item is a
 * static nested class with public fields and no accessors.
 */
package com.brinoto.models;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class InAppNotificationData extends Base{

    /**
     * Returns the number of notifications, or 0 when body or its list is null; these are the same
     * conditions isAvailable tests, so the two always agree.
     */
    public int getCount() {
        if(body!=null && body.inAppNotifications!=null)
            return body.inAppNotifications.size();
        else
            return 0;
    }

    /**
     * Counts the items of the first notification only. Each link is checked in order, and
     * emptiness is checked before get(0), so an empty list gives 0 rather than an
     * IndexOutOfBoundsException. Example: notifications with 3 and 5 items give 3.
     */
    public int getItemsCount() {
        if(body!=null && body.inAppNotifications!=null && body.inAppNotifications.size()>0 && body.inAppNotifications.get(0)!=null && body.inAppNotifications.get(0).items!=null)
            return body.inAppNotifications.get(0).items.size();
        else
            return 0;
    }

    /**
     * True only when a non-null body holds a non-empty notification list; a list containing only
     * null entries still counts as available.
     */
    public boolean isAvailable(){
        return body!=null && body.inAppNotifications!=null && body.inAppNotifications.size()>0;
    }

    /**
     * Public as well as exposed through the getter and setter; the helpers above read it directly,
     * so setBody(null) makes them all report empty.
     */
    @SerializedName("body")
    public Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Binds the JSON key "inappNotifications", whose casing differs from the field name, so the
     * annotation is what links them.
     */
    public class Body{
        @SerializedName("inappNotifications")
        private ArrayList<InappNotification> inAppNotifications;
        public ArrayList<InappNotification> getInAppNotifications() {
            return inAppNotifications;
        }

        public void setInAppNotifications(ArrayList<InappNotification> inAppNotifications) {
            this.inAppNotifications = inAppNotifications;
        }
    }

    /**
     * One notification. notificationId has a getter but no setter. Numeric fields start at 0,
     * which is also the primitive default, so a missing JSON key reads as 0 in either case.
     */
    public class InappNotification{
        @SerializedName("notificationId")
        private String notificationId;
        @SerializedName("backgroundImage")
        public String backgroundImage;
        @SerializedName("endDate")
        public long endDate = 0l;
        @SerializedName("headerText")
        public String headerText;
        @SerializedName("items")
        public ArrayList<Item> items;
        @SerializedName("notificationType")
        public String notificationType;
        @SerializedName("operator")
        public String operator;
        @SerializedName("startDate")
        public long startDate = 0l;
        @SerializedName("version")
        public int version = 0;
        @SerializedName("viewType")
        public int viewType = 0;

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public long getEndDate() {
            return endDate;
        }

        public String getHeaderText() {
            return headerText;
        }

        public ArrayList<Item> getItems() {
            return items;
        }

        public String getNotificationId() {
            return notificationId;
        }

        public String getNotificationType() {
            return notificationType;
        }

        public String getOperator() {
            return operator;
        }

        public long getStartDate() {
            return startDate;
        }

        public int getVersion() {
            return version;
        }

        public int getViewType() {
            return viewType;
        }

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public void setHeaderText(String headerText) {
            this.headerText = headerText;
        }

        public void setItems(ArrayList<Item> items) {
            this.items = items;
        }

        public void setNotificationType(String notificationType) {
            this.notificationType = notificationType;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * One content entry of a notification, made of plain string fields that are read directly.
     */
    public static class Item{
        @SerializedName("contentType")
        public String contentType;
        @SerializedName("contentUrl")
        public String contentUrl;
        @SerializedName("deeplinkMessage")
        public String deeplinkMessage;
        @SerializedName("deeplinkUrl")
        public String deeplinkUrl;
        @SerializedName("poster")
        public String poster;
        @SerializedName("queryParam")
        public String queryParam;
        @SerializedName("text")
        public String text;
        @SerializedName("title")
        public String title;
    }

}
