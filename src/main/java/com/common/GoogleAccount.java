/*
 * Google Sign-In for Unity. Login(false) tries a silent sign-in; on failure it falls back to
 * Login(true), which signs out any cached account and opens the interactive account picker. The
 * picker's result reaches the host activity's onActivityResult under RESULT_SIGN_IN and then
 * HandleSignInResult. Outcomes go to Unity as PLAMTFORM_LOGIN events carrying "true|<id>" or
 * "false|". Every call builds a fresh client from the same options, which request an ID token for
 * the web client ID in resources plus the email.
 */
package com.common;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

public class GoogleAccount {
    private static String TAG = "GoogleSignIn";

    private static GoogleSignInClient GetClient()
    {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(UnityPlayer.currentActivity.getString(R.string.auth2_web_client_id))
        .requestEmail()
        .build();
        return GoogleSignIn.getClient(UnityPlayer.currentActivity, gso);
    }
    public static void Login(boolean isChoose) {
        if (isChoose) {
            // 选择登录 要选择要切换账号 所以先退出
            GoogleSignInAccount oldAcc = GoogleSignIn.getLastSignedInAccount(UnityPlayer.currentActivity);
            if (oldAcc != null) {
                // onComplete runs whether sign-out succeeded or failed, so the picker opens either
                // way, and only after sign-out has finished.
                GetClient().signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.d(TAG, "Choose login:" + UnityPlayer.currentActivity.getString(R.string.auth2_web_client_id));
                        Intent intent = GetClient().getSignInIntent();
                        UnityPlayer.currentActivity.startActivityForResult(intent, GameUtil.RESULT_SIGN_IN);
                    }
                });
            }
            else {
                // With no cached account there is nothing to sign out, so the picker opens at
                // once.
                Log.d(TAG, "Choose login:" + UnityPlayer.currentActivity.getString(R.string.auth2_web_client_id));
                Intent intent = GetClient().getSignInIntent();
                UnityPlayer.currentActivity.startActivityForResult(intent, GameUtil.RESULT_SIGN_IN);
            }
        }
        else {
            Log.d(TAG, "First login:" + UnityPlayer.currentActivity.getString(R.string.auth2_web_client_id));
            // Silent sign-in shows no UI and succeeds only when a previously signed-in account can
            // be restored.
            GetClient().silentSignIn().addOnCompleteListener(new OnCompleteListener <GoogleSignInAccount>
            () { public void onComplete(@NonNull Task< GoogleSignInAccount > task) {
                if (task.isSuccessful()) {
                    GoogleSignInAccount acc = task.getResult();
                    if (acc != null) {
                        Log.i(TAG, "Success:" + acc.getId());
                        // Dispatch sends e.g. "PLAMTFORM_LOGIN|true|<id>", with Pack joining the
                        // flag and the account id.
                        EventUtil.Dispatch(EventUtil.PLAMTFORM_LOGIN, EventUtil.Pack("true", acc.getId()));
                    }
                    else {
                        Log.i(TAG, "Login done but account is null.");
                        EventUtil.Dispatch(EventUtil.PLAMTFORM_LOGIN, EventUtil.Pack("false", ""));
                    }
                }
                else {
                    Log.i(TAG, "No cache and force login.");
                    // A failed silent attempt becomes the interactive flow, so Unity gets its
                    // event later from HandleSignInResult rather than here.
                    GoogleAccount.Login(true);
                }
            }
            });
        }
    }

    public static void Logout() {
        // Sign-out is skipped when no account is cached; neither branch sends an event to Unity.
        GoogleSignInAccount acc = GoogleSignIn.getLastSignedInAccount(UnityPlayer.currentActivity);
        if (acc != null) {
            GetClient().signOut().addOnCompleteListener(new OnCompleteListener< Void >
            () { public void onComplete(@NonNull Task < Void > task) {
                Log.i(TAG, "Logout done.");
            }
            });
        }
        else {
            Log.i(TAG, "Not login yet.");
        }
    }

    public static void HandleSignInResult(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task != null) {
            try {
                // A cancelled or failed picker makes getResult throw ApiException; its status code
                // is logged and a "false|" event is sent.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // A null account sends no event at all.
                if (account != null) {
                    Log.i(TAG, "Result:" + account.getId());
                    EventUtil.Dispatch(EventUtil.PLAMTFORM_LOGIN, EventUtil.Pack("true", account.getId()));
                }
            }
            catch (ApiException e) {
                Log.i(TAG, "Get account error: code = " + e.getStatusCode() + ", " + GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()));
                EventUtil.Dispatch(EventUtil.PLAMTFORM_LOGIN, EventUtil.Pack("false", ""));
            }
        }
    }
}
