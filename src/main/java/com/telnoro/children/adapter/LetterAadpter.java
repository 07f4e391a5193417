/*
 * Supplies the 26 capital letters as the rows of a SimpleListAdapter, each bound as plain text
 * into item_letter.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The A-Z index beside the city list; getItem gives the letter of a row.
 */
public class LetterAadpter extends SimpleListAdapter<String> {

    public LetterAadpter(Context context) {
        super(context, letters());
    }

    /**
     * Builds the list fresh for each adapter by counting chars from 'A' to 'Z' inclusive, so
     * position 0 is "A" and position 25 is "Z".
     */
    private static List<String> letters() {
        List<String> letters = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            letters.add(String.valueOf(c));
        }
        return letters;
    }

    @Override
    protected int layoutId() {
        return R.layout.item_letter;
    }

    @Override
    protected void bind(int position, String item, View row) {
        text(row, R.id.item_letter_text, item);
    }
}
