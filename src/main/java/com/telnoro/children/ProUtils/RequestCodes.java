package com.telnoro.children.ProUtils;

/**
 * Request and result codes of the children screens, and the form field name the photo uploads send.
 * Some results are set under one name and checked under another (RELATIONSHIP_RESULT / RELATION_RESULT,
 * CHILDREN_SELECT / RESULT_ADD_CHILS): each pair has one value so the result gets through.
 */
public class RequestCodes {

    public static final int NAME_REQUEST = 101;
    public static final int NAME_RESULT = 102;
    public static final int RELATION_REQUEST = 103;
    public static final int RELATIONSHIP_RESULT = 104;
    public static final int RELATION_RESULT = RELATIONSHIP_RESULT;
    public static final int REQUEST_ADD_CHILS = 105;
    public static final int RESULT_ADD_CHILS = 106;
    public static final int CHILDREN_SELECT = RESULT_ADD_CHILS;

    /** Empty form field sent before the "file" part of a photo upload. */
    public static final String headerName = "header";
    public static final String UPLOAD_FORM_KEY = headerName;
    public static final String FORM_NAME = headerName;
    public static final String FORM_KEY = headerName;
    public static final String UPLOAD_KEY = headerName;
}
