/*
 * Subclasses the base adapter, but its row builder returns null instead of creating any view.
 */
package com.telnoro.children.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.telnoro.children.base.BAdapter;

public class ChildrenPopupAdapter extends BAdapter
{
    @Override
    public View getMView(int position, View convertView, ViewGroup parent)
    {
        return null;
    }
}
