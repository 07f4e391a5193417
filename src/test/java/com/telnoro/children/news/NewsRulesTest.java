/*
 * Tests that call ApiService directly against the local test server, checking server-side rules
 * without any screen. Each request goes through call(), which passes a listener, blocks with
 * waitFor until either callback fires and returns what arrived. setUp clears userInfo so each test
 * starts logged out; TestSupport.logIn switches to a user before calls that need one.
 */
package com.telnoro.children.news;

import com.telnoro.children.TestSupport;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.response.CollectListenBookResponse;
import com.telnoro.children.response.GetNewsListResponse;
import com.telnoro.children.response.GrowthNewsListResponse;
import com.telnoro.children.response.ListenBookDetailResponse;
import com.telnoro.children.response.NewsCommentListResponse;
import com.telnoro.children.response.NewsDetailResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under the news and listen-book screens: type and city filters, order, paging, likes, comment ownership, collecting. */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

    private final Application application = (Application) RuntimeEnvironment.getApplication();
    /**
     * Built in setUp after the server starts and userInfo is cleared.
     */
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Requests start anonymous, which the 401 assertions rely on.
        application.userInfo = null;
        api = ApiService.apiService(application);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void newsListFiltersByCityAndTypeWithSubTypesNewestFirstInPages() throws Exception {
        // Type 2 with a city set returns 2 and its sub-types' rows, newest first, all on page 1 of
        // size 10.
        GetNewsListResponse education = this.<GetNewsListResponse>call(l -> api.getNewsList(1, 10, 110100, 2, l)).answer;
        assertEquals("[2, 2014, 2013, 2012]", ids(education.getData().getList()));
        // Page 2 of type 1 returns pageNum 2 and only the row past the first 10.
        GetNewsListResponse second = this.<GetNewsListResponse>call(l -> api.getNewsList(2, 10, 110100, 1, l)).answer;
        assertEquals(2, second.getData().getPageNum());
        assertEquals("[2001]", ids(second.getData().getList()));
        // without a city only the rows for every city show
        GetNewsListResponse anyCity = this.<GetNewsListResponse>call(l -> api.getNewsList(1, 10, null, 2, l)).answer;
        assertEquals("[2014, 2012]", ids(anyCity.getData().getList()));
        // An unknown type fails, and the 404 is read from the answer onFailure still stores.
        assertEquals(404, this.<GetNewsListResponse>call(l -> api.getNewsList(1, 10, 110100, 999, l)).answer.code);

        GrowthNewsListResponse growth = this.<GrowthNewsListResponse>call(l -> api.growthNewsList(1, 10, 110100, 2001, l)).answer;
        List<Integer> growthIds = new ArrayList<>();
        for (GrowthNewsListResponse.DataBean.ListBean row : growth.getData().getList()) {
            growthIds.add(row.getId());
        }
        assertEquals("[2002, 2001]", growthIds.toString());
    }

    @Test
    public void likesNeedALoginCountOncePerUserAndCanBeTakenBack() throws Exception {
        // Not logged in yet, so the like is refused with 401.
        assertEquals(401, this.<BaseResponse>call(l -> api.newsSupport(2012, 0, l)).answer.code);
        TestSupport.logIn(application, "13800000001");
        assertTrue(this.<BaseResponse>call(l -> api.newsSupport(2012, 0, l)).ok);
        // A second like by the same user fails, so the count stays at 1.
        assertFalse(this.<BaseResponse>call(l -> api.newsSupport(2012, 0, l)).ok);
        NewsDetailResponse.DataBean liked = this.<NewsDetailResponse>call(l -> api.newsDetail(2012, l)).answer.getData();
        assertEquals(1, liked.getSupportNum());
        assertTrue(liked.isIsSupport());
        // Flag 1 takes the like back, bringing the count to 0.
        assertTrue(this.<BaseResponse>call(l -> api.newsSupport(2012, 1, l)).ok);
        NewsDetailResponse.DataBean taken = this.<NewsDetailResponse>call(l -> api.newsDetail(2012, l)).answer.getData();
        assertEquals(0, taken.getSupportNum());
        assertFalse(taken.isIsSupport());
        // each reading counts a view
        assertEquals(liked.getViews() + 1, taken.getViews());
    }

    @Test
    public void onlyTheAuthorDeletesACommentAndCommentsAreNewestFirst() throws Exception {
        TestSupport.logIn(application, "13800000001");
        // A comment of only whitespace is rejected.
        assertFalse(this.<BaseResponse>call(l -> api.saveNewsComment(2012, " ", l)).ok);
        assertTrue(this.<BaseResponse>call(l -> api.saveNewsComment(2012, "很有帮助", l)).ok);
        NewsCommentListResponse.DataBean page = this.<NewsCommentListResponse>call(l -> api.newsCommentList(2012, 1, 10, l)).answer.getData();
        // Newest first: the comment just posted comes before the earlier 收藏了.
        assertEquals("很有帮助", page.getList().get(0).getContent());
        assertTrue(page.getList().get(0).isIsBelongMe());
        assertEquals("收藏了", page.getList().get(1).getContent());
        assertFalse(page.getList().get(1).isIsBelongMe());
        int mine = page.getList().get(0).getId();
        int others = page.getList().get(1).getId();
        // Deleting another user's comment gives 403 and leaves it in place.
        assertEquals(403, this.<BaseResponse>call(l -> api.deleteNewsComment(others, l)).answer.code);
        assertTrue(this.<BaseResponse>call(l -> api.deleteNewsComment(mine, l)).ok);
        // After the delete the count is 2, so deleted comments are not counted.
        assertEquals(2, this.<NewsDetailResponse>call(l -> api.newsDetail(2012, l)).answer.getData().getCommentNum());
        // The same comment cannot be deleted twice: the second try gives 404.
        assertEquals(404, this.<BaseResponse>call(l -> api.deleteNewsComment(mine, l)).answer.code);
    }

    @Test
    public void collectingABookFlipsItsStateOnceEachWay() throws Exception {
        assertEquals(401, this.<CollectListenBookResponse>call(l -> api.collectListenBook(2001, 0, l)).answer.code);
        TestSupport.logIn(application, "13800000002");
        // Logged in as the second user, so the like and comment state of the first user does not
        // apply.
        assertFalse(this.<ListenBookDetailResponse>call(l -> api.listenBookDetail(2001, l)).answer.getData().isIsCollect());
        assertTrue(this.<CollectListenBookResponse>call(l -> api.collectListenBook(2001, 0, l)).ok);
        // Collecting twice fails, like a repeated like.
        assertFalse(this.<CollectListenBookResponse>call(l -> api.collectListenBook(2001, 0, l)).ok);
        assertTrue(this.<ListenBookDetailResponse>call(l -> api.listenBookDetail(2001, l)).answer.getData().isIsCollect());
        assertTrue(this.<CollectListenBookResponse>call(l -> api.collectListenBook(2001, 1, l)).ok);
        assertFalse(this.<ListenBookDetailResponse>call(l -> api.listenBookDetail(2001, l)).answer.getData().isIsCollect());
        // An unknown book returns no data instead of a failure code.
        assertNull(this.<ListenBookDetailResponse>call(l -> api.listenBookDetail(999, l)).answer.getData());
    }

    /**
     * List.toString gives the "[a, b]" form the assertions compare against.
     */
    private static String ids(List<GetNewsListResponse.DataBean.ListBean> rows) {
        List<Integer> ids = new ArrayList<>();
        for (GetNewsListResponse.DataBean.ListBean row : rows) {
            ids.add(row.getId());
        }
        return ids.toString();
    }

    /** One call through ApiService: whether it reached onSuccess, and the parsed answer. */
    private static final class Result<T> {
        /**
         * Set last in both callbacks, so once the poll sees it, ok and answer are already filled
         * in.
         */
        boolean done;
        /**
         * True only through onSuccess; a failure leaves it false.
         */
        boolean ok;
        /**
         * Kept on failure too, so tests can read its code.
         */
        T answer;
    }

    /**
     * Call sites name T explicitly, since the lambda alone does not fix the listener's type; the
     * wait ends at the first callback, so a request that never answers stalls here.
     */
    private <T> Result<T> call(Consumer<ApiListener<T>> request) throws Exception {
        Result<T> result = new Result<>();
        request.accept(new ApiListener<T>() {
            @Override
            public void onSuccess(T response) {
                result.ok = true;
                result.answer = response;
                result.done = true;
            }

            @Override
            public void onFailure(T response, String msg) {
                result.answer = response;
                result.done = true;
            }
        });
        TestSupport.waitFor(() -> result.done);
        return result;
    }
}
