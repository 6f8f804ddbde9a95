/*
 * Runs one account-related server exchange per instance, with the action string given to the
 * constructor choosing which request sendRequest builds and which handler branch reacts to the
 * reply. Each public submit or update method stores its arguments in shared fields and then calls
 * sendRequest. sendRequest turns those fields into an XML body, encodes it, prefixes a header and,
 * for most actions, shows a loading dialog. A background thread then writes the packet to a
 * socket, parses the reply with UserInfoParser, saves returned values through ConfigStore, and
 * posts the reply code to the handler, which shows toasts, stores local state and finishes the
 * activity. For the sharing action the constructor also sets up WeChat and QQ, whose SDKs the
 * share popup's click listener uses to send a link.
 */
package com.QZ.mimisend.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.IndexActivity;
import com.QZ.mimisend.bean.ResponseBean;
import com.QZ.mimisend.biz.ByteEncoder;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.PacketCodec;
import com.QZ.mimisend.util.UserInfoParser;
import com.QZ.mimisend.util.RequestXmlBuilder;
import com.QZ.mimisend.biz.SharePopupWindow;
import com.QZ.mimisend.view.loadingdialog.view.LoadingDialog;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.commons.lang3.StringEscapeUtils;
import org.kobjects.base64.Base64;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Also receives WeChat SDK callbacks through IWXAPIEventHandler, once handleIntent has been called
 * with this instance in the constructor.
 */
public class AccountActionHandler implements IWXAPIEventHandler{
	private Activity activity;
	/**
	 * Fixed for the object's lifetime; compared against string resources and literals in the
	 * constructor, in sendRequest and in the handler, so at most one request branch and one
	 * success branch ever applies.
	 */
	private String action;
	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI wxApi;
	/**
	 * Shared request parameters that the submit methods fill before calling sendRequest; several
	 * hold values unrelated to their names, e.g. token carries a registration id, a device id or a
	 * phone number depending on the caller.
	 */
	private String username,phoneNum, password,oldPassword,token, smsCode,inviteCode;
	/**
	 * Written by sendRequest or sendRawPacket on the calling thread and read later by the worker
	 * thread they start, so the packet must be fully assigned before the thread is started.
	 */
	private byte[] packet;
	private byte[] requestData;
	private byte[] header;
	private String photo;
	private String sex;
	private String birthday;
	private String email;
	private String imageType;
	private String userId;
	private String address;
	private Button button;
	private String payCode;
	/**
	 * sendTime starts as an empty string so buildPictureXml receives a non-null value even when
	 * submitDataCollection was never called.
	 */
	private String fileType,sendTime="",extra;
	private String numericCode;
	private String remark;
	private String note;
	private String sessionKey;
	private TextView titleView;
	private RelativeLayout layout;
	private ProgressBar progressBar;
	private LoadingDialog loadingDialog;
	/**
	 * Passed to LoadingDialog.setLoading before every request that shows the dialog; it is never
	 * changed, so that call always receives false.
	 */
	private boolean loading=false;
	private SharePopupWindow popup;
	
	/**
	 * Handler(Callback) binds to the looper of the thread that constructs this object, so codes
	 * posted by the worker thread are handled on that thread, where the toasts, ConfigStore writes
	 * and activity.finish() run.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Same exclusion list as in sendRequest: only actions that show the loading dialog
			// have it closed when the reply arrives.
			if (!action.equals(activity
					.getString(R.string.ad_adress))&&!action.equals(activity
							.getString(R.string.ad_tongji))&&
							!action.equals(activity
									.getString(R.string.share_qr))&&!action.equals("支付返回")&&!action.equals(activity
											.getString(R.string.share_count))) {
			loadingDialog.close();
			}
			// msg.what is the server's reply code parsed as an integer, or 404 when building,
			// sending or parsing the request failed.
			switch (msg.what) {
			// A failure only closes the dialog above; no message is shown.
			case 404:
				
				break;
			case 101:
				// Code 101 means success only for the change-password action; for every other
				// action it is reported as a database error.
				if (action.equals(activity
						.getString(R.string.changpwd))) {
					
					Toast.makeText(activity, R.string.change_scuess, Toast.LENGTH_SHORT).show();
					ConfigStore.putString(activity, "password", password);
					activity.finish();
				
				}else {
					Toast.makeText(activity, "数据库异常", Toast.LENGTH_SHORT).show();

				}
				
				
				break;
			case 102:
				if (action.equals(activity
						.getString(R.string.chang_shoushi))) {
					
					activity.finish();
					Toast.makeText(activity, R.string.set_scuess, Toast.LENGTH_SHORT).show();
				
				}else {
					Toast.makeText(activity, "操作失败，登录失败。", Toast.LENGTH_SHORT).show();

				}
				
				
				break;
			case 103:
				Toast.makeText(activity, "超时", Toast.LENGTH_SHORT).show();
				break;
			// 104 is treated as success by every action; each if-block below handles one action,
			// and because action never changes, only one of them runs per reply.
			case 104:
				if (action.equals(activity
						.getString(R.string.ad_adress))) {
					// The worker thread stored adinfo from the reply before posting this message,
					// so the value read here is the fresh one.
					String adinfo=ConfigStore.getString(activity, "adinfo");
					AppUtils.applyAdInfo(activity, adinfo);
					
				} 
				if (action.equals(activity
						.getString(R.string.chang_phone))) {
					ConfigStore.putString(activity, "phoneNum", phoneNum);
					Toast.makeText(activity, activity
							.getString(R.string.change_scuess), Toast.LENGTH_SHORT).show();
					
					activity.finish();
				}
				
				if (action.equals(activity
						.getString(R.string.chang_shoushi))) {
					
					Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
					activity.finish();
				}
				if (action.equals(activity
						.getString(R.string.gesture_login))) {
					
					ConfigStore.putBoolean(activity, "loginstate", true);
					activity.finish();
				}
				
				if (action.equals(activity.getString(R.string.duanxin_regist))) {
					ConfigStore.putString(activity, "phoneNum", phoneNum);
					Toast.makeText(activity, R.string.errcode_success, Toast.LENGTH_SHORT).show();
				}

				if (action.equals(activity.getString(R.string.duanxin_find))) {
					ConfigStore.putString(activity, "phoneNum", phoneNum);
				}
				if (action.equals(activity.getString(R.string.forget_btn))) {
					// The email argument given to submitPhoneForm decides which success text is
					// shown; an empty string selects the plain reset message.
					if (email.equals("")) {
						Toast.makeText(activity, R.string.chongzhi_scuess, Toast.LENGTH_SHORT).show();
						activity.finish();
						
					} else {
						Toast.makeText(activity, R.string.chongzhi_email_scuess, Toast.LENGTH_SHORT).show();
						activity.finish();
						
					}
				}

				if (action.equals(activity.getString(R.string.regist))) {
					
					Toast.makeText(activity, R.string.regist_scuess, Toast.LENGTH_SHORT).show();
					
					ConfigStore.putString(activity, "password", password);
					ConfigStore.putString(activity, "phoneNum", phoneNum);
					ConfigStore.putString(activity, "invitecode", inviteCode);
					ConfigStore.putBoolean(activity, "loginstate", true);
					activity.finish();
				}
				if (action.equals(activity.getString(R.string.changpwd))) {
					
					Toast.makeText(activity, R.string.change_scuess, Toast.LENGTH_SHORT).show();
					
					ConfigStore.putString(activity, "password", password);
					activity.finish();
				}

				if (action.equals(activity.getString(R.string.login))) {
					
					Toast.makeText(activity, R.string.login_scuess, Toast.LENGTH_SHORT).show();
					
					ConfigStore.putString(activity, "password", password);
				    // extra holds the auth argument of submitLogin; when it equals index_str the
				    // index screen is opened before this activity finishes.
				    if (extra.equals(activity.getString(R.string.index_str))) {
				    	 Intent intent = new Intent(activity,IndexActivity.class);
						 activity.startActivity(intent);
					}
					activity.finish();
					// The worker thread has already saved the full profile from the reply for this
					// action; only the login flag is set here.
					ConfigStore.putBoolean(activity, "loginstate", true);
				}

				if (action.equals(activity
						.getString(R.string.user_info))) {

					// Only non-empty values overwrite the stored profile, so a field left blank in
					// the form keeps its saved value.
					if (!username.equals("")) ConfigStore.putString(activity, "username", username);
					if (!email.equals("")) ConfigStore.putString(activity, "email", email);
					if (!sex.equals("")) ConfigStore.putString(activity, "sex", sex);
					if (!birthday.equals("")) ConfigStore.putString(activity, "birthday", birthday);
					Toast.makeText(activity, R.string.change_scuess, Toast.LENGTH_SHORT).show();
					
				}
				
				if (action.equals("支付")) {
				
				// The "支付" action records viptype "3" locally; the matching endtime was saved by
				// the worker thread.
				ConfigStore.putString(activity, "viptype", "3");
					activity.finish();
				
				}
				break;
			case 105:

				Toast.makeText(activity, "用户不存在", Toast.LENGTH_SHORT).show();
				break;
			case 106:
				Toast.makeText(activity, "用户名/手机号已经存在", Toast.LENGTH_SHORT).show();
				break;
			case 107:

				Toast.makeText(activity, "重复登录", Toast.LENGTH_SHORT).show();
				break;
			case 108:
				Toast.makeText(activity, "角色拒绝", Toast.LENGTH_SHORT).show();
				break;
			case 109:

				Toast.makeText(activity, "未登录", Toast.LENGTH_SHORT).show();
				break;
			case 110:
				Toast.makeText(activity, "密码错误", Toast.LENGTH_SHORT).show();
				break;
			case 111:
				Toast.makeText(activity, "未知错误", Toast.LENGTH_SHORT).show();
				break;
			case 112:
				Toast.makeText(activity, "邮箱已存在", Toast.LENGTH_SHORT).show();
				break;

			case 113:
				Toast.makeText(activity, "用户已经登录", Toast.LENGTH_SHORT).show();
				break;
			case 114:
				Toast.makeText(activity, "包头解析错误", Toast.LENGTH_SHORT).show();
				break;
			case 115:
				Toast.makeText(activity, "短信发送失败", Toast.LENGTH_SHORT).show();
				break;

			case 116:
				Toast.makeText(activity, "一个号码一天只能发送10条", Toast.LENGTH_SHORT).show();
				break;
			case 117:
				Toast.makeText(activity, "验证码过时", Toast.LENGTH_SHORT).show();
				break;
			case 118:
				Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
				break;
			case 119:
				Toast.makeText(activity, "已经签到", Toast.LENGTH_SHORT).show();
				break;

			// Any other reply code, including ones the server may add, shows a message only for
			// the "找回密码" action.
			default:
				if (action.equals("找回密码")) {
					Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
			return false;
		}
	});

	/**
	 * Sets up per action: the quiet actions create nothing, the tuijian_str sharing action creates
	 * the WeChat API and the QQ instance, and every other action creates the LoadingDialog that
	 * sendRequest and the handler later use.
	 */
	public AccountActionHandler(Activity activity, String action) {
		this.activity = activity;
		this.action = action;
		if (action.equals(activity
				.getString(R.string.ad_adress))||action.equals(activity
						.getString(R.string.xundao))||action.equals(activity
						.getString(R.string.ad_tongji))||action.equals(activity
								.getString(R.string.share_qr))||action.equals(activity
										.getString(R.string.share_count))||action.equals("支付返回")) {
			// these actions run without a loading dialog
		}else if (action.equals(activity
				.getString(R.string.tuijian_str))){
			// WeChat must be registered before handleIntent, and handleIntent passes the
			// activity's launch intent so onReq or onResp can be called on this object.
			registerWeChat();
			wxApi.handleIntent(activity.getIntent(), this);
			tencent = Tencent.createInstance(qqAppId, activity);
			
		}else {
			loadingDialog = new LoadingDialog(activity);
			
		}
		
		
	}

	/**
	 * Requests sent from WeChat to this app are accepted but ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			// requests coming from WeChat need no handling here
			break;
		}
	}

	/**
	 * Turns the WeChat result code into a string resource id and toasts it; any code other than
	 * success, cancel or auth-denied shows the unknown-error text.
	 */
	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;

			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;

			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;

			break;
		default:
			result = R.string.errcode_unknown;

			break;
		}

		Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Creates the WeChat API with signature checking on and registers the app id; sendReq in the
	 * share listener relies on wxApi, which only the constructor's tuijian_str branch creates.
	 */
	private void registerWeChat() {
		wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
		wxApi.registerApp(WX_APP_ID);
		
	}
	
	
	
	
	/**
	 * Shows a dialog that can't be cancelled by touching outside it; both its submit button and
	 * the back key dismiss it and finish the activity.
	 */
	private  void showRegisterDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				R.style.testDialog);
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_regist,null);
		builder.setView(view);
		final AlertDialog alertDialog = builder.create();
		TextView textView = (TextView) view.findViewById(R.id.submit);
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				activity.finish();
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Checking for a zero repeat count makes a held back key act once; returning false
				// still lets the dialog's default key handling run.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					dialog.dismiss();
					activity.finish();
				}
				return false;
			}
		});
		alertDialog.show();
		
	}
	
	/**
	 * Returns "" for a null path and null when decoding or compressing throws. Encrypted files are
	 * decoded into memory first, and a landscape image is rotated 90 degrees. extractThumbnail
	 * then scales and centre-crops to 600x800, and the JPEG bytes are Base64-encoded. Example: a
	 * 1200x900 photo becomes 900x1200 after rotation and is scaled by 2/3 to exactly 600x800, so
	 * nothing is cropped.
	 */
	private String encodeThumbnail(String filename) {
		if (filename == null)
			return "";
		try {
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			Bitmap bitmap = null;
			if (EncryptedFileCodec.isEncryptedFile(filename)) {
				ByteArrayOutputStream os = EncryptedFileCodec.decodeFileToStream(filename);
				byte[] bytes = os.toByteArray();
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} else {
				bitmap = BitmapFactory.decodeFile(filename);
			}
			// landscape images are turned upright before the thumbnail is made
			if (bitmap.getWidth() > bitmap.getHeight()) {
				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
			}
			bitmap =  ThumbnailUtils.extractThumbnail(bitmap, 600, 800);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bs);
			return new String(Base64.encode(bs.toByteArray()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Prepares the fields that buildUserInfoXml reads: a photo path that exists becomes a Base64
	 * JPEG with imageType "jpg", and a path that does not exist sends both as empty strings.
	 */
	public void updateUserInfo(String username,String sex,String photo,String birthday,String email){
		this.username=username;
		 File file = new File(photo);
		 
		 if (file.exists()) {
			 this.photo=encodeThumbnail(photo);
			 imageType="jpg";
			 
		 }else {
			 this.photo="";
			 imageType="";
		 }
		
		this.email=email;
		this.sex=sex;
		this.birthday=birthday;
		sendRequest();
	}
	

	/**
	 * Fills the fields the forget_btn request uses; email is also read by the handler to choose
	 * the success message.
	 */
	public void submitPhoneForm(String phoneNum, String code,String password,
			String auth,String email) {
		this.phoneNum = phoneNum;
		this.smsCode = code;
		this.email=email;
		this.password=password;
		this.extra=auth;
		sendRequest();
	}

	/**
	 * Keeps the popup in a field because shareClickListener dismisses it after a share is started.
	 */
	public void showSharePopup( View view) {
		popup = new SharePopupWindow(activity, shareClickListener);
		popup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
	}
	
	/**
	 * The registration id travels in token, and the invite code is saved locally by the handler
	 * when registration succeeds.
	 */
	public void submitRegister(  String password, String phoneNum, String code,String inviteCode,String registrationId) {
		
		this.smsCode = code;
		this.password = password;
		this.phoneNum = phoneNum;
		this.token=registrationId;
		this.inviteCode=inviteCode;
		sendRequest();
	}
	
	/**
	 * PNG is lossless, so the quality value 100 has no effect; the bitmap can be recycled right
	 * after compress because the encoded bytes are already in the stream.
	 */
	public static byte[] bitmapToPng(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (recycle) {
			bitmap.recycle();
		}
		byte[] bytes = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
	/**
	 * Builds the packet on the calling thread and does the network exchange on a new thread. If
	 * building throws, 404 is posted and no thread is started; otherwise the handler later
	 * receives the reply code or 404.
	 */
	private void sendRequest() {
		if (!action.equals(activity
				.getString(R.string.ad_adress))&&!action.equals(activity
						.getString(R.string.ad_tongji))&&!action.equals(activity
								.getString(R.string.share_qr))&&
								!action.equals("支付返回")
								&&!action.equals(activity
										.getString(R.string.share_count))) {
			// Dialog calls are skipped for the quiet actions because the constructor never created
			// a LoadingDialog for them.
			loadingDialog.setLoading(loading);
		}

		try {
			
			
			 // Each action below is tested in its own if, and because action is fixed, at most one
			 // branch sets requestData and header for a given call.
			 if (action.equals("支付返回")) {
				 requestData = RequestXmlBuilder.buildBuyResultXml(userId, extra);
					// Body pipeline shared by every branch: the XML bytes are turned into a String
					// with the platform charset, HTML entities are unescaped, and the result is
					// re-encoded, passed through PacketCodec.encodeBody and then
					// ByteEncoder.encode. The header is built afterwards because it takes the
					// length of the final encoded body.
					requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
							.unescapeHtml4(new String(requestData)).getBytes()));
					// Every request uses 1 as the first header value; the second is the per-action
					// type number, which is also what separates requests that share a body format.
					header = PacketCodec.buildHeader(1, (short) 25,
							requestData.length);
			}
			if (action.equals(activity
					.getString(R.string.forget_btn))) {
				requestData = RequestXmlBuilder.buildRetrievePasswordXml(phoneNum,
						smsCode, "2", password, extra,email);
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 4,
						requestData.length);
				// The loading text is set before loadingDialog.show() at the end of the try block,
				// so the dialog opens with the right label.
				loadingDialog.setLoadingText("找回中...");
			
			}
			if (action.equals(activity
					.getString(R.string.regist))) {
				requestData = RequestXmlBuilder.buildRegisterXml(password,phoneNum, smsCode, inviteCode, token);
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 1,
						requestData.length);
				loadingDialog.setLoadingText("注册中...");
				
			}
			if (action.equals(activity
					.getString(R.string.changpwd))) {
				requestData = RequestXmlBuilder.buildChangePasswordXml(username,oldPassword, password);
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 3,
						requestData.length);
				loadingDialog.setLoadingText("修改中...");
			
			}
			if (action.equals(activity
					.getString(R.string.login))) {
				requestData = RequestXmlBuilder.buildEmailLoginXml(username, password, token);
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 2,
						requestData.length);
				loadingDialog.setLoadingText("登录中...");
			}
			
			if (action.equals(activity
					.getString(R.string.user_info))) {
			// The user id comes from ConfigStore rather than a field, so this request needs a
			// prior successful login or registration that stored userid.
			String userid= 	ConfigStore.getString(activity, "userid");
				requestData = RequestXmlBuilder.buildUserInfoXml(username, imageType,photo,sex, birthday, userid,email);
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 5,
						requestData.length);
				loadingDialog.setLoadingText("修改中...");
			}
			
			if (action.equals("支付")) {
				
				requestData = RequestXmlBuilder.buildEmailVipXml(email, payCode);
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 9,
						requestData.length);
				loadingDialog.setLoadingText("支付中...");
		}
			
			if (action.equals(activity
					.getString(R.string.duanxin_regist))) {
				
				requestData = RequestXmlBuilder.buildPhoneTypeXml(phoneNum, "1");
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				// The two SMS actions share type 9 and the phone body builder; only the second
				// argument, "1" for registration and "2" for recovery, tells them apart.
				header = PacketCodec.buildHeader(1, (short) 9,
						requestData.length);
				loadingDialog.setLoadingText("发送中...");
		}
			
			if (action.equals(activity
					.getString(R.string.duanxin_find))) {
				
				requestData = RequestXmlBuilder.buildPhoneTypeXml(phoneNum, "2");
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 9,
						requestData.length);
				loadingDialog.setLoadingText("发送中...");
		}
			
			if (action.equals(activity
					.getString(R.string.chang_shoushi))) {
				
				requestData = RequestXmlBuilder.buildUpdateGesturePasswordXml(userId, password);
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 14,
						requestData.length);
				loadingDialog.setLoadingText("保存中...");
		}
			

			if (action.equals(activity
					.getString(R.string.gesture_login))) {
				
				requestData = RequestXmlBuilder.buildSetGesturePasswordXml(userId, password);
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 15,
						requestData.length);
				loadingDialog.setLoadingText("登录中...");
		}
			
			if (action.equals(activity
					.getString(R.string.chang_phone))) {
				
				requestData = RequestXmlBuilder.buildPhoneCodeXml(userId, phoneNum, smsCode);
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 11,
						requestData.length);
				loadingDialog.setLoadingText("修改中...");
		    }
			
			// No loading text is set here because this action never shows the dialog.
			if (action.equals(activity
					.getString(R.string.ad_adress))) {
			
				
				requestData = RequestXmlBuilder.buildInviteXml(inviteCode, username, token);
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 21,
						requestData.length);
				
		    }
			
			if (action.equals(activity
					.getString(R.string.ad_tongji))) {
				
				requestData = RequestXmlBuilder.buildInviteAdXml(inviteCode, username, token);
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 20,
						requestData.length);
				
		    }
			
			if (action.equals(activity
					.getString(R.string.data_collection))) {
					
			// For this request username carries the file name and token the device id, as set by
			// submitDataCollection.
			requestData = RequestXmlBuilder.buildPictureXml(userId, fileType, username, sendTime, token);
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 19,
						requestData.length);
				loadingDialog.setLoadingText("获取中...");
		    }
			if (action.equals(activity
					.getString(R.string.share_qr))) {
			
				requestData = RequestXmlBuilder.buildTypeXml(userId, extra);
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 22,
						requestData.length);
				
		    }
			if (action.equals(activity
					.getString(R.string.share_count))) {
			
				requestData = RequestXmlBuilder.buildUserXml(userId);
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 23,
						requestData.length);
				
		    }
			if (action.equals(activity
					.getString(R.string.quer))) {
				
				// smsCode carries the page value set by submitQuery.
				requestData = RequestXmlBuilder.buildPageXml(userId, smsCode);
				requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
						.unescapeHtml4(new String(requestData)).getBytes()));
				header = PacketCodec.buildHeader(1, (short) 24,
						requestData.length);
				loadingDialog.setLoadingText("获取中...");
		    }
			if (!action.equals(activity
					.getString(R.string.ad_adress))&&!action.equals(activity
							.getString(R.string.ad_tongji))&&!action.equals(activity
									.getString(R.string.share_qr))&&
									!action.equals("支付返回")
									&&!action.equals(activity
											.getString(R.string.share_count))) {
					loadingDialog.show();
			}
			// Stored in the packet field so the worker thread started below sends exactly these
			// bytes.
			packet = PacketCodec.joinPacket(header, requestData);

		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(404);
			return;
		}
		// The socket work runs off the calling thread because Android forbids network I/O on the
		// main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					 final Socket socket = new Socket("server.example", 9009);
					OutputStream os = socket.getOutputStream();
					DataOutputStream dos = new DataOutputStream(os);
					dos.write(packet);
					// Half-closing the output tells the server the request is complete while the
					// input side stays open for the reply.
					socket.shutdownOutput();
					InputStream is = socket.getInputStream();
					DataInputStream dis = new DataInputStream(is);
					ResponseBean bean = new ResponseBean();
					try {
						// If parsing throws, bean stays the fresh ResponseBean created above and
						// its code alone decides the message posted below; the field saves that
						// follow are skipped.
						bean = UserInfoParser.parse(dis);
						if (action.equals(activity
								.getString(R.string.login))||action.equals(activity
								.getString(R.string.gesture_login))) {
							// On success the whole returned profile is cached in ConfigStore from
							// this worker thread, before the 104 message reaches the handler.
							if (bean.getCode().equals("104")) {
								ConfigStore.putString(activity, "username", bean.getUsername());
								ConfigStore.putString(activity, "email", bean.getEmail());
								ConfigStore.putString(activity, "sex", bean.getSex());
								ConfigStore.putString(activity, "phoneNum", bean.getPhoneNum());
								ConfigStore.putString(activity, "birthday", bean.getBirthday());
								// An empty photo URL, or one equal to the fixed base address,
								// means no personal photo, and the previously stored photoUrl is
								// left as it is.
								if (bean.getPhotoUrl().equals("")||bean.getPhotoUrl().equals("http://www.site.example/")) {
									// no own photo set
								}else {
									ConfigStore.putString(activity, "photoUrl", bean.getPhotoUrl());
									
								}
								ConfigStore.putString(activity, "isvip", bean.getIsVip());
								ConfigStore.putString(activity, "viptype", bean.getVipType());
								// An isvip value of "99" clears the stored end time; any other
								// value stores the end time from the reply.
								if (bean.getIsVip().equals("99")) {
						   ConfigStore.putString(activity, "endtime", "");

								}else {
									ConfigStore.putString(activity, "endtime", bean.getEndTime());
								}
								
								ConfigStore.putString(activity, "userid", bean.getUserId());
								ConfigStore.putString(activity, "signdates", bean.getSignDates());
								ConfigStore.putString(activity, "signdays", bean.getSignDays());
								ConfigStore.putString(activity, "integral", bean.getIntegral());
								ConfigStore.putString(activity, "filekey", bean.getFileKey());
								// Only a five-character invite code is kept; e.g. "A1B2C" is
								// stored as is, while an empty or longer value stores "10000".
								if (bean.getInviteCode().length()==5) {
									ConfigStore.putString(activity, "invitecode", bean.getInviteCode());
									
								}else {
									ConfigStore.putString(activity, "invitecode", "10000");
								}
								
							}

						}
						if (action.equals(activity
								.getString(R.string.ad_adress))) {
							ConfigStore.putString(activity, "adinfo", bean.getAdInfo());
						}
						if (action.equals(activity
								.getString(R.string.quer))) {
						ConfigStore.putString(activity, "registerlog", bean.getRegisterLog());
					}
						
						if (action.equals(activity
								.getString(R.string.share_qr))) {
							// An empty share end time leaves the stored endtime and days
							// untouched.
							if (bean.getShareEndTime().equals("")) {
								// nothing granted by the share
							}else {
								ConfigStore.putString(activity, "endtime", bean.getShareEndTime());
								ConfigStore.putString(activity, "days", bean.getDays());
								
							}
							
					}
						if (action.equals(activity
								.getString(R.string.share_count))) {
							ConfigStore.putString(activity, "friendsnum", bean.getFriendsNum());
							ConfigStore.putString(activity, "criclenum", bean.getCircleNum());
							ConfigStore.putString(activity, "registnum", bean.getRegistNum());
					}
						if (action.equals(activity
								.getString(R.string.regist))) {
							if (bean.getCode().equals("104")) {
								ConfigStore.putString(activity, "userid", bean.getUserId());
								
							}
						
									}
						if (action.equals("支付")) {
							if (bean.getCode().equals("104")) {
								ConfigStore.putString(activity, "endtime", bean.getEndTime());
							}
								}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					dis.close();
					is.close();
					dos.close();
					os.close();
					// The reply code string is parsed to an int and becomes msg.what; a reply with
					// no code is reported as 404.
					if (bean.getCode()!=null) {
						handler.sendEmptyMessage(Integer.parseInt(bean.getCode()));
					}else {
						handler.sendEmptyMessage(404);

					}
				} catch (UnknownHostException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(404);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(404);
				}
			}
		}).start();
	}
	
	

	
	

	/**
	 * The user id is kept in username because buildChangePasswordXml takes it as its first
	 * argument.
	 */
	public void submitPasswordChange( String userId, String newPassword, String oldPassword) {
		this.username = userId;
		this.password = newPassword;
		this.oldPassword = oldPassword;
		sendRequest();
	}

	/**
	 * The registration id goes into token for the login XML, and auth into extra, which the
	 * handler checks to decide whether to open the index screen.
	 */
	public void submitLogin(String name, String password, String registrationId,String auth) {
		this.username = name;
		this.password = password;
		this.token = registrationId;
		this.extra=auth;
		sendRequest();
	}
	/**
	 * Produces a transaction tag for WeChat from the type plus the current millisecond count, e.g.
	 * "webpage" followed by that count; a null type gives just the digits.
	 */
	private String buildUniqueId(String type){
		if (type == null){
			return String.valueOf(System.currentTimeMillis());
		}else{
			return type + System.currentTimeMillis();
		}
	}
	
	/**
	 * Sends a device-information packet with header type 13 on its own thread, with no loading
	 * dialog and no handler message; the reply is parsed and discarded, and failures are only
	 * logged.
	 */
	private void sendRawPacket(String deviceId, String version, String channel) {
		try {
			requestData = RequestXmlBuilder.buildDeviceInfoXml(deviceId, version, channel);
			requestData = ByteEncoder.encode(PacketCodec.encodeBody(StringEscapeUtils
					.unescapeHtml4(new String(requestData)).getBytes()));
			header = PacketCodec.buildHeader(1, (short) 13,
					requestData.length);
			packet = PacketCodec.joinPacket(header, requestData);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					final Socket socket = new Socket("server.example", 9009);
					OutputStream os = socket.getOutputStream();
					DataOutputStream dos = new DataOutputStream(os);
					dos.write(packet);
					socket.shutdownOutput();
					InputStream is = socket.getInputStream();
					DataInputStream dis = new DataInputStream(is);
					try {
						UserInfoParser.parse(dis);
					} catch (XmlPullParserException xppe) {
						xppe.printStackTrace();
					}
					socket.close();
					dis.close();
					is.close();
					dos.close();
					os.close();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Only created in the constructor for the tuijian_str action; the QQ branch of the share
	 * listener calls shareToQQ on it.
	 */
	Tencent  tencent;
	String qqAppId = "YOUR_QQ_APP_ID";
	
	private String pendingText=null;
	/**
	 * Each click reads the link, title, subtitle and icon path freshly from ConfigStore, so values
	 * saved elsewhere after the popup opened are still used.
	 */
	android.view.View.OnClickListener shareClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			String  filelink = ConfigStore.getString(activity, "filelink");
			String title = ConfigStore.getString(activity, "title");
			String title_str = ConfigStore.getString(activity, "title_str");

			String iconsPath = ConfigStore.getString(activity, "icons_path");
			switch (v.getId()) {

			case R.id.btn_weixin:

		  
				// The WeChat share needs the app installed and wxApi registered; the title and
				// description are set only for the tuijian_str action, and the icon, if it
				// decodes, becomes the PNG thumbnail.
				if (AppUtils.isWeChatInstalled(activity)) {
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = filelink;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					if (action.equals(activity
							.getString(R.string.tuijian_str))) {
						msg.title = title;
						msg.description = title_str;
					}

					Bitmap bitmap = BitmapFactory
							.decodeFile(iconsPath);
					if (bitmap != null) {
						msg.thumbData = bitmapToPng(bitmap, true);
					}

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildUniqueId("webpage");
					req.message = msg;
					// WXSceneSession sends the link to a single chat rather than a public feed.
					req.scene = SendMessageToWX.Req.WXSceneSession;
					wxApi.sendReq(req);
				}

				popup.dismiss();
				break;
			case R.id.btn_qq:

				// getQqAppName returning null means no QQ client was found. Otherwise the full
				// client is shared to through the Tencent SDK, and the lite client through a
				// plain-text send intent aimed at its jump activity.
				if (AppUtils.getQqAppName(activity) == null) {

					Toast.makeText(activity, "请安装QQ应用", Toast.LENGTH_SHORT).show();
				} else {
					if (AppUtils.getQqAppName(activity)
							.equals("QQ")) {
						final Bundle params;

						params = new Bundle();

						if (action.equals(activity
								.getString(R.string.tuijian_str))) {

							params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
							params.putString(QQShare.SHARE_TO_QQ_SUMMARY,
									title_str);
						}
						params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
								filelink);
						params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
								iconsPath);
						params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "应用");
						// requestType and flag are fields so that qqListener can compare the same
						// share type when a share is cancelled.
						params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, requestType);
						params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, flag);

						tencent.shareToQQ(activity, params,
								qqListener);

					}

					if (AppUtils.getQqAppName(activity)
							.equals("QQ轻聊版")) {

						Intent intent=  new Intent();
						intent.setAction(Intent.ACTION_SEND);
						intent.putExtra(Intent.EXTRA_TEXT, filelink);

						intent.setType("text/plain");
						intent.setClassName("com.tencent.qqlite",
								"com.tencent.mobileqq.activity.JumpActivity");
						activity.startActivity(Intent.createChooser(intent, ""));
					}
				}
				popup.dismiss();
				
				break;
			default:
				break;
			}
			
		
			
		}
	};
	private int requestType=1;
	private int flag= 0;
	

	/**
	 * Receives the result of shareToQQ and toasts it; a cancel is reported only when the share
	 * type is not an image share.
	 */
	IUiListener qqListener = new IUiListener() {

		@Override
		public void onCancel() {
			if (requestType != QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
				Toast.makeText(activity, "onCancel: ",
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onComplete(Object result) {
			Toast.makeText(activity,
					"onComplete: " + result.toString(), Toast.LENGTH_SHORT)
					.show();

		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(activity,
					"onError: " + e.errorMessage, Toast.LENGTH_SHORT).show();

		}
		
	
	};

	/**
	 * Reads userid from ConfigStore and fills the phone, code, password and email fields before
	 * sending.
	 */
	public void submitSmsCode(String password,String phoneNum,String smsCode,String email) {
		userId=ConfigStore.getString(activity, "userid");
		this.password = password;
		this.phoneNum = phoneNum;
		this.smsCode = smsCode;
		this.email=email;
		sendRequest();
	}

	/**
	 * Sets the user id and name used by the request and sends it.
	 */
	public void submitUserAccount(String userId,String username) {
		this.userId = userId;
		this.username=username;
		sendRequest();
	}

	/**
	 * Loads username, photoUrl and userid from ConfigStore into the request fields before sending,
	 * so the request reflects the last saved profile.
	 */
	public void startRequestWithCode(int code) {
		this.numericCode = code + "";
		username=ConfigStore.getString(activity, "username");
		photo=ConfigStore.getString(activity, "photoUrl");
		userId=ConfigStore.getString(activity, "userid");
		sendRequest();
	}

	public void submitSessionKey(String key) {
		sessionKey = key;
		sendRequest();
	}

	/**
	 * Fills userId and password, which the gesture-password branches pass to their XML builders.
	 */
	public void submitUserPair(String id, String npwd) {
		this.userId = id;
		this.password = npwd;
		sendRequest();
	}

	/**
	 * Uses only the stored user id, as the share_count request needs.
	 */
	public void submitWithUserId() {
		userId=ConfigStore.getString(activity, "userid");
		sendRequest();
	}

	/**
	 * The phone number travels in token, which the invite branches pass as the third argument of
	 * their XML builders.
	 */
	public void submitInviteCode(String code, String username, String phone) {
		this.inviteCode = code;
		this.username = username;
		this.token = phone;
		sendRequest();
	}

	/**
	 * target becomes userId and auth becomes extra, the pair read by the "支付返回" and share_qr
	 * branches.
	 */
	public void submitWithTarget(String target,String auth) {
	    this.userId =target;
		this.extra = auth;
		sendRequest();
	}

	/**
	 * Fills the fields the chang_phone branch reads: the stored user id, the new phone number and
	 * its verification code.
	 */
	public void submitPhoneVerify(String phone, String verify) {
		userId=ConfigStore.getString(activity, "userid");
		this.phoneNum = phone;
		this.smsCode = verify;
		sendRequest();
	}

	/**
	 * The share_qr branch sends the stored user id together with this extra value.
	 */
	public void submitWithExtra(String extra) {
		userId=ConfigStore.getString(activity, "userid");
		this.extra = extra;
		sendRequest();
	}
	
	/**
	 * Fills the same fields as submitInviteCode: the code, the user name, and the phone number in
	 * token.
	 */
	public void submitInvite(String code, String username, String phone) {
		this.inviteCode = code;
		this.username = username;
		this.token = phone;
		sendRequest();
	}

	/**
	 * Reloads userid from ConfigStore before sending, for requests keyed only by the user id.
	 */
	public void refreshUserId() {
		userId=ConfigStore.getString(activity, "userid");
		sendRequest();
	}

	/**
	 * File name and device id are kept in username and token, which the data_collection branch
	 * passes to buildPictureXml.
	 */
	public void submitDataCollection(String userId, String fileType, String fileName,String sendTime,String deviceId) {
		this.userId =userId;
		this.fileType = fileType;
		this.username = fileName;
		this.sendTime=sendTime;
		this.token=deviceId;
		sendRequest();
	}

	/**
	 * The page value is stored in smsCode because buildPageXml reads it from there.
	 */
	public void submitQuery(String page) {
		userId=ConfigStore.getString(activity, "userid");
		smsCode=page;
		sendRequest();
	}

	/**
	 * The SMS-code requests need only phoneNum, so this single field is enough before sending.
	 */
	public void setPhoneNumber(String phone) {
		this.phoneNum = phone;
		sendRequest();
	}

	/**
	 * dateOfBirth is stored in address and thumbnail in token; callers must pass values in this
	 * order.
	 */
	public void submitUserProfile(String dateOfBirth, String realName,
			String sex, String thumbnail) {
		this.address = dateOfBirth;
		this.username = realName;
		this.sex = sex;
		this.token = thumbnail;
		sendRequest();
	}

	/**
	 * Sends the device packet through sendRawPacket, which works for any action because it touches
	 * neither the loading dialog nor the handler.
	 */
	public void sendPacket(String deviceId, String version, String channel) {
		sendRawPacket(deviceId, version, channel);
	}

	/**
	 * Same field use as submitUserPair: userId and password feed the gesture-password requests.
	 */
	public void submitUserCredentials(String id,  String pwd) {
		this.userId = id;
		this.password = pwd;
		sendRequest();
	}

}
