/*
 * Same deep-link forwarding and activity-result routing as CommonBaseActivity, but built on
 * Firebase's MessagingUnityPlayerActivity instead of UnityPlayerActivity. Whichever of the two
 * hosts Unity must receive the GameUtil request codes, so a change to one result handler has to be
 * made in both to keep the flows alike.
 */
package com.common;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;

import com.adjust.sdk.Adjust;
import com.google.firebase.MessagingUnityPlayerActivity;

public class MessageBaseActivity extends MessagingUnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application app = getApplication();
        Log.i("BaseActivity:", app.toString() + "," + app.getClass().toString());
        Intent intent = getIntent();
        if (intent!=null)
        {
            Uri data = intent.getData();
            if (data!=null)
            {
                // Hands the URI that opened the activity to Adjust; launches without intent data
                // skip this.
                Adjust.appWillOpenUrl(data,getApplicationContext());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Links that arrive while the activity already exists come through here, not through
        // onCreate.
        Uri data = intent.getData();
        if (data!=null)
        {
            Adjust.appWillOpenUrl(data,getApplicationContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so the parent activity still sees every result before the switch.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GameUtil.RESULT_SIGN_IN:
                // Called even when the user cancels; HandleSignInResult turns the failure into a
                // "false|" event.
                GoogleAccount.HandleSignInResult(data);
                break;
            case GameUtil.RESULT_SELECT_IMAGE:
                // A pick the user backed out of carries no data URI, so the flow stops here
                // without an event.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    GameUtil.ZoomPhoto(uri);
                }
                break;
            case GameUtil.RESULT_CAMERA_IMAGE:
                // resultCode is not checked for the camera; CheckZoomPhoto decides from whether
                // the capture file has content.
                GameUtil.CheckZoomPhoto();
                break;
            case GameUtil.RESULT_EDUT_IMAGE:
                // Any result other than RESULT_OK, including a cancelled crop, ends the flow
                // without a save and without an event.
                if (resultCode == RESULT_OK) {
                    try (InputStream stream = getContentResolver().openInputStream(GameUtil.GetEditImageUri())) {
                        // decodeStream gives null for an empty or unreadable file; that case is
                        // logged and sends no event.
                        Bitmap image = BitmapFactory.decodeStream(stream);
                        if (image != null) {
                            GameUtil.__SaveImage(image);
                        } else {
                            Log.e("BaseActivity", "bitmap is null  when edit image.");
                        }
                    } catch (Exception e) {
                        Log.e("BaseActivity", "open temp image error:" +e.getMessage());
                    }
                }
                break;
            default:
                break;
        }
    }
}
