/*
 * Drives GameUtil's static entry points on a running GameActivity: the SDK level, the Play Store
 * link, microphone and camera permission requests, and choosing a head image by camera or gallery,
 * then cropping and saving it. Robolectric records permission dialogs and other activities as
 * started intents, so each test calls GameUtil, takes the next started intent, replies with
 * receiveResult, and then checks the permission state, the saved file, or the lines logged under
 * "unity PermisstionUtil" and "Unity". MediaScanner is registered under MediaStore.AUTHORITY
 * before the activity is built.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.privivia.hk.android.mahjong.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GameUtilTest {
    private Activity activity;
    private ShadowActivity shadow;
    /**
     * Where the cropped "head.jpg" is expected to be written, in the package's external files
     * AssetBundles folder; the cancel test checks that it is absent.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(),
            "Android/data/com.privivia.hk.android.mahjong/files/AssetBundles/head.jpg");

    @Before
    public void launch() {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    @Test
    public void systemVersionIsTheSdkLevel() {
        assertEquals(Build.VERSION.SDK_INT, GameUtil.GetSystemVersion());
    }

    @Test
    public void jumpStoreOpensThisPackageInThePlayStore() {
        GameUtil.JumpStore();
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.privivia.hk.android.mahjong", intent.getDataString());
        // Setting the package confines the view intent to the Play Store app.
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void microphoneGrantReachesGrantedAndIsNotAskedAgain() {
        // The permission must be missing before the grant, or the request path below is not
        // exercised.
        assertFalse(GameUtil.HasAudioRecordPermission());
        GameUtil.RequestMicrophonePermisstion();
        answerPermission(Manifest.permission.RECORD_AUDIO, true);
        assertTrue(logged("perimisstion microphone  granted."));
        assertTrue(GameUtil.HasAudioRecordPermission());

        // Clearing the log lets the next check see only the second request's line.
        ShadowLog.clear();
        GameUtil.RequestMicrophonePermisstion();
        assertTrue(logged("perimisstion microphone  granted."));
        shadowOf(Looper.getMainLooper()).idle();
        // With the permission already held, the granted line appears without any permission
        // request being started, even after the main looper runs.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void cameraRefusalReachesDenied() {
        assertFalse(GameUtil.HasCameraPermission());
        GameUtil.RequestCameraPermisstion();
        answerPermission(Manifest.permission.CAMERA, false);
        assertTrue(logged("perimisstion camera denied."));
        assertFalse(GameUtil.HasCameraPermission());
    }

    @Test
    public void chooseImageWithoutCameraPermissionOnlyAsksForIt() {
        GameUtil.OpenChooseImage(false, "head.jpg");
        // The permission request comes from a fragment whose add is committed asynchronously, so
        // the looper must run before the intent appears.
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadow.getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // Only the permission request starts; the gallery pick does not follow while camera
        // permission is missing, even though false selects the gallery.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void cameraPhotoIsCroppedSavedAndReported() throws Exception {
        // Granting first means no permission dialog, so the capture intent is started at once and
        // no looper idle is needed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GameUtil.OpenChooseImage(true, "head.jpg");
        Intent capture = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "photo_temp.jpg").getPath(), output.getPath());
        // Plays the camera, which writes its photo to the EXTRA_OUTPUT file before it answers.
        writeJpeg(output);
        // The capture reply carries no data; the photo arrives only through the output file.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        cropAndCheckSaved(output);
    }

    @Test
    public void galleryPhotoIsCroppedSavedAndReported() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        cropAndCheckSaved(pickFromGallery());
    }

    @Test
    public void cancelledCaptureOrCropSavesAndSendsNothing() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GameUtil.OpenChooseImage(true, "head.jpg");
        // A cancelled capture must not lead on to a crop request.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        pickFromGallery();
        Intent crop = shadow.getNextStartedActivity();
        writeJpeg(crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The crop output already holds a JPEG, so a missing saved file shows that a cancelled
        // crop is not copied.
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertFalse(saved.exists());
        // Nothing may reach Unity after either cancellation.
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
    }

    /**
     * Answers the gallery pick with a file URI in the cache directory that holds a real JPEG, and
     * returns that URI so the crop request's source can be compared with it.
     */
    private Uri pickFromGallery() throws Exception {
        GameUtil.OpenChooseImage(false, "head.jpg");
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.fromFile(new File(activity.getCacheDir(), "picked.jpg"));
        writeJpeg(picked);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        return picked;
    }

    /**
     * Expects a crop request on the chosen image at 300 pixels wide, writes a JPEG to its output,
     * and replies OK. The saved file must then start with FF D8, the JPEG start-of-image marker,
     * and the first line sent to Unity must be EDIT_IMAGE_DONE.
     */
    private void cropAndCheckSaved(Uri source) throws Exception {
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(source, crop.getData());
        // The default of 0 makes a missing outputX extra fail the check.
        assertEquals(300, crop.getIntExtra("outputX", 0));
        writeJpeg(crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        // readAllBytes throws if nothing was saved, which fails the test.
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals("/SDKKeeper OnEventHandler EDIT_IMAGE_DONE", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    /**
     * Runs the main looper so the committed fragment makes its request, which Robolectric shows as
     * an ACTION_REQUEST_PERMISSIONS intent. The reply carries the names and results arrays the way
     * the system's permission screen does, and the activity passes it on to the fragment's
     * onRequestPermissionsResult.
     */
    private void answerPermission(String permission, boolean grant) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadow.getNextStartedActivity();
        if (grant) {
            // The grant must be recorded before replying: the result array only drives the
            // callback, while the HasXPermission checks read the application's actual permission
            // state.
            shadowOf(activity.getApplication()).grantPermissions(permission);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadow.receiveResult(request, Activity.RESULT_OK, answer);
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("unity PermisstionUtil").stream().anyMatch(item -> item.msg.equals(message));
    }

    private static void writeJpeg(Uri uri) throws Exception {
        File file = new File(uri.getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * The phone's media provider, which Android asks to scan a file:// capture target of an app
     * that targets less than 30. Here it hands back the file's own URI.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
