/*
 * Maps a like and a stamp reaction to the integer codes 1 and 2.
 */
package com.brilevia.enums;

public enum PraiseType {

    PRAISE_TYPE_GOOD(1),//点赞
    PRAISE_TYPE_STAMP(2);//收获印象

    public int value;

    PraiseType(int value) {
        this.value = value;
    }


}
