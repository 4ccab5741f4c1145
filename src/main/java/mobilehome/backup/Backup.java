/*
 * Backs up one of four data sets (calendar events, contacts, SMS messages or the call log) into a
 * plain-text file in a writable storage directory. Each button sets select, resets counter and
 * calls Check_Storage. Check_Storage either reuses a saved directory or scans storage and lets the
 * user pick one. Backup_Data then sets the file name, asks whether an existing file is replaced or
 * kept, and starts one of four Backup_*ToSD workers. Each worker reads a content provider on a
 * background thread, appends key=value lines through BackUPtoSD and closes every record with a tag
 * line. Progress and the final result return to the UI thread through Handlers, where select
 * chooses the texts and counter tallies the records.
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
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.Contacts;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class Backup extends Activity{
    
	/**
	 * Indeterminate dialog opened by each worker launcher. mProgressHandler rewrites its message
	 * once per finished record, and the worker thread dismisses it when its cursors are closed.
	 */
	public ProgressDialog threadProgress =null;
	/**
	 * Records finished in the current run. Every button resets it to 0, ShowProgressMsg1 to 4
	 * raise it on the UI thread, and ShowOkMsg prints it in the summary.
	 */
	private int counter = 0;
	
	/**
	 * Full path of the output file for the current run. Backup_Data sets it before any worker
	 * starts; BackUPtoSD appends to it and ShowOkMsg shows it.
	 */
	private static String BackUP_filename = null;
	
    /**
     * Data set in progress: 1 calendar, 2 contacts, 3 SMS, 4 call log. Any other value makes
     * Backup_Data, mProgressHandler and ShowOkMsg do nothing and leaves ShowEmptyMsg with its
     * default text.
     */
    private int select = 0;
    
    /**
     * Choices for the storage dialog, filled by Read_Storage. Holds the single entry none when no
     * usable directory is found.
     */
    private CharSequence[] entries;
    /**
     * Directory the backup file goes in. It is replaced by the dialog choice or by the saved
     * BackupLocation preference before Backup_Data reads it.
     */
    private static String mBackupLocation = "/sdcard";
    
    private Button mCalendarButton;
    private Button mContactsButton;
    private Button mSMSButton;
    private Button mCallLogButton;
    private TextView mText;
    
    /**
     * Raises the music stream for the completion sound. Cur_Volume keeps the level read in
     * onResume so that onPause can put it back.
     */
    AudioManager audioManager;
    private int Cur_Volume = 0;
    /**
     * Completion sound player. Backup_Data releases the old one, and a new one is created for the
     * chosen data set just before its worker starts.
     */
    private MediaPlayer mMediaPlayer;
    
    private ImageView mAdImageView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wires the four backup buttons, the footer text, the ad views and the audio objects; no
        // backup work starts until a button is clicked.
        super.onCreate(savedInstanceState);
        
    	setContentView(R.layout.backup);
    	
    	mCalendarButton = (Button) findViewById(R.id.CalendarButton);
    	// The data-set icon goes in the left drawable slot. ShowOkMsg later sets the same left
    	// icon again and adds a done mark in the right slot.
    	mCalendarButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.calendar),
    			null, null, null);
    	
    	mContactsButton = (Button) findViewById(R.id.ContactsButton);
    	mContactsButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.people),
    			null, null, null);
    	
    	mSMSButton = (Button) findViewById(R.id.SMSButton);
    	mSMSButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.sms),
    			null, null, null);
    	
    	mCallLogButton = (Button) findViewById(R.id.CallLogButton);
    	mCallLogButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.calllog),
    			null, null, null);
    	
    	mText = (TextView)findViewById(R.id.storetextview);
		mText.setText("\u00A9 2013  Sample Apps");
		mText.setTextColor(Color.WHITE);
		
        mMediaPlayer = new MediaPlayer();
        audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);

        
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.adlogo);      
		mAdImageView = (ImageView) findViewById(R.id.ADImageView);
		mAdImageView.setImageBitmap(bmp);
		// Tapping the ad image fires an ACTION_VIEW intent for a store details page.
		mAdImageView.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				Intent myIntent = new Intent(Intent.ACTION_VIEW);
      		    myIntent.setData(Uri.parse("market://details?id=mobilehome.house"));        
      		    startActivity(myIntent);
			}});
		
		AdView adView = (AdView)findViewById(R.id.ADView_backup);
		// Requests a banner ad with a default AdRequest.
		adView.loadAd(new AdRequest());

    	//mCalendarButton
    	mCalendarButton.setOnClickListener(new OnClickListener() {
        	// All four buttons follow the same order: reset counter, set select, install
        	// listener_storage, then call Check_Storage. The listener must exist first because
        	// Check_Storage hands it to the choice dialog.
        	public void onClick(View v) {
        		counter = 0;
        		select = 1;
        		// Runs when a directory is tapped in the storage dialog. It stores the index, the
        		// path and checkBackupPath=1, so later clicks skip the dialog in Check_Storage and
        		// go straight to Backup_Data with the saved path.
        		listener_storage = new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(Backup.this);
        				SharedPreferences.Editor mEditor = mPerferences.edit();
        				mEditor.putInt("checkBackupPath", 1);
        				mEditor.putString("backupPath", String.valueOf(which));
        				mEditor.putString("BackupLocation", (String) entries[which]);
        				mEditor.commit();
        				// The storage dialog is closed before Backup_Data runs, since Backup_Data
        				// may open its own replace-or-keep dialog.
        				dialog.cancel();
        				mBackupLocation = (String) entries[which];
        				Backup_Data();
        			}
        		};
        		Check_Storage();        	        		
        	}
    	});
        
        //mContactsButton
    	mContactsButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		counter = 0;
        		// Same flow as the calendar button; select 2 routes everything to the contacts
        		// backup.
        		select = 2;
        		listener_storage = new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(Backup.this);
        				SharedPreferences.Editor mEditor = mPerferences.edit();
        				mEditor.putInt("checkBackupPath", 1);
        				mEditor.putString("backupPath", String.valueOf(which));
        				mEditor.putString("BackupLocation", (String) entries[which]);
        				mEditor.commit();
        				dialog.cancel();
        				mBackupLocation = (String) entries[which];
        				Backup_Data();
        			}
        		};
        		Check_Storage();
        	}
        });

    	//mSMSButton
    	mSMSButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		counter = 0;
        		// Same flow as the calendar button; select 3 routes everything to the SMS backup.
        		select = 3;
        		listener_storage = new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(Backup.this);
        				SharedPreferences.Editor mEditor = mPerferences.edit();
        				mEditor.putInt("checkBackupPath", 1);
        				mEditor.putString("backupPath", String.valueOf(which));
        				mEditor.putString("BackupLocation", (String) entries[which]);
        				mEditor.commit();
        				dialog.cancel();
        				mBackupLocation = (String) entries[which];
        				Backup_Data();
        			}
        		};
        		Check_Storage();
        	}
        });
    	
    	//mCallLogButton
		mCallLogButton.setOnClickListener(new OnClickListener() {
    	public void onClick(View v) {
    		counter = 0;
    		// Same flow as the calendar button; select 4 routes everything to the call log backup.
    		select = 4;
    		listener_storage = new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(Backup.this);
    				SharedPreferences.Editor mEditor = mPerferences.edit();
    				mEditor.putInt("checkBackupPath", 1);
    				mEditor.putString("backupPath", String.valueOf(which));
    				mEditor.putString("BackupLocation", (String) entries[which]);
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
     * Set by the button just clicked and used by Check_Storage as the item listener of the storage
     * dialog; it is null until the first click.
     */
    private DialogInterface.OnClickListener listener_storage = null;
	/**
	 * Fills entries with up to four readable and writable directories whose names contain sd in
	 * any letter case, searching /, /sdcard and /mnt in that order. Example: if only /sdcard and
	 * /mnt/sdcard qualify, entries becomes a two-item array in that order. With five matches the
	 * fifth is dropped, and with none entries holds only none.
	 */
	private void Read_Storage(){
		
		ArrayList<String> dirList = new ArrayList<String>();

		// Fixed arrays of one to four slots, so the dialog never lists more than four paths.
		String dirList1[]={""};
		String dirList2[]={"",""};
		String dirList3[]={"","",""};
		String dirList4[]={"","","",""};
		
        File storageDir = new File("/");
        if (storageDir.isDirectory()){
  	      String [] dir = storageDir.list();
  	      // list() returns null when the directory cannot be listed; in that case this root adds
  	      // nothing.
  	      if(dir!=null){
  	      for(int i=0;i<dir.length;i++){
  	    	// The four contains checks cover every case mix of the two letters, so names like
  	    	// SDCard or extSdCard both pass.
  	    	if(dir[i].contains("sd")||dir[i].contains("Sd")||dir[i].contains("sD")||dir[i].contains("SD")){
	    		File checkDir = new File("/"+dir[i]);
	    		// Only directories the app can both read and write are kept, the same test
	    		// Backup_Data applies before writing.
	    		if(checkDir.isDirectory()&& checkDir.canWrite()&& checkDir.canRead()){
	    			dirList.add("/"+dir[i]);
	    		}
  	    	}
  	      } 
  	      }
  	    }
        
  	        File storageDir1 = new File("/sdcard");
  	    if (storageDir1.isDirectory()){
  	      String [] dir = storageDir1.list();
  	      if(dir!=null){
  	    	for(int i=0;i<dir.length;i++){
    	    	if(dir[i].contains("sd")||dir[i].contains("Sd")||dir[i].contains("sD")||dir[i].contains("SD")){
		    		File checkDir = new File("/sdcard/"+dir[i]);
		    		if(checkDir.isDirectory()&& checkDir.canWrite()&& checkDir.canRead()){
		    			dirList.add("/sdcard/"+dir[i]);
		    		}
    	    	}
    	      }
  	      }
  	    }
  	  
  	        File storageDir2 = new File("/mnt");
  	    if (storageDir2.isDirectory()){
  	      String [] dir = storageDir2.list();
  	      if(dir!=null){
  	    	for(int i=0;i<dir.length;i++){
    	    	if(dir[i].contains("sd")||dir[i].contains("Sd")||dir[i].contains("sD")||dir[i].contains("SD")){
		    		File checkDir = new File("/mnt/"+dir[i]);
		    		if(checkDir.isDirectory()&& checkDir.canWrite()&& checkDir.canRead()){
		    			dirList.add("/mnt/"+dir[i]);
		    		}
    	    	}
    	      }
  	      }
  	    }
  	  
  	    // The entries keep the scan order, so the first path found is the one pre-checked in the
  	    // dialog.
  	    switch(dirList.size()){
  	    case 0:
  	    	entries = new CharSequence[]{"none"};
  	        break;
  	    case 1:
  	    	dirList1[0] = dirList.get(0);
  	    	entries = dirList1;
  	        break;
  	    case 2:
  	    	dirList2[0] = dirList.get(0);
  	    	dirList2[1] = dirList.get(1);
  	    	entries = dirList2;
  	    	break;
  	    case 3:
  	    	dirList3[0] = dirList.get(0);
  	    	dirList3[1] = dirList.get(1);
  	    	dirList3[2] = dirList.get(2);
  	    	entries = dirList3;
  	    	break;
  	    // Four or more matches: only the first four are copied.
  	    default:
  	    	dirList4[0] = dirList.get(0);
  	    	dirList4[1] = dirList.get(1);
  	    	dirList4[2] = dirList.get(2);
  	    	dirList4[3] = dirList.get(3);
  	    	entries = dirList4;
  	    }
  	}

	/**
	 * Decides whether to ask for a directory. checkBackupPath is 0 until a directory has been
	 * picked once and 1 after that.
	 */
	private void Check_Storage(){
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
		int mBackupPerf = mPerferences.getInt("checkBackupPath", 0);
    	
    	if(mBackupPerf==0){    		
    		Read_Storage();    		
    		// Read_Storage always leaves at least one entry, so entries[0] can be read here.
    		if(entries[0].equals("none")){
    			String title =  getResources().getText(R.string.Path_Alert).toString();
    			String message = getResources().getText(R.string.Path_Message).toString();

            	
            	// No candidate directory was found: an alert with a do-nothing OK button is shown,
            	// and no backup starts.
            	new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.show();
    		}else{
    			String Title =  getResources().getText(R.string.Backup_Path).toString();
    			
    			// Single-choice list with the first path pre-checked. Nothing happens until an
    			// item is tapped, which runs listener_storage.
    			new AlertDialog.Builder(this)
    			.setTitle(Title)
    			.setSingleChoiceItems(entries, 0, listener_storage)  
    		    .show();  
    		}
    	}else{
    		// Uses the saved path from an earlier choice, or /sdcard when the key is missing.
    		mBackupLocation = mPerferences.getString("BackupLocation", "/sdcard");
    		Backup_Data();
    	}
        
    }
       
	/**
	 * Checks the chosen directory and starts the worker for select. Each case builds a fixed file
	 * name. If that file exists, the user picks replace (index 0 deletes it first) or keep (index
	 * 1); with keep, new records are appended after the old ones because BackUPtoSD opens in
	 * append mode.
	 */
	private void Backup_Data(){
		// The earlier player is released before each case creates a new one, so only one
		// completion sound is held at a time.
		if (mMediaPlayer != null) mMediaPlayer.release();
		File checkDir = new File(mBackupLocation);
		
	    switch(select){		
		case 1:		
			//Calender Event
		    if(checkDir.isDirectory() && checkDir.canWrite() && checkDir.canRead()){
		    	BackUP_filename = mBackupLocation+"/Backup-Calendar.txt";
		    	File BackupFile = new File(BackUP_filename);
		    	
				if(BackupFile.exists()){
					String OptionStr =  getBaseContext().getResources().getText(R.string.Backup_option).toString();
					new AlertDialog.Builder(Backup.this)
					.setTitle(OptionStr)
			        .setItems(R.array.Backup_Select, new DialogInterface.OnClickListener(){  
			            public void onClick(DialogInterface dialog, int which) {  
			            	switch(which){
							case 0:
								File BackupFile = new File(BackUP_filename);
								BackupFile.delete();
						    	break;
							case 1:
								break;
						    }
							// The player is created before the worker starts, so ShowOkMsg has it
							// ready when the run ends.
							mMediaPlayer = MediaPlayer.create(Backup.this, R.raw.major);
							Backup_CalendartoSD();
						}  	
			        }).show();
				}else{
					mMediaPlayer = MediaPlayer.create(Backup.this, R.raw.major);
					Backup_CalendartoSD();
				}

		    }else{
				String title =  getResources().getText(R.string.Backup_Alert).toString();
				String message = getResources().getText(R.string.Backup_Message).toString();
				String mchange = getResources().getText(R.string.Backup_Change).toString();
            	
            	// Shows the unusable path in brackets with a button that starts SettingList_v4;
            	// nothing is backed up in this branch.
            	new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage("["+mBackupLocation+" ]\n"+message)
				.setPositiveButton(mchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent settingIntent = new Intent(Backup.this, SettingList_v4.class);
						startActivity(settingIntent);
					}
				})
				.show();
		    }
			break;
		case 2:
			//Contacts
			if(checkDir.isDirectory() && checkDir.canWrite() && checkDir.canRead()){
		    	// Same flow as the calendar case, with the contacts file name, sound and worker.
		    	BackUP_filename = mBackupLocation+"/Backup-Contacts.txt";
		    	File BackupFile = new File(BackUP_filename);
		    	
				if(BackupFile.exists()){
					String OptionStr =  getBaseContext().getResources().getText(R.string.Backup_option).toString();
					new AlertDialog.Builder(Backup.this)
					.setTitle(OptionStr)
			        .setItems(R.array.Backup_Select, new DialogInterface.OnClickListener(){  
			            public void onClick(DialogInterface dialog, int which) {  
			            	switch(which){
							case 0:
								File BackupFile = new File(BackUP_filename);
								BackupFile.delete();
						    	break;
							case 1:
								break;
						    }
							mMediaPlayer = MediaPlayer.create(Backup.this, R.raw.modern);
							Backup_ContactsToSD();
			            }  
			        }).show();
				}else{
					mMediaPlayer = MediaPlayer.create(Backup.this, R.raw.modern);
					Backup_ContactsToSD();
				}
			}else{
				String title =  getResources().getText(R.string.Backup_Alert).toString();
				String message = getResources().getText(R.string.Backup_Message).toString();
				String mchange = getResources().getText(R.string.Backup_Change).toString();
            	
            	new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage("["+mBackupLocation+" ]\n"+message)
				.setPositiveButton(mchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent settingIntent = new Intent(Backup.this, SettingList_v4.class);
						startActivity(settingIntent);
					}
				})
				.show();
		    }
			break;
		case 3:	
			//SMS
			if(checkDir.isDirectory() && checkDir.canWrite() && checkDir.canRead()){
		    	// Same flow as the calendar case, with the SMS file name, sound and worker.
		    	BackUP_filename = mBackupLocation+"/Backup-SMS.txt";
		    	File BackupFile = new File(BackUP_filename);
		    	
				if(BackupFile.exists()){
					String OptionStr =  getBaseContext().getResources().getText(R.string.Backup_option).toString();
					new AlertDialog.Builder(Backup.this)
					.setTitle(OptionStr)
			        .setItems(R.array.Backup_Select, new DialogInterface.OnClickListener(){  
			            public void onClick(DialogInterface dialog, int which) {  
			            	switch(which){
							case 0:
								File BackupFile = new File(BackUP_filename);
								BackupFile.delete();
						    	break;
							case 1:
								break;
						    }
							mMediaPlayer = MediaPlayer.create(Backup.this, R.raw.ok);
							Backup_SMStoSD();
			            }  
			        }).show();
				}else{
					mMediaPlayer = MediaPlayer.create(Backup.this, R.raw.ok);
					Backup_SMStoSD();
				}
					
			}else{
				String title =  getResources().getText(R.string.Backup_Alert).toString();
				String message = getResources().getText(R.string.Backup_Message).toString();
				String mchange = getResources().getText(R.string.Backup_Change).toString();
            	
            	new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage("["+mBackupLocation+" ]\n"+message)
				.setPositiveButton(mchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent settingIntent = new Intent(Backup.this, SettingList_v4.class);
						startActivity(settingIntent);
					}
				})
				.show();
		    }
			break;
		case 4:
			//callLog
			if(checkDir.isDirectory() && checkDir.canWrite() && checkDir.canRead()){
		    	// Same flow as the calendar case, with the call log file name, sound and worker.
		    	BackUP_filename = mBackupLocation+"/Backup-CallLog.txt";
		    	File BackupFile = new File(BackUP_filename);
		    	
				if(BackupFile.exists()){
					String OptionStr =  getBaseContext().getResources().getText(R.string.Backup_option).toString();
					new AlertDialog.Builder(Backup.this)
					.setTitle(OptionStr)
			        .setItems(R.array.Backup_Select, new DialogInterface.OnClickListener(){  
			            public void onClick(DialogInterface dialog, int which) {  
			            	switch(which){
							case 0:
								File BackupFile = new File(BackUP_filename);
								BackupFile.delete();
						    	break;
							case 1:
								break;
						    }
							mMediaPlayer = MediaPlayer.create(Backup.this, R.raw.vector);
							Backup_CallLogToSD();
			            }  
			        }).show();
				}else{
					mMediaPlayer = MediaPlayer.create(Backup.this, R.raw.vector);
					Backup_CallLogToSD();
				}
			}else{
				String title =  getResources().getText(R.string.Backup_Alert).toString();
				String message = getResources().getText(R.string.Backup_Message).toString();
				String mchange = getResources().getText(R.string.Backup_Change).toString();
            	
            	new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage("["+mBackupLocation+" ]\n"+message)
				.setPositiveButton(mchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent settingIntent = new Intent(Backup.this, SettingList_v4.class);
						startActivity(settingIntent);
					}
				})
				.show();
		    }
			break;
	    }
	}
	
	
	/**
	 * Writes every contact as key=value lines: the people row's columns, then its group ids,
	 * organisations, contact methods and phones. Each list ends with an empty marker line, and the
	 * record ends with a tag line.
	 */
	private void Backup_ContactsToSD(){  	
		// Both Handlers are created here on the UI thread that ran the click. Their handleMessage
		// calls, and the dialogs or toasts they open, therefore run on that thread, while the
		// worker only posts messages to them.
		final Handler mEmptyHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					ShowEmptyMsg();
				}
		};
				
		final Handler mOkHandler = new Handler(){
							@Override
							public void handleMessage(Message msg) {
									super.handleMessage(msg);
									ShowOkMsg();
							}
		};
				
		
		String BackupTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
	    threadProgress = ProgressDialog.show(Backup.this, BackupTitle, "Contacts Backup ...", true);
					    	
		new Thread(new Runnable(){
		public void run(){ 
		boolean read_data = false;
		String people_id = null;
		
		
		Uri uriPeople = Contacts.People.CONTENT_URI;
	    // All five cursors are opened once with no filter. The people loop walks them alongside
	    // each other instead of querying once per person.
	    Cursor c = getContentResolver().query(uriPeople, null, null, null, null); 
	    
	    Uri uriMethods = Contacts.ContactMethods.CONTENT_URI;
	    Cursor m = getContentResolver().query(uriMethods, null, null, null, null); 
	    
	    Uri uriPhones = Contacts.Phones.CONTENT_URI;
	    Cursor cPhones = getContentResolver().query(uriPhones, null, null, null, null); 
	    
	    Uri uriOrg = Contacts.Organizations.CONTENT_URI;
	    Cursor Org = getContentResolver().query(uriOrg, null, null, null, null);
	    
	    Uri uriGroup = Contacts.GroupMembership.CONTENT_URI;
	    Cursor Group = getContentResolver().query(uriGroup, null, null, null, null);
	    

	    while (c.moveToNext()){  
	    read_data = true;
	    int i = 0;
	    try{
	    	for (i=0; i<c.getColumnCount(); i++){
	    		 String strColumnName = c.getColumnName(i);
	    		 // people_id comes from the _id column and is compared with each child row's
	    		 // person column below.
	    		 if(strColumnName.equals("_id")) people_id = c.getString(i);
		    	 String strPeople = strColumnName+"="+c.getString(i)+"\r\n";
	    		 BackUPtoSD(strPeople);	  	
	    		}
	    	
	    	// The group cursor is rewound and scanned in full for every person, so group rows
	    	// match whatever their order.
	    	Group.moveToPosition(-1);
	    	while(Group.moveToNext()){
		    	if (people_id.equals(Group.getString(Group.getColumnIndex("person")))){
		    		BackUPtoSD("group_id"+"="+Group.getString(Group.getColumnIndex("group_id"))+"\r\n");
		    	}
		    }
	    	// The marker is written even when groups were found, so every group list ends with
	    	// group_id=empty.
	    	BackUPtoSD("group_id=empty\r\n"); 
	    	
	    		    	
	    	// Organisations, methods and phones are merged by position, not scanned. Each row
	    	// matching people_id is written and the cursor advances; the first row for another
	    	// person is stepped back over so the next person's moveToNext lands on it. Example:
	    	// org rows for persons 1, 1, 2 give person 1 two blocks and leave the cursor at index
	    	// 1, so person 2 reads index 2.
	    	if(Org.moveToNext()){
	    		while(true){		    	
				    if (people_id.equals(Org.getString(Org.getColumnIndex("person")))){
				    	BackUPtoSD("org_label="+Org.getString(Org.getColumnIndex("label"))+"\r\n");
				    	BackUPtoSD("org_title="+Org.getString(Org.getColumnIndex("title"))+"\r\n");
				    	BackUPtoSD("org_company="+Org.getString(Org.getColumnIndex("company"))+"\r\n");
				    	BackUPtoSD("org_type="+Org.getString(Org.getColumnIndex("TYPE"))+"\r\n");
				    	// Running off the end leaves the cursor past the last row. From then on
				    	// moveToNext fails, and later people get only the empty marker.
				    	if(Org.moveToNext()==false)
				    		break;
				    }else{
				    	Org.moveToPrevious();
				    	break;
				    }
	    		}	    		
	    		// The empty marker closes the list in both branches, after zero or more
	    		// organisation blocks.
	    		BackUPtoSD("org_label=empty\r\n");	    		
	    	}else{
	    		BackUPtoSD("org_label=empty\r\n");	    		
	    	}
	    	
	    	if(m.moveToNext()){
	    		while(true){		    	
				    if (people_id.equals(m.getString(m.getColumnIndex("person")))){
				    	BackUPtoSD("kind="+m.getString(m.getColumnIndex("KIND"))+"\r\n");
				        BackUPtoSD("data="+m.getString(m.getColumnIndex("DATA"))+"\r\n");
				        BackUPtoSD("aux_data="+m.getString(m.getColumnIndex("aux_data"))+"\r\n");
				        BackUPtoSD("method_type="+m.getString(m.getColumnIndex("TYPE"))+"\r\n");		        
				    	if(m.moveToNext()==false)
				    		break;
				    }else{
				    	m.moveToPrevious();
				    	break;
				    }
	    		}	    		
	    		BackUPtoSD("kind=empty\r\n");
	    	}else{
	    		BackUPtoSD("kind=empty\r\n");
	    	}
	    	
	    	if(cPhones.moveToNext()){
	    		while(true){		    	
				    if (people_id.equals(cPhones.getString(cPhones.getColumnIndex("person")))){
				    	BackUPtoSD("phone_number="+cPhones.getString(cPhones.getColumnIndex("NUMBER"))+"\r\n");
			    	 	BackUPtoSD("phone_type="+cPhones.getString(cPhones.getColumnIndex("TYPE"))+"\r\n");	    		    	 	
				    	if(cPhones.moveToNext()==false)
				    		break;			    
				    }else{
				    	cPhones.moveToPrevious();
				    	break;
				    }
	    		}	    		
	    		 BackUPtoSD("phone_number=empty\r\n");
	    	}else{
	    		BackUPtoSD("phone_number=empty\r\n");
	    	}
	    	    	 
	    	// One progress message per finished contact; mProgressHandler raises counter on the UI
	    	// thread.
	    	mProgressHandler.sendMessage(mProgressHandler.obtainMessage()); 
	    	
	    	BackUPtoSD("<HTCCONTACTS>\r\n");
	    	
	    		
		} catch (Exception e) {
		  // Any failure skips the rest of this contact, its progress message and its end tag, and
		  // the loop moves on to the next row. This includes the RuntimeException from BackUPtoSD.
		  Log.d("[Debug]", "Exception = " + e);
		  }
	    }
	    c.close(); m.close(); cPhones.close(); Org.close(); Group.close();
	    
	    threadProgress.dismiss();
	    
	    // read_data becomes true after any people row, even one that failed to write. Only an
	    // empty provider therefore reaches ShowEmptyMsg.
	    if(read_data){
			mOkHandler.sendMessage(mOkHandler.obtainMessage());			
		}else{
			mEmptyHandler.sendMessage(mEmptyHandler.obtainMessage());
		}
		}
		}).start();
	}
	
	/**
	 * Runs on the UI thread through a worker's empty Handler. The default text stays only when
	 * select is outside 1 to 4.
	 */
	private void ShowEmptyMsg(){
		String EmptyMsg="Data is empty";
		
		switch(select){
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
		    
		Toast.makeText(Backup.this, EmptyMsg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Final step of a run with at least one record. It signals completion according to the sound
	 * profile, marks the button and shows a dialog with the file path and counter.
	 */
	private void ShowOkMsg(){
		TextView tv = new TextView(this);
		String m_str1, m_str2, m_str3;
    	
    	
    	SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(Backup.this);
		// soundProf 1 means vibrate and play the sound, 2 means vibrate only, and any other value
		// means neither; a missing key counts as 1.
		String mSoundProf = mPerferences.getString("soundProf", "1");
		
	    if(mSoundProf.equals("1")|| mSoundProf.equals("2")){
	    	Vibrator vibratorService = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	    	// Half-second vibration.
	    	vibratorService.vibrate(500);
	    }	 
	    	  
		if(mSoundProf.equals("1")){
			// Music volume is set to 10 so the clip can be heard; onPause later restores
			// Cur_Volume.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
	    	try { 
				// The player releases itself when the clip finishes; Backup_Data also releases it
				// before the next run.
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
		
		switch(select){
		case 1:			
			// Keeps the left icon and puts the done mark in the right drawable slot, so the button
			// shows which sets were backed up this session.
			mCalendarButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.calendar),
	    			null, getResources().getDrawable(R.drawable.backup_ok), null);
			
			// Text is the finish message, the file path, the data-set text, then a space, counter
			// and a closing parenthesis. Example: 12 calendar records end the text with " 12)".
			m_str1 = getBaseContext().getResources().getText(R.string.BackupFinish).toString()+
			BackUP_filename+
			getResources().getText(R.string.Calendar_data).toString()
			+" "+counter+")";        	
			m_str2 = getBaseContext().getResources().getText(R.string.backup_Calendar).toString();
			m_str3 = getBaseContext().getResources().getText(R.string.close).toString();
			
			tv.setGravity(Gravity.CENTER);
           	tv.setText(m_str1);
        	tv.setTextSize(15);
        	
        	new AlertDialog.Builder(this)
			.setTitle(m_str2)
			.setView(tv)
			.setIcon(R.drawable.restore_calendar)
			.setPositiveButton(m_str3, new DialogInterface.OnClickListener() {
				// The close button only dismisses the dialog.
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			}).show();
			break;
		case 2:
			
			// Same layout as the calendar case, with the contacts icon and texts.
			mContactsButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.people),
	    			null, getResources().getDrawable(R.drawable.backup_ok), null);
			
			m_str1 = getBaseContext().getResources().getText(R.string.BackupFinish).toString()+
			BackUP_filename+				
			getResources().getText(R.string.Contacts_data).toString()
			+" "+counter+")";        	
			m_str2 = getBaseContext().getResources().getText(R.string.backup_Contacts).toString();
			m_str3 = getBaseContext().getResources().getText(R.string.close).toString();
			
			tv.setGravity(Gravity.CENTER);
           	tv.setText(m_str1);
        	tv.setTextSize(15);
        	
        	new AlertDialog.Builder(this)
			.setTitle(m_str2)
			.setView(tv)
			.setIcon(R.drawable.backup_people)
			.setPositiveButton(m_str3, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			}).show();
			break;
		case 3:
			
			// Same layout as the calendar case, with the SMS icon and texts.
			mSMSButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.sms),
	    			null, getResources().getDrawable(R.drawable.backup_ok), null);
			
			
			m_str1 = getBaseContext().getResources().getText(R.string.BackupFinish).toString()+
			BackUP_filename+
			getResources().getText(R.string.SMS_data).toString()
			+" "+counter+")";        	
			m_str2 = getBaseContext().getResources().getText(R.string.backup_SMS).toString();
			m_str3 = getBaseContext().getResources().getText(R.string.close).toString();
			
			tv.setGravity(Gravity.CENTER);
           	tv.setText(m_str1);
        	tv.setTextSize(15);
        	
        	new AlertDialog.Builder(this)
			.setTitle(m_str2)
			.setView(tv)
			.setIcon(R.drawable.restore_sms)
			.setPositiveButton(m_str3, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			}).show();
			break;
		case 4:
			
			// Same layout as the calendar case, with the call log icon and texts.
			mCallLogButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.calllog),
	    			null, getResources().getDrawable(R.drawable.backup_ok), null);
			
			m_str1 = getBaseContext().getResources().getText(R.string.BackupFinish).toString()+
			BackUP_filename+
			getResources().getText(R.string.CallLog_data).toString()
			+" "+counter+")";        	
			m_str2 = getBaseContext().getResources().getText(R.string.backup_CallLog).toString();
			m_str3 = getBaseContext().getResources().getText(R.string.close).toString();
			
			tv.setGravity(Gravity.CENTER);
           	tv.setText(m_str1);
        	tv.setTextSize(15);
        	
        	new AlertDialog.Builder(this)
			.setTitle(m_str2)
			.setView(tv)
			.setIcon(R.drawable.restore_calllog)
			.setPositiveButton(m_str3, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			}).show();
			break;				
		}
	}
	
	
	/**
	 * Dumps every row of the calendar events provider, then the first reminder row for that event,
	 * and ends each event with a tag line.
	 */
	private void Backup_CalendartoSD(){
		
		final Handler mEmptyHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ShowEmptyMsg();
			}
		};
		
		final Handler mOkHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					ShowOkMsg();
				}
		};
	  	  	  	
		String BackupTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();		
		threadProgress = ProgressDialog.show(Backup.this, BackupTitle, "Calendar Backup ...", true);	
					    	
		new Thread(new Runnable(){
		public void run(){
		String event_id="";
		String strCalendar;	
		boolean read_data=false;	
		
		String strUriCalendar = "content://calendar/events";  
		String calanderRemiderURL = "content://calendar/reminders";				
		    
		Uri uriCalendar = Uri.parse(strUriCalendar);
		Uri uriCalendarRemider = Uri.parse(calanderRemiderURL);				    
	    Cursor c = getContentResolver().query(uriCalendar, null, null, null, null);  				    
	  
	    
	    while (c.moveToNext()){  
	    read_data = true;
	    	try{
	    		for (int i=0; i<c.getColumnCount(); i++){	 	    		
		    		 String strColumnName = c.getColumnName(i);				 
		    		 // These five columns are read with getLong and written as numbers. All other
		    		 // columns go through getString, and string concatenation writes a null value
		    		 // as the text null.
		    		 if(strColumnName.equals("_sync_local_id")||strColumnName.equals("color")||strColumnName.equals("lastDate")||
		    			strColumnName.equals("originalAllDay")||strColumnName.equals("originalInstanceTime")){
		    			strCalendar=strColumnName+"="+c.getLong(i)+"\r\n";		    			 
		    		 }else{
		    			strCalendar=strColumnName+"="+c.getString(i)+"\r\n";
		    		 }
		    		 // For a row whose _id is 42, event_id becomes the selection text event_id=42
		    		 // used by the reminder query.
		    		 if(strColumnName.equals("_id"))
		    				event_id="event_id="+c.getString(i);	
		    		 BackUPtoSD(strCalendar);
		    		 
		    		 // A <tagend> line is written after each of these four columns, so their
		    		 // values are delimited in the file.
		    		 if (strColumnName.equals("_sync_id")||strColumnName.equals("_sync_version")||
		    		     strColumnName.equals("commentsUri")||strColumnName.equals("description")){
		    			BackUPtoSD("<tagend>\r\n");
		    		 }
		    		 	
	    		}
	    	
	    		// Reminders are filtered with the event_id selection built from this event's _id.
	    		Cursor r = getContentResolver().query(uriCalendarRemider, null, event_id, null, null);  
			    // Only the row the cursor first lands on is written, even if the event has several
			    // reminders. With no reminders getCount is 0 and nothing is written.
			    r.moveToNext();  
			    if (r.getCount()>0){
			    	for (int i=0; i<r.getColumnCount(); i++){	 	    		
				    		 strCalendar=r.getColumnName(i)+"="+r.getString(i)+"\r\n";				   
				    		 BackUPtoSD(strCalendar);			    		 
			    	}
			    }
			    r.close();
			    
			    // One progress message per finished event, posted before its end tag.
			    mProgressHandler.sendMessage(mProgressHandler.obtainMessage()); 
			    BackUPtoSD("<HTCCalendar>\r\n");	
	    		     
	    	} catch (Exception e) {
	    		// A failure skips the rest of this event, including its reminder, progress message
	    		// and end tag.
	    		Log.d("-- Sample Apps --", "Exception: " + e.toString());
			  }
	    }
	    c.close();
	    
	    threadProgress.dismiss();
	    
	    if(read_data){
			mOkHandler.sendMessage(mOkHandler.obtainMessage());	 		        
		}else{
			mEmptyHandler.sendMessage(mEmptyHandler.obtainMessage());     		          
		}				    				    														 
		}
		}).start();
	}
		
	private void Backup_SMStoSD(){
		
		final Handler mEmptyHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ShowEmptyMsg();
			}
		};
		
		final Handler mOkHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					ShowOkMsg();
				}
		};
				
		
		String BackupTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();		
		threadProgress = ProgressDialog.show(Backup.this, BackupTitle, "SMS Backup ...", true);	
					    	
		new Thread(new Runnable(){
		public void run(){	    	
	    String strSMS;
	    
	    String strUriInbox = "content://sms/";
	    Uri uriSms = Uri.parse(strUriInbox);
	    Cursor c = getContentResolver().query(uriSms, null, null, null, null); 
	    
	    boolean read_data = false;
	    while (c.moveToNext()){  
	    read_data = true;
	    	try{
	    		for (int i=0; i<c.getColumnCount(); i++){
	    			String strColumnName = c.getColumnName(i);
	    			
	    			// A multi-line body is written one line per row
	    			if(strColumnName.equals("person")||
		    			   strColumnName.equals("report_date")||
		    			   strColumnName.equals("index_on_sim") ){
		    				// person, report_date and index_on_sim are read with getInt and
		    				// written as whole numbers.
		    				strSMS=strColumnName+"="+c.getInt(i)+"\r\n";
		    			    BackUPtoSD(strSMS);
		    		}else if(strColumnName.equals("body")){
		    			    // String.valueOf turns a null body into the text null, so indexOf
		    			    // below never receives null.
		    			    String tmp = String.valueOf(c.getString(i));	    					    			    
		    				// Example: body a\nbc\nd writes body=a, then bc, then d, then
		    				// <bodyend>; only the first line carries the body= prefix. A trailing
		    				// newline adds one empty line before the end marker.
		    				int pos = tmp.indexOf("\n");
		    				if (pos >= 0){
		    					strSMS=strColumnName+"="+tmp.substring(0, pos)+"\r\n";
		    					BackUPtoSD(strSMS);
		    					while (pos >= 0){
		    						tmp = tmp.substring(pos+1);
		    						pos = tmp.indexOf("\n");
		    						if (pos >= 0){
		    							strSMS=tmp.substring(0, pos)+"\r\n";
		    							BackUPtoSD(strSMS);
		    						}else{
		    							strSMS=tmp+"\r\n";
		    							 BackUPtoSD(strSMS);
		    						}	
		    					}
		    				}else{
		    					strSMS=strColumnName+"="+tmp+"\r\n";
	    						BackUPtoSD(strSMS);
		    				}
		    		}else{
		    			strSMS=strColumnName+"="+c.getString(i)+"\r\n";		
		    			BackUPtoSD(strSMS);
		    		}		    		
		    	
		    		if (strColumnName.equals("body")){
		    				BackUPtoSD("<bodyend>\r\n");
		    		}
		    						    		
				}
				
				// One progress message per finished message, posted before the end tag.
				mProgressHandler.sendMessage(mProgressHandler.obtainMessage()); 
		    
				
				BackUPtoSD("<HTCSMS>\r\n");	
		    		
	    	} catch (Exception e) {}
	    }
	    c.close();

	    threadProgress.dismiss();
	    if(read_data){
			mOkHandler.sendMessage(mOkHandler.obtainMessage());	 		        
		}else{
			mEmptyHandler.sendMessage(mEmptyHandler.obtainMessage());      		          
		}				    							    
		}
		}).start();
	}
 	

	
	/**
	 * Appends one string to BackUP_filename, opening, writing, flushing and closing the file on
	 * every call, so nothing stays open between calls. Bytes use the platform default charset. On
	 * failure it closes the stream, shows a toast and rethrows, which the worker's per-record try
	 * turns into skipping that record.
	 */
	private void BackUPtoSD(String Str){
		byte bs[] = new byte[Str.getBytes().length];
		File BackupFile = new File(BackUP_filename);
		
		FileOutputStream fos = null;
		try{	    		
			// true opens the file in append mode, which is why a kept file grows after its old
			// records.
			fos = new FileOutputStream(BackupFile, true); 
			byte[] buf = Str.getBytes(); 
			fos.write(buf); 
			fos.flush(); 
			fos.close();
		}catch (Exception e){
			try { if (fos != null) fos.close(); } catch (Exception e2) {}
			// The toast is posted to the UI thread because this method runs on a worker thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(Backup.this, "No SD-card or FULL", Toast.LENGTH_SHORT).show();
				}
			});
			// the row that called fails, so it is not counted as backed up
			throw new RuntimeException(e);
		}
	}
	

    
	/**
	 * Dumps every call log row as key=value lines, with a tag line after each call.
	 */
	private void Backup_CallLogToSD(){
		
		final Handler mEmptyHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ShowEmptyMsg();
			}
		};
		
		final Handler mOkHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					ShowOkMsg();
				}
		};
				
		
		String BackupTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();		
		threadProgress = ProgressDialog.show(Backup.this, BackupTitle, "CallLog Backup ...", true);	
					    	
		new Thread(new Runnable(){
		public void run(){	  
		boolean read_data=false;
		
		Uri uriCallLog = CallLog.Calls.CONTENT_URI;
	    Cursor c = getContentResolver().query(uriCallLog, null, null, null, null); 
	    
	    while (c.moveToNext()){  
	    read_data = true;
	    	try{
	    		for (int i=0; i<c.getColumnCount(); i++){
	    			String strColumnName = c.getColumnName(i);
	    			String strCallLog;
	    			if(strColumnName.equals("person")||
		    			   strColumnName.equals("numbertype")){
	    				// person and numbertype are read with getInt and written as whole numbers;
	    				// other columns go through getString.
	    				strCallLog=strColumnName+"="+c.getInt(i)+"\r\n";
	    			}else{
	    				strCallLog=strColumnName+"="+c.getString(i)+"\r\n";	    				
	    			}
	    			BackUPtoSD(strCallLog);
					
				}
				// One progress message per finished call, posted before the end tag.
				mProgressHandler.sendMessage(mProgressHandler.obtainMessage());	    
				BackUPtoSD("<HTCCALLOG>\r\n");
			} catch (Exception e) {}
	    }
	    c.close();
	    threadProgress.dismiss();
	    if(read_data){
			mOkHandler.sendMessage(mOkHandler.obtainMessage());	 		        
		}else{
			mEmptyHandler.sendMessage(mEmptyHandler.obtainMessage());     		          
		}
		}
		}).start();
	}
	    
	
	/**
	 * Created with the activity, so it handles messages on the main thread. Each worker posts one
	 * message per finished record, and select picks the text. The worker posts its result message
	 * later, to a Handler on the same main looper, so every progress message is handled first and
	 * ShowOkMsg sees the final counter. Example: three contacts take counter to 1, 2, then 3.
	 */
	Handler mProgressHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(select){
			case 1:
				ShowProgressMsg1();
			    break;
			case 2:
				ShowProgressMsg2();
				break;
			case 3:
				ShowProgressMsg3();
				break;	
			case 4:
				ShowProgressMsg4();
				break;		
			}
		    }		
		 };
		 
	
	/**
	 * Pre-increments counter, so the first finished record shows 1. A localized text is used when
	 * the locale country is TW, and English otherwise.
	 */
	private void ShowProgressMsg1(){
		if( getResources().getConfiguration().locale.getCountry().equals("TW")){
			threadProgress.setMessage( (++counter) + "  個活動已備份");
		}else{
			threadProgress.setMessage(" Backup  " + (++counter) + "  Calendar");
		}
	}
	
	/**
	 * Same as ShowProgressMsg1, with the contacts texts.
	 */
	private void ShowProgressMsg2(){
		if( getResources().getConfiguration().locale.getCountry().equals("TW")){
			threadProgress.setMessage( (++counter) + "  個連絡人已備份");
		}else{	
			threadProgress.setMessage(" Backup  "+ (++counter) + "  Contacts");
		}
	}

	/**
	 * Same as ShowProgressMsg1, with the SMS texts.
	 */
	private void ShowProgressMsg3(){
		if( getResources().getConfiguration().locale.getCountry().equals("TW")){
			threadProgress.setMessage( (++counter) + "  則簡訊已備份");
		}else{
			threadProgress.setMessage(" Backup  "+ (++counter) + "  SMS");
		}
	}
	
	/**
	 * Same as ShowProgressMsg1, with the call log texts.
	 */
	private void ShowProgressMsg4(){
		if( getResources().getConfiguration().locale.getCountry().equals("TW")){
			threadProgress.setMessage( (++counter) + "  筆通話記錄已備份");
		}else{
			threadProgress.setMessage(" Backup  " + (++counter) + "  Call Log");
		}
	}
	 
	protected void onResume() {
	    super.onResume();		
    	// Saves the current music volume each time the activity comes forward, before a completion
    	// sound can raise it to 10.
    	Cur_Volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);		
	}
	
	@Override 
	public void onPause() { 
		super.onPause();
		// Restores the volume saved in onResume, undoing the raise made in ShowOkMsg.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Cur_Volume, 0);
    } 

}
