/*
 * Base for paged queries, adding page position and size plus optional status and useCase filters.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 分页参数
 */
public class PageParams extends BaseParams {

    /**
     * Primitive ints with defaults, so a request that never sets them still asks for page 1 with
     * 10 items; every subclass inherits these.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private Integer status;
    private String useCase;

    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getUseCase() { return useCase; }
    public void setUseCase(String useCase) { this.useCase = useCase; }
}
