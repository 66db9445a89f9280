/*
 * Opens BaseHomeworkStudyActivity with TOPICS (a single-choice, a multi-choice and a text-answer
 * question) and a config list, either in STUDY mode to answer or PARSE mode to read results. page
 * brings a question into the pager and returns the child tagged with its index, and find collects
 * views of a type below it. The tests then read answers from activity.topics, look for shown text
 * with FrameworkTests.shows, and check the class rate under a German default locale.
 */
package com.iflytek.elpmobile.framework.ui.study.activity;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.FrameworkTests;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.view.CommonTopicViewPager;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeEditText;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The homework question views show a choice, a multi-choice and a subjective question and take the answers. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkStudyTest {

    /**
     * Question 1 has answerIndex 1, its key B, and a class ratio of 0.8567; question 2 expects
     * indexes 0 and 2; question 3 has one empty subTopic with no options, so it takes a text
     * answer.
     */
    private static final String TOPICS = "["
            + "{\"topicId\":\"t1\",\"topicNum\":\"1\",\"section\":{\"categoryCode\":\"00\",\"categoryName\":\"单选题\"},"
            + "\"desc\":\"1+2=?\",\"analysisHtml\":\"1 加 2 得 3\",\"optionAnswer\":[{\"answer\":\"B\"}],"
            + "\"subTopics\":[{\"answerIndex\":1,\"clazzCorrectRatio\":0.8567,\"options\":[{\"id\":\"A\",\"desc\":\"2\",\"index\":0},{\"id\":\"B\",\"desc\":\"3\",\"index\":1}]}]},"
            + "{\"topicId\":\"t2\",\"topicNum\":\"2\",\"section\":{\"categoryCode\":\"01\",\"categoryName\":\"多选题\"},"
            + "\"desc\":\"哪些是偶数？\",\"optionAnswer\":[{\"answer\":\"AC\"}],"
            + "\"subTopics\":[{\"answerIndexArray\":[0,2],\"options\":[{\"id\":\"A\",\"desc\":\"2\",\"index\":0},"
            + "{\"id\":\"B\",\"desc\":\"3\",\"index\":1},{\"id\":\"C\",\"desc\":\"4\",\"index\":2}]}]},"
            + "{\"topicId\":\"t3\",\"topicNum\":\"3\",\"section\":{\"categoryCode\":\"05\",\"categoryName\":\"解答题\"},"
            + "\"desc\":\"写出勾股定理\",\"optionAnswer\":[{\"answer\":\"a²+b²=c²\"}],\"subTopics\":[{}]}]";
    /**
     * Default configs for most tests; the rate test passes its own list instead.
     */
    private static final String CONFIGS = "[{\"code\":\"support_subjective_topic\",\"value\":\"1\"},"
            + "{\"code\":\"show_analysis\",\"value\":\"1\"}]";

    private Application app;

    @Before
    public void start() {
        app = FrameworkTests.init();
    }

    private BaseHomeworkStudyActivity open(StudyUtils.ActivityType type) {
        return open(type, CONFIGS);
    }

    /**
     * The activity is started from a plain caller so the started intent can be taken and built
     * with setup.
     */
    private BaseHomeworkStudyActivity open(StudyUtils.ActivityType type, String configs) {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        BaseHomeworkStudyActivity.start(caller, type, TOPICS, configs);
        return Robolectric.buildActivity(BaseHomeworkStudyActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** The page of the given question, once the pager shows it. */
    private static View page(BaseHomeworkStudyActivity activity, int index) {
        CommonTopicViewPager pager = activity.findViewById(R.id.question_view_pager);
        // Jumps without scrolling, then runs the main looper so the pager has added and laid out
        // that page before its children are searched.
        pager.setCurrentItem(index, false);
        ShadowLooper.idleMainLooper();
        // ViewPager child order does not follow item order, so the page is matched by its tag,
        // which holds the Integer index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(index).equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no child carries the index tag, for example when the page was never
        // created.
        throw new AssertionError("no page " + index);
    }

    /**
     * Depth first, in layout order; a matching view is added and not searched further, so matches
     * nested inside it are skipped.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    @Test
    public void takesTheAnswers() throws Exception {
        BaseHomeworkStudyActivity activity = open(StudyUtils.ActivityType.STUDY);

        List<OptionItemView> single = find(page(activity, 0), OptionItemView.class, new ArrayList<>());
        assertEquals(2, single.size());
        // Clicking the second option stores index 1 on the first subTopic.
        single.get(1).performClick();
        assertEquals(1, activity.topics.get(0).getSubTopics().get(0).getUserAnswerIndex());

        List<OptionItemView> multi = find(page(activity, 1), OptionItemView.class, new ArrayList<>());
        assertEquals(3, multi.size());
        multi.get(0).performClick();
        multi.get(2).performClick();
        // The multi-choice indexes are kept in click order, so clicking 0 then 2 gives [0, 2].
        assertEquals(Arrays.asList(0, 2), activity.topics.get(1).getSubTopics().get(0).getUserAnswerIndexArray());

        FontModeEditText text = find(page(activity, 2), FontModeEditText.class, new ArrayList<>()).get(0);
        text.setText(" a²+b²=c² ");
        // The text is stored without its leading and trailing spaces.
        assertEquals("a²+b²=c²", activity.topics.get(2).getSubTopics().get(0).getTextUserAnswer());
        // Each of the three question types must count as answered by StudyUtils.
        for (int i = 0; i < 3; i++) {
            assertTrue(StudyUtils.isTopicAnswered(activity.topics.get(i)));
        }
    }

    @Test
    public void aCheckedHomeworkShowsTheAnswerAndTakesNone() throws Exception {
        BaseHomeworkStudyActivity activity = open(StudyUtils.ActivityType.PARSE);
        View first = page(activity, 0);
        // PARSE mode shows the key B and that nothing was answered.
        assertTrue(FrameworkTests.shows(first, "正确答案是B，您未作答。"));
        find(first, OptionItemView.class, new ArrayList<>()).get(0).performClick();
        // The click is ignored in PARSE mode, so the stored index stays at -1.
        assertEquals(-1, activity.topics.get(0).getSubTopics().get(0).getUserAnswerIndex());
        assertTrue(FrameworkTests.shows(page(activity, 2), "参考答案：a²+b²=c²"));
    }

    @Test
    public void theClassRightRateShowsWhereDecimalsTakeAComma() throws Exception {
        Locale locale = Locale.getDefault();
        // German formats decimals with a comma; the expected text still has a dot, so the rate
        // must be formatted independently of the default locale. The default is restored in
        // finally so later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            BaseHomeworkStudyActivity activity = open(StudyUtils.ActivityType.PARSE,
                    "[{\"code\":\"show_clazz_rightRate\",\"value\":\"1\"},{\"code\":\"show_analysis\",\"value\":\"1\"}]");
            // 0.8567 gives 85.67 percent, shown with one decimal as 85.7.
            assertTrue(FrameworkTests.shows(page(activity, 0), "班级正确率:85.7%"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
