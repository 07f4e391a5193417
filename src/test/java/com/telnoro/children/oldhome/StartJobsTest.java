/*
 * Exercises the older start chain under Robolectric: the splash screen WelcomActivitiy,
 * MainActivity's tab shell and DemoActivity. The splash tests either grant the location and
 * storage permissions up front or refuse them by answering the RxPermissions fragment's pending
 * request, found by reflection through Screens.value. They then wait until MainActivity is the
 * next started activity. RecordingSplash overrides goToMain to note which thread opens the main
 * screen. The demo test runs once with the server up and once after stopping it.
 */
package com.telnoro.children.oldhome;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Map;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.ui.DemoCeShi.DemoActivity;
import com.telnoro.children.ui.HomeFragment.HomeFragment;
import com.telnoro.children.ui.MainActivity;
import com.telnoro.children.ui.MyFragment.MyFragment;
import com.telnoro.children.ui.StartUpActivity.WelcomActivitiy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older start chain: splash, the three-tab shell and the demo page. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void splashSwallowsBackThenOpensMainOnceBothPermissionsAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the splash is built, so its request resolves without
        // an answer from the test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomActivitiy splash = Robolectric.buildActivity(WelcomActivitiy.class).setup().get();

        // Back on the splash returns true, meaning the key is consumed.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // Main is opened asynchronously, so the test polls until an intent is queued.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashStillOpensMainWhenBothPermissionsAreRefused() throws Exception {
        // Nothing is granted here, so the request stays with the fragment tagged "RxPermissions"
        // until the test answers it.
        WelcomActivitiy splash = Robolectric.buildActivity(WelcomActivitiy.class).setup().get();
        android.app.Fragment asker = splash.getFragmentManager().findFragmentByTag("RxPermissions");
        Map<?, ?> pending = (Map<?, ?>) Screens.value(asker, "pending");
        // An entry in "pending" shows the request has been registered; its key is the request
        // code.
        TestSupport.waitFor(() -> !pending.isEmpty());
        String[] names = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // -1 is PERMISSION_DENIED. The names and results arrays must line up index by index.
        asker.onRequestPermissionsResult((Integer) pending.keySet().iterator().next(), names, new int[]{-1, -1});
        // lastStarted skips intents without a component, which may be queued ahead of the one for
        // MainActivity.
        TestSupport.waitFor(() -> MainActivity.class.getName().equals(lastStarted(splash)));
        // Only the toast's prefix is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("你拒绝了写入文件权限"));
    }

    @Test
    public void splashOpensMainOnTheMainThread() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As a public static nested class, RecordingSplash can be built by Robolectric just like
        // the real splash.
        RecordingSplash splash = Robolectric.buildActivity(RecordingSplash.class).setup().get();
        TestSupport.waitFor(() -> splash.mainOpenedOn != null);
        // The thread goToMain ran on must be the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), splash.mainOpenedOn);
    }

    /** The splash itself, noting on which thread it opens the main screen. */
    public static class RecordingSplash extends WelcomActivitiy {
        /**
         * volatile because goToMain may write it on another thread while waitFor reads it on the
         * test thread.
         */
        volatile Thread mainOpenedOn;

        @Override
        public void goToMain() {
            mainOpenedOn = Thread.currentThread();
            super.goToMain();
        }
    }

    @Test
    public void mainSwitchesTabsByClickAndIntentAndAsksForASecondBack() throws Exception {
        // The controller is kept so the test can deliver a new intent to the running activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Waits until the home tab's content from the server is inside flMain.
        TestSupport.waitFor(() -> TestSupport.texts(main.findViewById(R.id.flMain)).contains("乐器启蒙"));

        main.findViewById(R.id.lBtnMy).performClick();
        // Fragment switches are applied before checking which fragment is visible.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(visible(main) instanceof MyFragment);
        // The selected tab's label turns black.
        assertEquals(main.getResources().getColor(R.color.black), ((TextView) main.findViewById(R.id.tx_my)).getCurrentTextColor());

        // Extra "id" 0 is an int and selects the home tab again.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("id", 0));
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(visible(main) instanceof HomeFragment);

        // A single back press only toasts and keeps the activity open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void demoShowsTheFirstHomeEntryAndToastsWhenTheServerIsGone() throws Exception {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        TextView text = demo.findViewById(R.id.demo_text);

        demo.findViewById(R.id.bt1).performClick();
        // The text must become the first home entry's picture URL, built from the server's base
        // URL.
        TestSupport.waitFor(() -> (TestSupport.server.url() + "files/home/bg2.png").equals(text.getText().toString()));

        // The server is stopped mid-test, so the second demo's request fails.
        TestSupport.stopServer();
        DemoActivity offline = Robolectric.buildActivity(DemoActivity.class).setup().get();
        offline.findViewById(R.id.bt1).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败："));
        // On failure the text stays empty, and the toast begins with the failure prefix.
        assertEquals("", ((TextView) offline.findViewById(R.id.demo_text)).getText().toString());
    }

    private static String lastStarted(android.app.Activity screen) {
        // Looks at the queue with peek and pops only intents without a component. Returns null
        // when the queue is empty.
        Intent started = shadowOf(screen).peekNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            shadowOf(screen).getNextStartedActivity();
            started = shadowOf(screen).peekNextStartedActivity();
        }
        return started == null ? null : started.getComponent().getClassName();
    }

    private static android.support.v4.app.Fragment visible(MainActivity main) {
        // Returns the first visible fragment in the manager's order, or null if none is visible.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
