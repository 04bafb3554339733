/*
 * Maps a reply and a chat entry to the integer codes 1 and 2.
 */
package com.brilevia.enums;

public enum ReplyType {

    REPLY(1),//回复
    CHAT(2);//聊天

    public int value;

    ReplyType(int value) {
        this.value = value;
    }


}
