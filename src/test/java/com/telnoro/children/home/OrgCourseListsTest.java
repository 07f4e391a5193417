/*
 * Drives the type picker, the course list of one type and the organisation list of one type
 * against the test server that setUp starts and tearDown stops. Each test builds a screen with
 * Robolectric, waits for its adapter to fill, and checks rows through names and inOrder, which
 * turn adapter items into comma-joined names. The list tests open sort and filter popups with
 * press and then select a row through pickInPopup, which looks the row up by its text in the popup
 * shown last. The activities a tap starts are read back from the shadow, and their extras are
 * asserted.
 */
package com.telnoro.children.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.api.resp.OrgListResp;
import com.telnoro.children.base.Application;
import com.telnoro.children.bean.ItemBean;
import com.telnoro.children.bean.ItemListBean;
import com.telnoro.children.response.CourseListResponse;
import com.telnoro.children.ui.activity.ClassifyActivity;
import com.telnoro.children.ui.activity.CourseDetailActivity;
import com.telnoro.children.ui.activity.OrgDetailActivity;
import com.telnoro.children.ui.activity.SelectCourseActivity;
import com.telnoro.children.ui.activity.SelectOrgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.telnoro.children.TestSupport.texts;
import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.TestSupport.press;
import static com.telnoro.children.home.HomeTabsTest.inOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The type picker, the course list of a type and the organisation list of a type, with their popups. */
@RunWith(RobolectricTestRunner.class)
public class OrgCourseListsTest {

    /**
     * setUp fills the city and position of this shared app object before any screen is built.
     */
    private Application application;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        // The city is set by name and the position below is fixed, so the distance filters and the
        // nearest-first sort are measured from the same point in every test.
        application.getCityId("北京市");
        application.lng = 116.40;
        application.lat = 39.91;
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer();
    }

    /** Picks a row of the popup last shown, once it has loaded. */
    private void pickInPopup(String text) throws Exception {
        // pick is first polled without clicking, so the click happens only once the row exists; a
        // popup whose adapter fills later would otherwise be searched while it is still empty.
        waitFor(() -> pick(text, false));
        pick(text, true);
    }

    /**
     * Searches the adapter views of the popup window shown last, skipping any of the four ids that
     * the popup lacks, and compares each item with text by equals, so the items must be the
     * strings themselves; the first match wins. With click false it only reports the match. With
     * click true it answers what performItemClick returns, and it answers false when nothing
     * matches.
     */
    private boolean pick(String text, boolean click) {
        View content = shadowOf(application).getLatestPopupWindow().getContentView();
        for (int id : new int[]{R.id.lv, R.id.lv01, R.id.lv02, R.id.gv}) {
            AdapterView<?> lv = content.findViewById(id);
            for (int i = 0; lv != null && i < lv.getAdapter().getCount(); i++) {
                if (text.equals(lv.getAdapter().getItem(i))) {
                    return !click || lv.performItemClick(null, i, 0);
                }
            }
        }
        return false;
    }

    /**
     * Appends a comma after every name, so two courses give "A,B,". startsWith("X,") therefore
     * pins the first row exactly, and equals("X,") pins a single row. Any item that is not an
     * organisation row is cast to a course row.
     */
    private static String names(AdapterView<?> lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            sb.append(item instanceof OrgListResp.DataBean.ListBean ? ((OrgListResp.DataBean.ListBean) item).getName()
                    : ((CourseListResponse.DataBean.ListBean) item).getName()).append(',');
        }
        return sb.toString();
    }

    /**
     * On opening, the first type is selected, so the grid starts with its sub-types; tapping row 1
     * swaps the grid to that type's sub-types.
     */
    @Test
    public void classifyShowsSubTypesOfTheTappedTypeAndOpensItsCourses() throws Exception {
        ClassifyActivity classify = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        ListView lv = classify.findViewById(R.id.lv);
        GridView gv = classify.findViewById(R.id.gv);
        waitFor(() -> gv.getAdapter().getCount() > 0);
        // startsWith leaves room for more types after these four.
        assertTrue(texts(lv).startsWith("艺术培训 | 体育运动 | 语言学习 | 儿童健康"));
        assertEquals("美术 | 舞蹈", texts(gv));
        lv.performItemClick(null, 1, 0);
        // The grid refills asynchronously after the tap, so the test waits for the new sub-type
        // rather than asserting at once.
        waitFor(() -> texts(gv).equals("游泳"));
        gv.performItemClick(null, 0, 0);
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // can be read only once.
        Intent next = shadowOf(classify).getNextStartedActivity();
        assertEquals(SelectCourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, next.getIntExtra("typeId", 0));
        assertEquals("游泳", next.getStringExtra("typeName"));
    }

    @Test
    public void selectCourseFiltersByDistanceAndKeywordSortsByScoreAndOpensACourse() throws Exception {
        // The qualifiers are set before the activity is built, since only resources loaded
        // afterwards see them.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        Intent intent = new Intent(application, SelectCourseActivity.class).putExtra("typeId", 11).putExtra("typeName", "美术");
        SelectCourseActivity select = Robolectric.buildActivity(SelectCourseActivity.class, intent).setup().get();
        GridView gv = select.findViewById(R.id.gv);
        waitFor(() -> gv.getAdapter().getCount() > 1);
        assertEquals("美术", ((TextView) select.findViewById(R.id.tvTitle)).getText().toString());
        inOrder(names(gv), "儿童创意绘画", "素描基础班");
        assertFalse(names(gv).contains("水彩启蒙"));

        // The reordered list arrives asynchronously, so the test waits for the new first row
        // before it checks the full order.
        press(select, select.findViewById(R.id.tvSort03));
        pickInPopup("评分从低到高");
        waitFor(() -> names(gv).startsWith("素描基础班,"));
        inOrder(names(gv), "素描基础班", "儿童创意绘画");

        // Nothing within 3 km of here: the empty notice shows.
        press(select, select.findViewById(R.id.tvSort01));
        pickInPopup("3km");
        waitFor(() -> gv.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, select.findViewById(R.id.rlEmpty).getVisibility());
        // The sort label shows the picked text followed by ▼.
        assertEquals("3km▼", ((TextView) select.findViewById(R.id.tvSort01)).getText().toString());
        press(select, select.findViewById(R.id.tvSort01));
        // 10km brings both courses back, so the keyword search below starts from the full list.
        pickInPopup("10km");
        waitFor(() -> gv.getAdapter().getCount() > 1);

        EditText etSearch = select.findViewById(R.id.etSearch);
        TestSupport.tap(etSearch);
        etSearch.setText("素描");
        TestSupport.pressImeAction(etSearch);
        // The IME action runs the search, and a single course matches; its id, 2, is what the
        // detail intent carries.
        waitFor(() -> names(gv).equals("素描基础班,"));
        gv.performItemClick(null, 0, 0);
        Intent detail = shadowOf(select).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("courseId", 0));
        etSearch.setText("");
        // The text is cleared without an IME action, and the test still expects the full list to
        // return.
        waitFor(() -> gv.getAdapter().getCount() > 1);
    }

    /**
     * Builds one top type row in the form that SelectOrgActivity receives inside the intent's
     * list; the tests rely on its id and name.
     */
    private static ItemBean type(int id, String name) {
        ItemBean bean = new ItemBean();
        bean.setId(id);
        bean.setName(name);
        bean.setOther1("#FF9A8B");
        bean.setOther2("#FF6A88");
        return bean;
    }

    @Test
    public void selectOrgFiltersByTypeSubTypeAndStreetAndOpensAnOrg() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        List<ItemBean> types = new ArrayList<>();
        types.add(type(1, "艺术培训"));
        types.add(type(2, "体育运动"));
        ItemListBean list = new ItemListBean();
        list.setItemBeanList(types);
        // position 0 selects the first type in the list, 艺术培训, so its organisations fill the list
        // on opening.
        Intent intent = new Intent(application, SelectOrgActivity.class).putExtra("orgTypeList", list).putExtra("position", 0);
        SelectOrgActivity select = Robolectric.buildActivity(SelectOrgActivity.class, intent).setup().get();
        // The fragment is fetched by its tag so that press can be given it as the owner of the
        // sort views.
        Object fragment = select.getSupportFragmentManager().findFragmentByTag("selectOrgFragment");
        ListView lvOrg = select.findViewById(R.id.lvOrg);
        waitFor(() -> lvOrg.getAdapter().getCount() > 1);
        inOrder(names(lvOrg), "小天鹅舞蹈学校", "彩虹美术馆");
        assertFalse(names(lvOrg).contains("海豚游泳俱乐部"));

        press(fragment, select.findViewById(R.id.tvSort03));
        pickInPopup("离我最近");
        // Nearest first is checked by relative position alone, because the full order is not
        // asserted here.
        waitFor(() -> names(lvOrg).indexOf("彩虹美术馆") < names(lvOrg).indexOf("小天鹅舞蹈学校"));

        press(fragment, select.findViewById(R.id.tvSort02));
        pickInPopup("舞蹈");
        waitFor(() -> !names(lvOrg).contains("彩虹美术馆"));
        assertTrue(names(lvOrg).contains("小天鹅舞蹈学校"));

        // A street with no dance school: the list empties.
        press(fragment, select.findViewById(R.id.tvSort01));
        // Two picks are made in turn, a district and then its street; each pickInPopup reads the
        // popup shown last again.
        pickInPopup("朝阳区");
        pickInPopup("建外街道");
        waitFor(() -> lvOrg.getAdapter().getCount() == 0);
        assertEquals("建外街道▼", ((TextView) select.findViewById(R.id.tvSort01)).getText().toString());
        press(fragment, select.findViewById(R.id.tvSort02));
        pickInPopup("全部");
        // The test also waits for the row view itself to exist, so that it can be tapped next.
        waitFor(() -> names(lvOrg).startsWith("彩虹美术馆,") && TestSupport.byText(lvOrg, "彩虹美术馆") != null);

        // A finger on the row's name opens its organisation.
        TestSupport.tap(TestSupport.byText(lvOrg, "彩虹美术馆"));
        Intent detail = shadowOf(select).getNextStartedActivity();
        assertEquals(OrgDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("orgId", 0));

        // Another top type: its organisations on the same street.
        press(fragment, select.findViewById(R.id.tvOrgTypeName));
        pickInPopup("体育运动");
        waitFor(() -> names(lvOrg).equals("海豚游泳俱乐部,"));
        assertEquals("体育运动▼", ((TextView) select.findViewById(R.id.tvOrgTypeName)).getText().toString());
        assertEquals("全部▼", ((TextView) select.findViewById(R.id.tvSort02)).getText().toString());
    }
}
