/*
 * Holds one font file record tied to an article by its id, with download count, supported systems
 * and URL.
 */
package com.brilevia.bean;

import lombok.Data;

@Data
public class ClubFont {

    private long id;

    /**
     * Boxed Long, unlike the primitive id, so it can be null when unset.
     */
    private Long cid;

    //文章id
    private Long mid;

    private String name;

    //文件识别码，用于确定一个文件是唯一的
    private String code;

    //支持的操作系统
    private String support;

    //下载数量
    private int downCount;

    private String url;

}
