/*
 * Runs the backup screens under Robolectric against fake phone providers and checks the text files
 * they write. phone() registers the providers, gives the screens' sounds media info and points the
 * backup location at a folder, and setUp runs it before each test. Each test fills providers with
 * insert, presses a button, and waits with finish or ended while the screen's worker thread runs.
 * It then reads the written file and counts record markers with count. RestoreTest and
 * SettingListTest reuse phone, insert, press, read, count and the static resolver, so phone or an
 * explicit resolver assignment must come before any insert.
 */
package mobilehome.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * Each test gets a fresh root folder, deleted afterwards, and that root is the default backup
     * location set by setUp.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Static so the helper methods and other test classes can share it; phone() reassigns it from
     * the application of the current test.
     */
    static ContentResolver resolver;

    // the phone's providers, the sounds the screens play, and a chosen backup folder
    static void phone(File backupFolder) {
        PhoneData.register();
        // Without registered media info, ShadowMediaPlayer rejects the data source. Each sound
        // therefore gets a 10 ms duration and no preparation delay, keyed by the resource URI
        // built from the package and the resource id.
        for (int sound : new int[] {R.raw.major, R.raw.modern, R.raw.ok, R.raw.vector}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://mobilehome.backup/" + sound),
                    new ShadowMediaPlayer.MediaInfo(10, 0));
        }
        Context context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // checkBackupPath 1 lets the screens use BackupLocation without first asking for a folder;
        // the calendar test sets 0 to get that question. commit() writes synchronously, so the
        // values are in place before a screen reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("checkBackupPath", 1)
                .putString("BackupLocation", backupFolder.getPath()).commit();
    }

    @Before
    public void setUp() {
        phone(folder.getRoot());
    }

    // a new, empty backup folder chosen in the settings
    private File newBackupFolder() throws IOException {
        // A distinct subfolder per call gives each screen in a loop an empty folder, so no earlier
        // file triggers the append-or-overwrite question.
        File dir = folder.newFolder();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BackupLocation", dir.getPath()).commit();
        return dir;
    }

    /**
     * Takes alternating column names and values and stores every value as a string. For example,
     * insert(uri, "minutes", 15) puts minutes="15". An odd count of arguments fails at i + 1. The
     * returned row URI ends in the new row's id, which callers parse.
     */
    static Uri insert(String uri, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        return resolver.insert(Uri.parse(uri), values);
    }

    // runs the main looper until the work thread ends in a dialog other than its progress, or a toast
    static Dialog finish(Dialog before) throws InterruptedException {
        // 400 rounds of a 50 ms sleep give the worker about 20 seconds before the wait fails.
        for (int i = 0; i < 400; i++) {
            // Idling runs the tasks the worker has posted to the main thread, such as showing the
            // end dialog or a toast.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            // The dialog passed in and any progress dialog are skipped, so only the dialog the
            // work ends with is returned.
            if (latest != before && latest != null && !(latest instanceof ProgressDialog)) return latest;
            // A toast means the work ended with a message instead of a dialog, reported as null;
            // press resets toasts first, so only a toast from that press counts.
            if (ShadowToast.getLatestToast() != null) return null;
            Thread.sleep(50);
        }
        throw new AssertionError("the work never ended");
    }

    // runs the main looper until the work thread ends in a dialog other than its progress, toasts or not
    static Dialog ended(Dialog before) throws InterruptedException {
        // Unlike finish, this ignores toasts, for work that toasts and then shows its end dialog.
        // After 400 rounds it returns whatever dialog is latest instead of failing, and the
        // caller's checks then decide.
        Dialog done = before;
        for (int i = 0; i < 400 && (done == before || done instanceof ProgressDialog); i++) {
            // The sleep comes before the first idle, so the worker has time to post its result.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            done = ShadowDialog.getLatestDialog();
        }
        return done;
    }

    /**
     * Passing null means any non-progress dialog, or a toast raised by this click, ends the wait.
     */
    static Dialog press(Activity screen, int button) throws InterruptedException {
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        return finish(null);
    }

    // the alert's change button opens the settings screen
    static void changeOpensSettings(Activity screen, AlertDialog alert) {
        // The positive button is the change button. Idling runs the click's posted work before the
        // started intent is read.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingList_v4.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static int count(String text, String part) {
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences. For example, "a<X>b<X>" split on "<X>" gives "a", "b" and "", so
        // 3 - 1 = 2. The part is used as a regular expression.
        return text.split(part, -1).length - 1;
    }

    static void contacts() {
        // Each person is one raw contact plus a name row and a phone row of type 2, linked by
        // raw_contact_id.
        for (String[] person : new String[][] {{"Ann Lee", "555-0101"}, {"Bob Roy", "555-0202"}}) {
            long id = Long.parseLong(insert("content://com.android.contacts/raw_contacts",
                    "account_type", "com.google").getLastPathSegment());
            insert("content://com.android.contacts/data", "raw_contact_id", id,
                    "mimetype", "vnd.android.cursor.item/name", "data1", person[0]);
            insert("content://com.android.contacts/data", "raw_contact_id", id,
                    "mimetype", "vnd.android.cursor.item/phone_v2", "data1", person[1], "data2", 2);
        }
    }

    @Test
    public void calendarButtonAsksForTheFolderFirstThenWritesEventsWithReminders() throws Exception {
        // With checkBackupPath 0, the calendar button first asks for the backup folder.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("checkBackupPath", 0).commit();
        // The first event's id is kept so the reminder row can point at it through event_id.
        long first = Long.parseLong(insert("content://com.android.calendar/events",
                "title", "Dentist", "dtstart", 1700000000000L).getLastPathSegment());
        insert("content://com.android.calendar/events", "title", "Review", "dtstart", 1700003600000L);
        insert("content://com.android.calendar/reminders", "event_id", first, "minutes", 15);
        // Choosing item 0 is expected to select /mnt/sdtest, where the file is read. The folder
        // sits outside the temporary folder, so it is created here and removed in the finally
        // block.
        File card = new File("/mnt/sdtest");
        card.mkdir();
        try {
            Backup_And40 screen = Robolectric.buildActivity(Backup_And40.class).setup().get();
            screen.findViewById(R.id.CalendarButton).performClick();
            AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(screen.getString(R.string.Backup_Path), shadowOf(choice).getTitle().toString());
            shadowOf(choice).clickOnItem(0);
            // The choice dialog is passed as the one to skip, so only the end dialog is returned.
            Dialog done = finish(choice);
            assertEquals(screen.getString(R.string.backup_Calendar), shadowOf((AlertDialog) done).getTitle().toString());
            Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
            // The end of the backup is expected to vibrate for 500 ms.
            assertEquals(500, shadowOf(vibrator).getMilliseconds());

            String file = read(new File(card, "Backup-Calendar.txt"));
            assertEquals(2, count(file, "<HTCCalendar>\r\n"));
            assertTrue(file.contains("title=Dentist\r\n") && file.contains("title=Review\r\n"));
            // The reminder's lines are expected in event_id-then-minutes order, right after each
            // other.
            assertTrue(file.contains("event_id=" + first + "\r\nminutes=15\r\n"));
        } finally {
            new File(card, "Backup-Calendar.txt").delete();
            card.delete();
        }
    }

    @Test
    public void contactsButtonWritesEachContactWithNameAndPhone() throws Exception {
        contacts();
        Backup_And40 screen = Robolectric.buildActivity(Backup_And40.class).setup().get();
        press(screen, R.id.ContactsButton);
        String file = read(new File(folder.getRoot(), "Backup-Contacts2.1.txt"));
        assertEquals(2, count(file, "<HTCCONTACTS>\r\n"));
        assertTrue(file.contains("display_name=Ann Lee\r\n") && file.contains("display_name=Bob Roy\r\n"));
        assertTrue(file.contains("phone_number=555-0202\r\nphone_type=2\r\n"));
    }

    @Test
    public void smsButtonWritesEveryMessageAndAppendsOrOverwritesAnOldFile() throws Exception {
        // The inbox body contains a newline. In the file it is expected as a CRLF line break, with
        // <bodyend> closing the body.
        insert("content://sms/inbox", "address", "5550101", "body", "Lunch?\nAt noon", "date", 1700000000000L);
        insert("content://sms/sent", "address", "5550101", "body", "Yes", "date", 1700000060000L);
        Backup_And40 screen = Robolectric.buildActivity(Backup_And40.class).setup().get();
        press(screen, R.id.SMSButton);
        File backup = new File(folder.getRoot(), "Backup-SMS.txt");
        String file = read(backup);
        assertEquals(2, count(file, "<HTCSMS>\r\n"));
        assertTrue(file.contains("type=1\r\n") && file.contains("type=2\r\n"));
        assertTrue(file.contains("body=Lunch?\r\nAt noon\r\n<bodyend>\r\n"));

        // With the file already present, the button asks a backup option instead of starting. Item
        // 1 appends, taking the records from 2 to 4, and item 0 then overwrites, taking them back
        // to 2. The order matters, because the overwrite check relies on the count dropping.
        for (int choice : new int[] {1, 0}) {
            screen.findViewById(R.id.SMSButton).performClick();
            AlertDialog option = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(screen.getString(R.string.Backup_option), shadowOf(option).getTitle().toString());
            shadowOf(option).clickOnItem(choice);
            finish(option);
            assertEquals(choice == 1 ? 4 : 2, count(read(backup), "<HTCSMS>\r\n"));
        }
    }

    @Test
    public void callLogButtonWritesEveryCall() throws Exception {
        insert("content://call_log/calls", "number", "5550101", "type", 1, "duration", 60);
        insert("content://call_log/calls", "number", "5550202", "type", 2, "duration", 5);
        Backup_And40 screen = Robolectric.buildActivity(Backup_And40.class).setup().get();
        press(screen, R.id.CallLogButton);
        String file = read(new File(folder.getRoot(), "Backup-CallLog.txt"));
        assertEquals(2, count(file, "<HTCCALLOG>\r\n"));
        assertTrue(file.contains("number=5550101\r\n") && file.contains("number=5550202\r\n"));
    }

    @Test
    public void noDataToastsEmptyAndAnUnwritableFolderAlerts() throws Exception {
        Backup_And40 screen = Robolectric.buildActivity(Backup_And40.class).setup().get();
        // With no calls, the work ends in a toast, so press returns null and the toast must be the
        // empty call log text.
        assertEquals(null, press(screen, R.id.CallLogButton));
        assertEquals(screen.getString(R.string.Empty_CallLog), ShadowToast.getTextOfLatestToast());
        insert("content://call_log/calls", "number", "0912000111", "type", 1, "duration", 120);
        insert("content://call_log/calls", "number", "5557788", "type", 3, "duration", 0);
        press(screen, R.id.CallLogButton);
        String file = read(new File(folder.getRoot(), "Backup-CallLog.txt"));
        assertTrue(file.contains("number=0912000111\r\ntype=1\r\n") && file.contains("number=5557788\r\ntype=3\r\n"));

        // A folder that does not exist makes the SMS button show its alert at once, with no work
        // to wait for.
        PreferenceManager.getDefaultSharedPreferences(screen).edit()
                .putString("BackupLocation", "/no/such/folder").commit();
        screen.findViewById(R.id.SMSButton).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.Backup_Alert), shadowOf(alert).getTitle().toString());
        changeOpensSettings(screen, alert);
    }

    @Test
    public void aFullCardIsToldAndTheBackupEndsInAnError() throws Exception {
        insert("content://call_log/calls", "number", "5550101", "type", 1, "duration", 60);
        // The backup file is a symbolic link to /dev/full, where every write fails with no space
        // left, so the write fails as on a full card. Because the file already exists, the option
        // dialog appears first, and item 1 is picked from it.
        Files.createSymbolicLink(new File(folder.getRoot(), "Backup-CallLog.txt").toPath(), new File("/dev/full").toPath());
        Backup_And40 screen = Robolectric.buildActivity(Backup_And40.class).setup().get();
        screen.findViewById(R.id.CallLogButton).performClick();
        AlertDialog option = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(option).clickOnItem(1);
        // ended is used because this work shows a toast and an error dialog, and finish would stop
        // at the toast.
        Dialog done = ended(option);
        assertEquals("Backup Error", shadowOf((AlertDialog) done).getTitle().toString());
        assertTrue(ShadowToast.showedToast("No SD-card or FULL"));
    }

    // the phone's calendar, keeping each reminders cursor it hands out
    public static class KeptReminders extends PhoneData {
        /**
         * Static because Robolectric creates the provider instances itself. The test clears the
         * list before each screen runs.
         */
        static final List<Cursor> cursors = new ArrayList<Cursor>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            // Only reminder queries are kept, the ones each event's backup opens.
            if (uri.getLastPathSegment().equals("reminders")) cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void calendarBackupClosesEachEventsRemindersCursor() throws Exception {
        // The provider is created under both calendar authorities, so the screens' calendar
        // queries go through it whichever authority they use. Each authority gets two events.
        for (String authority : new String[] {"com.android.calendar", "calendar"}) {
            Robolectric.buildContentProvider(KeptReminders.class).create(authority);
            insert("content://" + authority + "/events", "title", "Dentist", "dtstart", 1700000000000L);
            insert("content://" + authority + "/events", "title", "Review", "dtstart", 1700003600000L);
        }
        for (Class<? extends Activity> type : Arrays.asList(Backup.class, Backup_And21.class, Backup_And40.class)) {
            KeptReminders.cursors.clear();
            newBackupFolder();
            press(Robolectric.buildActivity(type).setup().get(), R.id.CalendarButton);
            // Two events mean two reminder queries per screen, and each returned cursor must be
            // closed by the time the work ends.
            assertEquals(type.getSimpleName(), 2, KeptReminders.cursors.size());
            for (Cursor cursor : KeptReminders.cursors) assertTrue(type.getSimpleName(), cursor.isClosed());
        }
    }

    @Test
    public void backupAnd21WritesContacts() throws Exception {
        contacts();
        Backup_And21 screen = Robolectric.buildActivity(Backup_And21.class).setup().get();
        press(screen, R.id.ContactsButton);
        String file = read(new File(folder.getRoot(), "Backup-Contacts2.1.txt"));
        assertEquals(2, count(file, "<HTCCONTACTS>\r\n"));
        assertTrue(file.contains("display_name=Ann Lee\r\n") && file.contains("phone_number=555-0101\r\n"));
    }

    @Test
    public void backupWritesContactsWithGroupsThroughTheOldApi() throws Exception {
        // Uses the old contacts provider: a person row, a phones row under that person's URI, and
        // a group membership with group 7 or 8 by first letter.
        for (String name : new String[] {"Ann Lee", "Bob Roy"}) {
            Uri person = insert("content://contacts/people", "name", name);
            // Both names have 7 characters, so both phone numbers become "555-7".
            insert(person + "/phones", "number", "555-" + name.length(), "type", 2);
            insert("content://contacts/groupmembership", "person", person.getLastPathSegment(),
                    "group_id", name.charAt(0) == 'A' ? 7 : 8);
        }
        Backup screen = Robolectric.buildActivity(Backup.class).setup().get();
        press(screen, R.id.ContactsButton);
        String file = read(new File(folder.getRoot(), "Backup-Contacts.txt"));
        assertEquals(2, count(file, "<HTCCONTACTS>\r\n"));
        assertTrue(file.contains("name=Ann Lee\r\n") && file.contains("name=Bob Roy\r\n"));
        // The first contact's groups are expected as group_id=7 followed by group_id=empty.
        assertTrue(file.contains("group_id=7\r\ngroup_id=empty\r\n") && file.contains("group_id=8\r\n"));
        assertTrue(file.contains("phone_number=555-7\r\nphone_type=2\r\n"));
    }

    // the old screens play the end sound without holding the screen for its length
    @Test
    public void oldScreensPlayTheEndSoundWithoutHoldingTheScreen() throws Exception {
        // The end sound's duration becomes 20000 ms, replacing phone's 10 ms, so a screen that
        // waited for the sound to end would exceed the 10-second check below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://mobilehome.backup/" + R.raw.vector),
                new ShadowMediaPlayer.MediaInfo(20000, 0));
        insert("content://call_log/calls", "number", "5550101", "type", 1, "duration", 60);
        for (Class<? extends Activity> type : Arrays.asList(Backup.class, Backup_And21.class)) {
            newBackupFolder();
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // Wall-clock time is measured because the wait in finish sleeps in real time.
            long start = System.currentTimeMillis();
            assertTrue(press(screen, R.id.CallLogButton) instanceof AlertDialog);
            assertTrue(type.getSimpleName(), System.currentTimeMillis() - start < 10000);
        }
    }

    // a message without body is written whole; a failed write is shown and not counted as backed up
    @Test
    public void oldScreensWriteAMessageWithoutBodyAndShowAFailedWrite() throws Exception {
        insert("content://sms/inbox", "address", "5550101", "body", "Hi", "date", 1700000000000L);
        // This message has no body column and is expected in the file as body=null.
        insert("content://sms/inbox", "address", "5550202", "date", 1700000060000L);
        for (Class<? extends Activity> type : Arrays.asList(Backup.class, Backup_And21.class)) {
            File dir = newBackupFolder();
            Activity screen = Robolectric.buildActivity(type).setup().get();
            press(screen, R.id.SMSButton);
            File backup = new File(dir, "Backup-SMS.txt");
            String file = read(backup);
            assertEquals(type.getSimpleName(), 2, count(file, "<HTCSMS>\r\n"));
            assertTrue(file.contains("address=5550202\r\n") && file.contains("body=null\r\n<bodyend>\r\n"));

            // A directory under the backup file's name makes the write fail. The file's existence
            // still brings up the option dialog.
            backup.delete();
            backup.mkdir();
            screen.findViewById(R.id.SMSButton).performClick();
            AlertDialog option = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(option).clickOnItem(1);
            Dialog done = ended(option);
            assertEquals(type.getSimpleName(), "No SD-card or FULL", ShadowToast.getTextOfLatestToast());
            // The end dialog's text is expected to end with " 0)", so the failed message is not
            // counted.
            assertTrue(((TextView) shadowOf((AlertDialog) done).getView()).getText().toString().endsWith(" 0)"));
        }
    }
}
