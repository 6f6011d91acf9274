/*
 * Checks profile editing for a signed-in user against a local backend started and stopped around
 * each test. openEdit goes from the "me" page through the user's home page to the edit screen. The
 * tests then change fields, pick a birthday or avatar, or break the nickname rules. They check the
 * stored user record on the server, the toasts, the task count and what the "me" page shows
 * afterwards. Camera permission is granted only in the avatar upload test; the test that leaves it
 * out expects the permission dialog.
 */
package com.galmeto.moudule.user.edit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.base.dialog.ImagePemissionDialog;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.moudule.user.MeFragment;
import com.galmeto.moudule.user.R;
import com.galmeto.moudule.user.userhome.UserHomeActivity;
import com.pince.frame.mvvm.architecture.ReposityManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;

import server.BackendServer;
import server.Users;
import testutil.AUser;
import testutil.AppA;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {
    /** A 2x2 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAFklEQVR4nGP8z8DAwMDAxMDAwMDAAAANHQEDasKb6QAAAABJRU5ErkJggg==";
    private BackendServer server;
    private Users.User me;
    private MeFragment fragment;

    @Before
    public void setUp() {
        server = AppA.start();
        // The old signature is set on the backend record before the page loads, so an unchanged
        // sign can be told apart.
        me = AUser.signIn(server, "13800000003", "老名字");
        me.sign = "旧签名";
        fragment = AUser.hostMe("老名字");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the "me" page through the user's own home page to the edit screen. */
    private UserInfoEditActivity openEdit() {
        // Opens the user home page and waits for the name to load; that page's title reads as the
        // edit label, and clicking it opens the edit screen.
        fragment.getView().findViewById(R.id.ivEditUserInfo).performClick();
        UserHomeActivity home = AUser.open(UserHomeActivity.class);
        TextView title = home.findViewById(R.id.tvTitle);
        Robo.waitFor(() -> "老名字".equals(((TextView) home.findViewById(R.id.tvName)).getText().toString()), 10000);
        assertEquals("编辑资料", title.getText().toString());
        title.performClick();
        return AUser.open(UserInfoEditActivity.class);
    }

    @Test
    public void savedProfileShowsOnTheMePage() {
        UserInfoEditActivity edit = openEdit();
        ((EditText) edit.findViewById(R.id.etName)).setText("新名字");
        ((EditText) edit.findViewById(R.id.etSign)).setText("新签名");
        edit.findViewById(R.id.spinerBirthday).performClick();
        Robo.waitFor(() -> edit.getFragmentManager().findFragmentByTag("DatePicker") != null, 5000);
        DatePickerDialog picker = (DatePickerDialog) edit.getFragmentManager().findFragmentByTag("DatePicker");
        // The month argument is zero-based: (1995, 2, 21) is shown as "1995-03-21" after OK, and
        // the constellation field follows from that date.
        picker.onDayOfMonthSelected(1995, 2, 21);
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("1995-03-21", ((TextView) edit.findViewById(R.id.spinerBirthday)).getText().toString());
        assertEquals("白羊座", ((TextView) edit.findViewById(R.id.spinnerConstellation)).getText().toString());

        edit.findViewById(R.id.btOk).performClick();
        Robo.waitFor(edit::isFinishing, 10000);
        assertEquals("新名字", me.nickname);
        assertEquals("新签名", me.sign);
        // The birthday is stored under the "age" key of the user's extra map.
        assertEquals("1995-03-21", me.extra.get("age"));
        Integer[] claimable = new Integer[1];
        // Asks the backend for the user's claimable task count, which becomes 1 after the profile
        // is saved.
        ReposityManager.getInstance().getReposity(RoomReposity.class).taskSchedule(me.uid).subscribe(n -> claimable[0] = n);
        Robo.waitFor(() -> Integer.valueOf(1).equals(claimable[0]), 10000);

        fragment.refreshViewModel();
        TextView name = fragment.getView().findViewById(R.id.tvUserName);
        Robo.waitFor(() -> "新名字".equals(name.getText().toString()), 10000);
    }

    @Test
    public void pickedAvatarIsUploaded() throws IOException {
        // Grants CAMERA so the avatar click goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoEditActivity edit = openEdit();
        edit.findViewById(R.id.ivEditAvatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // The decoded image is written to the cache directory, and its file URI is returned as the
        // picker's result.
        File image = new File(edit.getCacheDir(), "chosen.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(Base64.getDecoder().decode(PNG));
        }
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        AUser.waitForToast("头像修改成功");
        // The backend stores the upload under server url + "/avatar/" + uid, and the cached user
        // info then matches that URL.
        assertTrue(me.avatar, me.avatar.startsWith(server.url() + "/avatar/" + me.uid));
        Robo.waitFor(() -> me.avatar.equals(UserInfoManager.INSTANCE.getUserInfo().getAvatar()), 10000);
    }

    @Test
    public void withoutCameraPermissionTheNeedIsExplained() {
        UserInfoEditActivity edit = openEdit();
        edit.findViewById(R.id.ivEditAvatar).performClick();
        // Without CAMERA, the avatar click shows the permission dialog instead of the picker.
        Robo.waitFor(() -> edit.getSupportFragmentManager().findFragmentByTag("ImagePemissionDialog") instanceof ImagePemissionDialog, 5000);
    }

    @Test
    public void nicknameRules() {
        UserInfoEditActivity edit = openEdit();
        EditText name = edit.findViewById(R.id.etName);
        // The space and "!" break the letters, digits and Chinese rule.
        name.setText("a b!");
        edit.findViewById(R.id.btOk).performClick();
        AUser.waitForToast("昵称只能使用字母数字中文");
        // Seven Chinese characters are refused with the length tip, and the nickname on the
        // backend stays unchanged.
        name.setText("一二三四五六七");
        edit.findViewById(R.id.btOk).performClick();
        AUser.waitForToast("昵称不能超过10个字哦");
        assertEquals("老名字", me.nickname);

        // a cleared nickname is not sent: the stored one stays, the other change is saved
        name.setText("");
        ((EditText) edit.findViewById(R.id.etSign)).setText("只改签名");
        // An empty name leaves the save button enabled.
        assertTrue(edit.findViewById(R.id.btOk).isEnabled());
        edit.findViewById(R.id.btOk).performClick();
        Robo.waitFor(edit::isFinishing, 10000);
        assertEquals("老名字", me.nickname);
        assertEquals("只改签名", me.sign);
        // No "nickChanged" entry is written when the nickname is left out.
        assertNull(me.extra.get("nickChanged"));
    }
}
