/*
 * Embeds a fragment supplied by an entry-router plugin in this tab. The empty-text placeholder
 * stays visible when no router or fragment is available.
 */
package com.iflytek.elpmobile.apppocket.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;

/**
 * 智学页签：放入智学模块为主界面做的页面
 */
public class ZxbFragment extends Fragment {
    static final String ZXB_TAB = "{\"productParams\":{\"module\":\"zxb_entry_vip_introduction\"}}";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_zxb, container, false);
        EntryRouter router = PlugActivator.getInstance().getPlugin(4, EntryRouter.class);
        // The router receives page key "zxb", the ZXB_TAB JSON and a title; a missing router
        // short-circuits to null.
        Fragment content = router == null ? null : router.createFragment(getActivity(), "zxb", ZXB_TAB, "智学");
        if (content != null) {
            root.findViewById(R.id.txt_zxb_empty).setVisibility(View.GONE);
            // The child fragment manager ties the embedded fragment to this fragment's lifecycle.
            // commitAllowingStateLoss avoids an exception if the state has already been saved.
            getChildFragmentManager().beginTransaction().replace(R.id.zxb_content, content).commitAllowingStateLoss();
        }
        return root;
    }
}
