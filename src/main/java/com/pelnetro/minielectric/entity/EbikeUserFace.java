/*
 * Serializable face recognition result holding an id and the face picture location as a string,
 * with plain accessors.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 人脸识别结果
 */
public class EbikeUserFace implements Serializable {

    private String id;
    private String facePicurl;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFacePicurl() { return facePicurl; }
    public void setFacePicurl(String facePicurl) { this.facePicurl = facePicurl; }
}
