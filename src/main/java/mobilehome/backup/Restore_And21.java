/*
 * Restores calendar events, contacts, SMS messages and call-log entries from UTF-8 text backups in
 * a folder taken from the default shared preferences, inserting every record through the platform
 * content providers. A button press sets the shared select code (1 calendar, 2 contacts, 3 SMS, 4
 * call log), resets the progress counter and prepares a completion sound. It then starts the
 * matching Restore_* method directly or, when a previous restore date is stored, asks first
 * through RestoreCheck. Each Restore_* method parses its file on a worker thread as key=value
 * lines into fields and lists, and a record-marker line hands the gathered values to the matching
 * Write_* method. The worker reports back through three handlers: one updates the progress count,
 * one runs ShowOkMsg for feedback and the restore date, and one shows an error dialog with a
 * report button.
 */
package mobilehome.backup;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.provider.Contacts.People;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds UI state and parsing state together in fields. The button handlers set select, counter and
 * BackUP_filename before a restore starts, and the worker thread fills the record fields and
 * lists. The handlers then read select and counter back on the UI thread. Most record fields are
 * static, so they are shared by every instance of this activity and keep their last values from
 * one restore to the next.
 */
public class Restore_And21 extends Activity {
	/**
	 * Each of the four buttons starts the restore of one type. ShowOkMsg later swaps the icon of
	 * the button whose restore finished, chosen through select.
	 */
	private Button        mCalendarButton;
	private Button        mContactsButton;
	private Button        mSMSButton;
	private Button        mCallLogButton;
	private TextView      mText;
	private ImageView mAdImageView;
	/**
	 * Replaced on every restore button press with a player for that type's clip. ShowOkMsg starts
	 * it only when the sound profile preference is "1".
	 */
	private MediaPlayer   mMediaPlayer;
	/**
	 * Raises the music stream to level 10 for the completion clip, and onPause later writes back
	 * the level saved in onResume.
	 */
	AudioManager audioManager;
	
	/**
	 * Number of records shown in the progress dialog. Each ShowProgressMsgN pre-increments it, so
	 * after a button resets it to 0 the first record reads as 1.
	 */
	private long counter  = 0;
	/**
	 * Restore type of the current run: 1 calendar, 2 contacts, 3 SMS, 4 call log. RestoreCheck,
	 * mProgressHandler and ShowOkMsg all switch on it, so the button handler must set it before
	 * anything else runs. The initial 0 matches no case in any of those switches.
	 */
	private int  select   = 0;
	/**
	 * Music stream level captured in onResume and written back in onPause, which undoes the level
	 * 10 that ShowOkMsg sets for the clip.
	 */
	private int  Cur_Volume = 0;
	/**
	 * Breadcrumb that the parse loops and the Write_* methods overwrite as they reach each step,
	 * often with the values in hand. The failure paths append it to DebugData, so a report shows
	 * the last step and values reached before the exception.
	 */
	private String DEBUG_Line = "[Line NO.#0000]";
	/**
	 * Full path of the backup file chosen by the last button press. Restore_Calendar2_1,
	 * Restore_Contacts2_1, Restore_SMS and Restore_CallLog open this path instead of building
	 * their own, so the button handler has to set it before calling them or RestoreCheck.
	 */
	private String BackUP_filename = null;
	/**
	 * Backup folder, reloaded from the BackupLocation preference on each press, with "/sdcard" as
	 * the fallback. Restore_Contacts builds its legacy file path from this field directly.
	 */
	private String mBackupLocation = "/sdcard";
	//SMS -----------------------------------------
	private static String SMS_toa                 = "0";
	private static String SMS_address             = "null";
	private static String SMS_person              = "0";
	private static String SMS_date                = "null";
	private static String SMS_protocol            = "0";
	private static String SMS_read                = "1";
	private static String SMS_status              = "-1";
	private static String SMS_type                = "1";
	private static String SMS_reply_path_present  = "0";
	private static String SMS_subject             = "null";
	private static String SMS_body                = "null";
	private static String SMS_sc_toa              = "0";
	private static String SMS_service_center      = "null";
	//Call Log ------------------------------------
	private static String CallLog_raw_contact_id  = "null";
	private static String CallLog_new             = "1";
	private static String CallLog_numbertype      = "0";
	private static String CallLog_duration        = "0";
	private static String CallLog_number          = "null";
	private static String CallLog_type            = "1";
	private static String CallLog_numberlabel     = "null";
	private static String CallLog_name            = "null";
	private static String CallLog_date            = "null";
	//Calendar ------------------------------------
	private static String Calendar_sync_id         = "null";
	private static String Calendar_hasExtendedProperties = "0";
	private static String Calendar_originalEvent    = "null";
	private static String Calendar_dtend           = "null";
	private static String Calendar_sync_dirty      = "1";
	private static String Calendar_dtstart         = "null";
	private static String Calendar_visibility      = "0";
	private static String Calendar_sync_version    = "null";
	private static String Calendar_sync_local_id   = "0";
	private static String Calendar_duration        = "null";
	private static String Calendar_hasAlarm        = "0";
	private static String Calendar_commentsUri     = "null";
	private static String Calendar_title           = "null";
	private static String Calendar_transparency    = "0";
	private static String Calendar_last_update_time= "null";
	private static String Calendar_originalAllDay  = "0";
	private static String Calendar_iCalGUID        = "null";
	private static String Calendar_rrule           = "null";
	private static String Calendar_eventLocation   = "null";
	private static String Calendar_exrule          = "null";
	private static String Calendar_sync_time       = "null";
	private static String Calendar_eventTimezone   = "null";
	private static String Calendar_originalInstanceTime = "0";
	private static String Calendar_allDay          = "0";
	private static String Calendar_description     = "null";
	/**
	 * These two start as Java null rather than the "null" string. Write_Calendar2_1 adds a
	 * reminder only when Calendar_method is non-null, and it writes minutes into the reminder
	 * exactly as stored.
	 */
	private static String Calendar_minutes         = null;
	private static String Calendar_method          = null;
	//Contacts ------------------------------------
	private static String Contacts_last_update_time    = "null";
	private static String Contacts_primary_phone       = "null";
	private static String Contacts_primary_email       = "null";
	private static String Contacts_sync_version        = "null";
	private static String Contacts_extra_group         = "0";
	private static String Contacts_sync_account        = "null";
	private static String Contacts_notes               = "null";
	private static String Contacts_sync_dirty          = "1";
	private static String Contacts_lastName            = "null";
	private static String Contacts_name                = "null";
	private static String Contacts_sync_time           = "null";
	private static String Contacts_sync_id             = "null";
	private static String Contacts_number_key          = "null";
	private static String Contacts_times_contacted     = "0";
	private static String Contacts_primary_organization= "null";
	private static String Contacts_starred             = "0";
	private static String Contacts_custom_ringtone     = "null";
	private static String Contacts_display_name        = "null";
	/**
	 * Despite its place here, this is a calendar field. It is set from the _sync_account_type key
	 * of a calendar record and reset to "com.google" after each calendar write, but
	 * Write_Calendar2_1 does not put it into the event row.
	 */
	private static String Calendar_sync_account_type   = "com.google";
	private static String Contacts_send_to_voicemail   = "0";

	/**
	 * Per-record section flags. Each holds its reset sentinel until the parser meets a non-empty
	 * block of that kind, and then holds the block's first value. The write methods compare each
	 * flag with the sentinel to skip a whole section: "empty" for most flags, and "empty_null" for
	 * Contacts_nickname in the newer format.
	 */
	private static String Contacts_kind           = "empty";
	private static String Contacts_note           = "empty";
	private static String Contacts_event          = "empty";
	private static String Contacts_email          = "empty";
	private static String Contacts_postal_type    = "empty";
	private static String Contacts_im             = "empty";
	private static String Contacts_org            = "empty";
	private static String Contacts_phone_number   = "empty";
	private static String Contacts_group          = "empty";
	private static String Contacts_nickname       = "empty";
	private static String Contacts_website        = "empty";
	
	// ============================================================================ Dynamic Variables
	public ProgressDialog threadProgress = null;
	/**
	 * Parallel lists, one entry per repeated item of a contact section. Write_Contacts and
	 * Write_Contacts2_1 walk each group with one shared index and take the count from one list of
	 * the group, for example Contacts_number_items for phones. Every companion list therefore
	 * needs at least as many entries. A shorter list throws IndexOutOfBoundsException inside the
	 * worker, and the restore ends through the failure path.
	 */
	private List<String> Contacts_kind_items = null;
	private List<String> Contacts_data_items = null;
	private List<String> Contacts_aux_data_items = null;
	private List<String> Contacts_mType_items = null;
	private List<String> Contacts_date_event = null;
	private List<String> Contacts_type_event = null;
	private List<String> Contacts_type_postal = null;
	private List<String> Contacts_label_postal = null;
	private List<String> Contacts_street_postal = null;
	private List<String> Contacts_pobox_postal = null;
	private List<String> Contacts_neighbor_postal = null;
	private List<String> Contacts_city_postal = null;
	private List<String> Contacts_region_postal = null;
	private List<String> Contacts_postcode_postal = null;
	private List<String> Contacts_country_postal = null;
	private List<String> Contacts_im_data = null;
	private List<String> Contacts_im_protocol = null;
	private List<String> Contacts_im_custom = null;
	private List<String> Contacts_number_items = null;
	private List<String> Contacts_note_items = null;
	private List<String> Contacts_pType_items = null;
	private List<String> Contacts_pLabel_items = null;
	private List<String> Contacts_label_items  = null;
	private List<String> Contacts_title_items  = null;
	private List<String> Contacts_company_items = null;
	private List<String> Contacts_oType_items  = null;
	private List<String> Contacts_groupid_items = null;
	private List<String> Contacts_email_data = null;
	private List<String> Contacts_email_type = null;
	private List<String> Contacts_nickname_name = null;
	private List<String> Contacts_nickname_type = null;
	private List<String> Contacts_website_url = null;
	private List<String> Contacts_website_type = null;
	// ============================================================================ Handler
	Handler mOkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
	    	super.handleMessage(msg);
	    	ShowOkMsg();
		}
	};

	/**
	 * Receives the failure bundle from any restore worker and shows it in a dialog on the UI
	 * thread. The only button is REPORT, and the dialog is closed by the usual back or outside
	 * touch.
	 */
	Handler mFailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
	    	// DebugData is absent when Restore_Contacts fails, because that path puts only
	    	// DebugMsg. The string concatenation in the report text then prints it as "null".
	    	final String ErrorMsg  = msg.getData().getString("DebugMsg");
	    	final String ErrorData = msg.getData().getString("DebugData");
			TextView tv = new TextView(Restore_And21.this);
			tv.setGravity(Gravity.CENTER);
			tv.setText("#1546, Restore_And21\n"+"\n"+ErrorMsg);
			tv.setTextSize(15);
        	new AlertDialog.Builder(Restore_And21.this)
            .setTitle("Restore Error")  
            .setView(tv)
            .setIcon(R.drawable.notice)
            .setPositiveButton("REPORT", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	// REPORT hands the error text and the field dump to any app that accepts a
                	// message/rfc822 send intent, addressed to the fixed support address, with the
                	// app version in the body.
                	Intent sendEmail = new Intent(android.content.Intent.ACTION_SEND);           			
                	sendEmail.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{"app@examplesoft.example"});
                	sendEmail.putExtra(android.content.Intent.EXTRA_SUBJECT,"Mobile Backup II: Error Reports");
                	sendEmail.putExtra(android.content.Intent.EXTRA_TEXT,"App version : 2.5.2\n#1559, Restore_And21\n\n"+ErrorMsg+"\n\n"+ErrorData);           			
                	sendEmail.setType("message/rfc822");
           			startActivity(sendEmail);                	
                }
            })
            .show();		

		}
	};

	/**
	 * The worker posts here once per record marker, before writing that record, so the dialog
	 * counts records as they are reached. select picks the wording for the current restore type.
	 */
	Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
	    	super.handleMessage(msg);
	    	switch (select) {
	    	case  1:
	    		ShowProgressMsg1();
	    		break;
	    	case  2:
	    		ShowProgressMsg2();
	    		break;
	    	case  3:
	    		ShowProgressMsg3();
	    		break;
	    	case  4:
	    		ShowProgressMsg4();
	    		break;
	    	}
		}
	};


	// ============================================================================ onCreate()
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A device whose locale country is TW gets the restore_tw layout. The ShowProgressMsg
		// methods apply the same test to pick their wording.
		if (getResources().getConfiguration().locale.getCountry().equals("TW")) setContentView(R.layout.restore_tw);
		else setContentView(R.layout.restore);

		mCalendarButton =  (Button)   findViewById(R.id.CalendarButton);
		mContactsButton =  (Button)   findViewById(R.id.ContactsButton);
		mSMSButton      =  (Button)   findViewById(R.id.SMSButton);
		mCallLogButton  =  (Button)   findViewById(R.id.CallLogButton);
		mText           =  (TextView) findViewById(R.id.storetextview);
		mText.setText("© 2013  ExampleSoft");
		mText.setTextColor(Color.WHITE);

		// Placeholder player. Each button press releases whatever player is here and creates the
		// clip for its own restore type.
		mMediaPlayer    =  new MediaPlayer();
		audioManager    =  (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);

	    // The banner image opens a store listing through a market: URI when tapped. The AdView
	    // below requests an ad separately.
	    Bitmap bmp      = BitmapFactory.decodeResource(getResources(), R.drawable.adlogo);
	    mAdImageView    = (ImageView)findViewById(R.id.ADImageView);
	    mAdImageView.setImageBitmap(bmp);
	    mAdImageView.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.examplesoft.house"));
				startActivity(intent);       	
	        }
	    });

	    AdView adView   = (AdView) findViewById(R.id.ADView_restore);
	    adView.loadAd(new AdRequest());

	    // The contact lists are created once here and afterwards only cleared, after each record
	    // marker. They must exist before a contacts restore starts, because the worker adds to
	    // them without null checks.
	    Contacts_kind_items = new ArrayList<String>();
        Contacts_data_items = new ArrayList<String>();
        Contacts_aux_data_items = new ArrayList<String>();
        Contacts_mType_items = new ArrayList<String>();
        Contacts_note_items = new ArrayList<String>();
        Contacts_date_event = new ArrayList<String>();
        Contacts_type_event = new ArrayList<String>();
        Contacts_type_postal = new ArrayList<String>();
        Contacts_label_postal = new ArrayList<String>();
        Contacts_street_postal = new ArrayList<String>();
        Contacts_pobox_postal = new ArrayList<String>();
        Contacts_neighbor_postal = new ArrayList<String>();
        Contacts_city_postal = new ArrayList<String>();
        Contacts_region_postal = new ArrayList<String>();
        Contacts_postcode_postal = new ArrayList<String>();
        Contacts_country_postal = new ArrayList<String>();
        Contacts_im_data = new ArrayList<String>();
        Contacts_im_protocol = new ArrayList<String>();
        Contacts_im_custom = new ArrayList<String>();
        Contacts_number_items = new ArrayList<String>();
        Contacts_pType_items = new ArrayList<String>();
        Contacts_pLabel_items = new ArrayList<String>();
        Contacts_label_items  = new ArrayList<String>();
        Contacts_title_items  = new ArrayList<String>();
        Contacts_company_items = new ArrayList<String>();
        Contacts_oType_items  = new ArrayList<String>();
        Contacts_groupid_items = new ArrayList<String>();
        Contacts_email_data = new ArrayList<String>();
        Contacts_email_type = new ArrayList<String>();
        Contacts_nickname_name = new ArrayList<String>();
        Contacts_nickname_type = new ArrayList<String>();
        Contacts_website_url = new ArrayList<String>();
        Contacts_website_type = new ArrayList<String>();

		mCalendarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences             mPerf    = 
						PreferenceManager.getDefaultSharedPreferences(Restore_And21.this);
		        // The folder is read again from preferences on every press, so a change made in
		        // SettingList_v4 takes effect when the user comes back.
		        mBackupLocation  = mPerf.getString("BackupLocation", "/sdcard");
		        // Each type has a fixed file name inside the backup folder. With the default
		        // folder this gives /sdcard/Backup-Calendar.txt.
		        BackUP_filename  = mBackupLocation + "/Backup-Calendar.txt";
				File Calendarfile= new File(BackUP_filename);
				if (Calendarfile.exists()) {
					// counter and select are set before anything that can start the worker or show
					// RestoreCheck, because both of those read them.
					counter   = 0;
					select    = 1;
					// Each restore creates its own player. ShowOkMsg plays it, and it releases itself after playing.
					if (mMediaPlayer != null) mMediaPlayer.release();
					mMediaPlayer = MediaPlayer.create(Restore_And21.this, R.raw.major);
					// A stored calendar_date means a calendar restore finished before, since
					// ShowOkMsg writes that key. RestoreCheck then asks before restoring again,
					// because every write only inserts rows and a second run adds each event
					// again.
					String mDate=
							PreferenceManager.getDefaultSharedPreferences(Restore_And21.this).getString("calendar_date", "none");
		            if (mDate.equals("none")) Restore_Calendar2_1();
		            else RestoreCheck(mDate);
				}
				else {
	            	// When the file is absent, the dialog shows the expected path and offers to
	            	// open SettingList_v4, where the folder can be changed. No restore starts on
	            	// this branch.
	            	String title = getResources().getText(R.string.Restore_Alert).toString();
	                String message = getResources().getText(R.string.Restore_Message).toString() + "[" + BackUP_filename + " ]" +
	            	                 getResources().getText(R.string.Restore_Change).toString();
	                String mchange = getResources().getText(R.string.Backup_Change).toString();
	    			new AlertDialog.Builder(Restore_And21.this)
						.setTitle(title)
						.setIcon(R.drawable.notice)
						.setMessage(message)
						.setPositiveButton(mchange, new DialogInterface.OnClickListener() {
		                	public void onClick(DialogInterface dialog, int whichButton) {
		                		dialog.dismiss();
		                		Intent settingIntent = new Intent(Restore_And21.this, SettingList_v4.class);
	                			startActivity(settingIntent);
		                	}
		                })
						.show();					
				}
			}  
		});
		mContactsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other buttons, this one sets counter, select and the player before
				// any file or account check, so they change even when nothing is restored.
				counter   = 0;
				select    = 2;
				if (mMediaPlayer != null) mMediaPlayer.release();
				mMediaPlayer = MediaPlayer.create(Restore_And21.this, R.raw.modern);
			   	// A contacts restore requires an account of type com.google on the device. Without
			   	// one, only an explanatory dialog appears. Write_Contacts2_1 files each restored
			   	// contact under the first such account.
			   	boolean Google_Account = false;
		    	AccountManager am = AccountManager.get(getApplicationContext());
		    	Account[] accounts = am.getAccounts();
		        for (Account acc : accounts) {
		        	if (acc.type.equals("com.google")) {
		        		Google_Account = true;
		        		break;
		        	}
		        }		
		    	if (!Google_Account) {
		    		TextView tv = new TextView(Restore_And21.this);
		    		String m_str1 = getBaseContext().getResources().getText(R.string.Account_text).toString();
		    		String m_str2 = getBaseContext().getResources().getText(R.string.Google_Account).toString();
		    		String m_str3 = getBaseContext().getResources().getText(R.string.close).toString();
		    		tv.setGravity(Gravity.CENTER);
		    		tv.setText(m_str1);
		    		tv.setTextSize(15);
		    		new AlertDialog.Builder(Restore_And21.this)
		                .setTitle(m_str2)
		                .setView(tv)
		                .setPositiveButton(m_str3, new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int whichButton) {
		                    	dialog.dismiss();
		                    }
		                })
		                .show();		    		
		    	}
		    	else {
					SharedPreferences             mPerf    =PreferenceManager.getDefaultSharedPreferences(Restore_And21.this);
			        mBackupLocation  = mPerf.getString("BackupLocation", "/sdcard");
			        // The newer Backup-Contacts2.1.txt takes priority. The legacy
			        // Backup-Contacts.txt is restored only when the newer file is missing, and
			        // that path skips the contacts_date check and RestoreCheck.
			        BackUP_filename  = mBackupLocation+"/Backup-Contacts2.1.txt";
					File Contactsfile= new File(BackUP_filename);
					File Contactsfile1= new File(mBackupLocation+"/Backup-Contacts.txt");
					if (Contactsfile.exists()) {
						SharedPreferences             mPerferences =
				        		PreferenceManager.getDefaultSharedPreferences(Restore_And21.this);
						String mDate = mPerferences.getString("contacts_date","none");
				        if (mDate.equals("none")) Restore_Contacts2_1();
				        else RestoreCheck(mDate);  
					}
					else if (Contactsfile1.exists()) Restore_Contacts();
					else {
		            	String title = getResources().getText(R.string.Restore_Alert).toString();
		                String message = getResources().getText(R.string.Restore_Message).toString() + "[" + BackUP_filename + " ]" +
		            	                 getResources().getText(R.string.Restore_Change).toString();
		                String mchange = getResources().getText(R.string.Backup_Change).toString();
		    			new AlertDialog.Builder(Restore_And21.this)
							.setTitle(title)
							.setIcon(R.drawable.notice)
							.setMessage(message)
							.setPositiveButton(mchange, new DialogInterface.OnClickListener() {
			                	public void onClick(DialogInterface dialog, int whichButton) {
			                		dialog.dismiss();
			                		Intent settingIntent = new Intent(Restore_And21.this, SettingList_v4.class);
		                			startActivity(settingIntent);
			                	}
			                })
							.show();					
					}
		    	}
			}  
		});
		mSMSButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences             mPerf= 
						PreferenceManager.getDefaultSharedPreferences(Restore_And21.this);
		        mBackupLocation    = mPerf.getString("BackupLocation", "/sdcard");
		        // Same flow as the calendar button. The fixed name Backup-SMS.txt is checked, and
		        // the sms_date preference decides whether RestoreCheck asks first.
		        BackUP_filename    = mBackupLocation + "/Backup-SMS.txt";
				File SMSfile       = new File(BackUP_filename);
				if (SMSfile.exists()) {
					counter   = 0;
					select    = 3;
					if (mMediaPlayer != null) mMediaPlayer.release();
					mMediaPlayer = MediaPlayer.create(Restore_And21.this, R.raw.ok);				
					String mDate=
							PreferenceManager.getDefaultSharedPreferences(Restore_And21.this).getString("sms_date", "none");
		            if (mDate.equals("none")) Restore_SMS();
		            else RestoreCheck(mDate);
				}
				else {
	            	String title = getResources().getText(R.string.Restore_Alert).toString();
	                String message = getResources().getText(R.string.Restore_Message).toString() + "[" + BackUP_filename + " ]" +
	            	                 getResources().getText(R.string.Restore_Change).toString();
	                String mchange = getResources().getText(R.string.Backup_Change).toString();
	    			new AlertDialog.Builder(Restore_And21.this)
						.setTitle(title)
						.setIcon(R.drawable.notice)
						.setMessage(message)
						.setPositiveButton(mchange, new DialogInterface.OnClickListener() {
		                	public void onClick(DialogInterface dialog, int whichButton) {
		                		dialog.dismiss();
		                		Intent settingIntent = new Intent(Restore_And21.this, SettingList_v4.class);
	                			startActivity(settingIntent);
		                	}
		                })
						.show();					
				}
			}  
		});
		mCallLogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences             mPerf=
						PreferenceManager.getDefaultSharedPreferences(Restore_And21.this);
		        mBackupLocation    = mPerf.getString("BackupLocation", "/sdcard");
		        // Same flow for Backup-CallLog.txt, with callLog_date as the key that triggers
		        // RestoreCheck.
		        BackUP_filename    = mBackupLocation + "/Backup-CallLog.txt";
				File CallLogfile   = new File(BackUP_filename);
				if (CallLogfile.exists()) {
					counter   = 0;
					select    = 4;
					if (mMediaPlayer != null) mMediaPlayer.release();
					mMediaPlayer = MediaPlayer.create(Restore_And21.this, R.raw.vector);				
					String mDate=
							PreferenceManager.getDefaultSharedPreferences(Restore_And21.this).getString("callLog_date", "none");
		            if (mDate.equals("none")) Restore_CallLog();
		            else RestoreCheck(mDate);
				}
				else {
	            	String title = getResources().getText(R.string.Restore_Alert).toString();
	                String message = getResources().getText(R.string.Restore_Message).toString() + "[" + BackUP_filename + " ]" +
	            	                 getResources().getText(R.string.Restore_Change).toString();
	                String mchange = getResources().getText(R.string.Backup_Change).toString();
	    			new AlertDialog.Builder(Restore_And21.this)
						.setTitle(title)
						.setIcon(R.drawable.notice)
						.setMessage(message)
						.setPositiveButton(mchange, new DialogInterface.OnClickListener() {
		                	public void onClick(DialogInterface dialog, int whichButton) {
		                		dialog.dismiss();
		                		Intent settingIntent = new Intent(Restore_And21.this, SettingList_v4.class);
	                			startActivity(settingIntent);
		                	}
		                })
						.show();					
				}
			}  
		});
		
	}  //onCreate()

	// ============================================================================ RestoreCheck()
	private void RestoreCheck(String mDate) {
		// Confirms a repeat restore. The dialog shows the date of the last restore of this type,
		// and YES dispatches on select to the same Restore_* method the button would call, which
		// reads the BackUP_filename that button set. NO only closes the dialog, so nothing is
		// written.
		String important  = getResources().getText(R.string.Important).toString();
		String checkMsg1 = getResources().getText(R.string.Restore_check1).toString();
		String checkMsg2 = getResources().getText(R.string.Restore_check2).toString();
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText(checkMsg1+" "+mDate+"\n"+checkMsg2);
		tv.setTextSize(15);
    	new AlertDialog.Builder(this)
        .setTitle(important)  
        .setView(tv)
        .setIcon(R.drawable.notice)
        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	dialog.dismiss();
            	switch (select) {
            	case  1:
            		Restore_Calendar2_1();
            	    break;
            	case  2:
            		Restore_Contacts2_1();
            	    break;
            	case  3:
            		Restore_SMS();
            	    break;
            	case  4:
            		Restore_CallLog();
            	    break;
            	}
            	
            }
        })
        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        })
        .show();
	}
	

	// ============================================================================ Restore_Contacts()
	private void Restore_Contacts() {
		// Restores the legacy contacts format through the old People provider. The progress dialog
		// is shown before the existence check so that both branches have a dialog to dismiss.
		File Contactsfile   = new File(mBackupLocation+"/Backup-Contacts.txt");
		String RestoreTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
		threadProgress      = ProgressDialog.show(this, RestoreTitle, "Contacts Restoring ...", true);
		if (Contactsfile.exists()) {
			new Thread(new Runnable() {
				public void run() { 
					FileInputStream fis = null;
					try {
						File Contactsfile    = new File(mBackupLocation+"/Backup-Contacts.txt");
						fis = new FileInputStream(Contactsfile);
						InputStreamReader isr= new InputStreamReader(fis, "utf-8");  
						BufferedReader inReader = new BufferedReader(isr);
						// Reads while the reader reports input ready. Field lines come before
						// their record's marker line, so each marker writes the values gathered
						// since the previous marker. Lines after the last marker are parsed but
						// never written.
						while(inReader.ready()) {    	    
				            String EventStr = inReader.readLine();
							// On a marker the record is written first. Only the section flags and
							// lists are reset afterwards, so single fields such as name or starred
							// keep their values until a later line overwrites them.
							if (EventStr.equals("<HTCCONTACTS>")) {
								mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
								Write_Contacts();
								Contacts_kind = "empty";
								Contacts_phone_number = "empty";
								Contacts_org = "empty";
								Contacts_group = "empty";
								Contacts_label_items.clear();
								Contacts_title_items.clear();
								Contacts_company_items.clear();
								Contacts_oType_items.clear();
								
								Contacts_kind_items.clear();
								Contacts_data_items.clear();
								Contacts_aux_data_items.clear();
								Contacts_mType_items.clear();
								Contacts_number_items.clear();
								Contacts_pType_items.clear();
								Contacts_groupid_items.clear();								
							}
							else {
			    	            // ============================================================ Restore Contacts Column	    	                 	    	            
					            int pos = EventStr.indexOf("=");		            			            			            
					            if (pos>0)
					            {
						          	final String ColumnName = EventStr.substring(0,pos);
						          	final String ColumnValue = EventStr.substring(pos+1);	          	
						          	if (ColumnName.equals("sort_string")) continue;
						          	if (ColumnName.equals("primary_organization")) Contacts_primary_organization=ColumnValue;
						          	else if (ColumnName.equals("lastName")) Contacts_lastName=ColumnValue;
						          	else if (ColumnName.equals("number")) Contacts_phone_number=ColumnValue;
						          	else if (ColumnName.equals("number_key")) Contacts_number_key=ColumnValue;
						          	else if (ColumnName.equals("times_contacted")) Contacts_times_contacted=ColumnValue;
						          	else if (ColumnName.equals("_sync_dirty")) Contacts_sync_dirty=ColumnValue;
						          	else if (ColumnName.equals("extra_group")) Contacts_extra_group=ColumnValue;
						          	else if (ColumnName.equals("notes")) Contacts_notes=ColumnValue;
						          	else if (ColumnName.equals("_sync_version")) Contacts_sync_version=ColumnValue;
						          	else if (ColumnName.equals("starred")) Contacts_starred=ColumnValue;
						          	else if (ColumnName.equals("_sync_account")) Contacts_sync_account=ColumnValue;
						          	else if (ColumnName.equals("custom_ringtone")) Contacts_custom_ringtone=ColumnValue;
						          	else if (ColumnName.equals("_sync_time")) Contacts_sync_time=ColumnValue;
						          	else if (ColumnName.equals("_sync_id")) Contacts_sync_id=ColumnValue;
						          	else if (ColumnName.equals("send_to_voicemail")) Contacts_send_to_voicemail=ColumnValue;
						          	else if (ColumnName.equals("name")) Contacts_name=ColumnValue;
						          	else if (ColumnName.equals("primary_email")) Contacts_primary_email=ColumnValue;
						          	else if (ColumnName.equals("last_update_time")) Contacts_last_update_time=ColumnValue;
						          	else if (ColumnName.equals("primary_phone")) Contacts_primary_phone=ColumnValue;
						          	else if (ColumnName.equals("kind")) {
						          		// A kind block runs from this line to the first line that
						          		// contains "empty" anywhere. The current line is handled
						          		// first, so this kind value becomes the first list entry,
						          		// and the terminating line is consumed without being
						          		// parsed. Lines keyed kind, data or aux_data go to their
						          		// lists, and every other keyed line is taken as a type, so
						          		// the lists stay aligned only when each method contributes
						          		// one line of each needed key.
						          		if (!ColumnValue.equals("empty")) {
						          			Contacts_kind = ColumnValue;
								          	do {
								    	            pos = EventStr.indexOf("=");		            			            			            
								    	            if (pos>0) {
						                            	String Str_tmp = EventStr.substring(0, pos);
						                            	if (Str_tmp.equals("kind")) Contacts_kind_items.add(EventStr.substring(pos+1));
						                            	else if (Str_tmp.equals("data")) Contacts_data_items.add(EventStr.substring(pos+1));
						                            	else if (Str_tmp.equals("aux_data")) Contacts_aux_data_items.add(EventStr.substring(pos+1));
						                            	else Contacts_mType_items.add(EventStr.substring(pos+1));	    	            	
								    	            }

								          		EventStr = inReader.readLine();									            
								          	} while (!EventStr.contains("empty"));	          	          			
						          		}
						          	}
						          	else if (ColumnName.equals("phone_number")) {
						          		// Same scan for phones. Lines keyed phone_number fill
						          		// Contacts_number_items, and any other line is taken as a
						          		// phone type, so numbers and types are expected to pair up
						          		// by position. A line in this block with no "=" makes
						          		// substring(0, -1) throw, which ends the restore through
						          		// the catch.
						          		if (!ColumnValue.equals("empty")) {
						          			Contacts_phone_number = ColumnValue;
								          	do {
								    	            pos = EventStr.indexOf("=");			            			            
								    	            if (EventStr.substring(0, pos).equals("phone_number")) {
								    	            	Contacts_number_items.add(EventStr.substring(pos+1));
								    	            }
								    	            else {
								    	            	Contacts_pType_items.add(EventStr.substring(pos+1));
								    	            }
								          		EventStr = inReader.readLine();									            
								          	} while (!EventStr.contains("empty"));	          	          			
						          		}
						          	}
					            }			            									
							}
						}
						// After the last line the streams are closed, the dialog is dismissed and
						// mOkHandler is asked to run ShowOkMsg on the UI thread.
						inReader.close();
						isr.close();
						fis.close();
		    	        threadProgress.dismiss();
		        		mOkHandler.sendMessage(mOkHandler.obtainMessage());					
					}		    			
					catch(Exception e) {
				    	if (fis != null) try { fis.close(); } catch (Exception x) {}
				    	Log.d("-- ExampleSoft --", "[Restore_And21.java#694]: " + e.toString());
		    	        threadProgress.dismiss();
		    	    	Message msg = mFailHandler.obtainMessage();
		    	    	Bundle b = new Bundle();
		    	    	b.putString("DebugMsg", "[#632] " + e.toString());
		    	    	msg.setData(b);
		    			mFailHandler.sendMessage(msg);
					}
				}
			}).start();
		}
		else {
			threadProgress.dismiss();
            Toast.makeText(this, "- NO Contacts backup File -", Toast.LENGTH_SHORT).show();			
		}
	}

	// ============================================================================ Write_Contacts()
    private void Write_Contacts() {
    	// Inserts one person into the legacy People provider, then inserts phones and contact
    	// methods under the returned person URI. The "null" sentinel drops custom_ringtone, notes
    	// and send_to_voicemail, while the other columns are passed through as read, including a
    	// literal "null".
    	ContentValues HTC_Contacts = new ContentValues();
    	HTC_Contacts.put("name",                Contacts_name);
		if (!Contacts_custom_ringtone.equals("null")) HTC_Contacts.put("custom_ringtone", Contacts_custom_ringtone);
		if (!Contacts_notes.equals("null")) HTC_Contacts.put("notes", Contacts_notes);
		if (!Contacts_send_to_voicemail.equals("null")) HTC_Contacts.put("send_to_voicemail", Contacts_send_to_voicemail);
    	HTC_Contacts.put("starred",             Contacts_starred);
    	HTC_Contacts.put("times_contacted",     Contacts_times_contacted);
    	HTC_Contacts.put("primary_organization",Contacts_primary_organization);
    	HTC_Contacts.put("_sync_dirty",         Contacts_sync_dirty);
    	HTC_Contacts.put("_sync_version",       Contacts_sync_version);
    	HTC_Contacts.put("_sync_account",       Contacts_sync_account);
    	HTC_Contacts.put("_sync_time",          Contacts_sync_time);
    	HTC_Contacts.put("_sync_id",            Contacts_sync_id);
    	HTC_Contacts.put("primary_email",       Contacts_primary_email);
    	HTC_Contacts.put("primary_phone",       Contacts_primary_phone);
    	Uri uri = getContentResolver().insert(People.CONTENT_URI, HTC_Contacts);
		// If the phone flag is set but no number list was read, the flag's own value is stored as
		// a single number with type "7". Otherwise each listed number is stored with the type at
		// the same index of Contacts_pType_items and the record's one number_key.
		if (!Contacts_phone_number.equals("empty")) {
    	    Uri phoneUri = Uri.withAppendedPath(uri, People.Phones.CONTENT_DIRECTORY);
    	    // The same ContentValues object is reused. It is cleared once before the phone rows so
    	    // the person columns are not sent again, and each number then overwrites the same
    	    // keys.
    	    HTC_Contacts.clear();
			if (Contacts_number_items.size()==0) {
				HTC_Contacts.put(People.Phones.NUMBER, Contacts_phone_number);
				HTC_Contacts.put(People.Phones.TYPE, "7"); // 7=其他
    	    	getContentResolver().insert(phoneUri, HTC_Contacts);					
			}
			else {
				for (int x=0;x<Contacts_number_items.size();x++) {
					HTC_Contacts.put(People.Phones.NUMBER, Contacts_number_items.get(x));			
					HTC_Contacts.put(People.Phones.NUMBER_KEY,   Contacts_number_key);
					HTC_Contacts.put(People.Phones.TYPE,  Contacts_pType_items.get(x));
					getContentResolver().insert(phoneUri, HTC_Contacts);
				}
			}
		}
		// Each contact-method row takes kind, data and type from one index. AUX_DATA is added only
		// for kind "3", and because the values are cleared per row, an aux value never carries
		// into a later row.
		if (!Contacts_kind.equals("empty")) {
			Uri MethodUri = Uri.withAppendedPath(uri, People.ContactMethods.CONTENT_DIRECTORY);
			for (int x=0;x<Contacts_kind_items.size();x++) {
	    	    HTC_Contacts.clear();
		  		HTC_Contacts.put(People.ContactMethods.KIND, Contacts_kind_items.get(x));
		  		if (Contacts_kind_items.get(x).equals("3")) HTC_Contacts.put(People.ContactMethods.AUX_DATA, Contacts_aux_data_items.get(x));
		  		HTC_Contacts.put(People.ContactMethods.DATA, Contacts_data_items.get(x));
		  		HTC_Contacts.put(People.ContactMethods.TYPE, Contacts_mType_items.get(x)); 
		  		getContentResolver().insert(MethodUri, HTC_Contacts);
			}
		}		
    }

	// ============================================================================ Restore_Contacts2_1()
	private void Restore_Contacts2_1() {
		// Restores the newer contacts format into the ContactsContract tables. Its parser gathers
		// each contact's sections into the flags and parallel lists, and Write_Contacts2_1 turns
		// them into rows at each marker.
		File Contactsfile   = new File(BackUP_filename);
		String RestoreTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
		threadProgress      = ProgressDialog.show(this, RestoreTitle, "Contacts Restoring ...", true);
		if (Contactsfile.exists()) {
			new Thread(new Runnable() {
				public void run() { 
					FileInputStream fis = null;
					try {
						File Contactsfile    = new File(BackUP_filename);
						fis = new FileInputStream(Contactsfile);
						InputStreamReader isr= new InputStreamReader(fis, "utf-8");  
						BufferedReader inReader = new BufferedReader(isr);
						// Every section block below reads until its own terminator line. If the
						// file ends first, readLine returns null and the next comparison throws,
						// which lands in the catch and reports the failure.
						while(inReader.ready()) {    	    
				            String EventStr = inReader.readLine();
							// After the write, display_name, custom_ringtone, the section flags
							// and every list are reset. times_contacted, starred and
							// send_to_voicemail are not reset, so a contact without those lines
							// keeps the previous contact's values.
							if (EventStr.equals("<HTCCONTACTS>")) {
								mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
								Write_Contacts2_1();
								Contacts_display_name      = "null";
								Contacts_custom_ringtone   = "null";
								Contacts_postal_type       = "empty";
								Contacts_phone_number      = "empty";
								Contacts_email             = "empty";
								Contacts_event             = "empty";
								Contacts_im                = "empty";
								Contacts_org               = "empty";
								Contacts_group             = "empty";
								Contacts_note              = "empty";
								Contacts_nickname          = "empty_null";
								Contacts_website           = "empty";

								Contacts_note_items.clear();
								Contacts_label_items.clear();
								Contacts_title_items.clear();
								Contacts_company_items.clear();
								Contacts_oType_items.clear();
								Contacts_date_event.clear();
								Contacts_type_event.clear();
								Contacts_type_postal.clear();
								Contacts_label_postal.clear();
								Contacts_street_postal.clear();
								Contacts_pobox_postal.clear();
								Contacts_neighbor_postal.clear();
								Contacts_city_postal.clear();
								Contacts_region_postal.clear();
								Contacts_postcode_postal.clear();
								Contacts_country_postal.clear();
								Contacts_im_data.clear();
								Contacts_im_protocol.clear();
								Contacts_im_custom.clear();
								Contacts_number_items.clear();
								Contacts_pType_items.clear();
								Contacts_pLabel_items.clear();
								Contacts_groupid_items.clear();
								Contacts_email_data.clear();
								Contacts_email_type.clear();
								Contacts_nickname_name.clear();
								Contacts_nickname_type.clear();
								Contacts_website_url.clear();
								Contacts_website_type.clear();
							}
							else {
			    	            // ============================================================ Restore Contacts Column	    	                 	    	            
					            int pos = EventStr.indexOf("=");		            			            			            
					            if (pos>0)
					            {
						          	final String ColumnName = EventStr.substring(0,pos);
						          	final String ColumnValue = EventStr.substring(pos+1);	          	
						          	// Single-valued keys are stored as read. Any key not listed in
						          	// this chain is ignored.
						          	if (ColumnName.equals("display_name")) Contacts_display_name=ColumnValue;
						          	else if (ColumnName.equals("times_contacted")) Contacts_times_contacted=ColumnValue;
						          	else if (ColumnName.equals("note")) {
						          		// A note block spans lines until the exact line
						          		// "note=empty". Each "note=" line starts a new note, and
						          		// lines without that prefix are appended to the current
						          		// one with no separator. For example, "note=abc", "def",
						          		// "note=xyz", "note=empty" gives "abcdef" and "xyz". The
						          		// last note is pushed after the loop because only a
						          		// following "note=" line pushes the one before it.
						          		if (!ColumnValue.equals("empty")) {
						          			Contacts_note = "NO_empty";
						          			EventStr = ColumnValue;
						          			String NoteStr = "";
								          	do {
								          		DEBUG_Line = "[Line NO.#903]\n"+"EventStr="+EventStr;
								    	        // Lines shorter than five characters cannot hold the
								    	        // "note=" prefix, so they are appended directly.
								    	        // This also keeps substring(0,5) from running past
								    	        // the end of a short line.
								    	        if (EventStr.length()<5) NoteStr = NoteStr+EventStr;
								    	        else if (EventStr.substring(0,5).equals("note=")) {
								    	        	Contacts_note_items.add(NoteStr);
								    	        	NoteStr = EventStr.substring(5);
								    	        }
								    	        else NoteStr= NoteStr+EventStr;
								          		EventStr = inReader.readLine();									            
								          	} while (!EventStr.equals("note=empty"));	          	          			
						          			Contacts_note_items.add(NoteStr);
						          		}
						          	}
						          	else if (ColumnName.equals("starred")) Contacts_starred=ColumnValue;
						          	else if (ColumnName.equals("custom_ringtone")) Contacts_custom_ringtone=ColumnValue;
						          	else if (ColumnName.equals("send_to_voicemail")) Contacts_send_to_voicemail=ColumnValue;
						          	else if (ColumnName.equals("group_id")) {
						          		// A group block is entered only for a real value, not
						          		// "empty" or "null", and runs to the exact line
						          		// "group_id=empty". Inside it, only group_id lines are
						          		// kept, and the current line supplies the first id.
						          		if (!ColumnValue.equals("empty") && !ColumnValue.equals("null")) {
						          			Contacts_group = ColumnValue;
								          	do {
								          		DEBUG_Line = "[Line NO.#932]\n"+"EventStr="+EventStr;
								    	        pos = EventStr.indexOf("=");
								    	        if (pos>0 && EventStr.substring(0, pos).equals("group_id")) {
								    	        	Contacts_groupid_items.add(EventStr.substring(pos+1));
								    	        }
								          		EventStr = inReader.readLine();									            
								          	} while (!EventStr.equals("group_id=empty"));	          	          			
						          		}
						          	}
						          	else if (ColumnName.equals("org_label") || ColumnName.equals("org_title") || ColumnName.equals("org_company") ||
						          			 ColumnName.equals("org_type")) {
						          		// Any of the four org_* keys opens the block, which ends
						          		// only at the exact line "org_label=empty". Each line is
						          		// sorted into its list by key, and keys outside the four
						          		// are dropped.
						          		if (!ColumnValue.equals("empty")) {
						          			Contacts_org = ColumnValue;
								          	do {
								          		DEBUG_Line = "[Line NO.#944]\n"+"EventStr="+EventStr;
								    	        pos = EventStr.indexOf("=");
                                                if (pos>0) {
                                                	String Str_tmp = EventStr.substring(0, pos);
                                                	if (Str_tmp.equals("org_label")) Contacts_label_items.add(EventStr.substring(pos+1));
				                                    else if (Str_tmp.equals("org_title")) Contacts_title_items.add(EventStr.substring(pos+1));
				                                    else if (Str_tmp.equals("org_company")) Contacts_company_items.add(EventStr.substring(pos+1));
				                                    else if (Str_tmp.equals("org_type")) Contacts_oType_items.add(EventStr.substring(pos+1));                                                	    	            	
                                                }
								          		EventStr = inReader.readLine();									            
								          	} while (!EventStr.equals("org_label=empty"));	          	          			
						          		}
						          	}
						          	else if (ColumnName.equals("event_date") || ColumnName.equals("event_type")) {
						          		// Event dates and types are collected in pairs until the
						          		// exact line "event_date=empty".
						          		if (!ColumnValue.equals("empty")) {
						          			Contacts_event = ColumnValue;
								          	do {
								          		DEBUG_Line = "[Line NO.#964]\n"+"EventStr="+EventStr;
								    	        pos = EventStr.indexOf("=");
                                                if (pos>0) {
                                                	String Str_tmp = EventStr.substring(0, pos);
                                                	if (Str_tmp.equals("event_date")) Contacts_date_event.add(EventStr.substring(pos+1));
				                                    else if (Str_tmp.equals("event_type")) Contacts_type_event.add(EventStr.substring(pos+1));                                                	    	            	
                                                }
								          		EventStr = inReader.readLine();									            
								          	} while (!EventStr.equals("event_date=empty"));	          	          			
						          		}
						          	}
						          	else if (ColumnName.equals("postal_type") || ColumnName.equals("postal_label") || ColumnName.equals("postal_street") ||
						          			 ColumnName.equals("postal_pobox") || ColumnName.equals("postal_neighbor") || ColumnName.equals("postal_city") ||
						          			 ColumnName.equals("postal_region") || ColumnName.equals("postal_postcode") || ColumnName.equals("postal_country")) {
						          		// Address parts are gathered until the exact line
						          		// "postal_type=empty". A part stored as "null" becomes "",
						          		// so Write_Contacts2_1 can write every column without
						          		// testing each one.
						          		if (!ColumnValue.equals("empty")) {
						          			Contacts_postal_type = ColumnValue;
								          	do {
								          		DEBUG_Line = "[Line NO.#980]\n"+"EventStr="+EventStr;
								    	        pos = EventStr.indexOf("=");
                                                if (pos>0) {
                                                	String Str_tmp = EventStr.substring(0, pos);
                                                	String Str_val = EventStr.substring(pos+1);
                                                	if (Str_val.equals("null")) Str_val = "";
                                                	if (Str_tmp.equals("postal_type")) Contacts_type_postal.add(Str_val);
				                                    else if (Str_tmp.equals("postal_label")) Contacts_label_postal.add(Str_val);
				                                    else if (Str_tmp.equals("postal_street")) Contacts_street_postal.add(Str_val);
                                                	else if (Str_tmp.equals("postal_pobox")) Contacts_pobox_postal.add(Str_val);
                                                	else if (Str_tmp.equals("postal_neighbor")) Contacts_neighbor_postal.add(Str_val);
                                                	else if (Str_tmp.equals("postal_city")) Contacts_city_postal.add(Str_val);
                                                	else if (Str_tmp.equals("postal_region")) Contacts_region_postal.add(Str_val);
                                                	else if (Str_tmp.equals("postal_postcode")) Contacts_postcode_postal.add(Str_val);
                                                	else if (Str_tmp.equals("postal_country")) Contacts_country_postal.add(Str_val);
                                                }
								          		EventStr = inReader.readLine();									            
								          	} while (!EventStr.equals("postal_type=empty"));	          	          			
						          		}
						          	}
						          	else if (ColumnName.equals("im_data") || ColumnName.equals("im_protocol") || ColumnName.equals("im_custom")) {
						          		// IM entries collect data, protocol and custom protocol
						          		// until "im_data=empty". A custom value of "null" is kept
						          		// here and only dropped when the row is written.
						          		if (!ColumnValue.equals("empty")) {
						          			Contacts_im = ColumnValue;
								          	do {
								          		DEBUG_Line = "[Line NO.#1012]\n"+"EventStr="+EventStr;
								    	        pos = EventStr.indexOf("=");
                                                if (pos>0) {
                                                	String Str_tmp = EventStr.substring(0, pos);
                                                	if (Str_tmp.equals("im_data")) Contacts_im_data.add(EventStr.substring(pos+1));
				                                    else if (Str_tmp.equals("im_protocol")) Contacts_im_protocol.add(EventStr.substring(pos+1));
				                                    else if (Str_tmp.equals("im_custom")) Contacts_im_custom.add(EventStr.substring(pos+1));                                                	    	            	
				                                }								          		
				                                EventStr = inReader.readLine();									            
								          	} while (!EventStr.equals("im_data=empty"));	          	          			
						          		}
						          	}
						          	else if (ColumnName.equals("phone_number") || ColumnName.equals("phone_type") || ColumnName.equals("phone_label")) {
						          		// Phones collect number, type and label until
						          		// "phone_number=empty". Labels keep "null", which
						          		// Write_Contacts2_1 treats as no label.
						          		if (!ColumnValue.equals("empty")) {
						          			Contacts_phone_number = ColumnValue;
								          	do {
								          		DEBUG_Line = "[Line NO.#1030]\n"+"EventStr="+EventStr;
								    	        pos = EventStr.indexOf("=");
                                                if (pos>0) {
                                                	String Str_tmp = EventStr.substring(0, pos);
                                                	if (Str_tmp.equals("phone_number")) Contacts_number_items.add(EventStr.substring(pos+1));
				                                    else if (Str_tmp.equals("phone_type")) Contacts_pType_items.add(EventStr.substring(pos+1));
				                                    else if (Str_tmp.equals("phone_label")) Contacts_pLabel_items.add(EventStr.substring(pos+1));                                                	    	            	
				                                }								          		
				                                EventStr = inReader.readLine();									            
								          	} while (!EventStr.equals("phone_number=empty"));	          	          			
						          		}
						          	}
						          	else if (ColumnName.equals("email_data") || ColumnName.equals("email_type")) {
						          		// Email, nickname and website blocks use "empty_null" as
						          		// their empty marker and terminator suffix, not "empty". A
						          		// nickname value of plain "null" also skips the block.
						          		if (!ColumnValue.equals("empty_null")) {
						          			Contacts_email = ColumnValue;
								          	do {
								          		DEBUG_Line = "[Line NO.#1047]\n"+"EventStr="+EventStr;
								    	        pos = EventStr.indexOf("=");
                                                if (pos>0) {
                                                	String Str_tmp = EventStr.substring(0, pos);
                                                	if (Str_tmp.equals("email_data")) Contacts_email_data.add(EventStr.substring(pos+1));
				                                    else if (Str_tmp.equals("email_type")) Contacts_email_type.add(EventStr.substring(pos+1));                                                	    	            	
				                                }								          		
				                                EventStr = inReader.readLine();									            
								          	} while (!EventStr.equals("email_data=empty_null"));	          	          			
						          		}
						          	}
						          	else if (ColumnName.equals("nickname_name") || ColumnName.equals("nickname_type")) {
						          		if (!ColumnValue.equals("empty_null") && !ColumnValue.equals("null")) {
						          			Contacts_nickname = ColumnValue;
								          	do {
								          		DEBUG_Line = "[Line NO.#1062]\n"+"EventStr="+EventStr;
								    	        pos = EventStr.indexOf("=");
                                                if (pos>0) {
                                                	String Str_tmp = EventStr.substring(0, pos);
                                                	if (Str_tmp.equals("nickname_name")) Contacts_nickname_name.add(EventStr.substring(pos+1));
				                                    else if (Str_tmp.equals("nickname_type")) Contacts_nickname_type.add(EventStr.substring(pos+1));                                                	    	            	
				                                }								          		
				                                EventStr = inReader.readLine();									            
								          	} while (!EventStr.equals("nickname_name=empty_null"));	          	          			
						          		}
						          	}
						          	else if (ColumnName.equals("website_url") || ColumnName.equals("website_type")) {
						          		if (!ColumnValue.equals("empty_null")) {
						          			Contacts_website = ColumnValue;
								          	do {
								          		DEBUG_Line = "[Line NO.#1077]\n"+"EventStr="+EventStr;
								    	        pos = EventStr.indexOf("=");
                                                if (pos>0) {
                                                	String Str_tmp = EventStr.substring(0, pos);
                                                	if (Str_tmp.equals("website_url")) Contacts_website_url.add(EventStr.substring(pos+1));
				                                    else if (Str_tmp.equals("website_type")) Contacts_website_type.add(EventStr.substring(pos+1));                                                	    	            	
				                                }								          		
				                                EventStr = inReader.readLine();									            
								          	} while (!EventStr.equals("website_url=empty_null"));	          	          			
						          		}
						          	}
					            }			            									
							}
						}
						inReader.close();
						isr.close();
						fis.close();
		    	        threadProgress.dismiss();
		        		mOkHandler.sendMessage(mOkHandler.obtainMessage());					
					}		    			
					catch(Exception e) {
				    	if (fis != null) try { fis.close(); } catch (Exception x) {}
				    	Log.d("-- ExampleSoft --", "[Restore_And21.java#1086]: " + e.toString());
		    	        threadProgress.dismiss();
		    	    	Message msg = mFailHandler.obtainMessage();
		    	    	Bundle b = new Bundle();
		    	    	b.putString("DebugMsg", "[#1091] " + e.toString());
		    	    	b.putString("DebugData", "=============================\n"+
		    	    	                         "custom_ringtone="+Contacts_custom_ringtone+"\n"+
		    	    	                         "send_to_voicemail="+Contacts_send_to_voicemail+"\n"+
		    	    	                         "times_contacted="+Contacts_times_contacted+"\n"+
		    	    	                         "starred="+Contacts_starred+"\n"+
		    	    	                         "display_name="+Contacts_display_name+"\n"+DEBUG_Line);
		    	    	msg.setData(b);
		    			mFailHandler.sendMessage(msg);
					}
				}
			}).start();
		}
		else {
			threadProgress.dismiss();
            Toast.makeText(this, "NO Android \n Contacts backup file", Toast.LENGTH_SHORT).show();			
		}
	}
	
	// ============================================================================ Write_Contacts2_1()
    private void Write_Contacts2_1() {
    	// Builds one contact in the ContactsContract model: a raw contact, then one data row per
    	// name, phone, note, event, address, IM, organization, group, email, nickname and website.
    	// Each row is linked through the new raw contact id and tagged with its MIME type.
    	ContentValues HTC_Contacts = new ContentValues();
    	//============================================================================ Prepare Account Type and Name
    	AccountManager am = AccountManager.get(getApplicationContext());
    	Account[] accounts = am.getAccounts();
        // The raw contact goes to the first account of type com.google. With none, the insert
        // carries no account columns; the contacts button checks for such an account before any
        // restore starts.
        for (Account acc : accounts) {
        	if (acc.type.equals("com.google")) {
    	    	HTC_Contacts.put(android.provider.ContactsContract.RawContacts.ACCOUNT_TYPE, acc.type);
    	    	HTC_Contacts.put(android.provider.ContactsContract.RawContacts.ACCOUNT_NAME, acc.name);	
    	    	break;
        	}
        }
    	//============================================================================ Add raw_contacts           
    	Uri uri = getContentResolver().insert(android.provider.ContactsContract.RawContacts.CONTENT_URI, HTC_Contacts);		
		// parseId takes the numeric last path segment of the returned URI. A null URI from the
		// insert makes it throw, which ends the restore.
		long rawContactId   = ContentUris.parseId(uri);	

		DEBUG_Line = "[Line NO.#1140]";
    	// The account columns are still in the values, so the update below writes them again along
    	// with ringtone, voicemail, contact count and star. The selection matches the one new row;
    	// with id 42 it reads "_id = 42".
    	if (!Contacts_custom_ringtone.equals("null")) HTC_Contacts.put("custom_ringtone", Contacts_custom_ringtone);
		HTC_Contacts.put("send_to_voicemail", Contacts_send_to_voicemail);
		HTC_Contacts.put("times_contacted", Contacts_times_contacted);
		HTC_Contacts.put("starred", Contacts_starred);
		getContentResolver().update(android.provider.ContactsContract.RawContacts.CONTENT_URI, HTC_Contacts, "_id = "+rawContactId, null);
				
		//============================================================================ Add name
    	HTC_Contacts.clear();
    	HTC_Contacts.put(StructuredName.DISPLAY_NAME, Contacts_display_name);
    	HTC_Contacts.put(StructuredName.RAW_CONTACT_ID, rawContactId);
    	HTC_Contacts.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
    	getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, HTC_Contacts);
		
	    //============================================================================ Add Phone Number 
		DEBUG_Line = "[Line NO.#1155]\n"+"raw_contact_id="+rawContactId;
		// The values are cleared once before the loop. Every key is rewritten on each pass except
		// LABEL, which is removed explicitly when the stored label is "null", so a label from the
		// previous number cannot stick to this one.
		if (!Contacts_phone_number.equals("empty")) {
			HTC_Contacts.clear();
			for (int x=0;x<Contacts_number_items.size();x++) {
    	        HTC_Contacts.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
				HTC_Contacts.put(Phone.NUMBER, Contacts_number_items.get(x));
				HTC_Contacts.put(Phone.TYPE, Contacts_pType_items.get(x));
				if (!Contacts_pLabel_items.get(x).equals("null")) HTC_Contacts.put(Phone.LABEL, Contacts_pLabel_items.get(x));
				else HTC_Contacts.remove(Phone.LABEL);
				DEBUG_Line = "[Line NO.#1167]\n"+"number="+Contacts_number_items.get(x)+"\n"+
				                                 "type="+Contacts_pType_items.get(x)+"\n"+
						                         "label="+Contacts_pLabel_items.get(x);
				HTC_Contacts.put(android.provider.ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, HTC_Contacts);
			}
		}
		 
		DEBUG_Line = "[Line NO.#1187]";
	    //============================================================================ Add note 		  		
		if (!Contacts_note.equals("empty")) {
			HTC_Contacts.clear();
			// Each collected note becomes its own Note row on the same raw contact.
			for (int x=0;x<Contacts_note_items.size();x++) {
				HTC_Contacts.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
				HTC_Contacts.put(Note.NOTE, Contacts_note_items.get(x));
					       DEBUG_Line = "[Line NO.#1182]\n"+"note="+Contacts_note_items.get(x);
				HTC_Contacts.put(android.provider.ContactsContract.Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
				getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, HTC_Contacts);
			}
		}

		DEBUG_Line = "[Line NO.#1202]";
	    //============================================================================ Add event 
		if (!Contacts_event.equals("empty")) {
			HTC_Contacts.clear();
			// Event rows pair the date and type at the same index. The count comes from the date
			// list.
			for (int x=0;x<Contacts_date_event.size();x++) {
    	        HTC_Contacts.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
	    	    	  HTC_Contacts.put(Event.START_DATE, Contacts_date_event.get(x));
	    	    	  HTC_Contacts.put(Event.TYPE, Contacts_type_event.get(x));
			    	     DEBUG_Line = "[Line NO.#1199]\n"+"event_date="+Contacts_date_event.get(x)+"\n"+
		                                                  "event_type="+Contacts_type_event.get(x);
					HTC_Contacts.put(android.provider.ContactsContract.Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
					getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, HTC_Contacts);
			}			
		}
		
		DEBUG_Line = "[Line NO.#1220]";
		if (!Contacts_postal_type.equals("empty")) {
			HTC_Contacts.clear();
			// All nine address parts are written on each pass, so no column from a previous
			// address survives. The count comes from the postal_type list.
			for (int x=0;x<Contacts_type_postal.size();x++) {
				
				HTC_Contacts.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
				HTC_Contacts.put(StructuredPostal.TYPE, Contacts_type_postal.get(x));
				HTC_Contacts.put(StructuredPostal.LABEL, Contacts_label_postal.get(x));
				HTC_Contacts.put(StructuredPostal.STREET, Contacts_street_postal.get(x));
				HTC_Contacts.put(StructuredPostal.POBOX, Contacts_pobox_postal.get(x));
				HTC_Contacts.put(StructuredPostal.NEIGHBORHOOD, Contacts_neighbor_postal.get(x));
				HTC_Contacts.put(StructuredPostal.CITY, Contacts_city_postal.get(x));
				HTC_Contacts.put(StructuredPostal.REGION, Contacts_region_postal.get(x));
				HTC_Contacts.put(StructuredPostal.POSTCODE, Contacts_postcode_postal.get(x));
				HTC_Contacts.put(StructuredPostal.COUNTRY, Contacts_country_postal.get(x));
				DEBUG_Line = "[Line NO.#1231]\n"+"postal_type="+Contacts_type_postal.get(x)+"\n"+
                                                 "postal_label="+Contacts_label_postal.get(x)+"\n"+
                                                 "postal_street="+Contacts_street_postal.get(x)+"\n"+
                                                 "postal_pobox="+Contacts_pobox_postal.get(x)+"\n"+
                                                 "postal_neighbor="+Contacts_neighbor_postal.get(x)+"\n"+
                                                 "postal_city="+Contacts_city_postal.get(x)+"\n"+
                                                 "postal_region="+Contacts_region_postal.get(x)+"\n"+
		                                         "postal_postcode="+Contacts_postcode_postal.get(x)+"\n"+
		                                         "postal_country="+Contacts_country_postal.get(x);
				HTC_Contacts.put(android.provider.ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
				getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, HTC_Contacts);
			}			
		}
		
		DEBUG_Line = "[Line NO.#1261]";
		if (!Contacts_im.equals("empty")) {
			HTC_Contacts.clear();
			for (int x=0;x<Contacts_im_data.size();x++) {
    	        HTC_Contacts.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
				HTC_Contacts.put(Im.DATA, Contacts_im_data.get(x));
				HTC_Contacts.put(Im.PROTOCOL, Contacts_im_protocol.get(x));
				// A "null" custom protocol is removed rather than written, so a previous entry's
				// custom protocol does not carry into this row.
				if (!Contacts_im_custom.get(x).equals("null")) HTC_Contacts.put(Im.CUSTOM_PROTOCOL, Contacts_im_custom.get(x));
				else HTC_Contacts.remove(Im.CUSTOM_PROTOCOL);
				DEBUG_Line = "[Line NO.#1258]\n"+"im_data="+Contacts_im_data.get(x)+"\n"+
                                                 "im_protocol="+Contacts_im_protocol.get(x)+"\n"+
                                                 "im_custom="+Contacts_im_custom.get(x);
				HTC_Contacts.put(android.provider.ContactsContract.Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
				getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, HTC_Contacts);
			}			
		}
		
		DEBUG_Line = "[Line NO.#1284]";
		if (!Contacts_org.equals("empty")) {
			HTC_Contacts.clear();
			for (int x=0;x<Contacts_label_items.size();x++) {
    	        HTC_Contacts.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
    	        // The organization label follows the same rule. The count comes from the label
    	        // list, so company, title and type need matching entries.
    	        if (!Contacts_label_items.get(x).equals("null")) HTC_Contacts.put(Organization.LABEL, Contacts_label_items.get(x));
    	        else HTC_Contacts.remove(Organization.LABEL);
				HTC_Contacts.put(Organization.COMPANY, Contacts_company_items.get(x));
				HTC_Contacts.put(Organization.TITLE, Contacts_title_items.get(x));
				HTC_Contacts.put(Organization.TYPE, Contacts_oType_items.get(x));
				DEBUG_Line = "[Line NO.#1282]\n"+"org_label="+Contacts_label_items.get(x)+"\n"+
                                                 "org_company="+Contacts_company_items.get(x)+"\n"+
						                         "org_title="+Contacts_title_items.get(x)+"\n"+
		                                         "org_type="+Contacts_oType_items.get(x);
				HTC_Contacts.put(android.provider.ContactsContract.Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
				getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, HTC_Contacts);
			}
		}
		
		DEBUG_Line = "[Line NO.#1311]";
		if (!Contacts_group.equals("empty")) {
			HTC_Contacts.clear();			
			for (int x=0;x<Contacts_groupid_items.size();x++) {
    	        HTC_Contacts.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
    	        // The group row id is written as read from the backup, so the membership points at
    	        // whichever group has that row id on this device.
    	        HTC_Contacts.put(GroupMembership.GROUP_ROW_ID, Contacts_groupid_items.get(x));
    	        DEBUG_Line = "[Line NO.#1300]\n"+"group_id="+Contacts_groupid_items.get(x);
    	        HTC_Contacts.put(android.provider.ContactsContract.Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
    	        getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, HTC_Contacts);
			}
		}	
		
		DEBUG_Line = "[Line NO.#1328]";
		if (!Contacts_email.equals("empty")) {
			HTC_Contacts.clear();			
			// Email rows pair the address and type at the same index. The count comes from the
			// address list.
			for (int x=0;x<Contacts_email_data.size();x++) {
    	        HTC_Contacts.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
    	        HTC_Contacts.put(CommonDataKinds.Email.DATA, Contacts_email_data.get(x));
    	        HTC_Contacts.put(Email.TYPE, Contacts_email_type.get(x));
    	        DEBUG_Line = "[Line NO.#1315]\n"+"email_data="+Contacts_email_data.get(x)+"\n"+
                                                "email_type="+Contacts_email_type.get(x);
    	        HTC_Contacts.put(android.provider.ContactsContract.Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE);
    	        getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, HTC_Contacts);
			}
		}
		
		DEBUG_Line = "[Line NO.#1348]";
		// Nickname rows are written unless the flag still holds the newer format's reset value
		// "empty_null".
		if (!Contacts_nickname.equals("empty_null")) {
			HTC_Contacts.clear();			
			for (int x=0;x<Contacts_nickname_name.size();x++) {
    	        HTC_Contacts.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
    	        HTC_Contacts.put(Nickname.NAME, Contacts_nickname_name.get(x));
    	        HTC_Contacts.put(Nickname.TYPE, Contacts_nickname_type.get(x));
    	        DEBUG_Line = "[Line NO.#1333]\n"+"nickname_name="+Contacts_nickname_name.get(x)+"\n"+
                                                "nickname_type="+Contacts_nickname_type.get(x);
    	        HTC_Contacts.put(android.provider.ContactsContract.Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE);
    	        getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, HTC_Contacts);
			}
		}
		
		DEBUG_Line = "[Line NO.#1368]";
		if (!Contacts_website.equals("empty")) {
			HTC_Contacts.clear();			
			// Website rows pair the URL and type at the same index. The count comes from the URL
			// list.
			for (int x=0;x<Contacts_website_url.size();x++) {
    	        HTC_Contacts.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
    	        HTC_Contacts.put(Website.URL, Contacts_website_url.get(x));
    	        HTC_Contacts.put(Website.TYPE, Contacts_website_type.get(x));
    	        DEBUG_Line = "[Line NO.#1351]\n"+"website_url="+Contacts_website_url.get(x)+"\n"+
                                                "website_type="+Contacts_website_type.get(x);
    	        HTC_Contacts.put(android.provider.ContactsContract.Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
    	        getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, HTC_Contacts);
			}
		}
		DEBUG_Line = "[Line NO.#1386]";
	}	 
	
	
	
	// ============================================================================ Restore_Calendar2_1()
	private void Restore_Calendar2_1() {
		// Restores calendar events from BackUP_filename. Each event's lines are gathered into the
		// Calendar_* fields, and Write_Calendar2_1 inserts the event at its marker, plus a
		// reminder when a method was read.
		File Calendarfile   = new File(BackUP_filename);
		String RestoreTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
		threadProgress      = ProgressDialog.show(this, RestoreTitle, "Calendar Restoring ...", true);
		if (Calendarfile.exists()) {
			new Thread(new Runnable() {
				public void run() { 
					FileInputStream fis = null;
					try {
						File Calendarfile    = new File(BackUP_filename);
						fis = new FileInputStream(Calendarfile);
						InputStreamReader isr= new InputStreamReader(fis, "utf-8");  
						BufferedReader inReader = new BufferedReader(isr);
						while(inReader.ready()) {    	    
				            String EventStr = inReader.readLine();
							// Each marker line writes the event gathered since the previous
							// marker, so values after the last marker are never inserted.
							if (EventStr.equals("<HTCCalendar>")) {
								mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
								Write_Calendar2_1();
								Calendar_sync_account_type = "com.google";
								// Method and minutes are cleared after each write, so a reminder
								// goes only to an event whose own lines set a method. All other
								// calendar fields keep the previous event's value until a later
								// line sets them.
								Calendar_method            = null;
								Calendar_minutes           = null;
							}
							else {
			    	            // ============================================================ Restore Calendar Column	    	                 	    	            
					            int pos = EventStr.indexOf("=");		            			            			            
					            if (pos>0)
					            {
						          	final String ColumnName = EventStr.substring(0,pos);
						          	final String ColumnValue = EventStr.substring(pos+1);	          	
						          	// _sync_id, _sync_version, commentsUri and description may
						          	// span lines up to a "<tagend>" line. Continuation lines are
						          	// appended with no separator, so "description=Bring",
						          	// "snacks", "<tagend>" gives "Bringsnacks". If the file ends
						          	// before "<tagend>", readLine returns null and equals throws,
						          	// failing the restore.
						          	if (ColumnName.equals("_sync_id")) {
						          		Calendar_sync_id=ColumnValue;
						          		do {
						          			EventStr = inReader.readLine();
						          			if (EventStr.equals("<tagend>")) break;
						          			else Calendar_sync_id = Calendar_sync_id+EventStr;
						          		} while (true);
						          	}
						          	else if (ColumnName.equals("hasExtendedProperties")) Calendar_hasExtendedProperties=ColumnValue;
						          	else if (ColumnName.equals("_sync_account_type")) Calendar_sync_account_type=ColumnValue;
						          	else if (ColumnName.equals("dtend")) Calendar_dtend=ColumnValue;
						          	else if (ColumnName.equals("_sync_dirty")) Calendar_sync_dirty=ColumnValue;
						          	else if (ColumnName.equals("dtstart")) Calendar_dtstart=ColumnValue;
						          	else if (ColumnName.equals("visibility")) Calendar_visibility=ColumnValue;
						          	else if (ColumnName.equals("_sync_version")) {
						          		Calendar_sync_version=ColumnValue;
						          		do {
						          			EventStr = inReader.readLine();
						          			if (EventStr.equals("<tagend>")) break;
						          			else Calendar_sync_version = Calendar_sync_version+EventStr;
						          		} while (true);  	        		
						          	}
						          	else if (ColumnName.equals("_sync_local_id")) Calendar_sync_local_id=ColumnValue;
						          	else if (ColumnName.equals("duration")) Calendar_duration=ColumnValue;
						          	else if (ColumnName.equals("hasAlarm")) Calendar_hasAlarm=ColumnValue;
						          	else if (ColumnName.equals("commentsUri")) {
						          		Calendar_commentsUri=ColumnValue;
						          		do {
						          			EventStr = inReader.readLine();
						          			if (EventStr.equals("<tagend>")) break;
						          			else Calendar_commentsUri = Calendar_commentsUri+EventStr;
						          		} while (true);  	        		
						          	}
						          	else if (ColumnName.equals("title")) Calendar_title=ColumnValue;
						          	else if (ColumnName.equals("transparency")) Calendar_transparency=ColumnValue;
						          	else if (ColumnName.equals("last_update_time")) Calendar_last_update_time=ColumnValue;
						          	else if (ColumnName.equals("originalAllDay")) Calendar_originalAllDay=ColumnValue;
						          	else if (ColumnName.equals("iCalGUID")) Calendar_iCalGUID=ColumnValue;
						          	else if (ColumnName.equals("rrule")) Calendar_rrule=ColumnValue;
						          	else if (ColumnName.equals("eventLocation")) Calendar_eventLocation=ColumnValue;
						          	else if (ColumnName.equals("exrule")) Calendar_exrule=ColumnValue;
						          	else if (ColumnName.equals("_sync_time")) Calendar_sync_time=ColumnValue;
						          	else if (ColumnName.equals("eventTimezone")) Calendar_eventTimezone=ColumnValue;
						          	else if (ColumnName.equals("originalInstanceTime")) Calendar_originalInstanceTime=ColumnValue;
						          	else if (ColumnName.equals("allDay")) Calendar_allDay=ColumnValue;
						          	else if (ColumnName.equals("description")) {
						          		Calendar_description=ColumnValue;
						          		do {
						          			EventStr = inReader.readLine();
						          			if (EventStr.equals("<tagend>")) break;
						          			else Calendar_description = Calendar_description+EventStr;
						          		} while (true);  	        		
						          	}
						          	else if (ColumnName.equals("minutes")) Calendar_minutes=ColumnValue;
						          	else if (ColumnName.equals("method")) Calendar_method=ColumnValue;
					            }			            									
							}
						}
						inReader.close();
						isr.close();
						fis.close();
		    	        threadProgress.dismiss();
		        		mOkHandler.sendMessage(mOkHandler.obtainMessage());					
					}		    			
					catch(Exception e) {
				    	if (fis != null) try { fis.close(); } catch (Exception x) {}
				    	Log.d("-- ExampleSoft --", "[Restore_And21.java#1495]: " + e.toString());
		    	        threadProgress.dismiss();
		    	    	Message msg = mFailHandler.obtainMessage();
		    	    	Bundle b = new Bundle();
		    	    	b.putString("DebugMsg", "[#1500] " + e.toString());
		    	    	// The failure bundle carries the fields of the event being gathered or
		    	    	// written, plus DEBUG_Line, which shows whether the reminder step was
		    	    	// reached.
		    	    	b.putString("DebugData", "=============================\n"+
		    	    	                         "title="+Calendar_title+"\n"+
		    	    	                         "dtstart="+Calendar_dtstart+"\n"+
		    	    	                         "dtend="+Calendar_dtend+"\n"+
		    	    	                         "duration="+Calendar_duration+"\n"+
		    	    	                         "eventTimezone="+Calendar_eventTimezone+"\n"+
		    	    	                         "hasExtendedProperties="+Calendar_hasExtendedProperties+"\n"+
		    	    	                         "hasAlarm="+Calendar_hasAlarm+"\n"+
		    	    	                         "originalAllDay="+Calendar_originalAllDay+"\n"+
		    	    	                         "rrule="+Calendar_rrule+"\n"+
		    	    	                         "exrule="+Calendar_exrule+"\n"+
		    	    	                         "eventLocation="+Calendar_eventLocation+"\n"+
		    	    	                         "originalInstanceTime="+Calendar_originalInstanceTime+"\n"+
		    	    	                         "allDay="+Calendar_allDay+"\n"+
		    	    	                         "description="+Calendar_description+"\n"+DEBUG_Line);
		    	    	msg.setData(b);
		    			mFailHandler.sendMessage(msg);
					}
				}
			}).start();
		}
		else {
			threadProgress.dismiss();
            Toast.makeText(this, "NO Calendar backup file", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Runs on the UI thread after a restore completes. Sound profile "1" vibrates for 500 ms and
	 * plays the clip, "2" only vibrates, and any other value does neither; the preference defaults
	 * to "1".
	 */
	private void ShowOkMsg() {
		SharedPreferences             mPerf   = PreferenceManager.getDefaultSharedPreferences(this);
		String mSoundProf = mPerf.getString("soundProf", "1");
		if (mSoundProf.equals("1")||mSoundProf.equals("2")) { 
			Vibrator mVibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
        	mVibrator.vibrate(500);
		}
		if (mSoundProf.equals("1")) {
			// The music stream is set to level 10 for the clip. onPause puts back the level that
			// onResume saved.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
			try {
        	    // The player releases itself when the clip ends.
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
        // Stores today's date under the type's key as year/month/day. One is added to
        // Calendar.MONTH because it counts from 0, so month index 0 is written as 1. RestoreCheck
        // later shows this string, and its presence makes the next press of that button ask first.
        Calendar c        = Calendar.getInstance();	
		SharedPreferences             mPerferences =
        		PreferenceManager.getDefaultSharedPreferences(Restore_And21.this);
		SharedPreferences.Editor mEditor = mPerferences.edit();
        switch (select) {
        case 1:
    	    // The finished type's button gets its restore icon.
    	    mCalendarButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.restore_calendar), null, null, null);
    	    int mYear = c.get(Calendar.YEAR);
    	    int mMonth= c.get(Calendar.MONTH);
    	    int mDay  = c.get(Calendar.DAY_OF_MONTH);        		    	    
    	    mEditor.putString("calendar_date", mYear+"/"+(mMonth+1)+"/"+mDay);
    		mEditor.commit();
          	break;
        case 2:
    	    mContactsButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.restore_people), null, null, null);
    	    mYear = c.get(Calendar.YEAR);
    	    mMonth= c.get(Calendar.MONTH);
    	    mDay  = c.get(Calendar.DAY_OF_MONTH);        		    	    
    	    mEditor.putString("contacts_date", mYear+"/"+(mMonth+1)+"/"+mDay);
    		mEditor.commit();
          	break;
        case 3:
    	    mSMSButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.restore_sms), null, null, null);
    	    mYear = c.get(Calendar.YEAR);
    	    mMonth= c.get(Calendar.MONTH);
    	    mDay  = c.get(Calendar.DAY_OF_MONTH);        		    	    
    	    mEditor.putString("sms_date", mYear+"/"+(mMonth+1)+"/"+mDay);
    		mEditor.commit();
          	break;
        case 4:
    	    mCallLogButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.restore_calllog), null, null, null);
    	    mYear = c.get(Calendar.YEAR);
    	    mMonth= c.get(Calendar.MONTH);
    	    mDay  = c.get(Calendar.DAY_OF_MONTH);        		    	    
    	    mEditor.putString("callLog_date", mYear+"/"+(mMonth+1)+"/"+mDay);
    		mEditor.commit();
          	break;
        }
		// The finish notice uses the inflated toast layout, centred on screen, instead of the
		// default toast.
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View tview = li.inflate(R.layout.toast, null);
		TextView tv = (TextView) tview.findViewById(R.id.tv1);
		tv.setText(getResources().getText(R.string.RestoreFinish).toString());
		Toast toast = new Toast(this);
		toast.setView(tview);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	// ============================================================================ Write_Calendar2_1()
    @SuppressWarnings("deprecation")
	private void Write_Calendar2_1() {
    	// Every event is inserted into calendar id 1. Title, dtstart and the flag columns are
    	// written as read, while the end of the event and the location fields depend on the rules
    	// below.
    	ContentValues HTC_Calendar = new ContentValues();
  	    HTC_Calendar.put("calendar_id", "1");
  	    HTC_Calendar.put("title",   Calendar_title); 
  	    HTC_Calendar.put("dtstart", Calendar_dtstart);
		// Without a recurrence rule ("null", "0" or ""), the end comes from dtend if it has a
		// value, else from duration, else from the default "P3600S" (3600 seconds). For example,
		// rrule "null", dtend "0" and duration "null" give duration P3600S. With a rule, both
		// rrule and duration are written and dtend is left out.
		if (Calendar_rrule.equals("null")||Calendar_rrule.equals("0")||Calendar_rrule.equals("")) {
       	    if (Calendar_dtend.equals("null")||Calendar_dtend.equals("0")||Calendar_dtend.equals("")) {
          	    if (Calendar_duration.equals("null")||Calendar_duration.equals("0")||Calendar_duration.equals("")) {
          	  	    HTC_Calendar.put("duration", "P3600S");          	
          	    }
          	    else HTC_Calendar.put("duration", Calendar_duration);       	    	
       	    }
       	    else HTC_Calendar.put("dtend", Calendar_dtend);      	
		}
		else {
    	    HTC_Calendar.put("rrule",   Calendar_rrule);
    	    HTC_Calendar.put("duration", Calendar_duration);
		}
    	// An event with no stored timezone is written as UTC.
    	if (Calendar_eventTimezone.equals("null")) HTC_Calendar.put("eventTimezone", "UTC");
    	else HTC_Calendar.put("eventTimezone", Calendar_eventTimezone);
    	HTC_Calendar.put("hasExtendedProperties", Calendar_hasExtendedProperties);
    	HTC_Calendar.put("hasAlarm", Calendar_hasAlarm);
    	HTC_Calendar.put("originalAllDay", Calendar_originalAllDay);
    	// Location and description are written only when present, so the "null" sentinel never
    	// reaches the provider for them.
    	if (!Calendar_eventLocation.equals("null")) HTC_Calendar.put("eventLocation", Calendar_eventLocation);
    	HTC_Calendar.put("originalInstanceTime", Calendar_originalInstanceTime);
    	HTC_Calendar.put("allDay", Calendar_allDay);
    	if (!Calendar_description.equals("null")) HTC_Calendar.put("description", Calendar_description);
    	Uri newEvent;
    	// Build.VERSION.SDK is the API level as a string. Level 8 and above use the
    	// com.android.calendar authority and older levels the calendar authority, and the same
    	// test chooses the reminders URI below.
    	if (Integer.parseInt(Build.VERSION.SDK) >= 8) newEvent = getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), HTC_Calendar);
		else newEvent = getContentResolver().insert(Uri.parse("content://calendar/events"), HTC_Calendar);

		DEBUG_Line = "[Line NO.#1717]";
		// A reminder is added only when the insert returned a URI and this event's lines set a
		// method. The event id is the URI's last path segment parsed as a long, and minutes may
		// still be null if the event had a method line but no minutes line.
		if (newEvent != null && Calendar_method!=null) {
  	        long id = Long.parseLong(newEvent.getLastPathSegment());
  	        ContentValues reminder_values = new ContentValues();
  	        reminder_values.put("event_id", id);
  	        reminder_values.put("method", Calendar_method);
  	        reminder_values.put("minutes", Calendar_minutes);
  	        DEBUG_Line = "[Line NO.#1727]\n"+"method="+Calendar_method+"\n"+
  	                                         "minutes="+Calendar_minutes;

  	        if (Integer.parseInt(Build.VERSION.SDK) >= 8)  getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), reminder_values);
		  	else  getContentResolver().insert(Uri.parse("content://calendar/reminders"), reminder_values);
		}	
		DEBUG_Line = "[Line NO.#1734]";
    }	

	// ============================================================================ Restore_CallLog()
	private void Restore_CallLog() {
		// Restores call-log entries from BackUP_filename. Field lines fill the CallLog_* fields,
		// and each marker line inserts the entry gathered so far through Write_CallLog.
		File CallLogfile    = new File(BackUP_filename);
		String RestoreTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
		threadProgress      = ProgressDialog.show(this, RestoreTitle, "CallLog Restoring ...", true);
		if (CallLogfile.exists()) {
			new Thread(new Runnable() {
				public void run() { 
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(BackUP_filename);
						InputStreamReader isr= new InputStreamReader(fis, "utf-8");  
						BufferedReader inReader = new BufferedReader(isr);
						while(inReader.ready()) {    	    
				            String CallLogstr = inReader.readLine();
							if (CallLogstr.equals("<HTCCALLOG>")) {
								mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
								Write_CallLog();
							}
							else {
								String ColumnValue;
			    	            // ============================================================ Restore Call Log Column	    	                 	    	            
					            int pos = CallLogstr.indexOf("=");		            			            			            
					            if (pos>0)
					            {
						          	final String ColumnName = CallLogstr.substring(0,pos);
						          	// A key with nothing after "=" gets the string "null". For
						          	// "name=", pos is 4 and the length is 5, so pos equals
						          	// length-1 and the value becomes "null" instead of an empty
						          	// string.
						          	if (pos==CallLogstr.length()-1) ColumnValue="null";
						          	else ColumnValue = CallLogstr.substring(pos+1);
						          	if (ColumnName.equals("new")) CallLog_new=ColumnValue;
						          	else if (ColumnName.equals("numbertype")) CallLog_numbertype=ColumnValue;
								    else if (ColumnName.equals("duration")) CallLog_duration=ColumnValue;
								    else if (ColumnName.equals("raw_contact_id")) CallLog_raw_contact_id=ColumnValue;
								    else if (ColumnName.equals("number")) CallLog_number=ColumnValue;
								    else if (ColumnName.equals("type")) CallLog_type=ColumnValue;
								    else if (ColumnName.equals("numberlabel")) CallLog_numberlabel=ColumnValue;								        
								    else if (ColumnName.equals("name")) CallLog_name=ColumnValue;
								    else if (ColumnName.equals("date")) CallLog_date=ColumnValue;			          	    	          
					            }			            									
							}
						}
						inReader.close();
						isr.close();
						fis.close();
		    	        threadProgress.dismiss();
		        		mOkHandler.sendMessage(mOkHandler.obtainMessage());					
					}		    			
					catch(Exception e){
				    	if (fis != null) try { fis.close(); } catch (Exception x) {}
				    	Log.d("-- ExampleSoft --", "[Restore_And21.java#1817]: " + e.toString());
		    	        threadProgress.dismiss();
		    	    	Message msg = mFailHandler.obtainMessage();
		    	    	Bundle b = new Bundle();
		    	    	b.putString("DebugMsg", "[#1821] " + e.toString());
		    	    	// The failure bundle lists the call-log fields in hand at the time, plus
		    	    	// DEBUG_Line, which shows whether the provider insert had been reached.
		    	    	b.putString("DebugData", "=============================\n"+
                                                 "new="+CallLog_new+"\n"+
		    	    	                         "numbertype="+CallLog_numbertype+"\n"+
		    	    	                         "duration="+CallLog_duration+"\n"+
		    	    	                         "number="+CallLog_number+"\n"+
		    	    	                         "type="+CallLog_type+"\n"+
		    	    	                         "numberlabel="+CallLog_numberlabel+"\n"+
		    	    	                         "name="+CallLog_name+"\n"+
		    	    	                         "date="+CallLog_date+"\n"+DEBUG_Line);
		    	    	msg.setData(b);
		    			mFailHandler.sendMessage(msg);
					}
				}
			}).start();
		}
		else {
			threadProgress.dismiss();
            Toast.makeText(this, "- NO CallLog File -", Toast.LENGTH_SHORT).show();
		}
	}
	
	// ============================================================================ Write_CallLog()
    private void Write_CallLog() {
    	// Every call-log column is written on each insert, including values inherited from earlier
    	// entries and the "null" sentinel.
    	ContentValues HTC_CallLog = new ContentValues();
    	HTC_CallLog.put(CallLog.Calls.NEW, CallLog_new);
    	HTC_CallLog.put(CallLog.Calls.CACHED_NUMBER_TYPE, CallLog_numbertype);
		HTC_CallLog.put(CallLog.Calls.DURATION, CallLog_duration);
		HTC_CallLog.put(CallLog.Calls.NUMBER, CallLog_number);
		// Types above 3 are stored as 3, so "type=5" is written as "3". A non-numeric type,
		// including the "null" from an empty value, throws NumberFormatException and ends the
		// restore through the catch.
		if (Integer.valueOf(CallLog_type)>3) CallLog_type = "3";
		HTC_CallLog.put(CallLog.Calls.TYPE, CallLog_type);
		HTC_CallLog.put(CallLog.Calls.CACHED_NUMBER_LABEL, CallLog_numberlabel);
  	    HTC_CallLog.put(CallLog.Calls.CACHED_NAME, CallLog_name);
  	    HTC_CallLog.put(CallLog.Calls.DATE, CallLog_date);

		DEBUG_Line = "[Line NO.#1863]";
  	    getContentResolver().insert(CallLog.Calls.CONTENT_URI, HTC_CallLog);
		DEBUG_Line = "[Line NO.#1865]";
    }	
	
	// ============================================================================ Restore_SMS()
	private void Restore_SMS() {
		// Restores SMS messages from BackUP_filename. Field lines fill the SMS_* fields, and each
		// marker line inserts the message gathered so far through Write_SMS.
		File SMSfile        = new File(BackUP_filename);
		String RestoreTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
		threadProgress      = ProgressDialog.show(this, RestoreTitle, "SMS Restoring ...", true);
		if (SMSfile.exists()) {
			new Thread(new Runnable() {
				public void run() { 
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(BackUP_filename);
						InputStreamReader isr= new InputStreamReader(fis, "utf-8");  
						BufferedReader inReader = new BufferedReader(isr);
						while(inReader.ready()) {    	    
				            String SMSstr = inReader.readLine();
							if (SMSstr.equals("<HTCSMS>")) {
								mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
								Write_SMS();
							}
							else {
			    	            // ============================================================ Restore SMS Column	    	                 	    	            
					            int pos = SMSstr.indexOf("=");		            			            			            
					            if (pos>0)
					            {
						          	final String ColumnName = SMSstr.substring(0,pos);
						          	final String ColumnValue = SMSstr.substring(pos+1);	          	
						          	// toa and sc_toa are read but not written by Write_SMS. The
						          	// report_date and index_on_sim lines are skipped with
						          	// continue, which moves straight to the next line of the outer
						          	// loop.
						          	if (ColumnName.equals("toa")) SMS_toa= ColumnValue;
						          	else if (ColumnName.equals("address")) SMS_address= ColumnValue;
						          	else if (ColumnName.equals("person")) SMS_person= ColumnValue;
						          	else if (ColumnName.equals("date")) SMS_date= ColumnValue;
						          	else if (ColumnName.equals("protocol")) SMS_protocol= ColumnValue;
						          	else if (ColumnName.equals("read")) SMS_read= ColumnValue;
						          	else if (ColumnName.equals("status")) SMS_status= ColumnValue;
						          	else if (ColumnName.equals("type")) SMS_type = ColumnValue;
						          	else if (ColumnName.equals("reply_path_present")) SMS_reply_path_present= ColumnValue;
						          	else if (ColumnName.equals("subject")) SMS_subject= ColumnValue;
						          	else if (ColumnName.equals("sc_toa")) SMS_sc_toa= ColumnValue;
						          	else if (ColumnName.equals("report_date")) continue;
						          	else if (ColumnName.equals("service_center")) SMS_service_center= ColumnValue;
						          	else if (ColumnName.equals("index_on_sim")) continue;
						          	else if (ColumnName.equals("body")) {
						          		// A body spans lines up to a "<bodyend>" line, and
						          		// continuation lines are joined with "\r\n". For example,
						          		// "body=Hi", "there", "<bodyend>" gives "Hi\r\nthere". If
						          		// the file ends before "<bodyend>", readLine returns null
						          		// and the comparison throws, which fails the restore.
						          		SMS_body= ColumnValue;
						          		do {
						          			SMSstr = inReader.readLine();
						          			if (SMSstr.equals("<bodyend>")) break;
						          			else SMS_body = SMS_body+"\r\n"+SMSstr;
						          		} while (true);  	        		
						          	}
					            }			            									
							}
						}
						inReader.close();
						isr.close();
						fis.close();
		    	        threadProgress.dismiss();
		        		mOkHandler.sendMessage(mOkHandler.obtainMessage());					
					}		    			
					catch(Exception e) {
				    	if (fis != null) try { fis.close(); } catch (Exception x) {}
				    	Log.d("-- ExampleSoft --", "[Restore_And21.java#1961]: " + e.toString());
		    	        threadProgress.dismiss();
		    	    	Message msg = mFailHandler.obtainMessage();
		    	    	Bundle b = new Bundle();
		    	    	b.putString("DebugMsg", "[#1965] " + e.toString());
		    	    	b.putString("DebugData", "=============================\n"+
		    	    	                         "address="+SMS_address+"\n"+
		    	    	                         "person="+SMS_person+"\n"+
		    	    	                         "date="+SMS_date+"\n"+
		    	    	                         "protocol="+SMS_protocol+"\n"+
		    	    	                         "read="+SMS_read+"\n"+
		    	    	                         "status="+SMS_status+"\n"+
		    	    	                         "type="+SMS_type+"\n"+
		    	    	                         "reply_path_present="+SMS_reply_path_present+"\n"+
		    	    	                         "subject="+SMS_subject+"\n"+
		    	    	                         "body="+SMS_body+"\n"+
		    	    	                         "service_center="+SMS_service_center+"\n"+DEBUG_Line);
		    	    	msg.setData(b);
		    			mFailHandler.sendMessage(msg);
					}
				}
			}).start();
		}
		else {
			threadProgress.dismiss();
            Toast.makeText(this, "- NO SMS File -", Toast.LENGTH_SHORT).show();
		}
	}
	
	// ============================================================================ Write_SMS()
    private void Write_SMS() {
    	// Writes one message to the SMS provider. type, subject and service_center are left out
    	// when they hold "null", and every other field is written as read.
    	ContentValues  HTCsms = new ContentValues();
    	HTCsms.put("address",             SMS_address);
    	HTCsms.put("person",              SMS_person);
    	HTCsms.put("date",                SMS_date);
    	HTCsms.put("protocol",            SMS_protocol);
		HTCsms.put("read",                SMS_read);
		HTCsms.put("status",              SMS_status);
		if (!SMS_type.equals("null")) HTCsms.put("type", SMS_type);
		HTCsms.put("reply_path_present",  SMS_reply_path_present);
		if (!SMS_subject.equals("null")) HTCsms.put("subject", SMS_subject);
		HTCsms.put("body",                SMS_body);
		if (!SMS_service_center.equals("null")) HTCsms.put("service_center", SMS_service_center);
		DEBUG_Line = "[Line NO.#2013]";
  	    // Every message goes through the SMS URI, which keeps the stored type column when present
  	    // and takes the inbox otherwise.
  	    getContentResolver().insert(Uri.parse("content://sms"), HTCsms);
		DEBUG_Line = "[Line NO.#2015]";
    }
    /**
     * Pre-increments counter before formatting, so the first calendar record shows 1. The other
     * three methods do the same with their own wording.
     */
    private void ShowProgressMsg1() {
    	if (getResources().getConfiguration().locale.getCountry().equals("TW")) threadProgress.setMessage(++counter+"  個活動已還原");
    	else threadProgress.setMessage(" Restore  "+(++counter)+"  Calendar");
    }
    private void ShowProgressMsg2() {
    	if (getResources().getConfiguration().locale.getCountry().equals("TW")) threadProgress.setMessage(++counter+"  個連絡人已還原"); 
    	else threadProgress.setMessage(" Restore  "+(++counter)+"  Contacts");
    }
    private void ShowProgressMsg3() {
    	if (getResources().getConfiguration().locale.getCountry().equals("TW")) threadProgress.setMessage(++counter+"  則簡訊已還原");  
    	else threadProgress.setMessage(" Restore  "+(++counter)+"  SMS");
    }
    private void ShowProgressMsg4() {    	
    	if (getResources().getConfiguration().locale.getCountry().equals("TW")) threadProgress.setMessage(++counter+"  筆通話記錄已還原");  
    	else threadProgress.setMessage(" Restore  "+(++counter)+"  Call Log");
    }

    @Override  
    protected void onResume() {  
        super.onResume();
        // Saves the music stream level each time the activity comes to the front, so onPause can
        // put it back after ShowOkMsg raises it.
        Cur_Volume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }  

    @Override  
    public void onPause() {  
        super.onPause();  
        // Writes back the level saved in onResume, undoing the level 10 that a completion sound
        // may have set.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Cur_Volume, 0);  
    }
}
