/*
 * Shows one recommendation card (tips, title, subtitle, subject, background images and a list of
 * resources) and lets the user pick another subject and date through a filter dialog. Each attach
 * or refreshData asks the presenter for the card and the catalog. The results come back through
 * the requestRec callbacks, which fill the views and tell the optional MoreResourceListener that
 * loading finished. The chosen subject code is kept in preferences under a key built from the
 * student id, while date starts empty and is taken from each loaded card or confirmed filter.
 * Picking a list item opens that resource with the last loaded card.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.layout.MvpLinearLayout;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollListView;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.RecCardAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCard;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCatalog;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.RecommendFilterDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class RecommendResourceView extends MvpLinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, RecommendResourceMvpContract.RecommendResourceMvpView, PocketDataView, RecommendFilterDialog.OnConfirmListener {
    private NoScrollListView listView;
    private TextView markView;
    private TextView titleView;
    private TextView desView;
    private TextView subjectView;
    private LinearLayout subjectLayout;
    private LinearLayout titleLayout;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private TextView alertView;
    private RecCardAdapter cardAdapter;
    private RecommendFilterDialog filterDialog;
    /**
     * Last catalog from a successful request, handed to the filter dialog on a subject click; it
     * stays null until one arrives.
     */
    private RecCatalog catalog;

    /**
     * Last non-null card received, used by onItemClick to open a resource.
     */
    private RecCard card;

    /**
     * subjectCode and date go with every card request, and both are overwritten by a loaded card
     * and by onConfirm; date stays empty until then. subjectName is set only by onConfirm and is
     * shown when the card request fails.
     */
    private String subjectCode = "";
    private String subjectName = "";
    private String date = "";
    /**
     * Optional; it is told after each card or catalog result, success or failure, so one load of
     * both calls it twice.
     */
    private MoreResourceListener listener;

    @Override
    public MvpPresenter createPresenter() {
        return createRecommendPresenter();
    }

    public RecommendResourceView(Context context) {
        super(context);
        initView();
    }

    public RecommendResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecommendResourceView(Context context,
                                 AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setListener(MoreResourceListener listener) {
        this.listener = listener;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.rocommend_resource_view, this, true);
        // Reads the subject this student chose earlier, or empty if there is none, before the
        // first request in onAttachedToWindow.
        subjectCode = PreferenceUtils.getString("key_recommend_card_subject_code" + UserManager.getInstance().getStudentUserId(), "");
        listView = (NoScrollListView) findViewById(AppResources.Id.listView);
        markView = (TextView) findViewById(AppResources.Id.rec_resource_mark);
        titleView = (TextView) findViewById(AppResources.Id.rec_resource_title);
        desView = (TextView) findViewById(AppResources.Id.rec_resource_des);
        subjectView = (TextView) findViewById(AppResources.Id.rec_resource_subject);
        subjectLayout = (LinearLayout) findViewById(AppResources.Id.rec_resource_subject_layout);
        titleLayout = (LinearLayout) findViewById(AppResources.Id.rec_resource_title_layout);
        alertView = (TextView) findViewById(AppResources.Id.text_alert);
        subjectLayout.setOnClickListener(this);
        filterDialog = new RecommendFilterDialog(getContext());
        filterDialog.setListener(this);
        listView.setOnItemClickListener(this);
        topLayout = (LinearLayout) findViewById(AppResources.Id.rec_resource_top);
        bottomLayout = (LinearLayout) findViewById(AppResources.Id.rec_resource_bottom);
        // The divider is hidden only in the student-only app type.
        if (AppConstants.appType == AppType.STUDENT_ONLY) {
            findViewById(AppResources.Id.resource_divider).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Both requests start on every attach, using the stored subject and the date of the last
        // card, which is empty the first time.
        super.onAttachedToWindow();
        ((RecommendResourceMvpContract.RecommendResourcePresenter) getPresenter()).loadRecCard(getContext(), subjectCode, date);
        ((RecommendResourceMvpContract.RecommendResourcePresenter) getPresenter()).loadRecCatalog(getContext());
    }

    public RecommendResourceMvpContract.RecommendResourcePresenter createRecommendPresenter() {
        return new RecommendResourcePresenterImpl();
    }

    @Override
    public void requestRecCatalogSuccess(RecCatalog catalog) {
        // Kept so that a later subject click can show it in the filter dialog.
        this.catalog = catalog;
        if (listener != null) {
            listener.onLoadFinished(this);
        }
    }

    @Override
    public void requestRecCatalogFailure() {
        if (listener != null) {
            listener.onLoadFinished(this);
        }
    }

    @Override
    public void requestRecCardSuccess(RecCard card) {
        // The listener is told first, before any view is filled.
        if (listener != null) {
            listener.onLoadFinished(this);
        }
        if (card != null) {
            this.card = card;
            // With tips, the mark is shown and the title's top margin uses the px10 dimension;
            // without tips, the mark is hidden and the margin grows to px65.
            if (!TextUtils.isEmpty(card.tips)) {
                markView.setText(card.tips);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                params.topMargin = getContext().getResources().getDimensionPixelSize(AppResources.Dimen.px10);
                titleLayout.setLayoutParams(params);
                markView.setVisibility(View.VISIBLE);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                params.topMargin = getContext().getResources().getDimensionPixelSize(AppResources.Dimen.px65);
                titleLayout.setLayoutParams(params);
                markView.setVisibility(View.GONE);
            }
            // An empty field keeps the text already on screen from an earlier card.
            if (!TextUtils.isEmpty(card.title)) {
                titleView.setText(card.title);
            }
            if (!TextUtils.isEmpty(card.subtitle)) {
                desView.setText(card.subtitle);
            }
            if (!TextUtils.isEmpty(card.subjectName)) {
                subjectView.setText(card.subjectName);
            }

            // An unparseable color string is ignored and the title keeps its current color; only
            // an empty value resets it to the fixed default color.
            if (!TextUtils.isEmpty(card.titleColor)) {
                try {
                    titleView.setTextColor(Color.parseColor(card.titleColor));
                } catch (Exception e) {

                }
            } else {
                titleView.setTextColor(Color.parseColor("#633100"));
            }
            if (!TextUtils.isEmpty(card.subtitleColor)) {
                try {
                    desView.setTextColor(Color.parseColor(card.subtitleColor));
                } catch (Exception e) {

                }
            } else {
                desView.setTextColor(Color.parseColor("#7E3F00"));
            }
            // Later requests reuse this card's date and subject code, so refreshData and the next
            // attach ask with the same values.
            this.date = card.date;
            this.subjectCode = card.subjectCode;
            applyBackground(card);
        }
        // An empty or missing list shows a waiting message instead; a non-empty list makes the
        // list visible again, which an earlier failure may have hidden.
        if (card == null || card.list == null || card.list.size() == 0) {
            alertView.setVisibility(VISIBLE);
            alertView.setText("正在努力帮你推荐\n先去学点儿别的吧~");
        } else {
            listView.setVisibility(VISIBLE);
            alertView.setVisibility(GONE);
        }
        // A new adapter is built for every card and replaces the old list.
        cardAdapter = new RecCardAdapter(getContext(), card == null || card.list == null
                ? new ArrayList<RecCard.CardItem>() : card.list);
        listView.setAdapter(cardAdapter);
    }

    /**
     * The header image is drawn as a plain bitmap and the bottom image as a nine-patch; a missing
     * URL falls back to the bundled drawable for that part.
     */
    private void applyBackground(RecCard card) {
        if (card != null) {
            if (card.backgroundImg != null && !TextUtils.isEmpty(card.backgroundImg.header)) {
                loadBackgroundImage(card.backgroundImg.header, topLayout, false);
            } else {
                topLayout.setBackgroundResource(AppResources.Drawable2.recommend_card_top);
            }
            if (card.backgroundImg != null && !TextUtils.isEmpty(card.backgroundImg.bottom)) {
                loadBackgroundImage(card.backgroundImg.bottom, bottomLayout, true);
            } else {
                bottomLayout.setBackgroundResource(AppResources.Drawable2.recommend_card_bg);
            }
        }
    }

    /**
     * Loads asynchronously; only a completed, non-null bitmap changes the background, so after a
     * failure or cancel the layout keeps the background it had before.
     */
    private void loadBackgroundImage(String url, final LinearLayout layout, final boolean is9Patch) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    if (is9Patch) {
                        setNinePatchBackground(layout, loadedImage);
                    } else {
                        setBitmapBackground(layout, loadedImage);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    private void setNinePatchBackground(LinearLayout layout, Bitmap bitmap) {
        if (bitmap != null) {
            // Without a valid nine-patch chunk the background is left unchanged; the empty Rect
            // gives the drawable zero padding.
            byte[] chunk = bitmap.getNinePatchChunk();
            if (NinePatch.isNinePatchChunk(chunk)) {
                NinePatchDrawable ninePatchDrawable =
                        new NinePatchDrawable(bitmap, chunk,
                                new Rect(), null);
                layout.setBackgroundDrawable(ninePatchDrawable);
            }
        }
    }

    private void setBitmapBackground(LinearLayout layout, Bitmap bitmap) {
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable =
                    new BitmapDrawable(bitmap);
            layout.setBackgroundDrawable(bitmapDrawable);
        }
    }

    @Override
    public void requestRecCardFailure() {
        // Shows the subject name last picked in the filter dialog, or a blank if none, then hides
        // the list and shows a refresh prompt.
        if (TextUtils.isEmpty(subjectName)) {
            subjectView.setText("");
        } else {
            subjectView.setText(subjectName);
        }
        alertView.setVisibility(VISIBLE);
        alertView.setText("目前网络不佳，请刷新");
        listView.setVisibility(GONE);
        if (listener != null) {
            listener.onLoadFinished(this);
        }
    }

    @Override
    public void refresh() {
        // Re-reads the stored subject but keeps the current date, then requests both the card and
        // the catalog again.
        subjectCode = PreferenceUtils.getString("key_recommend_card_subject_code" + UserManager.getInstance().getStudentUserId(), "");
        ((RecommendResourceMvpContract.RecommendResourcePresenter) getPresenter()).loadRecCard(getContext(), subjectCode, date);
        ((RecommendResourceMvpContract.RecommendResourcePresenter) getPresenter()).loadRecCatalog(getContext());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.rec_resource_subject_layout) {
            LearningResourceClickRecord.resetClickFlag();
            OperateRecord.recordSubjectClick();
            // Opens the filter dialog on the last catalog, passing the current date and subject.
            filterDialog.showCatalog(catalog, date, subjectCode);
        }
    }

    @Override
    public void onConfirm(String subjectCode, String subjectName, String date) {
        // Stores the picked subject for this student so the next attach or refreshData starts from
        // it; only the card is reloaded and the catalog is kept.
        this.subjectCode = subjectCode;
        this.subjectName = subjectName;
        OperateRecord.recordSubjectFilter(subjectCode, date);
        PreferenceUtils.putString("key_recommend_card_subject_code" + UserManager.getInstance().getStudentUserId(), this.subjectCode);
        this.date = date;
        ((RecommendResourceMvpContract.RecommendResourcePresenter) getPresenter()).loadRecCard(getContext(), this.subjectCode, this.date);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LearningResourceClickRecord.resetClickFlag();
        // The position indexes the adapter built for the last card, and the item is opened
        // together with that card.
        RecCard.CardItem resource = (RecCard.CardItem) cardAdapter.getItem(position);
        ResourceNavigator.open(getContext(), card, resource);
    }
}
