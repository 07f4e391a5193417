/*
 * Wraps the user's earnings payload over BaseResponse as one DataBean with two text fields.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

/**
 * data: the user's total income and balance (earnings minus withdrawals), in yuan.
 */
public class MineEarnResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both amounts are Strings, so no arithmetic happens here; a caller that compares them
         * must parse them first, and a null or non-numeric value fails at that parse.
         */
        private String totalIncome;
        private String balance;

        public String getTotalIncome() {
            return totalIncome;
        }

        public void setTotalIncome(String totalIncome) {
            this.totalIncome = totalIncome;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
