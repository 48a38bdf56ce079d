// Stand-in for the channel SDK's recharge order (stubs/): only the setters _3011 calls.
package com.xiantu.sdk.open.data;

public class OrderBody {
    private String productName;
    private String productDesc;
    private int productPrice;
    private String cpNumber;
    private String gameServerId;
    private String gameServerName;
    private String roleId;
    private String roleName;

    public OrderBody() {
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public void setCpNumber(String cpNumber) {
        this.cpNumber = cpNumber;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
