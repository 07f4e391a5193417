/*
 * Hosts three tab fragments in one container and switches between them with a custom radio group.
 * setupTabLayout first looks up fragments restored by tag, then showDefaultFragment shows or adds
 * the first tab. Each later tab change runs one transaction that hides every existing fragment and
 * shows the chosen one, adding it on first use and passing its title through arguments. A one-shot
 * pre-draw listener sizes the tab bar and the indicator views from measured heights and widths
 * once layout is done.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab4;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.One.OneFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.Three.ThreeFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.Two.TwoFragment;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.view.MyRadioGroup;
import com.umeng.analytics.MobclickAgent;

public class NewInfoTabFourFragment extends BaseFragment implements MyRadioGroup.OnCheckedChangeListener {
	private MyRadioGroup tabGroup;
	private RadioButton tab1Button;
	private LinearLayout tab1ViewLayout;
	private LinearLayout linRb1;
	private View tab1View;
	private RadioButton tab2Button;
	private View tab2View;
	private RadioButton tab3Button;
	private View tab3View;
	private TextView tab1ViewTxt;
	private TextView tab2ViewTxt;
	private TextView tab3ViewTxt;

	private FragmentManager fragmentManager;
	private OneFragment oneFragment;
	private TwoFragment twoFragment;
	private ThreeFragment threeFragment;


	@Override
	public void initView() {
		context = getActivity();
		tabGroup =rootView.findViewById(R.id.newinfo_tab);
		tab1Button =rootView.findViewById(R.id.tab1);
		tab2Button =rootView.findViewById(R.id.tab2);
		tab3Button =rootView.findViewById(R.id.tab3);

		tab1View =rootView.findViewById(R.id.tab1_view);
		tab2View =rootView.findViewById(R.id.tab2_view);
		tab3View =rootView.findViewById(R.id.tab3_view);

		tab1ViewTxt =rootView.findViewById(R.id.tab1_view_txt);
		tab2ViewTxt =rootView.findViewById(R.id.tab2_view_txt);
		tab3ViewTxt =rootView.findViewById(R.id.tab3_view_txt);
		linRb1=rootView.findViewById(R.id.lin_rb1);
		tab1ViewLayout =rootView.findViewById(R.id.lin_tab1_view);
		setupTabLayout();
	}


	private void setupTabLayout() {
		fragmentManager = getActivity().getSupportFragmentManager();
		// Fragments the activity's FragmentManager already holds, as after recreation, are found
		// by the same tags used in add, so they are reused instead of being added twice.
		oneFragment = (OneFragment) fragmentManager.findFragmentByTag("tab4one");
		twoFragment = (TwoFragment) fragmentManager.findFragmentByTag("tab4two");
		threeFragment = (ThreeFragment) fragmentManager.findFragmentByTag("tab4three");
		//设置默认fragment，并提交事物
		showDefaultFragment();
		//布局完成后动态设置 tab 栏高度和指示条宽度
		tabGroup.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Removing the listener first makes this run on the first pre-draw only,
						// so later layout changes don't resize the bar again.
						tabGroup.getViewTreeObserver().removeOnPreDrawListener(this);
						int height = linRb1.getHeight();
						int height2 = tab1ViewLayout.getHeight();
						RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) tabGroup.getLayoutParams();
						StringUtils.getStatusBarHeight(context);
						// The group height is the sum of the measured heights of linRb1 and
						// tab1ViewLayout; for example, 40 px and 4 px make the group 44 px tall.
						rp.height = height+height2;
						tabGroup.setLayoutParams(rp);

						//tab view 的动态定宽
						int txtWidth1 = tab1ViewTxt.getWidth();
						LinearLayout.LayoutParams cp = (LinearLayout.LayoutParams) tab1View.getLayoutParams();
						// Each indicator takes the measured width of its label text, so the two
						// line up in width.
						cp.width = txtWidth1;
						tab1View.setLayoutParams(cp);

						int txtWidth2 = tab2ViewTxt.getWidth();
						LinearLayout.LayoutParams cp2 = (LinearLayout.LayoutParams) tab2View.getLayoutParams();
						cp2.width = txtWidth2;
						tab2View.setLayoutParams(cp2);

						int txtWidth3 = tab3ViewTxt.getWidth();
						LinearLayout.LayoutParams cp3 = (LinearLayout.LayoutParams) tab3View.getLayoutParams();
						cp3.width = txtWidth3;
						tab3View.setLayoutParams(cp3);
						// Returning false cancels this draw pass, so the next frame is drawn with
						// the new sizes.
						return false;
					}
				});
	}

	/**
	 * 设置默认显示的 Fragment
	 */
	public void showDefaultFragment() {
		//开启事物，并设置默认fragment
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		//隐藏所有的 Fragment
		hideAllFragments(transaction);
		// Arguments are set only when the fragment is newly created, and before commit, so
		// OneFragment can read "title" in initView.
		if (oneFragment == null) {
			oneFragment = new OneFragment();
			transaction.add(R.id.framelayouttab4, oneFragment, "tab4one");
			setTitleArguments(oneFragment,"教育舆情");
		} else {
			transaction.show(oneFragment);
		}
		transaction.commit();
	}


	@Override
	public void onCheckedChanged(MyRadioGroup RadioGroup, int checkedId) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		//隐藏所有的 Fragment
		hideAllFragments(transaction);
		// Hiding all fragments first leaves only the selected one visible; an unknown id falls to
		// default and commits a transaction that only hides.
		switch (checkedId) {
			case R.id.tab1:
				//如果为 null，则初始化,并添加到事物，之后可以显示
				if (null == oneFragment) {
					oneFragment = new OneFragment();
					transaction.add(R.id.framelayouttab4, oneFragment, "tab4one");
				} else {
					transaction.show(oneFragment);
				}
				// Unlike in showDefaultFragment, the arguments are set again on every selection,
				// including for a fragment that already exists.
				setTitleArguments(oneFragment,"教育舆情");
				// Only the indicator of the selected tab stays visible.
				tab1View.setVisibility(View.VISIBLE);
				tab2View.setVisibility(View.GONE);
				tab3View.setVisibility(View.GONE);
				break;
			case R.id.tab2:
				if (null == twoFragment) {
					twoFragment = new TwoFragment();
					transaction.add(R.id.framelayouttab4, twoFragment, "tab4two");
				} else {
					transaction.show(twoFragment);
				}
				setTitleArguments(twoFragment,"政策通知");
				tab1View.setVisibility(View.GONE);
				tab2View.setVisibility(View.VISIBLE);
				tab3View.setVisibility(View.GONE);

				break;
			case R.id.tab3:
				if (null == threeFragment) {
					threeFragment = new ThreeFragment();
					transaction.add(R.id.framelayouttab4, threeFragment, "tab4three");
				} else {
					transaction.show(threeFragment);
				}
				setTitleArguments(threeFragment,"升学考试");
				tab1View.setVisibility(View.GONE);
				tab2View.setVisibility(View.GONE);
				tab3View.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
		transaction.commit();
	}
	/**
	 * Replaces the fragment's arguments with a new Bundle that holds just the "title" string.
	 */
	public  void setTitleArguments(Fragment fragment, String text){
		Bundle args = new Bundle();
		args.putString("title", text);
		fragment.setArguments(args);
	}

	/**
	 * 隐藏所有的fragment
	 * @param transaction
	 */
	private void hideAllFragments(FragmentTransaction transaction) {
		// The null checks skip tabs that were never opened, since their fragments haven't been
		// added yet.
		if (oneFragment != null) {
			transaction.hide(oneFragment);
		}
		if (twoFragment != null) {
			transaction.hide(twoFragment);
		}
		if (threeFragment != null) {
			transaction.hide(threeFragment);
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void bindEvent() {
		// Tab changes reach onCheckedChanged only through this listener; the default tab is shown
		// directly by showDefaultFragment.
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_info_new_tab4;
	}

	@Override
	public void onNoDoubleClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each onPageStart here is paired with the onPageEnd call in onPause, under the same page
		// name.
		MobclickAgent.onPageStart("NewInfoTabFourFragment");
	}
	@Override

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewInfoTabFourFragment");
	}

}
