/*
 * Builds the auth JSON string and header map sent with requests, and SHA-512 hex hashes salted
 * with a per-device value. initAuth must run first: it stores the auth string in static state that
 * getAuth returns and getHeaderParams embeds. Every salted hash goes through getStaticSalt and
 * then getSHA512, which delegates to getSha512Hex.
 */
package com.brinoto.util;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.brinoto.application.BaseApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONException;
import org.json.JSONObject;

public class SaltUtils {
    /*
     * This class contains methods to generate a hash which then can be used
     * to salt particular requests
     */
    private static String auth;
    private static String mSystemRefKey = "";

    /**
     * An empty or null apiHash returns the stored string. Otherwise a parsed copy gets apiHash
     * added and is returned, leaving the stored auth unchanged. A JSON parse error falls back to
     * the stored string.
     */
    public static String getAuth(String apiHash) {
        if(TextUtils.isEmpty(apiHash)) {
            return auth;
        }
        JSONObject authObj = null;
        try {
            authObj = new JSONObject(auth);
            authObj.accumulate("apiHash", apiHash);
            return authObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return auth;
    }

    /*
     * This method provides a salt to be used in the request
     * salt is device ID + hash of static secret and device ID
     */
    private static String getStaticSalt() {
        final String deviceId = Utils.getDeviceId();
        // The result is deviceId, a bar, then the 128-character hex SHA-512 of a fixed prefix plus
        // that id, so it is the same for every call on one device.
        final String devAuth = deviceId + "|" + getSHA512("YOUR_STATIC_SECRET|" + deviceId);
        return devAuth;
    }

    public static String getGenericHash(String payload) {
        final String salt = getStaticSalt();
        // For payload "p" this hashes "p|" followed by the whole salt.
        return getSHA512(payload + "|" + salt);
    }

    /**
     * Captures the client hash, access token, device details and app details at call time. Call it
     * again after any of them changes, since getAuth and getHeaderParams reuse this snapshot.
     */
    public static void initAuth(String systemRefKey) {
        mSystemRefKey = systemRefKey;
        JsonObject authObj = new JsonObject();
        authObj.addProperty("clientHash", BaseApplication.getInstance().getClientHash());
        authObj.addProperty("systemRefKey", systemRefKey);
        authObj.addProperty("accessToken", BaseApplication.getInstance().getAccessToken());
        authObj.addProperty("version", "0.1");
        authObj.addProperty("deviceId", Utils.getDeviceId());
        authObj.addProperty("model", Build.MODEL);
        authObj.addProperty("os", Build.VERSION.SDK_INT);
        authObj.addProperty("platform", "android");
        authObj.addProperty("appname", BaseApplication.getInstance().getAppname());
        authObj.addProperty("locale", Utils.getLocale());
        authObj.addProperty("appVersion", Utils.getVersionCode(BaseApplication.getInstance()));
        authObj.addProperty("headerVersion", 1);
        auth = authObj.toString();
    }

    /**
     * Returns the hash of the signature and the system reference key,
     * salted with the static salt.
     * @param signature
     * @param systemRefKey
     * @return
     */
    public static String getValidateRecieptHash(String signature, String systemRefKey) {
        final String salt = getStaticSalt();
        // Hashes signature, systemRefKey and salt joined by bars in that order; reordering the
        // parts changes the hash.
        return getSHA512(signature + "|" + systemRefKey + "|" + salt);
    }

    public static Map<String, String> getHeaderParams() {
        Map<String, String> headerParams = new HashMap<>();
        final String deviceId = Utils.getDeviceId();
        // One timestamp feeds both the request token and the requestTime header, so the two agree.
        final long requestTime = System.currentTimeMillis();
        final String appVersion = String.valueOf(Utils.getVersionCode(BaseApplication.getInstance()));
        headerParams.put("apiVersion", "0.1");
        headerParams.put("deviceId", deviceId);
        headerParams.put("requestToken", Utils.getRequestToken(deviceId, "10.100.100.200", requestTime));
        headerParams.put("ipAddress", "10.100.100.200");
        headerParams.put("requestTime", String.valueOf(requestTime));
        headerParams.put("appname", BaseApplication.getInstance().getAppname());
        headerParams.put("platform", "android");
        headerParams.put("appVersion", appVersion);
        headerParams.put("locale", Utils.getLocale());
        headerParams.put("lang", Utils.getLocale());
        // The empty argument makes getAuth return the stored auth without apiHash.
        headerParams.put("auth", SaltUtils.getAuth(""));
        return headerParams;
    }

    public static String getSHA512(String input) {
        return getSha512Hex(input);
    }

    public static String getSha512Hex(final String text) {
        String hashtext;
        try {
            final MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update(text.getBytes());
            final byte[] digest = md.digest();

            // Each of the 64 digest bytes becomes two lowercase hex characters, giving 128.
            char[] encoded = Hex.encodeHex(digest);
            hashtext = new String(encoded);
        } catch (NoSuchAlgorithmException e) {
            // Returns null when the platform lacks SHA-512.
            return null;
        }

        return hashtext;
    }

}
