/*
 * Describes one position in a change request: its code and name, current type, new type, category,
 * manager and managing organization, plus a change type. Each coded field has a matching name
 * field for display, and the bean never derives one from the other, so a caller must keep each
 * pair consistent. All values are Strings stored and returned unchanged.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * Silences the raw-type warning raised by naming BaseBean in the extends clause without type
 * arguments.
 */
@SuppressWarnings("rawtypes")
public class ApplyPosBean extends BaseBean {
    /**
     * 序列化
     */
    private static final long serialVersionUID = 2489327009345244875L;

    /**
     * 变更类型0 不变1调整
     */
    private String changeType;

    /**
     * 变更类型名称
     */
    private String changeTypeName;

    /**
     * 岗位编号
     */
    private String positionCode;

    /**
     * 岗位名称
     */
    private String positionName;

    /**
     * 岗位类型
     */
    private String positionType;

    /**
     * 岗位类型名称
     */
    private String positionTypeName;

    /**
     * 判断岗位的新类型：0：基层 1：管理层
     */
    private String newPositionType;

    /**
     * 名称
     */
    private String newPositionTypeName;

    /**
     * 岗位管理人
     */
    private String manageId;

    /**
     * 管理机构
     */
    private String manageOrgName;

    /**
     * 岗位分类
     */
    private String posCate;

    /**
     * 岗位分类
     */
    private String posCateName;

    /**
     * Returns the raw code, for example "0" or "1"; nothing here keeps it within those values.
     */
    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    /**
     * Filled independently of changeType: setting changeType to "1" does not update this name, so
     * both must be set together.
     */
    public String getChangeTypeName() {
        return changeTypeName;
    }

    public void setChangeTypeName(String changeTypeName) {
        this.changeTypeName = changeTypeName;
    }

    public String getPositionTypeName() {
        return positionTypeName;
    }

    public void setPositionTypeName(String positionTypeName) {
        this.positionTypeName = positionTypeName;
    }

    public String getManageId() {
        return manageId;
    }

    public void setManageId(String manageId) {
        this.manageId = manageId;
    }

    public String getManageOrgName() {
        return manageOrgName;
    }

    public void setManageOrgName(String manageOrgName) {
        this.manageOrgName = manageOrgName;
    }

    /**
     * Kept separate from positionType, so a bean can hold the current type and the new type at
     * once and neither overwrites the other.
     */
    public String getNewPositionType() {
        return newPositionType;
    }

    public void setNewPositionType(String newPositionType) {
        this.newPositionType = newPositionType;
    }

    public String getNewPositionTypeName() {
        return newPositionTypeName;
    }

    public void setNewPositionTypeName(String newPositionTypeName) {
        this.newPositionTypeName = newPositionTypeName;
    }

    /**
     * posCate is a third classification beside positionType and newPositionType, with its own name
     * field posCateName.
     */
    public String getPosCate() {
        return posCate;
    }

    public void setPosCate(String posCate) {
        this.posCate = posCate;
    }

    public String getPosCateName() {
        return posCateName;
    }

    public void setPosCateName(String posCateName) {
        this.posCateName = posCateName;
    }

}
