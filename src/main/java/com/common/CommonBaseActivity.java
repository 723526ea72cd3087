/*
 * Base Unity activity that passes deep-link URIs to Adjust, both at launch and on each new intent.
 * It also routes activity results by GameUtil request code: sign-in results go to GoogleAccount,
 * and the image codes drive a pick or capture, then a crop, then a save. These steps chain across
 * calls: a picked or captured photo starts the crop through GameUtil, and the crop's result is
 * decoded here and handed to GameUtil.__SaveImage, which notifies Unity.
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
import com.unity3d.player.UnityPlayerActivity;

public class CommonBaseActivity extends  UnityPlayerActivity {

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
                // Passes the URI that launched the activity to Adjust; a launch without intent
                // data, such as a plain launcher start, is skipped.
                Adjust.appWillOpenUrl(data,getApplicationContext());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data!=null)
        {
            // A link that reaches an already running activity arrives here, not in onCreate, so
            // both paths forward it.
            Adjust.appWillOpenUrl(data,getApplicationContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, so the parent activity still receives every result before this switch
        // acts on the codes it knows.
        switch (requestCode) {
            case GameUtil.RESULT_SIGN_IN:
                GoogleAccount.HandleSignInResult(data);
                break;
            case GameUtil.RESULT_SELECT_IMAGE:
                // A cancelled gallery pick returns no data URI, so nothing is cropped and no event
                // is sent.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    GameUtil.ZoomPhoto(uri);
                }
                break;
            case GameUtil.RESULT_CAMERA_IMAGE:
                // The camera writes to a file instead of returning a URI, so the outcome is judged
                // by that file and not by resultCode or data.
                GameUtil.CheckZoomPhoto();
                break;
            case GameUtil.RESULT_EDUT_IMAGE:
                // Only a confirmed crop is read. A cancel, a null bitmap or an exception all end
                // the flow without saving and without EIDT_IMAGE_DONE.
                if (resultCode == RESULT_OK) {
                    // The crop wrote its output to the edit URI that ZoomPhoto gave as
                    // EXTRA_OUTPUT; try-with-resources closes the stream even when decoding
                    // throws.
                    try (InputStream stream = getContentResolver().openInputStream(GameUtil.GetEditImageUri())) {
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
