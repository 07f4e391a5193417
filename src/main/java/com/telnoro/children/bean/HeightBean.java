package com.telnoro.children.bean;

/**
 * A height range in cm for the star list filter.
 */
public class HeightBean {

    private final int startHeight;
    private final int endHeight;

    public HeightBean(int startHeight, int endHeight) {
        this.startHeight = startHeight;
        this.endHeight = endHeight;
    }

    public int getStartHeight() {
        return startHeight;
    }

    public int getEndHeight() {
        return endHeight;
    }
}
