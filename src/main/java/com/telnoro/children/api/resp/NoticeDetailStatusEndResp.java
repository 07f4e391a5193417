/*
 * Response for a single notice's details, held as one DataBean. It carries strings for the name,
 * photo, start date, address and three texts, plus an invitedApplyList of InvitedApplyListBean
 * entries with an id, name and model card. There are no paging fields. NoticeDetailStatusIngResp
 * repeats several of the same field names but is not linked to this class in code. Accessors only
 * store and return values.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class NoticeDetailStatusEndResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String photo;
        /**
         * Date is kept as the raw string; no parsing or format check happens here.
         */
        private String beginDate;
        private String address;
        private String backgroundDesc;
        private String description;
        /**
         * One of three free-text fields, alongside backgroundDesc and description; each is set on
         * its own and may be null.
         */
        private String wonderfulReview;
        /**
         * Reference stored as given. An unset list reads as null rather than an empty list, so
         * loops over it need a null check.
         */
        private List<InvitedApplyListBean> invitedApplyList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBackgroundDesc() {
            return backgroundDesc;
        }

        public void setBackgroundDesc(String backgroundDesc) {
            this.backgroundDesc = backgroundDesc;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getWonderfulReview() {
            return wonderfulReview;
        }

        public void setWonderfulReview(String wonderfulReview) {
            this.wonderfulReview = wonderfulReview;
        }

        public List<InvitedApplyListBean> getInvitedApplyList() {
            return invitedApplyList;
        }

        public void setInvitedApplyList(List<InvitedApplyListBean> invitedApplyList) {
            this.invitedApplyList = invitedApplyList;
        }

        /**
         * Static nested entry type. Its id is a primitive that reads 0 when never set, while name
         * and modelCard read null.
         */
        public static class InvitedApplyListBean {
            private int id;
            private String name;
            private String modelCard;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getModelCard() {
                return modelCard;
            }

            public void setModelCard(String modelCard) {
                this.modelCard = modelCard;
            }
        }
    }
}
