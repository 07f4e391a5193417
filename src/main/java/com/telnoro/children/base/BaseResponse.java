package com.telnoro.children.base;

import com.telnoro.children.consts.Consts;

import java.io.Serializable;

/**
 * Common envelope of every ApiService response: the server's result code and message. Callers
 * read code directly to tell special results (608, 1129, 1806) apart. Serializable so that a whole
 * response can travel as an intent extra.
 */
public class BaseResponse implements Serializable {

    public int code;
    public String msg;

    public boolean isSuccess() {
        return code == Consts.SERVER_RESPONSE_SUCCESS_CODE;
    }
}
