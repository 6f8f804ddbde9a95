/*
 * Turns a payment reply stream into an OrderResult. The whole body is buffered, its first 14 bytes
 * are dropped, and the rest is decoded, HTML-unescaped and pull-parsed as XML. An OrderResult is
 * created at the <root> start tag, and each recognised child tag's text goes into its setter;
 * other tags and events are skipped. The result is null when no <root> tag appears.
 */
package com.QZ.mimisend.util;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import com.QZ.mimisend.bean.OrderResult;
import com.QZ.mimisend.biz.ByteEncoder;

import org.apache.commons.lang3.StringEscapeUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析支付接口返回的xml根数据
 */
public class PayResultParser {

	//输入参数为返回的数据流，返回解析出的结果对象
	public static OrderResult parse(InputStream is) throws XmlPullParserException, IOException {
		// Stays null until <root> is seen, so recognised child tags are expected only inside that
		// root.
		OrderResult orderResult  = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		byte[] bytes = readAll(is);

		//去掉前14个字节后解码，解码失败时使用去掉前14个字节的原始数据
		byte[] copyBytes = Arrays.copyOfRange(bytes, 14, bytes.length);
		try {
			// ByteEncoder.decode runs first and PacketCodec.unpack works on its output. An
			// exception in either step leaves the trimmed raw bytes in place.
			copyBytes = PacketCodec.unpack(ByteEncoder.decode(copyBytes));
		} catch (Exception e) {
			e.printStackTrace();
		}
		//解码
		String htmlEncode = new String(copyBytes);
		// Entities such as &lt; become literal characters here, so escaped markup turns into real
		// tags for the parser.
		String htmlDecode = StringEscapeUtils.unescapeHtml4(htmlEncode);
		// This conversion and the new String above both use the platform charset, which is UTF-8
		// on Android and so matches the encoding passed to setInput.
		bytes = htmlDecode.getBytes();

		parser.setInput(new ByteArrayInputStream(bytes), "UTF-8");
		int eventType = parser.getEventType(); // 产生第一个事件
		while(eventType!=XmlPullParser.END_DOCUMENT){ //只要不是文档结束事件
			switch(eventType){
				case XmlPullParser.START_TAG: //如果是一个元素开始事件
					if("root".equals(parser.getName())){
						// 如果开始读取xml的根目录
						orderResult = new OrderResult();
					}else if("return_code".equals(parser.getName())){
						// nextText returns the element's text and leaves the parser on its end
						// tag, which the next() call at the loop's end steps over. A repeated tag
						// overwrites the earlier value.
						String return_code = parser.nextText();
						orderResult.setReturnCode(return_code);
					}else if("return_msg".equals(parser.getName())){
						String return_msg =parser.nextText();
						orderResult.setReturnMsg(return_msg);
					}else if("appid".equals(parser.getName())){
						String appid = parser.nextText();
						orderResult.setAppid(appid);
					}
					else if("mch_id".equals(parser.getName())){
						String mch_id = parser.nextText();
						orderResult.setMchId(mch_id);
					}
					else if("nonce_str".equals(parser.getName())){
						String nonce_str = parser.nextText();
						orderResult.setNonceStr(nonce_str);
					}
					else if("sign".equals(parser.getName())){
						String sign = parser.nextText();
						orderResult.setSign(sign);
					}
					else if("result_code".equals(parser.getName())){
						String result_code = parser.nextText();
						orderResult.setResultCode(result_code);
					}
					else if("prepay_id".equals(parser.getName())){
						String prepay_id = parser.nextText();
						orderResult.setPrepayId(prepay_id);
					}
					else if("trade_type".equals(parser.getName())){
						String trade_type = parser.nextText();
						orderResult.setTradeType(trade_type);
					}
					else if("timestamp".equals(parser.getName())){
						String timestamp = parser.nextText();
						orderResult.setTimestamp(timestamp);
					}
					else if("trade_no".equals(parser.getName())){
						String trade_no = parser.nextText();
						orderResult.setTradeNo(trade_no);
					}
					else if("vipEndTime".equals(parser.getName())){
						String vipEndTime = parser.nextText();
						orderResult.setVipEndTime(vipEndTime);
					}
					else if("ErrorCode".equals(parser.getName())){
						String ErrorCode = parser.nextText();
						orderResult.setErrorCode(ErrorCode);

					}
					break;
			}
			eventType =parser.next();
		}
		return orderResult;
	}

	/**
	 * Reads in 4096-byte chunks until read returns -1. The stream is not closed here, so closing
	 * it stays with the caller.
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
