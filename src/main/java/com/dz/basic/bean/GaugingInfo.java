/*
 * Carries one inspection record: the device and enterprise it belongs to, the sample's batch,
 * specification and timing, the method and standard applied, the result, and any certificate.
 * Scalar values are all unvalidated Strings, while item-level results hang off a list of
 * CheckDetail objects and the record's origin off a CheckDataSource. The long constructor fills
 * everything except the data source, which must be attached afterwards with setDataSource. The
 * no-argument constructor leaves all fields null for setter-by-setter population.
 */
package com.dz.basic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization works end to end only if CheckDetail and CheckDataSource are serializable too,
 * because both are held in non-transient fields. Otherwise, writing an instance throws
 * NotSerializableException.
 */
public class GaugingInfo implements Serializable {
	/**
	 * 入库ID
	 */
	private String id;
	/**
	 * 设备Id
	 */
	private String deviceId;
	/**
	 * 企业Id
	 */
	private String enterpriseId;
	/**
	 * 检测类型
	 */
	private String qCCheckType;
	/**
	 * 生产批次Id
	 */
	private String productBath;
	/**
	 * 二维码入库ID
	 */
	private String qraTraceId;
	/**
	 * 检测样品名称
	 */
	private String qCTargetName;
	/**
	 * 样品批号
	 */
	private String qCBatch;
	/**
	 * 检测设备名称
	 */
	private String qCDevice;
	/**
	 * 检测时间
	 */
	private String qCTime;
	/**
	 * 样品规格
	 */
	private String qCSampleSpec;
	/**
	 * 送检数量
	 */
	private String qCSampleQuantity;
	/**
	 * 接收时间
	 */
	private String qCSampleReceiveTime;
	/**
	 * 样品状态
	 */
	private String qCSampleStatus;
	/**
	 * 环境
	 */
	private String qCEnvironment;
	/**
	 * 执行标准编号
	 */
	private String qCStandard;
	/**
	 * 使用技术
	 */
	private String qCTechnique;
	/**
	 * 检测结果说明
	 */
	private String qCComments;
	/**
	 * 检测结果
	 */
	private String qCResult;
	/**
	 * 扩展信息
	 */
	private String qCExtendInfo;
	/**
	 * 证书
	 */
	private String qCCertificate;
	/**
	 * 当前行记录入库时间
	 */
	private String createTime;

	/**
	 * May be null or empty; nothing in this class fills it with a default list.
	 */
	private List<CheckDetail> checkDetail;

	/**
	 * Assigned only through setDataSource; neither constructor touches it, so it is null until
	 * that call.
	 */
	private CheckDataSource dataSource;


	/**
	 * Every field, including both object references, starts null.
	 */
	public GaugingInfo() {

	}

    /**
     * All 22 scalar values are Strings passed by position, so swapping two arguments still
     * compiles. Keep callers in this order, which matches the field declarations, with checkDetail
     * last.
     */
    public GaugingInfo(String id, String deviceId, String enterpriseId, String qCCheckType, String productBath,
            String qraTraceId, String qCTargetName, String qCBatch, String qCDevice, String qCTime, String qCSampleSpec,
            String qCSampleQuantity, String qCSampleReceiveTime, String qCSampleStatus, String qCEnvironment, String qCStandard,
            String qCTechnique, String qCComments, String qCResult, String qCExtendInfo, String qCCertificate, String createTime,
            List<CheckDetail> checkDetail) {
        this.id = id;
        this.deviceId = deviceId;
        this.enterpriseId = enterpriseId;
        this.qCCheckType = qCCheckType;
        this.productBath = productBath;
        this.qraTraceId = qraTraceId;
        this.qCTargetName = qCTargetName;
        this.qCBatch = qCBatch;
        this.qCDevice = qCDevice;
        this.qCTime = qCTime;
        this.qCSampleSpec = qCSampleSpec;
        this.qCSampleQuantity = qCSampleQuantity;
        this.qCSampleReceiveTime = qCSampleReceiveTime;
        this.qCSampleStatus = qCSampleStatus;
        this.qCEnvironment = qCEnvironment;
        this.qCStandard = qCStandard;
        this.qCTechnique = qCTechnique;
        this.qCComments = qCComments;
        this.qCResult = qCResult;
        this.qCExtendInfo = qCExtendInfo;
        this.qCCertificate = qCCertificate;
        this.createTime = createTime;
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // in this record.
        this.checkDetail = checkDetail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    /**
     * Accessor names keep the field's lower-case q, as in getqCCheckType. Renaming one changes the
     * property name that any reflective mapper derives from it.
     */
    public String getqCCheckType() {
        return qCCheckType;
    }

    public void setqCCheckType(String qCCheckType) {
        this.qCCheckType = qCCheckType;
    }

    public String getProductBath() {
        return productBath;
    }

    public void setProductBath(String productBath) {
        this.productBath = productBath;
    }

    public String getQraTraceId() {
        return qraTraceId;
    }

    public void setQraTraceId(String qraTraceId) {
        this.qraTraceId = qraTraceId;
    }

    public String getqCTargetName() {
        return qCTargetName;
    }

    public void setqCTargetName(String qCTargetName) {
        this.qCTargetName = qCTargetName;
    }

    public String getqCBatch() {
        return qCBatch;
    }

    public void setqCBatch(String qCBatch) {
        this.qCBatch = qCBatch;
    }

    public String getqCDevice() {
        return qCDevice;
    }

    public void setqCDevice(String qCDevice) {
        this.qCDevice = qCDevice;
    }

    /**
     * Times are opaque strings; this class neither parses, compares nor normalizes them, and the
     * same holds for createTime and qCSampleReceiveTime.
     */
    public String getqCTime() {
        return qCTime;
    }

    public void setqCTime(String qCTime) {
        this.qCTime = qCTime;
    }

    public String getqCSampleSpec() {
        return qCSampleSpec;
    }

    public void setqCSampleSpec(String qCSampleSpec) {
        this.qCSampleSpec = qCSampleSpec;
    }

    public String getqCSampleQuantity() {
        return qCSampleQuantity;
    }

    public void setqCSampleQuantity(String qCSampleQuantity) {
        this.qCSampleQuantity = qCSampleQuantity;
    }

    public String getqCSampleReceiveTime() {
        return qCSampleReceiveTime;
    }

    public void setqCSampleReceiveTime(String qCSampleReceiveTime) {
        this.qCSampleReceiveTime = qCSampleReceiveTime;
    }

    public String getqCSampleStatus() {
        return qCSampleStatus;
    }

    public void setqCSampleStatus(String qCSampleStatus) {
        this.qCSampleStatus = qCSampleStatus;
    }

    public String getqCEnvironment() {
        return qCEnvironment;
    }

    public void setqCEnvironment(String qCEnvironment) {
        this.qCEnvironment = qCEnvironment;
    }

    public String getqCStandard() {
        return qCStandard;
    }

    public void setqCStandard(String qCStandard) {
        this.qCStandard = qCStandard;
    }

    public String getqCTechnique() {
        return qCTechnique;
    }

    public void setqCTechnique(String qCTechnique) {
        this.qCTechnique = qCTechnique;
    }

    public String getqCComments() {
        return qCComments;
    }

    public void setqCComments(String qCComments) {
        this.qCComments = qCComments;
    }

    public String getqCResult() {
        return qCResult;
    }

    public void setqCResult(String qCResult) {
        this.qCResult = qCResult;
    }

    public String getqCExtendInfo() {
        return qCExtendInfo;
    }

    public void setqCExtendInfo(String qCExtendInfo) {
        this.qCExtendInfo = qCExtendInfo;
    }

    public String getqCCertificate() {
        return qCCertificate;
    }

    public void setqCCertificate(String qCCertificate) {
        this.qCCertificate = qCCertificate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns null when neither the constructor nor the setter supplied a list, so check before
     * iterating.
     */
    public List<CheckDetail> getCheckDetail() {
        return checkDetail;
    }

    public void setCheckDetail(List<CheckDetail> checkDetail) {
        this.checkDetail = checkDetail;
    }

    public CheckDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(CheckDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public String toString() {
        // Prints qraTraceId before productBath, the reverse of declaration order, and ends at
        // checkDetail, so the data source never appears in this text. List contents print through
        // CheckDetail's own toString.
        return "GaugingInfo [id=" + id + ", deviceId=" + deviceId + ", enterpriseId=" + enterpriseId + ", qCCheckType="
                + qCCheckType + ", qraTraceId=" + qraTraceId + ", productBath=" + productBath + ", qCTargetName="
                + qCTargetName + ", qCBatch=" + qCBatch + ", qCDevice=" + qCDevice + ", qCTime=" + qCTime + ", qCSampleSpec="
                + qCSampleSpec + ", qCSampleQuantity=" + qCSampleQuantity + ", qCSampleReceiveTime="
                + qCSampleReceiveTime + ", qCSampleStatus=" + qCSampleStatus + ", qCEnvironment=" + qCEnvironment
                + ", qCStandard=" + qCStandard + ", qCTechnique=" + qCTechnique + ", qCComments=" + qCComments
                + ", qCResult=" + qCResult + ", qCExtendInfo=" + qCExtendInfo + ", qCCertificate=" + qCCertificate
                + ", createTime=" + createTime + ", checkDetail=" + checkDetail + "]";
    }


}
