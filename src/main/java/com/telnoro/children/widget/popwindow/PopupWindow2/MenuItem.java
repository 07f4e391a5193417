/*
 * Holds one menu row's label, its style (COMMON by default) and the click listener that
 * BottomMenuFragment attaches to the row. setTitle and setType write the same fields as setText
 * and setStyle.
 */
package com.telnoro.children.widget.popwindow.PopupWindow2;

/**
 * One row of a BottomMenuFragment.
 */
public class MenuItem {

    /**
     * COMMON is the only style.
     */
    public enum MenuItemType {
        COMMON
    }

    private String text;
    private MenuItemType style = MenuItemType.COMMON;
    private MenuItemClickListener menuItemOnClickListener;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.text = title;
    }

    public MenuItemType getStyle() {
        return style;
    }

    public void setStyle(MenuItemType style) {
        this.style = style;
    }

    public void setType(MenuItemType type) {
        this.style = type;
    }

    public MenuItemClickListener getMenuItemOnClickListener() {
        return menuItemOnClickListener;
    }

    public void setMenuItemOnClickListener(MenuItemClickListener listener) {
        this.menuItemOnClickListener = listener;
    }
}
