/*
 * Maps a JSON response whose body carries one link string; getLink returns null when the body is
 * absent, so callers never touch the private nested type.
 */
package com.brinoto.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class PersonalDataResponse extends Base {

    private static final long serialVersionUID = 1L;

    @SerializedName("body")
    private PersonalData body;

    public String getLink() {
        return body != null ? body.link : null;
    }

    class PersonalData implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("link")
        private String link;
    }
}
