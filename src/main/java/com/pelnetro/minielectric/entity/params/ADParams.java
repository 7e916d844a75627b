/*
 * Request parameters built on BaseParams. They add user and bike ids, a use case, an app type and
 * a condition-type code, all stored exactly as set with no checks.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 卡券多数据
 */
public class ADParams extends BaseParams{

    private String userId;

    private String ebikeId;

    private String useCase;

    private String appType;

    /**
     * Boxed, so a value the caller left out stays null rather than 0; check it before unboxing.
     */
    private Integer carConditionType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEbikeId() {
        return ebikeId;
    }

    public void setEbikeId(String ebikeId) {
        this.ebikeId = ebikeId;
    }

    public String getUseCase() {
        return useCase;
    }

    public void setUseCase(String useCase) {
        this.useCase = useCase;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public Integer getCarConditionType() {
        return carConditionType;
    }

    public void setCarConditionType(Integer carConditionType) {
        this.carConditionType = carConditionType;
    }
}
