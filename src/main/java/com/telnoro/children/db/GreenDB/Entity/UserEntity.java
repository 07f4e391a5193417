/*
 * Plain holder for one user row. UserEntityDao copies its six fields to and from the USER_ENTITY
 * columns by position, and UserDao stores it with insertOrReplace.
 */
package com.telnoro.children.db.GreenDB.Entity;

/**
 * The signed-in user, as stored in the local database (table USER_ENTITY).
 */
public class UserEntity {
    /**
     * Boxed so that null can mean no key yet. The id is then left unbound on insert, SQLite picks
     * the row id, and updateKeyAfterInsert writes it back here.
     */
    private Long id;
    private String phone;
    private String nickname;
    private String photo;
    private String birthday;
    private String gender;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
