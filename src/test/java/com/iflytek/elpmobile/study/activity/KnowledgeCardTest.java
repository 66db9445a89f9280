package com.iflytek.elpmobile.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.apppocket.HostTests;
import com.iflytek.elpmobile.study.StudyTests;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.proxy.study.BackProxy;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.study.entities.CardDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import static com.iflytek.elpmobile.study.StudyTests.GOLD;
import static com.iflytek.elpmobile.study.StudyTests.find;
import static com.iflytek.elpmobile.study.StudyTests.text;
import static com.iflytek.elpmobile.study.StudyTests.host;
import static com.iflytek.elpmobile.study.StudyTests.next;
import static com.iflytek.elpmobile.study.StudyTests.start;
import static com.iflytek.elpmobile.study.StudyTests.waitFor;
import static org.junit.Assert.assertEquals;

/** Job: a book's knowledge cards through the study plugin, a card's details, and liking it (kept by the server); a parent opening a card. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeCardTest {

    private static ListView openCards(Activity host) throws Exception {
        Intent data = new Intent().putExtra("bookOrKonwLedgeId", "book-math-7a").putExtra("subjectId", "02")
                .putExtra("topicSetName", "七年级上册");
        PlugActivator.getInstance().getPlugin(3, BackProxy.class).openCardList(host, data);
        CardListActivity list = next(host, CardListActivity.class);
        ListView cards = list.findViewById(AppResources.Id.card_list);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        assertEquals("1", ((TextView) list.findViewById(AppResources.Id.txt_finish_num)).getText().toString());
        return cards;
    }

    @Test
    public void listDetailAndLike() throws Exception {
        start(GOLD);
        Activity host = host();
        ListView cards = openCards(host);
        cards.performItemClick(null, 0, 0);
        CardDetailsActivity details = next((Activity) cards.getContext(), CardDetailsActivity.class);
        assertEquals("移项与合并同类项", ((TextView) details.findViewById(AppResources.Id.txt_card_name)).getText().toString());
        details.findViewById(AppResources.Id.btn_like).performClick();

        // the like is kept: the next list shows it on the card
        ListView again = openCards(host());
        CardDetails card = (CardDetails) again.getAdapter().getItem(0);
        assertEquals("like", card.getKnowledgeCardLikeType());
        assertEquals(13, card.getLikeCount());
    }

    /** Whether a TextView under the view shows exactly this text. */
    private static boolean has(View root, String text) {
        return find(root, TextView.class).stream().anyMatch(t -> text.contentEquals(t.getText()));
    }

    /** The view itself or its nearest parent that passes the test. */
    private static View up(View view, Predicate<View> test) {
        return test.test(view) ? view : up((View) view.getParent(), test);
    }

    @Test
    public void aParentOpensTheCardRecommendedForTheChildsLostScore() throws Exception {
        Activity main = StudyTests.login("parent01");
        // the home page's brushing card for 数学 (one card a subject, as wide as the screen)
        View home = main.findViewById(com.iflytek.elpmobile.apppocket.R.id.home_views);
        int[] turn = {0};
        waitFor(() -> {
            if (has(home, "数学高频失分点")) {
                return true;
            }
            find(home, RecyclerView.class).forEach(cards -> cards.scrollToPosition(turn[0] % 3));
            turn[0]++;
            return false;
        });
        View math = up(text(home, "数学高频失分点"), v -> v.findViewById(AppResources.Id.home_answer_tv) != null);

        // the child's set answered, then the lost-score review recommends a card
        math.findViewById(AppResources.Id.home_answer_tv).performClick();
        Activity study = HostTests.next(main);
        waitFor(() -> has(study.getWindow().getDecorView(), "B"));
        up(text(study.getWindow().getDecorView(), "B"), v -> v instanceof OptionItemView).performClick();
        // the sheet hands in only a set with every topic answered: topics 2 and 3 get a wrong A
        android.support.v4.view.ViewPager pager = study.findViewById(com.iflytek.elpmobile.R.id.question_view_pager);
        for (int i = 1; i < 3; i++) {
            final int page = i;
            pager.setCurrentItem(page);
            waitFor(() -> pager.findViewWithTag(page) != null);
            up(text(pager.findViewWithTag(page), "A"), v -> v instanceof OptionItemView).performClick();
        }
        study.findViewById(com.iflytek.elpmobile.R.id.btn_answer_sheet).performClick();
        ShadowDialog.getLatestDialog().findViewById(AppResources.Id.btn_finished).performClick();
        waitFor(() -> HostTests.toast() != null && HostTests.toast().startsWith("交卷成功"));
        math.findViewById(AppResources.Id.history_layout).performClick();
        Activity review = HostTests.next(main);
        waitFor(() -> has(review.getWindow().getDecorView(), "移项"));
        up(text(review.getWindow().getDecorView(), "移项"), v -> v.getId() == AppResources.Id.container).performClick();

        // the card opens for the parent's current child
        CardDetailsActivity details = (CardDetailsActivity) HostTests.next(review);
        assertEquals("移项", ((TextView) details.findViewById(AppResources.Id.txt_card_name)).getText().toString());
    }
}
