/*
 * Maps message likes and reply likes to the integer codes 1 and 2.
 */
package com.brilevia.enums;

public enum PraiseModel {

    PRAISE_MODEL_MESSAGE(1),//消息点赞
    PRAISE_MODEL_REPLY(2);//回复点赞

    public int value;

    PraiseModel(int value) {
        this.value = value;
    }


}
