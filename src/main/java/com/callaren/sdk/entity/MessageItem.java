/*
 * Plain holder for one message row; its setters are named differently from the getters:
 * setMessageId feeds getId, setMessageType feeds getType, and setIsRead feeds getReadState.
 */
package com.callaren.sdk.entity;

/**
 * One row of the message list. type 1 carries a gift code; readState 1 means read.
 */
public class MessageItem {

    private int id;
    private int type;
    private String title;
    private String digest;
    private int readState;
    private long createTime;

    public int getId() {
        return id;
    }

    public void setMessageId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setMessageType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public int getReadState() {
        return readState;
    }

    /**
     * Takes an int, not a boolean, and stores it unchanged.
     */
    public void setIsRead(int readState) {
        this.readState = readState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
