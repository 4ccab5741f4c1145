/*
 * Shows a settings screen for a sound profile and a backup directory, and keeps each preference's
 * summary in step with its stored value. onResume scans the file system for readable, writable
 * directories whose names contain "sd" in any letter case, and loads them into the backup list.
 * Picking an entry copies its path into the "BackupLocation" key, which onResume later reads back
 * as the summary. The change listener indexes into the shared entries array, so a scan must run
 * before any choice is made; both onResume and the click listener run it.
 */
package mobilehome.backup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;

public class SettingList extends PreferenceActivity 
{
	/**
	 * Both preferences are looked up by key in onCreate; mBackupPref and lp refer to the same
	 * "backupPath" item, one used for the summary and listeners, the other for setting its
	 * choices.
	 */
	private Preference mSoundPref, mBackupPref;
	private ListPreference lp;
	/**
	 * Paths found by the latest Read_Storage call, rebuilt from empty on each call.
	 */
	private ArrayList<String> dirList;
	/**
	 * Display paths and their matching index strings; entryValues[i] is the decimal text of i, so
	 * the change listener can turn a chosen value straight back into an entries index.
	 */
	private CharSequence[] entries , entryValues;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		
		mSoundPref = findPreference("soundProf");
		mBackupPref = findPreference("backupPath");
		lp = (ListPreference)findPreference("backupPath");
		mSoundPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() 
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) 
			{
				// Only the first character of the new value is checked; a value starting with
				// anything other than 1, 2 or 3 leaves the summary unchanged but is still
				// accepted.
				switch(newValue.toString().charAt(0))
				{
				case '1':
					mSoundPref.setSummary(getResources().getText(R.string.Normal));
					break;
				case '2':
					mSoundPref.setSummary(getResources().getText(R.string.Vibrate));
					break;
				case '3':
					mSoundPref.setSummary(getResources().getText(R.string.Silent));
					break;
				}
				return true;
			}	
		});
		
		mBackupPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() 
		{			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) 
			{	
				// With entries {"/sdcard/external_sd", "/mnt/sdcard"}, choosing value "1" sets
				// both the summary and "BackupLocation" to "/mnt/sdcard".
				mBackupPref.setSummary(entries[Integer.valueOf(newValue.toString())]);
				SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(SettingList.this);
				SharedPreferences.Editor mEditor = mPerferences.edit();
				mEditor.putString("BackupLocation" , (String)entries[ Integer.valueOf(newValue.toString()) ]);
				mEditor.commit();
				return true;
			}
		});
		
		mBackupPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			
			@Override
			public boolean onPreferenceClick(Preference preference) 
			{
				// Rescans on each click, so the list reflects storage mounted or removed since
				// onResume.
				Read_Storage(); // 讀出可用的Internal & External Storage
				lp.setEntries(entries);
				lp.setEntryValues(entryValues);
				
				// When nothing matched, the list still holds the fallback "/sdcard"; the alert's
				// OK button closes the whole settings screen.
				if( dirList.size() == 0 )
				{
					String title = getResources().getText(R.string.Path_Alert).toString();
					String message  = getResources().getText(R.string.Path_Message).toString();
					new AlertDialog.Builder(SettingList.this)
					.setTitle(title) //Alert訊息的標題列
					.setMessage(message)//Alert訊息的內容
					
					.setPositiveButton("OK" , new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							//關閉設定畫面
							SettingList.this.finish();
						}
						
					}).show();
				}
				
				//檢查ListPreference是否有被點選.
				SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(SettingList.this);
				SharedPreferences.Editor mEditor = mPerferences.edit();
				// The flag is set to 1 on every click, including the case where the alert is
				// shown.
				mEditor.putInt("checkBackupPath" , 1);
				mEditor.commit();
				
					
				return true;
			}
		});
		
	}
	
	
	/*************************************************************************************
	確認目前手機Internal & External Storage 共幾個routine-language 狀況 
	*************************************************************************************/
	private void Read_Storage()
	{
		dirList = new ArrayList<String>() ;
		// Fixed-size arrays for one to four paths; the one matching the number found becomes
		// entries.
		String[] dir , sdR_o1 = { "" } , sdR_o2 = { "" , "" } , sdR_o3 = { "" , "" , "" } , sdR_o4 = { "" , "" , "" , "" };
		File mnt ; //route : /
		
		/**************************************************************
		internal storage						/			[簡稱mnt]
		*/
		mnt = new File("/");
		if( mnt.isDirectory())
		{
			dir = mnt.list();
			if( dir != null )
			{
				for( int i = 0 ; i < dir.length ; i++ )
				{
					// The four spellings cover every letter-case mix of "sd", so this matches any
					// name containing it regardless of case, e.g. "external_SD".
					if( dir[i].contains("sd") || dir[i].contains("Sd") || dir[i].contains("sD") || dir[i].contains("SD") )
					{
						File S = new File( "/" + dir[i] );
						// Only directories the app can both read and write are offered as backup
						// targets.
						if( S.isDirectory() && S.canWrite() && S.canRead() )
							dirList.add(  "/" + dir[i] );
					}
				}
			}
		}
				
		/**************************************************************
		/sdcard			scared memory [簡稱mem]
		*/
		File mem = new File("/sdcard"); 
		if( mem.isDirectory() )
		{
			dir = mem.list();
			if( dir != null )
			{
				for( int i = 0 ; i < dir.length ; i++ )
				{
					if( dir[i].contains("sd") || dir[i].contains("Sd") || dir[i].contains("sD") || dir[i].contains("SD") )
					{
						File S = new File( "/sdcard/" + dir[i] );
						if( S.isDirectory() && S.canWrite() && S.canRead() )
							dirList.add(  "/sdcard/" + dir[i] );							
					}
				}	
			}
		}
		
		/***************************************************************
		external storage          [簡稱ext]
		*/
		File ext = new File("/mnt"); 
		if( ext.isDirectory() )
		{
			dir = ext.list();
			if( dir != null )
			{
				for( int i = 0 ; i < dir.length ; i++ )
				{
					if( dir[i].contains("sd") || dir[i].contains("Sd") || dir[i].contains("sD") || dir[i].contains("SD") )
					{
						File S = new File( "/mnt/" + dir[i] );
						if( S.isDirectory() && S.canWrite() && S.canRead() )
							dirList.add(  "/mnt/" + dir[i] );							
					}
				}	
			}
		}
		
		// Entries follow scan order: root first, then /sdcard, then /mnt. With more than four
		// matches, only the first four are kept.
		switch( dirList.size() )
		{
		// With no match, "/sdcard" is offered as the single choice, the same path used as the
		// "BackupLocation" default.
		case 0 :
			entries = new CharSequence[]{ "/sdcard" };
			entryValues = new CharSequence[]{ "0" };
			break;
		case 1 :
			sdR_o1[0] = dirList.get(0);
			entries = sdR_o1;
			entryValues = new CharSequence[]{ "0" };
			break;
		case 2 :
			sdR_o2[0] = dirList.get(0);
			sdR_o2[1] = dirList.get(1);
			entries = sdR_o2;
			entryValues = new CharSequence[]{ "0" , "1" };
			break;
		case 3 :
			sdR_o3[0] = dirList.get(0);
			sdR_o3[1] = dirList.get(1);
			sdR_o3[2] = dirList.get(2);
			entries = sdR_o3;
			entryValues = new CharSequence[]{ "0" , "1" , "2" };
			break;
		default : // more than 3 Storages 
			sdR_o4[0] = dirList.get(0);
			sdR_o4[1] = dirList.get(1);
			sdR_o4[2] = dirList.get(2);
			sdR_o4[3] = dirList.get(3);
			entries = sdR_o4;
			entryValues = new CharSequence[]{ "0" , "1" , "2" , "3" };
			break;
		}	
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		// An unset value reads as "0" and falls to the default branch.
		String mSound = mSoundPref.getSharedPreferences().getString("soundProf" , "0" );
		switch( mSound.charAt(0) )
		{
		case '1' :
			mSoundPref.setSummary(getResources().getText(R.string.Normal));
			break;
		case '2' :
			mSoundPref.setSummary(getResources().getText(R.string.Vibrate));
			break;
		case '3' :
			mSoundPref.setSummary(getResources().getText(R.string.Silent));
			break;
		default :
			// Any value not starting with 1 to 3 is written back as "1", so the stored profile and
			// the "Normal" summary agree.
			mSoundPref.getEditor().putString("soundProf" , "1" ).commit();
			mSoundPref.setSummary(getResources().getText(R.string.Normal));
			break;
		}
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(SettingList.this);
		// Shows the saved path, or "/sdcard" when none has been chosen yet.
		String mBackupLocation = mPerferences.getString("BackupLocation" , "/sdcard" );
		mBackupPref.setSummary(mBackupLocation);
		
		Read_Storage(); // 讀出可用的Internal & External Storage
		//更新ListPreference
		lp.setEntries(entries);
		lp.setEntryValues(entryValues);
	}
	
	@Override
	protected void onPause() 
	{	
		super.onPause();
	}

}
