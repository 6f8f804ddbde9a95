/*
 * Builds small XML request bodies and returns each one as a UTF-8 byte array, with one static
 * method per kind of request. Every method runs the same fixed sequence: a fresh in-memory stream
 * and Android XmlSerializer, an XML declaration, a single root element, one child element per
 * value in a set order, and a serialType child holding a constant string, after which the document
 * is ended and the buffered bytes are returned. No field or other state is shared, so each call
 * stands alone and the methods may be called in any order. Five builders write serialType "1" and
 * the other nineteen write "8".
 */
package com.QZ.mimisend.util;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Holds only static builders and no fields, so it is never instantiated and no state carries over
 * between calls.
 */
public class RequestXmlBuilder {
	
	/**
	 * 验证码重置密码时XMl
	 * @param phoneNum
	 * @param code
	 * @param type
	 * @param password
	 * @param retrieveType
	 * @param email
	 */
	public static byte[] buildRetrievePasswordXml(String phoneNum, String code,
			String type, String password, String retrieveType, String email) throws Exception {
		// Collects the serializer output in memory so the finished document can be returned as
		// bytes; setOutput must be given this stream before any other serializer call. The result
		// is root with phoneNum, code, type, password, retrieveType, email and serialType "8", in
		// that order, and each argument becomes the text of its element.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		// Serializer methods declare IOException and can also throw unchecked
		// IllegalArgumentException or IllegalStateException when tags are misordered, so a broken
		// tag sequence fails at call time rather than producing bad bytes.
		xmlSerializer.setOutput(bos, "UTF-8");
		// The encoding named here only goes into the declaration; the bytes themselves are encoded
		// by the setOutput setting, so the two must stay equal. A null standalone argument leaves
		// that attribute out of the declaration.
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "phoneNum");
		// text() escapes markup characters such as < and &, so an argument containing them stays
		// inside its element instead of changing the document structure.
		xmlSerializer.text(phoneNum);
		xmlSerializer.endTag(null, "phoneNum");
		
		xmlSerializer.startTag(null, "code");
		xmlSerializer.text(code);
		xmlSerializer.endTag(null, "code");
		
		xmlSerializer.startTag(null, "type");
		xmlSerializer.text(type);
		xmlSerializer.endTag(null, "type");
		
		xmlSerializer.startTag(null, "password");
		xmlSerializer.text(password);
		xmlSerializer.endTag(null, "password");
		
		xmlSerializer.startTag(null, "retrieveType");
		xmlSerializer.text(retrieveType);
		xmlSerializer.endTag(null, "retrieveType");
		
		xmlSerializer.startTag(null, "email");
		xmlSerializer.text(email);
		xmlSerializer.endTag(null, "email");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		// Each endTag must name the most recently opened element; closing root before a child, or
		// with another name, makes the serializer throw.
		xmlSerializer.endTag(null, "root");
		// endDocument closes any still-open tags and flushes the serializer's internal writer into
		// bos; reading the bytes before this call could return a truncated document.
		xmlSerializer.endDocument();
		// Taken only after endDocument so it holds the complete document; ByteArrayOutputStream
		// returns a newly allocated array, which the caller owns.
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}
	
	/**
	 * 注册
	 * @param password
	 * @param phoneNum
	 * @param code
	 * @param inviter
	 * @param deviceID
	 */
	public static  byte[] buildRegisterXml(String password, String phoneNum,
			String code,String inviter,String deviceID) throws Exception {
		// Writes root with password, phoneNum, email, inviter, code, deviceID and serialType "8".
		// The element order differs from the parameter order: code is the third argument but the
		// fifth element, so reordering parameters at a call site does not change the output
		// layout.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "password");
		xmlSerializer.text(password);
		xmlSerializer.endTag(null, "password");
		
		xmlSerializer.startTag(null, "phoneNum");
		xmlSerializer.text(phoneNum);
		xmlSerializer.endTag(null, "phoneNum");
		
		xmlSerializer.startTag(null, "email");
		// email is always written as an element with no content; this builder has no email
		// parameter, so the element is present in every registration body regardless of input.
		xmlSerializer.text("");
		xmlSerializer.endTag(null, "email");
		
		xmlSerializer.startTag(null, "inviter");
		xmlSerializer.text(inviter);
		xmlSerializer.endTag(null, "inviter");
		
		xmlSerializer.startTag(null, "code");
		xmlSerializer.text(code);
		xmlSerializer.endTag(null, "code");
		
		xmlSerializer.startTag(null, "deviceID");
		xmlSerializer.text(deviceID);
		xmlSerializer.endTag(null, "deviceID");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;

	}

	
	/**
	 * 设置手势密码
	 * @param userID
	 * @param newGesturePassword
	 */
	public static byte[] buildSetGesturePasswordXml(String userID,
			String newGesturePassword) throws IOException {
		// Writes root with userID, GesturePassword and serialType "8". The password tag starts
		// with a capital G here, while buildUpdateGesturePasswordXml uses newGesturePassword, so
		// the two builders are not interchangeable.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "userID");
		xmlSerializer.text(userID);
		xmlSerializer.endTag(null, "userID");
		
		xmlSerializer.startTag(null, "GesturePassword");
		xmlSerializer.text(newGesturePassword);
		xmlSerializer.endTag(null, "GesturePassword");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 修改密码
	 * @param userID
	 * @param oldPassword
	 * @param newPassword
	 */
	public static byte[]  buildChangePasswordXml(String userID, String oldPassword,
			String newPassword) throws Exception {
		// Writes root with userID, oldPassword, newPassword and serialType "8"; both password
		// values are written as given, with only XML escaping applied.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "userID");
		xmlSerializer.text(userID);
		xmlSerializer.endTag(null, "userID");
		
		xmlSerializer.startTag(null, "oldPassword");
		xmlSerializer.text(oldPassword);
		xmlSerializer.endTag(null, "oldPassword");
		
		xmlSerializer.startTag(null, "newPassword");
		xmlSerializer.text(newPassword);
		xmlSerializer.endTag(null, "newPassword");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 接口用途: 反馈意见
	 * @param userID
	 * @param advice
	 * @param contactInfo 联系方式
	 */
	public static byte[] buildFeedbackXml(String userID,
			String advice,String contactInfo) throws IOException {
		// Writes root with userID, advice, contactInfo and serialType "1". It is one of the five
		// builders that send "1" rather than "8", so copying another builder's body into this one
		// would change that value.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
	
		xmlSerializer.startTag(null, "userID");
		xmlSerializer.text(userID);
		xmlSerializer.endTag(null, "userID");
		
		xmlSerializer.startTag(null, "advice");
		xmlSerializer.text(advice);
		xmlSerializer.endTag(null, "advice");
		
		xmlSerializer.startTag(null, "contactInfo");
		xmlSerializer.text(contactInfo);
		xmlSerializer.endTag(null, "contactInfo");
		
		xmlSerializer.startTag(null, "serialType");
		// The constant is fixed per builder and is not taken from any argument.
		xmlSerializer.text("1");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 登录XMl
	 * @param email
	 * @param password
	 * @param deviceID
	 */
	public static byte[] buildEmailLoginXml(String email, String password,
			String deviceID) throws Exception {
		// Writes root with email, password, randomCode, deviceID and serialType "8". randomCode is
		// always the constant "1", not a generated value, so two calls with the same arguments
		// yield identical bytes.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
	
		xmlSerializer.startTag(null, "email");
		xmlSerializer.text(email);
		xmlSerializer.endTag(null, "email");
		
		xmlSerializer.startTag(null, "password");
		xmlSerializer.text(password);
		xmlSerializer.endTag(null, "password");
		
		xmlSerializer.startTag(null, "randomCode");
		xmlSerializer.text("1");
		xmlSerializer.endTag(null, "randomCode");
		
		xmlSerializer.startTag(null, "deviceID");
		xmlSerializer.text(deviceID);
		xmlSerializer.endTag(null, "deviceID");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 购物回调XMl
	 * @param userID
	 * @param buyResult
	 */
	public static byte[] buildBuyResultXml(String userID, String buyResult) throws Exception {
		// Writes root with userID, buyResult and serialType "8"; buyResult is written as received,
		// so any formatting it needs must be done by the caller.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "userID");
		xmlSerializer.text(userID);
		xmlSerializer.endTag(null, "userID");
		
		xmlSerializer.startTag(null, "buyResult");
		xmlSerializer.text(buyResult);
		xmlSerializer.endTag(null, "buyResult");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 设备信息XMl
	 * @param deviceID
	 * @param version
	 * @param channel
	 */
	public static byte[] buildDeviceInfoXml(String deviceID, String version,
			String channel) throws Exception {
		// Writes root with deviceID, version and serialType "8" around a channel element; like the
		// others, the three strings are written in the order deviceID, version, channel.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "deviceID");
		xmlSerializer.text(deviceID);
		xmlSerializer.endTag(null, "deviceID");
		
		xmlSerializer.startTag(null, "version");
		xmlSerializer.text(version);
		xmlSerializer.endTag(null, "version");
		
		xmlSerializer.startTag(null, "channel");
		xmlSerializer.text(channel);
		xmlSerializer.endTag(null, "channel");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 获取验证码XMl(注册)
	 * @param userID
	 * @param phoneNum
	 * @param code
	 */
	public static byte[] buildPhoneCodeXml(String userID, String phoneNum,
			String code) throws IOException {
		// Writes root with userID, phoneNum, code, type and serialType "8". Here type is fixed to
		// "1", while buildPhoneTypeXml, buildRetrievePasswordXml and buildBindXml take type from
		// the caller.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "userID");
		xmlSerializer.text(userID);
		xmlSerializer.endTag(null, "userID");
		
		xmlSerializer.startTag(null, "phoneNum");
		xmlSerializer.text(phoneNum);
		xmlSerializer.endTag(null, "phoneNum");
		
		xmlSerializer.startTag(null, "code");
		xmlSerializer.text(code);
		xmlSerializer.endTag(null, "code");
		
		xmlSerializer.startTag(null, "type");
		// Hard-coded, so this builder always sends the same type value no matter who calls it.
		xmlSerializer.text("1");
		xmlSerializer.endTag(null, "type");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 端购买VIPXml
	 * @param userID
	 * @param vipTime 会员月份
	 * @param payType 付款方式
	 */
	public static byte[] buildVipXml(String userID, String vipTime, String payType) throws IOException  {
		// Writes root with userID, VipTime, payType, serialType "8" and then VipType "4". VipTime
		// and VipType start with capitals, unlike most tags in this class.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "userID");
		xmlSerializer.text(userID);
		xmlSerializer.endTag(null, "userID");
		
		xmlSerializer.startTag(null, "VipTime");
		xmlSerializer.text(vipTime);
		xmlSerializer.endTag(null, "VipTime");
		
		xmlSerializer.startTag(null, "payType");
		xmlSerializer.text(payType);
		xmlSerializer.endTag(null, "payType");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		// VipType comes after serialType; this builder and buildEmailVipXml are the only two where
		// serialType is not the last child, so a check that expects serialType last would fail for
		// them.
		xmlSerializer.startTag(null, "VipType");
		xmlSerializer.text("4");
		xmlSerializer.endTag(null, "VipType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/** 
	 * 修改手势密码Xml
	 * @param userID
	 * @param newGesturePassword
	 */
	public static byte[] buildUpdateGesturePasswordXml(String userID,
			String newGesturePassword) throws IOException  {
		// Writes root with userID, newGesturePassword and serialType "8"; the tag name is
		// newGesturePassword, not the GesturePassword used by buildSetGesturePasswordXml.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "userID");
		xmlSerializer.text(userID);
		xmlSerializer.endTag(null, "userID");
		
		xmlSerializer.startTag(null, "newGesturePassword");
		xmlSerializer.text(newGesturePassword);
		xmlSerializer.endTag(null, "newGesturePassword");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 *  验证码重置密码XMl
	 * @param phoneNum
	 * @param type
	 */
	public static byte[] buildPhoneTypeXml(String phoneNum,
			String type) throws IOException  {
		// Writes root with phoneNum, type and serialType "8". It is the shortest phone-based body,
		// with no userID, code or password element.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "phoneNum");
		xmlSerializer.text(phoneNum);
		xmlSerializer.endTag(null, "phoneNum");
		
		xmlSerializer.startTag(null, "type");
		xmlSerializer.text(type);
		xmlSerializer.endTag(null, "type");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 端购买VIPXml(邮箱)
	 * @param email
	 * @param vipTime
	 */
	public static byte[] buildEmailVipXml(String email, String vipTime) throws Exception {
		// Writes root with email, VipTime, serialType "8" and VipType "3". Unlike buildVipXml it
		// has no userID or payType element and uses "3" for VipType instead of "4".
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "email");
		xmlSerializer.text(email);
		xmlSerializer.endTag(null, "email");
		
		xmlSerializer.startTag(null, "VipTime");
		xmlSerializer.text(vipTime);
		xmlSerializer.endTag(null, "VipTime");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.startTag(null, "VipType");
		xmlSerializer.text("3");
		xmlSerializer.endTag(null, "VipType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 用户信息XMl
	 * @param username
	 * @param extension
	 * @param avatar
	 * @param gender
	 * @param birthday
	 * @param userID
	 * @param email
	 */
	public static byte[] buildUserInfoXml(String username, String extension,
			String avatar, String gender, String birthday, String userID, String email)
					throws Exception {
		// Writes root with username, extension, avatar, gender, birthday, userID, email and
		// serialType "8". Here the element order matches the parameter order exactly, which is
		// easy to break when adding a parameter in the middle.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "username");
		xmlSerializer.text(username);
		xmlSerializer.endTag(null, "username");
		
		xmlSerializer.startTag(null, "extension");
		xmlSerializer.text(extension);
		xmlSerializer.endTag(null, "extension");
		
		xmlSerializer.startTag(null, "avatar");
		xmlSerializer.text(avatar);
		xmlSerializer.endTag(null, "avatar");
		
		xmlSerializer.startTag(null, "gender");
		xmlSerializer.text(gender);
		xmlSerializer.endTag(null, "gender");
		
		xmlSerializer.startTag(null, "birthday");
		xmlSerializer.text(birthday);
		xmlSerializer.endTag(null, "birthday");
		
		xmlSerializer.startTag(null, "userID");
		xmlSerializer.text(userID);
		xmlSerializer.endTag(null, "userID");
		
		xmlSerializer.startTag(null, "email");
		xmlSerializer.text(email);
		xmlSerializer.endTag(null, "email");
	
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * QQ登录XML
	 * @param qqOpenID
	 * @param username
	 * @param gender
	 * @param deviceID
	 */
	public static byte[] buildQqLoginXml(String qqOpenID, String username,
			String gender, String deviceID) throws IOException {
		// Writes root with qqOpenID, username, gender, randomCode "1", deviceID and serialType
		// "1". It shares the fixed randomCode with buildEmailLoginXml but differs from it in
		// serialType.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "qqOpenID");
		xmlSerializer.text(qqOpenID);
		xmlSerializer.endTag(null, "qqOpenID");
		
		xmlSerializer.startTag(null, "username");
		xmlSerializer.text(username);
		xmlSerializer.endTag(null, "username");
		
		xmlSerializer.startTag(null, "gender");
		xmlSerializer.text(gender);
		xmlSerializer.endTag(null, "gender");
		
		xmlSerializer.startTag(null, "randomCode");
		xmlSerializer.text("1");
		xmlSerializer.endTag(null, "randomCode");
		
		xmlSerializer.startTag(null, "deviceID");
		xmlSerializer.text(deviceID);
		xmlSerializer.endTag(null, "deviceID");
		
		xmlSerializer.startTag(null, "serialType");
		// This login body uses "1" while the email login body uses "8"; the two are kept separate
		// here.
		xmlSerializer.text("1");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 绑定XML
	 * @param userID
	 * @param phoneNum
	 * @param password
	 * @param email
	 * @param code
	 * @param type 验证码类型
	 */
	public static byte[] buildBindXml(String userID, String phoneNum,
			String password, String email, String code, String type) throws IOException {
		// Writes root with userID, phoneNum, password, email, code, type and serialType "1". All
		// six arguments are written even when some are empty, so the element set is the same on
		// every call.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "userID");
		xmlSerializer.text(userID);
		xmlSerializer.endTag(null, "userID");
		
		xmlSerializer.startTag(null, "phoneNum");
		xmlSerializer.text(phoneNum);
		xmlSerializer.endTag(null, "phoneNum");
		
		xmlSerializer.startTag(null, "password");
		xmlSerializer.text(password);
		xmlSerializer.endTag(null, "password");
		
		xmlSerializer.startTag(null, "email");
		xmlSerializer.text(email);
		xmlSerializer.endTag(null, "email");
		
		xmlSerializer.startTag(null, "code");
		xmlSerializer.text(code);
		xmlSerializer.endTag(null, "code");
		
		xmlSerializer.startTag(null, "type");
		xmlSerializer.text(type);
		xmlSerializer.endTag(null, "type");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("1");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 上传游戏分数XML
	 * @param userID
	 * @param username
	 * @param avatarURL
	 * @param gameScore
	 */
	public static byte[] buildGameScoreXml(String userID, String username,
			String avatarURL, String gameScore) throws IOException {
		// Writes root with userID, username, avatarURL, gameScore and serialType "1". gameScore is
		// a string written as given, so no numeric range or format is enforced here.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "userID");
		xmlSerializer.text(userID);
		xmlSerializer.endTag(null, "userID");
		
		xmlSerializer.startTag(null, "username");
		xmlSerializer.text(username);
		xmlSerializer.endTag(null, "username");
		
		xmlSerializer.startTag(null, "avatarURL");
		xmlSerializer.text(avatarURL);
		xmlSerializer.endTag(null, "avatarURL");
		
		xmlSerializer.startTag(null, "gameScore");
		xmlSerializer.text(gameScore);
		xmlSerializer.endTag(null, "gameScore");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("1");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 积分广告XML
	 * @param invite
	 * @param adPosition
	 * @param deviceID
	 */
	public static byte[] buildInviteXml(String invite, String adPosition,
			String deviceID) throws IOException {
		// Writes root with invite, adPosition, deviceID and serialType "8". buildInviteAdXml
		// writes the same tags in the same order with the same constant, so for equal arguments
		// both return identical bytes.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "invite");
		xmlSerializer.text(invite);
		xmlSerializer.endTag(null, "invite");
		
		xmlSerializer.startTag(null, "adPosition");
		xmlSerializer.text(adPosition);
		xmlSerializer.endTag(null, "adPosition");
		
		xmlSerializer.startTag(null, "deviceID");
		xmlSerializer.text(deviceID);
		xmlSerializer.endTag(null, "deviceID");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 发送ID，返回是否绑定手机XML
	 * @param userID
	 */
	public static byte[] buildUserSerialXml(String userID) throws IOException {
		// Writes root with userID and serialType "1"; buildUserXml writes the same single userID
		// but with serialType "8", so the two differ only in that constant.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "userID");
		xmlSerializer.text(userID);
		xmlSerializer.endTag(null, "userID");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("1");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}
	
	
	/**
	 * 积分广告XML
	 * @param invite
	 * @param adPosition
	 * @param deviceID
	 */
	public static byte[] buildInviteAdXml(String invite, String adPosition,
			String deviceID) throws IOException {
		// Has the same parameters, tags, order and serialType as buildInviteXml; a change to one
		// does not carry over to the other.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "invite");
		xmlSerializer.text(invite);
		xmlSerializer.endTag(null, "invite");
		
		xmlSerializer.startTag(null, "adPosition");
		xmlSerializer.text(adPosition);
		xmlSerializer.endTag(null, "adPosition");
		
		xmlSerializer.startTag(null, "deviceID");
		xmlSerializer.text(deviceID);
		xmlSerializer.endTag(null, "deviceID");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 获取壁纸XML
	 * @param userID
	 * @param pictureType
	 * @param pictureName
	 * @param sendTime
	 * @param deviceID
	 */
	public static byte[] buildPictureXml(String userID, String pictureType,
			String pictureName, String sendTime, String deviceID) throws IOException {
		// Writes root with userID, pictureType, pictureName, sendTime, deviceID and serialType
		// "8". sendTime is a string passed through unchanged, so its format is decided entirely by
		// the caller.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "userID");
		xmlSerializer.text(userID);
		xmlSerializer.endTag(null, "userID");
		
		xmlSerializer.startTag(null, "pictureType");
		xmlSerializer.text(pictureType);
		xmlSerializer.endTag(null, "pictureType");
		
		xmlSerializer.startTag(null, "pictureName");
		xmlSerializer.text(pictureName);
		xmlSerializer.endTag(null, "pictureName");
		
		xmlSerializer.startTag(null, "sendTime");
		xmlSerializer.text(sendTime);
		xmlSerializer.endTag(null, "sendTime");
		
		xmlSerializer.startTag(null, "deviceID");
		xmlSerializer.text(deviceID);
		xmlSerializer.endTag(null, "deviceID");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 分页XML
	 * @param userID
	 * @param page
	 */
	public static byte[] buildPageXml(String userID, String page) throws IOException {
		// Writes root with userID, page and serialType "8". For example, buildPageXml("42", "3")
		// produces, after the declaration, a root holding userID 42, then page 3, then serialType
		// 8.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "userID");
		xmlSerializer.text(userID);
		xmlSerializer.endTag(null, "userID");
		
		xmlSerializer.startTag(null, "page");
		// page is written as text with no check that it is a number or in any range, so "0", "-1"
		// or "abc" all pass through unchanged.
		xmlSerializer.text(page);
		xmlSerializer.endTag(null, "page");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 用户ID与类型XML
	 * @param userID
	 * @param type
	 */
	public static byte[] buildTypeXml(String userID,String type) throws IOException {
		// Writes root with userID, type and serialType "8"; type is supplied by the caller, unlike
		// the fixed type in buildPhoneCodeXml.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "userID");
		xmlSerializer.text(userID);
		xmlSerializer.endTag(null, "userID");
		
		xmlSerializer.startTag(null, "type");
		xmlSerializer.text(type);
		xmlSerializer.endTag(null, "type");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}

	
	/**
	 * 用户ID XML
	 * @param userID
	 */
	public static byte[] buildUserXml(String userID) throws IOException {
		// Writes the smallest document in this class: root holding only userID and serialType "8".
		// For example, buildUserXml("7") yields root, userID 7, serialType 8.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		XmlSerializer xmlSerializer=Xml.newSerializer();
		xmlSerializer.setOutput(bos, "UTF-8");
		xmlSerializer.startDocument("UTF-8", null);
		xmlSerializer.startTag(null, "root");
		
		xmlSerializer.startTag(null, "userID");
		xmlSerializer.text(userID);
		xmlSerializer.endTag(null, "userID");
		
		xmlSerializer.startTag(null, "serialType");
		xmlSerializer.text("8");
		xmlSerializer.endTag(null, "serialType");
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		// As in every builder, the bytes are read only after endDocument so the output holds the
		// complete document.
		byte[] data =bos.toByteArray();  
		
		bos.flush();
		bos.close();
		return data;
	}
}
