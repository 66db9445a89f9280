/*
 * Lists the parent's bound student accounts in a swipe-menu list. Tapping a row makes that child
 * the current one, and swiping a row reveals an unbind item that asks for confirmation first. The
 * activity's children field is the list the adapter reads on every call. loadChildren and
 * onMessage replace it from UserManager's parent info, while the unbind and switch callbacks
 * change it in place and then call refreshAdapter. Server calls go through NetworkManager; on
 * success they update the cached parent info and send a message to MainActivity, and a valid token
 * check reissues the same request.
 */
package com.iflytek.elpmobile.apppocket.ui.setting.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.manager.NetworkManager;
import com.iflytek.elpmobile.apppocket.ui.BindPhoneActivity;
import com.iflytek.elpmobile.apppocket.ui.LoginActivity;
import com.iflytek.elpmobile.apppocket.ui.MainActivity;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CCircleImageView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenu;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuItem;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuListView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youzan.androidsdk.YouzanSDK;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 绑定学生账号
 */
public class ChildListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SwipeMenuListView.OnMenuItemClickListener {
    public static final String TAG = "ChildListActivity";

    /**
     * Rows come from ChildListAdapter, which refreshAdapter creates on first use; before that
     * adapter is null.
     */
    private SwipeMenuListView childListView;
    private ChildListAdapter adapter;

    /**
     * Created on first showLoading and reused by both the unbind and the switch requests.
     */
    private LoadingDialog loadingDialog;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    /**
     * Adds exactly one swipe item to each row, so onMenuItemClick sees index 0 for it.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            openItem.setBackground(new ColorDrawable(Color.parseColor("#ed483d")));
            // set item width
            openItem.setWidth(OSUtils.dpToPx(138.0f));
            // set item title
            openItem.setTitle("解绑");
            // set item title fontsize
            openItem.setTitleSize(14);
            // set item title font color
            openItem.setTitleColor(0xffffffff);
            // add to menu
            menu.addMenuItem(openItem);
        }
    };

    /**
     * Row positions match indices in this list, so the position from a click or menu event is used
     * directly as an index here and in the network callbacks.
     */
    private ArrayList<ChildInfo> children = new ArrayList<ChildInfo>();
    private ChildComparator childComparator = new ChildComparator();

    public ChildListActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there reads from it.
        setContentView(R.layout.child_list_activity);
        initViews();
    }

    /**
     * Sets up the header and the list listeners, and calls loadChildren last, because
     * refreshAdapter needs childListView to be assigned.
     */
    private void initViews() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("我的学生");
        headView.setRightText("添加");
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {

            @Override
            public void onRightViewClick(View rightButton, View rightText) {
                // A size above 1 means two or more accounts are already bound, so only a toast is
                // shown; with 0 or 1 the binding flow opens.
                if (children != null) {
                    if (children.size() > 1) {
                        CustomToast.show(ChildListActivity.this, "最多绑定两个学生账号哦~", 2000);
                    } else {
                        Intent intent = new Intent();
                        // A parent with no mobile number is sent to BindPhoneActivity first. If
                        // parent info is null, the check fails and BindChildActivity opens
                        // directly.
                        if (UserManager.getInstance().getParentInfo() != null
                                && TextUtils.isEmpty(UserManager.getInstance().getParentInfo().getMobile())) {
                            intent.putExtra("origin", "FROM_MAIN");
                            intent.setClass(ChildListActivity.this, BindPhoneActivity.class);
                        } else {
                            intent.setClass(ChildListActivity.this, BindChildActivity.class);
                            intent.putExtra("origin", "childActivity");
                        }

                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onLeftViewClick() {
                finish();
            }
        });

        childListView = (SwipeMenuListView) findViewById(R.id.child_list_view);
        childListView.setMenuCreator(menuCreator);
        childListView.setOnMenuItemClickListener(this);
        childListView.setOnItemClickListener(this);

        loadChildren();
    }

    /**
     * Needs non-null parent info. The list is drawn first, then the guide overlay is handled.
     */
    private void loadChildren() {
        children = UserManager.getInstance().getParentInfo().getChildrens();
        refreshAdapter();

        // The flag defaults to true and is written false right away, so the guide appears on the
        // first visit only, even if the user leaves without tapping it.
        if (PreferenceUtils.getBoolean("KEY_FIRST_TO_CHILD_LIST", true)) {
            PreferenceUtils.putBoolean("KEY_FIRST_TO_CHILD_LIST", false);
            final LinearLayout layout = (LinearLayout) findViewById(R.id.layout_guide);
            layout.setVisibility(View.VISIBLE);
            // Passing a null listener still marks the overlay clickable, so taps on it are taken
            // by the overlay and do not reach the list underneath.
            layout.setOnClickListener(null);
            findViewById(R.id.btn_i_konw).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    layout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The adapter reads the children field on each call. Reassigning children and then calling
     * this method is enough to show a new list.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new ChildListAdapter();
            childListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when there is no parent info. position and childId are captured so that the
     * success callback and the token retry act on the same row.
     */
    private void unbindChild(final int position, final String childId) {
        if (UserManager.getInstance().getParentInfo() != null) {
            showLoading("正在解除绑定");
            ((NetworkManager) AppEngine.getInstance().getManager((byte) 1)).unbindParent(
                    UserManager.getInstance().getToken(), childId,
                    new HttpClient.RequestCallback2() {

                        @Override
                        public void onSuccess(Object t) {
                            hideLoading();
                            // Checks the position against the current size, because children may
                            // have been replaced or shortened while the request ran. Out of range,
                            // only the loading dialog is hidden.
                            if (children.size() > position) {
                                // Reads the current flag before removal, because the entry is gone
                                // afterwards.
                                boolean isChanged = children.get(position).isChange();
                                children.remove(position);
                                UserManager.getInstance().getParentInfo()
                                        .saveChildrenToCache();

                                // If the removed child was current and others remain, the first
                                // remaining child becomes current through switchChild with revert
                                // set. Example: [A current, B], unbind position 0, giving [B],
                                // then switch to B at index 0.
                                if (isChanged && children.size() > 0) {
                                    switchChild(true, 0, children.get(0)
                                            .getUserInfo().getId());
                                } else if (children.size() > 0) { // 从列表删除
                                    refreshAdapter();
                                    UserManager.getInstance().getParentInfo()
                                            .saveChildrenToCache();
                                } else if (children.size() == 0) {
                                    if (UserManager.getInstance().isTeacherRole()) { // 教师
                                        Intent intent = new Intent();
                                        intent.setClass(ChildListActivity.this, LoginActivity.class);
                                        UserManager.getInstance().clearUserInfo();
                                        Message msg = Message.obtain();
                                        msg.what = 22;
                                        AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class ,msg);

                                        // For the CY login type the cleared account is saved with
                                        // empty strings; other types get nulls.
                                        if (LoginType.CY.getValue().equals(UserManager.getInstance().getCurrentloginType())) {
                                            UserManager.getInstance().saveUserAccountInfo(false, "", "", UserManager.getInstance().getCurrentloginType());
                                        } else {
                                            UserManager.getInstance().saveUserAccountInfo(false, null, null, UserManager.getInstance().getCurrentloginType());
                                        }
                                        // With CLEAR_TOP plus SINGLE_TOP, an existing
                                        // LoginActivity in the task is brought forward with the
                                        // activities above it finished, and it receives the intent
                                        // instead of a new instance being created.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        YouzanSDK.userLogout(ChildListActivity.this);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        refreshAdapter();
                                        UserManager.getInstance().setHasOrg(false);
                                        // Stores a fresh empty list in parent info. The children
                                        // field keeps the emptied list the adapter was just drawn
                                        // from.
                                        UserManager.getInstance().getParentInfo().setChildrens(new ArrayList<ChildInfo>());
                                        Message msg = Message.obtain();
                                        msg.what = 30;
                                        ((FrameworkManager) AppEngine.getInstance().getManager((byte) 0)).sendMessage(
                                                MainActivity.class, msg);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            hideLoading();
                            CustomToast.show(ChildListActivity.this, errorMsg, 2000);
                        }

                        @Override
                        public void onTokenAccess(boolean isValid, String newToken) {
                            if (isValid) {
                                hideLoading();
                                unbindChild(position, childId);
                            }
                        }
                    });
        }
    }

    /**
     * Marks the child at newPosition as current on the server, then locally. revert is true only
     * when called after the current child was unbound.
     */
    private void switchChild(final boolean revert, final int newPosition,
            final String childId) {
        if (UserManager.getInstance().getParentInfo() != null) {
            showLoading("");
            ((NetworkManager) AppEngine.getInstance().getManager((byte) 1)).setChangeChildren(
                    UserManager.getInstance().getToken(), childId,
                    new HttpClient.RequestCallback2() {

                        @Override
                        public void onSuccess(Object t) {
                            hideLoading();
                            // The old current index comes from parent info. Its flag is cleared
                            // only for a real change away from an index of 0 or above. Example: A
                            // current at 0, tap B at 1, so A is set false and B true. With revert,
                            // the old entry has already been removed, so the stored index is not
                            // used.
                            int oldPosition = UserManager.getInstance()
                                    .getParentInfo().getCurrChildIndex();
                            if (!revert && oldPosition != newPosition
                                    && oldPosition > -1) {
                                children.get(oldPosition).setChange(false);
                            }

                            children.get(newPosition).setChange(true);
                            // Writes the updated flags back into parent info before notifying
                            // MainActivity.
                            UserManager.getInstance().getParentInfo()
                                    .setChildrens(children);
                            onChildSwitched(newPosition);
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            hideLoading();
                            // After an unbind, a failed switch still marks the new child current
                            // locally and reports success, so the list keeps one current child. An
                            // ordinary tap only shows the error and leaves the flags unchanged.
                            if (revert) {
                                children.get(newPosition).setChange(true);
                                onChildSwitched(newPosition);
                            } else {
                                CustomToast.show(ChildListActivity.this, errorMsg, 2000);
                            }
                        }

                        @Override
                        public void onTokenAccess(boolean isValid, String newToken) {
                            if (isValid) {
                                hideLoading();
                                switchChild(revert, newPosition, childId);
                            }
                        }
                    });
        }
    }

    /**
     * Shared ending for a switch: it hides the loading dialog, confirms with a toast, sends
     * message 30 to MainActivity and redraws the checkmarks.
     */
    private void onChildSwitched(int position) {
        hideLoading();
        CustomToast.show(this, "切换成功", 2000);

        Message msg = Message.obtain();
        msg.what = 30;
        ((FrameworkManager) AppEngine.getInstance().getManager((byte) 0)).sendMessage(
                MainActivity.class, msg);
        refreshAdapter();
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 31:
                children = UserManager.getInstance().getParentInfo().getChildrens();
                refreshAdapter();
                break;
            case 2000:
                children = UserManager.getInstance().getParentInfo().getChildrens();
                refreshAdapter();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long dd) {
        // Tapping the child that is already current does nothing, so no request is sent.
        ChildInfo child = children.get(position);
        if (!child.isChange()) {
            switchChild(false, position, child.getUserInfo().getId());
        }
    }

    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // getChildInfo returns null for a position past the end, and then no dialog is shown.
        final ChildInfo child = adapter.getChildInfo(position);

        if (child != null) {
            switch (index) {
                case 0:
                    String messages = "";
                    // The count comes from parent info rather than the local field. Only a teacher
                    // unbinding the last child gets the logout warning, which matches the teacher
                    // branch in unbindChild.
                    int childNum = UserManager.getInstance().getParentInfo().getChildrens().size();
                    if (childNum == 1 && UserManager.getInstance().isTeacherRole()) {
                        messages = "解绑最后一个学生账号后将退出登录，请确认是否解绑";
                    } else {
                        messages = "解绑后，您将无法看到该账号的相关信息，请确认是否解绑";
                    }
                    // Cancel runs no action of its own.
                    MessageBox.Callback2 onCancel = new MessageBox.Callback2() {

                        @Override
                        public void commandHandler() {
                        }
                    };

                    MessageBox.Callback2 onConfirm = new MessageBox.Callback2() {

                        @Override
                        public void commandHandler() {
                            // The position and child captured when the menu was opened are
                            // unbound.
                            unbindChild(position, child.getUserInfo().getId());
                        }
                    };

                    MessageBox.createDialog(
                            this,
                            getString(R.string.dialog_PROMPT),
                            "确定",
                            "取消",
                            messages,
                            onConfirm, onCancel);
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Creates the dialog on first use, then shows it with the given title; an empty title is
     * passed for switches.
     */
    private void showLoading(String title) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        }
        loadingDialog.showLoading(title);
    }

    /**
     * Does nothing if showLoading has never run.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }

    }

    /**
     * Draws one row per entry in the activity's children field and returns a count of 0 when that
     * field is null.
     */
    private class ChildListAdapter extends BaseAdapter {
        /**
         * Shows the user drawable while an avatar loads and when none is available.
         */
        private DisplayImageOptions imageOptions = ImageLoader2.createOptions(R.drawable.user);
        /**
         * Set by getView just before bindView reads it, so bindView always works on the row
         * currently being drawn.
         */
        private ChildItemHolder holder;

        public ChildListAdapter() {
        }

        @Override
        public int getCount() {
            return children != null ? children.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getChildInfo(position);
        }

        /**
         * Returns null instead of throwing when position is at or beyond the list size.
         */
        public ChildInfo getChildInfo(int position) {
            ChildInfo result = null;
            if (children != null && children.size() > position) {
                result = children.get(position);
            }
            return result;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new view is inflated only when there is none to recycle. Its holder is kept in the
            // tag so that recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(ChildListActivity.this, R.layout.child_list_item_view, null);
                holder = new ChildItemHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.txt_child_name);
                holder.checkView = (ImageView) convertView.findViewById(R.id.check_child);
                holder.avatarView = (CCircleImageView) convertView.findViewById(R.id.head_image);
                holder.vipView = (ImageView) convertView.findViewById(R.id.img_vip);
                convertView.setTag(holder);
            } else {
                holder = (ChildItemHolder) convertView.getTag();
            }

            bindView(position);
            return convertView;
        }

        /**
         * Expects a valid position, because child is used without a null check.
         */
        private void bindView(int position) {
            ChildInfo child = getChildInfo(position);

            String headUrl = child.getUserInfo().getAvatar();
            // The view's tag remembers the last avatar URL it loaded, so a recycled row showing
            // the same URL is not reloaded.
            if (holder.avatarView.getTag() == null || !holder.avatarView.getTag().equals(headUrl)) {
                ImageLoader.getInstance().displayImage(headUrl,
                        holder.avatarView, imageOptions);
                holder.avatarView.setTag(headUrl);
            }

            holder.nameText.setText(child.getName());

            // The filled checkbox marks the current child, the empty one all others.
            if (child.isChange()) {
                holder.checkView.setImageResource(R.drawable.icon_checkbox_hit);
            } else {
                holder.checkView.setImageResource(R.drawable.icon_checkbox);
            }
        }
    }

    private class ChildItemHolder {
        CCircleImageView avatarView;
        TextView nameText;
        ImageView checkView;
        ImageView vipView;
    }

    private class ChildComparator implements Comparator {

        @Override
        public int compare(Object lchild, Object rchild) {
            return compareChildren((ChildInfo) lchild, (ChildInfo) rchild);
        }

        /**
         * A current left child sorts first (-1). Otherwise a current right child sorts first (1),
         * and two non-current children compare equal (0).
         */
        public int compareChildren(ChildInfo left, ChildInfo right) {
            if (left.isChange()) {
                return -1;
            } else if (right.isChange()) {
                return 1;
            } else {
                return 0;
            }
        }

    }
}
