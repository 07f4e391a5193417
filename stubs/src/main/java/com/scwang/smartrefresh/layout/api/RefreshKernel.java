// Stand-in for SmartRefreshLayout's RefreshKernel (given to a header on initialisation).
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
