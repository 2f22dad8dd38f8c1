// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID), which no
// registry serves here. Only the members the app uses. There is no push service to register with:
// the token is generated here once and kept for the life of the process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        // Never null; Firebase's can be null.
        return token;
    }
}
