/*
 * Shows a teacher's avatar, name and title, lets the student pick a star rating, shows the tags of
 * the rating level for that star, and posts the evaluation. Rating levels come from a per-user
 * cache entry "tags", or from NetworkManager.getLevel when that entry is empty. They are parsed
 * into the levels field. A star click looks up the matching Level, records selectedStar, rebuilds
 * the tag adapter and enables the submit button. Submitting sends the rating, the level title, the
 * selected tags, the free text and the lesson id. On success the activity returns RESULT_EVALUATED
 * with stars, title and an optional banner to the activity that opened it through start.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;
import com.iflytek.elpmobile.pocket.ui.model.Level;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketCacheUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.widget.CustomRatingBar;
import com.iflytek.elpmobile.pocket.ui.widget.flowlayout.FlowLayout;
import com.iflytek.elpmobile.pocket.ui.widget.flowlayout.TagAdapter;
import com.iflytek.elpmobile.pocket.ui.widget.flowlayout.TagFlowLayout;

import java.util.Iterator;
import java.util.List;

public class EvaluationTeacherActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Request code that start passes to startActivityForResult.
     */
    public static final int REQUEST_CODE_EVALUATE = 101;

    /**
     * Result code set after the server accepts the evaluation. The result Intent then carries
     * "stars", "title" and, when the response parsed, "banner".
     */
    public static final int RESULT_EVALUATED = 102;

    private static final String TAG = "EvaluationTeacherActivity";

    private View headBack;
    private ImageView teacherIcon;
    private TextView teacherName,className;
    private Button submitButton;
    private TextView chapterText;
    private CustomRatingBar ratingBar;
    private TagFlowLayout tagLayout;
    private EditText rateDescInput;
    private HotTeacher teacher;
    /**
     * Star value of the last clicked star that matched a Level. It stays -1 until then.
     * createTagView reads it when tags are inflated, and shows the hand icon only for values above
     * 3.
     */
    private int selectedStar = -1;// 默认选中-1
    private NetworkManager networkManager;
    private String userId;
    private String lessonId;
    /**
     * Rating levels filled by parseLevels. While this is null or empty, star clicks are ignored
     * and submit stays disabled.
     */
    private List<Level> levels;

    /**
     * Opens the screen only when a lesson id is given; a null or empty id does nothing. initData
     * reads the "teacher" and "lessionId" extras back under the same keys.
     */
    public static void start(Activity context, HotTeacher t, String lessionId) {
        if (!TextUtils.isEmpty(lessionId)) {
            Intent intent = new Intent(context, EvaluationTeacherActivity.class);
            intent.putExtra("teacher", t);
            intent.putExtra("lessionId", lessionId);
            context.startActivityForResult(intent, REQUEST_CODE_EVALUATE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_teacher);
        // The order matters: views must be found before initData fills them, and before
        // initListeners attaches to them.
        initViews();
        initData();
        initListeners();
        StatisticsUtils.onEvaluationTeacherOpen();
    }

    private void initViews() {
        headBack = findViewById(R.id.img_head_back);
        TextView head_title = (TextView) findViewById(R.id.txt_head_title);
        head_title.setText(R.string.str_p_evaluation_teacher);
        teacherIcon = (ImageView) findViewById(R.id.iv_teacher_icon);
        className= (TextView) findViewById(R.id.tv_class_name);
        teacherName = (TextView) findViewById(R.id.tv_teacher_name);
        chapterText = (TextView) findViewById(R.id.tv_chapter);
        ratingBar = (CustomRatingBar) findViewById(R.id.rat_bar_course);
        tagLayout = (TagFlowLayout) findViewById(R.id.tfl_tags);
        rateDescInput = (EditText) findViewById(R.id.et_rate_desc);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    private void initData() {
        Intent intent = getIntent();
        // initData uses teacher right away, so the "teacher" extra must be present when the screen
        // opens.
        teacher = (HotTeacher) intent.getSerializableExtra("teacher");
        lessonId = getIntent().getStringExtra("lessionId");
        userId = UserManager.getInstance().getUserId();
        ImageLoader2.displayImage(teacher.getAvatar(), teacherIcon, ImageLoader2.createOptions(R.drawable.pic_pocket_default));
        className.setText(teacher.getTitle());
        teacherName.setText(teacher.getName());
        Logger.error(TAG, teacher.getName() + ";" + teacher.getTitle());
        tagLayout.setMaxSelectCount(-1);
        ratingBar.setStarsMargin(getResources().getDimensionPixelSize(R.dimen.px46));
        ratingBar.setStarWidth(getResources().getDimensionPixelSize(R.dimen.px54));
        ratingBar.setStarHeight(getResources().getDimensionPixelSize(R.dimen.px51));
        networkManager = AppContext.getInstance().getNetworkManager();
        // 加载数据
        setTagsVisible(false);
        loadTags();
    }

    private void initListeners() {
        headBack.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Submit starts disabled, with the grey border background, until a star click turns it on.
        submitButton.setEnabled(false);
        submitButton.setBackgroundResource(R.drawable.bg_not_having_class_square_border);
        ratingBar.setOnStarClickListener(new CustomRatingBar.OnStarClickListener() {
            @Override
            public void starClick(int pos) {
                Logger.error(TAG, pos + "=pos");
                // No levels yet, because loading is still pending or failed: the click changes
                // nothing and submit stays disabled.
                if (levels == null || levels.size() == 0) {
                    return;
                }
                // Example: clicking star 4 finds the Level whose getLevel() is 4, sets
                // selectedStar to 4 and shows its title and tags. If no level matches,
                // selectedStar keeps its old value.
                for (Level level : levels) {
                    if (level.getLevel() == pos) {
                        Logger.error(TAG, pos + ";level=pos");
                        selectedStar = pos;
                        showLevel(level);
                        break;
                    }
                }
                // Once levels exist, any star click enables submit, even one that matched no
                // level.
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.evaluation_teacher_submit_btn_selector);
            }
        });
    }

    /**
     * 加载标签列表
     */
    private void loadTags() {
        // The cache key is the user id as a string, so each user has a separate "tags" entry.
        String tags = PocketCacheUtils.get(this, userId + "", "tags");
        if (TextUtils.isEmpty(tags)) {
            // Cache miss: fetch the levels. Only a response that parses into a non-empty list is
            // written to the cache.
            networkManager.getLevel(new HttpClient.RequestCallback2() {
                @Override
                public void onSuccess(Object o) {
                    if (parseLevels(o.toString())) {
                        PocketCacheUtils.put(EvaluationTeacherActivity.this, userId + "", "tags", o.toString());
                    } else {
                        // An empty or unparseable response goes to onFailed, which only logs it.
                        // Levels then stay null on this screen.
                        onFailed(-1, "no tags data");
                    }
                }

                @Override
                public void onFailed(int i, String s) {
                    Logger.log(TAG, s + "");
                }

                @Override
                public void onTokenAccess(boolean b, String s) {
                    // After a successful token refresh, loadTags runs again, checking the cache
                    // first.
                    if (b) {
                        loadTags();
                    }
                }
            });
        } else if (!parseLevels(tags)) {
            PocketCacheUtils.put(this, userId + "", "tags", "");
        }
    }

    /**
     * 解析标签星级
     *
     * @param json json串
     */
    private boolean parseLevels(String json) {
        try {
            // A JSON syntax error sets levels to null. Input that yields null or an empty list
            // also returns false.
            levels = new Gson().fromJson(json, new TypeToken<List<Level>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            levels = null;
        }
        return levels != null && levels.size() > 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_head_back) {
            onBackPressed();
        } else if (v.getId() == submitButton.getId()) {
            // Submits when the rating bar reports a rating of zero or more. Otherwise it shows the
            // empty-star toast for 3000 ms.
            if (ratingBar.getRating() >= 0) {
                StatisticsUtils.onEvaluationSubmit();
                submitEvaluation();
            } else {
                CustomToast.show(EvaluationTeacherActivity.this,
                        getString(R.string.str_pocket_empty_star), 3000);
            }
        }
    }


    /**
     * 设置标签列表可视
     */
    private void setTagsVisible(boolean tagsVisible) {
        // GONE removes both the tag layout and the level title from the layout, not just from
        // view.
        int visible = tagsVisible ? View.VISIBLE : View.GONE;
        tagLayout.setVisibility(visible);
        chapterText.setVisibility(visible);
    }

    /**
     * 显示对应的标签
     */
    private void showLevel(Level level) {

        if (level == null) {
            return;
        }

        // The title is replaced only when the level has a non-empty one, so a previous level's
        // title can remain.
        if (!TextUtils.isEmpty(level.getTitle())) {
            chapterText.setText(level.getTitle() + "");
        }
        // The adapter is rebuilt only when the level has tags. Otherwise the earlier adapter
        // stays, and the layout is still made visible.
        if (level.getTags() != null && level.getTags().size() > 0) {
            tagLayout.setAdapter(new TagAdapter<String>(level.getTags()) {
                @Override
                public View getView(FlowLayout parent, int position, String tag) {
                    return createTagView(parent, position, tag);
                }

                public View createTagView(FlowLayout parent, int position, String tag) {
                    View view = LayoutInflater.from(EvaluationTeacherActivity.this).inflate(R.layout.tag_evaluation_teacher_item,
                            tagLayout, false);
                    TextView textView = (TextView) view.findViewById(R.id.tv_tag);
                    OSUtils.dpToPx(20f);
                    // The cast needs tv_tag to sit in a LinearLayout inside
                    // tag_evaluation_teacher_item.
                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) textView
                            .getLayoutParams();
                    textView.setText(tag);
                    ImageView hand = (ImageView) view.findViewById(R.id.img_hand);
                    // Example: with selectedStar 2 the hand is hidden and the tag has no margin.
                    // With selectedStar 5 the hand shows and the tag gets a 10 dp right margin.
                    if (selectedStar <= 3) {
                        hand.setVisibility(View.GONE);
                        p.setMargins(0, 0, 0, 0);
                        textView.setLayoutParams(p);
                    } else {
                        hand.setVisibility(View.VISIBLE);
                        p.setMargins(0, 0, OSUtils.dpToPx(10f), 0);
                        textView.setLayoutParams(p);
                    }
                    return view;
                }
            });
        }
        setTagsVisible(true);
    }

    /**
     * 提交评价
     */
    private void submitEvaluation() {
        // The loading indicator stays until one of the two callbacks stops it.
        showLocalLoading(getString(R.string.str_p_commit_prise_teacher));
        // The chapter text sent here is the chosen level's title, or the layout's initial text if
        // no level matched.
        networkManager.saveAppraise(this, ratingBar.getRating(), chapterText.getText().toString(),
                getSelectedTags(), rateDescInput.getText().toString(), lessonId,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        stopLocalLoading();

                        Intent result = new Intent();
                        result.putExtra("stars", ratingBar.getRating());
                        result.putExtra("title", chapterText.getText().toString());
                        try {
                            // A non-empty response is read as Banner JSON. A syntax error is only
                            // printed, and the result is still returned without a banner.
                            if (o != null && !TextUtils.isEmpty((String)o)) {
                                Banner banner = new Gson().fromJson((String) o, Banner.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("banner", banner);
                                result.putExtras(bundle);                                
                            }
                            
                        } catch (JsonSyntaxException e) {
                            ThrowableExtension.printStackTrace(e);
                        } finally {
                            // The finally block sets the result, handles coins and finishes
                            // whether or not the banner parsed.
                            setResult(RESULT_EVALUATED, result);
                            // The raw response string goes to CoinUtils with 0 as the second
                            // argument.
                            if (o != null) {
                                CoinUtils.showAddCoinToast(o.toString(), 0);
                            }
                            finish();
                        }                        
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        stopLocalLoading();
                        // On failure the screen stays open with the entered data, so the user can
                        // submit again.
                        CustomToast.show(EvaluationTeacherActivity.this, "评价失败:" + s, 3000);
                    }
                });
    }

    /**
     * 获取选中的标签
     */
    private String getSelectedTags() {
        // Joins the text of the selected tag positions, each followed by a comma. Example:
        // positions 0 and 2 of ["a","b","c"] give "a,c,". No selection gives an empty string.
        String tags = "";
        Iterator<Integer> iterator = tagLayout.getSelectedList().iterator();
        while (iterator.hasNext()) {
            int i = iterator.next();
            tags += tagLayout.getAdapter().getItem(i).toString() + ",";
        }
        return tags;
    }

}
