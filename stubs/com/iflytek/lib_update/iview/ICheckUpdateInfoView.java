/* Stand-in for the maker's update SDK (com.iflytek.lib_update): the outcome of an update check. */
package com.iflytek.lib_update.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.lib_update.model.CheckUpdateInfoModel;

public interface ICheckUpdateInfoView extends IAddPresenterView {
    void onNewVersion(CheckUpdateInfoModel model);

    void onNoNewVersion(CheckUpdateInfoModel model);

    void onCheckUpdateInfoError(String errorMsg);
}
