/*
 * Static helpers that fill the views of a course card from a SpecialCourseInfo or CourseFolders
 * record. They cover titles with an optional subject or folder tag in front, price and bought
 * state, buyer counts against an enrolment cap, the teacher avatar, the live badge, activity and
 * service tags, live status text and chapter lists. Each binder sets both the text and the
 * visibility of the views it touches, so a recycled card shows the current record. Titles and
 * chapter names with highlight markup go through parseHighlight, which turns the marked runs into
 * coloured spans. A study-time dialog and a shake animation that the caller must start sit
 * alongside.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.SuperValueCourseActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.ServiceTagInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.Truss;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 课程卡片绑定器
 * <p>
 * 所有与课程卡片 UI 相关的数据绑定方法均集中于此，包括标题、价格、
 * 授课老师、服务标签、直播状态、卡片状态、标签、高亮等。
 */
public final class CourseCardBinder {

    // ========== 课程标题 ==========

    public static final String EMPTY_STRING = "";
    public static final String CODE_THREE = "3";
    public static final String CODE_TWO = "2";
    public static final String CODE_THREE_ALT = "3";
    public static final String CODE_ONE = "1";
    public static final String CODE_TWO_ALT = "2";
    /**
     * Code value that marks a subject or grade as absent; setCourseTitle and setGradeName leave
     * out the related part when the code equals it.
     */
    public static final String INVALID_CODE = "-1";
    public static final String INVALID_CODE_ALT = "-1";

    /**
     * Full-size variant; the compact variant differs only in passing true to
     * CourseTagFactory.buildSubjectTag.
     */
    public static void setCourseTitle(TextView tvTitle, SpecialCourseInfo info, boolean hasLocationSubject) {
        setCourseTitle(tvTitle, info, hasLocationSubject, false);
    }

    /**
     * Builds the title text and, when allowed, puts a subject tag span in front of it. A null info
     * sets nothing, so the view keeps its previous text.
     */
    private static void setCourseTitle(TextView tvTitle, SpecialCourseInfo info, boolean hasLocationSubject, boolean useCompactSubject) {
        if (info != null) {
            Context context = tvTitle.getContext();
            String title = "";
            // Cart items carry their name in getCourseName; other records use getName.
            if (info instanceof TrolleyInfo.CourseGood) {
                title = ((TrolleyInfo.CourseGood) info).getCourseName();
            } else {
                title = info.getName();
            }

            title = TextUtils.isEmpty(title) ? EMPTY_STRING : title;
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            // Highlight markup, when present, replaces the plain title entirely, so the highlight
            // string must already hold the whole title.
            if (!TextUtils.isEmpty(info.getHighlight())) {
                ssb = parseHighlight(info.getHighlight());
            }

            // The subject tag needs a subject name, a code other than INVALID_CODE and a true
            // hasLocationSubject from the caller; otherwise the title is shown alone.
            if (!TextUtils.isEmpty(info.getSubjectName()) && !TextUtils.equals(info.getSubjectCode(), INVALID_CODE) && hasLocationSubject) {
                if (!TextUtils.equals(info.getSubjectCode(), INVALID_CODE) && !TextUtils.isEmpty(ssb)) {
                    Truss subjectSpan = CourseTagFactory.buildSubjectTag(context, info, useCompactSubject);
                    // buildSubjectTag may return null, in which case the plain title is used.
                    if (subjectSpan != null) {
                        subjectSpan.append(ssb);
                        tvTitle.setText(subjectSpan.build());
                    } else {
                        tvTitle.setText(ssb);
                    }
                } else {
                    tvTitle.setText(ssb);
                }
            } else {
                tvTitle.setText(ssb);
            }
        }
    }

    public static void setCourseTitleCompact(TextView tvTitle, SpecialCourseInfo info, boolean hasLocationSubject) {
        setCourseTitle(tvTitle, info, hasLocationSubject, true);
    }

    /**
     * Falls back to the folder name when the title is empty, then puts the folder tag span in
     * front if CourseTagFactory builds one. info must not be null.
     */
    public static void setFolderTitle(TextView tvTitle, CourseFolders info) {
        Context context = tvTitle.getContext();
        String title = info.getTitle();
        title = TextUtils.isEmpty(title) ? info.getName() : title;

        Truss folderSpan = CourseTagFactory.buildFolderTag(context, info);
        if (folderSpan != null) {
            folderSpan.append(new SpannableStringBuilder(title));
            tvTitle.setText(folderSpan.build());
        } else {
            tvTitle.setText(title);
        }

    }

    public static void setTeachingMaterial(TextView tTeachingMaterial, SpecialCourseInfo info) {
        if (info != null) {
            // Hidden when the record has no teaching material.
            if (TextUtils.isEmpty(info.getTeachingMaterial())) {
                tTeachingMaterial.setVisibility(View.GONE);
            } else {
                tTeachingMaterial.setVisibility(View.VISIBLE);
                tTeachingMaterial.setText(info.getTeachingMaterial());
            }
        }
    }

    public static void setGradeName(TextView tGrandName, SpecialCourseInfo info) {
        // Shown only when the grade code is not INVALID_CODE and a grade name exists.
        if (!TextUtils.equals(info.getGradeCode(), INVALID_CODE) && !TextUtils.isEmpty(info.getGradeName())) {
            tGrandName.setVisibility(View.VISIBLE);
            tGrandName.setText(info.getGradeName());
        } else {
            tGrandName.setVisibility(View.GONE);
        }
    }

    public static void setLessonCount(TextView tLessionCount, SpecialCourseInfo info) {
        // Visible when the count is positive or the lesson list is non-empty, but the number in
        // the text always comes from getLessionCount, not from the list size.
        if (info.getLessionCount() > 0 || (!ListUtils.isEmpty(info.getLessions()) && info.getLessions().size() > 0)) {
            tLessionCount.setVisibility(View.VISIBLE);
            tLessionCount.setText(tLessionCount.getContext().getString(PocketResources.StringRes.str_pocket_lesson_num, info.getLessionCount()));
        } else {
            tLessionCount.setVisibility(View.GONE);
        }
    }

    // ========== 课程消息组件 ==========
    public static void setPriceOrBought(TextView cMark, TextView tPrice, SpecialCourseInfo info) {
        // A bought course hides the currency mark and shows the bought label in the price view
        // instead of a price.
        if (info.isBuy()) {
            cMark.setVisibility(View.GONE);
            tPrice.setText(tPrice.getContext().getString(PocketResources.StringRes.str_pocket_bought_mark));
        } else {
            cMark.setVisibility(View.VISIBLE);
            tPrice.setText(ToastUtils.formatPrice(info.getOriginDiscountPrice()));
        }
    }

    public static void setCardState(boolean isSubject2Type, TextView cTag, TextView cMark, TextView cPrice, TextView cCard, TextView cPriceDetail, TextView cBuyNum, SpecialCourseInfo info) {
        bindCardState(isSubject2Type, cTag, cMark, cPrice, cCard, cPriceDetail, cBuyNum, info, false);
    }

    public static void setCardStateCompact(boolean isSubject2Type, TextView cTag, TextView cMark, TextView cPrice, TextView cCard, TextView cPriceDetail, TextView cBuyNum, SpecialCourseInfo info) {
        bindCardState(isSubject2Type, cTag, cMark, cPrice, cCard, cPriceDetail, cBuyNum, info, true);
    }

    /**
     * States take priority in this order: live, then bought, then for sale. The join-count block
     * that follows can still override the price area when the enrolment cap is full. cTag may be
     * null; every other view is required.
     */
    private static void bindCardState(boolean isSubject2Type, TextView cTag, TextView cMark, TextView cPrice, TextView cCard, TextView cPriceDetail, TextView cBuyNum, SpecialCourseInfo info, boolean isCompactStyle) {
        if (cTag != null) {
            cTag.setVisibility(isSubject2Type ? View.VISIBLE : View.GONE);
        }

        // The size is reset first because the for-sale branch raises it to px34. Without this
        // reset, a recycled card that was for sale would keep the larger size in the live or
        // bought state.
        cPriceDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, cPriceDetail.getContext().getResources().getDimensionPixelSize(PocketResources.DimenRes.px32));

        if (info.isLive()) {
            cCard.setVisibility(View.GONE);
            cPrice.setVisibility(View.GONE);
            cMark.setVisibility(View.GONE);
            if (cTag != null) {
                cTag.setVisibility(View.GONE);
            }

            cPriceDetail.setText(cPriceDetail.getContext().getString(PocketResources.StringRes.str_pocket_course_having_class));
            cPriceDetail.setTextColor(cPriceDetail.getContext().getResources().getColor(PocketResources.Color2.subject2_color));
        } else if (info.isBuy()) {
            cCard.setVisibility(View.GONE);
            cPrice.setVisibility(View.GONE);
            cMark.setVisibility(View.GONE);
            if (cTag != null) {
                cTag.setVisibility(View.GONE);
            }

            cPriceDetail.setText(cPriceDetail.getContext().getString(PocketResources.StringRes.str_pocket_bought_mark));
            cPriceDetail.setTextColor(cPriceDetail.getContext().getResources().getColor(PocketResources.Color2.subject2_color));
        } else {
            // For sale: the original price and mark show only when they differ from the discount
            // price, and the detail view shows the formatted discounted price.
            cCard.setVisibility(View.VISIBLE);
            setPriceText(info, cPrice, cMark);
            cPriceDetail.setText(ToastUtils.formatCardPrice(info.getOriginDiscountPrice()));
            cPriceDetail.setTextColor(cPriceDetail.getContext().getResources().getColor(PocketResources.Color2.pocket_course_card_price));
            cPriceDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, cPriceDetail.getContext().getResources().getDimensionPixelSize(PocketResources.DimenRes.px34));
        }

        int maxJoinCount = info.getMaxJoinCount();
        int buyCount = info.getBuyCount();
        // A cap of zero or less means no enrolment limit: the view shows the buyer count, or hides
        // when nobody has bought.
        if (maxJoinCount <= 0) {
            if (buyCount <= 0) {
                cBuyNum.setVisibility(View.GONE);
            } else {
                cBuyNum.setVisibility(View.VISIBLE);
                cBuyNum.setText(cBuyNum.getContext().getString(PocketResources.StringRes.course_card_already_buy_count, buyCount));
            }

            // Before the sale opens, a positive sale time replaces the buyer count text and forces
            // the view visible. For example, buyCount 0 with a sale time still shows the sale
            // time.
            if (!info.isInSale()) {
                long saleTime = info.getSaleTime();
                if (saleTime > 0) {
                    cBuyNum.setVisibility(View.VISIBLE);
                    cBuyNum.setText(TimeFormatUtils.formatSaleTime(saleTime));
                }
            }
        } else {
            // Cap reached, e.g. max 30 and buyCount 30 or more: the view shows both numbers.
            // Unless the user bought or the course is live, the price area is replaced by the
            // no-more-course label in the original-price colour.
            if (buyCount >= maxJoinCount) {
                cBuyNum.setVisibility(View.VISIBLE);
                cBuyNum.setText(cBuyNum.getContext().getString(PocketResources.StringRes.already_learn_count, maxJoinCount, buyCount));
                if (!info.isBuy() && !info.isLive()) {
                    cCard.setVisibility(View.GONE);
                    cPrice.setVisibility(View.GONE);
                    cMark.setVisibility(View.GONE);
                    cPriceDetail.setTextColor(cPriceDetail.getContext().getResources().getColor(PocketResources.Color2.p_ori_price));
                    cPriceDetail.setText(cPriceDetail.getContext().getString(PocketResources.StringRes.no_more_course));
                }
            } else {
                // Below the cap the view is always shown. With buyers it shows the cap and the
                // count, e.g. 30 and 12; with none it shows only the cap.
                cBuyNum.setVisibility(View.VISIBLE);
                if (buyCount > 0) {
                    cBuyNum.setText(cBuyNum.getContext().getString(PocketResources.StringRes.already_learn_count, maxJoinCount, buyCount));
                } else {
                    cBuyNum.setText(cBuyNum.getContext().getString(PocketResources.StringRes.already_pay_course_num, maxJoinCount));
                }

                // Before the sale opens, the text becomes the cap text joined by a comma to the
                // formatted sale time, which drops the buyer count.
                if (!info.isInSale()) {
                    long saleTime = info.getSaleTime();
                    if (saleTime > 0) {
                        cBuyNum.setText(cBuyNum.getContext().getString(PocketResources.StringRes.already_pay_course_num, maxJoinCount) + "," + TimeFormatUtils.formatSaleTime(saleTime));
                    }
                }
            }
        }
    }

    /**
     * Formats the original price with two decimals, e.g. 5 becomes 5.00 and 0.5 becomes 0.50.
     * Price and mark are hidden when the price matches the discount price within 1.0E-8.
     */
    private static void setPriceText(SpecialCourseInfo info, TextView cPrice, TextView cMark) {
        DecimalFormat df = new DecimalFormat("##0.00");
        String result = df.format(info.getPrice());
        // 原价与折后价相同时不显示原价
        if (Math.abs(info.getDiscountPrice() - info.getPrice()) <= 1.0E-8) {
            cPrice.setVisibility(View.GONE);
            cMark.setVisibility(View.GONE);
        } else {
            cPrice.setVisibility(View.VISIBLE);
            cMark.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so it is current if a later bind shows the
        // view.
        cPrice.setText(result + "");
    }

    /**
     * Same cap logic as bindCardState, without the sale time and price handling. With no cap it
     * shows the buyer count or hides; with a full cap it shows the buyer count; below the cap it
     * shows cap and count, e.g. 30 and 12.
     */
    public static void setJoinCountText(TextView tJoinCount, SpecialCourseInfo info) {
        int maxJoinCount = info.getMaxJoinCount();
        int buyCount = info.getBuyCount();
        if (maxJoinCount <= 0) {
            if (buyCount <= 0) {
                tJoinCount.setVisibility(View.GONE);
            } else {
                tJoinCount.setVisibility(View.VISIBLE);
                tJoinCount.setText(tJoinCount.getContext().getString(PocketResources.StringRes.str_p_already_bug_course, buyCount));
            }
        } else {
            if (buyCount >= maxJoinCount) {
                tJoinCount.setVisibility(View.VISIBLE);
                tJoinCount.setText(tJoinCount.getContext().getString(PocketResources.StringRes.str_p_already_bug_course, buyCount));
            } else {
                tJoinCount.setVisibility(View.VISIBLE);
                tJoinCount.setText(tJoinCount.getContext().getString(PocketResources.StringRes.already_pay_course_count, maxJoinCount, buyCount));
            }
        }
    }

    // ========== 授课老师 ==========

    public static void setTeacherAvatar(ImageView imageView, SpecialCourseInfo info) {
        // An empty lecture list shows the default head. Otherwise the first lecture's avatar
        // loads, with the default head as placeholder.
        if (ListUtils.isEmpty(info.getLectures())) {
            DefaultImageLoader.displayDefault(imageView.getContext(), imageView, PocketResources.DrawableRes2.pocket_default_head);
        } else {
            ImageLoader.getInstance().displayImage(info
                    .getLectures().get(0).getAvatar(), imageView, ImageLoader2.createOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true));
        }
    }

    // ========== 标签 ==========

    public static void setLiveBadge(TextView tLiving, ImageView ivCover, SpecialCourseInfo info) {
        // A live course shows the badge and fades the cover to 10% opacity. Otherwise the cover
        // returns to full opacity, which a recycled view needs.
        if (info.isLive()) {
            tLiving.setVisibility(View.VISIBLE);
            com.nineoldandroids.view.ViewHelper.setAlpha(ivCover, 0.1f);
        } else {
            tLiving.setVisibility(View.GONE);
            com.nineoldandroids.view.ViewHelper.setAlpha(ivCover, 1.0f);
        }
    }

    // ========== 活动标签 ==========

    public static void setActivityTag(TextView adjacentTag, TextView cTag, SpecialCourseInfo info) {
        // The tag is hidden for live or bought courses and when there is no tag text.
        if (info.isLive() || info.isBuy() || TextUtils.isEmpty(info.getActivityTag())) {
            cTag.setVisibility(View.GONE);
        } else {
            cTag.setText(info.getActivityTag());
            cTag.setVisibility(View.VISIBLE);
        }
    }

    public static void setActivityTagText(TextView tServicePrice, TextView tOrigActivityTag, SpecialCourseInfo info) {
        // No tag text hides the view and returns before the text is touched.
        if (TextUtils.isEmpty(info.getActivityTag())) {
            tOrigActivityTag.setVisibility(View.GONE);
            return;
        }
        if (tServicePrice.getVisibility() == View.VISIBLE) {
            tOrigActivityTag.setText(info.getActivityTag() + "");
        } else {
            tOrigActivityTag.setText(info.getActivityTag());
        }
        tOrigActivityTag.setVisibility(View.VISIBLE);
    }

    // ========== 服务标签 ==========

    public static void setServiceTags(LinearLayout tServiceTagContainer, TextView[] tServiceTags, List<ServiceTagInfo> serviceTagList) {
        // tServiceTags must hold at least three views. All three are hidden first so slots from a
        // previous bind don't linger; then up to three tags are shown in list order, e.g. five
        // tags fill the slots with the first three. A tag with a null name leaves its slot hidden.
        if (!ListUtils.isEmpty(serviceTagList)) {
            tServiceTagContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                tServiceTags[i].setVisibility(View.GONE);
            }
            int tagCount = serviceTagList.size() > 3 ? 3 : serviceTagList.size();
            for (int i = 0; i < tagCount; i++) {
                if (serviceTagList.get(i).getName() != null) {
                    tServiceTags[i].setText(serviceTagList.get(i).getName());
                    tServiceTags[i].setVisibility(View.VISIBLE);
                }
            }
        } else {
            tServiceTagContainer.setVisibility(View.GONE);
        }
    }

    // ========== 授课老师裁剪 ==========

    public static List<LectureInfo> trimLectures(List<LectureInfo> lectures) {
        // Copies at most the first four lectures, because the break runs only after index 3 has
        // been added: six lectures give indices 0 to 3. A null or empty input is returned as it
        // is, not copied.
        if (!ListUtils.isEmpty(lectures)) {
            List<LectureInfo> filteredLectures = new ArrayList<LectureInfo>(4);
            for (int i = 0; i < lectures.size(); i++) {
                filteredLectures.add(lectures.get(i));
                if (i >= 3) {
                    break;
                }
            }
            return filteredLectures;
        }
        return lectures;
    }

    // ========== 直播状态 ==========

    public static void setLiveStatus(TextView tTag, int status, boolean isActivity) {
        // Maps status 0 to 4 to a colour and a label, and status 2 also depends on isActivity.
        // Only the default branch changes visibility; the other cases leave it as it was.
        switch (status) {
            case 0:
                tTag.setTextColor(tTag.getContext().getResources().getColor(PocketResources.Color2.pocket_class_not_live_color));
                tTag.setText(tTag.getContext().getResources().getString(PocketResources.StringRes.str_pocket_course_not_updated));
                break;
            case 1:
                tTag.setTextColor(tTag.getContext().getResources().getColor(PocketResources.Color2.subject2_color));
                tTag.setText(tTag.getContext().getResources().getString(PocketResources.StringRes.str_pocket_course_is_live));
                break;
            case 2:
                if (isActivity) {
                    tTag.setTextColor(tTag.getContext().getResources().getColor(PocketResources.Color2.subject2_color));
                    tTag.setText(tTag.getContext().getResources().getString(PocketResources.StringRes.str_pocket_see_play_back));
                } else {
                    tTag.setTextColor(tTag.getContext().getResources().getColor(PocketResources.Color2.pocket_class_is_having_color));
                    tTag.setText(tTag.getContext().getResources().getString(PocketResources.StringRes.str_pocket_course_not_see));
                }
                break;
            case 3:
                tTag.setTextColor(tTag.getContext().getResources().getColor(PocketResources.Color2.subject2_color));
                tTag.setText(tTag.getContext().getResources().getString(PocketResources.StringRes.str_pocket_course_is_about_to_start));
                break;
            case 4:
                tTag.setTextColor(tTag.getContext().getResources().getColor(PocketResources.Color2.subject2_color));
                tTag.setText(tTag.getContext().getResources().getString(PocketResources.StringRes.str_pocket_see_play_back));
                break;
            default:
                tTag.setVisibility(View.GONE);
                break;
        }
    }

    // ========== 学习时长对话框 ==========

    public static void showStudyTimeDialog(final Activity activity, final long totalStudyTime, String from) {
        // When ToastUtils.shouldFinishDirectly is true, the activity finishes with no logging and
        // no dialog.
        if (ToastUtils.shouldFinishDirectly()) {
            activity.finish();
            return;
        }
        String paramValue = "" + totalStudyTime;
        Log.i("", paramValue);
        // Logs event 1018 with the caller's source and the duration as text before choosing a
        // dialog.
        StatisticsUtils.logEventWithSource("1018", from, paramValue);
        // The threshold is 120000, so totalStudyTime is read as milliseconds. Both branches build
        // the same two-button dialog and differ only in the third label and the event they log.
        if (totalStudyTime >= 2 * 60 * 1000) {
            // 时长达到两分钟
            StatisticsUtils.logEvent("1009");
            MessageBox.createDialog(activity, "", activity.getString(PocketResources.StringRes.str_p_not_need), activity.getString(PocketResources.StringRes.str_p_go_to_see), activity.getString(PocketResources.StringRes.str_p_not_bad), new MessageBox.Callback2() {
                @Override
                public void commandHandler() {
                    activity.finish();
                }

            }, new MessageBox.Callback2() {
                @Override
                public void commandHandler() {
                    // The second button logs 1010 and opens SuperValueCourseActivity without
                    // finishing this activity.
                    StatisticsUtils.logEvent("1010");
                    SuperValueCourseActivity.start(activity, "超值好课，助你提分", "", 1);
                }
            }, false);
        } else {
            StatisticsUtils.logEvent("1013");
            MessageBox.createDialog(activity, "", activity.getString(PocketResources.StringRes.str_p_not_need), activity.getString(PocketResources.StringRes.str_p_go_to_see), activity.getString(PocketResources.StringRes.str_p_not_good), new MessageBox.Callback2() {
                @Override
                public void commandHandler() {
                    activity.finish();
                }

            }, new MessageBox.Callback2() {
                @Override
                public void commandHandler() {
                    // Logs 1014 with value 1 and opens PocketMainActivity; this activity is not
                    // finished here.
                    StatisticsUtils.logEventWithValue("1014", "1");
                    PocketMainActivity.start(activity);
                }
            }, false);
        }
    }

    // ========== 抖动动画 ==========

    public static void startBounceAnimation(ImageView imageView, AnimatorSet animatorSet) {
        // Moves the image from 0 to 8 pixels down and rotates it from 0 to 10 degrees and back to
        // 0. Each animator runs 50 ms, reverses and repeats forever.
        ObjectAnimator translationYObjectAnimator = ObjectAnimator.ofFloat(imageView, "translationY", 0, 8);
        ObjectAnimator rotationObjectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0, 10, 0);

        translationYObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translationYObjectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        translationYObjectAnimator.setDuration(50);
        translationYObjectAnimator.setInterpolator(new OvershootInterpolator());

        rotationObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationObjectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        rotationObjectAnimator.setDuration(50);
        rotationObjectAnimator.setInterpolator(new OvershootInterpolator());

        // Only loads the animators into animatorSet. The caller must start the set and, since both
        // animators repeat forever, must also cancel it to stop the shake.
        animatorSet.playTogether(translationYObjectAnimator, rotationObjectAnimator);
    }

    // ========== 章节列表填充 ==========

    public static void fillChapterList(Context mContext, SpecialCourseInfo data, LinearLayout chapterContainer, LinearLayout chapterList) {
        // No lessons hides the whole chapter block.
        if (ListUtils.isEmpty(data.getLessions())) {
            chapterContainer.setVisibility(View.GONE);
            return;
        }
        chapterContainer.setVisibility(View.VISIBLE);
        // Old rows are cleared first; otherwise a reused container would gain a duplicate set of
        // rows on every bind.
        chapterList.removeAllViews();
        for (int i = 0; i < data.getLessions().size(); i++) {
            View chapter = View.inflate(mContext, PocketResources.Layout.search_chapter_item_view, null);
            TextView chapterName = (TextView) chapter.findViewById(PocketResources.Id.chapter_name_tv);
            // Uses the lesson's highlight markup when present, else its plain title.
            if (TextUtils.isEmpty(data.getLessions().get(i).getHighlight())) {
                chapterName.setText(data.getLessions().get(i).getTitle());
            } else {
                chapterName.setText(parseHighlight(data.getLessions().get(i).getHighlight()));
            }
            try {
                chapterList.addView(chapter);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    // ========== 高亮解析 ==========

    public static SpannableStringBuilder parseHighlight(String highlight) {
        // Returns null for empty input or when parsing throws; callers get a builder only when the
        // markup was processed.
        SpannableStringBuilder spannableString = null;
        if (!TextUtils.isEmpty(highlight)) {
            try {
                SpannableStringBuilder builder = new SpannableStringBuilder(highlight);
                Pattern pattern_italic = Pattern.compile("");
                Matcher matcher_italic = pattern_italic.matcher(highlight);
                while (matcher_italic.find()) {
                    int start = matcher_italic.start();
                    int end = matcher_italic.end();
                    // 着色标记内的文字，再去掉前 4 个字符的开标记和后 5 个字符的闭标记
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("")), start + 4, end - 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // The opening marker is removed first, which shifts later text left by 4. The
                    // closing marker that sat at end-5 to end therefore sits at end-9 to end-4.
                    builder.replace(start, start + 4, "");
                    builder.replace(end - 9, end - 4, "");
                    // The matcher is rebuilt on the edited builder because the removals shift
                    // every later offset; the search then restarts from the beginning.
                    matcher_italic = pattern_italic.matcher(builder);
                }
                spannableString = builder;
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return spannableString;
    }

    /**
     * 按正则为匹配的文字着色
     */
    public static SpannableStringBuilder highlightMatches(String text, String regex, int color) {
        // spannableString is created before the pattern compiles, so an invalid regex yields the
        // uncoloured text rather than null, while empty text yields null. The return in finally
        // also discards any exception thrown in the loop.
        SpannableStringBuilder spannableString = null;
        try {
            if (!TextUtils.isEmpty(text)) {
                spannableString = new SpannableStringBuilder(text);
                Pattern pattern_italic = Pattern.compile(regex);
                Matcher matcher_italic = pattern_italic.matcher(text);
                while (matcher_italic.find()) {
                    String keyWord = matcher_italic.group();
                    int start = matcher_italic.start();
                    int end = matcher_italic.end();
                    // Each match gets its own span over start to end, so every occurrence is
                    // coloured, not only the first.
                    spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            return spannableString;
        }
    }
}
