/*
 * Replaces two Robolectric shadows for the capture tests, which register them with @Config. The
 * recorder shadow times each recording on SystemClock and, on stop, writes a file whose size grows
 * with that time. The camera shadow hands a small JPEG from jpeg() to the picture callback.
 */
package com.QZ.mimisend.capture;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Robolectric's camera and recorder shadows with what a device's deliver. */
public class Devices {

    /** stop() writes the recording, or throws as a device does when nothing was recorded yet. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        /**
         * The uptimeMillis reading taken at start(); stop() measures the recording from it.
         */
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // Equal readings mean the test let no time pass between start and stop.
            if (SystemClock.uptimeMillis() == started) {
                throw new RuntimeException("stop failed.");
            }
            // AMR-NB: "#!AMR\n" then a 32-byte frame per 20 ms; MPEG-4 starts with its ftyp box
            byte[] head = getOutputFormat() == MediaRecorder.OutputFormat.AMR_NB ? "#!AMR\n".getBytes()
                    : new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(head);
                // One 32-byte frame is written per 20 ms elapsed, rounded up. For example, 2000 ms
                // gives 100 frames, 3200 bytes after the header, and 30 ms gives 2 frames.
                for (long ms = started; ms < SystemClock.uptimeMillis(); ms += 20) {
                    byte[] frame = new byte[32];
                    frame[0] = 0x3C;
                    out.write(frame);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** takePicture hands the JPEG callback a JPEG, where Robolectric's hands it no bytes. */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The shutter callback is optional. The raw callback is never called, and the jpeg
            // callback must not be null.
            if (shutter != null) {
                shutter.onShutter();
            }
            // Called synchronously, on the thread that took the picture.
            jpeg.onPictureTaken(jpeg(), camera);
        }
    }

    public static byte[] jpeg() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A black 64 by 48 image; CameraTest checks the saved photo's width against it.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
