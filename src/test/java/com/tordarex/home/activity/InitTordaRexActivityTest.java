/*
 * Exercises InitTordaRexActivity and DownloadService against the StandIn server: the update dialog
 * and APK download, resuming a download from a server that ignores ranges, a host app that
 * declares no providers, the privacy panel, and the configuration and adverts that init stores.
 * data holds the server's Properties; tests change it to steer the server's answers and put back
 * what they changed in finally, because the server is shared. host is a bare Activity that calls
 * initTordaRex itself, and each test builds the InitTordaRexActivity it started with
 * StandIn.startedActivity.
 */
package com.tordarex.home.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;

import com.pelterel.account.net.beans.req.SdkAd;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.pelterel.sdk.StandIn;
import com.pelterel.sdk.TordaRex;
import com.tordarex.home.ui.widget.dialog.JoloGameUpdateDialog;
import com.tordarex.home.update.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class InitTordaRexActivityTest {
    private Properties data;
    private Activity host;

    @Before
    public void setUp() {
        data = StandIn.server().state().data();
        StandIn.grantPermissions();
        // A plain Activity as the host, so no game code takes part.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View view(Activity a, String id) {
        return a.findViewById(ResourceUtil.getIdResIDByName(a, id));
    }

    @Test
    public void newerServerVersionShowsUpdateDialogAndDownloadsTheFile() {
        // A version no installed build can reach, so the server's config always offers an update.
        data.setProperty("config.update.version", String.valueOf(Integer.MAX_VALUE));
        try {
            File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "game-update.apk");
            // Removes any file an earlier run left, so the download starts from nothing.
            apk.delete();
            TordaRex.initTordaRex(host, "g1");
            InitTordaRexActivity init = StandIn.startedActivity(host, InitTordaRexActivity.class);
            assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof JoloGameUpdateDialog));
            JoloGameUpdateDialog dialog = (JoloGameUpdateDialog) ShadowDialog.getLatestDialog();
            Button sure = dialog.findViewById(ResourceUtil.getIdResIDByName(init, "jolo_update_sure_btn"));
            assertEquals("立即更新", sure.getText().toString());

            sure.performClick();
            // The button's tag changes to "安装" once the download has finished.
            assertTrue(StandIn.await(() -> "安装".equals(sure.getTag())));
            assertEquals("安装", sure.getText().toString());
            // The file written matches the size the server's config announces.
            assertEquals(Long.parseLong(data.getProperty("config.update.size")), apk.length());
            // Init stays open while the update is pending.
            assertFalse(init.isFinishing());

            // "安装" hands the downloaded file to the system installer through the SDK's provider.
            sure.performClick();
            Intent install = shadowOf(init).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(Uri.parse("content://" + init.getPackageName() + ".update.fileProvider/game-update.apk"), install.getData());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // Read permission on the URI is granted so the installer can open the file.
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The provider answers a query for the URI with the file's name and size.
            try (Cursor c = init.getContentResolver().query(install.getData(), null, null, null, null)) {
                assertTrue(c.moveToFirst());
                assertEquals("game-update.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                assertEquals(apk.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
            }
        } finally {
            data.setProperty("config.update.version", "0");
            // Static flag cleared so it does not carry into later tests in this JVM.
            InitTordaRexActivity.isUpdateState = false;
        }
    }

    @Test
    public void resumingFromAServerThatIgnoresRangeKeepsOneCopy() throws Exception {
        byte[] body = new byte[4096];
        // Byte i holds i % 251, e.g. byte 300 holds 49, so a chunk written at the wrong offset
        // would not match.
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i % 251);
        }
        // Always answers 200 with the whole body, whatever Range the request asks for.
        StandIn.server().raw("/whole-only.apk", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        });
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "whole-only.apk");
        apk.getParentFile().mkdirs();
        // The first 1000 bytes are already on disk, as left by an interrupted download.
        Files.write(apk.toPath(), Arrays.copyOf(body, 1000));
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        AtomicBoolean done = new AtomicBoolean();
        service.setOnUpdateListener(new DownloadService.OnUpdateListener() {
            @Override
            public void onProgress(float percent, int netSpeed, String loadMSize, String totalMSize) {
            }

            @Override
            public void onSuccess() {
                done.set(true);
            }
        });
        ((DownloadService.DownloadBinder) service.onBind(null)).startDownload(StandIn.server().url() + "/whole-only.apk");
        assertTrue(StandIn.await(done::get));
        // The file must end as exactly one copy of the 4096 bytes, not the 1000 kept bytes
        // followed by the full body.
        assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void hostWithoutProvidersIsWarnedAndInitStillSucceeds() {
        // Registers the host's package with no providers listed.
        PackageInfo info = new PackageInfo();
        info.packageName = host.getPackageName();
        info.applicationInfo = host.getApplicationInfo();
        shadowOf(host.getPackageManager()).installPackage(info);
        TordaRex.initTordaRex(host, "g1");
        InitTordaRexActivity init = StandIn.startedActivity(host, InitTordaRexActivity.class);
        // The warning toast appears as soon as init starts.
        assertEquals("jolo provider authority 配置错误，请检查AndroidManifest.xml文件", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.await(init::isFinishing));
        // Init still finishes with success despite the warning.
        assertEquals("success", shadowOf(init).getResultIntent().getStringExtra("init_state"));
    }

    @Test
    public void privacyPanelWaitsForAgreementThenInitSucceeds() {
        // No stored agreement, so the panel must show.
        CommonPreferences.clear(host, InitTordaRexActivity.PRIVACY_AGREEMENT_STATE);
        // Called with true, unlike the two-argument calls elsewhere; the privacy panel then shows.
        TordaRex.initTordaRex(host, "g1", true);
        InitTordaRexActivity init = StandIn.startedActivity(host, InitTordaRexActivity.class);
        View panel = view(init, "privacy_agreement_ll");
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Agreeing hides the panel, stores the agreement as true and lets init go on to finish.
        view(init, "privacy_agreenment_agree_btn").performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(true, CommonPreferences.getData(init, InitTordaRexActivity.PRIVACY_AGREEMENT_STATE,
                InitTordaRexActivity.PRIVACY_AGREEMENT_KEY, false));
        assertTrue(StandIn.await(init::isFinishing));
        assertEquals("success", shadowOf(init).getResultIntent().getStringExtra("init_state"));
    }

    @Test
    public void initStoresServerConfigAndAdverts() {
        Activity game = StandIn.game();
        // Waits for both the contact preferences and the logout advert, which init writes after
        // its server replies arrive.
        assertTrue(StandIn.await(() -> CommonPreferences.getData(game, JoloPay.SP_CP_CONTACT_CONFIG,
                "SP_CP_WECAHT_KEY", null) != null && DataStoreUtils.readLocalInfo(game, "logout_adv") != null));
        assertEquals(data.getProperty("config.contact.phone"),
                CommonPreferences.getData(game, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_PHONE_KEY", null));
        assertEquals(data.getProperty("config.contact.wechat"),
                CommonPreferences.getData(game, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_WECAHT_KEY", null));
        assertEquals(Integer.valueOf(data.getProperty("config.contact.type")),
                CommonPreferences.getData(game, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_CONTACT_TYPE_KEY", 0));
        assertEquals(data.getProperty("config.sdk.markName"),
                CommonPreferences.getData(game, JoloPay.SP_CP_FILE_NAME, "SP_CP_NAME_KEY", null));
        assertEquals(data.getProperty("config.sdk.useProtocolUrl"),
                CommonPreferences.getData(game, JoloPay.SP_CP_FILE_NAME, "SP_CP_USEPROTOCOL_URL_KEY", null));
        // The gbao pay config is held by JoloAccoutUtil rather than in preferences.
        assertEquals(Integer.parseInt(data.getProperty("config.gbao.payConfig")), JoloAccoutUtil.getGbaoPayConfig());
        SdkAd logout = SdkAd.toSdkAd(DataStoreUtils.readLocalInfo(game, "logout_adv"));
        // The logout advert is stored with type 2 and the validity value from the server's data.
        assertEquals(Byte.valueOf((byte) 2), logout.getSdkAdType());
        assertEquals(Byte.valueOf(data.getProperty("config.logoutad.valid")), logout.getSdkAdValid());
    }
}
