/*
 * The project's addition to its copy of Volley (com.android.volley), which the served Volley 1.2.1
 * lacks: the application's answers that requests need.
 */
package com.android.volley;

import java.util.Map;

public class VolleyConfig {

    public interface IVolleyConfig {
        boolean hasInternetAccess();

        /** The headers every request to the app's backend carries. */
        Map<String, String> getHeaderParams();
    }

    private static IVolleyConfig sVolleyConfig;

    public static void setVolleyConfig(IVolleyConfig volleyConfig) {
        sVolleyConfig = volleyConfig;
    }

    public static IVolleyConfig getVolleyConfig() {
        return sVolleyConfig;
    }
}
