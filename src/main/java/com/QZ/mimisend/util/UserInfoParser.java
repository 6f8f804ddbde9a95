/*
 * Turns a login or user-info reply into a ResponseBean. The body is buffered whole and its 14-byte
 * header dropped. The rest goes through ByteEncoder.decode and PacketCodec.unpack, keeping the raw
 * bytes on failure, then HTML entities are unescaped and the result is pull-parsed as XML. A
 * ResponseBean is created at the <root> start tag, and each recognised child tag's text is copied
 * as a string into the matching setter; everything else is skipped. The result is null when no
 * <root> tag appears.
 */
package com.QZ.mimisend.util;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import com.QZ.mimisend.bean.ResponseBean;
import com.QZ.mimisend.biz.ByteEncoder;

import org.apache.commons.lang3.StringEscapeUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析消息中心服务返回的登录解析
 *
 */
public class UserInfoParser {
	//输入参数为返回的数据流，返回解析出的结果对象
	public static ResponseBean parse(InputStream is) throws XmlPullParserException, IOException {
		// Remains null until <root> is met. Every setter below calls through it, so recognised
		// tags must follow that root tag.
		ResponseBean responseBean  = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		// The whole body is buffered. A reply shorter than its 14-byte header is a failed one.
		byte[] bytes = readAll(is);
		// Without this check, copyOfRange below would throw an unchecked exception instead of this
		// IOException.
		if (bytes.length < 14) {
			throw new IOException("reply of " + bytes.length + " bytes");
		}

		//去掉前14个字节后解码，解码失败时使用去掉前14个字节的原始数据
		byte[] copyBytes = Arrays.copyOfRange(bytes, 14, bytes.length);
		try {
			// Decode runs first and unpack works on its result. Any exception in either step,
			// checked or not, is caught.
			copyBytes = PacketCodec.unpack(ByteEncoder.decode(copyBytes));
		} catch (Exception e) {
			e.printStackTrace();
		}
		//解码
		String htmlEncode = new String(copyBytes);
		// Entities such as &lt; turn into literal characters, so escaped markup becomes real tags
		// for the parser.
		String htmlDecode = StringEscapeUtils.unescapeHtml4(htmlEncode);
		// The string is re-encoded with the platform charset, UTF-8 on Android, which matches the
		// encoding given to setInput.
		bytes = htmlDecode.getBytes();
		// Only the length is logged, not the content.
		Log.i("返回的xml数据","length=" + bytes.length);

		parser.setInput(new ByteArrayInputStream(bytes), "UTF-8");
		// The first event is START_DOCUMENT, so the first tag is only reached through next() at
		// the bottom of the loop.
		int eventType = parser.getEventType(); // 产生第一个事件
		while(eventType!=XmlPullParser.END_DOCUMENT){ //只要不是文档结束事件
			switch(eventType){
				case XmlPullParser.START_TAG: //如果是一个元素开始事件
					// A second <root> would replace the bean and drop the fields already read.
					if("root".equals(parser.getName())){
						// 如果开始读取xml的根目录
						responseBean = new ResponseBean();
					}else if("userID".equals(parser.getName())){
						// nextText returns the element's text and leaves the parser on its end
						// tag, which next() at the bottom of the loop then steps over.
						String userID = parser.nextText();
						responseBean.setUserID(userID);
					}else if("safeStatus".equals(parser.getName())){
						String safeStatus =parser.nextText();
						responseBean.setSafeStatus(safeStatus);
					}else if("email".equals(parser.getName())){
						String email = parser.nextText();
						responseBean.setEmail(email);
					}
					else if("password".equals(parser.getName())){
						String password = parser.nextText();
						responseBean.setPassword(password);
					}
					else if("username".equals(parser.getName())){
						String username = parser.nextText();
						responseBean.setUsername(username);
					}
					else if("gender".equals(parser.getName())){
						// 如果是性别
						String gender = parser.nextText();
						responseBean.setGender(gender);
					}
					else if("phoneNum".equals(parser.getName())){
						String phoneNum = parser.nextText();
						responseBean.setPhoneNum(phoneNum);
					}
					else if("birthday".equals(parser.getName())){
						String birthday = parser.nextText();
						responseBean.setBirthday(birthday);
					}
					else if("avatarURL".equals(parser.getName())){
						String avatarURL = parser.nextText();
						responseBean.setAvatarURL(avatarURL);
					}
					else if("avatar".equals(parser.getName())){
						String avatar = parser.nextText();
						responseBean.setAvatar(avatar);

					}
					else if("photoDataLen".equals(parser.getName())){
						// All values, numeric ones such as photoDataLen or signDays included, are
						// kept as text, and parsing them is left to the bean's users.
						String photoDataLen = parser.nextText();
						responseBean.setPhotoDataLen(photoDataLen);

					}
					else if("extension".equals(parser.getName())){
						String extension = parser.nextText();
						responseBean.setExtension(extension);

					}
					else if("validTime".equals(parser.getName())){
						String validTime = parser.nextText();
						responseBean.setValidTime(validTime);
					}
					else if("photoURL".equals(parser.getName())){
						String photoURL = parser.nextText();
						responseBean.setPhotoURL(photoURL);
					}
					else if("randomCode".equals(parser.getName())){
						String randomCode = parser.nextText();
						responseBean.setRandomCode(randomCode);
					}
					else if("serialType".equals(parser.getName())){
						String serialType = parser.nextText();
						responseBean.setSerialType(serialType);
					}
					else if("VipTime".equals(parser.getName())){
						// Tag names are matched case-sensitively, so "VipTime", "VipType" and
						// "vipEndTime" must arrive exactly as spelled here.
						String VipTime = parser.nextText();
						responseBean.setVipTime(VipTime);
					}
					else if("isVip".equals(parser.getName())){
						String isVip = parser.nextText();
						// A tag that appears twice overwrites the earlier value, as with every
						// field here.
						responseBean.setIsVip(isVip);
					}
					else if("VipType".equals(parser.getName())){
						String VipType = parser.nextText();
						responseBean.setVipType(VipType);
					}
					else if("EndTime".equals(parser.getName())){
						String EndTime = parser.nextText();
						responseBean.setEndTime(EndTime);
					}
					else if("timer".equals(parser.getName())){
						String timer = parser.nextText();
						responseBean.setTimer(timer);
					}
					else if("fileKey".equals(parser.getName())){
						String fileKey = parser.nextText();
						responseBean.setFileKey(fileKey);
					}
					else if("signDates".equals(parser.getName())){
						String signDates = parser.nextText();
						responseBean.setSignDates(signDates);
					}
					else if("signDays".equals(parser.getName())){
						String signDays = parser.nextText();
						responseBean.setSignDays(signDays);
					}
					else if("integral".equals(parser.getName())){
						String integral = parser.nextText();
						responseBean.setIntegral(integral);
					}else if("position".equals(parser.getName())){
						String position = parser.nextText();
						responseBean.setPosition(position);
					}
					else if("rank".equals(parser.getName())){
						String rank = parser.nextText();
						responseBean.setRank(rank);
					}else if("userRank".equals(parser.getName())){
						String userRank = parser.nextText();
						responseBean.setUserRank(userRank);
					}else if("userScore".equals(parser.getName())){
						String userScore = parser.nextText();
						responseBean.setUserScore(userScore);
					}else if("adInfo".equals(parser.getName())){
						String adInfo = parser.nextText();
						responseBean.setAdInfo(adInfo);
					}else if("invite_code".equals(parser.getName())){
						String invite_code = parser.nextText();
						responseBean.setInviteCode(invite_code);
					}else if("vipEndTime".equals(parser.getName())){
						String vipEndTime = parser.nextText();
						responseBean.setVipEndTime(vipEndTime);
					}else if("days".equals(parser.getName())){
						String days = parser.nextText();
						responseBean.setDays(days);
					}
					else if("shareFriendNum".equals(parser.getName())){
						String shareFriendNum = parser.nextText();
						responseBean.setShareFriendNum(shareFriendNum);
					}
					else if("shareCircleNum".equals(parser.getName())){
						String shareCircleNum = parser.nextText();
						responseBean.setShareCircleNum(shareCircleNum);
					}
					else if("shareRegisterNum".equals(parser.getName())){
						String shareRegisterNum = parser.nextText();
						responseBean.setShareRegisterNum(shareRegisterNum);
					}
					else if("registerLog".equals(parser.getName())){
						String registerLog = parser.nextText();
						responseBean.setRegisterLog(registerLog);
					}
					else if("ErrorCode".equals(parser.getName())){
						// "ErrorCode" is matched with a capital E and is set alongside any user
						// fields already read.
						String errorCode = parser.nextText();
						responseBean.setErrorCode(errorCode);

					}
					// Text, end tags and other events fall through untouched; only START_TAG is
					// examined.
					break;
			}
			eventType =parser.next();
		}
		// Null here means the reply held no <root> element.
		return responseBean;
	}

	/**
	 * Reads 4096-byte chunks until read returns -1. The stream is left open for the caller to
	 * close.
	 */
	public static byte[] readAll(InputStream inputStream) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n = 0;
		while (-1 != (n = inputStream.read(buffer))) {
			output.write(buffer, 0, n);
		}
		return output.toByteArray();
	}

}
