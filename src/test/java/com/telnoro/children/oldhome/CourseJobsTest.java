/*
 * Robolectric tests of the older course page and its purchase chain against a local server.
 * Screens are started through Screens.start with intent extras. The intent each step starts is
 * passed to the next start call, so confirm, pay, fail, repay, sign-up and order detail run as one
 * chain. tearDown clears the PayTask test answer before stopping the server, so a paying answer
 * set in one test does not carry into the next. next waits for a started intent and takes it.
 * children and times build the extras for two children and one class time.
 */
package com.telnoro.children.oldhome;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.alipay.sdk.app.PayTask;
import com.telnoro.children.Entity.ChilsEntity;
import com.telnoro.children.ProUtils.RequestCodes;
import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.reponse.CouresClassTimeEntity;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;
import com.telnoro.children.ui.MyFragment.Land.LandActivity;
import com.telnoro.children.ui.MyFragment.MyRefunds.MyRefundsActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.AddChils.CouresAddChildrensActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CommentMore.CouresCommentMoreActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseConfirmOrder.CourseConOrderActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseDetailsActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PayFail.CoursePayFail;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PayOrder.PayOrderActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PaySuccess.CouresSignUp;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PaySuccess.OrderDeatails.CouresOrderDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static com.telnoro.children.oldhome.Screens.list;
import static com.telnoro.children.oldhome.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older course page and its purchase flow: details, comments, attendees, confirm, pay, fail, success, order detail. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // The order test sets a "9000" answer partway through; resetting it to null restores the
        // state that made its first payment fail.
        PayTask.setAnswerForTests(null);
        TestSupport.stopServer();
    }

    @Test
    public void courseDetailsCollectsOnlySignedInAndOpensCommentsAndTheBuySheet() throws Exception {
        CourseDetailsActivity out = start(CourseDetailsActivity.class, "id", "9001", "photo", "");
        // Waits for both the course title and the page's collectionState field, read through
        // Screens.value, so the collect click only comes after that state has arrived.
        TestSupport.waitFor(() -> TestSupport.texts(out.getWindow().getDecorView()).contains("认识键盘")
                && Screens.value(out, "collectionState") != null);
        // No Screens.logIn has been called yet in this test, and the collect click gives the 请先登录
        // toast.
        out.findViewById(R.id.title_collection).performClick();
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        Screens.logIn("13800000001");
        // A new page opened after logIn sees the signed-in user; collecting there succeeds.
        CourseDetailsActivity in = start(CourseDetailsActivity.class, "id", "9001", "photo", "");
        TestSupport.waitFor(() -> Screens.value(in, "collectionState") != null);
        in.findViewById(R.id.title_collection).performClick();
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        TestSupport.click(in, in.findViewById(R.id.lin_comment_more));
        Intent comments = shadowOf(in).getNextStartedActivity();
        assertEquals(CouresCommentMoreActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("9001", comments.getStringExtra("id"));

        TestSupport.click(in, in.findViewById(R.id.lin_buy));
        // Both the fragment and its view must exist before the sheet's widgets are used.
        TestSupport.waitFor(() -> in.getFragmentManager().findFragmentByTag("bottomMenuBuyFragment") != null
                && in.getFragmentManager().findFragmentByTag("bottomMenuBuyFragment").getView() != null);
        android.app.Fragment sheet = in.getFragmentManager().findFragmentByTag("bottomMenuBuyFragment");
        assertTrue(TestSupport.texts(sheet.getView()).contains("周日"));
        // With no child chosen yet, this button gives the 请选择孩子！ toast.
        sheet.getView().findViewById(R.id.tv_cancel).performClick();
        assertEquals("请选择孩子！", ShadowToast.getTextOfLatestToast());

        TestSupport.click(sheet, sheet.getView().findViewById(R.id.include_add_chils));
        Intent pick = shadowOf(in).getNextStartedActivity();
        assertEquals(CouresAddChildrensActivity.class.getName(), pick.getComponent().getClassName());
        // receiveResult sends the picker's answer with code RESULT_ADD_CHILS and the two children
        // from children(). The sheet then shows both names in its slots.
        shadowOf(in).receiveResult(pick, RequestCodes.RESULT_ADD_CHILS, new Intent().putExtra("chilsInfo", children()));
        assertEquals("[小明, 小红]", shownChildren(sheet.getView()));
    }

    @Test
    public void everyOpenOfTheCoursePageEndsWithoutTheLoadingDialog() throws Exception {
        // The page's three answers come in any order, the comments' often last: each open must end usable.
        for (int i = 0; i < 5; i++) {
            CourseDetailsActivity page = start(CourseDetailsActivity.class, "id", "9001", "photo", "");
            TestSupport.waitFor(() -> TestSupport.texts(page.getWindow().getDecorView()).contains("认识键盘"));
            TestSupport.settle();
            // The dialog is read from the page's loadingDialog field through Screens.value.
            assertFalse(((Dialog) Screens.value(page, "loadingDialog")).isShowing());
        }
    }

    @Test
    public void courseWithoutAgeGroupsShowsItsDetailsWithAnEmptyAgeTag() throws Exception {
        CourseDetailsActivity page = start(CourseDetailsActivity.class, "id", "1", "photo", "");
        TestSupport.waitFor(() -> TestSupport.texts(page.getWindow().getDecorView()).contains("儿童创意绘画"));
        // Course 1 has no age groups, so its age tag is empty, not missing.
        assertEquals("", ((android.widget.TextView) page.findViewById(R.id.coures_top_1)).getText().toString());
    }

    @Test
    public void commentsPageNewestFirstAndStayEmptyForAnUnknownCourse() throws Exception {
        CouresCommentMoreActivity screen = start(CouresCommentMoreActivity.class, "id", "9001", "title", "课程评价");
        AbsListView rows = list(screen, R.id.list_more);
        // Three comments. The first item is 孩子喜欢, the newest.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("孩子喜欢", ((DetailsGetCommentByCourseId.Data) rows.getAdapter().getItem(0)).getContent());

        CouresCommentMoreActivity unknown = start(CouresCommentMoreActivity.class, "id", "9999", "title", "课程评价");
        TestSupport.waitFor(() -> unknown.findViewById(R.id.list_not_content).getVisibility() == android.view.View.VISIBLE);
        // For an unknown course no adapter is set at all; null rather than an empty adapter.
        assertNull(((AbsListView) unknown.findViewById(R.id.list_more)).getAdapter());
    }

    @Test
    public void attendeePickerNeedsASignInThenReturnsTheChosenChildren() throws Exception {
        // Starts with an empty chilsInfo list and isFirst true.
        CouresAddChildrensActivity out = start(CouresAddChildrensActivity.class, "chilsInfo", new ArrayList<ChilsEntity>(), "isFirst", true);
        Intent land = next(out);
        assertEquals(LandActivity.class.getName(), land.getComponent().getClassName());
        // isOtherPage is passed as the string "true", not a boolean.
        assertEquals("true", land.getStringExtra("isOtherPage"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        Screens.logIn("13800000001");
        CouresAddChildrensActivity in = start(CouresAddChildrensActivity.class, "chilsInfo", new ArrayList<ChilsEntity>(), "isFirst", true);
        AbsListView rows = list(in, R.id.chils_list);
        assertEquals(2, rows.getAdapter().getCount());
        // Clicking the second row's view and then add_bt returns a two-child list whose second
        // entry is 小红.
        rows.getAdapter().getView(1, null, rows).performClick();
        in.findViewById(R.id.add_bt).performClick();

        ShadowActivity shadow = shadowOf(in);
        // The picker closes with RESULT_ADD_CHILS and puts the chosen list back under the same
        // "chilsInfo" key it was started with.
        assertEquals(RequestCodes.RESULT_ADD_CHILS, shadow.getResultCode());
        ArrayList<?> chosen = (ArrayList<?>) shadow.getResultIntent().getSerializableExtra("chilsInfo");
        assertEquals(2, chosen.size());
        assertEquals("小红", ((ChilsEntity) chosen.get(1)).getChilsName());
    }

    @Test
    public void attendeePickerTitleBarHoldsBackTitleAndAddChild() throws Exception {
        Screens.logIn("13800000001");
        CouresAddChildrensActivity picker = start(CouresAddChildrensActivity.class, "chilsInfo", new ArrayList<ChilsEntity>(), "isFirst", true);
        View bar = picker.findViewById(R.id.rel_title);
        assertEquals("返回 | 选择孩子 | 添加孩子", TestSupport.texts(bar));
        assertTrue(TestSupport.inside(bar, picker.findViewById(R.id.img_back)) && TestSupport.icon(picker.findViewById(R.id.img_back)));
    }

    @Test
    public void orderForTwoChildrenIsUnpaidUntilARetryPaysThenShowsItsDetail() throws Exception {
        Screens.logIn("13800000001");
        // priceOne 300.0 for each of the two children gives the 600.00 total below, written with
        // two decimals.
        CourseConOrderActivity confirm = start(CourseConOrderActivity.class, "chilsInfo", children(), "classTimeLists", times(),
                "date", "周六 09:00-09:45", "courseId", "9001", "classId", "9001", "title", "钢琴启蒙一对一", "tab", "钢琴",
                "planNum", "3", "priceOne", "300.0", "OnePhoto", "");
        assertEquals("[小明, 小红]", shownChildren(confirm.getWindow().getDecorView()));
        confirm.findViewById(R.id.bt_sumbit).performClick();
        Intent payIntent = next(confirm);
        assertEquals("600.00", payIntent.getStringExtra("totalFee"));

        PayOrderActivity pay = start(PayOrderActivity.class, payIntent);
        // With no PayTask answer set, the first attempt fails and leads to CoursePayFail with the
        // 支付失败！ toast.
        pay.findViewById(R.id.pay_order).performClick();
        Intent failIntent = next(pay);
        assertEquals(CoursePayFail.class.getName(), failIntent.getComponent().getClassName());
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());

        CoursePayFail fail = start(CoursePayFail.class, failIntent);
        fail.findViewById(R.id.bt_pay).performClick();
        Intent again = shadowOf(fail).getNextStartedActivity();
        // The retry intent from the fail screen is marked isAgainPay.
        assertTrue(again.getBooleanExtra("isAgainPay", false));
        // Result status "9000" makes the retried payment succeed, so the next screen is
        // CouresSignUp.
        PayTask.setAnswerForTests(Collections.singletonMap("resultStatus", "9000"));
        PayOrderActivity repay = start(PayOrderActivity.class, again);
        repay.findViewById(R.id.pay_order).performClick();
        Intent success = next(repay);
        assertEquals(CouresSignUp.class.getName(), success.getComponent().getClassName());

        CouresSignUp signUp = start(CouresSignUp.class, success);
        signUp.findViewById(R.id.order_details).performClick();
        CouresOrderDetailsActivity detail = start(CouresOrderDetailsActivity.class, shadowOf(signUp).getNextStartedActivity());
        TestSupport.waitFor(() -> TestSupport.texts(detail.getWindow().getDecorView()).contains("钢琴启蒙一对一"));
        // The order opened from the sign-up screen still shows 待付款.
        assertTrue(TestSupport.texts(detail.getWindow().getDecorView()).contains("待付款"));
    }

    @Test
    public void orderTotalIsThePriceTimesTheChildrenAsAMoneyAmount() throws Exception {
        ArrayList<ChilsEntity> kids = children();
        ChilsEntity third = new ChilsEntity();
        third.setId("3");
        third.setChilsName("小刚");
        third.setChilsImg("");
        kids.add(third);
        CourseConOrderActivity confirm = start(CourseConOrderActivity.class, "chilsInfo", kids, "classTimeLists", times(),
                "date", "周六 09:00-09:45", "courseId", "9001", "classId", "9001", "title", "钢琴启蒙一对一", "tab", "钢琴",
                "planNum", "3", "priceOne", "19.9", "OnePhoto", "");
        // Three children at 19.9 each give 59.7, shown here with a single decimal.
        assertEquals("合计： ¥ 59.7", ((android.widget.TextView) confirm.findViewById(R.id.bottom_price)).getText().toString());
    }

    @Test
    public void paidOrderDetailCancelsIntoRefund() throws Exception {
        Screens.logIn("13800000001");
        CouresOrderDetailsActivity detail = start(CouresOrderDetailsActivity.class, "orderSn", "OH202612100001");
        TestSupport.waitFor(() -> TestSupport.texts(detail.getWindow().getDecorView()).contains("可上课"));
        assertFalse(detail.findViewById(R.id.no_content_txt).isShown());
        detail.findViewById(R.id.order_cancle).performClick();
        // clickText searches the latest dialog for "确定" and returns true once it has clicked it.
        assertTrue(Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Intent refund = next(detail);
        assertEquals(MyRefundsActivity.class.getName(), refund.getComponent().getClassName());
        // The refund screen is opened with state "8" as a string.
        assertEquals("8", refund.getStringExtra("state"));
        MyRefundsActivity refunding = start(MyRefundsActivity.class, refund);
        // The refund screen's countdown must start with 还剩2天23小时.
        TestSupport.waitFor(() -> ((android.widget.TextView) refunding.findViewById(R.id.txt2)).getText().toString().startsWith("还剩2天23小时"));

        CouresOrderDetailsActivity again = start(CouresOrderDetailsActivity.class, "orderSn", "OH202612100001");
        TestSupport.waitFor(() -> TestSupport.texts(again.getWindow().getDecorView()).contains("退款中"));
        // Once the order is refunding, its cancel button is GONE.
        assertEquals(android.view.View.GONE, again.findViewById(R.id.order_cancle).getVisibility());
    }

    private static Intent next(android.app.Activity screen) throws Exception {
        // peek does not take the intent, so waiting leaves it in the queue for
        // getNextStartedActivity to take next.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The children's names the screen shows in its slots. */
    private static String shownChildren(android.view.View root) {
        // Checks six slot ids in a fixed order and keeps only the names that are shown. isShown
        // also needs every ancestor to be visible. List.toString gives, e.g., "[小明, 小红]".
        java.util.List<String> names = new ArrayList<>();
        for (int id : new int[]{R.id.chils_name1_0, R.id.chils_name1_1, R.id.chils_name2, R.id.chils_name3, R.id.chils_name4, R.id.chils_name5}) {
            android.widget.TextView name = root.findViewById(id);
            if (name.isShown()) {
                names.add(name.getText().toString());
            }
        }
        return names.toString();
    }

    private static ArrayList<ChilsEntity> children() {
        // Builds a new mutable list on each call, so a caller may add to it, as the total test
        // does with a third child.
        ArrayList<ChilsEntity> kids = new ArrayList<>();
        String[][] rows = {{"1", "小明"}, {"2", "小红"}};
        for (String[] row : rows) {
            ChilsEntity kid = new ChilsEntity();
            kid.setId(row[0]);
            kid.setChilsName(row[1]);
            kid.setChilsImg("");
            kids.add(kid);
        }
        return kids;
    }

    private static ArrayList<CouresClassTimeEntity.Data.list1> times() {
        CouresClassTimeEntity.Data.list1 time = new CouresClassTimeEntity.Data.list1();
        time.setId("9001");
        time.setWeek("周六");
        time.setStartTime("09:00");
        time.setEndTime("09:45");
        // Copied into an ArrayList because singletonList cannot be changed and the extra is passed
        // as an ArrayList.
        return new ArrayList<>(Collections.singletonList(time));
    }
}
