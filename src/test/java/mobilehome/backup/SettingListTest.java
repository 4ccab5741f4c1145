/*
 * Checks the settings preference screen: the sound profile list, the backup folder list, and the
 * update check against a local VersionServer. The folder test also runs a call log backup to show
 * the chosen folder is used. It registers PhoneData and sets BackupTest.resolver itself, because
 * this class never calls phone(). choose acts like a list dialog: it calls the preference's change
 * listener and stores the value only when the listener accepts it.
 */
package mobilehome.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingListTest {

    private static void choose(SettingList_v4 settings, String key, int index) {
        ListPreference pref = (ListPreference) settings.findPreference(key);
        pref.performClick(settings.getPreferenceScreen());
        // The index selects from the entry values, so index 1 of soundProf gives "2".
        String value = pref.getEntryValues()[index].toString();
        // what the list dialog does with the row chosen
        if (pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value)) pref.setValue(value);
    }

    @Test
    public void soundProfileChoiceSetsValueAndSummary() {
        SettingList_v4 settings = Robolectric.buildActivity(SettingList_v4.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        // Before any choice, the sound profile defaults to "1".
        assertEquals("1", prefs.getString("soundProf", null));

        choose(settings, "soundProf", 1);
        assertEquals("2", prefs.getString("soundProf", null));
        assertEquals(settings.getString(R.string.Vibrate), settings.findPreference("soundProf").getSummary().toString());
        choose(settings, "soundProf", 2);
        assertEquals("3", prefs.getString("soundProf", null));
        assertEquals(settings.getString(R.string.Silent), settings.findPreference("soundProf").getSummary().toString());
    }

    @Test
    public void folderChoiceIsStoredAndUsedByTheNextBackupOrAlertsWithNone() throws Exception {
        SettingList_v4 settings = Robolectric.buildActivity(SettingList_v4.class).setup().get();
        // With no /mnt/sdtest present, choosing the backup path shows the path alert.
        settings.findPreference("backupPath").performClick(settings.getPreferenceScreen());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.Path_Alert), shadowOf(alert).getTitle().toString());

        File card = new File("/mnt/sdtest");
        card.mkdir();
        try {
            // A new settings screen is built after the folder exists, so its list reflects the new
            // folder.
            settings = Robolectric.buildActivity(SettingList_v4.class).setup().get();
            choose(settings, "backupPath", 0);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
            assertEquals("/mnt/sdtest", prefs.getString("BackupLocation", null));
            // Choosing a folder also sets checkBackupPath to 1, so the next backup does not ask
            // for the folder.
            assertEquals(1, prefs.getInt("checkBackupPath", 0));
            assertEquals("0", ((ListPreference) settings.findPreference("backupPath")).getValue());

            // the next backup goes to the chosen folder
            choose(settings, "soundProf", 2);
            PhoneData.register();
            // Providers are registered here and the shared resolver set directly, because insert
            // needs both.
            BackupTest.resolver = settings.getContentResolver();
            BackupTest.insert("content://call_log/calls", "number", "5550101");
            BackupTest.insert("content://call_log/calls", "number", "5550202");
            BackupTest.press(Robolectric.buildActivity(Backup_And40.class).setup().get(), R.id.CallLogButton);
            // The marker is counted without CRLF, and the two calls give two records.
            assertEquals(2, BackupTest.count(BackupTest.read(new File(card, "Backup-CallLog.txt")), "<HTCCALLOG>"));
        } finally {
            new File(card, "Backup-CallLog.txt").delete();
            card.delete();
        }
    }

    /**
     * Returns the intent the update check starts, or the message of a dialog newer than the one
     * present at the click. It returns null after 200 rounds of 50 ms.
     */
    private static Object updateAnswer(SettingList_v4 settings) throws Exception {
        settings.findPreference("update").performClick(settings.getPreferenceScreen());
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(settings).getNextStartedActivity();
            if (started != null) return started;
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != before) return shadowOf(dialog).getMessage().toString();
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void updateCheckOffersNewerVersionReportsSameOrNoNetwork() throws Exception {
        SettingList_v4 settings = Robolectric.buildActivity(SettingList_v4.class).setup().get();
        int current = Integer.parseInt(settings.getString(R.string.app_versionCode));

        // The server reports a version one above the app's version code, so the check is expected
        // to open the market page. It is stopped in the finally block before the next server
        // starts.
        VersionServer server = new VersionServer(current + 1);
        try {
            Intent market = (Intent) updateAnswer(settings);
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=mobilehome.backup", market.getDataString());
        } finally {
            server.stop();
        }
        // An equal version is expected to give the up-to-date message.
        server = new VersionServer(current);
        try {
            assertEquals(settings.getString(R.string.update_end), updateAnswer(settings));
        } finally {
            server.stop();
        }

        ConnectivityManager connectivity = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both network types absent, the check answers with the no-network message at once
        // and starts no activity.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        settings.findPreference("update").performClick(settings.getPreferenceScreen());
        assertEquals(settings.getString(R.string.update_net),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
