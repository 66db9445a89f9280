/*
 * Tests the account-settings screen reached through the main screen's mine tab: linked accounts,
 * binding a phone, changing the password, the about page, logout, and the update check with its
 * download. Each test first calls settings(name), which logs in and walks to SettingActivity. Row
 * lookups, form filling and submits go through small helpers. Server answers arrive later, so most
 * checks poll with waitFor. Only checks that the app makes on its own, without the server, are
 * asserted at once. The update test then runs DownloaderService by hand with the intent the screen
 * started, and matches the downloaded file's MD5 against the one the update info carries.
 */
package com.iflytek.elpmobile.apppocket.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.BindPhoneActivity;
import com.iflytek.elpmobile.apppocket.ui.ChangePwdActivity;
import com.iflytek.elpmobile.apppocket.ui.LoginActivity;
import com.iflytek.elpmobile.apppocket.ui.otherlogin.model.OtherAccount;
import com.iflytek.elpmobile.apppocket.ui.setting.view.SettingActivity;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.update.DownloaderService;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuListView;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.iflytek.elpmobile.apppocket.HostTests.click;
import static com.iflytek.elpmobile.apppocket.HostTests.init;
import static com.iflytek.elpmobile.apppocket.HostTests.login;
import static com.iflytek.elpmobile.apppocket.HostTests.next;
import static com.iflytek.elpmobile.apppocket.HostTests.shows;
import static com.iflytek.elpmobile.apppocket.HostTests.toast;
import static com.iflytek.elpmobile.apppocket.HostTests.toasted;
import static com.iflytek.elpmobile.apppocket.HostTests.type;
import static com.iflytek.elpmobile.apppocket.HostTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account settings (linked accounts, phone, password, about, logout) and the app's update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        init();
    }

    /** Logs in and opens 我的 → 账号设置. */
    private static SettingActivity settings(String name) throws Exception {
        Activity main = login(name);
        click(main, R.id.tab_mine);
        click(main, R.id.btn_mine_setting);
        return (SettingActivity) next(main);
    }

    /**
     * Returns null while the list has no adapter or has too few rows, so it can be polled inside
     * waitFor before the list loads. For example, with one row loaded, position 1 gives null.
     */
    private static OtherAccount row(SettingActivity settings, int position) {
        ListAdapter list = ((SwipeMenuListView) settings.findViewById(R.id.bind_list_view)).getAdapter();
        return list == null || list.getCount() <= position ? null : (OtherAccount) list.getItem(position);
    }

    /** Types the old password, the new one and its confirmation, and submits them. */
    private static void changePassword(ChangePwdActivity pwd, String old, String typed, String confirmed) {
        type(pwd, R.id.edit_old_pwd, old);
        type(pwd, R.id.edit_new_pwd, typed);
        type(pwd, R.id.edit_confirm_pwd, confirmed);
        // All three fields are typed before the submit, so each call replaces whatever the last
        // attempt left in the form.
        click(pwd, R.id.btn_change_pwd_submit);
    }

    @Test
    public void accountSettings() throws Exception {
        SettingActivity settings = settings("student01");
        // linked accounts: QQ and WeChat, WeChat bound on the server
        waitFor(() -> row(settings, 1) != null && row(settings, 1).isBind);
        assertFalse(row(settings, 0).isBind);
        // The item handler is called directly with null views, so only the position matters here.
        // The unbound first row ends in the toast saying its app is not installed.
        settings.onItemClick(null, null, 0, 0);
        assertEquals("未安装QQ", toast());
        // This calls the swipe-menu handler for row 1, the bound one, instead of swiping. The
        // unbind goes to the server, hence the wait for the toast.
        settings.onMenuItemClick(1, null, 0);
        waitFor(() -> toasted("解绑成功"));
        assertFalse(row(settings, 1).isBind);

        // no phone yet: bind one, and the screen shows it
        assertEquals("未设置", ((TextView) settings.findViewById(R.id.txt_tel)).getText().toString());
        click(settings, R.id.btn_tel);
        BindPhoneActivity phone = (BindPhoneActivity) next(settings);
        type(phone, R.id.edit_tel, "13900001001");
        click(phone, R.id.btn_get_sms);
        // The code exists on the server only once the SMS request has been handled, so it is read
        // only after this wait.
        waitFor(() -> server.HostRoutes.smsCode("13900001001") != null);
        type(phone, R.id.edit_sms_code, server.HostRoutes.smsCode("13900001001"));
        click(phone, R.id.btn_bind);
        // The settings screen shows the new number only after the bind has finished, so this is
        // polled.
        waitFor(() -> "13900001001".equals(((TextView) settings.findViewById(R.id.txt_tel)).getText().toString()));

        click(settings, R.id.btn_change_pwd);
        ChangePwdActivity pwd = (ChangePwdActivity) next(settings);
        // A confirmation that differs from the new password is rejected on the device with no
        // request, so the toast can be asserted at once.
        changePassword(pwd, "654321", "654321", "654320");
        assertEquals("两次输入的新密码不一致", toast());
        changePassword(pwd, "654321", "654321", "654321");
        // A wrong old password can only be rejected by the server, so this one waits.
        waitFor(() -> toasted("原密码错误"));
        changePassword(pwd, "123456", "654321", "654321");
        waitFor(() -> toasted("密码修改成功"));
        // The stored preference holds the encrypted form. Comparing it with jniEncryptPwd of the
        // new password keeps this check free of what that encryption outputs.
        assertEquals(PackageUtils.jniEncryptPwd("654321"), PreferenceUtils.getString("key_StudentPwd", ""));
        // the new password is the one checked now: changing it back takes it as the old one
        click(settings, R.id.btn_change_pwd);
        changePassword((ChangePwdActivity) next(settings), "654321", "123456", "123456");
        // Changing the password back leaves the account with the password it was logged in with.
        // The save is polled because it follows the server's answer.
        waitFor(() -> PackageUtils.jniEncryptPwd("123456").equals(PreferenceUtils.getString("key_StudentPwd", "")));

        click(settings, R.id.btn_about_us);
        // getNextStartedActivity hands back the intent without launching the about page.
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), about.getComponent().getClassName());

        click(settings, R.id.btn_user_exit);
        // On this logout dialog, dialog_right is the button that goes on with the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        assertTrue(next(settings) instanceof LoginActivity);
        assertEquals("", UserManager.getInstance().getToken());
        // The default passed in is true, so false here proves the app wrote the flag off.
        assertFalse(PreferenceUtils.getBoolean("key_auto_login", true));
    }

    @Test
    public void aLinkedQqFirstInTheListShowsWithItsUnbindButton() throws Exception {
        SettingActivity settings = settings("parent01");
        SwipeMenuListView list = (SwipeMenuListView) settings.findViewById(R.id.bind_list_view);
        // the rows are laid out again and again (reusing their views) while the screen settles
        waitFor(() -> row(settings, 1) != null && shows(list, "李爸爸") && shows(list, "未绑定"));
        assertTrue(row(settings, 0).isBind);
        // The bound first row shows its unbind action in the swipe menu.
        assertTrue(shows(list, "解绑"));
    }

    @Test
    public void aNewerVersionIsMarkedAndDownloadedWithItsMd5Checked() throws Exception {
        SettingActivity settings = settings("student01");
        // the silent check on opening marks the version row
        waitFor(() -> settings.findViewById(R.id.img_version_redpoint).getVisibility() == View.VISIBLE);

        click(settings, R.id.btn_version_update);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message names the newer version.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.0.1100"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedService polls without taking the intent off the queue.
        // getNextStartedService then takes it.
        waitFor(() -> shadowOf(settings).peekNextStartedService() != null);
        Intent download = shadowOf(settings).getNextStartedService();
        assertEquals("http://downloads.example/app/ZhiXue_1.0.1100.apk", download.getStringExtra("url"));

        // Robolectric does not run services that are only started, so the test builds
        // DownloaderService with the same intent and calls onStartCommand itself.
        DownloaderService service = Robolectric.buildService(DownloaderService.class, download).create().get();
        service.onStartCommand(download, 0, 1);
        // The install screen is started from the application context, so the application's shadow
        // is the one to poll.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        UpdateInfo info = (UpdateInfo) download.getSerializableExtra("UpdateInfo");
        // The MD5 is computed over the bytes actually written to the path in the install intent,
        // and compared with the value in the UpdateInfo that came with the download intent.
        assertEquals(server.HostRoutes.md5(java.nio.file.Files.readAllBytes(apk.toPath())), info.getMD5());
    }
}
