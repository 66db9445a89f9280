/*
 * Home tab that shows the current student's name, four module entry buttons, and home views built
 * by an entry-router plugin. studentName reads the parent's current child or the student's own
 * info. A parent with no student name gets a tap-to-bind prompt instead. onClick opens each entry
 * through a plugin link, a proxy or a plugin service, and shows a not-supported toast when the
 * target cannot be reached.
 */
package com.iflytek.elpmobile.apppocket.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.setting.userinfo.BindChildActivity;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugactivator.PluginManager;
import com.iflytek.elpmobile.framework.plugin.service.PluginService;
import com.iflytek.elpmobile.framework.proxy.study.BackProxy;
import com.iflytek.elpmobile.framework.ui.homeview.HomeView;
import com.iflytek.elpmobile.framework.ui.homeview.ViewTag;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

/**
 * 首页：当前学生（家长没有学生时去绑定），各模块的入口（智学、口袋课堂、错题本、作业）与智学模块的首页板块
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * JSON link strings passed unchanged to PlugActivator.launchPlugin.
     */
    static final String PAPER_LINK = "{\"productTag\":\"zxb\",\"productParams\":{\"module\":\"zxb_entry_report\"}}";
    static final String POCKET_LINK = "{\"productTag\":\"kdkt\",\"productParams\":\"home\"}";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        TextView studentView = (TextView) root.findViewById(R.id.txt_home_student);
        String name = studentName();
        // Only parents get the bind prompt; a student with no info just gets an empty name.
        if (UserManager.getInstance().isParent() && TextUtils.isEmpty(name)) {
            // 家长还没有学生
            studentView.setText("还没有绑定学生，点此绑定");
            studentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BindChildActivity.start(getActivity());
                }
            });
        } else {
            studentView.setText(name);
        }
        // All four entries share this fragment's onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.entry_paper, R.id.entry_pocket, R.id.entry_study, R.id.entry_assignment}) {
            root.findViewById(id).setOnClickListener(this);
        }
        // Plugin 4 is asked for an EntryRouter; when none is returned, the home_views container
        // stays empty.
        EntryRouter router = PlugActivator.getInstance().getPlugin(4, EntryRouter.class);
        if (router != null) {
            LinearLayout homeViews = (LinearLayout) root.findViewById(R.id.home_views);
            // One view is requested per ViewTag constant, in declaration order, with page key
            // "home". A tag for which the router returns null adds nothing.
            for (ViewTag tag : ViewTag.values()) {
                HomeView view = router.createHomeView(getActivity(), "home", tag.getValues());
                if (view != null) {
                    homeViews.addView(view);
                }
            }
        }
        return root;
    }

    private String studentName() {
        UserManager user = UserManager.getInstance();
        // A parent with no parent info or no current child yields null here, which becomes an
        // empty name below.
        ChildInfo student = user.isParent() ? (user.getParentInfo() == null ? null : user.getParentInfo().getCurrChild())
                : user.getStudentInfo();
        return student == null ? "" : student.getName();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch sets opened to false when its launch, proxy or plugin is unavailable, so a
        // single toast covers every failure.
        boolean opened;
        if (id == R.id.entry_paper) {
            opened = PlugActivator.getInstance().launchPlugin(getActivity(), PAPER_LINK);
        } else if (id == R.id.entry_pocket) {
            opened = PlugActivator.getInstance().launchPlugin(getActivity(), POCKET_LINK);
        } else if (id == R.id.entry_study) {
            // the study module offers its navigator as proxy 3
            BackProxy study = PluginManager.getInstance().getProxy(3, BackProxy.class);
            // A missing proxy leaves opened false, and the toast below is shown.
            opened = study != null;
            if (opened) {
                study.openErrorBook(getActivity());
            }
        } else if (id == R.id.entry_assignment) {
            PluginService homework = PlugActivator.getInstance().getPlugin(2, PluginService.class);
            opened = homework != null;
            if (opened) {
                homework.launchMain(getActivity());
            }
        } else {
            opened = false;
        }
        if (!opened) {
            CustomToast.show(getActivity(), "暂不支持该功能", 2000);
        }
    }
}
