/*
 * Delete-comment response that adds no fields beyond BaseResponse.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class DeleteCommentResponse extends BaseResponse {
}
