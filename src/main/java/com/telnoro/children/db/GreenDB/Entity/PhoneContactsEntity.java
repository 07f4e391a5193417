package com.telnoro.children.db.GreenDB.Entity;

/**
 * A contact of the phone's address book, as stored in the local database (table PHONE_CONTACTS_ENTITY).
 */
public class PhoneContactsEntity {
    private Long id;
    private String name;
    private String phone;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
