package com.calrovel.live.model.base;

import java.io.Serializable;

/**
 * Plain serializable holder with public fields. code starts as "-1", so an instance whose code was
 * never set can be told apart from a filled one.
 */
public class CommonModel implements Serializable {
    public String code = "-1";
    public String message;
    public int npi;
    public long count;
    public long frequence;
    public String total;
    public int countNum;
    public boolean status;
    public long todayGain;
    public String errorCode;
    public String errorInfo;
    public String sixrank;
    public String familyname;
    public String familyLevel;

    /**
     * sixrank, familyname and familyLevel are left out, so they never appear in this text.
     */
    @Override public String toString() {
        return "CommonModel{"
            + "code='"
            + code
            + '\''
            + ", message='"
            + message
            + '\''
            + ", npi="
            + npi
            + ", count="
            + count
            + ", frequence="
            + frequence
            + ", total='"
            + total
            + '\''
            + ", countNum="
            + countNum
            + ", status="
            + status
            + ", todayGain="
            + todayGain
            + ", errorCode="
            + errorCode
            + ", errorInfo="
            + errorInfo
            + '}';
    }
}
