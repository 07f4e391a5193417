/*
 * Drives the app's start with Robolectric and native graphics so that screenshots can be taken.
 * WelcomeActivity is run until it starts another screen, and that screen is then built from the
 * captured intent. setUp gives the network provider a fix at 39.91, 116.40 and empties the
 * GuideModel table, so each test begins as a first start until it runs the splash again.
 * Geocoding, permission answers, network callbacks and the login gate are each steered from the
 * test. show prints each screen's texts and screenshot path while the test runs.
 */
package com.telnoro.children.start;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.activeandroid.TableInfo;
import com.activeandroid.query.Select;
import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.base.Application;
import com.telnoro.children.model.GuideModel;
import com.telnoro.children.ui.activity.GuideActivity;
import com.telnoro.children.ui.activity.LoginActivity;
import com.telnoro.children.ui.activity.MainActivity;
import com.telnoro.children.ui.activity.WelcomeActivity;
import com.telnoro.children.ui.fragment.XkaFragment;
import com.telnoro.children.utils.SystemUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: WelcomeActivity (fade-in, permissions, one location fix) decides between the guide and the
 * main screen, the guide's last page opens MainActivity, whose tabs fill from the stand-in server. Also the
 * start command of the README: it prints what each screen shows and writes target/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartChainTest {

    /**
     * The five permissions granted or denied in these tests; the refusal test answers with five
     * matching denials.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Cast from Robolectric's application; the tests read the location fields the splash writes on
     * it (isLocation, lat, cityName).
     */
    private Application application;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        // An enabled network provider with a fresh last-known fix; the first test checks that its
        // latitude ends up in application.lat.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.40);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // Deleting every GuideModel row makes the next splash treat the start as the first one,
        // which leads to the guide.
        TableInfo guide = TableInfo.of(GuideModel.class);
        guide.database().delete(guide.getTableName(), null, null);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Runs the splash until it has decided; returns the screen it started, or null. */
    private Intent welcome() throws Exception {
        final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Idles two seconds of looper time so the splash's delayed steps run, then waits until it
        // has started a screen. getNextStartedActivity takes that intent off the queue, so a later
        // call to welcome does not see it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show(welcome, "welcome");
        TestSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).getNextStartedActivity();
    }

    private static void show(Activity activity, String name) throws Exception {
        // Prints every text found under the window's decor view, then the path TestSupport.shot
        // returns for the image named start-<name>.
        System.out.println("[" + name + "] " + TestSupport.texts(activity.getWindow().getDecorView()));
        System.out.println("[" + name + "] screenshot " + TestSupport.shot(activity, "start-" + name));
    }

    /**
     * Depth-first search returning the first ImageView that has a click listener, or null when the
     * tree has none.
     */
    private static ImageView clickableImage(View v) {
        if (v instanceof ImageView && v.hasOnClickListeners()) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = clickableImage(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void firstStartGoesThroughTheGuideToTheFilledHomeTab() throws Exception {
        // With every permission granted, a first start goes to the guide and records the fix.
        shadowOf(application).grantPermissions(PERMISSIONS);
        Intent guideIntent = welcome();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(application.isLocation);
        assertEquals(39.91, application.lat, 1e-6);

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        // The guide has three pages. The test jumps to the last without smooth scrolling and idles
        // so that page is laid out before its clickable picture is found and clicked.
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        show(guide, "guide");
        clickableImage(pager).performClick();
        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        final ListView orgs = main.findViewById(R.id.lvOrg);
        // The organisation list is wrapped in a HeaderViewListAdapter, so the row count is read
        // from the wrapped adapter; five rows means the home tab has loaded.
        TestSupport.waitFor(() -> orgs.getAdapter() != null
                && ((HeaderViewListAdapter) orgs.getAdapter()).getWrappedAdapter().getCount() == 5);
        // The text 艺术培训 must appear somewhere on the main screen.
        assertTrue(TestSupport.texts(main.getWindow().getDecorView()).contains("艺术培训"));
        show(main, "main");
    }

    /** A geocoder that places every fix in 上海市 (Robolectric's own answers no city). */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        /**
         * Returns true, so the geocoder reports itself available.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShanghaiGeocoder.class)
    public void aStartLocatedInShanghaiListsShanghaisOrganisationsOnTheHomeTab() throws Exception {
        // The splash turns the geocoder's locality into application.cityName. The home tab then
        // lists two organisations, checked through the texts of both rows.
        shadowOf(application).grantPermissions(PERMISSIONS);
        welcome();
        assertEquals("上海市", application.cityName);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView orgs = main.findViewById(R.id.lvOrg);
        TestSupport.settle();
        ListAdapter rows = ((HeaderViewListAdapter) orgs.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        String shown = TestSupport.texts(rows.getView(0, null, orgs)) + " | " + TestSupport.texts(rows.getView(1, null, orgs));
        assertTrue(shown, shown.contains("浦江少儿美术") && shown.contains("徐汇游泳馆"));
    }

    @Test
    public void aStartAfterTheGuideOpensMainUnlessTheAppWasUpgraded() throws Exception {
        shadowOf(application).grantPermissions(PERMISSIONS);
        // The first start shows the guide and leaves a GuideModel row holding the app's version
        // code. The second start finds that row and goes straight to MainActivity.
        assertEquals(GuideActivity.class.getName(), welcome().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), welcome().getComponent().getClassName());

        GuideModel seen = new Select().from(GuideModel.class).executeSingle();
        assertEquals(SystemUtils.appVersionCode(application), seen.getVerionCode());
        // Lowering the stored verionCode by one makes the next start look like an upgrade, so the
        // guide shows again.
        new com.activeandroid.query.Update(GuideModel.class).set("verionCode=?", seen.getVerionCode() - 1).execute();
        assertEquals(GuideActivity.class.getName(), welcome().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsLeaveTheSplashWithoutLocation() throws Exception {
        // Every permission is denied up front. The permission fragment is then handed five denials
        // (-1 is PackageManager.PERMISSION_DENIED), after which the splash gives up on location
        // and still opens MainActivity.
        shadowOf(application).denyPermissions(PERMISSIONS);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The fragment is found by its tag children.permission and answered for request code 1.
        welcome.getFragmentManager().findFragmentByTag("children.permission")
                .onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1, -1, -1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(application.isLocation);
        // Two intents are read from the queue: one for MainActivity and one carrying the
        // platform's REQUEST_PERMISSIONS action.
        assertEquals(new android.content.ComponentName(welcome, MainActivity.class), shadowOf(welcome).getNextStartedActivity().getComponent());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(welcome).getNextStartedActivity().getAction());
    }

    @Test
    public void everyTabButtonSwitchesTabsAndTheXkaTabIsHosted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching through tabs 1, 2, 3, 4 and back to 0 must leave exactly one added, unhidden
        // fragment after each switch.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            main.ctrlFragment(tab);
            shadowOf(Looper.getMainLooper()).idle();
            int shown = 0;
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isAdded() && !f.isHidden()) {
                    shown++;
                }
            }
            assertEquals(1, shown);
        }
        // Tab 4 shows the fragment tagged xkaFragment, which is an XkaFragment.
        main.ctrlFragment(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("xkaFragment").isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("xkaFragment") instanceof XkaFragment);
        main.findViewById(R.id.ivTitleBar);
    }

    @Test
    public void aNetworkThatComesBackReloadsTheTabsAndBackGoesHome() throws Exception {
        // With the server down, MainActivity loads nothing and its organisation list stays empty.
        TestSupport.stopServer();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView orgs = main.findViewById(R.id.lvOrg);
        TestSupport.settle();
        assertEquals(0, ((HeaderViewListAdapter) orgs.getAdapter()).getWrappedAdapter().getCount());

        TestSupport.startServer();
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Restarts the server and calls onAvailable, with a null network, on every network
        // callback registered with the connectivity manager; the tab must reload to five rows.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(null);
        }
        TestSupport.waitFor(() -> ((HeaderViewListAdapter) orgs.getAdapter()).getWrappedAdapter().getCount() == 5);

        // Back from MainActivity starts the home screen instead of finishing the activity.
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theLoginGateOpensLoginWhenSignedOutAndLetsTheActionThroughWhenSignedIn() throws Exception {
        // skipActivityCheckLogin returns false and opens LoginActivity when signed out. After
        // logIn it returns true and starts the intent it was given.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent target = new Intent(main, GuideActivity.class);
        assertFalse(main.skipActivityCheckLogin(target));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestSupport.logIn(application, "13800000001");
        assertTrue(main.skipActivityCheckLogin(target));
        assertEquals(GuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
