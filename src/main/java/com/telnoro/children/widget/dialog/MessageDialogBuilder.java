package com.telnoro.children.widget.dialog;

import android.content.Context;

/**
 * The same builder as MessageDialog.MessageDialogBuilder, under its own name.
 */
public class MessageDialogBuilder extends MessageDialog.MessageDialogBuilder {

    public MessageDialogBuilder(Context context) {
        super(context);
    }
}
