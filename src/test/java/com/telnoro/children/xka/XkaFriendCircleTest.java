/*
 * Walks the friend-circle screens as the user logged in by setUp, against the server started
 * there. The first test covers a post's detail with its pictures, likes and comments. The second
 * publishes a post with two pictures and deletes it from my posts. Screens are built with
 * Robolectric on phone qualifiers and native graphics, and server replies are awaited with
 * waitFor. Rows are found by their texts through XkaScreens.list and row, and both tests check
 * layout as well as content before shot saves a screenshot.
 */
package com.telnoro.children.xka;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.base.Application;
import com.telnoro.children.event.ImageSelectorCallEvent;
import com.telnoro.children.ui.activity.xka.FriendCircleDetailActivity;
import com.telnoro.children.ui.activity.xka.MyPublishActivity;
import com.telnoro.children.ui.activity.xka.PublishFriendCircleActivity;

import cc.shinichi.library.view.ImagePreviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.telnoro.children.TestSupport.click;
import static com.telnoro.children.TestSupport.texts;
import static com.telnoro.children.TestSupport.toast;
import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.xka.XkaScreens.list;
import static com.telnoro.children.xka.XkaScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The friend circle: a post's detail with likes and comments, publishing with pictures, my posts. */
@RunWith(RobolectricTestRunner.class)
public class XkaFriendCircleTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        TestSupport.logIn(application, "13800000001");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string, or null;
     * used to find the dialog's confirm button.
     */
    private static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A screenshot of the screen laid out in its window again (the rows were read on a tall list). */
    static void shot(Activity screen, View list, String name) throws Exception {
        // Lays the list out again in its window and settles. jumpDrawablesToCurrentState ends any
        // drawable transitions, so the image is not taken mid-animation.
        list.requestLayout();
        TestSupport.settle();
        screen.getWindow().getDecorView().jumpDrawablesToCurrentState();
        System.out.println("[xka] screenshot " + TestSupport.shot(screen, name));
    }

    private static void avatarBesideName(View avatar) {
        // The name view is looked up in the avatar's parent. The avatar must be square and no
        // taller than 64dp, and the name must start at or to the right of its right edge.
        View name = ((View) avatar.getParent()).findViewById(R.id.tvName);
        float dp = avatar.getResources().getDisplayMetrics().density;
        assertTrue(avatar.getWidth() == avatar.getHeight() && avatar.getHeight() <= 64 * dp);
        assertTrue(name != null && name.getLeft() >= avatar.getRight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPostIsLikedAndCommentedAndAnEmptyCommentIsRefused() throws Exception {
        // Phone qualifiers give a phone-sized screen, so sizes and positions can be checked.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        // Post 1's two pictures both show in its head, a finger opens the second, and its one liker shows.
        Activity pictured = Robolectric.buildActivity(FriendCircleDetailActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        // The picture grid exists only once the post has loaded, so the wait covers both the view
        // and its adapter.
        waitFor(() -> pictured.findViewById(R.id.rvImage) != null
                && ((RecyclerView) pictured.findViewById(R.id.rvImage)).getAdapter() != null);
        TestSupport.settle();
        RecyclerView grid = pictured.findViewById(R.id.rvImage);
        assertEquals(2, grid.getChildCount());
        assertTrue(grid.getChildAt(0).isShown() && grid.getChildAt(0).getHeight() > 0);
        // Tapping the second picture opens the preview at index 1, counting from zero.
        TestSupport.tap(grid.getChildAt(1));
        Intent preview = shadowOf(pictured).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra(ImagePreviewActivity.EXTRA_INDEX, -1));
        // The writer's picture is an avatar-sized square beside the name, in the post's head and in each comment.
        avatarBesideName(pictured.findViewById(R.id.ivPic));
        // Post 1 has one liker, so only the first liker picture shows.
        assertTrue(pictured.findViewById(R.id.ivLove1).isShown());
        assertFalse(pictured.findViewById(R.id.ivLove2).isShown());

        Activity post = Robolectric.buildActivity(FriendCircleDetailActivity.class,
                new Intent().putExtra("id", 2)).setup().get();
        RecyclerView rv = post.findViewById(R.id.rv);
        TextView likes = post.findViewById(R.id.tvAgreeNum);
        // Waits for the post text, its existing comment and a like count of 0 before anything is
        // clicked.
        waitFor(() -> list(rv).contains("周末带乐乐去游泳了") && list(rv).contains("游泳好") && "0".equals(likes.getText().toString()));
        avatarBesideName(row(rv, "游泳好").findViewById(R.id.ivPic));
        shot(post, rv, "xka-post-detail");
        // No one likes post 2 yet, so no liker picture shows.
        assertFalse(post.findViewById(R.id.ivLove1).isShown());
        click(likes);
        // The like count reads 1 right after the click, with no wait for the server.
        assertEquals("1", likes.getText().toString());

        // Sending with the IME action while the box is empty gives the 请输入内容 toast. After typing,
        // the same action posts the comment and shows 评论成功.
        click(post.findViewById(R.id.tvComment));
        EditText comment = post.findViewById(R.id.etComment);
        TestSupport.tap(comment);
        TestSupport.pressImeAction(comment);
        assertEquals("请输入内容", toast());
        TestSupport.tap(comment);
        comment.setText("加油");
        TestSupport.pressImeAction(comment);
        waitFor(() -> "评论成功".equals(toast()));
        // A fresh detail screen reads the post back from the server: the new comment, the like,
        // and a comment count of 2, the earlier comment plus this one.
        Activity again = Robolectric.buildActivity(FriendCircleDetailActivity.class,
                new Intent().putExtra("id", 2)).setup().get();
        RecyclerView rv2 = again.findViewById(R.id.rv);
        waitFor(() -> list(rv2).contains("加油") && "1".equals(((TextView) again.findViewById(R.id.tvAgreeNum)).getText().toString()));
        assertEquals("2", ((TextView) again.findViewById(R.id.tvCommentNum)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPostWithTwoPicturesIsPublishedAndThenDeletedFromMyPosts() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        Activity publish = Robolectric.buildActivity(PublishFriendCircleActivity.class).setup().get();
        // Publishing with no text is refused with a toast, and the screen stays open.
        click(publish.findViewById(R.id.tvPublish));
        assertEquals("请输入内容", toast());
        assertFalse(publish.isFinishing());

        List<String> pictures = new ArrayList<>();
        // Two small temporary files with different bytes become the picked pictures. Posting an
        // ImageSelectorCallEvent of type PUBLISH_SOCIAL on the default EventBus delivers them to
        // the publish screen.
        for (int i = 0; i < 2; i++) {
            File picture = File.createTempFile("pic", ".jpg");
            Files.write(picture.toPath(), new byte[]{1, 2, (byte) i});
            pictures.add(picture.getPath());
        }
        ImageSelectorCallEvent picked = new ImageSelectorCallEvent();
        picked.msgType = ImageSelectorCallEvent.PUBLISH_SOCIAL;
        picked.imageList = pictures;
        EventBus.getDefault().post(picked);
        RecyclerView images = publish.findViewById(R.id.rvImage);
        waitFor(() -> images.getAdapter().getItemCount() == 2);
        // The two picked pictures stand side by side, both inside the window.
        for (int i = 0; i < 2; i++) {
            View picture = images.getLayoutManager().findViewByPosition(i);
            assertTrue(picture != null && picture.getWidth() > 0 && picture.getRight() <= images.getWidth());
        }
        ((EditText) publish.findViewById(R.id.etContent)).setText("新的一天");
        // With text and pictures the post is sent, the screen finishes and 发布成功 is shown.
        click(publish.findViewById(R.id.tvPublish));
        waitFor(publish::isFinishing);
        assertEquals("发布成功", toast());

        Activity mine = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        RecyclerView rv = mine.findViewById(R.id.rv);
        // My posts shows the new post and 分享一本好绘本 but not 周末带乐乐去游泳了, and the new post's grid holds
        // its two pictures.
        waitFor(() -> list(rv).startsWith("新的一天") || list(rv).contains("新的一天"));
        assertTrue(list(rv).contains("分享一本好绘本"));
        assertFalse(list(rv).contains("周末带乐乐去游泳了"));
        assertEquals(2, ((android.widget.GridView) row(rv, "新的一天").findViewById(R.id.gv)).getAdapter().getCount());
        XkaScreens.readsInOrder(row(rv, "新的一天"));
        shot(mine, rv, "xka-my-posts");
        // Deleting asks for confirmation; the dialog's 确定 button is found by its text, and after
        // 删除成功 the row is gone from the list.
        click(row(rv, "新的一天").findViewById(R.id.tvDelete));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> "删除成功".equals(toast()));
        assertFalse(list(rv).contains("新的一天"));
        // Tapping a remaining row opens FriendCircleDetailActivity, and the screen still shows the
        // text 我发布的.
        row(rv, "分享一本好绘本").performClick();
        assertEquals(FriendCircleDetailActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        assertTrue(texts(mine.getWindow().getDecorView()).contains("我发布的"));
    }
}
