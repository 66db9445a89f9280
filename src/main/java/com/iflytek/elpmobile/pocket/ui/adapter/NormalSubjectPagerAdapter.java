/*
 * Supplies one PocketNormalSubjectFragment page per sub-tag of the current SubjectInfo, and
 * implements the custom tab views for CustomPagerSlidingTabStrip. The setters only store mode,
 * subject, subjectCode and enabled. getItem reads them when it builds a fragment, so they must be
 * set before pages are created, and fragments built earlier keep the old values. Every sub-tag
 * lookup checks for a missing subject, an empty tag list and an out-of-range position, and returns
 * null or "" instead of throwing.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketNormalSubjectFragment;
import com.iflytek.elpmobile.pocket.ui.model.SubTag;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.adtab.indicator.CustomPagerSlidingTabStrip;
import com.iflytek.elpmobile.pocket.ui.widget.adtab.indicator.ViewHolder;

import java.util.List;

public class NormalSubjectPagerAdapter extends FragmentStatePagerAdapter
        implements CustomPagerSlidingTabStrip.CustomTabProvider
{
    /**
     * Starts at 0 and is passed unchanged to every fragment built by getItem.
     */
    protected int mode = 0;

    private LayoutInflater inflater;

    protected SubjectInfo subject;

    protected String subjectCode;

    /**
     * Starts at true and is handed to each new fragment.
     */
    private boolean enabled = true;

    public NormalSubjectPagerAdapter(Context ctx, FragmentManager fm)
    {
        super(fm);
        inflater = LayoutInflater.from(ctx);
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setSubject(SubjectInfo subject)
    {
        this.subject = subject;
    }

    public void setSubjectCode(String subjectCode)
    {
        this.subjectCode = subjectCode;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Builds a new fragment from the current field values. The sub-tag code is "" when the
        // position has no tag.
        return new PocketNormalSubjectFragment(subject, getSubTagCode(position), subjectCode, position, mode, enabled);
    }

    @Override
    public int getCount()
    {
        // A null subject or an empty tag list gives zero pages, so no fragment or tab is ever
        // requested.
        return (subject == null || ListUtils.isEmpty(subject.getSubTags())) ? 0 : subject.getSubTags().size();
    }

    /**
     * 取得指定字段的信息
     */
    protected SubTag getSubTag(int position)
    {
        // Stays null unless the position is inside the tag list, and bindTab skips binding in that
        // case.
        SubTag rtnSubTag = null;

        if (subject != null
                && !ListUtils.isEmpty(subject.getSubTags())) {
            List<SubTag> subTags = subject.getSubTags();
            if (position >= 0 && position < subTags.size()) {
                rtnSubTag = subTags.get(position);
            }
        }

        return rtnSubTag;
    }

    /**
     * 取得指定字段名称
     */
    protected String getSubTagName(int position)
    {
        String rtnStr;
        if (subject == null
                || ListUtils.isEmpty(subject.getSubTags())) {
            // "" is returned instead of null, so getPageTitle always gives the tab strip a
            // non-null title.
            rtnStr = "";
        } else {
            List<SubTag> subTags = subject.getSubTags();
            if (position < 0 || position >= subTags.size()) {
                rtnStr = "";
            } else {
                rtnStr = subTags.get(position).getName();
            }
        }

        return rtnStr;
    }

    /**
     * 取得指定字段编号
     */
    protected String getSubTagCode(int position)
    {
        String rtnStr;
        if (subject == null
                || ListUtils.isEmpty(subject.getSubTags())) {
            rtnStr = "";
        } else {
            List<SubTag> subTags = subject.getSubTags();
            if (position < 0 || position >= subTags.size()) {
                // As with the name lookup, a bad position yields "", and that "" is what getItem
                // passes to the fragment.
                rtnStr = "";
            } else {
                rtnStr = subTags.get(position).getCode();
            }
        }

        return rtnStr;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return getSubTagName(position);
    }

    @Override
    public View getSelectTabView(int position, View convertView)
    {
        if (convertView == null) {
            // The selected and unselected tabs inflate different layouts. A convertView passed
            // back in is reused and only rebound.
            convertView = inflater.inflate(R.layout.p_s_custom_select_tab, null);
        }
        bindTab(position, convertView);

        return convertView;
    }

    @Override
    public View getDisSelectTabView(int position, View convertView)
    {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.p_s_custom_disselect_tab, null);
        }
        bindTab(position, convertView);

        return convertView;
    }

    /**
     * 绑定 TAB 信息
     */
    private void bindTab(int position, View tabView)
    {
        // A position with no sub-tag leaves the tab view exactly as it was inflated or last bound.
        SubTag subTag = getSubTag(position);
        if (subTag != null) {
            TextView tvTab = (TextView) ViewHolder.get(tabView, R.id.tvTab);
            TextView tvLab = (TextView) ViewHolder.get(tabView, R.id.txt_lab);
            tvTab.setText(subTag.getName());
            // The tip label is hidden when the tip is empty, so a reused tab view never shows an
            // old tip.
            if (TextUtils.isEmpty(subTag.getTip())) {
                tvLab.setVisibility(View.GONE);
            } else {
                tvLab.setText(subTag.getTip());
                tvLab.setVisibility(View.VISIBLE);
            }
        }
    }
}
