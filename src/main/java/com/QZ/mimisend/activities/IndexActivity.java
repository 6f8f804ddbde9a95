/*
 * Drives the home screen: it shows header views that depend on login, routes each feature button
 * to its screen, and handles a gallery pick that ends in an export. Login state is read from
 * ConfigStore in onResume and cached in loggedIn and isChecked; every feature handler except the
 * recommend button checks loggedIn and otherwise hands off to AppUtils.openGestureOrLogin. Picking
 * a local photo goes through the popup listener, a gallery intent with request code 100,
 * onActivityResult, the share settings dialog, then ExportTask. The accountId and imagePath set
 * there are reused by onResume when the isfan flag is raised.
 */
package com.QZ.mimisend.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.base.BaseApplication;
import com.QZ.mimisend.bean.UserDataDao;
import com.QZ.mimisend.biz.DatabaseManager;
import com.QZ.mimisend.biz.IndexPopup;
import com.QZ.mimisend.constant.AppConstants;
import com.QZ.mimisend.download.AutoPlayInitTask;
import com.QZ.mimisend.download.ExportTask;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileOpener;
import com.QZ.mimisend.util.FileUtils;
import com.QZ.mimisend.util.InputValidator;
import com.QZ.mimisend.util.UiHelper;
import com.QZ.mimisend.view.AutoPlayViewPager;
import com.QZ.mimisend.view.CircleImageView;
import com.QZ.mimisend.view.DialogUtils;
import com.QZ.mimisend.view.GifView;
import com.QZ.mimisend.view.ShareSettingsDialog;

import java.io.File;

public class IndexActivity extends BaseActivity {
	@BindView(R.id.cri)
	CircleImageView avatarView;

	@BindView(R.id.vipday)
	TextView vipday;

	@BindView(R.id.user_btn)
	Button user_btn;

	@BindView(R.id.img)
	GifView gifView;

	/**
	 * Holds the most recently created popup so that localPhotoListener can dismiss it.
	 */
	IndexPopup popup;

	Uri imageUri;
	String imagePath;

	UserDataDao userDao;
	boolean loggedIn = false;
	boolean isChecked = false;

	@BindView(R.id.auto_viewPager)
	AutoPlayViewPager autoViewpager;

	/**
	 * Set by the share dialog callback and read again in onResume for the send-image dialog.
	 */
	String accountId;
	int amount;
	String accountTag;

	AccountActionHandler adLoader;
	String adId = "10000";
	String channel = "";

	private String photoUrl;

	/**
	 * 选择图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the gallery request started by localPhotoListener uses code 100; results without
		// data are ignored, and only RESULT_OK is handled.
		if (requestCode == 100 && data != null) {
			switch (resultCode) {
				case RESULT_OK:
					imageUri = data.getData();
					imagePath = AppUtils.getPathFromUri(IndexActivity.this, imageUri);
					ShareSettingsDialog dialog = new ShareSettingsDialog(this, R.style.dialog, new ShareSettingsDialog.ShareDialogListener() {

						@Override
						public void onConfirm(Dialog dialog, boolean ok, String hideId, String amount, String accountTag, boolean showId) {
							// When ok is false nothing is done and the dialog stays open.
							if (ok) {
								if (showId) {
									IndexActivity.this.accountId = hideId;
									IndexActivity.this.accountTag = "0";
									IndexActivity.this.amount = 0;
									// With the id shown, the tag is forced to 0 and the amount to
									// 0 before the config is saved; this branch passes 2 where the
									// other branch passes 3.
									AppUtils.saveSendConfig(IndexActivity.this, accountId, (short) 1, (short) (1 + 1), IndexActivity.this.amount, IndexActivity.this.accountTag, ConfigStore.getString(IndexActivity.this, "invitecode", new String[0]));
									new ExportTask(IndexActivity.this, imagePath, accountId, IndexActivity.this.amount, userDao).execute();
									dialog.dismiss();
								} else {
									IndexActivity.this.accountId = hideId;
									IndexActivity.this.accountTag = accountTag;
									IndexActivity.this.amount = Integer.parseInt(amount);
									// Only amounts from 1 to 999 are accepted. For example, an
									// entry of 1000 fails the check, the toast appears, and the
									// dialog stays open for another try.
									if (IndexActivity.this.amount > 0 && IndexActivity.this.amount < 1000) {
										AppUtils.saveSendConfig(IndexActivity.this, accountId, (short) 1, (short) (1 + 2), IndexActivity.this.amount, IndexActivity.this.accountTag, ConfigStore.getString(IndexActivity.this, "invitecode", new String[0]));
										new ExportTask(IndexActivity.this, imagePath, accountId, IndexActivity.this.amount, userDao).execute();
										dialog.dismiss();
									} else {
										Toast.makeText(IndexActivity.this, R.string.jie_err5, Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					});
					dialog.show();
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving the home screen removes the send directory, logs the user out and resets
		// frist_login to 0, so the next login can show the VIP-day dialog again.
		FileUtils.deleteRecursively(new File(BaseApplication.getSendPath()));
		ConfigStore.putBoolean(this, "loginstate", false);
		ConfigStore.putString(this, "frist_login", "0");
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// isfan is a one-shot flag: the send-image dialog is shown with the last picked path and
		// account, then the flag is cleared so the dialog does not reappear on the next resume.
		if (ConfigStore.getBoolean(this, "isfan", new boolean[]{false})) {
			DialogUtils.showSendImageDialog(this, imagePath, accountId);
			ConfigStore.putBoolean(this, "isfan", false);
		}
		// The click handlers below use these cached values, so a change to the stored flags takes
		// effect only on the next resume.
		loggedIn = ConfigStore.getBoolean(this, "loginstate", new boolean[]{false});
		isChecked = ConfigStore.getBoolean(this, "ischeck", new boolean[]{false});
		if (loggedIn) {
			user_btn.setVisibility(View.GONE);
			avatarView.setVisibility(View.VISIBLE);
			vipday.setVisibility(View.VISIBLE);
			// The avatar is read from the user's save directory of type 6 and shown only if the
			// file exists; otherwise the view keeps its current image.
			String avatarPath = FileUtils.getSaveDirectory(this, 6, "", ConfigStore.getString(this, "userid", new String[0])) + "/touxiang.jpg";
			File avatarFile = new File(avatarPath);
			if (avatarFile.exists()) {
				Uri avatarUri = Uri.fromFile(avatarFile);
				avatarView.setImageURI(avatarUri);
			}
			// d is the day count until the stored end time. For example, 5 shows the count with
			// the active VIP drawable, while 0 or less falls through to the next checks.
			int d = AppUtils.daysUntil(ConfigStore.getString(this, "endtime", new String[0]));
			if (d > 0) {
				vipday.setText(d + "天");
				UiHelper.setVipDrawable(this, vipday, true);
			} else if (ConfigStore.getString(this, "isvip", new String[0]).equals("99")) {
				vipday.setText("");
				UiHelper.setVipDrawable(this, vipday, false);
			} else {
				vipday.setText(d + "天");
				UiHelper.setVipDrawable(this, vipday, false);
				// The expiry dialog appears once per login: frist_login goes from 0 to 1 here and
				// back to 0 in onBackPressed.
				if (ConfigStore.getString(this, "frist_login", new String[0]).equals("0")) {
					AppUtils.showVipDayDialog(this);
					ConfigStore.putString(this, "frist_login", "1");
				}
			}

		} else {
			user_btn.setVisibility(View.VISIBLE);
			avatarView.setVisibility(View.GONE);
			vipday.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@OnClick(R.id.user_btn)
	public void onUser_btn() {
		if (loggedIn) {
			startActivity(new Intent(this, UserActivity.class));
		} else {
			AppUtils.openGestureOrLogin(this, isChecked);
		}
	}


	@OnClick(R.id.cri)
	public void oncri() {
		if (loggedIn) {
			startActivity(new Intent(this, UserActivity.class));
		} else {
			AppUtils.openGestureOrLogin(this, isChecked);
		}
	}


	@OnClick(R.id.jiami)
	public void onjiami(View v) {
		if (loggedIn) {
			popup = new IndexPopup(this, getString(R.string.jiami), null);
			popup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			AppUtils.openGestureOrLogin(this, isChecked);
		}
	}


	@OnClick(R.id.lishi_btn)
	public void onlishi_btn() {
		if (loggedIn) {
			startActivity(new Intent(this, HistoryActivity.class));
		} else {
			AppUtils.openGestureOrLogin(this, isChecked);
		}
	}


	@OnClick(R.id.mifa)
	public void onmifa(View v) {
		if (loggedIn) {
			popup = new IndexPopup(this, getString(R.string.mifa_str), localPhotoListener);
			popup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			AppUtils.openGestureOrLogin(this, isChecked);
		}
	}


	@OnClick(R.id.mirecord)
	public void onmirecord() {
		if (loggedIn) {
			Intent intent = new Intent(this, RecordAutioActivity.class);
			startActivity(intent);
		} else {
			AppUtils.openGestureOrLogin(this, isChecked);
		}
	}


	@OnClick(R.id.mitake)
	public void onmitake() {
		if (loggedIn) {
			Intent intent = new Intent(this, CameraActivity.class);
			startActivity(intent);
		} else {
			AppUtils.openGestureOrLogin(this, isChecked);
		}
	}


	@OnClick(R.id.mitext)
	public void onmiwrite() {
		if (loggedIn) {
			Intent intent = new Intent(this, MiTextActivity.class);
			startActivity(intent);
		} else {
			AppUtils.openGestureOrLogin(this, isChecked);
		}
	}

	/**
	 * This is the only feature button that is not gated by login.
	 */
	@OnClick(R.id.tuijian)
	public void ontuijian() {
		startActivity(new Intent(this, FriendsActivity.class));
	}


	@OnClick(R.id.tuomi)
	public void ontuomi() {
		if (loggedIn) {
			Intent intent = new Intent(this, FileAllActivity.class);
			intent.putExtra("type", getString(R.string.tou_str));
			intent.putExtra("mode", getString(R.string.mifa_str));
			startActivity(intent);
		} else {
			AppUtils.openGestureOrLogin(this, isChecked);
		}
	}


	private View.OnClickListener localPhotoListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup is closed before any branch runs, so a click on any other id just
			// dismisses it.
			popup.dismiss();
			switch (v.getId()) {
				case R.id.local_photo:
					if (loggedIn) {
						Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						// Request code 100 must match the check in onActivityResult.
						startActivityForResult(intentFromGallery, 100);
					} else {
						AppUtils.openGestureOrLogin(IndexActivity.this, isChecked);
					}
					break;
			}
		}
	};

	@Override
	protected void initView() {
		ButterKnife.bind(this);
		channel = AppUtils.getDeviceId(this);
		gifView.setMovieResource(R.mipmap.anim);
		new AutoPlayInitTask(this, autoViewpager).execute();
		userDao = DatabaseManager.getInstance().refreshSession().getUserDataDao();
		// File preparation runs on a background thread: it copies assets, makes sure the policy
		// file exists, downloads the stored photo when its URL is non-empty, and creates the type
		// 1 save directory if it is absent.
		new Thread(new Runnable() {
			public void run() {
				FileOpener.copyAssets(IndexActivity.this);
				FileOpener.ensureFile(IndexActivity.this, AppConstants.EXTERNAL_STORAGE_PATH + "/FileAndroid/data/encpolicy.dat");
				photoUrl = ConfigStore.getString(IndexActivity.this, "photoUrl", new String[0]);
				if (!photoUrl.equals("")) {
					FileOpener.downloadPhoto(IndexActivity.this, photoUrl);
				}
				String path = FileUtils.getSaveDirectory(IndexActivity.this, 1, "", "");
				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}
			}
		}).start();
		// The update check and the banner invite start right after the thread is launched, without
		// waiting for it to finish.
		InputValidator.checkForUpdate(this);
		adLoader = new AccountActionHandler(this, getString(R.string.ad_adress));
		adLoader.submitInvite(adId, "BannerAD", channel);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_index;
	}
}
