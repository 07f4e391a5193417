package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

/*
 * 提交订单评价response
 */
public class OrderCommentResponse extends BaseResponse{
}
