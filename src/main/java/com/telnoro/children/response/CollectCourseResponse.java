/*
 * Collect-course response with no fields beyond BaseResponse.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class CollectCourseResponse extends BaseResponse {
}
