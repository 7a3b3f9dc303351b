/*
 * Holds link-session data parsed from JSON: referrer, channel, campaign, feature, referring link
 * and first-session flags, plus current user, channel and device values. Keys prefixed with '~',
 * '+' and '$' are matched exactly by their SerializedName annotations, while the getters and
 * setters use the mixed names shown. getId overrides the null-returning version in Base, so this
 * class reports the '~id' value.
 */
package com.brinoto.models;

import com.google.gson.annotations.SerializedName;

public class BranchFreshInstallData extends Base {

    @SerializedName("current_branch_user_identity")
    private String current_branch_user_identity;

    @SerializedName("current_branch_user_name")
    private String current_branch_user_name;

    @SerializedName("current_user_channel")
    private String current_user_channel;

    @SerializedName("current_device_id")
    private String current_device_id;

    /**
     * Read by get_channel but written by setChannel; the accessor names differ in style.
     */
    @SerializedName("~channel")
    private String channel;

    @SerializedName("+referrer")
    private String referrer;

    /**
     * Read through getClickedBranchLink; false when the key is absent.
     */
    @SerializedName("+clicked_branch_link")
    private boolean clicked_branch_link;

    @SerializedName("+is_first_session")
    private boolean is_first_session;

    @SerializedName("~feature")
    private String feature;

    @SerializedName("~id")
    private String id;

    @SerializedName("$one_time_use")
    private boolean one_time_use;

    @SerializedName("+match_guaranteed")
    private boolean match_guaranteed;

    @SerializedName("~referring_link")
    private String referring_link;

    @SerializedName("~campaign")
    private String campaign;

    public String getCurrent_branch_user_identity() {
        return current_branch_user_identity;
    }

    public String getCurrent_branch_user_name() {
        return current_branch_user_name;
    }

    public String getCurrent_user_channel() {
        return current_user_channel;
    }

    /**
     * Returns the '~channel' value, not current_user_channel.
     */
    public String get_channel() {
        return channel;
    }

    public String getFeature() {
        return feature;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getReferringLink() {
        return referring_link;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getCurrentDeviceId() {
        return current_device_id;
    }

    public void setCurrent_branch_user_identity(String current_branch_user_identity) {
        this.current_branch_user_identity = current_branch_user_identity;
    }

    public void setCurrent_branch_user_name(String current_branch_user_name) {
        this.current_branch_user_name = current_branch_user_name;
    }

    public void setCurrent_user_channel(String current_user_channel) {
        this.current_user_channel = current_user_channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void set_referrer(String referrer) {
        this.referrer = referrer;
    }

    public void set_clicked_branch_link(boolean clicked_branch_link) {
        this.clicked_branch_link = clicked_branch_link;
    }

    public boolean getClickedBranchLink(){
        return clicked_branch_link;
    }

    public boolean getIsFirstSession() {
        return is_first_session;
    }

    public void set_is_first_session(boolean is_first_session) {
        this.is_first_session = is_first_session;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the '$one_time_use' flag; false when the key is absent.
     */
    public boolean get_one_time_use() {
        return one_time_use;
    }

    public void set_one_time_use(boolean one_time_use) {
        this.one_time_use = one_time_use;
    }

    public boolean get_match_guaranteed() {
        return match_guaranteed;
    }

    public void set_match_guaranteed(boolean match_guaranteed) {
        this.match_guaranteed = match_guaranteed;
    }

    public void setReferring_link(String referring_link) {
        this.referring_link = referring_link;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setCurrent_device_id(String current_device_id) {
        this.current_device_id = current_device_id;
    }

    /**
     * The field is declared after its accessors; binding goes by the annotation, so its position
     * does not matter.
     */
    public void set_click_timestamp(float click_timestamp){
        this.click_timestamp = click_timestamp;
    }
    /**
     * Parsed as a float; 0 when the key is absent.
     */
    @SerializedName("+click_timestamp")
    private float click_timestamp;

    public float getClickTimestamp(){
        return click_timestamp;
    }

    public void set_creation_source(float creation_source){
        this.creation_source = creation_source;
    }
    /**
     * The '~creation_source' value is stored as a float; 0 when the key is absent.
     */
    @SerializedName("~creation_source")
    private float creation_source;

    public float getCreationSource(){
        return creation_source;
    }
}
