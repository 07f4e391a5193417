/*
 * Fetches one page of info items from commentRepository and passes the response to the view. The
 * loading indicator is shown before the request and hidden after either callback, once the view
 * has been given the result or told of the failure.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.One;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.InfoTypeList;

public class OnePresenter extends BasePresenter<OneContract.View> implements OneContract.Presenter {


	public OnePresenter(OneContract.View view) {
		super(view);
	}

	@Override
	public void loadInfoList(int page, String number, String type) {
		view.showLoading();
		commentRepository.getInfoList(page+"",number,type)
				.subscribe(wrapCallback(new ApiCallback<InfoTypeList>() {

					@Override
					public void onError(String errorMsg) {
						super.onError(errorMsg);
						view.onLoadFailed();
						view.hideLoading();
					}

					@Override
					public void onSuccess(InfoTypeList infoTypeList) {
						view.showInfoList(infoTypeList);
						view.hideLoading();
					}
				}, lifecycle));

	}
}
