/*
 * Carries an owner-verification request over BaseParams: identity details and references to both
 * sides of a card photo, as nullable fields with no checks or defaults.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 车主认证参数
 */
public class EbikeOwnerParams extends BaseParams {

    private String ownerId;
    private String realname;
    private String cardId;
    /**
     * cardType is a boxed Integer, so it stays null when never set rather than defaulting to 0.
     */
    private Integer cardType;
    /**
     * Front and back pictures are separate plain strings; each is set on its own and nothing ties
     * them together.
     */
    private String cardFrontPic;
    private String cardBackPic;
    private String address;

    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getRealname() { return realname; }
    public void setRealname(String realname) { this.realname = realname; }
    public String getCardId() { return cardId; }
    public void setCardId(String cardId) { this.cardId = cardId; }
    public Integer getCardType() { return cardType; }
    public void setCardType(Integer cardType) { this.cardType = cardType; }
    public String getCardFrontPic() { return cardFrontPic; }
    public void setCardFrontPic(String cardFrontPic) { this.cardFrontPic = cardFrontPic; }
    public String getCardBackPic() { return cardBackPic; }
    public void setCardBackPic(String cardBackPic) { this.cardBackPic = cardBackPic; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
}
