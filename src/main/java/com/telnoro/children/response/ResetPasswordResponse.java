package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

/*
 * 重置密码接口
 */
public class ResetPasswordResponse extends BaseResponse{
}
