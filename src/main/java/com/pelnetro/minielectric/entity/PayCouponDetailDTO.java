/*
 * Serializable holder for one coupon: id, background picture, discount amount, minimum spend and a
 * selection flag.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 优惠券
 */
public class PayCouponDetailDTO implements Serializable {

    private String id;
    private String backPic;
    /**
     * BigDecimal keeps money values exact, with no floating-point rounding.
     */
    private BigDecimal money;// 优惠金额
    private BigDecimal minMoney;// 满多少可用
    /**
     * Selection flag held on the object itself; it is false until set.
     */
    private boolean selected;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getBackPic() { return backPic; }
    public void setBackPic(String backPic) { this.backPic = backPic; }
    public BigDecimal getMoney() { return money; }
    public void setMoney(BigDecimal money) { this.money = money; }
    public BigDecimal getMinMoney() { return minMoney; }
    public void setMinMoney(BigDecimal minMoney) { this.minMoney = minMoney; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
