package com.telnoro.children.RequestParamete;

/**
 * Parameters of a cancel-collection request: the comma-joined ids and the collection type.
 */
public class CanleCollEntity {
    private String idStr;
    private String type;

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
