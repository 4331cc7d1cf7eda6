/*
 * Passes a finished Graph request to the app login. The response and the token string go to
 * WSFacebookLogin, which runs asynchronously with a progress indicator from the activity and
 * reports to the listener.
 */
package com.melrorel.activity;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.melrorel.ws.WSFacebookLogin;

class FacebookLoginCallback implements GraphRequest.Callback {
    final MainActivity activity;
    final AccessToken accessToken;
    final WSFacebookLogin.WSFacebookLoginResponse listener;

    FacebookLoginCallback(MainActivity activity, AccessToken accessToken, WSFacebookLogin.WSFacebookLoginResponse listener) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.listener = listener;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        // The token string is read when the request completes, from the token passed at
        // construction.
        new WSFacebookLogin(activity, response, accessToken.getToken(), listener).async(activity.getNewProgress());
    }
}
