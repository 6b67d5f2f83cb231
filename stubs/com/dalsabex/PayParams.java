// Stand-in for the channel SDK (sign-in and billing service, not rebuilt here).
package com.dalsabex;

import com.google.gson.Gson;

/**
 * One order; amount and price in fen.
 */
public class PayParams {
	private int amount, price, count, coinNum, roleLevel;

	private String productId, productName, productDesc, roleId, roleName, serverId, serverName, vip, cpOrderId, extension;

	public void setAmount(int amount) { this.amount = amount; }

	public void setPrice(int price) { this.price = price; }

	public void setCount(int count) { this.count = count; }

	public void setCoinNum(int coinNum) { this.coinNum = coinNum; }

	public void setProductId(String productId) { this.productId = productId; }

	public void setProductName(String productName) { this.productName = productName; }

	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }

	public void setRoleId(String roleId) { this.roleId = roleId; }

	public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }

	public void setRoleName(String roleName) { this.roleName = roleName; }

	public void setServerId(String serverId) { this.serverId = serverId; }

	public void setServerName(String serverName) { this.serverName = serverName; }

	public void setVip(String vip) { this.vip = vip; }

	public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }

	public void setExtension(String extension) { this.extension = extension; }

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
