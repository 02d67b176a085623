/*
 * Delivers a SocialUserResponse on success or an Exception on failure.
 */
package com.selmelia.pandasocial.callback;

import com.selmelia.pandasocial.model.SocialUserResponse;

public interface SocialConnectionCallback {
    void onSuccess(SocialUserResponse response);

    void onFailure(Exception e);
}
