/*
 * Subclasses JCommonService with no overrides, so the SDK's service runs unchanged.
 */
package com.telnoro.children.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
