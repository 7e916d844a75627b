/*
 * Carries a profile update over BaseParams: picture references, a face image, and personal details
 * such as nickname, sex, birthday, region and occupation, each nullable.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 用户资料参数
 */
public class UserParams extends BaseParams {

    private String id;
    /**
     * picId, image and imageType are separate strings that this class does not tie together, so a
     * caller sets whichever the request needs.
     */
    private String picId;
    private String image;
    private String imageType;
    /**
     * faceImage is another plain string, kept apart from the picture fields above.
     */
    private String faceImage;
    private String nickname;
    /**
     * sex is a boxed Integer, null when unset; its codes are not defined here.
     */
    private Integer sex;
    /**
     * birthday is a String, so no date parsing or format check happens here.
     */
    private String birthday;
    private String province;
    private String city;
    private String occupation;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPicId() { return picId; }
    public void setPicId(String picId) { this.picId = picId; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getImageType() { return imageType; }
    public void setImageType(String imageType) { this.imageType = imageType; }
    public String getFaceImage() { return faceImage; }
    public void setFaceImage(String faceImage) { this.faceImage = faceImage; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public Integer getSex() { return sex; }
    public void setSex(Integer sex) { this.sex = sex; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getOccupation() { return occupation; }
    public void setOccupation(String occupation) { this.occupation = occupation; }
}
