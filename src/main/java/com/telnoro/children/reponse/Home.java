/*
 * Wraps a reply envelope around a list of items that each hold one bg string.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class Home extends BaseEntity {
    /**
     * Unlike its sibling replies, the list sits under homeData, not data.
     */
    private List<HomeData> homeData;

    public List<HomeData> getHomeData() {
        return homeData;
    }

    public void setHomeData(List<HomeData> homeData) {
        this.homeData = homeData;
    }

    public static class HomeData {
        private String bg;

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }
    }
}
