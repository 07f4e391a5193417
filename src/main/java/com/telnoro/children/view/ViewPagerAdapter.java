/*
 * Pager adapter over a fixed list of prebuilt views, one per page. instantiateItem adds the view
 * at that position to the container and returns that view as its own key, and isViewFromObject
 * matches by identity. destroyItem removes the view again, and a null list counts as zero pages.
 */
package com.telnoro.children.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class ViewPagerAdapter extends PagerAdapter {
	private List<View> viewList;
	public ViewPagerAdapter(List<View> viewList){
		this.viewList = viewList;
	}
	
	@Override
	public int getCount() {
		return viewList!=null?viewList.size():0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
