package com.pelnetro.minielectric.entity.params;

/**
 * 创建订单参数
 */
public class PayOrderParams extends BaseParams {
}
