/*
 * Provides a reusable header row with a title and left icon, a tag, a detail text that also acts
 * as the click target, and an optional tip image, all set from XML attributes. The constructor
 * inflates the row, reads the attributes, recycles the TypedArray, and then applies each value
 * through the setters. Clicking the detail text reports the title text read from XML to the
 * ItemClickListener. A listener must therefore be set before the user can click.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

public class ImproveStudyItemView extends RelativeLayout {

    /**
     * Set only from the XML title attribute. setTitleText changes the shown text but not this
     * field, so clicks keep reporting the XML value.
     */
    private String titleText = "";
    private static final int DEFAULT_ICON = AppResources.Drawable2.paper_ic_improve_next;

    /**
     * Receives the row's XML title text each time the detail text is clicked.
     */
    public interface ItemClickListener {
        void onItemClick(String name);
    }

    private ItemClickListener clickListener;

    public ImproveStudyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImproveStudyItemView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.paper_list_item_improve_study, this, true);
        TypedArray t = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.ImproveStudyItemView);
        String detailText = t.getString(AppResources.Styleable.ImproveStudyItemView_isvDetailText);
        String tagText = t.getString(AppResources.Styleable.ImproveStudyItemView_isvTagText);
        titleText = t.getString(AppResources.Styleable.ImproveStudyItemView_isvTitleText);
        // Defaults when attributes are absent: DEFAULT_ICON for the title, paper_ic_new_volume for
        // the tip image, the tip hidden and the detail text shown.
        int titleIcon = t.getResourceId(AppResources.Styleable.ImproveStudyItemView_isvTitleDrawableLeft,
                DEFAULT_ICON);
        boolean detailGone = t.getBoolean(AppResources.Styleable.ImproveStudyItemView_isvDetailTextGone, false);
        boolean isTipVisible = t.getBoolean(AppResources.Styleable.ImproveStudyItemView_isvTipIvVisible, false);
        boolean hasTipPocket = t.hasValue(AppResources.Styleable.ImproveStudyItemView_isvTipPocketSpec);
        boolean isTipPocketVisible = t.getBoolean(AppResources.Styleable.ImproveStudyItemView_isvTipPocketSpec, false);
        int tipIvRes = t.getResourceId(AppResources.Styleable.ImproveStudyItemView_isvTipIvRes,
                AppResources.Drawable2.paper_ic_new_volume);
        t.recycle();

        // setDetailText also binds the click handler, so the detail text is clickable from
        // construction on.
        setDetailText(detailText);
        setDetailHidden(detailGone);
        setTitleText(titleText);
        setTagText(tagText);
        setTitleIcon(titleIcon);
        setTipIcon(isTipVisible, tipIvRes);
        if (hasTipPocket) {
            setTipPocketVisible(isTipPocketVisible);
        }
    }

    public ImproveStudyItemView(Context context) {
        this(context, null);
    }

    /**
     * 设置口袋提示的显示状态
     */
    public void setTipPocketVisible(boolean isVisible) {
        // The inflated layout must contain tip_pocket_spec. True shows it; false removes it from
        // the layout with GONE.
        View pointTag = findViewById(AppResources.Id.tip_pocket_spec);
        pointTag.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Replaces any earlier handler on the detail text. The handler calls clickListener without a
     * null check, so a listener must be set before the first click.
     */
    public void bindDetailClick() {
        findViewById(AppResources.Id.detail_txt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(titleText);
            }
        });
    }

    public void setDetailText(String text) {
        TextView detailTxt = (TextView) findViewById(AppResources.Id.detail_txt);
        detailTxt.setText(text);
        // Rebinding here keeps the click handler attached whenever the detail text is changed.
        bindDetailClick();
    }

    public void setDetailHidden(boolean detailGone) {
        // This method only ever hides; false leaves the detail text and arrow as they are and
        // cannot show them again.
        if (detailGone) {
            findViewById(AppResources.Id.detail_txt).setVisibility(GONE);
            findViewById(AppResources.Id.detail_iv).setVisibility(GONE);
        }
    }

    public void setTitleText(String titleText) {
        TextView tv = (TextView) findViewById(AppResources.Id.title_txt);
        tv.setText(titleText);
    }

    private void setTagText(String tagText) {
        // A null tag leaves the layout's own tag text in place.
        if (tagText != null) {
            TextView tv = (TextView) findViewById(AppResources.Id.tag_txt);
            tv.setText(tagText);
        }
    }

    public void setTitleIcon(int drawableId) {
        TextView titleTxt = (TextView) findViewById(AppResources.Id.title_txt);
        Drawable drawable = getResources().getDrawable(drawableId);
        titleTxt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * 设置TipIcon
     *
     * @param isVisible 是否显示
     * @param resId     资源ID
     */
    public void setTipIcon(boolean isVisible, int resId) {
        ImageView imageView = (ImageView) findViewById(AppResources.Id.tip_iv);
        // resId is applied only when showing; hiding keeps the image that was last set.
        if (isVisible) {
            imageView.setImageResource(resId);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }
}
