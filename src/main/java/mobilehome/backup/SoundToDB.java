/*
 * Stores sound values as integer rows in a single SQLite table keyed by an autoincrement _id. Each
 * write method opens the writable database, runs one statement and closes it. select leaves the
 * database open, because the Cursor it returns reads from it.
 */
package mobilehome.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SoundToDB extends SQLiteOpenHelper 
{
	public final static String FIELD_id = "_id";
	public final static String FIELD_SOUND = "mobilehome_sound";
	
	private final static int DATABASE_VERSION = 1;
	private final static String DATABASE_NAME = "mobilehome_sound_db";
	private final static String TABLE_NAME = "mobilehome_sound_table";
	public  SoundToDB(Context context)
	{
		super( context , DATABASE_NAME , null , DATABASE_VERSION );
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		String DATABASE_CREATE = "CREATE TABLE " + TABLE_NAME + " (" +
				  FIELD_id + " INTEGER primary key autoincrement,  " +
				  FIELD_SOUND + " integer)";
		db.execSQL( DATABASE_CREATE );
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// A version change discards all stored rows and recreates the empty table.
		String DATABASE_ALTER = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL( DATABASE_ALTER );
		onCreate(db);
	}
	
	public Cursor select()
	{
		SQLiteDatabase db = getReadableDatabase();
		// Returns all columns and rows with no ordering specified; the caller must close the
		// cursor.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		return cursor;
	}
	
	
	public long insert( int sound )
	{
		/* pouring data to record */
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put( FIELD_SOUND , sound );
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		long row = db.insert(TABLE_NAME, null, cv);
		db.close();
		return row;
	}
	
	public void delete(int id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches one row by _id; an id with no row changes nothing.
		String where = FIELD_id + " = ?";
		String[] whereValue = { Integer.toString(id) };
		db.delete(TABLE_NAME, where, whereValue);
		db.close();
	}
	
	public void cleanall ()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause deletes every row; with AUTOINCREMENT, later ids still continue
		// above the highest one used before.
		db.delete( TABLE_NAME , null , null );
		db.close();
	}
	
	public void update( int id , int sound )
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String where = FIELD_id + " = ?";
		String[] whereValue = { Integer.toString(id) };
		ContentValues cv = new ContentValues();
		cv.put( FIELD_SOUND, sound);
		db.update(TABLE_NAME, cv, where, whereValue);
		db.close();
	}

}
