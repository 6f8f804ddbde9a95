/*
 * Runs the camera screen with the Devices shadows, so a tap returns a real JPEG and a held button
 * records a file with content. A tap takes a photo and a hold past the long-press timeout records
 * a video. Both leave one file in the send folder and open the send settings dialog. Releasing
 * exactly at the timeout makes the recorder's stop fail. The last test checks that flash, facing
 * and a second-finger focus reach the Camera object the screen holds.
 */
package com.QZ.mimisend.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.CameraActivity;
import com.QZ.mimisend.activities.IndexActivity;
import com.QZ.mimisend.view.ShareSettingsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@Config(shadows = {Devices.Recorder.class, Devices.Lens.class})
public class CameraTest extends CaptureTest {

    // Registers a system feature so that PackageManager.hasSystemFeature reports it. camera() adds
    // FEATURE_CAMERA, and the flash test adds FEATURE_CAMERA_FLASH before calling camera().
    private void feature(String name) {
        FeatureInfo feature = new FeatureInfo();
        feature.name = name;
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(feature);
    }

    /** A phone with a back camera; the camera screen opened from home. */
    private ActivityController<CameraActivity> camera() throws Exception {
        feature(PackageManager.FEATURE_CAMERA);
        // Camera id 0 gets a default CameraInfo, whose facing is the back one.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        loggedIn();
        click(start(IndexActivity.class), R.id.mitake);
        // The intent the home screen started is used to build and fully set up the camera screen.
        // idle() then runs what setup posted.
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class, next(CameraActivity.class)).setup();
        idle();
        return screen;
    }

    private static boolean sendSettingsOpen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // True only while the latest dialog is the send settings dialog and is still showing.
        return dialog instanceof ShareSettingsDialog && dialog.isShowing();
    }

    @Test
    public void tapTakesAPhotoIntoTheSendFolderAndOpensTheSendDialog() throws Exception {
        ActivityController<CameraActivity> screen = camera();
        View take = screen.get().findViewById(R.id.take);
        touch(take, MotionEvent.ACTION_DOWN);
        touch(take, MotionEvent.ACTION_UP);
        // 500 ms of looper time lets the picture callback's work finish and the file be written.
        pass(500);
        File[] photos = sendFolder(".jpg");
        assertEquals(1, photos.length);
        // Width 64 is the width of Devices.jpeg(), so the saved photo holds the bytes the shadow
        // handed over.
        assertEquals(64, BitmapFactory.decodeFile(photos[0].getPath()).getWidth());
        confirmSend(photos[0], "abcd1234");
        // Pausing and resuming, as on return from the share target, brings up a dialog that names
        // the photo.
        screen.pause().resume();
        idle();
        assertEquals(photos[0].getName(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv1)).getText().toString());
    }

    @Test
    public void holdRecordsAVideoIntoTheSendFolderAndOpensTheSendDialog() throws Exception {
        View take = camera().get().findViewById(R.id.take);
        touch(take, MotionEvent.ACTION_DOWN);
        // 3000 ms is past the long-press timeout, so the hold records a video.
        pass(3000);
        touch(take, MotionEvent.ACTION_UP);
        idle();
        File[] videos = sendFolder(".mp4");
        assertEquals(1, videos.length);
        // More than 16 bytes means the shadow wrote frames after its 16-byte header, so time
        // passed between start and stop.
        assertTrue(videos[0].length() > 16);
        assertTrue(sendSettingsOpen());
    }

    @Test
    public void aVideoLetGoAsItStartsFailsAndLeavesNothing() throws Exception {
        View take = camera().get().findViewById(R.id.take);
        touch(take, MotionEvent.ACTION_DOWN);
        // Releasing exactly at the long-press timeout stops the recorder in the same millisecond
        // it started, and the Recorder shadow answers that with an exception. The screen shows
        // 拍摄失败 and keeps no file.
        pass(ViewConfiguration.getLongPressTimeout());
        touch(take, MotionEvent.ACTION_UP);
        idle();
        assertEquals("拍摄失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sendFolder(".mp4").length);
        assertFalse(sendSettingsOpen());
    }

    @Test
    public void flashFacingAndFocusReachTheCamera() throws Exception {
        feature(PackageManager.FEATURE_CAMERA_FLASH);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front camera at id 1 gives the facing switch something to open.
        ShadowCamera.addCameraInfo(1, front);
        CameraActivity camera = camera().get();
        click(camera, R.id.tv_flash);
        assertEquals("闪光灯：开", ((TextView) camera.findViewById(R.id.tv_flash)).getText().toString());
        // The screen's camera field is read by reflection to inspect the parameters set on it.
        Camera device = ReflectionHelpers.getField(camera, "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_ON, device.getParameters().getFlashMode());
        click(camera, R.id.iv_facing);
        // Switching facing opens camera 1, so the field is read again below to get the new object.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // a second finger while holding focuses
        View take = camera.findViewById(R.id.take);
        touch(take, MotionEvent.ACTION_DOWN);
        pass(1000);
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[1].x = 40;
        at[1].y = 50;
        long now = SystemClock.uptimeMillis();
        // The event is ACTION_POINTER_DOWN for pointer index 1 with two pointers, the second at
        // (40, 50). The first pointer stays at the (10, 10) that touch() uses.
        take.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        device = ReflectionHelpers.getField(camera, "camera");
        assertTrue(shadowOf(device).hasRequestedAutoFocus());
        // at the second finger, not the holding one
        View ring = camera.findViewById(R.id.mCameraView);
        assertEquals(40f, (float) ReflectionHelpers.getField(ring, "focusX"), 0);
        assertEquals(50f, (float) ReflectionHelpers.getField(ring, "focusY"), 0);
    }
}
