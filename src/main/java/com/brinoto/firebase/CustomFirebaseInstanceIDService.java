/*
 * Declares an empty subclass of the Firebase instance ID service, adding no behaviour.
 */
package com.brinoto.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class CustomFirebaseInstanceIDService extends FirebaseInstanceIdService {
}
