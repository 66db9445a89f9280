/*
 * Adds a special-course title header to a ListView and prepares an adapter that fills a course
 * card for each SpecialCourseInfo. The constructor does all the work. It inflates the header
 * layout, wraps it in a FrameLayout, registers the wrapper as a list header, and creates the
 * adapter from the list's context. The nested adapter sets its row layout once. Its view holder
 * looks up the row's views. bindItem then copies the density name, name and price into three text
 * fields.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;

import java.util.ArrayList;
import java.util.List;

public class HomepageSpecialCourseShowHelper {

    private final List<SpecialCourseInfo> specialCourses = new ArrayList<>();
    private View headerView;

    private SpecCourseAdapter adapter;

    public HomepageSpecialCourseShowHelper(ListView listView){
        FrameLayout ll = new FrameLayout(listView.getContext());
        // Inflated with a null root, so it gets its layout params only when the next line adds it
        // to the FrameLayout wrapper.
        headerView = View.inflate(listView.getContext(), PocketResources.Layout.view_pocket_homepage_spec_course_head_title, null);
        ll.addView(headerView);
        // A null data object and false for isSelectable keep the header from being clicked or
        // selected, but it still takes list position 0 ahead of any items.
        listView.addHeaderView(ll, null, false);
        adapter = new SpecCourseAdapter(listView.getContext());
    }

    private static class SpecCourseAdapter extends VHBaseAdapter<SpecialCourseInfo, SpecCourseAdapter.SpecCourseViewHolder>{

        public SpecCourseAdapter(Context context) {
            super(context);
            // Every row uses this one layout, and the view holder below expects to find the course
            // image, title, subtitle and price ids in it.
            setLayoutId(PocketResources.Layout.item_pocket_sys_class_layout);
        }

        @Override
        protected void bindItem(SpecCourseViewHolder vh, SpecialCourseInfo item, int position) {

            vh.titleText.setText(item.getDensityName());
            vh.subtitleText.setText(item.getName());
            // The price is turned into text with String.valueOf, with no currency sign or fixed
            // decimals, so a value of 9.9 shows as "9.9" and not "9.90".
            vh.priceText.setText(String.valueOf(item.getPrice()));
        }

        static class SpecCourseViewHolder extends VHBaseAdapter.AdapterViewHolder {

            ImageView courseImage;
            TextView titleText;
            TextView subtitleText;
            TextView priceText;

            /**
             * Each view is looked up once when a row is created, so bindItem only sets text on
             * rows that are reused.
             */
            public SpecCourseViewHolder(View rootView) {
                super(rootView);
                courseImage = (ImageView) rootView.findViewById(PocketResources.Id.img_course);
                titleText = (TextView) rootView.findViewById(PocketResources.Id.text_title);
                subtitleText = (TextView) rootView.findViewById(PocketResources.Id.text_subtitle);
                priceText = (TextView) rootView.findViewById(PocketResources.Id.text_price);
            }
        }
    }
}
