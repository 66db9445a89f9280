/*
 * Tests how a parent gets children bound: binding a phone first, binding a child by account, quick
 * binding by school, class and SMS code, then switching and unbinding children. login(name)
 * returns whatever screen first follows the login, and that screen differs by account: a phone
 * bind for parent02, a child bind for parent06, the main screen for parent04. parent() reads the
 * current parent from UserManager, which the app updates after each server answer. So checks on it
 * come after next or a waitFor.
 */
package com.iflytek.elpmobile.apppocket.ui.setting.userinfo;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.BindPhoneActivity;
import com.iflytek.elpmobile.apppocket.ui.LoginActivity;
import com.iflytek.elpmobile.apppocket.ui.MainActivity;
import com.iflytek.elpmobile.apppocket.ui.setting.userinfo.shortcutbind.ShortcutBindActivity;
import com.iflytek.elpmobile.apppocket.ui.view.RegisterEditItem;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.HostRoutes;

import static com.iflytek.elpmobile.apppocket.HostTests.click;
import static com.iflytek.elpmobile.apppocket.HostTests.init;
import static com.iflytek.elpmobile.apppocket.HostTests.login;
import static com.iflytek.elpmobile.apppocket.HostTests.next;
import static com.iflytek.elpmobile.apppocket.HostTests.toast;
import static com.iflytek.elpmobile.apppocket.HostTests.toasted;
import static com.iflytek.elpmobile.apppocket.HostTests.type;
import static com.iflytek.elpmobile.apppocket.HostTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A parent binds a child (a phone first), binds one quickly, switches and unbinds children. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenTest {

    @Before
    public void setUp() {
        init();
    }

    private static ParentInfo parent() {
        return UserManager.getInstance().getParentInfo();
    }

    /**
     * The form's first three children are RegisterEditItem rows for account, password and name, in
     * that order. Setting their text directly replaces the previous attempt's values.
     */
    private static void fill(BindChildActivity bind, String account, String password, String name) {
        LinearLayout form = (LinearLayout) bind.findViewById(R.id.ll_main_container);
        ((RegisterEditItem) form.getChildAt(0)).getEditText().setText(account);
        ((RegisterEditItem) form.getChildAt(1)).getEditText().setText(password);
        ((RegisterEditItem) form.getChildAt(2)).getEditText().setText(name);
    }

    @Test
    public void aParentWithoutAPhoneBindsOneAndThenTheChild() throws Exception {
        Activity phone = login("parent02");
        assertTrue(phone instanceof BindPhoneActivity);
        type(phone, R.id.edit_tel, "13900000002");
        click(phone, R.id.btn_get_sms);
        waitFor(() -> HostRoutes.smsCode("13900000002") != null);
        // This picks a code that cannot be the real one. If the server's code is 000000 it types
        // 111111, otherwise 000000, so this first bind always ends in the wrong-code toast.
        type(phone, R.id.edit_sms_code, "000000".equals(HostRoutes.smsCode("13900000002")) ? "111111" : "000000");
        click(phone, R.id.btn_bind);
        waitFor(() -> toasted("验证码错误"));
        type(phone, R.id.edit_sms_code, HostRoutes.smsCode("13900000002"));
        click(phone, R.id.btn_bind);
        BindChildActivity bind = (BindChildActivity) next(phone);
        // The phone bind must leave the mobile on the stored parent before the child form appears.
        assertEquals("13900000002", parent().getMobile());

        // a child already bound by another parent: the dialog names that parent's phone
        fill(bind, "student01", "123456", "李明");
        click(bind, R.id.btn_next_step);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindErrorDialog);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("绑定账号：138****0001", ((TextView) error.findViewById(R.id.txt_bind_mobile)).getText().toString());

        fill(bind, "student06", "246810", "周");
        click(bind, R.id.btn_next_step);
        // The one-character name is turned down, and the full name on the next try goes through.
        waitFor(() -> toasted("姓名验证错误"));
        fill(bind, "student06", "246810", "周杰");
        click(bind, R.id.btn_next_step);
        assertTrue(next(bind) instanceof MainActivity);
        assertEquals("周杰", parent().getCurrChild().getName());
    }

    @Test
    public void quickBindFindsTheChildByClassNameAndPhone() throws Exception {
        BindChildActivity bind = (BindChildActivity) login("parent06");
        TextView hint = (TextView) bind.findViewById(R.id.tv_shortcut_bind_hint);
        // The hint's link is ready only once its text has become Spanned.
        waitFor(() -> hint.getText() instanceof Spanned);
        ClickableSpan[] link = ((Spanned) hint.getText()).getSpans(0, hint.getText().length(), ClickableSpan.class);
        // Calling the first clickable span's onClick does what a tap on the link would do.
        link[0].onClick(hint);
        ShortcutBindActivity quick = (ShortcutBindActivity) next(bind);

        Spinner school = (Spinner) quick.findViewById(R.id.spinner_school);
        Spinner clazz = (Spinner) quick.findViewById(R.id.spinner_clazz);
        // Each spinner has two entries once its request has answered, and the class spinner's
        // second entry is chosen later.
        waitFor(() -> school.getAdapter() != null && school.getAdapter().getCount() == 2);
        waitFor(() -> clazz.getAdapter() != null && clazz.getAdapter().getCount() == 2);
        click(quick, R.id.btn_get_sms);
        // The code is read for the number the quick-bind screen sends the SMS to.
        waitFor(() -> HostRoutes.smsCode("13800000006") != null);
        type(quick, R.id.edit_sms_code, HostRoutes.smsCode("13800000006"));
        ListView accounts = (ListView) quick.findViewById(R.id.list_student_accounts);

        // a child another parent has bound: the dialog names that parent's phone
        type(quick, R.id.edit_student_name, "李明");
        click(quick, R.id.btn_find_accounts);
        waitFor(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 1);
        // Tapping the single found account tries to bind it. For an account another parent holds,
        // that gives the error dialog instead of the main screen.
        accounts.performItemClick(null, 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindErrorDialog);
        assertEquals("绑定账号：138****0001",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_bind_mobile)).getText().toString());

        // A different class is chosen before looking up the second name, and that search returns
        // that child's account.
        clazz.setSelection(1);
        type(quick, R.id.edit_student_name, "陈静");
        click(quick, R.id.btn_find_accounts);
        waitFor(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 1
                && accounts.getAdapter().getItem(0).toString().contains("陈静"));
        accounts.performItemClick(null, 0, 0);
        assertTrue(next(quick) instanceof MainActivity);
        assertEquals("陈静", parent().getCurrChild().getName());
    }

    @Test
    public void aTeacherSwitchesChildrenAndIsLoggedOutWithoutOne() throws Exception {
        Activity main = login("parent04");
        click(main, R.id.tab_mine);
        click(main, R.id.btn_mine_children);
        ChildListActivity children = (ChildListActivity) next(main);
        ListView list = (ListView) children.findViewById(R.id.child_list_view);

        // at most two children
        TextView add = findText(children.findViewById(R.id.head_view), "添加");
        ((android.view.View) add.getParent()).performClick();
        assertEquals("最多绑定两个学生账号哦~", toast());

        // This switches to the second row, at position 1.
        children.onItemClick(list, null, 1, 1);
        waitFor(() -> toasted("切换成功"));
        assertEquals("赵敏", parent().getCurrChild().getName());
        // the main screen's tabs are made again for the other child
        waitFor(() -> "赵敏".equals(((TextView) main.findViewById(R.id.txt_home_student)).getText().toString()));

        // Clearing the toasts makes the wait below match only a switch toast that comes after the
        // unbind.
        ShadowToast.reset();
        // The menu handler is called for row 1, the current child.
        children.onMenuItemClick(1, null, 0);
        // In this unbind dialog, dialog_left is the button that goes on with the unbind.
        press(ShadowDialog.getLatestDialog(), R.id.dialog_left);
        // the current child was unbound: the other one becomes current once the server has switched
        waitFor(() -> toasted("切换成功") && parent().getChildrens().size() == 1
                && "张伟".equals(parent().getCurrChild().getName()));
        // Unbinding the last child leaves the parent with none, and the app logs out.
        children.onMenuItemClick(0, null, 0);
        press(ShadowDialog.getLatestDialog(), R.id.dialog_left);
        Activity login = next(children);
        assertTrue(login instanceof LoginActivity);
        assertEquals("", UserManager.getInstance().getToken());
    }

    private static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /**
     * Searches depth-first and returns the first TextView whose whole text equals the given
     * string, or null when none does. For example, a label of "添加 " with a trailing space would
     * not match "添加".
     */
    private static TextView findText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
