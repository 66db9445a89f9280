/*
 * Drives the study plugin's friend screens inside Robolectric: it opens the friend list through
 * the plugin looked up with id 3, accepts the single pending request, asks a classmate who is not
 * yet a friend, then likes the first PK record. Each screen is started from the previous activity
 * and picked up with next, and waitFor polls until the asynchronously loaded lists or server data
 * reach the expected count or text. All steps share the session that start(GOLD) sets up, so they
 * must run in this order within the one test.
 */
package com.iflytek.elpmobile.study.friends;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.proxy.study.BackProxy;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.activity.PKListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.iflytek.elpmobile.study.StudyTests.GOLD;
import static com.iflytek.elpmobile.study.StudyTests.host;
import static com.iflytek.elpmobile.study.StudyTests.next;
import static com.iflytek.elpmobile.study.StudyTests.start;
import static com.iflytek.elpmobile.study.StudyTests.find;
import static com.iflytek.elpmobile.study.StudyTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: friends through the study plugin: the list, accepting a request, asking a classmate; the PK list and a like. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Reads the adapter rather than the laid-out rows, so items scrolled out of view still count;
     * items that are not Friend objects are skipped.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Friend) {
                out.add(((Friend) item).mUserName);
            }
        }
        return out;
    }

    /**
     * Unlike names, this searches only rows that currently have views, matching any TextView whose
     * whole text equals name; it gives -1 when no row matches.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (TextView t : find(list.getChildAt(i), TextView.class)) {
                if (name.contentEquals(t.getText())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Test
    public void friendsRequestsAndPk() throws Exception {
        start(GOLD);
        Activity host = host();
        PlugActivator.getInstance().getPlugin(3, BackProxy.class).openFriends(host, new Intent());
        FriendsActivity friends = next(host, FriendsActivity.class);
        ListView list = friends.findViewById(R.id.fridents_listView);
        // Nothing is clicked until the expected friend has been loaded into the adapter.
        waitFor(() -> names(list).contains("张强"));

        // the banner row opens the requests; accepting 赵雪 makes her a friend
        list.performItemClick(null, names(list).indexOf("新的好友申请（1）"), 0);
        ApplyFriendsActivity apply = next(friends, ApplyFriendsActivity.class);
        ListView applies = apply.findViewById(R.id.apply_friends_list);
        waitFor(() -> applies.getChildCount() == 1);
        applies.getChildAt(0).findViewById(R.id.btn_accept).performClick();
        // A one-element array lets the anonymous callback hand its result out, since it may
        // capture only effectively final locals.
        final String[] mine = {null};
        // Every poll sends a new getFriends request, so the wait ends only when a response already
        // lists the accepted user.
        waitFor(() -> {
            StudyEngine.getInstance().getNetworkManager().getFriends(apply, "stu-1001", new HttpClient.RequestCallback() {
                @Override
                public void onSuccess(Object result) {
                    mine[0] = result.toString();
                }

                @Override
                public void onFailed(int errorCode, String error) {
                }
            });
            return mine[0] != null && mine[0].contains("赵雪");
        });

        // asking a classmate who is not yet a friend
        HeadView head = friends.findViewById(R.id.fridents_head_view);
        ((View) head.getRightImageView().getParent()).performClick();
        AddFriendsActivity add = next(friends, AddFriendsActivity.class);
        ListView classmates = add.findViewById(R.id.add_friends_list);
        // Waiting for all three rows to exist makes rowOf able to find the classmate among the
        // laid-out children.
        waitFor(() -> classmates.getChildCount() == 3);
        int row = rowOf(classmates, "陈晨");
        TextView ask = classmates.getChildAt(row).findViewById(R.id.btn_add_friend);
        ask.performClick();
        waitFor(() -> "已申请".contentEquals(ask.getText()));

        // PK: the records and a like
        PKListActivity.start(host);
        PKListActivity pk = next(host, PKListActivity.class);
        ListView records = pk.findViewById(R.id.pk_list);
        waitFor(() -> records.getChildCount() == 2);
        TextView like = records.getChildAt(0).findViewById(R.id.pk_like);
        like.performClick();
        // optInt yields 0 for a missing key, so the wait ends only once the first record's
        // likeCount is exactly 4.
        waitFor(() -> ((JSONObject) records.getAdapter().getItem(0)).optInt("likeCount") == 4);
        assertTrue(((JSONObject) records.getAdapter().getItem(0)).optBoolean("isLiked"));
    }
}
