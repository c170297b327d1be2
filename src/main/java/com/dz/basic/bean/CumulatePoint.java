/*
 * Holds one points record (when it was added, its type and the point amount), all as Strings, with
 * accessors and a readable toString.
 */
package com.dz.basic.bean;

import java.io.Serializable;

//累计积分付积分表信息对象
public class CumulatePoint implements Serializable {

    // 累计的时间
    private String cumulateTime;
    // 累计的积分付积分类型
    private String cumulateType;
    // 累计的积分或付的积分
    private String point;

    public CumulatePoint() {

    }

    /**
     * Arguments go in the order time, type, point.
     */
    public CumulatePoint(String cumulateTime, String cumulateType,
                         String point) {
        super();
        this.cumulateTime = cumulateTime;
        this.cumulateType = cumulateType;
        this.point = point;
    }

    public String getCumulateTime() {
        return cumulateTime;
    }

    public void setCumulateTime(String cumulateTime) {
        this.cumulateTime = cumulateTime;
    }

    public String getCumulateType() {
        return cumulateType;
    }

    public void setCumulateType(String cumulateType) {
        this.cumulateType = cumulateType;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    @Override
    public String toString() {
        // Time "t1", type "1" and point "20" give "CumulatePoint [cumulateTime=t1, cumulateType=1,
        // point=20]".
        return "CumulatePoint [cumulateTime=" + cumulateTime + ", cumulateType="
                + cumulateType + ", point=" + point + "]";
    }
}
