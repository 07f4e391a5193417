// Stand-in for youth Banner's OnBannerListener (click on a page, by position).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
