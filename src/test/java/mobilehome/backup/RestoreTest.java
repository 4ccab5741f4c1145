/*
 * Runs the restore screens against the same fake providers and checks the rows they insert. Each
 * test writes a backup text file into the temporary folder, or produces one by running a backup
 * screen. It then presses a restore button and reads the rows back with column. BackupTest.phone
 * runs before each test and sets the shared resolver that insert and column use. firstRestore
 * clears all preferences and applies phone again, so the next screen restores without the check it
 * shows for a repeated restore.
 */
package mobilehome.backup;

import static mobilehome.backup.BackupTest.insert;
import static mobilehome.backup.BackupTest.press;
import static mobilehome.backup.BackupTest.resolver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fields are key=value lines ending in CRLF. <tagend> separates an event's fields from its
     * reminder lines, and the calendar marker closes each event. The second event has no reminder.
     */
    private static final String CALENDAR = "_id=1\r\ntitle=Dentist\r\ndtstart=1700000000000\r\ndtend=1700003600000\r\n"
            + "description=Bring card\r\n<tagend>\r\n_id=1\r\nevent_id=1\r\nminutes=15\r\nmethod=1\r\n<HTCCalendar>\r\n"
            + "_id=2\r\ntitle=Review\r\ndtstart=1700007200000\r\n<HTCCalendar>\r\n";

    @Before
    public void setUp() {
        BackupTest.phone(folder.getRoot());
    }

    private void file(String name, String text) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    // the phone as if nothing had been restored yet, so a restore asks no restore check
    private void firstRestore() {
        // Clearing removes the folder settings too, so phone() is applied again afterwards.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        BackupTest.phone(folder.getRoot());
    }

    /**
     * Rows are sorted by _id so values come back in insertion order. The selection is passed as
     * raw SQL, and every value is read as a string.
     */
    private static List<String> column(String uri, String column, String selection) {
        List<String> values = new ArrayList<String>();
        Cursor rows = resolver.query(Uri.parse(uri), null, selection, null, "_id");
        while (rows.moveToNext()) values.add(rows.getString(rows.getColumnIndex(column)));
        rows.close();
        return values;
    }

    @Test
    public void calendarButtonInsertsEventsWithRemindersAndAsksBeforeRestoringAgain() throws Exception {
        file("Backup-Calendar.txt", CALENDAR);
        Restore_And40 screen = Robolectric.buildActivity(Restore_And40.class).setup().get();
        // null means the restore ended in a toast rather than a dialog.
        assertNull(press(screen, R.id.CalendarButton));
        assertEquals(List.of("Dentist", "Review"), column("content://com.android.calendar/events", "title", null));
        assertEquals(List.of("Bring card"),
                column("content://com.android.calendar/events", "description", "title = 'Dentist'"));
        // The reminder is looked up by the event's new id, not the file's _id of 1, so the restore
        // must link each reminder to the event it inserted.
        String first = column("content://com.android.calendar/events", "_id", "title = 'Dentist'").get(0);
        assertEquals(List.of("15"), column("content://com.android.calendar/reminders", "minutes", "event_id = " + first));

        // A second restore on the same screen asks the Important check first. The negative button
        // declines it, so the event count stays at 2.
        screen.findViewById(R.id.CalendarButton).performClick();
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.Important), shadowOf(check).getTitle().toString());
        check.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, column("content://com.android.calendar/events", "title", null).size());
    }

    @Test
    public void contactsButtonRestoresWhatABackupWroteToTheGoogleAccount() throws Exception {
        // The contacts restore needs an account of type com.google, added here through the shadow
        // account manager.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("me@example.com", "com.google"));
        BackupTest.contacts();
        // The backup writes Backup-Contacts2.1.txt into the folder. All three contact tables are
        // then emptied, so only the restored rows remain.
        press(Robolectric.buildActivity(Backup_And40.class).setup().get(), R.id.ContactsButton);
        for (String table : new String[] {"contacts", "raw_contacts", "data"}) {
            resolver.delete(Uri.parse("content://com.android.contacts/" + table), null, null);
        }

        Restore_And40 screen = Robolectric.buildActivity(Restore_And40.class).setup().get();
        assertNull(press(screen, R.id.ContactsButton));
        assertEquals(List.of("Ann Lee", "Bob Roy"), column("content://com.android.contacts/contacts", "display_name", null));
        // Each restored raw contact is expected to belong to the added account.
        assertEquals(List.of("me@example.com", "me@example.com"),
                column("content://com.android.contacts/raw_contacts", "account_name", null));
        assertEquals(List.of("555-0101", "555-0202"), column("content://com.android.contacts/data", "data1",
                "mimetype = 'vnd.android.cursor.item/phone_v2'"));
    }

    /**
     * A body may span several CRLF lines up to <bodyend>. Type 1 sends the message to the inbox
     * and type 2 to the sent box.
     */
    private static final String SMS = "_id=1\r\naddress=5550101\r\ndate=1700000000000\r\nread=1\r\ntype=1\r\n"
            + "body=Lunch?\r\nAt noon\r\n<bodyend>\r\n<HTCSMS>\r\n"
            + "_id=2\r\naddress=5550202\r\ndate=1700000060000\r\nread=1\r\ntype=2\r\nbody=Yes\r\n<bodyend>\r\n<HTCSMS>\r\n";

    @Test
    public void smsButtonInsertsEachMessageInItsBox() throws Exception {
        file("Backup-SMS.txt", SMS);
        Restore_And40 screen = Robolectric.buildActivity(Restore_And40.class).setup().get();
        assertNull(press(screen, R.id.SMSButton));
        // The restored body keeps its CRLF line break.
        assertEquals(List.of("Lunch?\r\nAt noon"), column("content://sms/inbox", "body", null));
        assertEquals(List.of("5550202"), column("content://sms/sent", "address", null));
    }

    @Test
    public void olderScreensRestoreSentMessagesToTheSentBox() throws Exception {
        file("Backup-SMS.txt", SMS);
        // The same file is restored twice, once by each older screen, with firstRestore in
        // between. Each box therefore holds its message twice.
        assertNull(press(Robolectric.buildActivity(Restore_And21.class).setup().get(), R.id.SMSButton));
        firstRestore();
        assertNull(press(Robolectric.buildActivity(Restore.class).setup().get(), R.id.SMSButton));
        assertEquals(List.of("5550101", "5550101"), column("content://sms/inbox", "address", null));
        assertEquals(List.of("5550202", "5550202"), column("content://sms/sent", "address", null));
    }

    @Test
    public void callLogButtonInsertsEachCallWithUnknownTypesAsMissed() throws Exception {
        // Type 5 is expected to be stored as type 3, the missed-call type in CallLog.
        file("Backup-CallLog.txt", "_id=1\r\nnumber=5550101\r\ntype=1\r\nduration=60\r\ndate=1700000000000\r\n<HTCCALLOG>\r\n"
                + "_id=2\r\nnumber=5550202\r\ntype=5\r\nduration=0\r\ndate=1700000060000\r\n<HTCCALLOG>\r\n");
        Restore_And40 screen = Robolectric.buildActivity(Restore_And40.class).setup().get();
        assertNull(press(screen, R.id.CallLogButton));
        assertEquals(List.of("5550101", "5550202"), column("content://call_log/calls", "number", null));
        assertEquals(List.of("1", "3"), column("content://call_log/calls", "type", null));
    }

    @Test
    public void missingFileOrNoGoogleAccountRestoresNothing() throws Exception {
        // No backup file exists yet, so the SMS button shows the restore alert, whose change
        // button opens the settings.
        Restore_And40 screen = Robolectric.buildActivity(Restore_And40.class).setup().get();
        screen.findViewById(R.id.SMSButton).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.Restore_Alert), shadowOf(alert).getTitle().toString());
        BackupTest.changeOpensSettings(screen, alert);

        // With a contacts file present but no Google account, the button shows the account alert
        // and inserts no raw contact.
        file("Backup-Contacts2.1.txt", "_id=1\r\ndisplay_name=Ann Lee\r\n<HTCCONTACTS>\r\n");
        screen.findViewById(R.id.ContactsButton).performClick();
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.Google_Account), shadowOf(alert).getTitle().toString());
        assertEquals(0, column("content://com.android.contacts/raw_contacts", "_id", null).size());
    }

    @Test
    public void restoreAnd21InsertsCalendarEvents() throws Exception {
        file("Backup-Calendar.txt", CALENDAR);
        Restore_And21 screen = Robolectric.buildActivity(Restore_And21.class).setup().get();
        assertNull(press(screen, R.id.CalendarButton));
        assertEquals(List.of("Dentist", "Review"), column("content://com.android.calendar/events", "title", null));
        assertEquals(List.of("15"), column("content://com.android.calendar/reminders", "minutes", null));
    }

    @Test
    public void restoreBringsBackWhatBackupWroteThroughTheOldApi() throws Exception {
        for (String name : new String[] {"Ann Lee", "Bob Roy"}) {
            Uri person = insert("content://contacts/people", "name", name);
            // Both names have 7 characters, so both numbers are "555-7".
            insert(person + "/phones", "number", "555-" + name.length(), "type", 2);
        }
        // The old Backup screen writes Backup-Contacts.txt. The people and phones tables are then
        // emptied before restoring.
        press(Robolectric.buildActivity(Backup.class).setup().get(), R.id.ContactsButton);
        for (String table : new String[] {"people", "phones"}) {
            resolver.delete(Uri.parse("content://contacts/" + table), null, null);
        }

        Restore screen = Robolectric.buildActivity(Restore.class).setup().get();
        assertNull(press(screen, R.id.ContactsButton));
        assertEquals(List.of("Ann Lee", "Bob Roy"), column("content://contacts/people", "name", null));
        assertEquals(List.of("555-7", "555-7"), column("content://contacts/phones", "number", null));
    }

    @Test
    public void contactOptionsFromThe21FileLandOnTheRestoredRawContact() throws Exception {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("me@example.com", "com.google"));
        // The contact carries only option fields, which must end up on the raw contact the restore
        // creates.
        file("Backup-Contacts2.1.txt", "display_name=Ann Lee\r\ntimes_contacted=4\r\nstarred=1\r\n"
                + "custom_ringtone=content://media/internal/audio/media/7\r\nsend_to_voicemail=1\r\n<HTCCONTACTS>\r\n");
        // Each screen restores once after firstRestore, so two raw contacts are expected, each
        // with the same options.
        for (Class<? extends Activity> screen : List.of(Restore_And21.class, Restore_And40.class)) {
            firstRestore();
            assertNull(press(Robolectric.buildActivity(screen).setup().get(), R.id.ContactsButton));
        }
        String raw = "content://com.android.contacts/raw_contacts";
        assertEquals(List.of("1", "1"), column(raw, "starred", null));
        assertEquals(List.of("1", "1"), column(raw, "send_to_voicemail", null));
        assertEquals(List.of("4", "4"), column(raw, "times_contacted", null));
        assertEquals(List.of("content://media/internal/audio/media/7", "content://media/internal/audio/media/7"),
                column(raw, "custom_ringtone", null));
    }

    @Test
    public void theEndSoundPlaysOnAfterTheRestoreAndIsReleasedWhenItEnds() throws Exception {
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Every MediaPlayer created is recorded, so the last one is the end sound of the latest
        // restore.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        file("Backup-CallLog.txt", "_id=1\r\nnumber=5550101\r\ntype=1\r\nduration=60\r\ndate=1700000000000\r\n<HTCCALLOG>\r\n");
        for (Class<? extends Activity> screen : List.of(Restore_And21.class, Restore_And40.class)) {
            firstRestore();
            // a sound longer than the restore's own steps take on the looper's clock
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://mobilehome.backup/" + R.raw.vector),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
            assertNull(press(Robolectric.buildActivity(screen).setup().get(), R.id.CallLogButton));
            ShadowMediaPlayer sound = shadowOf(players.get(players.size() - 1));
            // Right after the restore ends, the sound is still playing.
            assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
            // Advancing the looper clock by the sound's 1000 ms duration lets completion fire, and
            // the player then being in END shows it was released.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(ShadowMediaPlayer.State.END, sound.getState());
        }
    }
}
