/*
 * Carries one runtime permission name with two flags: whether it was refused permanently and
 * whether this is its first request. The class only stores them, so callers set and read the flags
 * themselves.
 */
package com.zalmenia.bwprint.model;

/**
 * 描述：申请权限类
 */

public class PermissionModel {
    String permission; //权限名称

    boolean isForeverRefuse;  //是否永久拒绝
    boolean isFirstApply;//是否第一次申请

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public boolean isForeverRefuse() {
        return isForeverRefuse;
    }

    public void setForeverRefuse(boolean foreverRefuse) {
        isForeverRefuse = foreverRefuse;
    }

    public boolean isFirstApply() {
        return isFirstApply;
    }

    public void setFirstApply(boolean firstApply) {
        isFirstApply = firstApply;
    }
}
