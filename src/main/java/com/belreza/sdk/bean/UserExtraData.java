/*
 * Carries the role data the game reports and validates it in isRight, which checks every required
 * field and logs each failure instead of stopping at the first. moneyNum, vipLv and unionName are
 * not checked.
 */
package com.belreza.sdk.bean;

import android.text.TextUtils;

import com.belreza.sdk.utils.LogUtils;

/**
 * Role data the game reports. dataType: 2 create role, 3 enter game, 4 level up, 5 exit game,
 * 6 VIP up.
 */
public class UserExtraData {
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private int serverID;
    private String serverName;
    private int moneyNum;
    private int vipLv;
    private String unionName;
    /**
     * In seconds.
     */
    private long createTime;

    /**
     * Logs each field that is wrong, and answers whether none is.
     */
    public boolean isRight() {
        // Cleared by any failing check and never set back, so one bad field makes the answer false
        // while later checks still run and log.
        boolean right = true;
        // Accepts 1 to 6 inclusive; an unset dataType is 0 and fails.
        if (dataType < 1 || dataType > 6) {
            LogUtils.e("角色数据有误", "dataType:" + dataType);
            right = false;
        }
        if (TextUtils.isEmpty(roleID)) {
            LogUtils.e("角色数据有误", "roleID 为空");
            right = false;
        }
        if (TextUtils.isEmpty(roleName)) {
            LogUtils.e("角色数据有误", "roleName 为空");
            right = false;
        }
        // isEmpty comes first because isDigitsOnly would accept an empty string; "12" passes,
        // while "-1", "1.5" and "Lv12" fail.
        if (TextUtils.isEmpty(roleLevel) || !TextUtils.isDigitsOnly(roleLevel)) {
            LogUtils.e("角色数据有误", "roleLevel:" + roleLevel);
            right = false;
        }
        // Must be above zero, so the default 0 fails when setServerID is never called.
        if (serverID <= 0) {
            LogUtils.e("角色数据有误", "serverID:" + serverID);
            right = false;
        }
        if (TextUtils.isEmpty(serverName)) {
            LogUtils.e("角色数据有误", "serverName 为空");
            right = false;
        }
        // Only the sign is checked: 0 or a negative value fails, and any positive value passes
        // whatever its unit.
        if (createTime <= 0) {
            LogUtils.e("角色数据有误", "createTime:" + createTime);
            right = false;
        }
        return right;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public int getVipLv() {
        return vipLv;
    }

    public void setVipLv(int vipLv) {
        this.vipLv = vipLv;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
