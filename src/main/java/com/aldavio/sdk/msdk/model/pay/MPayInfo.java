/*
 * Mutable order description that SIMGameSDKInterface.pay receives. It holds the game's order,
 * role, server, product and party data, plus moid and ext. The amount is a float, the item count
 * an int, and everything else is text. showStringLog dumps all fields in one warning log line.
 */
package com.aldavio.sdk.msdk.model.pay;

import com.aldavio.sdk.msdk.utils.LogUtil;

/**
 * 支付信息 (d* 为游戏方订单信息, moid 为 SDK 服务器订单号)
 */
public class MPayInfo {
    /**
     * A float amount: 0.1f prints as 0.1, but sums of such values can drift from exact cents.
     */
    private float dmoney;
    private String doid;
    private String drid;
    private String drname;
    private String drlevel;
    private String dsid;
    private String dsname;
    private String productName;
    private String partyName;
    private String productId;
    private String productDesc;
    private String dext;
    private String roleType;
    private String roleGender;
    private String partyId;
    private String partyRank;
    /**
     * Defaults to 0 when never set.
     */
    private int productNum;
    private String access_token;
    private String moid;
    private String ext;

    public float getDmoney() {
        return dmoney;
    }

    /**
     * No range check, so zero or negative amounts are stored as given.
     */
    public void setDmoney(float dmoney) {
        this.dmoney = dmoney;
    }

    public String getDoid() {
        return doid;
    }

    public void setDoid(String doid) {
        this.doid = doid;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getDrname() {
        return drname;
    }

    public void setDrname(String drname) {
        this.drname = drname;
    }

    public String getDrlevel() {
        return drlevel;
    }

    /**
     * The setter takes an int but the field is a String: setDrlevel(35) stores "35", and
     * getDrlevel returns that text.
     */
    public void setDrlevel(int drlevel) {
        this.drlevel = String.valueOf(drlevel);
    }

    public String getDsid() {
        return dsid;
    }

    public void setDsid(String dsid) {
        this.dsid = dsid;
    }

    public String getDsname() {
        return dsname;
    }

    public void setDsname(String dsname) {
        this.dsname = dsname;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getDext() {
        return dext;
    }

    public void setDext(String dext) {
        this.dext = dext;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyRank() {
        return partyRank;
    }

    public void setPartyRank(String partyRank) {
        this.partyRank = partyRank;
    }

    public int getProductNum() {
        return productNum;
    }

    /**
     * Stored as given, with no check for zero or negative counts.
     */
    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getMoid() {
        return moid;
    }

    public void setMoid(String moid) {
        this.moid = moid;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void showStringLog() {
        // Built by concatenation, so unset strings print as null, and dmoney prints in float form,
        // for example 6.0 for an amount of 6.
        LogUtil.w("MPayInfo{dmoney=" + dmoney
                + ", doid=" + doid
                + ", drid=" + drid
                + ", drname=" + drname
                + ", drlevel=" + drlevel
                + ", dsid=" + dsid
                + ", dsname=" + dsname
                + ", productName=" + productName
                + ", partyName=" + partyName
                + ", productId=" + productId
                + ", productDesc=" + productDesc
                + ", dext=" + dext
                + ", roleType=" + roleType
                + ", roleGender=" + roleGender
                + ", partyId=" + partyId
                + ", partyRank=" + partyRank
                + ", productNum=" + productNum
                + ", access_token=" + access_token
                + ", moid=" + moid
                + ", ext=" + ext
                + "}");
    }
}
