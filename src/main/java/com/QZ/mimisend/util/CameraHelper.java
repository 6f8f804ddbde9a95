/*
 * Answers two camera capability questions: is there a front-facing camera, and does the system
 * report a flash. It also stores two camera settings, the flash mode and the "around" value, as
 * strings in ConfigStore, turning ints into strings on write and parsing them back on read.
 */
package com.QZ.mimisend.util;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class CameraHelper {
    public static final String CAMERA_FLASH_KEY = "camera_flash";

    public static final String CAMERA_AROUND_KEY = "camera_around";

    public static boolean hasFrontCamera() {
        int cameraCount = 0;
        // A single CameraInfo object is refilled for each camera index, rather than allocating one
        // per camera.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();

        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            // Returns on the first front-facing camera; zero cameras, or only back cameras, gives
            // false.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasFlash(Context context) {
        // Scans every feature the system declares, looking for one whose name equals the
        // camera-flash feature constant.
        FeatureInfo[] features=context.getPackageManager().getSystemAvailableFeatures();
        for(FeatureInfo info:features){
            if(PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)){
                return true;
            }
        }
        return false;

    }

    public static void setFlashMode(Context context, int mode) {
        ConfigStore.putString(context, CAMERA_FLASH_KEY , "" + mode);
    }

    public static void setCameraAround(Context context, int around) {
        ConfigStore.putString(context, CAMERA_AROUND_KEY,  "" + around);
    }

    public static int getCameraAround(Context context, int defValue) {
        // The default is turned into a string so that it goes through the same parse; a stored
        // value that is not numeric throws NumberFormatException.
        String around = ConfigStore.getString(context, CAMERA_AROUND_KEY, "" + defValue);

        return Integer.parseInt(around);
    }
    public static int getFlashMode(Context context){
        // Defaults to "0", so a flash mode that was never saved reads as 0.
        String flash =ConfigStore.getString(context, CAMERA_FLASH_KEY, "0");
        return Integer.parseInt(flash);
    }
}
