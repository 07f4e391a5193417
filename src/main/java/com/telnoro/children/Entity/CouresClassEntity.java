/*
 * Plain holder of one class the user picked to play, with its id, title, image, link address and
 * summary, a recordSize flag, an isList string, a pos number and a class list taken from the
 * course detail answer. It has no logic. Each field is read and written only through its own
 * getter and setter pair. Until it is set, a field holds null, false or 0.
 */
package com.telnoro.children.Entity;

import com.telnoro.children.reponse.MdhGetCourseDetail;

import java.util.List;

/**
 * The class a user picked to play, kept while the play permission is checked.
 */
public class CouresClassEntity {
    private String id;
    private String title;
    private String img;
    private String linkAddress;
    private String summary;
    private boolean recordSize;
    private String isList;
    private int pos;
    /**
     * The list from the course detail answer is kept by reference: setList stores the list it is
     * given and getList returns that same object, so a change made through either caller shows in
     * the other.
     */
    private List<MdhGetCourseDetail.Data.Course.MdhClassDtoList> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isRecordSize() {
        return recordSize;
    }

    public void setRecordSize(boolean recordSize) {
        this.recordSize = recordSize;
    }

    public String getIsList() {
        return isList;
    }

    public void setIsList(String isList) {
        this.isList = isList;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public List<MdhGetCourseDetail.Data.Course.MdhClassDtoList> getList() {
        return list;
    }

    public void setList(List<MdhGetCourseDetail.Data.Course.MdhClassDtoList> list) {
        this.list = list;
    }
}
