/*
 * Holds the settings given at initialization: whether logging is on (off by default) and the gift
 * notification URL.
 */
package com.callaren.sdk.entity;

/**
 * 初始化实体类
 *
 */
public class MrInitEntity {
  /*是否打印log*/
  private boolean isDebug = false;
  /*礼包通知地址*/
  private String giftNotifyUrl;

  public MrInitEntity() {
  }

  public String getGiftNotifyUrl() {
    return giftNotifyUrl;
  }

  public void setGiftNotifyUrl(String giftNotifyUrl) {
    this.giftNotifyUrl = giftNotifyUrl;
  }

  public boolean isDebug() {
    return isDebug;
  }

  public void setDebug(boolean debug) {
    isDebug = debug;
  }
}
