// Stand-in for Google sign-in's client. The sign-in intent stands for the account chooser;
// silent sign-in gives the account that is signed in, or fails with SIGN_IN_REQUIRED.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.signedIn;
        return new Task<>(account, account == null ? new ApiException(GoogleSignInStatusCodes.SIGN_IN_REQUIRED) : null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedIn = null;
        return new Task<>(null, null);
    }
}
