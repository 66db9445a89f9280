/*
 * Message screen with two ViewPager pages, system and activity messages, each with a tab button
 * and a red dot. Tab taps and swipes both end in selectTab, which marks the selected tab and hides
 * its dot. On create, one request asks which kinds have new messages and shows dots only for pages
 * not in view. A message with what 55 hides the activity dot.
 */
package com.iflytek.elpmobile.apppocket.ui.news.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.model.MessageInfo;
import com.iflytek.elpmobile.apppocket.ui.news.fragment.HDFragment;
import com.iflytek.elpmobile.apppocket.ui.news.fragment.XTFragment;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

import java.util.List;

/**
 * 消息中心：系统消息与活动消息两页，有新消息的页签显示红点
 */
public class NewsActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewPager pager;
    private View xtTab;
    private View hdTab;
    private View xtDot;
    private View hdDot;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, NewsActivity.class));
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("消息");
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightButton, View rightText) {
            }
        });
        xtTab = findViewById(R.id.tab_news_xt);
        hdTab = findViewById(R.id.tab_news_hd);
        xtDot = findViewById(R.id.dot_news_xt);
        hdDot = findViewById(R.id.dot_news_hd);
        xtTab.setOnClickListener(this);
        hdTab.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.news_pager);
        // getItem returns these same two instances, so position 0 is the system page and position
        // 1 is the activity page.
        final Fragment[] pages = {new XTFragment(), new HDFragment()};
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Both swipes and setCurrentItem from the tab clicks land here, which keeps the
                // tabs in step with the page.
                selectTab(position);
            }
        });
        // Called directly because the page-change listener does not fire for the initial page 0.
        selectTab(0);
        loadNewMessageState();
    }

    private void selectTab(int position) {
        // Both tabs are set each time, so exactly one is selected for position 0 or 1.
        xtTab.setSelected(position == 0);
        hdTab.setSelected(position == 1);
        (position == 0 ? xtDot : hdDot).setVisibility(View.GONE);
    }

    /**
     * 哪类消息有新的：notice为系统消息，activity为活动消息
     */
    private void loadNewMessageState() {
        AppEngine.getInstance().getNetworkManager().getMyHasNewMessage(this, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                List<MessageInfo> infos = new Gson().fromJson(String.valueOf(result),
                        new TypeToken<List<MessageInfo>>() {
                        }.getType());
                if (infos == null) {
                    return;
                }
                for (MessageInfo info : infos) {
                    // A dot is shown only for the page not in view. Example: on page 0, a notice
                    // entry is skipped, while an activity entry with new messages makes the
                    // activity dot visible.
                    if ("notice".equals(info.getName()) && pager.getCurrentItem() != 0) {
                        xtDot.setVisibility(info.isHasNewMessage() ? View.VISIBLE : View.GONE);
                    } else if ("activity".equals(info.getName()) && pager.getCurrentItem() != 1) {
                        hdDot.setVisibility(info.isHasNewMessage() ? View.VISIBLE : View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any view other than the system tab selects page 1.
        pager.setCurrentItem(v == xtTab ? 0 : 1);
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returning true marks message 55 as handled; every other what value returns false.
        if (msg.what == 55) {
            // 活动消息已刷新
            hdDot.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onFragmentMessage(int messageId, Object... params) {
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
    }
}
