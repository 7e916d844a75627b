/*
 * Generic page of results: a total count beside the rows of one page, for any element type T.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表
 */
public class ListResult<T> implements Serializable {

    /**
     * Count reported alongside rows; nothing here keeps it equal to rows.size().
     */
    private int total;
    private List<T> rows;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public List<T> getRows() { return rows; }
    public void setRows(List<T> rows) { this.rows = rows; }
}
