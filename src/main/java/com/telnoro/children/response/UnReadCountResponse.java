package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

/**
 * No caller reads a payload; only the inherited BaseResponse fields are used.
 */
public class UnReadCountResponse extends BaseResponse {
}
