package com.telnoro.children.api.resp;

/**
 * A star's sign-up for a notice, looked up by star and notice: the same record as NoticeSignupDetailResp.
 */
public class NoticeStarSignupDetailResp extends NoticeSignupDetailResp {
}
