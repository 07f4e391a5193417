package com.telnoro.children.reponse;

/**
 * One tab of the news screen: the type id and its title.
 */
public class InfoLabel {
    private int id;
    private String name;

    public InfoLabel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
