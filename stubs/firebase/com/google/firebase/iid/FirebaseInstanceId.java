/*
 * Stand-in for Firebase's FirebaseInstanceId (push-token service). The real token comes from
 * Google Play services on the device and Google's push servers, which are not here; this stand-in
 * makes one random token per process so that the app's own code can run.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
