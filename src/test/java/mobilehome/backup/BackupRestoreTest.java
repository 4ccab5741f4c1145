/*
 * Builds the main tab screen and checks its start-up state and menu: the notice toast shown on
 * start, two tabs labelled BACKUP and RESTORE whose content intents open the backup and restore
 * screens, and the three menu items, which open the about dialog, a share chooser and the settings
 * screen.
 */
package mobilehome.backup;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    @Test
    public void startsWithNoticeTabsAndMenu() {
        // setup() runs create, start and resume, so the toast shown during start-up is already
        // recorded when it is read.
        BackupRestore main = Robolectric.buildActivity(BackupRestore.class).setup().get();
        assertEquals(main.getString(R.string.Notice), ShadowToast.getTextOfLatestToast());

        ShadowTabHost tabs = shadowOf(main.getTabHost());
        assertEquals("BACKUP", shadowOf(tabs.getSpecByTag("tab1")).getIndicatorLabel());
        assertEquals(Backup_And40.class.getName(),
                shadowOf(tabs.getSpecByTag("tab1")).getContentAsIntent().getComponent().getClassName());
        assertEquals("RESTORE", shadowOf(tabs.getSpecByTag("tab2")).getIndicatorLabel());
        assertEquals(Restore_And40.class.getName(),
                shadowOf(tabs.getSpecByTag("tab2")).getContentAsIntent().getComponent().getClassName());

        // RoboMenuItem carries only the item id, so onOptionsItemSelected is chosen by the menu
        // constant alone.
        main.onOptionsItemSelected(new RoboMenuItem(BackupRestore.MENU_HELP));
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        // The about title is expected as two spaces followed by the string resource.
        assertEquals("  " + main.getString(R.string.About), shadowOf(about).getTitle().toString());

        main.onOptionsItemSelected(new RoboMenuItem(BackupRestore.MENU_SHARE));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in its EXTRA_INTENT extra, so the send action
        // is read from there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        main.onOptionsItemSelected(new RoboMenuItem(BackupRestore.MENU_SETTING));
        assertEquals(SettingList_v4.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
