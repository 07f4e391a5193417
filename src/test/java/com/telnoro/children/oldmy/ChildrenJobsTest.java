/*
 * Drives the children-archive screens through Robolectric between TestSupport.startServer and
 * stopServer, signing in with Screens.PHONE before each test. Each test starts a screen, feeds it
 * input or a fabricated result, then checks toasts, shown texts and the intents it starts. A
 * screen that another screen launches is built by hand from the captured intent, and its result is
 * passed back with receiveResult. The list tests depend on the server's data: two children at
 * first, one fewer after a delete and a third after an add.
 */
package com.telnoro.children.oldmy;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.telnoro.children.ProUtils.RequestCodes;
import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.reponse.ChilsListEntity;
import com.telnoro.children.ui.MyFragment.Children.AddChils.AddChileInfo.AddAndChilsActivity;
import com.telnoro.children.ui.MyFragment.Children.AddChils.AddChileInfo.AddNameActivity;
import com.telnoro.children.ui.MyFragment.Children.AddChils.AddChilsActivity;
import com.telnoro.children.ui.MyFragment.Children.ChildrensActivity;
import com.telnoro.children.ui.MyFragment.Children.ChilsdrensInfo.ChilsInfoActivity;
import com.telnoro.children.ui.MyFragment.Collection.MyCollectionActivity;
import com.telnoro.children.ui.MyFragment.FreeBack.FreeBackActivity;
import com.telnoro.children.ui.MyFragment.MyInfo.MyInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.telnoro.children.oldmy.Screens.awaitToast;
import static com.telnoro.children.oldmy.Screens.click;
import static com.telnoro.children.oldmy.Screens.start;
import static com.telnoro.children.oldmy.Screens.text;
import static com.telnoro.children.oldmy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The children archive: the list, a child's detail (photo, delete) and adding a child with its name and relation pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ChildrenJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        Screens.signedOut();
        Screens.signIn(Screens.PHONE);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void listOpensAChildWhosePhotoChangesAndWhoIsDeleted() throws Exception {
        ChildrensActivity list = start(ChildrensActivity.class);
        // Waits for exactly two rows, then checks row 1's name and the relationship text in a
        // freshly inflated view of that row.
        ListView rows = children(list, 2);
        assertEquals("朵朵", ((ChilsListEntity.Data) rows.getAdapter().getItem(1)).getName());
        TextView relation = rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_chils_relationship);
        assertEquals("妈妈", relation.getText().toString());
        // performItemClick with position 0 and id 0 fires the list's item listener as a tap on the
        // first row, whose intent must carry the child id "11001".
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("11001", open.getStringExtra("id"));

        // Building the detail screen from the captured intent gives it the same id extra; setup
        // runs it through create, start and resume.
        ChilsInfoActivity info = Robolectric.buildActivity(ChilsInfoActivity.class, open).setup().get();
        TestSupport.waitFor(() -> text(info, R.id.myname).equals("豆豆"));
        assertEquals("男", text(info, R.id.mysex));
        assertEquals("妈妈", text(info, R.id.andchils));
        // Passes a fabricated take-photo result with Screens.picture() straight to the success
        // callback; after the upload toast the screen has closed itself.
        info.takeSuccess(TResult.of(TImage.of(Screens.picture())));
        assertEquals("图片上传成功！", awaitToast());
        assertTrue(info.isFinishing());

        // A second detail instance is needed because the first has finished; the same intent
        // reopens the same child.
        ChilsInfoActivity again = Robolectric.buildActivity(ChilsInfoActivity.class, open).setup().get();
        TestSupport.waitFor(() -> text(again, R.id.myname).equals("豆豆"));
        click(again, R.id.delete_bt);
        TestSupport.waitFor(again::isFinishing);
        // The reopened list must show one row, down from two, so the delete reached the server.
        children(start(ChildrensActivity.class), 1);
    }

    @Test
    public void anotherUsersChildIsRefusedAndCannotBeDeleted() throws Exception {
        // Id "1" with an empty isFlag names a child this account may not see, and loading it is
        // refused with a toast.
        ChilsInfoActivity info = start(ChilsInfoActivity.class, "id", "1", "isFlag", "");
        assertEquals("孩子档案不存在", awaitToast());
        // With no child loaded, delete only shows a failure toast and the screen stays open.
        click(info, R.id.delete_bt);
        assertEquals("孩子资料获取失败！", awaitToast());
        assertTrue(!info.isFinishing());
    }

    @Test
    public void addingAChildTakesANameASexABirthdayAndARelation() throws Exception {
        AddChilsActivity add = start(AddChilsActivity.class);
        // Confirm is pressed before each field is filled, which checks the order of validation:
        // name first, then sex.
        click(add, R.id.confirm_bt);
        assertEquals("请输入孩子姓名！", awaitToast());

        click(add, R.id.rel_myname);
        // getNextStartedActivity consumes the picker intent, which is kept to hand the picker's
        // answer back to the add screen.
        Intent askName = shadowOf(add).getNextStartedActivity();
        AddNameActivity name = Robolectric.buildActivity(AddNameActivity.class, askName).setup().get();
        click(name, R.id.text_right);
        assertEquals("请输入名字!", awaitToast());
        type(name, R.id.ed_nickname, "小米");
        click(name, R.id.text_right);
        // The picker answers with RequestCodes.NAME_RESULT as its result code rather than
        // RESULT_OK, and receiveResult routes that into the add screen.
        assertEquals(RequestCodes.NAME_RESULT, shadowOf(name).getResultCode());
        shadowOf(add).receiveResult(askName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("小米", text(add, R.id.myname));

        click(add, R.id.confirm_bt);
        assertEquals("请选择孩子性别！", awaitToast());
        click(add, R.id.rel_mysex);
        // A DialogFragment is added by an asynchronous transaction, so without executing pending
        // transactions findFragmentByTag would return null.
        add.getFragmentManager().executePendingTransactions();
        clickText(((DialogFragment) add.getFragmentManager().findFragmentByTag("BottomMenuFragment1")).getView(), "女");
        assertEquals("女", text(add, R.id.mysex));

        click(add, R.id.rel_mybirther);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so month 5 is June and the field must read 2020-06-06.
        date.updateDate(2020, 5, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the main-looper work queued by the button click before the birthday text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2020-06-06", text(add, R.id.mybirther));

        click(add, R.id.rel_andchils);
        Intent askRelation = shadowOf(add).getNextStartedActivity();
        AddAndChilsActivity relation = Robolectric.buildActivity(AddAndChilsActivity.class, askRelation).setup().get();
        relation.findViewById(R.id.rab_5).performClick();
        click(relation, R.id.save_bt);
        shadowOf(add).receiveResult(askRelation, shadowOf(relation).getResultCode(), shadowOf(relation).getResultIntent());
        // Picking rab_5 must come back to the add screen as "外公".
        assertEquals("外公", text(add, R.id.andchils));

        click(add, R.id.confirm_bt);
        assertEquals("档案上传成功！", awaitToast());
        assertTrue(add.isFinishing());
        ListView rows = children(start(ChildrensActivity.class), 3);
        ChilsListEntity.Data added = (ChilsListEntity.Data) rows.getAdapter().getItem(2);
        // The new child is the third row; the server holds the picked sex as gender "0" and the
        // picked relation as relationship "4".
        assertEquals("小米 0 2020-06-06 4", added.getName() + " " + added.getGender() + " " + added.getBirthday() + " " + added.getRelationship());
    }

    @Test
    public void myScreensTitleBarsHoldTheBackIconAndTheTitle() throws Exception {
        // MyInfoActivity lays out its bar differently, so the loop reads img_left and text_right
        // there instead of img_back and text_title.
        Activity[] screens = {start(ChildrensActivity.class), start(AddChilsActivity.class), start(AddAndChilsActivity.class),
                start(AddNameActivity.class), start(MyCollectionActivity.class), start(FreeBackActivity.class), start(MyInfoActivity.class)};
        for (Activity a : screens) {
            View bar = a.findViewById(R.id.rel_title);
            View back = a.findViewById(a instanceof MyInfoActivity ? R.id.img_left : R.id.img_back);
            View title = a.findViewById(a instanceof MyInfoActivity ? R.id.text_right : R.id.text_title);
            // The local class name is the failure message, naming the screen that fails.
            assertTrue(a.getLocalClassName(), TestSupport.inside(bar, back) && TestSupport.icon(back) && TestSupport.inside(bar, title));
        }
    }

    private static ListView children(ChildrensActivity list, int count) throws Exception {
        ListView rows = list.findViewById(R.id.chils_list);
        // Waits for an exact row count, not a minimum, and a missing adapter just keeps the wait
        // going.
        TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        return rows;
    }

    /**
     * Depth-first walk that clicks every TextView whose whole text equals the given text, not only
     * the first one.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
