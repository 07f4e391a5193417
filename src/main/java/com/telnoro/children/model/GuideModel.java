/*
 * ActiveAndroid table t_guide with one int column, verionCode, and a plain getter and setter.
 */
package com.telnoro.children.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "t_guide")
public class GuideModel  extends BaseModel{

    @Column
    private int verionCode;

    public int getVerionCode() {
        return verionCode;
    }

    public void setVerionCode(int verionCode) {
        this.verionCode = verionCode;
    }
}
