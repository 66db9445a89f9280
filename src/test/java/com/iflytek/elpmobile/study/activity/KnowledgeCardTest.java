package com.iflytek.elpmobile.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.proxy.study.BackProxy;
import com.iflytek.elpmobile.study.entities.CardDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.iflytek.elpmobile.study.StudyTests.GOLD;
import static com.iflytek.elpmobile.study.StudyTests.host;
import static com.iflytek.elpmobile.study.StudyTests.next;
import static com.iflytek.elpmobile.study.StudyTests.start;
import static com.iflytek.elpmobile.study.StudyTests.waitFor;
import static org.junit.Assert.assertEquals;

/** Job: a book's knowledge cards through the study plugin, a card's details, and liking it (kept by the server). */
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
}
