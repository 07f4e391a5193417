/*
 * Defines the contract for a paged info list: the presenter's loadInfoList fetches a page, and the
 * view gets either showInfoList or onLoadFailed.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.One;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.InfoTypeList;

public class OneContract {

	public interface View extends BaseView {
		void showInfoList(InfoTypeList infoList);
		void onLoadFailed();
	}

	public interface Presenter extends BasePresenter2 {

		void loadInfoList(int page, String number, String type);
	}

}
