package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

/*
 * 获取街道列表
 */
public class StreetListResponse extends BaseResponse{
}
