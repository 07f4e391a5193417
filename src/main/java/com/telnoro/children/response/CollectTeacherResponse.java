/*
 * Collect-teacher response with no fields beyond BaseResponse.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class CollectTeacherResponse extends BaseResponse {
}
