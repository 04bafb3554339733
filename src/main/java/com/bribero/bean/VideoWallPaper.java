/*
 * Holds one video wallpaper record as plain data; Lombok's @Data generates accessors, equals,
 * hashCode and toString, and the nested song and video types are also Serializable so the whole
 * object graph can be serialized.
 */
package com.bribero.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class VideoWallPaper implements Serializable {
    private String id;
    private String nm;
    private String url;
    private String size;
    private String width;
    private String height;
    private String duration;
    private String pvurl;
    private String tp;
    private String charge;
    private String price;
    private SongBean song;
    private String seton;
    private String listencount;
    /**
     * Unlike the string size and dimension fields, this is a primitive int, so it reads as 0, not
     * null, when unset.
     */
    private int urlexpiretime;
    private List<VideosBean> videos;
    private List<String> labels;

    @Data
    public static class SongBean implements Serializable {
        private String name;
        private String singer;
    }

    @Data
    public static class VideosBean implements Serializable {
        private String url;
        private String size;
        private String width;
        private String height;
        private int urlexpiretime;
    }
}
