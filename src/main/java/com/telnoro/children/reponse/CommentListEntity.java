/*
 * Response listing comments under data, each a flat Data record of eighteen string fields; the
 * status fields come from BaseEntity. No field is parsed or validated here. Ratings, prices, times
 * and ids all stay as the text received, and the getters return null for anything the response
 * lacks.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class CommentListEntity extends BaseEntity {
    /**
     * May be null or empty; this class adds no default list.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String photo;
        /**
         * Held as a string, so a rating must be parsed before it is compared or averaged; for
         * example, the text 4 becomes the number 4 only after Integer.parseInt.
         */
        private String star;
        private String support;
        private String belongId;
        /**
         * Spelled classid in lowercase, like userid, unlike goodsId or orderSn. The getter and
         * setter names follow each field, so renaming a field renames them too.
         */
        private String classid;
        private String content;
        private String createTime;
        /**
         * goodsId, goodsName and goodsPhoto are three separate strings, and nothing here keeps
         * them consistent with one another.
         */
        private String goodsId;
        private String goodsName;
        private String goodsPhoto;
        private String orderItemId;
        private String userid;
        private String userName;
        /**
         * Free text here; no set of allowed values is checked.
         */
        private String type;
        private String timeSlot;
        private String price;
        /**
         * orderSn and orderItemId are separate strings, both kept exactly as received.
         */
        private String orderSn;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }

        public String getBelongId() {
            return belongId;
        }

        public void setBelongId(String belongId) {
            this.belongId = belongId;
        }

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsPhoto() {
            return goodsPhoto;
        }

        public void setGoodsPhoto(String goodsPhoto) {
            this.goodsPhoto = goodsPhoto;
        }

        public String getOrderItemId() {
            return orderItemId;
        }

        public void setOrderItemId(String orderItemId) {
            this.orderItemId = orderItemId;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTimeSlot() {
            return timeSlot;
        }

        public void setTimeSlot(String timeSlot) {
            this.timeSlot = timeSlot;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }
    }
}
