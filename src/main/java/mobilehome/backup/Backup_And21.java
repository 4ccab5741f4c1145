/*
 * Backs up the device's calendar events, contacts, text messages or call log into a plain text
 * file on storage, writing one column=value line per field and marker lines between records. A
 * button press records the data kind in select and installs a storage-choice listener.
 * Check_Storage then either asks for a writable folder found by Read_Storage or reuses the one
 * saved in shared preferences. Backup_Data picks the file name, may delete an earlier file,
 * prepares a sound and starts one of four worker threads, which append lines through BackUPtoSD.
 * Workers report to the main thread only through three handlers: a progress message per record,
 * then a finish or an empty message.
 */
package mobilehome.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.kuad.KuBanner;
import com.kuad.kuADListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * One screen with four backup buttons. The fields below are shared between the main thread and the
 * worker thread that the last button started.
 */
public class Backup_And21 extends Activity {

	// =========================define devices=========================
	AudioManager audioManager;

	/**
	 * Assigned only when the locale's country is TW; in every other locale it stays null and the
	 * other ad view is used instead.
	 */
	KuBanner banner;
	// ===========================sdcard filepath================================
	private static String BackUP_filename = null;
	/**
	 * Folder that receives the backup file. It is replaced by the storage choice or by the saved
	 * BackupLocation preference, which itself falls back to /sdcard.
	 */
	private static String mBackupLocation = "/sdcard";

	// ===========================variables====================================
	public ProgressDialog threadProgress = null;
	/**
	 * Number of records reported so far. Every button press resets it to zero, and the
	 * ShowProgressMsg methods raise it on the main thread by one per progress message.
	 */
	private long counter = 0;
	/**
	 * Data kind of the current backup: 1 calendar, 2 contacts, 3 SMS, 4 call log, and 0 before any
	 * press. The progress, empty and finish handlers all branch on it when they run, so it must
	 * stay unchanged while a worker is busy.
	 */
	private int select = 0;
	/**
	 * Music stream volume saved in onResume and written back in onPause, which undoes the fixed
	 * volume that ShowOkMsg sets before it plays its sound.
	 */
	private int Cur_Volume = 0;

	// ===========================views=====================================
	private Button mContactsButton;
	private Button mSMSButton;
	private Button mCalendarButton;
	private Button mCallLogButton;
	private TextView mText;
	/**
	 * Sound for the finish message. Backup_Data releases the old player and creates a new one for
	 * each data kind before it starts the worker.
	 */
	private MediaPlayer mMediaPlayer;
	private ImageView mAdImageView;

	// ============================storage===========================
	private CharSequence[] entries;

	// =================handler===============
	Handler mEmptyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ShowEmptyMsg();
		}
	};
	/**
	 * A worker posts here once, after a run that read at least one row.
	 */
	Handler mOkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ShowOkMsg();
		}
	};
	/**
	 * Posted once per record, just before that record's end marker is written. The kind of record
	 * comes from select when the message is handled, not from the message itself.
	 */
	Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (select) {
			case 1:
				ShowProgressMsg1(); //calendar
				break;
			case 2:
				ShowProgressMsg2(); //contacts
				break;
			case 3:
				ShowProgressMsg3(); //sms
				break;
			case 4:
				ShowProgressMsg4(); //calllog
				break;
			}

		}
	};

	/**
	 * Builds the screen for the device locale, attaches the ads, and wires the four buttons to the
	 * same flow: reset counter, set select, install a storage-choice listener, then call
	 * Check_Storage.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Country code of the current locale. "TW" picks a separate layout and the other ad banner
		// below; any other value picks the default ones.
		String Locale = getResources().getConfiguration().locale.getCountry();
		if (Locale.equals("TW")) {
			setContentView(R.layout.backup_tw);
		} else {
			setContentView(R.layout.backup);
		}
		// set button icon
		mCalendarButton = (Button) findViewById(R.id.CalendarButton);
		mCalendarButton.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.calendar), null, null,
				null);
		
		mContactsButton = (Button) findViewById(R.id.ContactsButton);
		mContactsButton.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.people), null, null, null);
		
		mSMSButton = (Button) findViewById(R.id.SMSButton);
		mSMSButton.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.sms), null, null, null);
		
		mCallLogButton = (Button) findViewById(R.id.CallLogButton);
		mCallLogButton.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.calllog), null, null, null);		
		
		// set copyright text view
		mText = (TextView) findViewById(R.id.storetextview);
		mText.setText("© 2013  Brightleaf");
		mText.setTextColor(android.graphics.Color.WHITE);

		// This first player is never started. Backup_Data releases it and creates the real one
		// before each backup.
		mMediaPlayer = new MediaPlayer();
		audioManager = (AudioManager) getBaseContext().getSystemService(
				Context.AUDIO_SERVICE);	
		

		// set ADimage on listener
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.adlogo);

		mAdImageView = (ImageView) findViewById(R.id.ADImageView); 

		mAdImageView.setImageBitmap(bmp);
		// Tapping the ad image opens a store page through an ACTION_VIEW intent.
		mAdImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=example.brightleaf.house"));
				startActivity(intent);
			}
		});
		
		// The two layouts hold different ad views, so the banner lookup must repeat the same
		// locale test used for setContentView above.
		if (Locale.equals("TW")) {
			banner = (KuBanner) findViewById(R.id.kuadview);

			// set KuSOGI AD unit id
			banner.setAPID("YOUR_KUAD_APID");

			banner.setkuADListener(new kuADListener() {

				@Override
				public void onFailedRecevie(String arg0) {
					Log.d("-- Brightleaf --", "KuSOGI FailedRecevie: " + arg0);
				}

				@Override
				public void onRecevie(String arg0) {
				}
			});
		} else {
			// load Admob AD
			AdView adView = (AdView)this.findViewById(R.id.ADView_backup);
			adView.loadAd(new AdRequest());
		}

		// calendar
		
		mCalendarButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Counting restarts from zero on each press, so the finish dialog shows only this
				// run's records.
				counter = 0;
				select = 1;
				// The listener goes into a field rather than being passed as an argument because
				// Check_Storage builds the path dialog from listener_storage. It must therefore be
				// set before that call.
				listener_storage = new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences mPerferences = PreferenceManager
								.getDefaultSharedPreferences(Backup_And21.this);
						SharedPreferences.Editor mEditor = mPerferences.edit();
						// Setting checkBackupPath to 1 makes every later press skip the path
						// dialog and reuse BackupLocation.
						mEditor.putInt("checkBackupPath", 1);
						// Index of the chosen row, stored as a string; choosing the second folder,
						// for example, stores "1".
						mEditor.putString("backupPath", String.valueOf(which));
						mEditor.putString("BackupLocation",
								(String) entries[which]);
						mEditor.commit();
						dialog.cancel();
						// The static field is updated as well as the preference, because
						// Backup_Data reads only mBackupLocation.
						mBackupLocation = (String) entries[which];
						Backup_Data();
					}
				};
				Check_Storage();
			}
		});
		
		// contacts
		mContactsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				counter = 0;
				// Same flow as the calendar button. Only select differs, so the dialog listener
				// and Backup_Data take the contacts branch.
				select = 2;
				listener_storage = new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences mPerferences = PreferenceManager
								.getDefaultSharedPreferences(Backup_And21.this);
						SharedPreferences.Editor mEditor = mPerferences.edit();
						mEditor.putInt("checkBackupPath", 1);
						mEditor.putString("backupPath", String.valueOf(which));
						mEditor.putString("BackupLocation",
								(String) entries[which]);
						mEditor.commit();						
						dialog.cancel();
						mBackupLocation = (String) entries[which];						
						Backup_Data();
					}
				};				
				Check_Storage();
			}
		});
		
		// sms
		mSMSButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				counter = 0;
				// Same flow again, with select 3 for text messages.
				select = 3;
				listener_storage = new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences mPerferences = PreferenceManager
								.getDefaultSharedPreferences(Backup_And21.this);
						SharedPreferences.Editor mEditor = mPerferences.edit();
						mEditor.putInt("checkBackupPath", 1);
						mEditor.putString("backupPath", String.valueOf(which));
						mEditor.putString("BackupLocation",
								(String) entries[which]);
						mEditor.commit();
						dialog.cancel();						
						mBackupLocation = (String) entries[which];			
						Backup_Data();						
					}
				};
				Check_Storage();
			}
		});
		
		// call log
		mCallLogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				counter = 0;
				// Same flow again, with select 4 for the call log.
				select = 4;
				listener_storage = new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences mPerferences = PreferenceManager
								.getDefaultSharedPreferences(Backup_And21.this);
						SharedPreferences.Editor mEditor = mPerferences.edit();
						mEditor.putInt("checkBackupPath", 1);
						mEditor.putString("backupPath", String.valueOf(which));
						mEditor.putString("BackupLocation",
								(String) entries[which]);
						mEditor.commit();
						dialog.cancel();						
						mBackupLocation = (String) entries[which];								
						Backup_Data();						
					}
				};				
				Check_Storage();
			}
		});		
	}

	/**
	 * Collects candidate backup folders: any directory directly under /, /sdcard or /mnt whose
	 * name contains sd in any letter case and that is both readable and writable. Found paths keep
	 * that scan order, and at most the first four reach entries. For example, a device with
	 * /sdcard and /mnt/sdcard yields two choices in that order, and a device with none yields the
	 * single entry "none".
	 */
	private void Read_Storage() {
		// ========find sdcard path======
		// sd path in /
		File mkdir = null;
		ArrayList<String> dirList = new ArrayList<String>();
		// Fixed-size arrays for one, two, three and four choices. Each switch case overwrites
		// every slot of the array it picks before use.
		String array[] = {""};
		String array2[] = {"", ""};
		String array3[] = {"", "", ""};
		String array4[] = {"", "", "", ""};
		
		mkdir = new File("/");
		String[] dir;
		int i;
		if (mkdir.isDirectory()) {
			// list() returns null when a directory cannot be listed; the null check then yields no
			// candidates from this root.
			dir = mkdir.list();
			if (dir != null) {
				for (i = 0; i < dir.length; i++) {
					// Together the four contains tests match the letters s and d in any case, so
					// names such as sdcard, extSdCard or SD all qualify.
					if (dir[i].contains("sd") || dir[i].contains("Sd") || dir[i].contains("sD") || dir[i].contains("SD")) {
						File m = new File("/" + dir[i]);
						if (m.isDirectory() && m.canWrite() && m.canRead()) {						
							dirList.add("/" + dir[i]);	// sd path in /
						}
					}
				}
			}
		}

		// sd path in /sdcard
		mkdir = new File("/sdcard");
		if (mkdir.isDirectory()) {
			dir = mkdir.list();
			if (dir != null) {
				for (i = 0; i < dir.length; i++) {
					if (dir[i].contains("sd") || dir[i].contains("Sd") || dir[i].contains("sD") || dir[i].contains("SD")) {
						File m = new File("/sdcard/" + dir[i]);
						if (m.isDirectory() && m.canWrite() && m.canRead()) {
							dirList.add("/sdcard/" + dir[i]);	// sd path in /sdcard
						}
					}
				}
			}
		}

		// sd path in /mnt
		mkdir = new File("/mnt");
		if (mkdir.isDirectory()) {
			dir = mkdir.list();
			if (dir!= null) {
				for (i = 0; i < dir.length; i++) {
					if (dir[i].contains("sd") || dir[i].contains("Sd") || dir[i].contains("sD") || dir[i].contains("SD")) {
						File m = new File("/mnt/" + dir[i]);
						if (m.isDirectory() && m.canWrite() && m.canRead()) {
							dirList.add("/mnt/" + dir[i]);	// sd path in /mnt
						}
					}
				}
			}
		}
		
		// at most four paths are offered
		switch (dirList.size()) {
            // No candidates: Check_Storage sees "none" and shows the path alert instead of a
            // choice list.
            case 0 :
     	        entries = new CharSequence[1];
     	        entries[0] = "none";
                break;
            case 1 :
     	        entries = array;
     	        entries[0] = dirList.get(0);
                break;
            case 2 :
    	        entries = array2;
    	        entries[0] = dirList.get(0);
    	        entries[1] = dirList.get(1);
                break;
            case 3 :
    	        entries = array3;
    	        entries[0] = dirList.get(0);
    	        entries[1] = dirList.get(1);
    	        entries[2] = dirList.get(2);
                break;
            // Four or more candidates: only the first four found are offered, and later ones are
            // dropped.
            default :
    	        entries = array4;
    	        entries[0] = dirList.get(0);
    	        entries[1] = dirList.get(1);
    	        entries[2] = dirList.get(2);
    	        entries[3] = dirList.get(3);
                break;
		}
	}

	/**
	 * Per-button handler for the path dialog, replaced on every press. It saves the choice and
	 * calls Backup_Data.
	 */
	private DialogInterface.OnClickListener listener_storage;
	/**
	 * Decides where to write. While checkBackupPath is still 0 it scans for folders and asks the
	 * user; otherwise it reads the stored location and starts the backup at once.
	 */
	private void Check_Storage() {
		SharedPreferences mPerferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		int mBackupPerf = mPerferences.getInt("checkBackupPath", 0);
		if (mBackupPerf == 0) {
			Read_Storage();			
	   	    // entries[0] is "none" only in the empty case of Read_Storage. The alert's OK button
	   	    // just closes it, and no backup runs.
	   	    if (entries[0].equals("none")) {
                 String title = getResources().getText(R.string.Path_Alert).toString();
	   	         String message = getResources().getText(R.string.Path_Message).toString();
	   		     new AlertDialog.Builder(this)
	   		             .setTitle(title)
	   		             .setMessage(message)
	   		             .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	   		                 public void onClick(DialogInterface dialog, int whichButton) {
	   		                     
	   		                 }
	   		             })
	   		             .show();

	   	    } else {
                 String Title = getResources().getText(R.string.Backup_Path).toString();
	   	         // The first folder is shown preselected, but the listener, and so the backup,
	   	         // runs only when the user taps a row.
	   	         new AlertDialog.Builder(this)
	   		             .setTitle(Title)
	   		             .setSingleChoiceItems(entries, 0,
	   		             listener_storage).show();
	   	    }
		} else {
			// The /sdcard default covers a set flag that has no stored location.
			mBackupLocation = mPerferences.getString("BackupLocation",
					"/sdcard");
			Backup_Data();
		}
	}

	/**
	 * Starts the backup chosen by select into mBackupLocation. Every case follows one pattern. If
	 * the folder is a readable and writable directory, it sets BackUP_filename to a fixed name in
	 * it, asks what to do when that file exists, creates the finish sound and starts the worker.
	 * Otherwise it shows an alert naming the folder, with a button to the settings screen.
	 */
	private void Backup_Data() {
		// Releases the previous player so each run holds only the sound created below. The release
		// happens even when the folder check then fails.
		if (mMediaPlayer != null) mMediaPlayer.release();
		File mkdir = new File(mBackupLocation);		
		// select 0 matches no case, so nothing happens before a button has been pressed.
		switch(select) {
	    case 1: 	    	
		    if (mkdir.isDirectory() && mkdir.canWrite() && mkdir.canRead()) {
		    	BackUP_filename = mBackupLocation+"/Backup-Calendar.txt";
				File BackupFile = new File(BackUP_filename);
				// BackUPtoSD appends, so an existing file would otherwise gain a second copy.
				// Choice 0 of Backup_Select deletes the file first; any other choice keeps it and
				// adds the new records after the old ones.
				if (BackupFile.exists()) {
					String OptionStr = getBaseContext().getResources().getText(R.string.Backup_option).toString();					
				    new AlertDialog.Builder(this)
				           .setTitle(OptionStr)
				           .setItems(R.array.Backup_Select,new DialogInterface.OnClickListener(){
                              public void onClick(DialogInterface dialog,int which){
                                    switch(which)
                                    {
	                                      case 0:
	                                    	    // Rebuilt from BackUP_filename because the outer
	                                    	    // local variable is not final and so cannot be used
	                                    	    // inside this listener.
	                                    	    File BackupFile = new File(BackUP_filename);
	                                    	    BackupFile.delete();
	                                    	    break;
                                    }
                                    // The sound and the worker start only after the user picks an
                                    // option. Closing the dialog without a pick starts nothing.
                                    mMediaPlayer = MediaPlayer.create(Backup_And21.this, R.raw.major);
			                        Backup_CalendartoSD();
                              }
                         }).show();			        
				} else {	    
					mMediaPlayer = MediaPlayer.create(this, R.raw.major);
	    	        Backup_CalendartoSD();
				}
		    } else {
		        // Folder missing, unreadable or unwritable: no file is touched, and the alert
		        // shows the path in brackets.
		        String title = getResources().getText(R.string.Backup_Alert).toString();
	 	   	    String message = getResources().getText(R.string.Backup_Message).toString();
	 	        String mchange = getResources().getText(R.string.Backup_Change).toString();
	 		    new AlertDialog.Builder(this)
	 		         .setTitle(title)
	 		         .setMessage("[" + mBackupLocation + " ]\n" + message)
		             .setPositiveButton(mchange, new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int whichButton) {
		                     // Opens SettingList_v4 so the user can change the location. This
		                     // screen does not start a backup afterwards.
		                     Intent settingIntent = new Intent(Backup_And21.this, SettingList_v4.class);
		                     startActivity(settingIntent);
		                }
		             })
		             .show();	        	
		    }	    	
	    	break;
	    case 2: 
	    	if (mkdir.isDirectory() && mkdir.canWrite() && mkdir.canRead()) {
		        // Each kind has its own fixed file name, so the four kinds never share a file.
		        BackUP_filename = mBackupLocation+"/Backup-Contacts2.1.txt";
		        File BackupFile2 = new File(BackUP_filename);
				if (BackupFile2.exists()) {
					String OptionStr = getBaseContext().getResources().getText(R.string.Backup_option).toString();
					new AlertDialog.Builder(this)
				           .setTitle(OptionStr)
				           .setItems(R.array.Backup_Select,new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog,int which){
                                      switch(which)
                                      {
	                                        case 0:
	                                        	File BackupFile = new File(BackUP_filename);
	                                        	BackupFile.delete();
	                                        	break;   
                                      }
                                      mMediaPlayer = MediaPlayer.create(Backup_And21.this, R.raw.modern);
				                      Backup_ContactsToSD();
                               }
                          }).show();			        
				} else {
	   	            mMediaPlayer = MediaPlayer.create(this, R.raw.modern);
		            Backup_ContactsToSD();
				}
		    } else {
		        String title = getResources().getText(R.string.Backup_Alert).toString();
	 	   	    String message = getResources().getText(R.string.Backup_Message).toString();
	 	        String mchange = getResources().getText(R.string.Backup_Change).toString();
	 		    new AlertDialog.Builder(this)
	 		         .setTitle(title)
	 		         .setMessage("[" + mBackupLocation + " ]\n" + message)
		             .setPositiveButton(mchange, new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int whichButton) {
		                     Intent settingIntent = new Intent(Backup_And21.this, SettingList_v4.class);
		                     startActivity(settingIntent);
		                }
		             })
		             .show();	        	
		    }	    	
	    	break;
	    case 3:
	    	if (mkdir.isDirectory() && mkdir.canWrite() && mkdir.canRead()) {
		        BackUP_filename = mBackupLocation+"/Backup-SMS.txt";
		        File BackupFile3 = new File(BackUP_filename);
				if (BackupFile3.exists()) {
					String OptionStr = getBaseContext().getResources().getText(R.string.Backup_option).toString();
					new AlertDialog.Builder(this)
				           .setTitle(OptionStr)
				           .setItems(R.array.Backup_Select,new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog,int which){
                                      switch(which)
                                      {
	                                        case 0:
	                                        	File BackupFile = new File(BackUP_filename);
	                                        	BackupFile.delete();
	                                        	break;   
                                      }
                                      mMediaPlayer = MediaPlayer.create(Backup_And21.this, R.raw.ok);
				                      Backup_SMStoSD();
                               }
                          }).show();			        
				} else {
	   	            mMediaPlayer = MediaPlayer.create(this, R.raw.ok);
		            Backup_SMStoSD();
				}
		    } else {
		        String title = getResources().getText(R.string.Backup_Alert).toString();
	 	   	    String message = getResources().getText(R.string.Backup_Message).toString();
	 	        String mchange = getResources().getText(R.string.Backup_Change).toString();
	 		    new AlertDialog.Builder(this)
	 		         .setTitle(title)
	 		         .setMessage("[" + mBackupLocation + " ]\n" + message)
		             .setPositiveButton(mchange, new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int whichButton) {
		                     Intent settingIntent = new Intent(Backup_And21.this, SettingList_v4.class);
		                     startActivity(settingIntent);
		                }
		             })
		             .show();	        	
		    }	    	
	    	break;
	    case 4:
	    	if (mkdir.isDirectory() && mkdir.canWrite() && mkdir.canRead()) {
		        BackUP_filename = mBackupLocation+"/Backup-CallLog.txt";
		        File BackupFile4 = new File(BackUP_filename);
				if (BackupFile4.exists()) {
					String OptionStr = getBaseContext().getResources().getText(R.string.Backup_option).toString();
					new AlertDialog.Builder(this)
				           .setTitle(OptionStr)
				           .setItems(R.array.Backup_Select,new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog,int which){
                                      switch(which)
                                      {
	                                        case 0:
	                                        	File BackupFile = new File(BackUP_filename);
	                                        	BackupFile.delete();
	                                        	break;   
                                      }
                                      mMediaPlayer = MediaPlayer.create(Backup_And21.this, R.raw.vector);
				                      Backup_CallLogToSD();
                               }
                          }).show();			        
				} else {
	   	            mMediaPlayer = MediaPlayer.create(this, R.raw.vector);
		            Backup_CallLogToSD();
				}
		    } else {
		        String title = getResources().getText(R.string.Backup_Alert).toString();
	 	   	    String message = getResources().getText(R.string.Backup_Message).toString();
	 	        String mchange = getResources().getText(R.string.Backup_Change).toString();
	 		    new AlertDialog.Builder(this)
	 		         .setTitle(title)
	 		         .setMessage("[" + mBackupLocation + " ]\n" + message)
		             .setPositiveButton(mchange, new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int whichButton) {
		                     Intent settingIntent = new Intent(Backup_And21.this, SettingList_v4.class);
		                     startActivity(settingIntent);
		                }
		             })
		             .show();	        	
		    }	    	
	    	break; 
		}		
	}

	/**
	 * Shows an indeterminate progress dialog, then writes every contact on a worker thread. It
	 * first writes all columns of the contact's row. Then, for each data kind (note, group,
	 * organization, event, postal address, IM, phone, email, nickname, website), it writes the
	 * matching data rows followed by a closing line such as phone_number=empty. Closing lines are
	 * written even when the contact has no rows of that kind, and each contact ends with the
	 * record marker.
	 */
	private void Backup_ContactsToSD() {
		String BackupTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
		threadProgress = ProgressDialog.show(this, BackupTitle,
				"Contacts Backup ...", true);
		new Thread(new Runnable() {
			public void run() {
				String people_id;
				Uri uriPeople = ContactsContract.Contacts.CONTENT_URI;
				Cursor cur = getContentResolver().query(uriPeople, null, null,
						null, null);
				// Set on the first row, so a provider with no contacts ends with the empty message
				// instead of the finish message.
				boolean read_data = false;
				if (cur != null) {
					while (cur.moveToNext()) {
						read_data = true;
						// Any exception, including a failed write rethrown by BackUPtoSD, abandons
						// only the current contact. Its later lines, progress message and end
						// marker are skipped, and the loop moves on to the next contact.
						try {
							// The contact's _id, pasted into the selection of each data query
							// below so that only this contact's rows are fetched.
							people_id = cur.getString(cur.getColumnIndex("_id"));
							String strPeople="";
							int i;
							for (i = 0; i < cur.getColumnCount(); i++) {
								// Values are joined with +, so a null column is written as the
								// text null.
								strPeople = cur.getColumnName(i) + "="
										+ cur.getString(i) + "\r\n";
								BackUPtoSD(strPeople);
							}
							// ====NOTE====
							Cursor Note = getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
									                                 null,
									                                 "contact_id = "+people_id+" and mimetype = 'vnd.android.cursor.item/note'", 									                              
									                                 null,
									                                 null);
							// Each note row gives one note= line. The fixed note=empty line after
							// the loop closes the list even when there were no notes.
							while (Note.moveToNext()) {
								strPeople = "note=" + Note.getString(Note.getColumnIndex("data1")) + "\r\n";
								BackUPtoSD(strPeople);
							}
							strPeople = "note=empty" + "\r\n";
							BackUPtoSD(strPeople);
							Note.close();
								
							// ====Group====
							Cursor Group = getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
									                                  null,
									                                  "contact_id = "+people_id+" and mimetype = 'vnd.android.cursor.item/group_membership'", 									                              
						                                              null,
						                                              null);
							// Each group membership gives one group_id line with the data1 value,
							// closed by group_id=empty.
							while (Group.moveToNext()) {	
							    strPeople = "group_id=" + Group.getString(Group.getColumnIndex("data1")) + "\r\n";
							    BackUPtoSD(strPeople);
							}
							strPeople = "group_id=empty" + "\r\n";
							BackUPtoSD(strPeople);
							Group.close();
							
							// ====Organization====
							Cursor Org = getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
							                                       null,
							                                       "contact_id = "+people_id+" and mimetype = 'vnd.android.cursor.item/organization'", 							                               
								                                   null,
								                                   null);
							// Each organization row writes four lines whose keys follow their own
							// order: label from data3, title from data4, company from data1 and
							// type from data2.
							while (Org.moveToNext()) {			
							    strPeople = "org_label=" + Org.getString(Org.getColumnIndex("data3")) + "\r\n";
							    BackUPtoSD(strPeople);
							    strPeople = "org_title=" + Org.getString(Org.getColumnIndex("data4")) + "\r\n";
							    BackUPtoSD(strPeople);
							    strPeople = "org_company=" + Org.getString(Org.getColumnIndex("data1")) + "\r\n";
							    BackUPtoSD(strPeople);
							    strPeople = "org_type=" + Org.getString(Org.getColumnIndex("data2")) + "\r\n";
							    BackUPtoSD(strPeople);						    
							}
							// organization end tag
							strPeople = "org_label=empty" + "\r\n";
							BackUPtoSD(strPeople);
							Org.close();
							
							Cursor events = getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
							                                                     null,
							                                                     "contact_id = "+people_id+" and mimetype = 'vnd.android.cursor.item/contact_event'", 								                               
								                                                 null,
								                                                 null);
							// Each event gives a date line from data1 and a type line from data2,
							// and the list is closed by event_date=empty.
							while (events.moveToNext()) {
							    strPeople = "event_date=" + events.getString(events.getColumnIndex("data1")) + "\r\n";
							    BackUPtoSD(strPeople);
							    strPeople = "event_type=" + events.getString(events.getColumnIndex("data2")) + "\r\n";
							    BackUPtoSD(strPeople);
							}
							strPeople = "event_date=empty" + "\r\n";
							BackUPtoSD(strPeople);
							events.close();
							
							Cursor postal = getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
							                                                     null,
							                                                     "contact_id = "+people_id+" and mimetype = 'vnd.android.cursor.item/postal-address_v2'", 								                               
								                                                 null,
								                                                 null);
							// Nine lines per postal address, taken from data2 through data10 in
							// column order; street comes from data4 and country from data10.
							while (postal.moveToNext()) {			                   
							    strPeople = "postal_type=" + postal.getString(postal.getColumnIndex("data2")) + "\r\n";
							    BackUPtoSD(strPeople);							    
							    strPeople = "postal_label=" + postal.getString(postal.getColumnIndex("data3")) + "\r\n";
							    BackUPtoSD(strPeople);
							    strPeople = "postal_street=" + postal.getString(postal.getColumnIndex("data4")) + "\r\n";
							    BackUPtoSD(strPeople);
							    strPeople = "postal_pobox=" + postal.getString(postal.getColumnIndex("data5")) + "\r\n";
							    BackUPtoSD(strPeople);
							    strPeople = "postal_neighbor=" + postal.getString(postal.getColumnIndex("data6")) + "\r\n";
							    BackUPtoSD(strPeople);
							    strPeople = "postal_city=" + postal.getString(postal.getColumnIndex("data7")) + "\r\n";
							    BackUPtoSD(strPeople);
							    strPeople = "postal_region=" + postal.getString(postal.getColumnIndex("data8")) + "\r\n";
							    BackUPtoSD(strPeople);
							    strPeople = "postal_postcode=" + postal.getString(postal.getColumnIndex("data9")) + "\r\n";
							    BackUPtoSD(strPeople);
							    strPeople = "postal_country=" + postal.getString(postal.getColumnIndex("data10")) + "\r\n";
							    BackUPtoSD(strPeople);
							}
							strPeople = "postal_type=empty" + "\r\n";
							BackUPtoSD(strPeople);
							postal.close();
							
							Cursor im = getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
                                                                   null,
                                                                   "contact_id = "+people_id+" and mimetype = 'vnd.android.cursor.item/im'", 								                               
	                                                               null,
	                                                               null);
							// Each IM row gives the address from data1, the protocol from data5
							// and the custom protocol from data6.
							while (im.moveToNext()) {			                   
							    strPeople = "im_data=" + im.getString(im.getColumnIndex("data1")) + "\r\n";
							    BackUPtoSD(strPeople);							    
							    strPeople = "im_protocol=" + im.getString(im.getColumnIndex("data5")) + "\r\n";
							    BackUPtoSD(strPeople);
							    strPeople = "im_custom=" + im.getString(im.getColumnIndex("data6")) + "\r\n";
							    BackUPtoSD(strPeople);
							}
							strPeople = "im_data=empty" + "\r\n";
							BackUPtoSD(strPeople);
							im.close();
							
							// Get Phone Number
							Cursor cPhones = getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
									                                 null,
									                                 "contact_id = "+people_id+" and mimetype = 'vnd.android.cursor.item/phone_v2'",                              
									                                 null,
									                                 null);							
							// Each phone gives number, type and label lines from data1, data2 and
							// data3, each written as the raw column text.
							while (cPhones.moveToNext()) {
							    strPeople = "phone_number=" + cPhones.getString(cPhones.getColumnIndex("data1")) + "\r\n";
							    BackUPtoSD(strPeople);
							    strPeople = "phone_type=" + cPhones.getString(cPhones.getColumnIndex("data2")) + "\r\n";
							    BackUPtoSD(strPeople);
							    strPeople = "phone_label=" + cPhones.getString(cPhones.getColumnIndex("data3")) + "\r\n";
							    BackUPtoSD(strPeople);
							}
							strPeople = "phone_number=empty" + "\r\n";
							BackUPtoSD(strPeople);
							cPhones.close();
							
							// Get Email
							Cursor emailCur = getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
									                                     null,
									                                     "contact_id = "+people_id+" and mimetype = 'vnd.android.cursor.item/email_v2'",							                              
									                                     null,
									                                     null);
							while (emailCur.moveToNext()) {
								String email = emailCur.getString(emailCur.getColumnIndex("data1"));
								String emailType = emailCur.getString(emailCur.getColumnIndex("data2"));
								strPeople = "email_data=" + email + "\r\n";
								BackUPtoSD(strPeople);
								strPeople = "email_type=" + emailType + "\r\n";
								BackUPtoSD(strPeople);
							}
							// The email, nickname and website lists close with =empty_null instead
							// of the =empty used by the kinds above.
							strPeople = "email_data=empty_null"+ "\r\n";
							BackUPtoSD(strPeople);
							emailCur.close();
							
							// Get Nickname
							Cursor nicknameCur = getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
                                                                            null,
                                                                            "contact_id = "+people_id+" and mimetype = 'vnd.android.cursor.item/nickname'",                              
												                            null,
												                            null);
							while (nicknameCur.moveToNext()) {
								String nickname = nicknameCur.getString(nicknameCur.getColumnIndex("data1"));
								String nicknameType = nicknameCur.getString(nicknameCur.getColumnIndex("data2"));
								strPeople = "nickname_name=" + nickname + "\r\n";
								BackUPtoSD(strPeople);
								strPeople = "nickname_type=" + nicknameType + "\r\n";
								BackUPtoSD(strPeople);
							}							
							strPeople = "nickname_name=empty_null" + "\r\n";
							BackUPtoSD(strPeople);
							nicknameCur.close();							
							
							// Get Website
							Cursor websiteCur = getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
                                                                           null,
                                                                           "contact_id = "+people_id+" and mimetype = 'vnd.android.cursor.item/website'",                              
							                                               null,
						                                                   null);
							while (websiteCur.moveToNext()) {
								String website = websiteCur.getString(websiteCur.getColumnIndex("data1"));
								String websiteType = websiteCur.getString(websiteCur.getColumnIndex("data2"));
								strPeople = "website_url=" + website + "\r\n";
								BackUPtoSD(strPeople);
								strPeople = "website_type=" + websiteType + "\r\n";
								BackUPtoSD(strPeople);
							}
							strPeople = "website_url=empty_null" + "\r\n";
							BackUPtoSD(strPeople);
							websiteCur.close();
							
							// Sent after all data lines of the contact and before its end marker,
							// so the count grows by one for each contact that got this far.
							mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
							// Record separator written after each contact.
							strPeople = "<HTCCONTACTS>"+"\r\n";
							BackUPtoSD(strPeople);
						} catch (Exception e) {
							Log.d("[Debug]", "Exception = " + e);
						}
					}
					cur.close();
				}
				// Runs after the loop whatever happened to individual rows. Then one result
				// message is posted: finish if any row was read, empty otherwise.
				threadProgress.dismiss();
				if (read_data) {
					// Posted after all of this run's progress messages. By the time ShowOkMsg runs
					// on the main queue, counter therefore already includes them.
					mOkHandler.sendMessage(mOkHandler.obtainMessage());
				} else {
					mEmptyHandler.sendMessage(mEmptyHandler.obtainMessage());
				}
			}
		}).start();

	}

	/**
	 * Toasts the empty text for the current kind. The literal default remains only if select is
	 * outside 1 to 4.
	 */
	private void ShowEmptyMsg() {
		String EmptyMsg="Data is empty";
		switch(select) {
		    case 1:
		    	EmptyMsg = getBaseContext().getResources().getText(R.string.Empty_Calendar).toString();
		    	break;
		    case 2:
		    	EmptyMsg = getBaseContext().getResources().getText(R.string.Empty_Contacts).toString();
		    	break;
		    case 3:
		    	EmptyMsg = getBaseContext().getResources().getText(R.string.Empty_SMS).toString();
		    	break;
		    case 4:
	       	    EmptyMsg = getBaseContext().getResources().getText(R.string.Empty_CallLog).toString();
	            break;		
		}
		Toast.makeText(this, EmptyMsg, Toast.LENGTH_LONG).show();
	}
	/**
	 * Gives finish feedback on the main thread. It vibrates and plays the sound according to the
	 * soundProf preference, adds a check mark to the current kind's button, and shows a dialog
	 * with the file path and the count.
	 */
	private void ShowOkMsg() {
		TextView tv = new TextView(this);
		SharedPreferences mPerferences = PreferenceManager
			.getDefaultSharedPreferences(this);
		// soundProf "1" means vibrate and sound, "2" means vibrate only, and any other value means
		// neither. A missing preference counts as "1".
		String mSoundProf = mPerferences.getString("soundProf", "1");
		if(mSoundProf.equals("1") || mSoundProf.equals("2"))
		{
			Vibrator myvibrator;
			myvibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 500 milliseconds.
			myvibrator.vibrate(500);  		
		}
		if(mSoundProf.equals("1"))
	    {  		
			// Music volume is forced to 10 before playing. onPause later restores the level saved
			// in onResume.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
		    try {
	                // The player releases itself when the sound ends, so it is not reused; the
	                // next Backup_Data creates a fresh one.
	                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	                	public void onCompletion(MediaPlayer mp) {
	                		mp.release();
	                	}
	                });
	                mMediaPlayer.start();
           } catch (IllegalStateException e) {
	                e.printStackTrace();
           }
	    }		
		switch(select) {
	    case 1: 
    	    // The right-hand drawable is the check mark. The left icon is passed again so that it
    	    // stays.
    	    mCalendarButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.calendar), null,
    	    getResources().getDrawable(R.drawable.backup_ok), null);
		    // Message text is the finish text, the file path, the kind's data text, a space, the
		    // count and a closing bracket. For example, 12 calendar records end the text with
		    // "12)".
		    String m_str1 = getBaseContext().getResources().getText(R.string.BackupFinish).toString()+BackUP_filename+
		    getResources().getText(R.string.Calendar_data).toString()+" "+counter+")"; 
	        String m_str2 = getBaseContext().getResources().getText(R.string.backup_Calendar).toString();
	        String m_str3 = getBaseContext().getResources().getText(R.string.close).toString();
	        tv.setGravity(Gravity.CENTER);
	        tv.setText(m_str1);
	        tv.setTextSize(15);
	        new AlertDialog.Builder(this)
                 .setTitle(m_str2)
                 .setView(tv)
                 .setIcon(R.drawable.restore_calendar)
                 .setPositiveButton(m_str3, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                
                            }        
             }).show();		    
	    	break;    
	    case 2:
    	    // Contacts variant of the same button mark and dialog, with its own title and icon.
    	    mContactsButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.people), null,
    	    getResources().getDrawable(R.drawable.backup_ok), null);
		    String m_str4 = getBaseContext().getResources().getText(R.string.BackupFinish).toString()+BackUP_filename+
		    getResources().getText(R.string.Contacts_data).toString()+" "+counter+")"; 
	        String m_str5 = getBaseContext().getResources().getText(R.string.backup_Contacts).toString();
	        String m_str6 = getBaseContext().getResources().getText(R.string.close).toString();
	        tv.setGravity(Gravity.CENTER);
	        tv.setText(m_str4);
	        tv.setTextSize(15);
	        new AlertDialog.Builder(this)
                 .setTitle(m_str5)
                 .setView(tv)
                 .setIcon(R.drawable.backup_people)
                 .setPositiveButton(m_str6, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                
                            }        
             }).show();		    
	    	break;
	    case 3:
    	    // Text-message variant of the same button mark and dialog.
    	    mSMSButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.sms), null,
    	    getResources().getDrawable(R.drawable.backup_ok), null);
		    String m_str7 = getBaseContext().getResources().getText(R.string.BackupFinish).toString()+BackUP_filename+
		    getResources().getText(R.string.SMS_data).toString()+" "+counter+")"; 
	        String m_str8 = getBaseContext().getResources().getText(R.string.backup_SMS).toString();
	        String m_str9 = getBaseContext().getResources().getText(R.string.close).toString();
	        tv.setGravity(Gravity.CENTER);
	        tv.setText(m_str7);
	        tv.setTextSize(15);
	        new AlertDialog.Builder(this)
                 .setTitle(m_str8)
                 .setView(tv)
                 .setIcon(R.drawable.restore_sms)
                 .setPositiveButton(m_str9, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                
                            }        
             }).show();		    
	    	break;	    
	    case 4: 		
    	    // Call-log variant of the same button mark and dialog.
    	    mCallLogButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.calllog), null,
    	    getResources().getDrawable(R.drawable.backup_ok), null);
		    String m_str10 = getBaseContext().getResources().getText(R.string.BackupFinish).toString()+BackUP_filename+
		    getResources().getText(R.string.CallLog_data).toString()+" "+counter+")"; 
	        String m_str11 = getBaseContext().getResources().getText(R.string.backup_CallLog).toString();
	        String m_str12 = getBaseContext().getResources().getText(R.string.close).toString();
	        tv.setGravity(Gravity.CENTER);
	        tv.setText(m_str10);
	        tv.setTextSize(15);
	        new AlertDialog.Builder(this)
                 .setTitle(m_str11)
                 .setView(tv)
                 .setIcon(R.drawable.restore_calllog)
                 .setPositiveButton(m_str12, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                
                            }        
             }).show();		    
	    	break;
		}
	}

	/**
	 * Writes every calendar event as column lines, with a <tagend> line after certain columns.
	 * Then it writes that event's reminder rows, posts a progress message and writes the record
	 * marker.
	 */
	private void Backup_CalendartoSD() {
		String BackupTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();		
		threadProgress = ProgressDialog.show(this, BackupTitle,
				"Calendar Backup ...", true);
		new Thread(new Runnable() {
			public void run() {
				String strUriCalendar;
				String calendarRemiderURL;
				String strCalendar;
				String event_id = "";
				// Build.VERSION.SDK is the API level as a string. From level 8 the events and
				// reminders come from the com.android.calendar authority; below it they come from
				// the older calendar authority.
				if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
					strUriCalendar = "content://com.android.calendar/events";
					calendarRemiderURL = "content://com.android.calendar/reminders";
				} else {
					strUriCalendar = "content://calendar/events";
					calendarRemiderURL = "content://calendar/reminders";
				}

				Uri uriCalendar = Uri.parse(strUriCalendar);
				Uri uriCalendarRemider = Uri.parse(calendarRemiderURL);
				Cursor c = getContentResolver().query(uriCalendar, null, null,	null, null);
				int i;
				boolean read_data = false;
				if (c != null) {
					while (c.moveToNext()) {
						read_data = true;
						try {
							for (i = 0; i < c.getColumnCount(); i++) {
								String strColumnName = c.getColumnName(i);
								// These five columns are read as numbers with getLong; every other
								// column is read as text.
								if (strColumnName.equals("_sync_local_id")||
									strColumnName.equals("color")||
									strColumnName.equals("lastDate")||
									strColumnName.equals("originalAllDay")||
									strColumnName.equals("originalInstanceTime")){
									strCalendar = strColumnName + "="
											+ c.getLong(i) + "\r\n";
								}
								else {
									strCalendar = strColumnName + "="
											+ c.getString(i) + "\r\n";
								}
									
								// Remembers the event id as a selection string such as
								// event_id=42. It is used for the reminders query once all columns
								// are written.
								if (strColumnName.equals("_id")) {
									event_id = "event_id="+ c.getString(i);
								}
								BackUPtoSD(strCalendar);
                                // A <tagend> line follows the value of each of these four columns.
                                if (strColumnName.equals("_sync_id") ||
                                	strColumnName.equals("_sync_version") ||
                                	strColumnName.equals("commentsUri") ||
                                	strColumnName.equals("description")) {
							        strCalendar = "<tagend>"+"\r\n";
							        BackUPtoSD(strCalendar);       	
                                }	
							}
							// The event_id selection limits reminders to this event. Each
							// reminder's columns are written one after another, with no separator
							// line of their own.
							Cursor r = getContentResolver().query(uriCalendarRemider,null, event_id, null, null);
							while (r.moveToNext()) {
								for (i = 0; i < r.getColumnCount(); i++) {
									strCalendar = r.getColumnName(i) + "="
											+ r.getString(i) + "\r\n";
									BackUPtoSD(strCalendar);
								}
							}
							r.close();
							// One progress message per event, sent after its reminders and before
							// its marker.
							mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
 						    strCalendar = "<HTCCalendar>"+"\r\n";
							BackUPtoSD(strCalendar);
						} catch (Exception e) {
							Log.d("-- Brightleaf --", "Exception: " + e.toString());
						}
					}
					c.close();
					
				}
				threadProgress.dismiss();
				if (read_data) {
					mOkHandler.sendMessage(mOkHandler.obtainMessage());
				} else {
					mEmptyHandler.sendMessage(mEmptyHandler.obtainMessage());
				}
			}
		}).start();
	}

	private void Backup_SMStoSD() {
		// Backup SMS box
		String BackupTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();		
		threadProgress = ProgressDialog.show(this, BackupTitle, "SMS Backup ...", true);

		new Thread(new Runnable() {
			public void run() {
				// Cleared when a written line reads exactly type=3, which stops the draft pass
				// after the loop.
				boolean check_sms_draft = true;
				String strSMS = "\r\n";
				String strUriInbox = "content://sms/";
				Uri uriSms = Uri.parse(strUriInbox);
				Cursor c = getContentResolver().query(uriSms, null, null, null,
						null);
				int i;
				boolean read_data = false;
				if (c != null) {
					while (c.moveToNext()) {
						read_data = true;
						// A failure skips the rest of the current message silently, and the loop
						// goes on to the next one.
						try {
							for (i = 0; i < c.getColumnCount(); i++) {
							    String strColumnName = c.getColumnName(i);
								if( strColumnName.equals("person") || 
									strColumnName.equals("report_date") || 
									strColumnName.equals("index_on_sim") )
								{
								    // These three columns are written as numbers through getInt.
								    strSMS = strColumnName + "=" + c.getInt(i)+ "\r\n";
								}
								else if ( strColumnName.equals("body") )
								{
									
									// String.valueOf turns a null body into the text null, so
									// indexOf below never sees null.
									String tmp = String.valueOf(c.getString(i));
									
									int pos = tmp.indexOf("\n");
									if(pos >=0 ) // 有換行符號
									{
										// In a multi-line body the first part gets the body= key
										// and later parts are written as bare lines. Tracing
										// a\nb\nc: the loop writes body=a and b, leaves c in
										// strSMS for the write after the branches, and <bodyend>
										// follows.
										strSMS = strColumnName + "=" + tmp.substring(0,pos)+ "\r\n";
										while(pos>=0)
										{
											BackUPtoSD(strSMS);
											tmp=tmp.substring(pos+1);
											pos = tmp.indexOf("\n");
											if(pos>=0)
												strSMS = tmp.substring(0,pos) +"\r\n";
											else
												strSMS = tmp +"\r\n";	
										}
									}
								    else // 無換行符號
									{
								    	strSMS = strColumnName + "=" + tmp+ "\r\n";
								    }							
									
								}
								else
								   strSMS = strColumnName + "=" + c.getString(i)+ "\r\n";

							    // The test compares the whole written line, so it matches only the
							    // type column when its value is 3.
							    if(strSMS.equals("type=3\r\n")) check_sms_draft = false;
								BackUPtoSD(strSMS);
								if ( strColumnName.equals("body") )
								{
							        strSMS = "<bodyend>"+"\r\n";
							        BackUPtoSD(strSMS);       	
								}									
							}
							mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
 						    strSMS = "<HTCSMS>"+"\r\n";
							BackUPtoSD(strSMS);
						} catch (Exception e) {
						}
					}
					c.close();
				}
				// drafts are read separately when the inbox query held none
				if (check_sms_draft == true) {
				    // Draft rows are written without splitting the body at newlines, unlike the
				    // pass above.
				    strUriInbox = "content://sms/draft";
				    uriSms = Uri.parse(strUriInbox);
				    c = getContentResolver().query(uriSms, null, null, null,null);
				
    				if (c != null) {
    					while (c.moveToNext()) {
    						// Drafts alone can make the run count as non-empty.
    						read_data = true;
    						try {
    							for (i = 0; i < c.getColumnCount(); i++) {
    								String strColumnName = c.getColumnName(i);
    								if( strColumnName.equals("person") || 
    									strColumnName.equals("report_date") || 
    									strColumnName.equals("index_on_sim") )
    								{
    									strSMS = strColumnName + "=" + c.getInt(i)+ "\r\n";
    								}
    								else
    									strSMS = strColumnName + "=" + c.getString(i)+ "\r\n";
    								BackUPtoSD(strSMS);
    								if ( strColumnName.equals("body") )
    								{
    							        strSMS = "<bodyend>"+"\r\n";
    							        BackUPtoSD(strSMS);       	
    								}									
    							}
    							mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
    				    	    strSMS = "<HTCSMS>"+"\r\n";
    							BackUPtoSD(strSMS);
    						} catch (Exception e) {
    						}
    					}
    					c.close();
    				}
				}
				// Dismissed after both passes, before the result message is posted.
				threadProgress.dismiss();
				if (read_data) {
					mOkHandler.sendMessage(mOkHandler.obtainMessage());
				} else {
					mEmptyHandler.sendMessage(mEmptyHandler.obtainMessage());
				}
			}
		}).start();
	}

	/**
	 * Appends one line to BackUP_filename. The file is opened and closed on every call, so each
	 * line is on disk before the next one is built. Bytes use the platform default charset.
	 */
	private void BackUPtoSD(String Str) {
		byte[] bs = new byte[Str.getBytes().length];

		File BackupFile = new File(BackUP_filename);
		FileOutputStream fos = null;
		try {
			// true opens the file in append mode, so lines accumulate, and an earlier file is kept
			// unless Backup_Data deleted it.
			fos = new FileOutputStream(BackupFile, true);
			bs = Str.getBytes();
			fos.write(bs);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			// Closes the stream if it was opened, then reports on the main thread because this
			// method runs on a worker.
			try { if (fos != null) fos.close(); } catch (Exception e2) {}
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(Backup_And21.this, "No SD-card or FULL", Toast.LENGTH_SHORT)
							.show();
				}
			});
			// the row that called fails, so it is not counted as backed up
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes the columns of every call log row as lines, followed by a progress message and the
	 * record marker for each row.
	 */
	private void Backup_CallLogToSD() {
		String BackupTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();		
		threadProgress = ProgressDialog.show(this, BackupTitle,
				"CallLog Backup ...", true);

		new Thread(new Runnable() {
			public void run() {
				Uri uriCallLog = CallLog.Calls.CONTENT_URI;
				Cursor c = getContentResolver().query(uriCallLog, null, null,null, null);				
				boolean read_data = false;				
				if (c != null) {
					while (c.moveToNext()) {
						read_data = true;
						try {
							// A failed write or read skips the rest of that row silently.
							for (int i = 0; i < c.getColumnCount(); i++) {
								String strColumnName = c.getColumnName(i);
								String strCallLog = "";
								// person and numbertype are written as numbers through getInt; the
								// other columns are written as text.
								if (strColumnName.equals("person") ||
								    strColumnName.equals("numbertype")) {
									strCallLog = strColumnName+ "=" + c.getInt(i) + "\r\n";
								}
								else{
								strCallLog = strColumnName + "=" + c.getString(i) + "\r\n";
								}
								BackUPtoSD(strCallLog);
							}
						    mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
 						    String strCallLog = "<HTCCALLOG>"+"\r\n";
							BackUPtoSD(strCallLog);
						} catch (Exception e) {
						}
					}
					c.close();
				}
 				threadProgress.dismiss();
				if (read_data) {
					mOkHandler.sendMessage(mOkHandler.obtainMessage());
				} else {
					mEmptyHandler.sendMessage(mEmptyHandler.obtainMessage());
				}
			}
		}).start();
	}
	
    /**
     * Runs on the main thread for each calendar progress message. The increment happens before
     * formatting, so the first record shows 1. A TW locale gets a Traditional Chinese text; other
     * locales get English.
     */
    private void ShowProgressMsg1() {
    	String locale = getResources().getConfiguration().locale.getCountry();
    	if (locale.equals("TW")) {
     	    threadProgress.setMessage((counter += 1)+ "  "+ "個活動已備份");  
    	}
    	else {
    	    threadProgress.setMessage(" Backup  "+ (counter += 1) +"  Calendar");        	    	  
    	}
    }    
    /**
     * Contacts progress text, counted the same way.
     */
    private void ShowProgressMsg2() {
    	String locale = getResources().getConfiguration().locale.getCountry();
    	if (locale.equals("TW")) {
     	    threadProgress.setMessage((counter += 1)+ "  "+ "個連絡人已備份");  
    	}
    	else {
    	    threadProgress.setMessage(" Backup  "+ (counter += 1) +"  Contacts");        	    	  
    	}
    }
    /**
     * Text-message progress text, counted the same way.
     */
    private void ShowProgressMsg3() {
    	String locale = getResources().getConfiguration().locale.getCountry();
    	if (locale.equals("TW")) {
     	    threadProgress.setMessage((counter += 1)+ "  "+ "則簡訊已備份");  
    	}
    	else {
    	    threadProgress.setMessage(" Backup  "+ (counter += 1) +"  SMS");        	    	  
    	}    	
    }
    /**
     * Call-log progress text, counted the same way.
     */
    private void ShowProgressMsg4() {
    	String locale = getResources().getConfiguration().locale.getCountry();
    	if (locale.equals("TW")) {
     	    threadProgress.setMessage((counter += 1)+ "  "+ "筆通話記錄已備份");  
    	}
    	else {
    	    threadProgress.setMessage(" Backup  "+ (counter += 1) +"  Call Log"); 
    	}    	
    }

    /**
     * Saves the music volume each time the screen returns, so the fixed volume set by ShowOkMsg
     * lasts only until onPause.
     */
    @Override
    protected void onResume() {
          super.onResume();
          Cur_Volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
    }
    
    @Override
    public void onPause() 
    {
	    super.onPause();
	    // Writes back the level saved in onResume.
	    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Cur_Volume, 0);  	
    }   
}
