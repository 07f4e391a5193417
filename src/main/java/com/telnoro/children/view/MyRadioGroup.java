/*
 * Keeps RadioButtons exclusive even when they are nested in sub-layouts. attach() walks the tree
 * and gives every RadioButton the shared childListener. When a button turns on, setCheckedId()
 * sets a guard flag and unchecks every other button in the tree. It then records the id and
 * notifies the listener. Buttons need distinct ids for this to work.
 */
package com.telnoro.children.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit at any depth inside nested layouts: checking one unchecks
 * the others and reports the checked id.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        /**
         * The default forwards to onTabChanged, so an implementer may override either method.
         */
        default void onCheckedChanged(MyRadioGroup group, int checkedId) {
            onTabChanged(group, checkedId);
        }

        default void onTabChanged(MyRadioGroup group, int checkedId) {
        }
    }

    /**
     * NO_ID until some button is checked.
     */
    private int checkedId = View.NO_ID;
    /**
     * True only while uncheckOthers runs, so the callbacks its setChecked(false) calls trigger are
     * ignored.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecks never change the selection; only a button turning on does.
            if (protectFromCheckedChange || !isChecked) return;
            setCheckedId(button.getId());
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void check(int id) {
        // findViewById searches nested layouts. Checking the button fires childListener, which
        // updates the selection; an id that isn't a RadioButton is ignored.
        View v = findViewById(id);
        if (v instanceof RadioButton) ((RadioButton) v).setChecked(true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Wires only the added view's current subtree. A button added later into an inner layout
        // gets no listener.
        super.addView(child, index, params);
        attach(child);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Walks the whole inflated tree. Wiring a button a second time just sets the same listener
        // again.
        attach(this);
    }

    private void attach(View view) {
        if (view instanceof RadioButton) {
            RadioButton rb = (RadioButton) view;
            // Gives an id-less button a unique id so the selection can tell it apart from the
            // others.
            if (rb.getId() == View.NO_ID) rb.setId(View.generateViewId());
            rb.setOnCheckedChangeListener(childListener);
            // A button inflated as checked becomes the selection, and the listener hears of it.
            if (rb.isChecked()) setCheckedId(rb.getId());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) attach(group.getChildAt(i));
        }
    }

    private void setCheckedId(int id) {
        protectFromCheckedChange = true;
        uncheckOthers(this, id);
        protectFromCheckedChange = false;
        checkedId = id;
        if (listener != null) listener.onCheckedChanged(this, id);
    }

    private void uncheckOthers(View view, int keepId) {
        if (view instanceof RadioButton) {
            if (view.getId() != keepId) ((RadioButton) view).setChecked(false);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) uncheckOthers(group.getChildAt(i), keepId);
        }
    }
}
