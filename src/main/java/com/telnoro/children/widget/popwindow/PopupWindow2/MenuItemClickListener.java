/*
 * Row click handler: it first dismisses the bottom menu if its dialog is showing, then hands the
 * view and the row's MenuItem to the subclass's onClickMenuItem.
 */
package com.telnoro.children.widget.popwindow.PopupWindow2;

import android.view.View;

/**
 * Click on a bottom menu row: closes the menu, then reports the row.
 */
public abstract class MenuItemClickListener implements View.OnClickListener {

    private final BottomMenuFragment bottomMenu;
    private final MenuItem menuItem;

    public MenuItemClickListener(BottomMenuFragment bottomMenu, MenuItem menuItem) {
        this.bottomMenu = bottomMenu;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        // When the menu is null or its dialog is already gone, the dismiss is skipped, but the
        // item is still reported.
        if (bottomMenu != null && bottomMenu.getDialog() != null && bottomMenu.getDialog().isShowing()) {
            bottomMenu.dismiss();
        }
        onClickMenuItem(v, menuItem);
    }

    public abstract void onClickMenuItem(View v, MenuItem menuItem);
}
