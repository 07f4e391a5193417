/*
 * Checks two values the xka screens derive from dates: a star's age and the day an application's
 * review ends. The expected age is computed in the test by the same rule, as whole 365-day periods
 * between a fixed birthday and today. That age is compared on both the star detail screen and a
 * star search result row. The review day is compared with one fixed expected day, both in its own
 * field and inside the in-progress message.
 */
package com.telnoro.children.xka;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.base.Application;
import com.telnoro.children.ui.activity.xka.ApplyBecomeStarActivity;
import com.telnoro.children.ui.activity.xka.ChildrenStarDetailActivity;
import com.telnoro.children.ui.activity.xka.StarSearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.xka.XkaScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dates the xka screens compute: a star's age and the day an application's review ends. */
@RunWith(RobolectricTestRunner.class)
public class XkaRulesTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        // The location city id is set on the application before any screen is built, so screens
        // that read it at creation see this value.
        application.locationCityId = 110100;
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Whole years of 365 days since the birthday, in the star list and on the star's page alike. */
    @Test
    public void aStarsAgeIsWholeYearsOf365Days() throws Exception {
        // Integer division drops the remainder, so leap days are not counted separately. For
        // example, 2000 days gives 2000 / 365 = 5 (1825 ≤ 2000 < 2190), which makes "5岁".
        String age = ChronoUnit.DAYS.between(LocalDate.of(2019, 2, 20), LocalDate.now()) / 365 + "岁";
        Activity star = Robolectric.buildActivity(ChildrenStarDetailActivity.class,
                new Intent().putExtra("id", 3)).setup().get();
        TextView shown = star.findViewById(R.id.tvAge);
        // Waiting for the "岁" suffix means the loaded age has been written before the exact
        // comparison runs.
        waitFor(() -> shown.getText().toString().endsWith("岁"));
        assertEquals(age, shown.getText().toString());

        Activity found = Robolectric.buildActivity(StarSearchResultActivity.class,
                new Intent().putExtra("keyword", "朵")).setup().get();
        RecyclerView rv = found.findViewById(R.id.rv);
        // The row for 朵朵 found by searching "朵" must show the same age text, so the list and the
        // detail screen follow one rule.
        waitFor(() -> XkaScreens.list(rv).contains("朵朵"));
        assertEquals(age, ((TextView) row(rv, "朵朵").findViewById(R.id.tvAge)).getText().toString());
    }

    @Test
    public void anApplicationsReviewEndsSevenDaysAfterItWasSent() throws Exception {
        TestSupport.logIn(application, "13800000001");
        Activity apply = Robolectric.buildActivity(ApplyBecomeStarActivity.class,
                new Intent().putExtra("childrenId", 2)).setup().get();
        TextView resultDay = apply.findViewById(R.id.tvResultStart);
        // The field's text contains a "%s" marker until the screen fills in the day, so the wait
        // is for that marker to disappear.
        waitFor(() -> !resultDay.getText().toString().contains("%s"));
        assertEquals("2026-12-08", resultDay.getText().toString());
        // The same day must also appear inside the tvIngMsg message, not only in its own field.
        assertTrue(((TextView) apply.findViewById(R.id.tvIngMsg)).getText().toString().contains("2026-12-08"));
    }
}
