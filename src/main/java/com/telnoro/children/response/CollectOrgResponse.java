/*
 * Collect-org response that carries only the BaseResponse fields.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class CollectOrgResponse extends BaseResponse {
}
