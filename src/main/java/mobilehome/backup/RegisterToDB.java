/*
 * Wraps one SQLite table holding an autoincrement id and a single text column, created through
 * SQLiteOpenHelper the first time the database is opened. select returns a cursor over every row.
 * insert, delete, update and cleanall each open a writable database, make one change and close it.
 */
package mobilehome.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RegisterToDB extends SQLiteOpenHelper{

	private static final String DATABASE_NAME = "mobilehome_db";
	private static final String TABLE_NAME = "mobilehome_table";
	private static final int DATABASE_VERSION = 1;

	public static final String FIELD_id = "_id";
	public static final String FIELD_TEXT = "mobilehome_text";
	
	public RegisterToDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {//創建資料表
		String sql = "CREATE TABLE " + TABLE_NAME + " ("
		+ FIELD_id + " INTEGER primary key autoincrement, "
		+ " " + FIELD_TEXT + " text)";
		db.execSQL(sql);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {//升級資料表結構
		// Any version change drops the table with all its rows and recreates it empty.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}
	

	public Cursor select() {
		// The database is not closed here because the returned cursor reads from it, and the
		// caller must close the cursor.
		SQLiteDatabase db = this.getReadableDatabase();//開啟資料庫
		//查詢所有資料
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		//返回Cursor物件
		return cursor;
	}
	
	public long insert(String NotesText) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_TEXT, NotesText);
		// The return is the new row id, or -1 if the insert failed.
		long row = db.insert(TABLE_NAME, null, cv);
		db.close();
		return row;
	}

	public void delete(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The id is bound as an argument, and an id with no matching row deletes nothing.
		String where = FIELD_id + " = ?";
		String[] whereValue = { Integer.toString(id) };
		db.delete(TABLE_NAME, where, whereValue);
		db.close();
	}
	public void cleanall(){
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause removes every row but keeps the table, and AUTOINCREMENT keeps later
		// ids from reusing the removed ones.
		db.delete(TABLE_NAME, null, null);
		db.close();
	}
	
	public void update(int id, String NotesText) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Only the text of the row with this id changes, and an unknown id updates nothing.
		String where = FIELD_id + " = ?";
		String[] whereValue = { Integer.toString(id) };
		ContentValues cv = new ContentValues();
		cv.put(FIELD_TEXT, NotesText);
		db.update(TABLE_NAME, cv, where, whereValue);
		db.close();
	}
	

}
