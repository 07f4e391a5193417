/*
 * Feedback response carrying only the BaseResponse fields.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class FeedBackResponse extends BaseResponse {
}
