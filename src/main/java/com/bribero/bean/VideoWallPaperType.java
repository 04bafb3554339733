/*
 * String-only data holder whose accessors and equality come from Lombok's @Data; unlike the
 * sibling beans, it is not Serializable.
 */
package com.bribero.bean;

import lombok.Data;

@Data
public class VideoWallPaperType {
    private String id;
    private String type;
    private String name;
    private String desc;
    private String intro;
    private String simg;
    private String targetid;
    private String detimg;
}
