/*
 * Shows a two-page swipeable guide with a row of dot indicators under it. Its own layout and both
 * guide pages are inflated in the constructor, but nothing is paged until applyMemberType is
 * called. That method styles the second page's save and space labels and icons for "VIP" or
 * "TRIAL", then builds the adapter and the indicators. From then on, page changes reported by the
 * pager move the highlighted dot through setSelectedPoint, which remembers the shown page in
 * currentPosition.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

import java.util.ArrayList;

public class GalleryViewPager extends LinearLayout implements ViewPager.OnPageChangeListener{

	private Context context;
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	private ImageView[] pointImages;
	private View guideView1;
	private View guideView2;

	/**
	 * Handed to the adapter by reference, so anything added here changes the adapter's count.
	 */
	private ArrayList<View> pageViews;
	private int currentPosition;

	private TextView saveText;
	private TextView spaceText;
	private ImageView saveIcon;
	private ImageView spaceIcon;

	public GalleryViewPager(Context context) {
		super(context);
		this.context = context;
		inflate(context, AppResources.Layout.paper_gallery_layout, this);
		initViews();
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflate(context, AppResources.Layout.paper_gallery_layout, this);
		initViews();
	}

	/**
	 * Looks the four views up again on every call. The type must be non-null. Any value other than
	 * the exact, case-sensitive "VIP" or "TRIAL" keeps the layout's own styling but still sets up
	 * the pager.
	 */
	public void applyMemberType(String type) {
		saveText = (TextView) guideView2.findViewById(AppResources.Id.tv_gallery_save);
		spaceText = (TextView) guideView2.findViewById(AppResources.Id.tv_gallery_space);
		saveIcon = (ImageView) guideView2.findViewById(AppResources.Id.iv_gallery_save);
		spaceIcon = (ImageView) guideView2.findViewById(AppResources.Id.iv_gallery_space);

		if (type.equals("VIP")) {
			saveText.setTextColor(0xFFEFB187);
			spaceText.setTextColor(0xFF7CB543);
			saveIcon.setBackgroundResource(AppResources.Drawable2.icon_save_active);
			spaceIcon.setBackgroundResource(AppResources.Drawable2.icon_space_active);
		}

		if (type.equals("TRIAL")) {
			saveText.setTextColor(0xFFBCBCBC);
			spaceText.setTextColor(0xFFBCBCBC);
			saveIcon.setBackgroundResource(AppResources.Drawable2.icon_save);
			spaceIcon.setBackgroundResource(AppResources.Drawable2.icon_space);
		}

		setupPager();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent so that the adapter can attach them to the pager when they are
		// needed.
		guideView1 = inflater.inflate(AppResources.Layout.paper_gallery_guide_1, null);
		guideView2 = inflater.inflate(AppResources.Layout.paper_gallery_guide_2, null);

		viewPager = (ViewPager) findViewById(AppResources.Id.viewpager);
		pageViews = new ArrayList<>();

	}

	/**
	 * Each call refills the shared list with the two guide pages before building a fresh adapter
	 * over it.
	 */
	private void setupPager() {
		viewPager.setOnPageChangeListener(this);
		pageViews.clear();
		pageViews.add(guideView1);
		pageViews.add(guideView2);
		adapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);

		setupIndicators(pageViews.size());
	}

	/**
	 * Takes the first size children of the point layout as dots, so that layout must hold at least
	 * that many ImageView children. It then resets to page 0 and disables that page's dot.
	 */
	private void setupIndicators(int size) {
		LinearLayout ll = (LinearLayout) findViewById(AppResources.Id.point);
		pointImages = new ImageView[size];
		for (int i = 0; i < size; i++) {
			pointImages[i] = (ImageView) ll.getChildAt(i);
			pointImages[i].setEnabled(true);
			pointImages[i].setTag(i);
		}

		currentPosition = 0;
		pointImages[currentPosition].setEnabled(false);
	}

	private void setSelectedPoint(int position) {
		// Positions outside 0 to 3, or equal to the current page, are ignored. With two pages, the
		// pager only reports 0 and 1.
		if (position < 0 || position > 3 || currentPosition == position) {
			return;
		}
		// Example: moving from page 0 to page 1 gives dot 1 the icon_guidepoint_2 background and
		// returns dot 0 to icon_guidepoint_1.
		pointImages[position].setBackgroundResource(AppResources.Drawable2.icon_guidepoint_2);
		pointImages[currentPosition].setBackgroundResource(AppResources.Drawable2.icon_guidepoint_1);

		currentPosition = position;
	}

	@Override
	public void onPageSelected(int position) {
		setSelectedPoint(position);
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}


	@Override
	public void onPageScrollStateChanged(int state) {
	}


	/**
	 * Serves the fixed list of page views. Each view is added to the pager on demand and removed
	 * when the pager drops it. The view itself is the key object, so isViewFromObject is an
	 * identity check.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private ArrayList<View> pages;

		public ViewPagerAdapter(ArrayList<View> list) {
			this.pages = list;
		}

		@Override
		public int getCount() {
			return pages != null ? pages.size() : 0;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == (obj);
		}

		@Override
		public void destroyItem(View view, int position, Object obj) {
			((ViewPager) view).removeView(pages.get(position));
		}
	}
}
