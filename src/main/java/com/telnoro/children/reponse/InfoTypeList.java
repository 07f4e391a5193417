/*
 * Holds one response whose payload is a list of news entries, each a flat record of text fields.
 * The outer class adds only that list to what it inherits from BaseEntity. Each Data object
 * carries one entry's fields through plain get and set pairs. Nothing here checks, parses or
 * derives a value, so every field reads back exactly what was last stored, or null if nothing was.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class InfoTypeList extends BaseEntity {
    /**
     * Null until setData is called; a list given to setData is kept by reference, so later changes
     * the caller makes to it show through getData.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * Replaces the whole list; it does not merge with entries already held.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One news entry. Every field is a String, including counts and times, so code that sorts or
     * adds them must parse first; as text, "9" orders after "10".
     */
    public static class Data {
        private String author;
        private String builder;
        private String commentsNum;
        private String createTime;
        private String id;
        private String keyWord;
        private String name;
        private String newsCount;
        private String photo;
        private String views;
        private String url;
        private String updateTime;
        /**
         * Kept as text here, while InfoLabel keeps its id as an int, so matching an entry to a tab
         * needs a conversion such as Integer.parseInt, which throws NumberFormatException on null
         * or non-numeric text.
         */
        private String typeId;
        private String typeName;
        private String title;
        private String summary;
        /**
         * Stored as received, with no set of allowed values enforced here.
         */
        private String status;
        private String riches;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getBuilder() {
            return builder;
        }

        public void setBuilder(String builder) {
            this.builder = builder;
        }

        public String getCommentsNum() {
            return commentsNum;
        }

        public void setCommentsNum(String commentsNum) {
            this.commentsNum = commentsNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNewsCount() {
            return newsCount;
        }

        public void setNewsCount(String newsCount) {
            this.newsCount = newsCount;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRiches() {
            return riches;
        }

        public void setRiches(String riches) {
            this.riches = riches;
        }
    }
}
