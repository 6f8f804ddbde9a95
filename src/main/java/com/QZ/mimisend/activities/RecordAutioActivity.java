/*
 * Runs a press-and-hold recorder screen: the custom button's callbacks start, pause, stop or
 * cancel the shared AudioRecorder and drive a 100 ms timer that updates an elapsed-time label,
 * while the recorder's listener updates a volume icon. When a finished recording's file exists, a
 * logged-in user gets a share settings dialog whose confirmation saves a send config and starts an
 * ExportTask on that file; otherwise the gesture or login flow is opened. Showing the dialog also
 * sets the "isfan" flag, which onResume reads to show the send dialog once and then clear.
 */
package com.QZ.mimisend.activities;

import android.app.Dialog;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.audio.AudioRecorder;
import com.QZ.mimisend.audio.RecordListener;
import com.QZ.mimisend.bean.UserDataDao;
import com.QZ.mimisend.biz.DatabaseManager;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.download.ExportTask;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileUtils;
import com.QZ.mimisend.view.RecordAudioButton;
import com.QZ.mimisend.view.ShareSettingsDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音发电页：负责
 *  - 录音控件交互（按住录音、音量条、计时）；
 *  - 录音结束后根据登录状态弹发电窗，并把结果交给 ExportTask 处理。
 */
public class RecordAutioActivity extends BaseActivity {

	@BindView(R.id.iv_rc_volume)
	ImageView mIvRcVolume;
	@BindView(R.id.recordAudioBtn)
	RecordAudioButton recordAudioButton;
	@BindView(R.id.times)
	TextView times_tv;
	boolean checked = false;
	boolean islogin =false;
	String inviteCode,bonusCode;
	int amount;
	private String audioPath;
	private long elapsedMillis = 0;
	private Timer timer;
	UserDataDao user;
	private TimerTask task;

	@Override
	protected void onResume() {
		// A pending "isfan" flag means a recording was handed to the share dialog; the send dialog
		// is shown with the stored path and invite code and the flag is cleared so it appears only
		// once.
		boolean fanPending = ConfigStore.getBoolean(this, "isfan", new boolean[]{false});
		if (fanPending) {
			setFanDialog();
			ConfigStore.putBoolean(this, "isfan", false);
		}

		// Login and gesture state are reread on every resume, so a return from the login or
		// gesture screens is seen by the next onFinished.
		islogin = ConfigStore.getBoolean(this, "loginstate", new boolean[]{false});
		checked=ConfigStore.getBoolean(this, "ischeck", new boolean[]{false});
		super.onResume();
	}

	@OnClick(R.id.back)
	public void onback() {
		onBackPressed();
	}


	/**
	 * 使用当前的文件路径和邀请码展示发电弹窗
	 */
	public void setFanDialog() {
		AppUtils.showSendDialog(this, audioPath, inviteCode);
	}

	/**
	 * 根据录音音量刷新声音波动图标
	 */
	public void updateCurrentVolume(int volume) {
		// The volume is bucketed by fives: 17 gives 3 and volume_03, 30–34 gives volume_06, while
		// 0–9, 35 and above, and negatives all show volume_01.
		switch (volume / 5) {
			case 0:
				mIvRcVolume.setBackgroundResource(R.mipmap.volume_01);
				break;
			case 1:
				mIvRcVolume.setBackgroundResource(R.mipmap.volume_01);
				break;
			case 2:
				mIvRcVolume.setBackgroundResource(R.mipmap.volume_02);
				break;
			case 3:
				mIvRcVolume.setBackgroundResource(R.mipmap.volume_03);
				break;
			case 4:
				mIvRcVolume.setBackgroundResource(R.mipmap.volume_04);
				break;
			case 5:
				mIvRcVolume.setBackgroundResource(R.mipmap.volume_05);
				break;
			case 6:
				mIvRcVolume.setBackgroundResource(R.mipmap.volume_06);
				break;
			default:
				mIvRcVolume.setBackgroundResource(R.mipmap.volume_01);
				break;
		}
	}


	/**
	 * 展示发电配置弹窗，等待用户输入邀请码/分享金额
	 */
	private void showInviteDialog() {
		new ShareSettingsDialog(this, R.style.dialog,
				new ShareSettingsDialog.ShareDialogListener() {

				@Override
			public void onConfirm(Dialog dialog,boolean confirm,String invitecode,String amounts,String bonuscode,boolean isInvite) {
		// An IOException from the calls below is only printed; no dismiss is reached, so the
		// dialog stays open.
		try {
		// 如果是加密文件，检查其模式
		if (EncryptedFileCodec.isEncryptedFile(audioPath)) {
		// An encrypted file whose layout reads as 0 or 1 shows an error toast; for any other
		// layout nothing happens. Either way no export runs.
		if(EncryptedFileCodec.readLayoutFromFile(audioPath)==1||EncryptedFileCodec.readLayoutFromFile(audioPath)==0) {
			Toast.makeText(RecordAutioActivity.this, R.string.jie_err2, Toast.LENGTH_SHORT).show();
		}
		}else {
			// With confirm false nothing is saved or exported and the dialog stays open.
			if (confirm) {
			// Invite mode ignores the entered amount and bonus code, using 0 and "0", and saves
			// the config with mode value 2.
			if(isInvite!=false) {
				inviteCode = invitecode;
				bonusCode = "0";
				amount =0;
				// 保存分享配置
				AppUtils.saveSendConfig(RecordAutioActivity.this, inviteCode, (short)
                      1, (short)2, amount, bonusCode,
                      ConfigStore.getString(RecordAutioActivity.this, "invitecode", new String[0]));
				// 执行导出任务
				new ExportTask(RecordAutioActivity.this, audioPath,
						inviteCode, amount, user)
						.execute();
				dialog.dismiss();
			}else {
				// 带数量的分享模式
				inviteCode = invitecode;
				bonusCode = bonuscode;
				amount=Integer.parseInt(amounts);
				// The amount must lie between 1 and 999: 0 or 1000 shows jie_err5 and keeps the
				// dialog open for a new entry.
				if(amount>0&&amount<1000) {
					// 保存分享配置
					AppUtils.saveSendConfig(RecordAutioActivity.this, inviteCode, (short)
							1, (short)3, amount, bonusCode,
							ConfigStore.getString(RecordAutioActivity.this, "invitecode", new String[0]));
					// 执行导出任务
					new ExportTask(RecordAutioActivity.this, audioPath,
							inviteCode, amount, user)
							.execute();
					dialog.dismiss();
				}else {
					Toast.makeText(RecordAutioActivity.this, R.string.jie_err5, Toast.LENGTH_SHORT).show();
				}

			}
			}
		}
		} catch (IOException e) {
		e.printStackTrace();
		}
		}
		}).show();
	}

	@Override
	protected void setupViews() {
		ButterKnife.bind(this);
		// 设置录音输出路径
		String savePath = FileUtils.getSaveDirectory(this, 7,"","");

		// The same recorder instance is configured here before the button and listener callbacks
		// start using it.
		AudioRecorder.getRecorder(this).setOutputPath(savePath);
		AudioRecorder.getRecorder(this).setMaxDuration(60); // 60秒上限

		// 设置录音按钮回调
		recordAudioButton.setOnVoiceButtonCallBack(new RecordAudioButton.VoiceButtonCallback() {

			@Override
			public void onStart() {
				// Cancels any counter left from an earlier press, so two tasks never advance
				// elapsedMillis at once.
				if (timer != null) {
					timer.cancel();
					task.cancel();
					timer = null;
					task = null;
				}
				// Resetting to 0 makes each new press count from zero.
				elapsedMillis = 0;
				times_tv.setText(R.string.times_count);
				timer = new Timer();
				task = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {// UI thread
							@Override
							public void run() {
								// "ss:SS" shows seconds and milliseconds, e.g. after 12 ticks
								// elapsedMillis is 1200 and reads "01:200". The seconds wrap back to
								// 00 once a minute is reached.
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss:SS");
								// Runs only on the UI thread, so elapsedMillis and the label are
								// never touched by the timer thread itself.
								elapsedMillis += 100;
								String str = simpleDateFormat.format(elapsedMillis);
								times_tv.setText(str);
							}
						});
					}
				};
				// Delay 0 and period 100 ms: the first tick runs at once, so the label shows
				// 00:100 right after the press.
				timer.schedule(task, 0, 100);

				// 开始录音
				AudioRecorder.getRecorder(RecordAutioActivity.this).startRecording();
			}

			@Override
			public void onMoveOut() {
				// Sliding off the button pauses rather than stops, so the recording can go on.
				AudioRecorder.getRecorder(RecordAutioActivity.this).pauseRecording();
			}

			@Override
			public void onRelease() {
				// 停止录音
				if (timer != null) {
					timer.cancel();
					task.cancel();
					timer = null;
					task = null;
				}
				// The counter is stopped before the recorder, so the label keeps the last elapsed
				// time.
				AudioRecorder.getRecorder(RecordAutioActivity.this).stopRecording();
			}

			@Override
			public void onCancel() {
				if (timer != null) {
					timer.cancel();
					task.cancel();
					timer = null;
					task = null;
				}
				//取消录音
				AudioRecorder.getRecorder(RecordAutioActivity.this).cancelRecording();
			}
		});

		AudioRecorder.getRecorder(this).setRecordListener(new RecordListener() {
			@Override public void onStart() {}
			@Override
			public void onFinished(Uri recordFileUri, int recordTime) {
				// 录音成功，检查文件
				File file = new File(recordFileUri.getPath());
				if (file.exists()) {

					Toast.makeText(getApplicationContext(), "录制成功", Toast.LENGTH_SHORT).show();

					if (islogin == true) {
						// The dialog is shown first and the flag set after, so the next onResume
						// shows the send dialog for this same path.
						prepareFanDialog(file.getAbsolutePath());
						ConfigStore.putBoolean(RecordAutioActivity.this, "isfan", true);
					} else {
						// Without login, the gesture state read in onResume decides which screen
						// opens; the recording is not shared.
						AppUtils.openGestureOrLogin(RecordAutioActivity.this, checked);
					}
				}
			}



			@Override
			public void onTooShort() {
				Toast.makeText(getApplicationContext(), "录制时间太短", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(int errorCode) {

			}

			@Override
			public void onPause() {

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onVolumeChanged(int db) {
				// The level is passed straight through, so its range sets which icon the fives
				// bucketing picks.
				updateCurrentVolume(db);
			}

			@Override
			public void onReset() {
				// A reset returns the icon to its lowest level.
				mIvRcVolume.setBackgroundResource(R.mipmap.volume_01);
			}

			@Override
			public void onStop() {

			}
		});
	}


	/**
	 * 保存文件路径并弹出发电窗口
	 */
	private void prepareFanDialog(String absolutePath) {
		// The user is fetched before the dialog opens, because both ExportTask branches take it.
		user = DatabaseManager.getInstance().refreshSession().getUserDataDao();
		audioPath= absolutePath;
		showInviteDialog() ;
	}

	@Override
	public int getLayoutId() {
		// The layout must hold the ids that the view binding looks up.
		return R.layout.activity_record_autio;
	}
}
