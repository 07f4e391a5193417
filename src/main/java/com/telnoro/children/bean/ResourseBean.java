package com.telnoro.children.bean;

/**
 * One uploaded resource of a friend-circle post: the server's resource id and its type.
 */
public class ResourseBean {

    public static final int TYPE_IMAGE = 1;

    private String resource;
    private int type;

    public static ResourseBean factoryImage(String resource) {
        ResourseBean bean = new ResourseBean();
        bean.resource = resource;
        bean.type = TYPE_IMAGE;
        return bean;
    }
}
