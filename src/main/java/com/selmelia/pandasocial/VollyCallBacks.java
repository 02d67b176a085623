/*
 * Callback pair receiving a JSONObject on success or on failure.
 */
package com.selmelia.pandasocial;

import org.json.JSONObject;

public interface VollyCallBacks {
    void onSuccess(JSONObject jsonObject);

    void onFailure(JSONObject jsonObject);
}
