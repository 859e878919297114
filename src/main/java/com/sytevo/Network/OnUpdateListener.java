/*
 * Callback receiving a finished request's JSON response and success flag.
 */
package com.sytevo.Network;

import org.json.JSONException;
import org.json.JSONObject;

public interface OnUpdateListener {
    void onUpdateComplete(JSONObject responce, boolean status) throws JSONException;
}
