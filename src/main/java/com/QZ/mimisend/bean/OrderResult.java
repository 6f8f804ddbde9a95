/*
 * Mutable holder that a parser fills one field at a time through the setters. Every value stays
 * the raw string from the reply, and any field that is never set stays null. The getters expose
 * only the subset needed to start a payment, some under other names.
 */
package com.QZ.mimisend.bean;

/**
 * 支付下单返回的xml数据（PayResultParser）
 */
public class OrderResult {
    private String returnCode, returnMsg, appid, mchId, nonceStr, sign, resultCode, prepayId, tradeType, timestamp,
            tradeNo, vipEndTime, errorCode;

    public void setReturnCode(String returnCode) { this.returnCode = returnCode; }
    public void setReturnMsg(String returnMsg) { this.returnMsg = returnMsg; }
    public void setAppid(String appid) { this.appid = appid; }
    public void setMchId(String mchId) { this.mchId = mchId; }
    public void setNonceStr(String nonceStr) { this.nonceStr = nonceStr; }
    public void setSign(String sign) { this.sign = sign; }
    public void setResultCode(String resultCode) { this.resultCode = resultCode; }
    public void setPrepayId(String prepayId) { this.prepayId = prepayId; }
    public void setTradeType(String tradeType) { this.tradeType = tradeType; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public void setTradeNo(String tradeNo) { this.tradeNo = tradeNo; }
    public void setVipEndTime(String vipEndTime) { this.vipEndTime = vipEndTime; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }

    /**
     * Returns errorCode, not returnCode or resultCode.
     */
    public String getCode() { return errorCode; }
    /**
     * The merchant id stored by setMchId comes out here as the partner id.
     */
    public String getPartnerId() { return mchId; }
    public String getPrepayId() { return prepayId; }
    public String getNonceStr() { return nonceStr; }
    public String getTimeStamp() { return timestamp; }
    public String getSign() { return sign; }
}
