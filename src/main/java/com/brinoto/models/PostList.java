/*
 * Wraps a Gson-parsed response whose "body" object carries a user's profile details (name,
 * username, picture URL, follower, following and post counts, follow status) along with a list of
 * posts. Each getter reads through the nested Body and falls back to null for the list, 0 for
 * numbers or an empty string for text when no body was parsed. Only setArrayListItem creates a
 * Body on demand, while the count setters do nothing until a body exists, so call order matters
 * when building an instance by hand.
 */
package com.brinoto.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings({"NewClassNamingConvention", "unused"})
public class PostList extends com.brinoto.models.Base {

    private static final long serialVersionUID = 1L;
    @SerializedName("body")
    private Body body;

    @Override
    public ArrayList<Post> getArrayList() {
        // Returns null rather than an empty list when no body was parsed, so callers must check
        // before iterating.
        return body != null ? body.arrayList : null;
    }

    public int getFollowStatus() {
        return body != null ? body.followStatus : 0;
    }

    public int getFollowerCount() {
        return body != null ? body.followerCount : 0;
    }

    public int getFollowingCount() {
        return body != null ? body.followingCount : 0;
    }

    public String getName() {
        // The empty-string fallback covers only a missing body; a body whose "name" key was absent
        // still yields null, and the same holds for the other text getters.
        return body != null ? body.name : "";
    }

    public int getPostCount() {
        return body != null ? body.postCount : 0;
    }

    public String getProfilePicUrl() {
        return body != null ? body.profilePicUrl : "";
    }

    public String getSystemRefKey() {
        return body != null ? body.systemRefKey : "";
    }

    public String getUserName() {
        return body != null ? body.username : "";
    }

    // Creates an empty Body first so a list can be attached to an instance that never went through
    // parsing; the other fields of that new body stay 0 or null.
    public void setArrayListItem(ArrayList<Post> arrayList) {
        if (body == null) {
            body = new Body();
        }
        this.body.arrayList = arrayList;
    }

    // Ignored while body is null; call setArrayListItem first on an instance that was not parsed.
    public void setFollowersCount(int count) {
        if (body != null) {
            body.followerCount = count;
        }
    }

    public void setFollowingCount(int count) {
        if (body != null) {
            body.followingCount = count;
        }
    }

    public void setPostCount(int postCount) {
        if (body != null) {
            body.postCount = postCount;
        }
    }

    public static class Body implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("followerCount")
        private int followerCount;
        @SerializedName("followingCount")
        private int followingCount;
        @SerializedName("followStatus")
        private int followStatus;
        @SerializedName("name")
        private String name;
        @SerializedName("postCount")
        private int postCount;
        /**
         * Gson fills this from either the "postList" or the "posts" key, so both response shapes
         * land in the same list.
         */
        @SerializedName(value = "postList", alternate = "posts")
        private ArrayList<Post> arrayList;
        @SerializedName("profilePicUrl")
        private String profilePicUrl;
        @SerializedName("systemRefKey")
        private String systemRefKey;
        @SerializedName("username")
        private String username;
    }

}
