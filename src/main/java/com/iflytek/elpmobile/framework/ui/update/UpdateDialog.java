/*
 * Builds the upgrade prompt text from the app type, the version and the formatted release notes,
 * and shows a ConfirmDialog whose buttons depend on the update type. Forced updates offer only
 * exit or upgrade. Suggested updates offer upgrade and later, plus ignore when ignorable is true.
 * Button presses go to the UpdateActionListener, and startDownload's flag tells whether the update
 * was forced.
 */
package com.iflytek.elpmobile.framework.ui.update;

import android.content.Context;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;

public class UpdateDialog {

    private Context context;
    private UpdateInfo updateInfo;
    private UpdateActionListener listener;

    public UpdateDialog(Context context, UpdateInfo updateInfo, UpdateActionListener listener) {
        super();
        this.context = context;
        this.updateInfo = updateInfo;
        this.listener = listener;
    }

    public void show(boolean ignorable) {
        StringBuffer msg = new StringBuffer();

        // The text prefix depends on the build's app type; only the pocket build reads its name
        // from resources.
        if(AppType.POCKET == AppConstants.appType ){
            msg.append("欢迎升级").append(context.getString(AppResources.StringRes.app_name));
        }else if(AppType.STUDENT_ONLY == AppConstants.appType ){
            msg.append("智学网学生端");
        }else{
            msg.append("欢迎升级智学网");
        }


        msg.append(updateInfo.getAppVersion() + "版本");
        msg.append(formatUpdateMsg(updateInfo.getUpdateMsg()));
        // Any update type other than the two known constants shows nothing and calls no listener
        // method.
        switch (updateInfo.getUpdateType()) {
            case UpdateInfo.UPDATE_TYPE_FORCE:
                ConfirmDialog.show(context, "升级提示", "退出程序", "现在升级", msg.toString(),
                        new ConfirmDialog.DialogButtonListener() {

                            @Override
                            public void onClick() {
                                // Refusing a forced update exits the app through AppController.
                                AppController.getInstance().exit();
                            }
                        }, new ConfirmDialog.DialogButtonListener() {

                            @Override
                            public void onClick() {
                                if (listener != null)
                                    listener.startDownload(true);
                            }
                        }, false);
                break;
            case UpdateInfo.UPDATE_TYPE_SUGGESTION:
                // ignorable comes from the caller's skipIgnoredVersion flag; the three-listener
                // overload adds the ignore action between upgrade and dismiss.
                if (ignorable) {
                    ConfirmDialog.show(context, "升级提示", msg.toString(), new ConfirmDialog.DialogButtonListener() {

                        @Override
                        public void onClick() {
                            if (listener != null)
                                listener.startDownload(false);
                        }
                    }, new ConfirmDialog.DialogButtonListener() {

                        @Override
                        public void onClick() {
                            if (listener != null)
                                listener.onIgnored();
                        }
                    }, new ConfirmDialog.DialogButtonListener() {

                        @Override
                        public void onClick() {
                            if (listener != null)
                                listener.onDismissed();
                        }
                    }, false);
                } else {
                    ConfirmDialog.show(context, "升级提示", "以后再说", "现在升级", msg.toString(), new ConfirmDialog.DialogButtonListener() {

                        @Override
                        public void onClick() {
                            if (listener != null)
                                listener.onDismissed();
                        }
                    }, new ConfirmDialog.DialogButtonListener() {
                        @Override
                        public void onClick() {
                            if (listener != null)
                                listener.startDownload(false);
                        }
                    }, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 格式化升级提示文本
     */
    private String formatUpdateMsg(String msg) {
        // A null message contributes nothing to the prompt.
        if (msg == null) {
            return "";
        }

        StringBuffer newMsg = new StringBuffer();
        // Starts a new line before each numbered item: the digits just before an ideographic comma
        // are removed from the output, then added back after a <br/> along with the comma.
        // Example: 1、a2、b becomes <br/>1、a<br/>2、b, and a comma with no digit before it becomes
        // <br/>、. Deleting from the end is correct because digits are always copied unchanged, so
        // the digit run is the tail of newMsg.
        for (int i = 0; i < msg.length(); i++) {
            char curChar = msg.charAt(i);
            if ('、' == curChar) {
                int j = i - 1; // 从中文顿号前开始截取
                // 删除中文顿号前的数字
                while (j >= 0 && Character.isDigit(msg.charAt(j))) {
                    newMsg.deleteCharAt(newMsg.length() - 1);
                    j--;
                }
                // 换行
                newMsg.append("<br/>");
                // 保留从数字开始到中文顿号
                newMsg.append(msg.substring(j + 1, i + 1));
            } else {
                newMsg.append(curChar);
            }
        }

        return newMsg.toString();
    }

}
