/*
 * Holds a player's role data as seven String fields with getters and setters. Numeric-looking
 * values such as level and VIP level are kept as text. clone copies all seven fields, by
 * Object.clone or by hand.
 */
package com.callaren.sdk.entity;

/**
 * 玩家角色实体类
 *
 */
public class MrRoleEntity implements Cloneable {
  /*用户id*/
  private String userid;
  /*角色id*/
  private String roleid;
  /*角色名*/
  private String roleName;
  /*角色等级*/
  private String roleLevel;
  /*区服*/
  private String serverId;
  /*vip等级*/
  private String vipLevel;
  /*类型*/
  private String type;

  public MrRoleEntity() {
  }

  /**
   * Returns Object, so callers must cast to MrRoleEntity. Every field is an immutable String, so
   * the shallow copy from super.clone gives an independent copy.
   */
  @Override
  public Object clone() {
    MrRoleEntity mMrRoleEntity = null;
    try {
      // The class implements Cloneable, so Object.clone succeeds here and the catch is not
      // expected to run.
      mMrRoleEntity = (MrRoleEntity) super.clone(); 
    } catch (CloneNotSupportedException e) {

    } 
    // Copies all seven fields through the setters, giving the same result as the shallow copy.
    if(mMrRoleEntity == null){
      //浅拷贝失败时，手动复制各字段
      mMrRoleEntity = new MrRoleEntity();
      mMrRoleEntity.setUserid(getUserid());
      mMrRoleEntity.setRoleid(getRoleid());
      mMrRoleEntity.setRoleLevel(getRoleLevel());
      mMrRoleEntity.setRoleName(getRoleName());
      mMrRoleEntity.setServerId(getServerId());
      mMrRoleEntity.setType(getType());
      mMrRoleEntity.setVipLevel(getVipLevel());
    } 
    return  mMrRoleEntity;
  }

  @Override
  public String toString() {
    // Includes userid last, even though it is declared first.
    return "MrRoleEntity{" +
        "roleid='" + roleid + '\'' +
        ", roleName='" + roleName + '\'' +
        ", roleLevel='" + roleLevel + '\'' +
        ", serverId='" + serverId + '\'' +
        ", vipLevel='" + vipLevel + '\'' +
        ", type='" + type + '\'' +
        ", userid='" + userid + '\'' +
        '}';
  }

  public String getUserid() {
    return userid;
  }

  public void setUserid(String userid) {
    this.userid = userid;
  }

  public String getRoleid() {
    return roleid;
  }

  public void setRoleid(String roleid) {
    this.roleid = roleid;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getRoleLevel() {
    return roleLevel;
  }

  public void setRoleLevel(String roleLevel) {
    this.roleLevel = roleLevel;
  }

  public String getRoleName() {
    return roleName;
  }

  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }

  public String getServerId() {
    return serverId;
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public String getVipLevel() {
    return vipLevel;
  }

  public void setVipLevel(String vipLevel) {
    this.vipLevel = vipLevel;
  }
}
