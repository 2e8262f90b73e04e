// Stand-in for the Fast Android Networking library (not served by any registry here): only the
// members the app calls. Requests are real HTTP POSTs; answers arrive on the main looper.
package com.androidnetworking;

public class AndroidNetworking {

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder(url);
    }
}
