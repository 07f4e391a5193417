// Stand-in for youth Banner's BannerConfig (banner style constants).
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
}
