/*
 * Static helpers called from Unity for store navigation, microphone and camera permissions, and a
 * photo flow. That flow picks from the gallery or captures with the camera, crops the image to a
 * square through the system crop activity, and saves it as JPEG under the app's external files
 * folder. It spans calls: OpenChooseImage stores the target name and clears old files, the host
 * activity's onActivityResult calls ZoomPhoto or CheckZoomPhoto, and after the crop __SaveImage
 * writes the file and sends EIDT_IMAGE_DONE to Unity.
 */
package com.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;

public class GameUtil {
    public final static String TAG = "unity GameUtil";
    /**
     * These request codes must match the cases in the base activities' onActivityResult; changing
     * one only here leaves its result unhandled.
     */
    public final static int RESULT_SIGN_IN = 1000;
    public final static int RESULT_SELECT_IMAGE = 1001;
    public final static int RESULT_CAMERA_IMAGE = 1002;
    public final static int RESULT_EDUT_IMAGE = 1003;
    private final static String IMAGE_TEMP_NAME = "photo_temp.jpg";
    private final static String IMAGE_EDIT_NAME = "edit_temp.jpg";
    private final static String IMAGE_UNSPECIFIED = "image/*";
    /**
     * This extra is added to the camera, gallery and crop intents; whether it is honoured is up to
     * the receiving app.
     */
    private final static String EXTRA_SCREEN_ORIENTATION = "android.intent.extra.screenOrientation";

    private static String tempPhotoPath = "";
    /**
     * Set by OpenChooseImage and read later by __SaveImage, so a second OpenChooseImage before the
     * first save changes where that save goes.
     */
    private static String selectImageName;

    public static int GetSystemVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    private static String GetPersistantPath() {
        // For package com.example.game this gives <external
        // storage>/Android/data/com.example.game/files, and saved images go in its AssetBundles
        // subfolder.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + UnityPlayer.currentActivity.getPackageName() + "/files";
    }

    /**
     * 跳转商店
     */
    public static void JumpStore() {
        try {
            // setPackage pins the intent to the Play Store app; if it is absent, startActivity
            // throws ActivityNotFoundException, which the catch only logs.
            String url = "market://details?id=" + UnityPlayer.currentActivity.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.android.vending");
            intent.setData(Uri.parse(url));
            UnityPlayer.currentActivity.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
    }

    public static void RequestMicrophonePermisstion() {
        // The callbacks only log, so no result reaches Unity; HasAudioRecordPermission can be
        // queried afterwards to learn the outcome.
        int requestCode = 123;
        PermisstionUtil.requestPermissions(UnityPlayer.currentActivity, PermisstionUtil.MICROPHONE, requestCode, new PermisstionUtil.OnPermissionResult() {
            @Override
            public void granted(int code) {
                Log.i("unity PermisstionUtil", "perimisstion microphone  granted.");
            }

            public void denied(int code) {
                Log.e("unity PermisstionUtil", "perimisstion microphone denied.");
            }
        });
    }

    public static boolean HasAudioRecordPermission() {
        String[] deniedArr = PermisstionUtil.getDeniedPermissions(UnityPlayer.currentActivity,PermisstionUtil.MICROPHONE);
        // Granted means getDeniedPermissions reported nothing in the MICROPHONE set as denied.
        return deniedArr.length == 0;
    }

    public static boolean HasCameraPermission(){
        String[] deniedArr = PermisstionUtil.getDeniedPermissions(UnityPlayer.currentActivity, PermisstionUtil.CAMERA);
        return deniedArr.length == 0;
    }

    public static void RequestCameraPermisstion() {
        // 122 keeps camera requests apart from the microphone's 123 in PermisstionUtil.
        int requestCode = 122;
        PermisstionUtil.requestPermissions(UnityPlayer.currentActivity, PermisstionUtil.CAMERA, requestCode, new PermisstionUtil.OnPermissionResult() {
            @Override
            public void granted(int code) {
                Log.i("unity PermisstionUtil", "perimisstion camera  granted.");
            }

            public void denied(int code) {
                Log.e("unity PermisstionUtil", "perimisstion camera denied.");
            }
        });
    }

    public static File GetSelectImageFile() {
        // Both temp files have fixed names in the public DCIM folder, so every pick flow reuses
        // the same two paths.
        File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return new File(fileDir, IMAGE_TEMP_NAME);
    }

    public static File GetEditImageFile() {
        File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return new File(fileDir, IMAGE_EDIT_NAME);
    }

    public static Uri GetSelectImageUri() {
        return Uri.fromFile(GetSelectImageFile());
    }

    public static Uri GetEditImageUri() {
        return Uri.fromFile(GetEditImageFile());
    }

    public static void OpenChooseImage(boolean isSystemCamera, String imageName) {
        selectImageName = imageName;
        File deleteTarget = new File(GetPersistantPath() + "/AssetBundles/" + selectImageName);
        // Old target, edit and capture files are removed first so that a stale image is not taken
        // as a new result; CheckZoomPhoto relies on the capture file being absent after a cancel.
        if (deleteTarget.exists()) deleteTarget.delete();
        deleteTarget = GetEditImageFile();
        if (deleteTarget.exists()) deleteTarget.delete();
        deleteTarget = GetSelectImageFile();
        if (deleteTarget.exists()) deleteTarget.delete();
        // Both the camera and the gallery branch require camera permission. Without it, this call
        // only requests the permission and opens nothing, so Unity must call again after the
        // grant.
        if (GameUtil.HasCameraPermission()) {
            if (isSystemCamera) {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera saves the photo to the select file rather than returning it, which is
                // why CheckZoomPhoto inspects that file.
                camera.putExtra(MediaStore.EXTRA_OUTPUT, GameUtil.GetSelectImageUri());
                camera.putExtra(EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_USER);
                UnityPlayer.currentActivity.startActivityForResult(camera, GameUtil.RESULT_CAMERA_IMAGE);
            } else {
                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                gallery.setType(IMAGE_UNSPECIFIED);
                // The chosen image comes back as the result intent's data URI, which the host
                // activity passes to ZoomPhoto.
                gallery.putExtra(MediaStore.EXTRA_OUTPUT, GameUtil.GetSelectImageUri());
                gallery.putExtra(EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_USER);
                UnityPlayer.currentActivity.startActivityForResult(gallery, GameUtil.RESULT_SELECT_IMAGE);
            }
        } else {
            RequestCameraPermisstion();
        }
    }

    public static void CheckZoomPhoto() {
        File image = GetSelectImageFile();
        // A cancelled capture leaves no photo, because OpenChooseImage deleted it, so no crop is
        // started. Android may create the file empty before the capture, so an empty one counts as
        // none.
        if (image != null && image.exists() && image.length() > 0) {
            ZoomPhoto(Uri.fromFile(image));
        }
    }

    // 调用系统图片编辑
    public static void ZoomPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // These grants let the crop app read the source URI and write the edit file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, GameUtil.GetEditImageUri());
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio with a 300 by 300 output gives a square 300-pixel image; scale and
        // scaleUpIfNeeded ask the crop app to enlarge smaller selections to that size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // With return-data false the crop writes to EXTRA_OUTPUT instead of returning a bitmap, so
        // the result handler reads the edit file.
        intent.putExtra("return-data", false);
        intent.putExtra(EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_USER);
        UnityPlayer.currentActivity.startActivityForResult(intent, GameUtil.RESULT_EDUT_IMAGE);
    }

    /**
     * Writes the bitmap as quality-100 JPEG to AssetBundles/<selectImageName> in the app files
     * folder, creating the folder when needed; failures are only logged.
     */
    public static void __SaveImage(Bitmap bitmap) {
        FileOutputStream fos = null;
        if (bitmap != null) {
            try {
                String dir = GetPersistantPath();
                String targetPath = dir + "/AssetBundles";
                File path = new File(targetPath);
                if (!path.exists()){
                    path.mkdirs();
                }
                fos = new FileOutputStream(targetPath + "/" +selectImageName);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } catch (Exception e) {
                Log.e(TAG, "save image error:" +e.getMessage());
            }
        }
        // Closing sits outside the write's try so it runs after success and after a failed write
        // alike; fos stays null if the file never opened.
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception e) {
                Log.e(TAG, "close stream error:" +e.getMessage());
            }
        }

        // The event is sent even when the bitmap was null or the write failed, so the event alone
        // does not confirm that a file exists.
        EventUtil.Dispatch(EventUtil.EIDT_IMAGE_DONE);
    }
}
