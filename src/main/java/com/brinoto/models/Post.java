/*
 * Maps a post record from JSON through Gson annotations: counters, ids, URLs, dates, int-coded
 * flags and a nested Metadata describing how the content was built, with points strings, size
 * strings, overlays, a sky layer, APNG layers and an Adjustment. Int flags are exposed as booleans
 * by comparing with 1, and setSuperlike converts back to 1 or 0. Two posts are equal when they
 * share a non-null postId. getHeight and getWidth parse strings held in Metadata, so they need
 * metadata and numeric values. OVERLAY, SKY and APNG repeat many of the same field names and JSON
 * keys.
 */
package com.brinoto.models;

import com.brinoto.features.adjustment.Adjustment;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Post extends Base {

    private static final long serialVersionUID = 1L;

    @SerializedName("approved")
    private int approved;
    @SerializedName("caption")
    private String caption;

    @SerializedName("commentCount")
    private int commentCount;

    @SerializedName("competitionHash")
    private String competitionHash;

    @SerializedName("competitionType")
    private int competitionType;

    @SerializedName("contentUrl")
    private String contentUrl;

    @SerializedName("createdDate")
    private long createdDate;

    @SerializedName("feature")
    private String feature;

    /**
     * Reads the same likeCount field as getLikeCount.
     */
    public int getCacheLikeCount() {
        return likeCount;
    }

    @SerializedName("likeCount")
    private int likeCount;

    @SerializedName("postId")
    private String postId;

    @SerializedName("postType")
    private int postType;

    @SerializedName("profileId")
    private int profileId;

    @SerializedName("profilePicUrl")
    private String profilePicUrl;

    @SerializedName("rank")
    private int rank;

    @SerializedName("subContentUrl")
    private String subContentUrl;

    @SerializedName("systemRefKey")
    private String systemRefKey;

    @SerializedName("trending")
    private int trending;

    @SerializedName("updatedDate")
    private long updatedDate;

    @SerializedName("username")
    private String username;

    @SerializedName("viewCount")
    private int viewCount;

    @SerializedName("viewerLike")
    private boolean viewerLike;

    @SerializedName("winner")
    private int winner;

    @SerializedName("winnerMsg")
    private String winnerMsg;

    @SerializedName("postOfTheDay")
    private int postOfTheDay;

    @SerializedName("metadata")
    private Metadata metadata;

    /**
     * Starts at -1 rather than 0, so a Post whose follow status was never set reports -1 from
     * getCachedFollowStatus.
     */
    @SerializedName("followStatus")
    int followStatus = -1;

    /**
     * Stored as an int; isSuperLiked is true only for 1, and setSuperlike writes only 1 or 0.
     */
    @SerializedName("superlike")
    int superlike;

    @SerializedName("freeToEdit")
    private boolean freeToEdit;

    private boolean trimText = true;

    @SerializedName("streamingUrl")
    String streamingUrl;

    @Override
    public boolean equals(Object o) {
        // Equal when the other object is a Post with the same postId and this postId is non-null;
        // for example, two Posts with postId "a" match even if their counters differ. Every other
        // case falls back to Base.equals.
        if (o != null && o instanceof Post && this.postId != null && this.postId.equals(((Post) o).getPostId())) {
            return true;
        }
        return super.equals(o);
    }

    /**
     * Maps true to 1 and false to 0, the values isSuperLiked reads back.
     */
    public void setSuperlike(boolean superlike){
        this.superlike = superlike?1:0;
    }

    public int getApproved() {
        return approved;
    }

    public boolean getCachedViewerLike() {
        return viewerLike;
    }

    public String getCaption() {
        return caption;
    }

    public int getCachedFollowStatus() {
        return followStatus;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCompetitionHash() {
        return competitionHash;
    }

    public int getCompetitionType() {
        return competitionType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public String getFeature() {
        return feature;
    }

    /**
     * Parses the height string from metadata, so "1080" gives 1080.0f. It throws
     * NullPointerException when metadata or the height is null, and NumberFormatException when the
     * text is not a number.
     */
    public float getHeight() {
        return Float.valueOf(metadata.height);
    }

    public int getLikeCount() {
        return likeCount;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public String getPostId() {
        return postId;
    }

    public int getPostOfTheDay() {
        return postOfTheDay;
    }

    public int getPostType() {
        return postType;
    }

    public int getProfileId() {
        return profileId;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public int getRank() {
        return rank;
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }

    public String getSubContentUrl() {
        return subContentUrl;
    }

    public String getSystemRefKey() {
        return systemRefKey;
    }

    public int getTrending() {
        return trending;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }

    public String getUsername() {
        return username;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * Same parsing and failure cases as getHeight, applied to the width string.
     */
    public float getWidth() {
        return Float.valueOf(metadata.width);
    }

    public String getWinnerMsg() {
        return winnerMsg;
    }

    /**
     * Unlike getHeight and getWidth, this is null-safe and returns false when metadata is missing.
     */
    public boolean hasAudio() {
        return metadata != null && metadata.hasAudio();
    }

    /**
     * A profileId of exactly 4 makes this true regardless of the freeToEdit flag.
     */
    public boolean isFreeToEdit() {
        return getProfileId() == 4 || freeToEdit;
    }

    public boolean isSuperLiked() {
        return this.superlike == 1;
    }

    /**
     * Only the value 1 counts; any other int, including 2, is false.
     */
    public boolean isWinner() {
        return winner == 1;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setSubContentUrl(String subContentUrl) {
        this.subContentUrl = subContentUrl;
    }

    public void setTrimText(boolean trimText) {
        this.trimText = trimText;
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setViewerLike(boolean viewerLike) {
        this.viewerLike = viewerLike;
    }

    @Override
    public String toString() {
        // Returns the postId alone, which is null for a Post without one.
        return postId;
    }

    public boolean trimText() {
        return trimText;
    }

    /**
     * One APNG layer as read from JSON. The string fields displayName and videoLayerType start as
     * "" rather than null, and videoLayerType binds to the key "layerType".
     */
    public static class APNG implements Serializable {
        @SerializedName("apngPath")
        public String apngPath;
        @SerializedName("apngPtArray")
        public String apngPtArray;
        @SerializedName("itemId")
        public String itemId;
        @SerializedName("speed")
        public int mSpeed;
        @SerializedName("blendMode")
        public float blendMode;
        @SerializedName("productId")
        public String productId;
        @SerializedName("scale")
        public float scale;
        @SerializedName("selectedGroupIndex")
        public int selectedGroupIndex;
        @SerializedName("selectedIndex")
        public int selectedIndex;
        @SerializedName("strength")
        public float strength;
        @SerializedName("thumbPath")
        public String thumbPath;
        @SerializedName("transparency")
        public float transparency;
        @SerializedName("displayName")
        public String displayName = "";
        @SerializedName("layerType")
        public String videoLayerType = "";

        public APNG() {}

        public String getApngPtArray() {
            return apngPtArray;
        }

        public void setApngPtArray(String apngPtArray) {
            this.apngPtArray = apngPtArray;
        }
    }

    /**
     * Describes how a post's content was built. Point sets, size and frame length are kept as raw
     * strings, and rippleType and audio are string-coded values decoded by their getters. The
     * public layer fields (overlays, sky, APNG list, blend, strength, transparency, selection
     * indices) are read directly by callers.
     */
    public static class Metadata implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("contentType")
        private String contentType;
        @SerializedName("dynamicFinalPoints")
        private String dynamicFinalPoints;
        @SerializedName("dynamicInitialPoints")
        private String dynamicInitialPoints;
        @SerializedName("staticPoints")
        private String staticPoints;
        @SerializedName("geometryPoints")
        private String geometryPoints;
        /**
         * height and width stay strings here; Post.getHeight and getWidth parse them to floats.
         */
        @SerializedName("height")
        private String height;
        @SerializedName("width")
        private String width;
        @SerializedName("frameLength")
        private String frameLength;
        @SerializedName("overlays")
        public List<OVERLAY> overlayList;
        @SerializedName("sky")
        public SKY sky;
        @SerializedName("skySubContentUrl")
        private String skySubContentUrl;
        @SerializedName("audio")
        private String audio;
        @SerializedName("videoDuration")
        public long videoDuration;
        @SerializedName("rippleType")
        private String rippleType;

        @SerializedName("apng")
        public List<APNG> apngList;

        @SerializedName("isPreloaded")
        private int isPreloaded;

        @SerializedName("tilt")
        public float mTilt;

        @SerializedName("speed")
        public int mSpeed;

        @SerializedName("animationMode")
        public int animationMode;

        @SerializedName("blendMode")
        public float blendMode;

        @SerializedName("strength")
        public float strength;

        @SerializedName("transparency")
        public float transparency;

        @SerializedName("adjustment")
        public Adjustment adjustment;
        @SerializedName("layerType")
        public String videoLayerType = "";
        @SerializedName("displayName")
        public String displayName;
        @SerializedName("selectedIndex")
        public int selectedIndex;
        /**
         * Defaults to -2, while the same field in OVERLAY, SKY and APNG defaults to 0.
         */
        @SerializedName("selectedGroupIndex")
        public int selectedGroupIndex = -2;
        @SerializedName("overlayUrl")
        public String overlayUrl;
        @SerializedName("overlayPath")
        public String overlayPath;
        @SerializedName("ptArray")
        public String ptArray;
        @SerializedName("overlayId")
        public int overlayId;
        @SerializedName("thumbPath")
        public String thumbPath;

        /**
         * Has no annotation, so Gson maps it under its own field name "overlayLocalPath".
         */
        public String overlayLocalPath;

        @SerializedName("parentOverlayId")
        public String parentOverlayId;

        public Metadata() {}

        /**
         * Parses the stored string: null gives 0 and "3" gives 3, while non-numeric text throws
         * NumberFormatException. setRippleType stores String.valueOf, so a value set there reads
         * back unchanged.
         */
        public int getRippleType() {
            return rippleType != null ? Integer.parseInt(rippleType) : 0;
        }

        public String getContentType() {
            return contentType;
        }

        public String getDynamicFinalPoints() {
            return dynamicFinalPoints;
        }

        public String getDynamicInitialPoints() {
            return dynamicInitialPoints;
        }

        public String getFrameLength() {
            return frameLength;
        }

        public String getGeometryPoints() {
            return geometryPoints;
        }

        public String getHeight() {
            return height;
        }

        public List<OVERLAY> getOverlayList() {
            return overlayList;
        }

        public SKY getSky() {
            return sky;
        }

        public String getSkySubContentUrl() {
            return skySubContentUrl;
        }

        public String getStaticPoints() {
            return staticPoints;
        }

        public long getVideoDuration() {
            return videoDuration;
        }

        public String getWidth() {
            return width;
        }

        /**
         * True only for the exact string "1"; null, "true" or "01" all give false.
         */
        public boolean hasAudio() {
            return audio != null && audio.equals("1");
        }

        /**
         * Only the value 1 counts as preloaded.
         */
        public boolean isPreloaded() {
            return isPreloaded == 1;
        }

        public void setApngList(List<APNG> apngList) {
            this.apngList = apngList;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setDynamicFinalPoints(String dynamicFinalPoints) {
            this.dynamicFinalPoints = dynamicFinalPoints;
        }

        public void setDynamicInitialPoints(String dynamicInitialPoints) {
            this.dynamicInitialPoints = dynamicInitialPoints;
        }

        public void setFrameLength(String frameLength) {
            this.frameLength = frameLength;
        }

        public void setGeometryPoints(String geometryPoints) {
            this.geometryPoints = geometryPoints;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setIsPreloaded(int isPreloaded) {
            this.isPreloaded = isPreloaded;
        }

        public void setOverlayList(List<OVERLAY> overlayList) {
            this.overlayList = overlayList;
        }

        /**
         * Stores the int as a decimal string, the form getRippleType parses back.
         */
        public void setRippleType(int rippleType) {
            this.rippleType = String.valueOf(rippleType);
        }

        public void setSky(SKY sky) {
            this.sky = sky;
        }

        public void setSkySubContentUrl(String skySubContentUrl) {
            this.skySubContentUrl = skySubContentUrl;
        }

        public void setStaticPoints(String staticPoints) {
            this.staticPoints = staticPoints;
        }

        public void setVideoDuration(long videoDuration) {
            this.videoDuration = videoDuration;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }

    /**
     * One overlay layer. Its overlayId is a String, while Metadata maps the same "overlayId" key
     * to an int, so the two types do not share that field's type.
     */
    public static class OVERLAY implements Serializable {
        @SerializedName("contentUrl")
        public String contentUrl;
        @SerializedName("itemId")
        public String itemId;
        @SerializedName("speed")
        public int mSpeed;
        @SerializedName("strength")
        public float strength;
        @SerializedName("tilt")
        public float mTilt;
        @SerializedName("animationMode")
        public int animationMode;
        @SerializedName("blendMode")
        public float blendMode;
        @SerializedName("displayName")
        public String displayName = "";

        @SerializedName("overlayId")
        public String overlayId;
        @SerializedName("overlayPath")
        public String overlayPath;
        @SerializedName("ptArray")
        public String ptArray;
        @SerializedName("overlayUrl")
        public String overlayUrl;
        @SerializedName("productId")
        public String productId;
        @SerializedName("scale")
        public float scale;
        @SerializedName("selectedGroupIndex")
        public int selectedGroupIndex;
        @SerializedName("selectedIndex")
        public int selectedIndex;
        @SerializedName("transparency")
        public float transparency;
        @SerializedName("thumbPath")
        public String thumbPath;
        @SerializedName("videoDuration")
        public long videoDuration;
        @SerializedName("layerType")
        public String videoLayerType = "";

        public OVERLAY() {}
    }

    /**
     * Holds the sky layer's URL, path, point-array string and blend settings; like the other layer
     * types, displayName and videoLayerType start as "" and videoLayerType binds to "layerType".
     */
    public static class SKY implements Serializable {
        @SerializedName("skyUrl")
        public String skyUrl;
        @SerializedName("skyPath")
        public String skyPath;
        @SerializedName("skyPtArray")
        public String skyPtArray;
        @SerializedName("itemId")
        public String itemId;
        @SerializedName("speed")
        public int mSpeed;
        @SerializedName("strength")
        public float strength;
        @SerializedName("blendMode")
        public float blendMode;
        @SerializedName("displayName")
        public String displayName = "";
        @SerializedName("productId")
        public String productId;
        @SerializedName("scale")
        public float scale;
        @SerializedName("selectedGroupIndex")
        public int selectedGroupIndex;
        @SerializedName("selectedIndex")
        public int selectedIndex;
        @SerializedName("transparency")
        public float transparency;
        @SerializedName("thumbPath")
        public String thumbPath;
        @SerializedName("layerType")
        public String videoLayerType = "";

    }
}
