package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 优惠券
 */
public class PayCouponDetailDTO implements Serializable {

    private String backPic;
    private boolean selected;

    public String getBackPic() { return backPic; }
    public void setBackPic(String backPic) { this.backPic = backPic; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
