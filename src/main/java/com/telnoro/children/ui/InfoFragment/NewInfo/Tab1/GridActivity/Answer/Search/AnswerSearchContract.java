/*
 * Declares both sides of the answer search screen: the view receives a search response or a load
 * failure, and the presenter takes a request map with keyWord, pageSize and pageNum.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.Search;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.MdhGetAnswerDoubtsList;

import java.util.Map;

public class AnswerSearchContract {
    public interface View extends BaseView{
       void showSearchResult(MdhGetAnswerDoubtsList resultData);   //返回查询结果
        void showLoadError();    //加载数据失败
    }
    public interface Presenter extends BasePresenter2 {
        void loadAnswers(Map<String, Object> param);    //加载解答交流问答
    }
}
