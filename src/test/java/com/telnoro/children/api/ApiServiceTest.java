/*
 * Tests ApiService calls against the local test server through one listener that records into
 * shared arrays. onSuccess sets success[0] and puts the response in result[0]. onFailure puts the
 * response, or null, in result[0] and a non-null message in result[1]. Answers arrive
 * asynchronously, so each test polls the slot its expected path fills.
 */
package com.telnoro.children.api;

import com.telnoro.children.TestSupport;
import com.telnoro.children.base.Application;
import com.telnoro.children.response.BannerResponse;
import com.telnoro.children.response.OrgTypeListResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ApiService through Api.scheduler: a parsed body reaches onSuccess, a failing code or a dead server reaches onFailure. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * JUnit makes a new instance per test, so these slots start empty in every test.
     */
    private final Object[] result = new Object[2];
    private final boolean[] success = new boolean[1];

    private <T> ApiListener<T> listener() {
        return new ApiListener<T>() {
            @Override
            public void onSuccess(T response) {
                success[0] = true;
                result[0] = response;
            }

            @Override
            public void onFailure(T response, String msg) {
                result[0] = response;
                // A null message becomes "" so result[1] is always set and waits on it end.
                result[1] = msg == null ? "" : msg;
            }
        };
    }

    private ApiService api() {
        return ApiService.apiService((Application) RuntimeEnvironment.getApplication());
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void bannersReachOnSuccessParsed() throws Exception {
        api().getBanner(4, 110100, this.<BannerResponse>listener());
        TestSupport.waitFor(() -> result[0] != null);
        assertTrue(success[0]);
        BannerResponse banners = (BannerResponse) result[0];
        assertEquals(2, banners.getData().size());
        for (BannerResponse.DataBean banner : banners.getData()) {
            assertFalse(banner.getLinkAddress().contains("shanghai"));
        }
    }

    @Test
    public void failingCodeReachesOnFailureWithTheServersMessage() throws Exception {
        api().getOrgTypeList(0, 999, this.<OrgTypeListResponse>listener());
        // The message slot is awaited because only onFailure fills it.
        TestSupport.waitFor(() -> result[1] != null);
        // The failing body is still parsed, so its code is readable.
        assertEquals(404, ((OrgTypeListResponse) result[0]).code);
        assertTrue(((String) result[1]).length() > 0);
    }

    @Test
    public void deadServerReachesOnFailureWithNoBody() throws Exception {
        // Stopped before the call, so the request cannot connect; tearDown stops it again.
        TestSupport.stopServer();
        api().getBanner(4, 110100, this.<BannerResponse>listener());
        TestSupport.waitFor(() -> result[1] != null);
        // With no answer there is no parsed body, only the message.
        assertNull(result[0]);
    }
}
