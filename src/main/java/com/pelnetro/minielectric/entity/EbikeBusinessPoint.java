/*
 * Holds one business point record as a serializable bean. Each private field is read and written
 * only through its own getter and setter, with no validation, defaults or derived values. No field
 * is linked to any other, so setting setstatus, the region fields or the coordinates changes
 * nothing else. The protected pkVal returns id as the record's key value.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;
import java.util.Date;

public class EbikeBusinessPoint implements Serializable {

    /**
     * Kept at 1L. Earlier serialized instances still deserialize only while this number stays the
     * same, so change it only when old serialized forms should be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is the value pkVal returns; it is null until setId runs.
     */
    private String id;
    private String pointname;
    /**
     * Boxed, so null means no value was set, where a primitive would read 0; unboxing it without a
     * null check throws NullPointerException.
     */
    private Integer setnum;
    private String setarea;
    private String setareadetail;
    /**
     * Each Date setter stores the reference it is given, so a caller that later mutates its own
     * Date object also changes this record.
     */
    private Date settime;
    private Date createTime;
    private String pointpic;
    /**
     * Both coordinates are held as text; nothing here parses or range-checks them.
     */
    private String setposx;
    private String setposy;
    private Date bustime;
    private String remark;

    private String setprot;

    private String no;

    /**
     * Boxed like setnum, so it is null until set and must be checked before unboxing.
     */
    private Integer setstatus;

    private String province;

    private String city;

    private String country;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getSetstatus() {
        return setstatus;
    }

    public void setSetstatus(Integer setstatus) {
        this.setstatus = setstatus;
    }

    public String getPointname() {
        return pointname;
    }

    public void setPointname(String pointname) {
        this.pointname = pointname;
    }

    public Integer getSetnum() {
        return setnum;
    }

    public void setSetnum(Integer setnum) {
        this.setnum = setnum;
    }

    public String getSetarea() {
        return setarea;
    }

    public void setSetarea(String setarea) {
        this.setarea = setarea;
    }

    public String getSetareadetail() {
        return setareadetail;
    }

    public void setSetareadetail(String setareadetail) {
        this.setareadetail = setareadetail;
    }

    public Date getSettime() {
        return settime;
    }

    public void setSettime(Date settime) {
        this.settime = settime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getPointpic() {
        return pointpic;
    }

    public void setPointpic(String pointpic) {
        this.pointpic = pointpic;
    }

    public String getSetposx() {
        return setposx;
    }

    public void setSetposx(String setposx) {
        this.setposx = setposx;
    }

    public String getSetposy() {
        return setposy;
    }

    public void setSetposy(String setposy) {
        this.setposy = setposy;
    }

    public Date getBustime() {
        return bustime;
    }

    public void setBustime(Date bustime) {
        this.bustime = bustime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSetprot() {
        return setprot;
    }

    public void setSetprot(String setprot) {
        this.setprot = setprot;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Returns the id field itself, so it is null before setId and follows any later setId call.
     */
    protected Serializable pkVal() {
        return this.id;
    }

}
