// Stands in for the phone's own providers (calendar, contacts, SMS, call log), a device that is not
// rebuilt here: one ContentProvider on SQLite, registered with Robolectric under each authority the
// Backup and Restore screens use. A table is named by the path (content://sms/ is the table sms, an
// SMS box is its type, people/#/phones holds rows of person #); a column is added the first time a
// row holds it. Rows come back in a cursor that, like one from another process, finds a column by
// its name in any case.
package mobilehome.backup;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;

public class PhoneData extends ContentProvider {

    public static final String[] AUTHORITIES = {
        "com.android.calendar", "calendar", "com.android.contacts", "contacts", "sms", "call_log"
    };
    private static final List<String> SMS_BOXES = Arrays.asList("", "inbox", "sent", "draft");

    private SQLiteOpenHelper helper;

    public static void register() {
        for (String authority : AUTHORITIES) {
            Robolectric.buildContentProvider(PhoneData.class).create(authority);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private synchronized SQLiteDatabase database(Uri uri) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(getContext(), uri.getAuthority() + ".db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (uri.getAuthority().equals("sms")) return "sms";
        return path.get(path.size() == 3 ? 2 : 0);
    }

    private static int smsBox(Uri uri) {
        List<String> path = uri.getPathSegments();
        return uri.getAuthority().equals("sms") && !path.isEmpty() ? SMS_BOXES.indexOf(path.get(0)) : 0;
    }

    // the table with its _id, the columns that the screens select on or always find, then each column given;
    // answers all the table's columns, quoted
    private static List<String> columns(SQLiteDatabase db, String table, Set<String> given) {
        Set<String> wanted = new HashSet<String>(given);
        if (table.equals("data")) {
            wanted.addAll(Arrays.asList("contact_id", "raw_contact_id", "mimetype"));
            for (int i = 1; i <= 15; i++) wanted.add("data" + i);
        }
        if (table.equals("people")) wanted.addAll(Arrays.asList("name", "notes", "custom_ringtone"));
        if (table.equals("events")) {
            wanted.addAll(Arrays.asList("dtend", "duration", "rrule", "eventLocation", "description", "commentsUri"));
        }
        if (table.equals("reminders")) wanted.add("event_id");
        if (table.equals("sms")) wanted.add("type");
        if (Arrays.asList("phones", "contact_methods", "organizations", "groupmembership").contains(table)) {
            wanted.add("person");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Cursor info = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        List<String> all = new ArrayList<String>();
        while (info.moveToNext()) {
            String name = info.getString(info.getColumnIndex("name"));
            wanted.remove(name);
            all.add("\"" + name + "\"");
        }
        info.close();
        for (String column : wanted) {
            // ids and types are numbers, as on the phone, so that a selection such as event_id=1 finds them
            boolean number = column.endsWith("_id") || column.equals("person") || column.equals("type");
            db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + column + "\"" + (number ? " INTEGER" : ""));
            all.add("\"" + column + "\"");
        }
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = database(uri);
        String table = table(uri);
        // every column by name, as a cached "SELECT *" keeps the columns the table had when first asked
        List<String> all = columns(db, table, new HashSet<String>());
        if (projection == null) projection = all.toArray(new String[0]);
        int box = smsBox(uri);
        if (box > 0) {
            selection = DatabaseUtils.concatenateWhere(selection, "type = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {String.valueOf(box)});
        }
        Cursor rows = db.query("\"" + table + "\"", projection, selection, selectionArgs, null, null, sortOrder);
        MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
        while (rows.moveToNext()) {
            Object[] row = new Object[rows.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                switch (rows.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER: row[i] = rows.getLong(i); break;
                    case Cursor.FIELD_TYPE_FLOAT: row[i] = rows.getDouble(i); break;
                    case Cursor.FIELD_TYPE_BLOB: row[i] = rows.getBlob(i); break;
                    default: row[i] = rows.getString(i);
                }
            }
            copy.addRow(row);
        }
        rows.close();
        return copy;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = database(uri);
        String table = table(uri);
        ContentValues row = new ContentValues(values);
        if (uri.getPathSegments().size() == 3) row.put("person", uri.getPathSegments().get(1));
        // a box's URI sets the box, as the phone's SMS provider does; content://sms/ keeps the type given, else inbox
        if (smsBox(uri) > 0 || (table.equals("sms") && !row.containsKey("type"))) row.put("type", Math.max(smsBox(uri), 1));
        if (table.equals("data") && !row.containsKey("contact_id")) {
            row.put("contact_id", row.getAsLong("raw_contact_id"));
        }
        columns(db, table, row.keySet());
        long id = db.insert("\"" + table + "\"", null, row);
        if (table.equals("raw_contacts")) {
            ContentValues contact = new ContentValues();
            contact.put("_id", id);
            columns(db, "contacts", contact.keySet());
            db.insert("contacts", null, contact);
        }
        if (table.equals("data") && "vnd.android.cursor.item/name".equals(row.getAsString("mimetype"))) {
            // a contact's display name is its structured name
            ContentValues name = new ContentValues();
            name.put("display_name", row.getAsString("data1"));
            columns(db, "contacts", name.keySet());
            db.update("contacts", name, "_id = ?", new String[] {row.getAsString("contact_id")});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = database(uri);
        columns(db, table(uri), values.keySet());
        return db.update("\"" + table(uri) + "\"", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = database(uri);
        columns(db, table(uri), new HashSet<String>());
        return db.delete("\"" + table(uri) + "\"", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
