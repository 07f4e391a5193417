package com.telnoro.children.Entity;

/**
 * Row of the comment list whose "support" was last tapped, read back when the server answers.
 */
public class CommentSupportPosition {
    private static int position;

    public static int getPosition() {
        return position;
    }

    public static void setPosition(int position) {
        CommentSupportPosition.position = position;
    }
}
