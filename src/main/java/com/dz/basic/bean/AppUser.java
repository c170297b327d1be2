/*
 * Holds one user account as plain String fields: login and password data, profile and contact
 * details, point totals, status flags, invitation ids, and first-time markers with timestamps for
 * getting or sharing bar, QR and RFID codes. Every field is public and also has a getter and a
 * setter, so values can be read or written either way, with no checks or conversion. Numbers and
 * times stay as Strings, so callers parse them themselves. Implementing Serializable lets
 * instances be written with Java serialization.
 */
package com.dz.basic.bean;

import java.io.Serializable;

//用户实体类
public class AppUser implements Serializable {

    /**
     * 用户ID
     */
    public String id;

    /**
     * 用户登录名
     */
    public String loginId;

    /**
     * 登录密码
     */
    public String pwd;

    /**
     * 用户姓名
     */
    public String nickName;

    /**
     * 用户类型
     */
    public String userType;

    /**
     * 用户注册时间
     */
    public String createTime;

    /**
     * 用户的历史所有积分
     */
    public String allPoint;

    /**
     * 用户当前的可用积分
     */
    public String currentPoint;

    /**
     * 用户状态，是否可用
     */
    public String status;

    /**
     * 用户是否删除
     */
    public String delete;

    /**
     * 用户上次过登录时间
     */
    public String lastLogin;

    /**
     * 邀请人的用户Id
     */
    public String invitedId;

    /**
     * 邀请码
     */
    public String inviteId;

    /**
     * 最后更新时间
     */
    public String updateTime;

    /**
     * 用户邮箱
     */
    public String email;

    /**
     * 用户手机号
     */
    public String mobilPhone;

    /**
     * 密码安全问题
     */
    public String pwdQestion;

    /**
     * 密码安全答案
     */
    public String pwdAnswer;

    /**
     * 用户第一次获取条形码
     */
    public String firstGetBar;

    /**
     * 用户第一次获取条形码时间
     */
    public String firstGetBarTime;

    /**
     * 用户第一次获取二维码
     */
    public String firstGetQRcode;

    /**
     * 用户第一次获取二维码的时间
     */
    public String firstGetQRcodeTime;

    /**
     * 用户第一次获取RFID
     */
    public String firstGetRFID;

    /**
     * 用户第一次获取RFID的时间
     */
    public String firstGetRFIDTime;

    /**
     * 用户第一次向商务卡交易分享商品条形码
     */
    public String firstShareBar;

    /**
     * 用户第一次向商务卡交易分享商品条形码的时间
     */
    public String firstShareBarTime;

    /**
     * 用户第一次向商务卡交易分享商品二维码
     */
    public String firstShareQRcode;

    /**
     * 用户第一次向商务卡交易分享商品二维码的时间
     */
    public String firstShareQRcodeTime;

    /**
     * 用户第一次向商务卡交易分享商品RFID
     */
    public String firstShareRFID;

    /**
     * 用户第一次向商务卡交易分享商品RFID的时间
     */
    public String firstShareRFIDTime;

    /**
     * photoUrl, shippingAddress, cumulatePoints and payPoints are not parameters of either
     * constructor, so they start null and are set only through their setters or the public fields.
     */
    public String photoUrl;

    public String shippingAddress;

    /**
     * Kept apart from allPoint and currentPoint; the full constructor fills those two but not this
     * one, and updating one pair leaves the other as it was.
     */
    public String cumulatePoints;

    public String payPoints;

    /**
     * Leaves every field null; the object is then filled field by field.
     */
    public AppUser() {

    }

    /**
     * Takes 30 positional Strings in field order, from id through firstShareRFIDTime; swapped
     * arguments still compile, so callers must match the order exactly.
     */
    public AppUser(String id, String loginId, String pwd, String nickName,
                   String userType, String createTime, String allPoint,
                   String currentPoint, String status, String delete,
                   String lastLogin, String invitedId, String inviteId,
                   String updateTime, String email, String mobilPhone,
                   String pwdQestion, String pwdAnswer, String firstGetBar,
                   String firstGetBarTime, String firstGetQRcode,
                   String firstGetQRcodeTime, String firstGetRFID,
                   String firstGetRFIDTime, String firstShareBar,
                   String firstShareBarTime, String firstShareQRcode,
                   String firstShareQRcodeTime, String firstShareRFID,
                   String firstShareRFIDTime) {
        // Calls Object's constructor and has no other effect.
        super();
        this.id = id;
        this.loginId = loginId;
        this.pwd = pwd;
        this.nickName = nickName;
        this.userType = userType;
        this.createTime = createTime;
        this.allPoint = allPoint;
        this.currentPoint = currentPoint;
        this.status = status;
        this.delete = delete;
        this.lastLogin = lastLogin;
        // invitedId and inviteId differ by one letter but are separate fields with separate
        // parameters: per their comments, the inviter's user id and the invite code.
        this.invitedId = invitedId;
        this.inviteId = inviteId;
        this.updateTime = updateTime;
        this.email = email;
        this.mobilPhone = mobilPhone;
        this.pwdQestion = pwdQestion;
        this.pwdAnswer = pwdAnswer;
        this.firstGetBar = firstGetBar;
        this.firstGetBarTime = firstGetBarTime;
        this.firstGetQRcode = firstGetQRcode;
        this.firstGetQRcodeTime = firstGetQRcodeTime;
        this.firstGetRFID = firstGetRFID;
        this.firstGetRFIDTime = firstGetRFIDTime;
        this.firstShareBar = firstShareBar;
        this.firstShareBarTime = firstShareBarTime;
        this.firstShareQRcode = firstShareQRcode;
        this.firstShareQRcodeTime = firstShareQRcodeTime;
        this.firstShareRFID = firstShareRFID;
        this.firstShareRFIDTime = firstShareRFIDTime;
    }

    /**
     * The accessors below return or replace the field as it is; none of them validates or trims,
     * and a getter returns null for any field never set.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Points come back as the stored String; summing or comparing them needs parsing, which throws
     * on null or non-numeric text.
     */
    public String getAllPoint() {
        return allPoint;
    }

    public void setAllPoint(String allPoint) {
        this.allPoint = allPoint;
    }

    public String getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(String currentPoint) {
        this.currentPoint = currentPoint;
    }

    /**
     * status and delete are separate flags, each held as a String whose values this class does not
     * interpret.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getInvitedId() {
        return invitedId;
    }

    public void setInvitedId(String invitedId) {
        this.invitedId = invitedId;
    }

    /**
     * Reads the invite code, not the inviter id that getInvitedId returns.
     */
    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilPhone() {
        return mobilPhone;
    }

    public void setMobilPhone(String mobilPhone) {
        this.mobilPhone = mobilPhone;
    }

    public String getPwdQestion() {
        return pwdQestion;
    }

    public void setPwdQestion(String pwdQestion) {
        this.pwdQestion = pwdQestion;
    }

    public String getPwdAnswer() {
        return pwdAnswer;
    }

    public void setPwdAnswer(String pwdAnswer) {
        this.pwdAnswer = pwdAnswer;
    }

    /**
     * Each first-time marker pairs with a matching Time field, but the class does not keep the two
     * in step; setting one leaves the other unchanged.
     */
    public String getFirstGetBar() {
        return firstGetBar;
    }

    public void setFirstGetBar(String firstGetBar) {
        this.firstGetBar = firstGetBar;
    }

    public String getFirstGetBarTime() {
        return firstGetBarTime;
    }

    public void setFirstGetBarTime(String firstGetBarTime) {
        this.firstGetBarTime = firstGetBarTime;
    }

    public String getFirstGetQRcode() {
        return firstGetQRcode;
    }

    public void setFirstGetQRcode(String firstGetQRcode) {
        this.firstGetQRcode = firstGetQRcode;
    }

    public String getFirstGetQRcodeTime() {
        return firstGetQRcodeTime;
    }

    public void setFirstGetQRcodeTime(String firstGetQRcodeTime) {
        this.firstGetQRcodeTime = firstGetQRcodeTime;
    }

    public String getFirstGetRFID() {
        return firstGetRFID;
    }

    public void setFirstGetRFID(String firstGetRFID) {
        this.firstGetRFID = firstGetRFID;
    }

    public String getFirstGetRFIDTime() {
        return firstGetRFIDTime;
    }

    public void setFirstGetRFIDTime(String firstGetRFIDTime) {
        this.firstGetRFIDTime = firstGetRFIDTime;
    }

    public String getFirstShareBar() {
        return firstShareBar;
    }

    public void setFirstShareBar(String firstShareBar) {
        this.firstShareBar = firstShareBar;
    }

    public String getFirstShareBarTime() {
        return firstShareBarTime;
    }

    public void setFirstShareBarTime(String firstShareBarTime) {
        this.firstShareBarTime = firstShareBarTime;
    }

    public String getFirstShareQRcode() {
        return firstShareQRcode;
    }

    public void setFirstShareQRcode(String firstShareQRcode) {
        this.firstShareQRcode = firstShareQRcode;
    }

    public String getFirstShareQRcodeTime() {
        return firstShareQRcodeTime;
    }

    public void setFirstShareQRcodeTime(String firstShareQRcodeTime) {
        this.firstShareQRcodeTime = firstShareQRcodeTime;
    }

    public String getFirstShareRFID() {
        return firstShareRFID;
    }

    public void setFirstShareRFID(String firstShareRFID) {
        this.firstShareRFID = firstShareRFID;
    }

    public String getFirstShareRFIDTime() {
        return firstShareRFIDTime;
    }

    public void setFirstShareRFIDTime(String firstShareRFIDTime) {
        this.firstShareRFIDTime = firstShareRFIDTime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getCumulatePoints() {
        return cumulatePoints;
    }

    public void setCumulatePoints(String cumulatePoints) {
        this.cumulatePoints = cumulatePoints;
    }

    public String getPayPoints() {
        return payPoints;
    }

    public void setPayPoints(String payPoints) {
        this.payPoints = payPoints;
    }
}
