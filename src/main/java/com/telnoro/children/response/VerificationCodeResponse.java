package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

/*
 * 获取验证码接口
 */
public class VerificationCodeResponse extends BaseResponse{
}
