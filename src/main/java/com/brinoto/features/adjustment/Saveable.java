/*
 * Contract for objects that serialize their state to a JSONObject.
 */
package com.brinoto.features.adjustment;

import org.json.JSONObject;

public interface Saveable {
    JSONObject archive();
}
