/*
 * Sends the search activity's query maps unchanged to three apiService search calls, one per
 * content kind, and routes each typed response back to the view. Every method shows loading before
 * subscribing. On success, the response goes to the matching onXLoaded method and loading is then
 * hidden. On error, ApiCallback's base onError runs first, then the matching onXFailed, then
 * hideLoading. view, apiService, context and createSubscriber come from BasePresenter.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Search;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.MdhGetCourseDetail;
import com.telnoro.children.reponse.MdhGetListenBookList;
import com.telnoro.children.reponse.MdhGetRecommendList;

import java.util.Map;

public class NewInfoSearchPresenter extends BasePresenter<NewInfoSearchContract.View2> implements NewInfoSearchContract.Presenter
{

    public NewInfoSearchPresenter(NewInfoSearchContract.View2 view)
    {
        super(view);
    }

    @Override
    public void loadRecommend(Map<String, Object> params)
    {
        // The loading dialog opens before the request is subscribed, and only one of the two
        // callbacks below closes it.
        view.showLoading();
        apiService.searchRecommend(params).subscribe(createSubscriber(new ApiCallback<MdhGetRecommendList>() {
            @Override
            public void onSuccess(MdhGetRecommendList obj)
            {
                // The view updates the list and advances its pageNum before the loading dialog is
                // hidden.
                view.onRecommendLoaded(obj);
                view.hideLoading();
            }

            @Override
            public void onError(String errorMsg)
            {
                // The base handler runs before the view is told, so the failure path keeps
                // ApiCallback's default error handling.
                super.onError(errorMsg);
                view.onRecommendFailed();
                view.hideLoading();
            }
        }, context));
    }

    @Override
    public void loadListenBooks(Map<String, Object> params)
    {
        // Same flow as loadRecommend, with listen-book responses going to onListenBookLoaded or
        // onListenBookFailed.
        view.showLoading();
        apiService.searchListenBooks(params).subscribe(createSubscriber(new ApiCallback<MdhGetListenBookList>() {
            @Override
            public void onSuccess(MdhGetListenBookList obj)
            {
                view.onListenBookLoaded(obj);
                view.hideLoading();
            }

            @Override
            public void onError(String errorMsg)
            {
                super.onError(errorMsg);
                view.onListenBookFailed();
                view.hideLoading();
            }
        }, context));
    }

    @Override
    public void loadCourses(Map<String, Object> params)
    {
        // Same flow as loadRecommend, with course responses going to onCourseLoaded or
        // onCourseFailed.
        view.showLoading();
        apiService.searchCourses(params).subscribe(createSubscriber(new ApiCallback<MdhGetCourseDetail>() {
            @Override
            public void onSuccess(MdhGetCourseDetail obj)
            {
                view.onCourseLoaded(obj);
                view.hideLoading();
            }

            @Override
            public void onError(String errorMsg)
            {
                super.onError(errorMsg);
                view.onCourseFailed();
                view.hideLoading();
            }
        }, context));
    }

}
