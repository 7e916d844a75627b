/*
 * Holds ten boolean status flags for a vehicle check and counts how many of them are false. Each
 * flag has a plain getter and setter. calculateCount reads all ten values at call time, so its
 * result reflects whatever setters ran before it. A freshly built instance has every flag false,
 * so calculateCount returns 10 until flags are set to true.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape and any member
 * change alters it.
 */
public class CheckStatusDTO implements Serializable {
    private boolean controllerStatus;//控制器
    private boolean turnonStatus;//电门打开
    private boolean defenceStatus;//撤防状态
    private boolean netStatus;//北斗状态
    /**
     * pushStatus and the flags below have no note, but calculateCount counts them exactly like the
     * four flags above.
     */
    private boolean pushStatus;
    private boolean carTheftStatus;
    private boolean vibrationStatus;
    private boolean fenceStatus;
    private boolean illeagalStartStatus;
    private boolean interruptStatus;

    public boolean isControllerStatus() {
        return controllerStatus;
    }

    public void setControllerStatus(boolean controllerStatus) {
        this.controllerStatus = controllerStatus;
    }

    public boolean isTurnonStatus() {
        return turnonStatus;
    }

    public void setTurnonStatus(boolean turnonStatus) {
        this.turnonStatus = turnonStatus;
    }

    public boolean isDefenceStatus() {
        return defenceStatus;
    }

    public void setDefenceStatus(boolean defenceStatus) {
        this.defenceStatus = defenceStatus;
    }

    public boolean isNetStatus() {
        return netStatus;
    }

    public void setNetStatus(boolean netStatus) {
        this.netStatus = netStatus;
    }

    public boolean isPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(boolean pushStatus) {
        this.pushStatus = pushStatus;
    }

    public boolean isCarTheftStatus() {
        return carTheftStatus;
    }

    public void setCarTheftStatus(boolean carTheftStatus) {
        this.carTheftStatus = carTheftStatus;
    }

    public boolean isVibrationStatus() {
        return vibrationStatus;
    }

    public void setVibrationStatus(boolean vibrationStatus) {
        this.vibrationStatus = vibrationStatus;
    }

    public boolean isFenceStatus() {
        return fenceStatus;
    }

    public void setFenceStatus(boolean fenceStatus) {
        this.fenceStatus = fenceStatus;
    }

    public boolean isIlleagalStartStatus() {
        return illeagalStartStatus;
    }

    public void setIlleagalStartStatus(boolean illeagalStartStatus) {
        this.illeagalStartStatus = illeagalStartStatus;
    }

    public boolean isInterruptStatus() {
        return interruptStatus;
    }

    public void setInterruptStatus(boolean interruptStatus) {
        this.interruptStatus = interruptStatus;
    }

    /**
     * Adds one for each of the ten flags that is false, giving a value from 0 to 10. For example,
     * if every flag is true except netStatus and fenceStatus, the result is 2; if all are true, it
     * is 0. Each flag counts the same, and the checks are independent, so their order does not
     * change the sum.
     */
    public int calculateCount() {
        int count = 0;
        if (!controllerStatus) {
            count++;
        }
        if (!turnonStatus) {
            count++;
        }
        if (!defenceStatus) {
            count++;
        }
        if (!netStatus) {
            count++;
        }
        if (!pushStatus) {
            count++;
        }
        if (!carTheftStatus) {
            count++;
        }
        if (!vibrationStatus) {
            count++;
        }
        if (!fenceStatus) {
            count++;
        }
        if (!illeagalStartStatus) {
            count++;
        }
        if (!interruptStatus) {
            count++;
        }
        return count;
    }
}
