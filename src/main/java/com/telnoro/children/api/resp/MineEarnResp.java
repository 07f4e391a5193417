package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

/**
 * Adds nothing to BaseResponse; only the common fields are read.
 */
public class MineEarnResp extends BaseResponse {
}
