/*
 * Keeps one Camera open between onResume and onPause and shows its preview on the TextureView,
 * while CameraImageView reports taps, holds and focus points through CameraCaptureListener. Photos
 * come from takePicture; videos come from a MediaRecorder that borrows the unlocked camera, while
 * a Handler tick moves the progress bar once a second. Either capture is written to filePath
 * first, and only then does showSendSettings collect the options, store them with
 * AppUtils.saveSendConfig and start ExportTask. The facing and flash settings are read only in
 * openCamera, so changing either one releases the camera and opens it again.
 */
package com.QZ.mimisend.activities;

import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.bean.UserDataDao;
import com.QZ.mimisend.biz.CameraCaptureListener;
import com.QZ.mimisend.biz.DatabaseManager;
import com.QZ.mimisend.download.ExportTask;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.CameraHelper;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileUtils;
import com.QZ.mimisend.view.CameraImageView;
import com.QZ.mimisend.view.CameraView;
import com.QZ.mimisend.view.LinerProgressBar;
import com.QZ.mimisend.view.ShareSettingsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera screen: a tap on take takes a photo, a hold records a video (at most MAX_SECONDS), a
 * second finger focuses. Each capture is written to the send folder and goes to the send flow:
 * the send settings dialog, then ExportTask.
 */
public class CameraActivity extends BaseActivity implements CameraCaptureListener, TextureView.SurfaceTextureListener {
	/**
	 * This is the longest video in seconds and also the progress bar maximum, so one bar step is
	 * one second.
	 */
	private static final int MAX_SECONDS = 10;

	@BindView(R.id.mTextureView)
	TextureView mTextureView;
	@BindView(R.id.mCameraView)
	CameraView mCameraView;
	@BindView(R.id.rl_camera)
	RelativeLayout rl_camera;
	@BindView(R.id.iv_close)
	ImageView iv_close;
	@BindView(R.id.iv_choice)
	ImageView iv_choice;
	@BindView(R.id.iv_facing)
	ImageView iv_facing;
	@BindView(R.id.tv_flash)
	TextView tv_flash;
	@BindView(R.id.take)
	CameraImageView cimg;
	@BindView(R.id.linerbar)
	LinerProgressBar linerProgressBar;

	/**
	 * Set by openCamera and released in onPause and by the facing and flash toggles; it is null
	 * after onPause.
	 */
	private Camera camera;
	/**
	 * Non-null only while a video is recording, and onLongPressEnd uses that as its recording
	 * flag.
	 */
	private MediaRecorder recorder;
	/**
	 * Path of the latest capture, shared by the send dialog, the choice button and the prompt in
	 * onResume.
	 */
	private String filePath;
	/**
	 * Key from the last confirmed send dialog, reused by the key-send prompt in onResume.
	 */
	private String key;
	/**
	 * Whole seconds recorded so far, reset on each start and advanced by tick.
	 */
	private int seconds;
	private UserDataDao userDao;
	private Handler handler = new Handler();

	/**
	 * Runs once a second on the main thread. Each run adds one to seconds and shows it; the tenth
	 * run reaches MAX_SECONDS and ends the recording instead of posting itself again.
	 */
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			linerProgressBar.setProgress(++seconds);
			if (seconds >= MAX_SECONDS) {
				onLongPressEnd(cimg);
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void initView() {
		ButterKnife.bind(this);
		// The DAO is taken once here and handed to every ExportTask this screen starts.
		userDao = DatabaseManager.getInstance().refreshSession().getUserDataDao();
		cimg.setOnCaptureListener(this);
		mTextureView.setSurfaceTextureListener(this);
		linerProgressBar.setMax(MAX_SECONDS);
		// The label shows the stored flash setting even before a camera is open.
		showFlash();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ExportTask sets isfan after a send; the key-send prompt then shows once.
		if (ConfigStore.getBoolean(this, "isfan", false)) {
			ConfigStore.putBoolean(this, "isfan", false);
			AppUtils.showSendDialog(this, filePath, key);
		}
		// The camera is opened on every resume because onPause always releases it.
		openCamera();
	}

	@Override
	protected void onPause() {
		// A recording in progress is finished before the camera it uses is released.
		onLongPressEnd(cimg);
		camera.release();
		camera = null;
		super.onPause();
	}

	private void openCamera() {
		// The stored facing index, default 0, picks the camera to open.
		camera = Camera.open(CameraHelper.getCameraAround(this, 0));
		Camera.Parameters parameters = camera.getParameters();
		// Flash is set only when the device reports one: stored mode 1 means on and anything else
		// means off.
		if (CameraHelper.hasFlash(this)) {
			parameters.setFlashMode(CameraHelper.getFlashMode(this) == 1 ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
		// When the texture already exists, as on a return from pause, the available callback does
		// not fire again, so the preview is attached directly; the zero sizes are not read.
		if (mTextureView.isAvailable()) {
			onSurfaceTextureAvailable(mTextureView.getSurfaceTexture(), 0, 0);
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		try {
			// A failure here is only logged, and the screen stays open without a preview.
			camera.setPreviewTexture(surface);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	private String newFile(String prefix, String extension) {
		// Builds the path as the send-folder directory, the separator, the prefix, the current
		// time string and the extension.
		return FileUtils.getSaveDirectory(this, 7, "", "") + File.separator + prefix + AppUtils.getCurrentTimeString() + extension;
	}

	/** A tap: the photo goes to the send folder. */
	@Override
	public void onTap(CameraImageView view) {
		// Only the JPEG callback is passed; the shutter and raw callbacks are null.
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera c) {
				try {
					filePath = newFile("IMG_", ".jpg");
					FileOutputStream out = new FileOutputStream(filePath);
					out.write(data);
					out.close();
					// takePicture stops the preview, so it is restarted before the send dialog
					// opens.
					c.startPreview();
					showSendSettings();
				} catch (Exception e) {
					// Any write failure deletes the partial file and shows capture_err.
					new File(filePath).delete();
					Toast.makeText(CameraActivity.this, R.string.capture_err, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** A hold: video recording starts. */
	@Override
	public void onLongPressStart(CameraImageView view) {
		filePath = newFile("VID_", ".mp4");
		// The camera must be unlocked before setCamera. The setters then run in the order
		// MediaRecorder needs before prepare: sources, format, encoders, output file.
		camera.unlock();
		recorder = new MediaRecorder();
		recorder.setCamera(camera);
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(filePath);
		try {
			recorder.prepare();
			recorder.start();
			// The counter is reset only after start succeeds, and the first tick comes one second
			// later.
			seconds = 0;
			handler.postDelayed(tick, 1000);
		} catch (Exception e) {
			// A failed prepare or start releases the recorder, locks the camera, deletes the file
			// and shows a toast.
			stopRecorder(false);
		}
	}

	/** The hold ends (or the time is up): the video goes to the send flow. */
	@Override
	public void onLongPressEnd(CameraImageView view) {
		// This is also reached from onPause and from tick, so without an active recorder it does
		// nothing.
		if (recorder != null) {
			// The tick is removed first so it cannot call back into a released recorder.
			handler.removeCallbacks(tick);
			linerProgressBar.setProgress(0);
			try {
				recorder.stop();
				stopRecorder(true);
			} catch (RuntimeException e) {
				// stop() throws when nothing was recorded, e.g. a hold released at once
				stopRecorder(false);
			}
		}
	}

	private void stopRecorder(boolean recorded) {
		// Release and lock run on both paths so the camera can serve photos and the preview again.
		recorder.release();
		recorder = null;
		camera.lock();
		if (recorded) {
			showSendSettings();
		} else {
			new File(filePath).delete();
			Toast.makeText(this, R.string.capture_err, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFocusPoint(float x, float y) {
		mCameraView.setFocusPoint(x, y);
		// With a null callback, the focus result is not used.
		camera.autoFocus(null);
	}

	private void showSendSettings() {
		new ShareSettingsDialog(this, R.style.dialog, new ShareSettingsDialog.ShareDialogListener() {
			@Override
			public void onConfirm(Dialog dialog, boolean confirm, String hideId, String amount, String expiry, boolean keyOnly) {
				if (!confirm) {
					return;
				}
				// A key-only send ignores amount and uses count 0; any other send needs amount to
				// parse as an integer.
				int count = keyOnly ? 0 : Integer.parseInt(amount);
				// Accepts key-only sends or a count from 1 to 999. For example, 0 or 1000 shows
				// jie_err5 and leaves the dialog open.
				if (keyOnly || count > 0 && count < 1000) {
					key = hideId;
					// The fourth argument is 2 for key-only sends and 3 for others, and a key-only
					// send stores expiry "0".
					AppUtils.saveSendConfig(CameraActivity.this, key, (short) 1, (short) (keyOnly ? 2 : 3), count, keyOnly ? "0" : expiry,
							ConfigStore.getString(CameraActivity.this, "invitecode", new String[0]));
					new ExportTask(CameraActivity.this, filePath, key, count, userDao).execute();
					dialog.dismiss();
				} else {
					Toast.makeText(CameraActivity.this, R.string.jie_err5, Toast.LENGTH_SHORT).show();
				}
			}
		}).show();
	}

	private void showFlash() {
		tv_flash.setText(CameraHelper.getFlashMode(this) == 1 ? R.string.flash_on : R.string.flash_off);
	}

	@OnClick(R.id.iv_close)
	public void on_iv_close() {
		finish();
	}

	/** Sends the last capture again. */
	@OnClick(R.id.iv_choice)
	public void on_iv_choice() {
		// The capture is offered again only while its file exists; a failed capture has already
		// deleted it.
		if (filePath != null && new File(filePath).exists()) {
			showSendSettings();
		}
	}

	@OnClick(R.id.iv_facing)
	public void on_iv_face() {
		if (CameraHelper.hasFrontCamera()) {
			// 1 minus the index switches between 0 and 1; openCamera then reads the new value.
			CameraHelper.setCameraAround(this, 1 - CameraHelper.getCameraAround(this, 0));
			camera.release();
			openCamera();
		}
	}

	@OnClick(R.id.tv_flash)
	public void on_tv_flash() {
		// Switches the stored mode between 0 and 1, updates the label, and then opens the camera
		// again so openCamera applies the new mode.
		CameraHelper.setFlashMode(this, 1 - CameraHelper.getFlashMode(this));
		showFlash();
		camera.release();
		openCamera();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_camera;
	}
}
