/*
 * Shows a confirm dialog for buying a vacation homework package, or a short toast when no branch
 * info is given. Confirming opens the pay activity with the same branch.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.ui.pay.VacationHomeWorkPayActivity;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

/**
 * 未购买的假期作业视频：提示购买，确定后进入支付页
 */
public class VacationPayDialog {

    /**
     * @param from 打开购买提示的页面
     */
    public static void showPayDialog(final Context context, final VacationBranchInfo branchInfo, String from) {
        // Without branch info there is nothing to buy, so only the toast is shown.
        if (branchInfo == null) {
            CustomToast.show(context, "该视频暂未开放购买", 2000);
            return;
        }
        // The school name is joined into the message, and the confirm callback captures context
        // and branchInfo, hence their final modifiers.
        MessageBox.createDialog(context, "提示信息", "取消", "去购买",
                "观看讲解视频需要先购买" + branchInfo.getSchoolName() + "假期作业", null,
                new MessageBox.Callback2() {
                    @Override
                    public void commandHandler() {
                        VacationHomeWorkPayActivity.start(context, branchInfo);
                    }
                });
    }
}
