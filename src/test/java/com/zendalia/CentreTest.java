/*
 * Exercises the player-facing features a game opens through TaoJinAPI: the user centre dialog, the
 * permission explanation dialog and the system's answer, the system share sheet, posting to
 * another app, and store links. Each test starts the program with startGame, then acts through
 * TaoJinAPI or the channel service. It reads back the dialogs, started intents and Unity messages
 * that result. Helpers drive the permission dialog, answer the system's permission screen, check
 * the next view intent, read text views and count Unity messages by method.
 */
package com.zendalia;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.meldavan.library.OverseasUnityActivity;
import com.meldavan.library.TaoJinAPI;
import com.unity3d.player.UnityPlayer;
import com.zendalia.chal_zhuyue.login.ZYUserCenterDialog;
import com.zendalia.listener.ShareCallback;
import com.zendalia.sdk.PluginFactory;
import com.zendalia.sdk.ZhuyueSDK;
import com.zendalia.service.entity.ShareTapParams;
import com.zygames.hym.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/** User centre, market links, permission request and share. */
public class CentreTest extends GameTestBase {

    @Test
    public void userCenterShowsTheGameFieldsOnceWithinTwoSeconds() {
        startGame();
        // Of the seven arguments, the dialog shows the first as user ID, the third as balance, the
        // fifth as nickname and the last as VIP level, each after a fixed label.
        TaoJinAPI.enterUserCenter("u1", "小明", "88", "n1", "猫王", "常客", "5");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ZYUserCenterDialog);
        assertTrue(dialog.isShowing());
        assertEquals("用户ID：u1", text(dialog, R.id.tv_uc_uid));
        assertEquals("余额：88", text(dialog, R.id.tv_uc_balance));
        assertEquals("昵称：猫王", text(dialog, R.id.tv_uc_nick_name));
        assertEquals("VIP等级：5", text(dialog, R.id.tv_uc_vip_level));

        // A second call right away opens no new dialog; the latest dialog is still the first one.
        TaoJinAPI.enterUserCenter("u1", "小明", "88", "n1", "猫王", "常客", "5");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        click(dialog.findViewById(R.id.btn_uc_close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void permissionIsExplainedThenAskedOfTheSystem() {
        OverseasUnityActivity game = startGame();
        // startGame drains only the application's started activities, so the permission screen
        // started for result on the game activity is still queued. It must be consumed here. Its
        // denial sends no OnPermissionDenied, as the count of 1 below shows.
        systemAnswers(game, PERMISSION_DENIED); // the ad helper's ask at start-up
        TaoJinAPI.requestPermission("电话权限", "用于识别设备");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title and the explanation are joined by a newline into the dialog's content text.
        assertEquals("电话权限\n用于识别设备", text(dialog, R.id.tv_content));
        click(dialog.findViewById(R.id.tv_cancle));
        assertFalse(dialog.isShowing());
        assertEquals(1, count("OnPermissionDenied"));

        // agreed, then the system refuses
        ShadowActivity.PermissionsRequest request = agreeInDialog(game);
        // Agreeing asks the system for READ_PHONE_STATE alone, under request code 100, which
        // differs from MonitorHelper's 1025.
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{READ_PHONE_STATE}, request.requestedPermissions);
        systemAnswers(game, PERMISSION_DENIED);
        assertEquals(2, count("OnPermissionDenied"));

        // agreed, then the system allows
        agreeInDialog(game);
        // No grant is reported until the system answers.
        assertNull(message("OnPermissionGranted"));
        // Robolectric's permission state is set too, so any check made after the answer also sees
        // the permission as held.
        shadowOf(game.getApplication()).grantPermissions(READ_PHONE_STATE);
        systemAnswers(game, PERMISSION_GRANTED);
        // A grant sends an empty-string payload.
        assertEquals("", message("OnPermissionGranted"));

        // already granted: no dialog
        Dialog last = ShadowDialog.getLatestDialog();
        // With the permission already held, the call reports a grant at once without opening the
        // explanation dialog.
        TaoJinAPI.requestPermission("电话权限", "用于识别设备");
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(2, count("OnPermissionGranted"));
        assertEquals(2, count("OnPermissionDenied"));
    }

    @Test
    public void shareOpensTheSystemSheetAndReportsItsResult() throws Exception {
        OverseasUnityActivity game = startGame();
        File photo = new File(game.getFilesDir(), "shot.png");
        // Three bytes are enough, since only the file's path and URI matter.
        Files.write(photo.toPath(), new byte[]{7, 8, 9});
        // The file sits under getFilesDir, so the file provider can map it to a content URI.
        TaoJinAPI.share(1, "image", "超级猫", "来玩吧", photo.getPath(), "https://game.example/page");

        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // The share sheet is started for result with code 10009, which is how its result later
        // reaches OnShareBack.
        assertEquals(10009, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("超级猫", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The description and page URL are joined by a newline into the text extra; the title goes
        // into the subject.
        assertEquals("来玩吧\nhttps://game.example/page", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The provider authority is built on the app's package, and the files/ path maps to
        // getFilesDir.
        assertEquals("content://com.sylavik.supercat.fileprovider/files/shot.png", uri.toString());
        assertNull(message("OnShareBack"));

        // RESULT_OK on request 10009 produces code "1", as a string, with the success message.
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("{\"code\":\"1\",\"msg\":\"分享成功\"}", message("OnShareBack"));

        // a file outside the app's folders is not handed out
        assertThrows(IllegalArgumentException.class,
                () -> TaoJinAPI.share(1, "image", "t", "d", "/etc/hosts", "https://game.example/page"));
    }

    @Test
    public void shareTapReportsWhetherTapTapTookThePost() {
        OverseasUnityActivity game = startGame();
        ShareTapParams params = new ShareTapParams();
        params.setTitle("新版本");
        params.setDescription("快来");
        // URIs are given as strings and are sent in EXTRA_STREAM as a list of parsed Uris.
        params.setPhotoUri(Arrays.asList("content://com.sylavik.supercat.fileprovider/files/a.png"));
        List<String> results = new ArrayList<>();
        // The callback records each result as the code, a space and the message, so both outcomes
        // can be compared in order.
        ShareCallback callback = (code, msg) -> results.add(code + " " + msg);

        ZhuyueSDK.getInstance().getService().shareTap(params, callback);
        Intent post = shadowOf(game).getNextStartedActivity();
        assertEquals("com.taptap", post.getPackage());
        assertEquals("快来", post.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("content://com.sylavik.supercat.fileprovider/files/a.png"),
                post.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));

        // no TapTap app on the device
        shadowOf(game.getApplication()).checkActivities(true);
        ZhuyueSDK.getInstance().getService().shareTap(params, callback);
        assertEquals(Arrays.asList("1 {\"msg\":\"success\"}", "-1 {\"msg\":\"failed\"}"), results);
    }

    @Test
    public void marketLinksOpenTheirStorePages() {
        startGame();
        // The default channel 110001 opens the market URI with no package, so the system picks the
        // store.
        TaoJinAPI.goToAppMarket();
        assertNull(nextView("market://details?id=com.sylavik.supercat").getPackage());
        Properties config = PluginFactory.getInstance().getProperties();
        // Changing ZY_CHANNEL_ID in the live config switches the target: 110002 pins a store
        // package, while 110007 and 110008 use their own URI schemes and game ids.
        config.setProperty("ZY_CHANNEL_ID", "110002");
        TaoJinAPI.goToAppMarket();
        assertEquals("com.heytap.market", nextView("market://details?id=com.sylavik.supercat").getPackage());
        config.setProperty("ZY_CHANNEL_ID", "110007");
        TaoJinAPI.goToAppMarket();
        nextView("bilibili://game_center/detail?id=bili01");
        config.setProperty("ZY_CHANNEL_ID", "110008");
        TaoJinAPI.goToAppMarket();
        nextView("m4399://gameDetail?gameId=ffty01&package=com.sylavik.supercat");

        TaoJinAPI.goToTapMarket();
        nextView("taptap://taptap.com/app?tab_name=review&app_id=210001");
        // The first argument picks the page kind (1 game detail, 2 forum, 3 post), and the second
        // is that page's id.
        TaoJinAPI.goToKBMarket(1, 7);
        nextView("hykb://openTopic?type=gamedetail&gameId=7");
        TaoJinAPI.goToKBMarket(2, 8);
        nextView("hykb://openforumdetail?forumId=8");
        TaoJinAPI.goToKBMarket(3, 9);
        nextView("hykb://openpostdetail?postId=9");
    }

    /**
     * Opens the explanation dialog, taps agree and returns the permission request it made on the
     * game activity.
     */
    private ShadowActivity.PermissionsRequest agreeInDialog(OverseasUnityActivity game) {
        TaoJinAPI.requestPermission("电话权限", "用于识别设备");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        return shadowOf(game).getLastRequestedPermission();
    }

    /** The system's permission screen answers the pending request of the activity. */
    private static void systemAnswers(Activity activity, int result) {
        // A permission request appears as an activity started for result with the
        // REQUEST_PERMISSIONS action. Answering through receiveResult delivers the names and grant
        // results to onRequestPermissionsResult.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.intent.getAction());
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{READ_PHONE_STATE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
    }

    private Intent nextView(String uri) {
        // Reads from the current Unity activity, which is where the store links are started.
        Intent intent = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int count(String method) {
        int n = 0;
        for (String[] m : UnityPlayer.messages) {
            // Counts every matching message, not just the last, so repeated callbacks are visible.
            n += m[1].equals(method) ? 1 : 0;
        }
        return n;
    }
}
