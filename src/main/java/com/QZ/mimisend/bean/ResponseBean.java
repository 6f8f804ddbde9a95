/*
 * Flat holder for one server reply. The parser calls one setter per tag it meets, so a reply fills
 * only the fields whose tags it carries, and every other field stays null. All values are kept as
 * raw strings with no number or date parsing, so conversion and checks are left to whoever reads
 * them. Several getters read a field under another name, so callers must look a value up by its
 * getter, not by its tag name.
 */
package com.QZ.mimisend.bean;

/**
 * 服务器返回的xml数据（UserInfoParser），每个标签一个字段
 */
public class ResponseBean {
    /**
     * Every field is a String, including counts, flags and times such as isVip, signDays and
     * vipEndTime, so callers compare or parse the text themselves.
     */
    private String userID, safeStatus, email, password, username, gender, phoneNum, birthday, avatarURL, avatar,
            photoDataLen, extension, validTime, photoURL, randomCode, serialType, vipTime, isVip, vipType,
            endTime, timer, fileKey, signDates, signDays, integral, position, rank, userRank, userScore,
            adInfo, inviteCode, vipEndTime, days, shareFriendNum, shareCircleNum, shareRegisterNum,
            registerLog, errorCode;

    public void setUserID(String userID) { this.userID = userID; }
    public void setSafeStatus(String safeStatus) { this.safeStatus = safeStatus; }
    public void setEmail(String email) { this.email = email; }
    public void setPassword(String password) { this.password = password; }
    public void setUsername(String username) { this.username = username; }
    public void setGender(String gender) { this.gender = gender; }
    public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public void setAvatarURL(String avatarURL) { this.avatarURL = avatarURL; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public void setPhotoDataLen(String photoDataLen) { this.photoDataLen = photoDataLen; }
    public void setExtension(String extension) { this.extension = extension; }
    public void setValidTime(String validTime) { this.validTime = validTime; }
    public void setPhotoURL(String photoURL) { this.photoURL = photoURL; }
    public void setRandomCode(String randomCode) { this.randomCode = randomCode; }
    public void setSerialType(String serialType) { this.serialType = serialType; }
    public void setVipTime(String vipTime) { this.vipTime = vipTime; }
    public void setIsVip(String isVip) { this.isVip = isVip; }
    public void setVipType(String vipType) { this.vipType = vipType; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public void setTimer(String timer) { this.timer = timer; }
    public void setFileKey(String fileKey) { this.fileKey = fileKey; }
    public void setSignDates(String signDates) { this.signDates = signDates; }
    public void setSignDays(String signDays) { this.signDays = signDays; }
    public void setIntegral(String integral) { this.integral = integral; }
    public void setPosition(String position) { this.position = position; }
    public void setRank(String rank) { this.rank = rank; }
    public void setUserRank(String userRank) { this.userRank = userRank; }
    public void setUserScore(String userScore) { this.userScore = userScore; }
    public void setAdInfo(String adInfo) { this.adInfo = adInfo; }
    public void setInviteCode(String inviteCode) { this.inviteCode = inviteCode; }
    public void setVipEndTime(String vipEndTime) { this.vipEndTime = vipEndTime; }
    public void setDays(String days) { this.days = days; }
    public void setShareFriendNum(String shareFriendNum) { this.shareFriendNum = shareFriendNum; }
    public void setShareCircleNum(String shareCircleNum) { this.shareCircleNum = shareCircleNum; }
    public void setShareRegisterNum(String shareRegisterNum) { this.shareRegisterNum = shareRegisterNum; }
    public void setRegisterLog(String registerLog) { this.registerLog = registerLog; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }

    /**
     * Reads errorCode, which is the only status-like value this class exposes.
     */
    public String getCode() { return errorCode; }
    public String getUsername() { return username; }
    public String getEmail() { return email; }
    /**
     * Returns the gender field under the name sex.
     */
    public String getSex() { return gender; }
    public String getPhoneNum() { return phoneNum; }
    public String getBirthday() { return birthday; }
    /**
     * Returns photoURL; avatarURL and avatar are separate fields that this getter never reads.
     */
    public String getPhotoUrl() { return photoURL; }
    public String getIsVip() { return isVip; }
    public String getVipType() { return vipType; }
    public String getEndTime() { return endTime; }
    public String getUserId() { return userID; }
    public String getSignDates() { return signDates; }
    public String getSignDays() { return signDays; }
    public String getIntegral() { return integral; }
    public String getFileKey() { return fileKey; }
    public String getInviteCode() { return inviteCode; }
    public String getAdInfo() { return adInfo; }
    /**
     * Returns the whole register log as one raw string; this class does not split it into entries.
     */
    public String getRegisterLog() { return registerLog; }
    /**
     * Reads vipEndTime, not endTime, so getEndTime and getShareEndTime return two different
     * fields.
     */
    public String getShareEndTime() { return vipEndTime; }
    public String getDays() { return days; }
    /**
     * These three counters read shareFriendNum, shareCircleNum and shareRegisterNum, in that
     * order, under shorter names.
     */
    public String getFriendsNum() { return shareFriendNum; }
    public String getCircleNum() { return shareCircleNum; }
    public String getRegistNum() { return shareRegisterNum; }
}
