/*
 * Common serializable base for every request parameter class.
 */
package com.pelnetro.minielectric.entity.params;

import java.io.Serializable;

/**
 * 接口参数基类
 */
public class BaseParams implements Serializable {
    /**
     * Fixed serialization id for this class; subclasses do not inherit it.
     */
    private static final long serialVersionUID = 1L;
}
