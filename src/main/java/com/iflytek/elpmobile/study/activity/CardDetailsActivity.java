/*
 * Displays one knowledge card passed in as a serialized CardDetails extra: its title, HTML
 * content, like and dislike counts and honor icon, plus a button that opens book consolidation
 * study. A like or dislike tap updates the CardDetails in memory, redraws the buttons and posts
 * the choice to the server through StudyEngine's network manager. It also forwards the new counts
 * to CardListActivity through the top activity manager. Day or night styling is reapplied on every
 * resume from a stored preference, and an incoming message can mark the card as honored.
 */
package com.iflytek.elpmobile.study.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.entities.CardDetails;
import com.umeng.analytics.MobclickAgent;

public class CardDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Value of the from extra that hides the study button. Any other value, including the default
     * 0 when the extra is absent, leaves the button shown unless isHighSchoolStudent is true.
     */
    public final static int FROM_LIST_MODE = 1001;

    /**
     * Default subject passed to the study screen; it is replaced when the intent carries a
     * subjectId extra.
     */
    protected String subjectId = "05";

    private Context context;

    private CardDetails cardDetails;
    private int fromSource;

    private String bookOrKnowledgeId;
    private String topicSetName;

    private LinearLayout rootLayout;
    private RelativeLayout toolLayout;
    private RelativeLayout backButton;
    private ImageView honorImage;
    private TextView titleView;
    private HtmlTextView contentView;
    private LinearLayout likeLayout;
    private LinearLayout disdainLayout;
    private LinearLayout bottomLayout;
    private Button studyButton;

    private CardPagerAdapter pagerAdapter;
    private int currentPage = 0;

    private String[] contentSections;


    /**
     * Sets only the cardDetails and from extras. bookOrKonwLedgeId, subjectId and topicSetName are
     * read in initViews only if another caller supplies them; otherwise the fields keep their
     * defaults.
     */
    public static void start(Context context, CardDetails details, int fromType) {
        Intent intent = new Intent(context, CardDetailsActivity.class);
        intent.putExtra("cardDetails", details);
        intent.putExtra("from", fromType);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.study_lib_card_detail_activity);

        initViews();
    }


    private void initViews() {
        context = this;

        Intent intent = getIntent();

        // Extra keys must match the callers' spelling exactly, including bookOrKonwLedgeId, or the
        // hasExtra checks silently skip the values.
        fromSource = intent.getIntExtra("from", 0);
        if (intent.hasExtra("cardDetails")) {
            cardDetails = (CardDetails) intent.getSerializableExtra("cardDetails");
        }
        if (intent.hasExtra("bookOrKonwLedgeId")) {
            bookOrKnowledgeId = intent.getStringExtra("bookOrKonwLedgeId");
        }
        if (intent.hasExtra("subjectId")) {
            subjectId = intent.getStringExtra("subjectId");
        }
        if (intent.hasExtra("topicSetName")) {
            topicSetName = intent.getStringExtra("topicSetName");
        }

        rootLayout = (LinearLayout) findViewById(AppResources.Id.card_detail_root);

        toolLayout = (RelativeLayout) findViewById(AppResources.Id.tool_layout);
        honorImage = (ImageView) findViewById(AppResources.Id.img_honor);
        titleView = (TextView) findViewById(AppResources.Id.txt_card_name);
        backButton = (RelativeLayout) findViewById(AppResources.Id.btn_back);
        backButton.setOnClickListener(this);
        studyButton = (Button) findViewById(AppResources.Id.btn_card_study);
        // The study button is removed for high-school grades or list mode. Otherwise it gets its
        // selector background and click handler, so it reacts to taps only when visible.
        if (isHighSchoolStudent() || fromSource == FROM_LIST_MODE) {
            studyButton.setVisibility(View.GONE);
        } else {
            studyButton.setBackgroundResource(AppResources.Drawable2.btn_card_study_seletor);
            studyButton.setOnClickListener(this);
        }
        likeLayout = (LinearLayout) findViewById(AppResources.Id.btn_like);
        likeLayout.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(AppResources.Id.bottom_layout);
        disdainLayout = (LinearLayout) findViewById(AppResources.Id.btn_disdain);
        disdainLayout.setOnClickListener(this);
        contentView = (HtmlTextView) findViewById(AppResources.Id.txt_card_content);

        showCardContent();
    }


    /**
     * Returns true only for grade codes 10, 11 and 12; a null grade code counts as not high
     * school.
     */
    private boolean isHighSchoolStudent() {
        String gradeCode = UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode();
        if (gradeCode != null) {
            return gradeCode.equals("10") || gradeCode.equals("11") || gradeCode.equals("12");
        } else {
            return false;
        }
    }


    @SuppressLint("NewApi")
    private void applyDayNightMode(boolean isDayMode) {
        if (isDayMode) {
            rootLayout.setBackgroundColor(getResources().getColor(AppResources.Color2.day_mode_white_bg));
            toolLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            likeLayout.setAlpha(1.0f);
            disdainLayout.setAlpha(1.0f);
            bottomLayout.setBackgroundColor(0xfff8f8f8);
            studyButton.getBackground().setAlpha(255);
            backButton.setAlpha(1.0f);
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(AppResources.Color2.night_mode_black_bg));
            toolLayout.setBackgroundColor(getResources().getColor(AppResources.Color2.night_mode_black_bg));
            likeLayout.setAlpha(0.5f);
            disdainLayout.setAlpha(0.5f);
            bottomLayout.setBackgroundColor(getResources().getColor(AppResources.Color2.night_mode_black_bg));
            studyButton.getBackground().setAlpha(128);
            backButton.setAlpha(0.5f);

        }
    }


    /**
     * Does nothing when no card was passed, which leaves the layout's default texts and icons.
     */
    private void showCardContent() {
        if (cardDetails != null) {
            String content = cardDetails.getKnowledgeCardContent();
            titleView.setText(cardDetails.getKnowledgeCardTitle());
            contentView.setHtmlText(content);

            refreshLikeViews();
            updateHonorIcon();
        }
    }

    private void startStudy() {
        BookConsolidationStudyActivity.start(context, subjectId, bookOrKnowledgeId,
                cardDetails.getKnowledgeCardId());
    }

    private void goBack() {
        finish();
    }

    /**
     * Does nothing if the card is already liked. Otherwise it adds one like and, when switching
     * from nlike, also removes one dislike. For example, type nlike with 5 likes and 3 dislikes
     * becomes like with 6 and 2.
     */
    private void likeCard() {
        String oldType = cardDetails.getKnowledgeCardLikeType();
        if (!oldType.equals("like")) {
            int oldLikeCount = cardDetails.getLikeCount();
            int oldNlikeCount = cardDetails.getNlikeCount();
            if (oldType.equals("nlike")) {
                updateLikeState("like", oldLikeCount + 1, oldNlikeCount - 1);
            } else {
                updateLikeState("like", oldLikeCount + 1, oldNlikeCount);
            }
        }
    }

    /**
     * Mirror of likeCard: from like with 6 likes and 2 dislikes the result is nlike with 5 and 3,
     * and an unrated card only gains one dislike.
     */
    private void dislikeCard() {
        String oldType = cardDetails.getKnowledgeCardLikeType();
        if (!oldType.equals("nlike")) {
            int oldLikeCount = cardDetails.getLikeCount();
            int oldNlikeCount = cardDetails.getNlikeCount();
            if (oldType.equals("like")) {
                updateLikeState("nlike", oldLikeCount - 1, oldNlikeCount + 1);
            } else {
                updateLikeState("nlike", oldLikeCount, oldNlikeCount + 1);
            }
        }
    }

    private void updateHonorIcon() {
        boolean hasHonor = cardDetails.getHasHonor();
        if (hasHonor) {
            honorImage.setImageResource(AppResources.Drawable2.icon_pass);
        } else {
            honorImage.setImageResource(AppResources.Drawable2.icon_passdefault);
        }
    }

    /**
     * Updates the in-memory card and redraws before the network call, so the screen shows the new
     * state right away. The save is sent with a null third argument, so nothing here reacts to its
     * result.
     */
    private void updateLikeState(String type, int likeCount, int nlikeCount) {
        cardDetails.setKnowledgeCardLikeType(type);
        cardDetails.setLikeCount(likeCount);
        cardDetails.setNlikeCount(nlikeCount);
        refreshLikeViews();

        StudyEngine.getInstance().getNetworkManager().saveKnowledgeCardLike(cardDetails.getKnowledgeCardId(), type,
                null);
        // send to CardListActivity
        Message msg = Message.obtain();
        // Message code 14 carries the new type in obj and the like and dislike counts in arg1 and
        // arg2, so the receiving activity must unpack it in that layout.
        msg.what = 14;
        msg.obj = type;
        msg.arg1 = likeCount;
        msg.arg2 = nlikeCount;
        ((FrameworkManager) StudyEngine.getInstance().getManager((byte) 0))
                .sendMessage(CardListActivity.class,msg);

    }

    /**
     * Starts both buttons in the normal style with #56d0ba text, then switches only the selected
     * one to the pressed background, pressed icon and white text. Any type other than like or
     * nlike leaves both buttons normal.
     */
    private void refreshLikeViews() {
        String type = cardDetails.getKnowledgeCardLikeType();

        int likeBg = AppResources.Drawable2.bg_like_nor;
        int nLikeBg = AppResources.Drawable2.bg_like_nor;
        int likeIcon = AppResources.Drawable2.icon_like_nor;
        int nLikeIcon = AppResources.Drawable2.icon_disdain_nor;
        String likeTextColor = "#56d0ba";
        String nLikeTextColor = "#56d0ba";
        if (type.equals("like")) {
            likeBg = AppResources.Drawable2.bg_like_pre;
            likeIcon = AppResources.Drawable2.icon_like_pre;
            likeTextColor = "#ffffff";
        } else if (type.equals("nlike")) {
            nLikeBg = AppResources.Drawable2.bg_like_pre;
            nLikeIcon = AppResources.Drawable2.icon_disdain_pre;
            nLikeTextColor = "#ffffff";
        }

        setLikeButton(likeLayout, likeBg, likeIcon, likeTextColor,
                cardDetails.getLikeCount());
        setLikeButton(disdainLayout, nLikeBg, nLikeIcon, nLikeTextColor,
                cardDetails.getNlikeCount());
    }

    /**
     * Expects the layout's first child to be the icon ImageView and its second the count TextView;
     * reordering the layout would break these casts.
     */
    private void setLikeButton(LinearLayout layout, int backgroundResId,
                               int iconResId, String textColor, int count) {
        layout.setBackgroundResource(backgroundResId);
        ImageView iconImage = (ImageView) layout.getChildAt(0);
        iconImage.setImageResource(iconResId);
        TextView textView = (TextView) layout.getChildAt(1);
        textView.setText("" + count);
        textView.setTextColor(Color.parseColor(textColor));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once, so a mode change made on another screen applies
        // on return. Day mode is the default when the preference was never set.
        applyDayNightMode(PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode",
                true));

        MobclickAgent.onPageStart("CardDetailsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CardDetailsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.btn_back) {
            goBack();
        } else if (id == AppResources.Id.btn_like) {
            likeCard();
        } else if (id == AppResources.Id.btn_disdain) {
            dislikeCard();
        } else if (id == AppResources.Id.btn_card_study) {
            startStudy();
        }
    }


    @Override
    public boolean onMessage(Message msg) {
        // Code 12 marks the card as honored and refreshes the icon. Every message, handled or not,
        // is reported as consumed by returning true.
        switch (msg.what) {
            case 12:
                cardDetails.setHasHonor(true);
                updateHonorIcon();
                break;
        }
        return true;
    }

    /*===========================INNER CLASS===========================*/

    private class CardPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return contentSections.length;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager viewPager = (ViewPager) container;
            viewPager.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page is a new HtmlTextView built from the section at its position and added to the
         * container. The view itself is the page key, which is why isViewFromObject compares by
         * identity and destroyItem removes that same view.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            HtmlTextView contentView = new HtmlTextView(context);
            contentView.setHtmlText(contentSections[position]);
            container.addView(contentView);
            return contentView;
        }

    }

}
