/*
 * Collect-listen-book response adding nothing beyond BaseResponse.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class CollectListenBookResponse extends BaseResponse {
}
