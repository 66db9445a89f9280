/*
 * Marker view type for SaveLogPresenter that adds nothing beyond IAddPresenterView.
 */
package com.iflytek.icola.lib_base.net.log;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface ISaveLogView extends IAddPresenterView {
}
