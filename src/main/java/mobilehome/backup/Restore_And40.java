/*
 * Restores calendar events, contacts, SMS messages and call-log entries from plain-text backup
 * files in a user-chosen folder into the device's content providers. Each of the four buttons
 * reads the folder from the default shared preferences, checks that its backup file exists, and
 * starts the restore; except for the older contacts file, it first asks for confirmation when a
 * date from an earlier restore is stored. The field select records which kind is running. Each
 * Restore_ method shows a progress dialog and parses its file on a worker thread, filling static
 * per-record fields and lists from key=value lines, and calls the matching Write_ method whenever
 * a record marker line appears. The worker reports back through three Handlers bound to the main
 * thread: a progress tick per record, success handling in ShowOkMsg, or an error dialog.
 */
package mobilehome.backup;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.Contacts;
import android.provider.Contacts.People;
import android.provider.ContactsContract;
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
import android.provider.ContactsContract.Data;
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

public class Restore_And40 extends Activity {
	
	/**
	 * Fields of the SMS being parsed: Restore_SMS overwrites each one from its key=value line and
	 * Write_SMS reads them when the record marker arrives. Nothing resets them between messages,
	 * so each message's own lines are what replace the previous values; the text "null" marks an
	 * absent value for the columns Write_SMS tests.
	 */
	private static String SMS_toa = "0";
	private static String SMS_address = "null";
	private static String SMS_person = "0";
	private static String SMS_date = "null";
	private static String SMS_protocol = "0";
	private static String SMS_read = "1";
	private static String SMS_status = "-1";
	private static String SMS_type = "1";
	private static String SMS_reply_path_present = "0";
	private static String SMS_subject = "null";
	private static String SMS_body = "null"; 				//content
	private static String SMS_sc_toa = "0";
	private static String SMS_service_center = "null";
	
	// CallLogs
	private static String CallLog_raw_contact_id = "null";
	/**
	 * Fields of the call-log entry being parsed, filled by Restore_CallLog and read by
	 * Write_CallLog. A key with an empty value is stored as the text "null", and CallLog_type has
	 * to hold an integer because Write_CallLog parses it.
	 */
	private static String CallLog_new = "1";
	private static String CallLog_numbertype = "0";
	private static String CallLog_duration = "0";
	private static String CallLog_number = "null";
	private static String CallLog_type = "1";
	private static String CallLog_numberlabel = "null";
	private static String CallLog_name = "null";
	private static String CallLog_date = "null";
	// Calendar
	private static String Calendar_sync_id = "null";
	/**
	 * Fields of the calendar event being parsed. The text "null" marks an absent value;
	 * Write_Calendar2_1 tests for it, and for "0" and "", to decide which timing columns and
	 * optional columns it sends.
	 */
	private static String Calendar_hasExtendedProperties = "0";
	private static String Calendar_originalEvent = "null";
	private static String Calendar_dtend = "null";
	private static String Calendar_sync_dirty = "1";
	private static String Calendar_dtstart = "null";
	private static String Calendar_visibility = "0";
	private static String Calendar_sync_version = "null";
	private static String Calendar_sync_local_id = "0";
	private static String Calendar_duration = "null";
	private static String Calendar_hasAlarm = "0";
	private static String Calendar_commentsUri = "null";
	private static String Calendar_title = "null";
	private static String Calendar_transparency = "0";
	private static String Calendar_last_update_time = "null";
	private static String Calendar_originalAllDay = "0";
	private static String Calendar_iCalGUID = "null";
	private static String Calendar_rrule = "null";
	private static String Calendar_eventLocation = "null";
	private static String Calendar_exrule = "null";
	private static String Calendar_sync_time = "null";
	private static String Calendar_eventTimezone = "null";
	private static String Calendar_originalInstanceTime = "0";
	private static String Calendar_allDay = "0";
	private static String Calendar_description = "null";
	// Contacts
	private static String Contacts_last_update_time = "null";
	/**
	 * Scalar fields of the contact being parsed. Write_Contacts sends most of them to the legacy
	 * People provider, while Write_Contacts2_1 uses only the display name, ringtone, voicemail
	 * flag, times contacted and starred values; a ringtone or notes value of "null" is left out of
	 * the row.
	 */
	private static String Contacts_primary_phone = "null";
	private static String Contacts_primary_email = "null";
	private static String Contacts_sync_version = "null";
	private static String Contacts_extra_group = "0";
	private static String Contacts_sync_account = "null";
	private static String Contacts_notes = "null";
	private static String Contacts_sync_dirty = "1";
	private static String Contacts_lastName = "null";
	private static String Contacts_name = "null";
	private static String Contacts_sync_time = "null";
	private static String Contacts_sync_id = "null";
	private static String Contacts_number_key = "null";
	private static String Contacts_times_contacted = "0";
	private static String Contacts_primary_organization = "null";
	private static String Contacts_starred = "0";				//1 = star contact, 0 = Un-star contact
	private static String Contacts_custom_ringtone = "null";
	private static String Contacts_display_name = "null";
	private static String Calendar_sync_account_type = "com.google"; // Default: google Account
	private static String Contacts_send_to_voicemail = "0";		// 1 = block call
	// 2.1 data , contacts
	private static String Contacts_kind = "empty";
	/**
	 * Flags, one per multi-value section, that tell the writers whether the current contact had
	 * that section: "empty" means none, any other value means the matching lists were filled.
	 * Contacts_nickname is compared with "empty_null" instead, which is the value the 2.1 reset
	 * assigns.
	 */
	private static String Contacts_note = "empty";
	private static String Contacts_event = "empty";
	private static String Contacts_email = "empty";
	private static String Contacts_postal_type = "empty";
	private static String Contacts_im = "empty";
	private static String Contacts_org = "empty";
	private static String Contacts_phone_number = "empty";
	private static String Contacts_group = "empty";
	private static String Contacts_nickname = "empty";
	private static String Contacts_website = "empty";
	
	/**
	 * Used by ShowOkMsg to raise the music stream before the success sound, and by onResume and
	 * onPause to save and put back the user's music volume.
	 */
	AudioManager audioManager;
	
	private ImageView mAdImageView;
	private Button mCalendarButton, mContactsButton, mSMSButton, mCallLogButton;
	private TextView mText;
	/**
	 * Records restored in the current run; each button handler resets it before a restore and the
	 * ShowProgressMsg methods pre-increment it, so the first record shows as 1.
	 */
	private long counter = 0L;
	private MediaPlayer mMediaPlayer;
	/**
	 * Kind of restore in progress: 1 calendar, 2 contacts, 3 SMS, 4 call log. Set by the button
	 * handlers and read later by RestoreCheck, mProgressHandler and ShowOkMsg, so it must be set
	 * before any of those run for that restore.
	 */
	private int select = 0;
	private int Cur_Volume = 0;
	/**
	 * Breadcrumb that the write methods overwrite just before risky steps, often with the values
	 * in use; the failure paths of the 2.1 contacts, calendar, call-log and SMS restores append it
	 * to the report data so the last step reached is visible.
	 */
	private String DEBUG_Line = "[Line NO.#0000]";
	
	/**
	 * Full path of the backup file picked by the last button press; every Restore_ method except
	 * Restore_Contacts opens the file from this path on its worker thread.
	 */
	private String BackUP_filename = null;
	/**
	 * Backup folder, refreshed from the BackupLocation preference on each button press; "/sdcard"
	 * is both its initial value and the preference default.
	 */
	private String mBackupLocation = "/sdcard";
	
	/**
	 * Progress dialog of the running restore. Each Restore_ method replaces it, mProgressHandler
	 * updates its text, and the worker thread dismisses it on success or failure.
	 */
	public ProgressDialog threadProgress = null;
	
	/**
	 * Reminder data for the current calendar event: index x of Calendar_minutes goes with index x
	 * of Calendar_method, so both must grow together. Both are cleared after each event is
	 * written.
	 */
	private List<String> Calendar_minutes = null;
	private List<String> Calendar_method = null;
	// Contacts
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
	private List<String> Contacts_label_items = null;
	private List<String> Contacts_title_items = null;
	private List<String> Contacts_company_items = null;
	private List<String> Contacts_oType_items = null;
	private List<String> Contacts_groupid_items = null;
	private List<String> Contacts_email_data = null;
	private List<String> Contacts_email_type = null;
	private List<String> Contacts_nickname_name = null;			//nickname
	private List<String> Contacts_nickname_type = null;
	private List<String> Contacts_website_url = null;
	private List<String> Contacts_website_type = null;
	

	/**
	 * Success path. The Handler is created with the activity on the main thread, so the worker
	 * thread triggers ShowOkMsg on the UI thread by sending an empty message here.
	 */
	Handler mOkHandler = new Handler() {
		public void handleMessage(Message msg) {
			   super.handleMessage(msg);
			   ShowOkMsg();
		}
	};
	
	/**
	 * Failure path: reads DebugMsg and DebugData from the message bundle and shows an error dialog
	 * with the message. Its REPORT button opens an email composer whose body carries both strings;
	 * when DebugData was never put (the legacy contacts restore sends only DebugMsg) getString
	 * yields null and string concatenation writes the text "null".
	 */
	Handler mFailHandler = new Handler() {
		public void handleMessage(Message msg) {
			final String ErrorMsg = msg.getData().getString("DebugMsg");
			final String ErrorData = msg.getData().getString("DebugData");
			TextView tv = new TextView(Restore_And40.this);
			tv.setGravity(Gravity.CENTER);
			tv.setText("#1546, Restore_And40\n\n"+ErrorMsg);
			tv.setTextSize(15);
			new AlertDialog.Builder(Restore_And40.this)
					.setTitle("Restore Error")
					.setView(tv)
					.setIcon(R.drawable.notice)
					.setPositiveButton("REPORT",
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// The recipient, subject and text extras prefill the email; the
								// user still chooses the app and sends it.
								Intent sendEmail = new Intent(Intent.ACTION_SEND);
								sendEmail.putExtra(Intent.EXTRA_EMAIL,new String[] { "App@acme.example" });
								// The subject of the email
								sendEmail.putExtra(Intent.EXTRA_SUBJECT,"Mobile Backup II: Error Reports");
								// The content of the email
								sendEmail.putExtra(Intent.EXTRA_TEXT, 
									      	"App version : 2.5.2" +"\n#1559, Restore_And40\n\n" +
											ErrorMsg + "\n\n" + ErrorData);
								// The message/rfc822 type makes the chooser offer apps that handle
								// email messages.
								sendEmail.setType("message/rfc822");
								startActivity(sendEmail);
					}}).show();
		}
	};
	
	/**
	 * Progress tick, sent once per record by the worker thread; the current select value picks
	 * which ShowProgressMsg method updates the dialog text.
	 */
	Handler mProgressHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (select) {
				case 1: ShowProgressMsg1(); break;
				case 2: ShowProgressMsg2(); break;
				case 3: ShowProgressMsg3(); break;
				case 4: ShowProgressMsg4(); break;
			}
		}
	};

	/**
	 * Builds the screen, looks up the four restore buttons, sets up the ad views and the
	 * completion sound, and creates every list the parsers and writers use before any button can
	 * start a restore.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// check show which layout( other than TW)
		if (this.getResources().getConfiguration().locale.getCountry().equals("TW"))
			setContentView(R.layout.restore_tw);
		else
			setContentView(R.layout.restore);

		// The buttons are kept in fields because ShowOkMsg later swaps the icon of the one whose
		// restore finished.
		mCalendarButton = (Button) findViewById(R.id.CalendarButton);
		mContactsButton = (Button) findViewById(R.id.ContactsButton);
		mSMSButton = (Button) findViewById(R.id.SMSButton);
		mCallLogButton = (Button) findViewById(R.id.CallLogButton);
		
		mText = (TextView) findViewById(R.id.storetextview);
		mText.setText("© 2013  Acme");
		mText.setTextColor(Color.WHITE);
		
		// Each button handler releases this and replaces it with MediaPlayer.create, and ShowOkMsg
		// plays whichever player was set last, which releases itself when it ends.
		mMediaPlayer = new MediaPlayer();

		// Kept for ShowOkMsg and for the volume save and restore in onResume and onPause.
		audioManager = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
				
		// The decoded logo fills the ad image, and tapping it opens a store listing through an
		// ACTION_VIEW intent with a market URI.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.adlogo);
		mAdImageView = (ImageView)findViewById(R.id.ADImageView);
		 mAdImageView.setImageBitmap(bmp); 
		 mAdImageView.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 Intent intent = new Intent(Intent.ACTION_VIEW);
				 intent.setData(Uri.parse("market://details?id=YOUR_APP_ID"));
				 startActivity(intent);
	         }
		 });
		 
		// Start Google Admob
		AdView adView = (AdView)this.findViewById(R.id.ADView_restore);
		// Requests an ad for the banner view declared in the layout.
		adView.loadAd(new AdRequest());
		
		// Every list starts empty here; the Restore_ methods only clear lists after writing a
		// record, so a list not created here would make the first restore fail on null.
		Calendar_minutes = new ArrayList<String>() ;
		Calendar_method = new ArrayList<String>() ;
		Contacts_kind_items = new ArrayList<String>() ;
		Contacts_data_items = new ArrayList<String>() ;
		Contacts_aux_data_items = new ArrayList<String>() ;
		Contacts_mType_items = new ArrayList<String>() ;
		Contacts_note_items = new ArrayList<String>() ;
		Contacts_date_event = new ArrayList<String>() ;
		Contacts_type_event = new ArrayList<String>() ;
		Contacts_type_postal = new ArrayList<String>() ;
		Contacts_label_postal = new ArrayList<String>() ;
		Contacts_street_postal = new ArrayList<String>() ;
		Contacts_pobox_postal = new ArrayList<String>() ;
		Contacts_neighbor_postal = new ArrayList<String>() ;
		Contacts_city_postal = new ArrayList<String>() ;
		Contacts_region_postal = new ArrayList<String>() ;
		Contacts_postcode_postal = new ArrayList<String>() ;
		Contacts_country_postal = new ArrayList<String>() ;
		Contacts_im_data = new ArrayList<String>() ;
		Contacts_im_protocol = new ArrayList<String>() ;
		Contacts_im_custom = new ArrayList<String>() ;
		Contacts_number_items = new ArrayList<String>() ;
		Contacts_pType_items = new ArrayList<String>() ;
		Contacts_pLabel_items = new ArrayList<String>() ;
		Contacts_label_items = new ArrayList<String>() ;
		Contacts_title_items = new ArrayList<String>() ;
		Contacts_company_items = new ArrayList<String>() ;
		Contacts_oType_items = new ArrayList<String>() ;
		Contacts_groupid_items = new ArrayList<String>() ;
		Contacts_email_data = new ArrayList<String>() ;
		Contacts_email_type = new ArrayList<String>() ;
		Contacts_nickname_name = new ArrayList<String>() ;
		Contacts_nickname_type = new ArrayList<String>() ;
		Contacts_website_url = new ArrayList<String>() ;
		Contacts_website_type = new ArrayList<String>() ;
		
		// Calendar restore: resolves Backup-Calendar.txt in the current folder. If the file exists
		// it resets the counter, sets select to 1 and prepares the completion sound; otherwise it
		// only offers to change the backup location.
		mCalendarButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	    		// The location is re-read on every press, so a change made in SettingList_v4 applies
	    		// without recreating this activity.
	    		SharedPreferences mPerf = PreferenceManager.getDefaultSharedPreferences(Restore_And40.this);
				mBackupLocation = mPerf.getString("BackupLocation", "/sdcard");
	    		
	    		// Check Calendar backup file exists
		    	BackUP_filename = mBackupLocation+"/Backup-Calendar.txt";
		    	File Calendarfile = new File(BackUP_filename);
		    	if (Calendarfile.exists()) {
					counter = 0L;
					select = 1;
					if (mMediaPlayer != null) mMediaPlayer.release();
					mMediaPlayer = MediaPlayer.create(Restore_And40.this, R.raw.major);
					// check for restore
					String mDate = PreferenceManager.getDefaultSharedPreferences(Restore_And40.this).getString("calendar_date", "none");
					if (mDate.equals("none"))
						Restore_Calendar2_1();
					else
						RestoreCheck(mDate);
		    	}
		    	else {
					// Without the backup file nothing is restored; the dialog only offers to open
					// SettingList_v4 to choose another location.
					String title = getResources().getText(R.string.Restore_Alert).toString();
					String message = getResources().getText(R.string.Restore_Message).toString()+
										"["+BackUP_filename+" ]"+
										 getResources().getText(R.string.Restore_Change).toString();
					String mchange = getResources().getText(R.string.Backup_Change).toString();
			    	new AlertDialog.Builder(Restore_And40.this)
			    			.setTitle(title)
			    			.setIcon(R.drawable.notice)
			    			.setMessage(message)
			    			.setPositiveButton(mchange,new DialogInterface.OnClickListener() {
			    					public void onClick(DialogInterface dialog,int whichButton) {
			    						dialog.dismiss();
			    						Intent settingIntent = new Intent(Restore_And40.this,SettingList_v4.class);
			    						startActivity(settingIntent);
			    					}}).show();
		    	}
			}
		});

		// Contacts restore. select and the sound are set first, then an account of type com.google
		// is required, because Write_Contacts2_1 attaches each new raw contact to such an account.
		mContactsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	
				counter = 0L;
				select = 2;
				if (mMediaPlayer != null) mMediaPlayer.release();
				mMediaPlayer = MediaPlayer.create(Restore_And40.this, R.raw.modern);

				// check Google Account
				AccountManager am = AccountManager.get(getApplicationContext());
		        Account[] accounts = am.getAccounts();
		        boolean Google_Account = false;
		        for (Account account : accounts) {
		        	if (account.type.equals("com.google")) {
		        		Google_Account = true;
		        		break;
		        	}
		        }
		        // With no com.google account the dialog only closes and nothing is restored.
		        if (!Google_Account) {
		        	// Google Account Dialog
					TextView tv = new TextView(Restore_And40.this);
					String m_str1 = getBaseContext().getResources().getText(R.string.Account_text).toString();
					String m_str2 = getBaseContext().getResources().getText(R.string.Google_Account).toString();
					String m_str3 = getBaseContext().getResources().getText(R.string.close).toString();
					tv.setGravity(Gravity.CENTER);
					tv.setText(m_str1);
					tv.setTextSize(15);
					new AlertDialog.Builder(Restore_And40.this)
							.setTitle(m_str2)
							.setView(tv)
							.setPositiveButton(m_str3, new AlertDialog.OnClickListener() {
								public void onClick(DialogInterface dialog,int whichButton) {
									dialog.dismiss();
									return;
								}}).show();
		        }
		        else {  // Check Contact backup file exists
		        	// The newer Backup-Contacts2.1.txt is preferred; the older Backup-Contacts.txt
		        	// is used only when the newer file does not exist. BackUP_filename keeps the
		        	// newer path in both cases.
		        	SharedPreferences mPerf = PreferenceManager.getDefaultSharedPreferences(Restore_And40.this);
					mBackupLocation = mPerf.getString("BackupLocation", "/sdcard");
		        	BackUP_filename = mBackupLocation+"/Backup-Contacts2.1.txt";
		        	File Contactsfile = new File(BackUP_filename);
				    	
				    File Contactsfile1 = new File(mBackupLocation+"/Backup-Contacts.txt");
				    	
		        	if (Contactsfile.exists()) {
		        		// check for restore
		        		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(Restore_And40.this);
		        		// contacts_date is stored by ShowOkMsg after a contacts restore; when
		        		// present, RestoreCheck asks before restoring again.
		        		String mDate = mPerferences.getString("contacts_date", "none");
		        		if (mDate.equals("none"))
		        			Restore_Contacts2_1();
		        		else
		        			RestoreCheck(mDate);
		        	}
		        	else if (Contactsfile1.exists()) {
		        		// The older format starts Restore_Contacts directly, without the
		        		// confirmation step even when contacts_date is set.
		        		Restore_Contacts();
		        	}
		        	else {
				    	// Change Backup location Dialog
						String title = getResources().getText(R.string.Restore_Alert).toString();
						String message = getResources().getText(R.string.Restore_Message).toString()+
										"["+BackUP_filename+" ]"+
										getResources().getText(R.string.Restore_Change).toString();
						String mchange = getResources().getText(R.string.Backup_Change).toString();
				    	new AlertDialog.Builder(Restore_And40.this)
				    			.setTitle(title)
				    			.setIcon(R.drawable.notice)
				    			.setMessage(message)
				    			.setPositiveButton(mchange,new DialogInterface.OnClickListener() {
				    					public void onClick(DialogInterface dialog,int whichButton) {
				    						dialog.dismiss();
				    						Intent settingIntent = new Intent(Restore_And40.this,SettingList_v4.class);
				    						startActivity(settingIntent);
				    					}}).show();
				    }
				}
			}
		});

		// Same flow as the calendar button, for Backup-SMS.txt, select 3 and the sms_date
		// preference.
		mSMSButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	    		SharedPreferences mPerf = PreferenceManager.getDefaultSharedPreferences(Restore_And40.this);
				mBackupLocation = mPerf.getString("BackupLocation", "/sdcard");
				
	    		// Check SMS backup file exists
				BackUP_filename = mBackupLocation+"/Backup-SMS.txt";
		    	File SMSfile = new File(BackUP_filename);
		    	if (SMSfile.exists()) {
			    	counter = 0L;
			    	select = 3;
			    	if (mMediaPlayer != null) mMediaPlayer.release();
			    	mMediaPlayer = MediaPlayer.create(Restore_And40.this,R.raw.ok);
					// check for restore
					String mDate = PreferenceManager.getDefaultSharedPreferences(Restore_And40.this).getString("sms_date", "none");
					if (mDate.equals("none"))
							Restore_SMS();
					else
						RestoreCheck(mDate);
		    	}
		    	else {
			    	// Change Backup location Dialog
					String title = getResources().getText(R.string.Restore_Alert).toString();
					String message = getResources().getText(R.string.Restore_Message).toString()+
										"["+BackUP_filename+" ]"+
										getResources().getText(R.string.Restore_Change).toString();
					String mchange = getResources().getText(R.string.Backup_Change).toString();
			    	new AlertDialog.Builder(Restore_And40.this)
			    			.setTitle(title)
			    			.setIcon(R.drawable.notice)
			    			.setMessage(message)
			    			.setPositiveButton(mchange,new DialogInterface.OnClickListener() {
			    					public void onClick(DialogInterface dialog,int whichButton) {
			    						dialog.dismiss();
			    						Intent settingIntent = new Intent(Restore_And40.this,SettingList_v4.class);
			    						startActivity(settingIntent);
			    					}}).show();
		    	}
			}
		});
		
		// Same flow as the calendar button, for Backup-CallLog.txt, select 4 and the callLog_date
		// preference.
		mCallLogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	    		SharedPreferences mPerf = PreferenceManager.getDefaultSharedPreferences(Restore_And40.this);
				mBackupLocation = mPerf.getString("BackupLocation", "/sdcard");
				
	    		// Check CallLog backup file exists
		    	BackUP_filename = mBackupLocation+"/Backup-CallLog.txt";
		    	File CallLogfile = new File(BackUP_filename);
		    	if (CallLogfile.exists()) {
			    	counter = 0L;
			    	select = 4;
			    	if (mMediaPlayer != null) mMediaPlayer.release();
			    	mMediaPlayer = MediaPlayer.create(Restore_And40.this, R.raw.vector);
					// check for restore
					String mDate = PreferenceManager.getDefaultSharedPreferences(Restore_And40.this).getString("callLog_date", "none");
					if (mDate.equals("none"))
							Restore_CallLog();
					else
						RestoreCheck(mDate); 
		    	}
		    	else {
			    	// Change Backup location Dialog
					String title = getResources().getText(R.string.Restore_Alert).toString();
					String message = getResources().getText(R.string.Restore_Message).toString()+
										"["+BackUP_filename+" ]"+
										getResources().getText(R.string.Restore_Change).toString();
					String mchange = getResources().getText(R.string.Backup_Change).toString();
			    	new AlertDialog.Builder(Restore_And40.this)
			    			.setTitle(title)
			    			.setIcon(R.drawable.notice)
			    			.setMessage(message)
			    			.setPositiveButton(mchange,new DialogInterface.OnClickListener() {
			    					public void onClick(DialogInterface dialog,int whichButton) {
			    						dialog.dismiss();
			    						Intent settingIntent = new Intent(Restore_And40.this,SettingList_v4.class);
			    						startActivity(settingIntent);
			    					}}).show();
		    	}
			}
		});
		
		
	} // --end of onCreate--
	
	// --start of Restore check------------
	private void RestoreCheck(String mDate) {
		// Asks for confirmation when this kind of data was restored before, showing the stored
		// date passed in as mDate. YES dismisses the dialog and runs the Restore_ method chosen by
		// the current select; NO only closes it, so nothing is restored.
		String important = getResources().getText(R.string.Important).toString();
		String checkMsg1 = getResources().getText(R.string.Restore_check1).toString();
		String checkMsg2 = getResources().getText(R.string.Restore_check2).toString();
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText(checkMsg1+" "+mDate+"\n"+checkMsg2);
		tv.setTextSize(15);
		new AlertDialog.Builder(Restore_And40.this)
				.setTitle(important)
				.setView(tv)
				.setIcon(R.drawable.notice)
				.setPositiveButton("YES",
					new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
							dialog.dismiss();
							switch (select) {
								case 1: Restore_Calendar2_1();
										break;
								case 2: Restore_Contacts2_1();
										break;
								case 3: Restore_SMS(); 
										break;
								case 4: Restore_CallLog();
										break;
							}
						}
				})
				.setNegativeButton("NO", new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						dialog.dismiss();
				}}).show();
	}
	
	// Restore Contacts from the old backup file
	private void Restore_Contacts() {
		// Restores the older contacts format into the legacy People provider. The path is rebuilt
		// from mBackupLocation instead of taken from BackUP_filename, because the contacts button
		// leaves BackUP_filename pointing at the 2.1 file.
		final File Contactsfile = new File(mBackupLocation+"/Backup-Contacts.txt");
		// Progress Loading screen ---------------------------------------------
		String RestoreTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
		// The indeterminate progress dialog is shown before the file check so both branches can
		// dismiss it.
		threadProgress = ProgressDialog.show(Restore_And40.this,
											 RestoreTitle,
											 "Contacts Restoring ...",
											 true);
		if (Contactsfile.exists()) {
			// Parsing and provider writes run off the main thread; the worker touches the UI only
			// through the handlers and the dismiss calls.
			new Thread(new Runnable() {
				public void run() {
					FileInputStream fis = null;
					try {
						// Start Read Backup data from txt file--------------------------
						File Contactsfile = new File(mBackupLocation+"/Backup-Contacts.txt");
						fis = new FileInputStream(Contactsfile);
						InputStreamReader isr = new InputStreamReader(fis,	"utf-8");
						BufferedReader inReader = new BufferedReader(isr);
						// ready() is the end test, so reading stops when the reader reports no
						// more input. Each record's key=value lines come before its marker line.
						while (inReader.ready()) {
							String EventStr = inReader.readLine();
							// The marker line closes a record: the fields gathered since the
							// previous marker are written by Write_Contacts, then the phone and
							// contact-method state is reset so the next record starts without
							// those items.
							if (EventStr.equals("<HTCCONTACTS>")) {
								mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
								// write to Database-------------------------------------------------
								Write_Contacts();
								// Set defaults
								Contacts_kind = "empty";
								// Only these flags and lists are reset; scalar fields such as name
								// or starred keep their value until a later record's lines replace
								// them.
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
								continue;
							}
							
							// Lines without '=' or starting with '=' give pos -1 or 0 and are
							// skipped. The value keeps everything after the first '=', so
							// "notes=a=b" stores "a=b".
							int pos = EventStr.indexOf("=");
							if (pos > 0) {
								String ColumnName = EventStr.substring(0, pos);
								String ColumnValue = EventStr.substring(pos+ 1);
								// check Backup Field Name
								if (ColumnName.equals("sort_string")) {
								} 
								else if (ColumnName.equals("primary_organization")) {
									Contacts_primary_organization = ColumnValue;
								} 
								else if (ColumnName.equals("lastName")) {
									Contacts_lastName = ColumnValue;
								} 
								else if (ColumnName.equals("number")) {
									Contacts_phone_number = ColumnValue;
								} 
								else if (ColumnName.equals("number_key")) {
									Contacts_number_key = ColumnValue;
								}
								else if (ColumnName.equals("times_contacted")) {
									Contacts_times_contacted = ColumnValue;
								}
								else if (ColumnName.equals("_sync_dirty")) {
									Contacts_sync_dirty = ColumnValue;
								}
								else if (ColumnName.equals("extra_group")) {
									Contacts_extra_group = ColumnValue;
								}
								else if (ColumnName.equals("notes")) {
									Contacts_notes = ColumnValue;
								}
								else if (ColumnName.equals("_sync_version")) {
									Contacts_sync_version = ColumnValue;
								}
								else if (ColumnName.equals("starred")) {
									Contacts_starred = ColumnValue;
								}
								else if (ColumnName.equals("_sync_account")) {
									Contacts_sync_account = ColumnValue;
								}
								else if (ColumnName.equals("custom_ringtone")) {
									Contacts_custom_ringtone = ColumnValue;
								}
								else if (ColumnName.equals("_sync_time")) {
									Contacts_sync_time = ColumnValue;
								}
								else if (ColumnName.equals("_sync_id")) {
									Contacts_sync_id = ColumnValue;
								}
								else if (ColumnName.equals("send_to_voicemail")) {
									Contacts_send_to_voicemail = ColumnValue;
								}
								else if (ColumnName.equals("name")) {
									Contacts_name = ColumnValue;
								}
								else if (ColumnName.equals("primary_email")) {
									Contacts_primary_email = ColumnValue;
								}
								else if (ColumnName.equals("last_update_time")) {
									Contacts_last_update_time = ColumnValue;
								}
								else if (ColumnName.equals("primary_phone")) {
									Contacts_primary_phone = ColumnValue;
								}
								else if (ColumnName.equals("kind") && !ColumnValue.equals("empty")) { // contact methods
									// A kind line with a value other than "empty" opens a block of
									// contact-method lines. The loop starts on the current line,
									// so this kind is also added to Contacts_kind_items; each
									// further line goes to the kind, data or aux_data list, and
									// any other key is taken as the type. The block ends at the
									// first line containing "empty" anywhere, and a file ending
									// first makes readLine return null so contains throws and the
									// failure handler runs.
									Contacts_kind = ColumnValue;
									do {
										pos = EventStr.indexOf("=");
										if (pos > 0) {
											String Str_tmp = EventStr.substring(0, pos);
											if (Str_tmp.equals("kind"))
												Contacts_kind_items.add(EventStr.substring(pos + 1));
											else if (Str_tmp.equals("data"))
												Contacts_data_items.add(EventStr.substring(pos + 1));
											else if (Str_tmp.equals("aux_data"))
												Contacts_aux_data_items.add(EventStr.substring(pos + 1));
											else
												Contacts_mType_items.add(EventStr.substring(pos + 1));
										}
										EventStr = inReader.readLine();
									} while (!EventStr.contains("empty"));
								}
								else if (ColumnName.equals("phone_number") && !ColumnValue.equals("empty")){ // multi-phone
									// Same block scheme for phones: phone_number lines go to the
									// number list and every other line to the type list, until a
									// line containing "empty". A line without '=' inside this
									// block gives pos -1, and substring then throws.
									Contacts_phone_number = ColumnValue;
									do {
										pos = EventStr.indexOf("=");
										if (EventStr.substring(0, pos).equals("phone_number"))
											Contacts_number_items.add(EventStr.substring(pos + 1));
										else
											Contacts_pType_items.add(EventStr.substring(pos + 1));
										EventStr = inReader.readLine();
									} while (!EventStr.contains("empty"));
								}
							}
						}
						inReader.close();
						isr.close();
						fis.close();
						// dismiss is called from the worker thread; the success message then runs
						// ShowOkMsg on the main thread.
						threadProgress.dismiss();
						mOkHandler.sendMessage(mOkHandler.obtainMessage());
					} catch (Exception e) {
						// The stream is closed on failure as well, then the error is logged and
						// passed to mFailHandler with only DebugMsg set.
						if (fis != null) try { fis.close(); } catch (Exception x) {}
						Log.d("-- Acme --", "[Restore_And40.java#696]: "+ e.toString());
						threadProgress.dismiss();
						Message msg = mFailHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putString("DebugMsg", "[#632] "+ e.toString());
						msg.setData(b);
						mFailHandler.sendMessage(msg);
					}
				}
			}).start();
		}
		else {
			threadProgress.dismiss();
			Toast.makeText(this,"- NO Contacts backup File -",Toast.LENGTH_SHORT).show();
		}
	}
	
	// Writing Contacts To Database Function------------
	private void Write_Contacts() {
		// Writes one legacy contact: inserts the person row first, then phone and contact-method
		// rows under sub-directories of the URI returned by that insert, so the person insert has
		// to come first.
		ContentValues HTC_Contacts = new ContentValues();
		
		HTC_Contacts.put("name", Contacts_name);
		// Columns holding the text "null" are left out so the provider applies its own defaults;
		// the other fields are sent as the text they were read as.
		if (!Contacts_custom_ringtone.equals("null"))
			HTC_Contacts.put("custom_ringtone", Contacts_custom_ringtone);
		if (!Contacts_notes.equals("null"))
			HTC_Contacts.put("notes", Contacts_notes);
		if (!Contacts_send_to_voicemail.equals("null"))
			HTC_Contacts.put("send_to_voicemail", Contacts_send_to_voicemail);
		HTC_Contacts.put("starred", Contacts_starred);
		HTC_Contacts.put("times_contacted", Contacts_times_contacted);
		HTC_Contacts.put("primary_organization", Contacts_primary_organization);
		HTC_Contacts.put("_sync_dirty", Contacts_sync_dirty);
		HTC_Contacts.put("_sync_version", Contacts_sync_version);
		HTC_Contacts.put("_sync_account", Contacts_sync_account);
		HTC_Contacts.put("_sync_time", Contacts_sync_time);
		HTC_Contacts.put("_sync_id", Contacts_sync_id);
		HTC_Contacts.put("primary_email", Contacts_primary_email);
		HTC_Contacts.put("primary_phone", Contacts_primary_phone);
		Uri uri = getContentResolver().insert(People.CONTENT_URI, HTC_Contacts);
		
		// Contacts_phone_number stays "empty" unless a number or phone_number line was read for
		// this record.
		if (!Contacts_phone_number.equals("empty")) { // multi-phone
			Uri phoneUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
			HTC_Contacts.clear();
			// With a plain number line and no phone block the list is empty, so one phone row is
			// written with type "7"; otherwise each number is paired by index with its type from
			// Contacts_pType_items, and all rows share Contacts_number_key.
			if (Contacts_number_items.size() == 0) {
				HTC_Contacts.put("number", Contacts_phone_number);
				HTC_Contacts.put("type", "7");
				getContentResolver().insert(phoneUri, HTC_Contacts);
			}
			else {
				for (int x = 0; x < Contacts_number_items.size(); x++) {
					HTC_Contacts.put("number", Contacts_number_items.get(x));
					HTC_Contacts.put("number_key", Contacts_number_key);
					HTC_Contacts.put("type", Contacts_pType_items.get(x));
					getContentResolver().insert(phoneUri, HTC_Contacts);
				}
			}
		}
		
		// One contact-method row per kind item, paired by index with the data and type lists; for
		// example kind items "1" and "3" give two rows and only the second gets aux_data. The
		// values are cleared for each row so an aux_data column does not carry into the next row.
		if (!Contacts_kind.equals("empty")) { // multi contact methods
			Uri MethodUri = Uri.withAppendedPath(uri,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
			for (int x = 0; x < Contacts_kind_items.size(); x++) {
				HTC_Contacts.clear();
				HTC_Contacts.put("kind", Contacts_kind_items.get(x));
				if (Contacts_kind_items.get(x).equals("3")) // only kind 3 needs aux_data
					HTC_Contacts.put("aux_data", Contacts_aux_data_items.get(x));
				HTC_Contacts.put("data", Contacts_data_items.get(x));
				HTC_Contacts.put("type", Contacts_mType_items.get(x));
				getContentResolver().insert(MethodUri, HTC_Contacts);
			}
		}
		
	} //-- end of WriteContacts---
		
	// Restore Contacts From 2.1 to 4.0 ----
	private void Restore_Contacts2_1() {
		// Restores the newer contacts format through ContactsContract. Plain keys set scalar
		// fields; a key that opens a section with a real value switches to an inner loop that
		// reads the whole section up to its own terminating line. Progress, success and failure
		// are reported through the handlers as in the other restores.
		final File Contactsfile = new File(BackUP_filename);
		// Progress Loading screen ---------------------------------------------
		String RestoreTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
		threadProgress = ProgressDialog.show(this, RestoreTitle,
									"Contacts Restoring ...", true);
		if (Contactsfile.exists()) {
			new Thread(new Runnable() {
				public void run() {
					FileInputStream fis = null;
					try {
						// Start Read Backup data from txt file--------------------------
						File Contactsfile = new File(BackUP_filename);
						fis = new FileInputStream(Contactsfile);
						InputStreamReader isr = new InputStreamReader(fis,"utf-8");
						BufferedReader inReader = new BufferedReader(isr);
						while (inReader.ready()) {
							String EventStr = inReader.readLine();
							// The marker closes a record: Write_Contacts2_1 stores what was
							// gathered, then every section flag and list is reset for the next
							// contact.
							if (EventStr.equals("<HTCCONTACTS>")) {
								mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
								// write to Database-------------------------------------------------
								Write_Contacts2_1();
								// Set ALL defaults
								Contacts_display_name = "null";
								// Display name and ringtone go back to "null"; times_contacted,
								// starred and send_to_voicemail are not reset and keep the last
								// value read.
								Contacts_custom_ringtone = "null";
								Contacts_postal_type = "empty";
								Contacts_phone_number = "empty";
								Contacts_email = "empty";
								Contacts_event = "empty";
								Contacts_im = "empty";
								Contacts_org = "empty";
								Contacts_group ="empty";
								Contacts_note = "empty";
								// The nickname flag is reset to "empty_null" because that is the
								// value Write_Contacts2_1 treats as no nickname.
								Contacts_nickname = "empty_null";
								Contacts_website = "empty";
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
								continue;// while(inReader.ready())
							}
							
							// NoteStr collects one note over several lines; it is declared per
							// outer line so each note block starts from an empty string.
							int pos = EventStr.indexOf("=");
							String NoteStr = "";
							String ColumnName, ColumnValue, Str_tmp;
							if (pos > 0) {
								ColumnName = EventStr.substring(0, pos);
								ColumnValue = EventStr.substring(pos + 1);
								// check Backup Field Name
								if (ColumnName.equals("display_name"))
									Contacts_display_name = ColumnValue;
								else if (ColumnName.equals("times_contacted"))
									Contacts_times_contacted = ColumnValue;
								else if (ColumnName.equals("note") && !ColumnValue.equals("empty")) { // multi-line notes
									// A note may span several lines. The loop starts with the
									// first value, appends continuation lines with no separator,
									// and each new "note=" line stores the collected note and
									// starts another; "note=empty" ends the block. Example:
									// "note=ab", "cd", "note=x", "note=empty" gives the notes
									// "abcd" and "x".
									Contacts_note = "NO_empty";
									EventStr = ColumnValue;
									do {
										DEBUG_Line = "[Line NO.#903]\nEventStr=" + EventStr;
										// The length check keeps substring from throwing on lines
										// shorter than five characters.
										if (EventStr.length() >= 5 && EventStr.substring(0, 5).equals("note=")) {
											Contacts_note_items.add(NoteStr);
											NoteStr = EventStr.substring(5);
										} else
											NoteStr = NoteStr + EventStr;
										EventStr = inReader.readLine();
									} while (!EventStr.equals("note=empty"));
									// The loop stops before storing the note it was building, so
									// the last one is added here.
									Contacts_note_items.add(NoteStr);
								}
								else if (ColumnName.equals("starred"))
									Contacts_starred = ColumnValue;
								else if (ColumnName.equals("custom_ringtone"))
									Contacts_custom_ringtone = ColumnValue;
								else if (ColumnName.equals("send_to_voicemail"))
									Contacts_send_to_voicemail = ColumnValue;
								else if (ColumnName.equals("group_id") && !ColumnValue.equals("empty")
										&& !ColumnValue.equals("null")) {
									// Group block: runs from the current line until the exact line
									// "group_id=empty" and keeps only group_id values; a first
									// value of "null" skips the block as well.
									Contacts_group = ColumnValue;
									do {
										DEBUG_Line = "[Line NO.#932]\nEventStr=" + EventStr;
										pos = EventStr.indexOf("=");
										if (pos > 0) {
											if (EventStr.substring(0, pos).equals("group_id"))
												Contacts_groupid_items.add(EventStr.substring(pos + 1));
										}
										EventStr = inReader.readLine();
									} while (!EventStr.equals("group_id=empty"));
								}
								// organization
								else if ((ColumnName.equals("org_label") || ColumnName.equals("org_title")
										|| ColumnName.equals("org_company") || ColumnName.equals("org_type"))
										&& !ColumnValue.equals("empty")) {
									// Organization block: any org_ key with a value other than
									// "empty" enters it, and lines are sorted into the label,
									// title, company and type lists until "org_label=empty". The
									// writer drives organization rows by the label list, so each
									// organization needs an org_label line.
									Contacts_org = ColumnValue;
									do {
										DEBUG_Line = "[Line NO.#944]\nEventStr=" + EventStr;
										pos = EventStr.indexOf("=");
										if (pos > 0) {
											Str_tmp = EventStr.substring(0, pos);
											if (Str_tmp.equals("org_label"))
												Contacts_label_items.add(EventStr.substring(pos + 1));
											else if (Str_tmp.equals("org_title"))
												Contacts_title_items.add(EventStr.substring(pos + 1));
											else if (Str_tmp.equals("org_company"))
												Contacts_company_items.add(EventStr.substring(pos + 1));
											else if (Str_tmp.equals("org_type"))
												Contacts_oType_items.add(EventStr.substring(pos + 1));
										}
										EventStr = inReader.readLine();
									} while (!EventStr.equals("org_label=empty"));
								}
								// events
								else if ((ColumnName.equals("event_date") || ColumnName.equals("event_type"))
										&& !ColumnValue.equals("empty")) {
									// Event block, ended by "event_date=empty"; dates and types
									// pair up by index.
									Contacts_event = ColumnValue;
									do {
										DEBUG_Line = "[Line NO.#964]\nEventStr=" + EventStr;
										pos = EventStr.indexOf("=");
										if (pos > 0) {
											Str_tmp = EventStr.substring(0, pos);
											if (Str_tmp.equals("event_date"))
												Contacts_date_event.add(EventStr.substring(pos + 1));
											else if (Str_tmp.equals("event_type"))
												Contacts_type_event.add(EventStr.substring(pos + 1));
										}
										EventStr = inReader.readLine();
									} while (!EventStr.equals("event_date=empty"));
								}
								// multi postal_address
								else if ((ColumnName.equals("postal_type") || ColumnName.equals("postal_label")
										|| ColumnName.equals("postal_street") || ColumnName.equals("postal_pobox")
										|| ColumnName.equals("postal_neighbor") || ColumnName.equals("postal_city")
										|| ColumnName.equals("postal_region") || ColumnName.equals("postal_postcode")
										|| ColumnName.equals("postal_country")) && !ColumnValue.equals("empty")) {
									// Postal block, ended by "postal_type=empty". The writer loops
									// over the type list and reads the other eight lists at the
									// same index, so each address needs all nine keys.
									Contacts_postal_type = ColumnValue;
									do {
										DEBUG_Line = "[Line NO.#980]\nEventStr=" + EventStr;
										pos = EventStr.indexOf("=");
										if (pos > 0) {
											Str_tmp = EventStr.substring(0, pos);
											String Str_val = EventStr.substring(pos + 1);
											if (Str_val.equals("null")) // "null" stored as empty
												Str_val = "";
											if (Str_tmp.equals("postal_type"))
												Contacts_type_postal.add(Str_val);
											else if (Str_tmp.equals("postal_label"))
												Contacts_label_postal.add(Str_val);
											else if (Str_tmp.equals("postal_street"))
												Contacts_street_postal.add(Str_val);
											else if (Str_tmp.equals("postal_pobox"))
												Contacts_pobox_postal.add(Str_val);
											else if (Str_tmp.equals("postal_neighbor"))
												Contacts_neighbor_postal.add(Str_val);
											else if (Str_tmp.equals("postal_city"))
												Contacts_city_postal.add(Str_val);
											else if (Str_tmp.equals("postal_region"))
												Contacts_region_postal.add(Str_val);
											else if (Str_tmp.equals("postal_postcode"))
												Contacts_postcode_postal.add(Str_val);
											else if (Str_tmp.equals("postal_country"))
												Contacts_country_postal.add(Str_val);
										}
										EventStr = inReader.readLine();
									} while (!EventStr.equals("postal_type=empty"));
								}
								// multi-IM
								else if ((ColumnName.equals("im_data") || ColumnName.equals("im_protocol") || ColumnName
										.equals("im_custom")) && !ColumnValue.equals("empty")) {
									// IM block, ended by "im_data=empty"; an im_custom of "null"
									// is kept here and dropped later by the writer.
									Contacts_im = ColumnValue;
									do {
										DEBUG_Line = "[Line NO.#1012]\nEventStr=" + EventStr;
										pos = EventStr.indexOf("=");
										if (pos > 0) {
											Str_tmp = EventStr.substring(0, pos);
											if (Str_tmp.equals("im_data"))
												Contacts_im_data.add(EventStr.substring(pos + 1));
											else if (Str_tmp.equals("im_protocol"))
												Contacts_im_protocol.add(EventStr.substring(pos + 1));
											else if (Str_tmp.equals("im_custom"))
												Contacts_im_custom.add(EventStr.substring(pos + 1));
										}
										EventStr = inReader.readLine();
									} while (!EventStr.equals("im_data=empty"));
								}
								// multi-phone
								else if ((ColumnName.equals("phone_number") || ColumnName.equals("phone_type") || ColumnName
										.equals("phone_label")) && !ColumnValue.equals("empty")) {
									// Phone block, ended by "phone_number=empty"; the number, type
									// and label of one phone share an index.
									Contacts_phone_number = ColumnValue;
									do {
										DEBUG_Line = "[Line NO.#1030]\nEventStr=" + EventStr;
										pos = EventStr.indexOf("=");
										if (pos > 0) {
											Str_tmp = EventStr.substring(0, pos);
											if (Str_tmp.equals("phone_number"))
												Contacts_number_items.add(EventStr.substring(pos + 1));
											else if (Str_tmp.equals("phone_type"))
												Contacts_pType_items.add(EventStr.substring(pos + 1));
											else if (Str_tmp.equals("phone_label"))
												Contacts_pLabel_items.add(EventStr.substring(pos + 1));
										}
										EventStr = inReader.readLine();
									} while (!EventStr.equals("phone_number=empty"));
								}
								// multi-email
								else if ((ColumnName.equals("email_data") || ColumnName.equals("email_type"))
										&& !ColumnValue.equals("empty_null")) {
									// Email, nickname and website blocks use "empty_null" instead
									// of "empty" both as the skip value and in the terminating
									// line, e.g. "email_data=empty_null" ends the email block.
									Contacts_email = ColumnValue;
									do {
										DEBUG_Line = "[Line NO.#1047]\nEventStr=" + EventStr;
										pos = EventStr.indexOf("=");
										if (pos > 0) {
											Str_tmp = EventStr.substring(0, pos);
											if (Str_tmp.equals("email_data"))
												Contacts_email_data.add(EventStr.substring(pos + 1));
											else if (Str_tmp.equals("email_type"))
												Contacts_email_type.add(EventStr.substring(pos + 1));
										}
										EventStr = inReader.readLine();
									} while (!EventStr.equals("email_data=empty_null"));
								}
								// nickname
								else if ((ColumnName.equals("nickname_name") || ColumnName.equals("nickname_type"))
										&& !ColumnValue.equals("empty_null") && !ColumnValue.equals("null")) {
									// A nickname value of "null" also skips the block, so no
									// nickname row is written for that contact.
									Contacts_nickname = ColumnValue;
									do {
										DEBUG_Line = "[Line NO.#1062]\nEventStr=" + EventStr;
										pos = EventStr.indexOf("=");
										if (pos > 0) {
											Str_tmp = EventStr.substring(0, pos);
											if (Str_tmp.equals("nickname_name"))
												Contacts_nickname_name.add(EventStr.substring(pos + 1));
											else if (Str_tmp.equals("nickname_type"))
												Contacts_nickname_type.add(EventStr.substring(pos + 1));
										}
										EventStr = inReader.readLine();
									} while (!EventStr.equals("nickname_name=empty_null"));
								} // website
								else if ((ColumnName.equals("website_url") || ColumnName.equals("website_type"))
										&& !ColumnValue.equals("empty_null")) {
									// Website block, ended by "website_url=empty_null"; URL and
									// type pair by index.
									Contacts_website = ColumnValue;
									do {
										DEBUG_Line = "[Line NO.#1077]\nEventStr=" + EventStr;
										pos = EventStr.indexOf("=");
										if (pos > 0) {
											Str_tmp = EventStr.substring(0, pos);
											if (Str_tmp.equals("website_url"))
												Contacts_website_url.add(EventStr.substring(pos + 1));
											else if (Str_tmp.equals("website_type"))
												Contacts_website_type.add(EventStr.substring(pos + 1));
										}
										EventStr = inReader.readLine();
									} while (!EventStr.equals("website_url=empty_null"));
								}
							} // --End of if (pos > 0)--
						} // --End of while (inReader.ready())
						// On success the streams are closed, the dialog dismissed and ShowOkMsg
						// triggered through mOkHandler.
						inReader.close();
						isr.close();
						fis.close();
						threadProgress.dismiss();
						mOkHandler.sendMessage(mOkHandler.obtainMessage());
					} catch (Exception e) {
						if (fis != null) try { fis.close(); } catch (Exception x) {}
						Log.d("-- Acme --", "[Restore_And40.java#1087]: "+ e.toString());
						threadProgress.dismiss();
						Message msg = mFailHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putString("DebugMsg", "[#1091] "+ e.toString());
						// The debug data carries the scalar contact fields and the last
						// breadcrumb, so a report shows which contact and which write step failed.
						b.putString( "DebugData", "=============================\n"+
												"custom_ringtone="+ Contacts_custom_ringtone + "\n" +
												"send_to_voicemail="+ Contacts_send_to_voicemail+ "\n" +
												"times_contacted="+ Contacts_times_contacted+ "\n" +
												"starred="+Contacts_starred + "\n" +
												"display_name="+Contacts_display_name+ "\n"+DEBUG_Line);
						msg.setData(b);
						mFailHandler.sendMessage(msg);
					}
				}
			}).start(); // --thread
		}
		else {
			threadProgress.dismiss();
			Toast.makeText(this,"NO Android \n Contacts backup file",Toast.LENGTH_SHORT).show();
		}
	} // --end of restore/write Contacts from 2.1-----------
	
	// Writing Contacts From 2.1---------------------------------------------
	private void Write_Contacts2_1() {
		// Writes one contact through ContactsContract: inserts a raw contact to get its id,
		// updates its flag columns, then inserts one Data row per name, phone, note, event,
		// address, IM, organization, group, email, nickname and website, each tagged with its MIME
		// type and that id.
		ContentValues HTC_Contacts = new ContentValues();
		
		// account_type account_name
		AccountManager am = AccountManager.get(getApplicationContext());
        Account[] accounts = am.getAccounts();
        // The raw contact is attached to the first account of type com.google; the contacts button
        // only starts this restore when such an account exists.
        for (Account acc : accounts) {
        	if (acc.type.equals("com.google")) {
        		HTC_Contacts.put("account_type", acc.type);
        		HTC_Contacts.put("account_name", acc.name);
        		break;
        	}
        }
        // insert returns the new row's URI and parseId reads its trailing id, which every Data row
        // below must carry; a null URI makes parseId throw and the restore ends in the failure
        // handler.
        Uri uri = getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, HTC_Contacts);
        long rawContactId = ContentUris.parseId(uri);
		DEBUG_Line = "[Line NO.#1141]";
		if (!Contacts_custom_ringtone.equals("null"))
			HTC_Contacts.put("custom_ringtone", Contacts_custom_ringtone);
		HTC_Contacts.put("send_to_voicemail", Contacts_send_to_voicemail);
		HTC_Contacts.put("times_contacted", Contacts_times_contacted);
		HTC_Contacts.put("starred", Contacts_starred);
		// The flag columns go in a separate update of the row matched by _id; the values still
		// hold the account columns from the insert, which are written again unchanged.
		getContentResolver().update(ContactsContract.RawContacts.CONTENT_URI,HTC_Contacts,"_id = "+ rawContactId, null);

		// Write Display_name to Database-
		HTC_Contacts.clear();
		// The structured-name row is written for every contact, using Contacts_display_name as
		// read.
		HTC_Contacts.put(StructuredName.DISPLAY_NAME, Contacts_display_name);
		HTC_Contacts.put(StructuredName.RAW_CONTACT_ID, rawContactId);
		HTC_Contacts.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		getContentResolver().insert(ContactsContract.Data.CONTENT_URI,HTC_Contacts);
		
		// save multi-phone_number
		DEBUG_Line = "[Line NO.#1157]\nraw_contact_id=" + rawContactId;
		// The values object is cleared once per section and reused for each row, so a column that
		// may be absent for one row has to be removed explicitly, as Phone.LABEL is when the label
		// is "null"; otherwise the previous phone's label would be written again.
		if (!Contacts_phone_number.equals("empty")) {
			HTC_Contacts.clear();
			for (int x = 0; x < Contacts_number_items.size(); x++) {
				HTC_Contacts.put(ContactsContract.Data.RAW_CONTACT_ID,	rawContactId);
				HTC_Contacts.put(Phone.NUMBER,Contacts_number_items.get(x));
				HTC_Contacts.put(Phone.TYPE, Contacts_pType_items.get(x));
				if (!Contacts_pLabel_items.get(x).equals("null"))
					HTC_Contacts.put(Phone.LABEL, Contacts_pLabel_items.get(x));
				else HTC_Contacts.remove(Phone.LABEL);
				DEBUG_Line = "[Line NO.#1169]\nnumber="+Contacts_number_items.get(x)+"\ntype="+Contacts_pType_items.get(x)+
						"\nlabel="+Contacts_pLabel_items.get(x);
				HTC_Contacts.put(Data.MIMETYPE,ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,HTC_Contacts);
			}
		}
		
		// notes
		DEBUG_Line = "[Line NO.#1187]";
		// Each collected note becomes its own Note row.
		if (!Contacts_note.equals("empty")) {
			HTC_Contacts.clear();
			for (int x = 0; x < Contacts_note_items.size(); x++) {
				HTC_Contacts.put(ContactsContract.Data.RAW_CONTACT_ID,rawContactId);
				HTC_Contacts.put(Note.NOTE, Contacts_note_items.get(x));
				DEBUG_Line = "[Line NO.#1184]\nnote=" + Contacts_note_items.get(x);
				HTC_Contacts.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,HTC_Contacts);
			}
		}
		
		// event (anniversary/birthday), multi Event
		DEBUG_Line = "[Line NO.#1202]";
		// Event rows pair start date and type by index.
		if (!Contacts_event.equals("empty")) {
			HTC_Contacts.clear();
			for (int x = 0; x < Contacts_date_event.size(); x++) {
				HTC_Contacts.put(ContactsContract.Data.RAW_CONTACT_ID,rawContactId);
				HTC_Contacts.put(Event.START_DATE, Contacts_date_event.get(x));
				HTC_Contacts.put(Event.TYPE, Contacts_type_event.get(x));
				DEBUG_Line = "[Line NO.#1199]\nevent_date="+Contacts_date_event.get(x)+"\nevent_type="+Contacts_type_event.get(x);
				HTC_Contacts.put(Data.MIMETYPE,ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,HTC_Contacts);
			}
		}
		
		// postal address, multi postal_address
		DEBUG_Line = "[Line NO.#1220]";
		// Address rows are driven by the postal type list; the other eight lists are read at the
		// same index, with "null" values already turned into empty strings.
		if (!Contacts_postal_type.equals("empty")) {
			HTC_Contacts.clear();
			for (int x = 0; x < Contacts_type_postal.size(); x++) {
				HTC_Contacts.put(ContactsContract.Data.RAW_CONTACT_ID,rawContactId);
				HTC_Contacts.put(StructuredPostal.TYPE,	Contacts_type_postal.get(x));
				HTC_Contacts.put(StructuredPostal.LABEL,Contacts_label_postal.get(x));
				HTC_Contacts.put(StructuredPostal.STREET, Contacts_street_postal.get(x));
				HTC_Contacts.put(StructuredPostal.POBOX, Contacts_pobox_postal.get(x));
				HTC_Contacts.put(StructuredPostal.NEIGHBORHOOD, Contacts_neighbor_postal.get(x));
				HTC_Contacts.put(StructuredPostal.CITY,	Contacts_city_postal.get(x));
				HTC_Contacts.put(StructuredPostal.REGION, Contacts_region_postal.get(x));
				HTC_Contacts.put(StructuredPostal.POSTCODE,	Contacts_postcode_postal.get(x));
				HTC_Contacts.put(StructuredPostal.COUNTRY,Contacts_country_postal.get(x));
				DEBUG_Line = "[Line NO.#1231]\npostal_type="+Contacts_type_postal.get(x)+"\npostal_label="+Contacts_label_postal.get(x)+
						"\npostal_street="+Contacts_street_postal.get(x)+"\npostal_pobox="+Contacts_pobox_postal.get(x)+"\npostal_neighbor="+
						Contacts_neighbor_postal.get(x)+"\npostal_city="+Contacts_city_postal.get(x)+"\npostal_region="+Contacts_region_postal.get(x)+
						"\npostal_postcode="+Contacts_postcode_postal.get(x)+"\npostal_country="+Contacts_country_postal.get(x);
				HTC_Contacts.put(Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,HTC_Contacts);
			}
		}
		
		// multi IM
		DEBUG_Line = "[Line NO.#1261]";
		// IM rows pair data and protocol by index.
		if (!Contacts_im.equals("empty")) {
			HTC_Contacts.clear();
			for (int x = 0; x < Contacts_im_data.size(); x++) {
				HTC_Contacts.put(ContactsContract.Data.RAW_CONTACT_ID,rawContactId);
				HTC_Contacts.put(Im.DATA, Contacts_im_data.get(x));
				HTC_Contacts.put(Im.PROTOCOL, Contacts_im_protocol.get(x));
				// The custom protocol follows the same remove-when-"null" rule as the phone label,
				// for the same reason.
				if (!Contacts_im_custom.get(x).equals("null"))
					HTC_Contacts.put(Im.CUSTOM_PROTOCOL, Contacts_im_custom.get(x));
				else HTC_Contacts.remove(Im.CUSTOM_PROTOCOL);
				DEBUG_Line = "[Line NO.#1258]\nim_data="+Contacts_im_data.get(x)+"\nim_protocol="+Contacts_im_protocol.get(x)+
						"\nim_custom="+Contacts_im_custom.get(x);
				HTC_Contacts.put(Data.MIMETYPE,ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,HTC_Contacts);
			}
		}
		
		// organization
		DEBUG_Line = "[Line NO.#1284]";
		// Organization rows are driven by the label list; a "null" label is removed so the
		// previous row's label is not reused.
		if (!Contacts_org.equals("empty")) {
			HTC_Contacts.clear();
			for (int x = 0; x < Contacts_label_items.size(); x++) {
				HTC_Contacts.put(ContactsContract.Data.RAW_CONTACT_ID,rawContactId);
				if (!Contacts_label_items.get(x).equals("null"))
					HTC_Contacts.put(Organization.LABEL,Contacts_label_items.get(x));
				else HTC_Contacts.remove(Organization.LABEL);
				HTC_Contacts.put(Organization.COMPANY,Contacts_company_items.get(x));
				HTC_Contacts.put(Organization.TITLE, Contacts_title_items.get(x));
				HTC_Contacts.put(Organization.TYPE, Contacts_oType_items.get(x));
				DEBUG_Line = "[Line NO.#1282]\norg_label=" + Contacts_label_items.get(x)+"\norg_company="+
							Contacts_company_items.get(x)+"\norg_title="+  Contacts_title_items.get(x)+
							"\norg_type="+Contacts_oType_items.get(x);
				HTC_Contacts.put(Data.MIMETYPE,ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,HTC_Contacts);
			}
		}
		
		// group
		DEBUG_Line = "[Line NO.#1311]";
		// Membership rows point at groups by the group row id saved in the backup.
		if (!Contacts_group.equals("empty")) {
			HTC_Contacts.clear();
			for (int x = 0; x < Contacts_groupid_items.size(); x++) {
				HTC_Contacts.put(ContactsContract.Data.RAW_CONTACT_ID,rawContactId);
				HTC_Contacts.put(GroupMembership.GROUP_ROW_ID, Contacts_groupid_items.get(x));
				DEBUG_Line = "[Line NO.#1300]\ngroup_id="+Contacts_groupid_items.get(x);
				HTC_Contacts.put(Data.MIMETYPE,ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,HTC_Contacts);
			}
		}
		
		// email
		DEBUG_Line = "[Line NO.#1328]";
		// Email rows pair address and type by index.
		if (!Contacts_email.equals("empty")) {
			HTC_Contacts.clear();
			for (int x = 0; x < Contacts_email_data.size(); x++) {
				HTC_Contacts.put(ContactsContract.Data.RAW_CONTACT_ID,rawContactId);
				HTC_Contacts.put(Email.DATA, Contacts_email_data.get(x));
				HTC_Contacts.put(Email.TYPE, Contacts_email_type.get(x));
				DEBUG_Line = "[Line NO.#1317]\nemail_data="+Contacts_email_data.get(x)+"\nemail_type="+Contacts_email_type.get(x);
				HTC_Contacts.put(Data.MIMETYPE,ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,HTC_Contacts);
			}
		}
		
		// nickname
		DEBUG_Line = "[Line NO.#1348]";
		// Compared against "empty_null", the reset value used by Restore_Contacts2_1.
		if (!Contacts_nickname.equals("empty_null")) {
			HTC_Contacts.clear();
			for (int x = 0; x < Contacts_nickname_name.size(); x++) {
				HTC_Contacts.put(ContactsContract.Data.RAW_CONTACT_ID,rawContactId);
				HTC_Contacts.put(Nickname.NAME,Contacts_nickname_name.get(x));
				HTC_Contacts.put(Nickname.TYPE,	Contacts_nickname_type.get(x));
				DEBUG_Line = "[Line NO.#1335]\nnickname_name="+Contacts_nickname_name.get(x)+"\nnickname_type="+Contacts_nickname_type.get(x);
				HTC_Contacts.put(Data.MIMETYPE,ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,HTC_Contacts);
			}
		}
		
		// website
		DEBUG_Line = "[Line NO.#1368]";
		// Website rows pair URL and type by index.
		if (!Contacts_website.equals("empty")) {
			HTC_Contacts.clear();
			for (int x = 0; x < Contacts_website_url.size(); x++) {
				HTC_Contacts.put(ContactsContract.Data.RAW_CONTACT_ID,rawContactId);
				HTC_Contacts.put(Website.URL, Contacts_website_url.get(x));
				HTC_Contacts.put(Website.TYPE, Contacts_website_type.get(x));
				DEBUG_Line = "[Line NO.#1353]\nwebsite_url="+Contacts_website_url.get(x)+"\nwebsite_type="+Contacts_website_type.get(x);
				HTC_Contacts.put(Data.MIMETYPE,ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,HTC_Contacts);
			}
		}
		
		// Final breadcrumb marking that every section of this contact was written.
		DEBUG_Line = "[Line NO.#1386]";
		
	} //--end of write Contacts From 2.1-----
	
	
	// Restore Calendar From 2.1 to 4.0
	//---start------------------
	private void Restore_Calendar2_1() {
		// Restores calendar events into the calendar provider's events and reminders tables. Each
		// event's lines come before its marker line, and a few values may span several lines up to
		// a "<tagend>" line.
		final File Calendarfile = new File(BackUP_filename);
		// Progress Loading screen ---------------------------------------------
		String RestoreTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
		threadProgress = ProgressDialog.show(this,
									RestoreTitle,
									"Calendar Restoring ...",
									true);
		if (Calendarfile.exists()) {
			new Thread(new Runnable() {
				public void run() {
					FileInputStream fis = null;
					try {
						// Start Read Backup data from txt file--------------------------
						File Calendarfile = new File(BackUP_filename);
						fis = new FileInputStream(Calendarfile);
						InputStreamReader isr = new InputStreamReader(fis,	"utf-8");
						BufferedReader inReader = new BufferedReader(isr);
						String ColumnName, ColumnValue;
						String EventStr;
						
						while (inReader.ready()) {
							EventStr = inReader.readLine();
							
							// On the marker the gathered event is written, then only the reminder
							// lists and the sync account type are reset; other event fields keep
							// their value until the next event's lines replace them.
							if (EventStr.equals("<HTCCalendar>")) {
								mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
								// Write to database
								Write_Calendar2_1();
								Calendar_sync_account_type = "com.google"; // default use google account
								// Set ALL defaults
								Calendar_minutes.clear();
								Calendar_method.clear();
								continue;
							}
							
							// Lines without '=' after the first position are skipped; the value is
							// everything after the first '='.
							int pos = EventStr.indexOf("=");
							if (pos > 0) {
								ColumnName = EventStr.substring(0, pos);
								ColumnValue = EventStr.substring(pos + 1);
								// check Backup Field Name
								if (ColumnName.equals("_sync_id")) {
									Calendar_sync_id = ColumnValue;
									// Continuation lines are appended without a separator until
									// "<tagend>", e.g. "_sync_id=ab", "cd", "<tagend>" gives
									// "abcd". A file ending before "<tagend>" makes readLine
									// return null, equals then throws, and the failure handler
									// reports it.
									while (true) { // multi-line value until <tagend>
										EventStr = inReader.readLine();
										if (EventStr.equals("<tagend>"))
											break;
										Calendar_sync_id += EventStr;
									}
								}
								else if (ColumnName.equals("hasExtendedProperties")) {
									Calendar_hasExtendedProperties = ColumnValue;
								}
								else if (ColumnName.equals("_sync_account_type")) {
									Calendar_sync_account_type = ColumnValue;
								}
								else if (ColumnName.equals("dtend")) {
									Calendar_dtend = ColumnValue;
								}
								else if (ColumnName.equals("_sync_dirty")) {
									Calendar_sync_dirty = ColumnValue;
								}
								else if (ColumnName.equals("dtstart")) {
									Calendar_dtstart = ColumnValue;
								}
								else if (ColumnName.equals("visibility")) {
									Calendar_visibility = ColumnValue;
								}
								else if (ColumnName.equals("_sync_version")) {
									Calendar_sync_version = ColumnValue;
									while (true) { // multi-line value until <tagend>
										EventStr = inReader.readLine();
										if (EventStr.equals("<tagend>"))
											break;
										Calendar_sync_version += EventStr;
									}
								}
								else if (ColumnName.equals("_sync_local_id")) {
									Calendar_sync_local_id = ColumnValue;
								}
								else if (ColumnName.equals("duration")) {
									Calendar_duration = ColumnValue;
								}
								else if (ColumnName.equals("hasAlarm")) {
									Calendar_hasAlarm = ColumnValue;
								}
								else if (ColumnName.equals("commentsUri")) {
									Calendar_commentsUri = ColumnValue;
									while (true) { // multi-line value until <tagend>
										EventStr = inReader.readLine();
										if (EventStr.equals("<tagend>"))
											break;
										Calendar_commentsUri += EventStr;
									}
								}
								else if (ColumnName.equals("title")) {
									Calendar_title = ColumnValue;
								}
								else if (ColumnName.equals("transparency")) {
									Calendar_transparency = ColumnValue;
								}
								else if (ColumnName.equals("last_update_time")) {
									Calendar_last_update_time = ColumnValue;
								}
								else if (ColumnName.equals("originalAllDay")) {
									Calendar_originalAllDay = ColumnValue;
								}
								else if (ColumnName.equals("iCalGUID")) {
									Calendar_iCalGUID = ColumnValue;
								}
								else if (ColumnName.equals("rrule")) {
									Calendar_rrule = ColumnValue;
								}
								else if (ColumnName.equals("eventLocation")) {
									Calendar_eventLocation = ColumnValue;
								}
								else if (ColumnName.equals("exrule")) {
									Calendar_exrule = ColumnValue;
								}
								else if (ColumnName.equals("_sync_time")) {
									Calendar_sync_time = ColumnValue;
								}
								else if (ColumnName.equals("eventTimezone")) {
									Calendar_eventTimezone = ColumnValue;
								}
								else if (ColumnName.equals("originalInstanceTime")) {
									Calendar_originalInstanceTime = ColumnValue;
								}
								else if (ColumnName.equals("allDay")) {
									Calendar_allDay = ColumnValue;
								}
								else if (ColumnName.equals("description")) {
									Calendar_description = ColumnValue;
									while (true) { // multi-line value until <tagend>
										EventStr = inReader.readLine();
										if (EventStr.equals("<tagend>"))
											break;
										Calendar_description += EventStr;
									}
								}
								else if (ColumnName.equals("minutes")) {
									// minutes and method lines build the reminder pairs; each
									// reminder needs both, in the same order.
									Calendar_minutes.add(ColumnValue);
								}
								else if (ColumnName.equals("method")) {
									Calendar_method.add(ColumnValue);
								}
							} // --end of if pos--
						}
						inReader.close();
						isr.close();
						fis.close();
						// Success: the dialog is dismissed and ShowOkMsg is triggered on the main
						// thread.
						threadProgress.dismiss();
						mOkHandler.sendMessage(mOkHandler.obtainMessage());
					} catch (Exception e) {
						if (fis != null) try { fis.close(); } catch (Exception x) {}
						Log.d("-- Acme --", "[Restore_And40.java#1496]: "	+ e.toString());
						threadProgress.dismiss();
						Message msg = mFailHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putString("DebugMsg", "[#1500] " + e.toString());
						// The debug data lists the event fields and the last breadcrumb so the
						// failing event can be identified.
						b.putString("DebugData",
							"=============================\n"+
								"title="+Calendar_title+"\n"+"dtstart="+Calendar_dtstart+"\n"+"dtend="+Calendar_dtend+"\n"+
								"duration="+Calendar_duration+"\n"+"eventTimezone="+Calendar_eventTimezone+"\n"+"hasExtendedProperties="+
								Calendar_hasExtendedProperties+"\n"+"hasAlarm="+Calendar_hasAlarm+"\n"+"originalAllDay="+
								Calendar_originalAllDay+"\n"+"rrule="+Calendar_rrule+"\n"+"exrule="+Calendar_exrule+"\n"+
								"eventLocation="+Calendar_eventLocation+"\n"+"originalInstanceTime="+Calendar_originalInstanceTime+"\n"+
								"allDay="+Calendar_allDay+"\n"+"description="+Calendar_description+"\n"+DEBUG_Line);
						msg.setData(b);
						mFailHandler.sendMessage(msg);
					}
				}
			}).start();
		}
		else {
			threadProgress.dismiss();
			Toast.makeText(this,"NO Calendar backup file",Toast.LENGTH_SHORT).show();
		}
	} //--end of Restore_Calendar2_1--------------



	// Message for restore ok; play sound & vibrator; save SharedPreferences   ---------
	private void ShowOkMsg() {
		
		// Runs on the main thread after a successful restore. Gives feedback according to the
		// soundProf preference, swaps the finished button's icon, stores today's date under the
		// key for the current select so the next restore of that kind asks first, and shows a
		// centered toast.
		SharedPreferences mPerf = PreferenceManager.getDefaultSharedPreferences(Restore_And40.this);
		 String mSoundProf = mPerf.getString("soundProf", "1");   //soundProf
		 // soundProf "1" vibrates and plays the sound, "2" only vibrates, any other value does
		 // neither; "1" is also the default when the preference is unset.
		 if (mSoundProf.equals("1") || mSoundProf.equals("2"))
		 {
			// Vibrator for 0.5 second
			Vibrator mVibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
			mVibrator.vibrate(500L);
		 }
		 if (mSoundProf.equals("1"))
		 {
			// play sound
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
			// The music stream was just set to index 10 for the sound; onPause later puts back the
			// volume saved in onResume.
			try {
				// The player releases itself when the clip ends, so each restore relies on the new
				// player created by its button handler.
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				// An IllegalStateException from the player is only printed, so storing the date
				// and showing the toast still happen.
				mMediaPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		 }
		 // restore date to SharedPreferences
		 Calendar c = Calendar.getInstance();
		 SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(Restore_And40.this);
		 Editor mEditor = mPerferences.edit();
		
		// select decides which button icon changes and which preference key receives the date;
		// each key is the one read by the matching button handler.
		switch (select) {
			case 1:
				mCalendarButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.restore_calendar),null, null, null);
				 
				 int mYear = c.get(Calendar.YEAR);
				 int mMonth = c.get(Calendar.MONTH);
				 int mDay = c.get(Calendar.DAY_OF_MONTH);
				 // The date is written as year/month/day without zero padding; Calendar.MONTH
				 // counts from 0, hence the +1, so the third month is stored as 3.
				 mEditor.putString("calendar_date", mYear+"/"+(mMonth+1)+"/"+mDay);
				 mEditor.commit();
				 break;
			case 2:
				mContactsButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.restore_people),null, null, null);
				 
				 mYear = c.get(Calendar.YEAR);
				 mMonth = c.get(Calendar.MONTH);
				 mDay = c.get(Calendar.DAY_OF_MONTH);
				 mEditor.putString("contacts_date", mYear+"/"+(mMonth+1)+"/"+mDay);
				 mEditor.commit();
				 break;
			case 3:
				mSMSButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.restore_sms),null, null, null);
				 
				 mYear = c.get(Calendar.YEAR);
				 mMonth = c.get(Calendar.MONTH);
				 mDay = c.get(Calendar.DAY_OF_MONTH);
				 mEditor.putString("sms_date", mYear+"/"+(mMonth+1)+"/"+mDay);
				 mEditor.commit();
				 break;
			case 4:
				mCallLogButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.restore_calllog),null, null, null);
				 
				 mYear = c.get(Calendar.YEAR);
				 mMonth = c.get(Calendar.MONTH);
				 mDay = c.get(Calendar.DAY_OF_MONTH);
				 mEditor.putString("callLog_date", mYear+"/"+(mMonth+1)+"/"+mDay);
				 mEditor.commit();
				 break;
		}
			
			// The toast uses an inflated custom layout so the finish text appears in its own
			// styled view.
			LayoutInflater li =(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View tview = li.inflate(R.layout.toast, null);
			TextView tv = (TextView) tview.findViewById(R.id.tv1);
			tv.setText(getResources().getText(R.string.RestoreFinish).toString());
			Toast toast = new Toast(this);
			toast.setView(tview);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
	}
		
	// write Calendar to Database / Restore from 2.1 to 4.0---------
	private void Write_Calendar2_1() {
		// Builds one event row from the calendar fields, inserts it through the calendar
		// provider's events URI, then adds its reminders.
		ContentValues HTC_Calendar = new ContentValues();
		// Every restored event goes to calendar id 1.
		HTC_Calendar.put("calendar_id", "1");
		
		HTC_Calendar.put("title", Calendar_title);
		
		HTC_Calendar.put("dtstart", Calendar_dtstart);
		// Exactly one timing rule is used: a real rrule sends rrule plus duration; otherwise a
		// real dtend; otherwise a real duration; otherwise "P3600S", one hour. Real means not
		// "null", "0" or empty, so rrule "0" with dtend "5000" sends only dtend.
		if (!Calendar_rrule.equals("null") && !Calendar_rrule.equals("0") && !Calendar_rrule.equals(""))  //recurring events need rrule and duration no end time
		{
			HTC_Calendar.put("rrule", Calendar_rrule);
			HTC_Calendar.put("duration", Calendar_duration);
		}
		else if (!Calendar_dtend.equals("null") && !Calendar_dtend.equals("0") && !Calendar_dtend.equals(""))
			HTC_Calendar.put("dtend", Calendar_dtend);
		else if (!Calendar_duration.equals("null") && !Calendar_duration.equals("0") && !Calendar_duration.equals(""))
			HTC_Calendar.put("duration", Calendar_duration);
		else //non-recurring events need dtend or end time or duration
			HTC_Calendar.put("duration", "P3600S");
		
		// An absent time zone is sent as "UTC" so the column is always filled.
		if (Calendar_eventTimezone.equals("null"))
			HTC_Calendar.put("eventTimezone", "UTC");
		else
			HTC_Calendar.put("eventTimezone", Calendar_eventTimezone);
		
		HTC_Calendar.put("hasExtendedProperties", Calendar_hasExtendedProperties);
		HTC_Calendar.put("hasAlarm", Calendar_hasAlarm);
		HTC_Calendar.put("originalAllDay", Calendar_originalAllDay);
				
		if (!Calendar_eventLocation.equals("null"))
			HTC_Calendar.put("eventLocation", Calendar_eventLocation);
				
		HTC_Calendar.put("originalInstanceTime", Calendar_originalInstanceTime);
		HTC_Calendar.put("allDay", Calendar_allDay);
		
		if (!Calendar_description.equals("null"))
			HTC_Calendar.put(Events.DESCRIPTION, Calendar_description);
		
		// Create Calendar from backup DB
		Uri newEvent = getContentResolver().insert(Uri.parse("content://com.android.calendar/events"),HTC_Calendar);
		// newEvent is null when the insert fails, and then no reminders are written.
		DEBUG_Line = "[Line NO.#1716]";
		// write Calendar_REMINDER
		if (newEvent != null && Calendar_minutes.size() > 0) { // one reminder per minutes/method pair
			// The event id is parsed from the last path segment of the new event URI; a method
			// list shorter than the minutes list makes get throw and ends in the failure handler.
			for (int x = 0; x < Calendar_minutes.size(); x++) {
				// get Calendar eventID
				long id = Long.parseLong(newEvent.getLastPathSegment());
				
				ContentValues reminder_values = new ContentValues();
				reminder_values.put("event_id", id);
				reminder_values.put("method", Calendar_method.get(x));
				reminder_values.put("minutes", Calendar_minutes.get(x));
				DEBUG_Line = "[Line NO.#1727]\nmethod="+Calendar_method.get(x)+"\nminutes="+Calendar_minutes.get(x);
				getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder_values);
			}
		}
		DEBUG_Line = "[Line NO.#1732]";
				
	} //--end of write_Calendar_2_1()----------
	
	// Restore CallLog From 2.1 to 4.0
	// --start---
	private void Restore_CallLog() {
		// Restores call-log entries: each entry's key=value lines come before its marker line,
		// which triggers Write_CallLog. Fields are not reset between entries, so each entry's own
		// lines overwrite what the previous one left.
		final File CallLogfile = new File(BackUP_filename);
		// Progress Loading screen ---------------------------------------------
		String RestoreTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
		threadProgress = ProgressDialog.show(this, RestoreTitle,
									"CallLog Restoring ...", true);
		if (CallLogfile.exists()) {
			new Thread(new Runnable() {
				public void run() {
					FileInputStream fis = null;
					try {
						// Start Read Backup data from txt file--------------------------
						fis = new FileInputStream(BackUP_filename);
						// The file is opened by path on the worker thread and decoded as UTF-8.
						InputStreamReader isr = new InputStreamReader(fis,	"utf-8");
						BufferedReader inReader = new BufferedReader(isr);
						while (inReader.ready()) {
							String CallLogstr = inReader.readLine();
							// The marker writes the entry gathered so far and moves on to the next
							// line.
							if (CallLogstr.equals("<HTCCALLOG>")) {
								mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
								// write to Database-------------------------------------------------
								Write_CallLog();
								continue;
							}
							
							int pos = CallLogstr.indexOf("=");
							String ColumnName, ColumnValue;
							if (pos > 0) {
								ColumnName = CallLogstr.substring(0, pos);
								// A key with nothing after '=' is stored as "null", e.g. "name="
								// gives CallLog_name "null", and that text is what the provider
								// receives.
								if (pos == CallLogstr.length() - 1)
									ColumnValue = "null";
								else
									ColumnValue = CallLogstr.substring(pos + 1);
								// check Backup Field Name
								if (ColumnName.equals("new"))
									CallLog_new = ColumnValue;
								else if (ColumnName.equals("numbertype"))
									CallLog_numbertype = ColumnValue;
								else if (ColumnName.equals("duration"))
									CallLog_duration = ColumnValue;
								else if (ColumnName.equals("raw_contact_id"))
									CallLog_raw_contact_id = ColumnValue;
								else if (ColumnName.equals("number"))
									CallLog_number = ColumnValue;
								else if (ColumnName.equals("type"))
									CallLog_type = ColumnValue;
								else if (ColumnName.equals("numberlabel"))
									CallLog_numberlabel = ColumnValue;
								else if (ColumnName.equals("name"))
									CallLog_name = ColumnValue;
								else if (ColumnName.equals("date"))
									CallLog_date = ColumnValue;
							}
						}
						inReader.close();
						isr.close();
						fis.close();
						threadProgress.dismiss();
						mOkHandler.sendMessage(mOkHandler.obtainMessage());
					} catch (Exception e) {
						if (fis != null) try { fis.close(); } catch (Exception x) {}
						Log.d("-- Acme --", "[Restore_And40.java#1815]: "	+ e.toString());
						threadProgress.dismiss();
						Message msg = mFailHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putString("DebugMsg", "[#1819] " + e.toString());
						b.putString(
							"DebugData",
							"=============================\n"
									+ "new="
									+ CallLog_new
									+ "\n"
									+ "numbertype="
									+ CallLog_numbertype
									+ "\n"
									+ "duration="
									+ CallLog_duration
									+ "\n"
									+ "number="
									+ CallLog_number
									+ "\n"
									+ "type="
									+ CallLog_type
									+ "\n"
									+ "numberlabel="
									+ CallLog_numberlabel
									+ "\n"
									+ "name="
									+ CallLog_name
									+ "\n" + "date="
									+ CallLog_date + "\n" + DEBUG_Line);
						msg.setData(b);
						mFailHandler.sendMessage(msg);
					}
				}
			}).start(); // --thread
		}
		else {
			threadProgress.dismiss();
			Toast.makeText(this,"- NO CallLog File -",Toast.LENGTH_SHORT).show();
		}
	}
	
	//	 write Restore CallLog to Database---------------
	private void Write_CallLog() {
		// Copies the call-log fields into one row for the Calls provider as text. CallLog_type
		// must be numeric: Integer.valueOf throws on text such as "null", which aborts the restore
		// through the failure handler.
		ContentValues HTC_CallLog = new ContentValues();
		
		HTC_CallLog.put("new", CallLog_new);
		HTC_CallLog.put("numbertype", CallLog_numbertype);
		HTC_CallLog.put("duration", CallLog_duration);
		// type = 1,2,3
		HTC_CallLog.put("number", CallLog_number);
		// Types above 3 become 3 and the field itself keeps the new value, e.g. "5" is written as
		// "3".
		if (Integer.valueOf(CallLog_type) > 3)
			CallLog_type = "3"; // from unknown -> missed call
		HTC_CallLog.put("type", CallLog_type);
		HTC_CallLog.put("numberlabel", CallLog_numberlabel);
		HTC_CallLog.put("name", CallLog_name);
		HTC_CallLog.put("date", CallLog_date);
		
		DEBUG_Line = "[Line NO.#1861]";
		// The breadcrumbs set before and after the insert show whether a failure happened inside
		// it.
		getContentResolver().insert(android.provider.CallLog.Calls.CONTENT_URI,	HTC_CallLog);
		DEBUG_Line = "[Line NO.#1863]";
		
	} //---end of write--------------------------------
	
	
	// Restore SMS From 2.1 to 4.0
	// --start--
	private void Restore_SMS() {
		// Restores SMS messages: key=value lines fill the SMS fields, a body may run over several
		// lines up to "<bodyend>", and each marker line writes the gathered message through
		// Write_SMS.
		final File SMSfile = new File(BackUP_filename);
		
		// Progress Loading screen ---------------------------------------------
		String RestoreTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
		threadProgress = ProgressDialog.show(this, RestoreTitle,
									"SMS Restoring ...", true);
		if (SMSfile.exists()) {
			new Thread(new Runnable() {
				public void run() {
					FileInputStream fis = null;
					try {
						// Start Read Backup data from txt file--------------------------
						fis = new FileInputStream(BackUP_filename);
						InputStreamReader isr = new InputStreamReader(fis,"utf-8");
						BufferedReader inReader = new BufferedReader(isr);
						// ready() ends the loop when the reader reports no more input; a message
						// is written only when its marker line is read.
						while (inReader.ready()) {
							String SMSstr = inReader.readLine();
							if (SMSstr.equals("<HTCSMS>")) {
								mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
								Write_SMS();// write to Database-------------------------------------------------
								continue;
							}
							
							// Lines without '=' or starting with '=' are skipped; report_date and
							// index_on_sim are read but ignored, and unknown keys match no branch.
							int pos = SMSstr.indexOf("=");
							if (pos > 0) {
								String ColumnName = SMSstr.substring(0, pos);
								String ColumnValue = SMSstr.substring(pos + 1);
								
								// check Backup Field Name
								if (ColumnName.equals("toa"))
									SMS_toa = ColumnValue;
								else if (ColumnName.equals("address"))
									SMS_address = ColumnValue;
								else if (ColumnName.equals("person"))
									SMS_person = ColumnValue;
								else if (ColumnName.equals("date"))
									SMS_date = ColumnValue;
								else if (ColumnName.equals("protocol"))
									SMS_protocol = ColumnValue;
								else if (ColumnName.equals("read"))
									SMS_read = ColumnValue;
								else if (ColumnName.equals("status"))
									SMS_status = ColumnValue;
								else if (ColumnName.equals("type")) {
									SMS_type = ColumnValue;
								}
								else if (ColumnName.equals("reply_path_present"))
									SMS_reply_path_present = ColumnValue;
								else if (ColumnName.equals("subject"))
									SMS_subject = ColumnValue;
								else if (ColumnName.equals("sc_toa"))
									SMS_sc_toa = ColumnValue;
								else if (ColumnName.equals("report_date"))
									;
								else if (ColumnName.equals("service_center"))
									SMS_service_center = ColumnValue;
								else if (ColumnName.equals("index_on_sim"))
									;
								else if (ColumnName.equals("body")) {
									// Body continuation lines are joined with a CR LF pair, e.g.
									// "body=Hi", "there", "<bodyend>" gives "Hi", CR LF, "there".
									// A file ending before "<bodyend>" makes equals throw on null
									// and the failure handler runs.
									SMS_body = ColumnValue;
									while (true) { // multi-line body until <bodyend>
										SMSstr = inReader.readLine();
										if (SMSstr.equals("<bodyend>"))
											break;
										SMS_body += "\r\n" + SMSstr;
									}
								}
							}
						}
						inReader.close();
						isr.close();
						fis.close();
						threadProgress.dismiss();
						mOkHandler.sendMessage(mOkHandler.obtainMessage());
					} catch (Exception e) {
						if (fis != null) try { fis.close(); } catch (Exception x) {}
						Log.d("-- Acme --", "[Restore_And40.java#1958]: " + e.toString());
						threadProgress.dismiss();
						Message msg = mFailHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putString("DebugMsg", "[#1962] " + e.toString());
						b.putString(
							"DebugData",
							"=============================\n"
									+ "address="
									+ SMS_address
									+ "\n"
									+ "person="
									+ SMS_person
									+ "\n"
									+ "date="
									+ SMS_date
									+ "\n"
									+ "protocol="
									+ SMS_protocol
									+ "\n"
									+ "read="
									+ SMS_read
									+ "\n"
									+ "status="
									+ SMS_status
									+ "\n"
									+ "type="
									+ SMS_type
									+ "\n"
									+ "reply_path_present="
									+ SMS_reply_path_present
									+ "\n"
									+ "subject="
									+ SMS_subject
									+ "\n"
									+ "body="
									+ SMS_body
									+ "\n"
									+ "service_center="
									+ SMS_service_center
									+ "\n" + DEBUG_Line);
						msg.setData(b);
						mFailHandler.sendMessage(msg);
					}
				}
			}).start(); // --thread
		} 
		else {
			threadProgress.dismiss();
			Toast.makeText(this,"- NO SMS File -",Toast.LENGTH_SHORT).show();
		}
	}

	//---------
	// write Restore SMS to Database---------------
	private void Write_SMS() {
		// Builds one row for the SMS provider from the SMS fields; type, subject and service
		// center are left out when they hold "null", and the other values are sent as read.
		ContentValues HTCsms = new ContentValues();
		
		HTCsms.put("address", SMS_address);
		HTCsms.put("person", SMS_person);
		HTCsms.put("date", SMS_date);
		HTCsms.put("protocol", SMS_protocol);
		HTCsms.put("read", SMS_read); // read = 1, unread =0
		HTCsms.put("status", SMS_status);
		
		if (!SMS_type.equals("null"))
			HTCsms.put("type", SMS_type); // for type unsent, sending,
												// failed, queued
		HTCsms.put("reply_path_present", SMS_reply_path_present); // from
																	// boolean
																	// to int
		if (!SMS_subject.equals("null"))
			HTCsms.put("subject", SMS_subject);
		// The body is always sent, including the text "null" when no body line was read.
		HTCsms.put("body", SMS_body);
		if (!SMS_service_center.equals("null"))
			HTCsms.put("service_center", SMS_service_center);
		DEBUG_Line = "[Line NO.#2010]";
		// Every message is inserted through the SMS URI, which keeps its stored type.
		getContentResolver().insert(Uri.parse("content://sms"), HTCsms);
		DEBUG_Line = "[Line NO.#2012]";
	}

	
	// ProgressDialogLoading-------
	// show process Calendar
	private void ShowProgressMsg1()
	{
		// Adds one to counter and shows it in a localized message when the locale country is TW,
		// otherwise in English; the four ShowProgressMsg methods follow this pattern and differ
		// only in the noun.
		if (this.getResources().getConfiguration().locale.getCountry().equals("TW"))
			threadProgress.setMessage(++counter+"  個活動已還原");
		else
			threadProgress.setMessage( " Restore  " +(++counter)+ "  Calendar");
	}
	// show process Contacts
	private void ShowProgressMsg2() {
		// Contacts variant, chosen by mProgressHandler when select is 2.
		if (this.getResources().getConfiguration().locale.getCountry().equals("TW"))
			threadProgress.setMessage(++counter+"  個連絡人已還原");
		else
			threadProgress.setMessage( " Restore  " +(++counter)+ "  Contacts");
	}
	// show process SMS
	private void ShowProgressMsg3()
	{
		// SMS variant, chosen by mProgressHandler when select is 3.
		if (this.getResources().getConfiguration().locale.getCountry().equals("TW"))
			threadProgress.setMessage(++counter+"  則簡訊已還原");
		else
			threadProgress.setMessage( " Restore  " +(++counter)+ "  SMS");
	}
	// show process CallLog
	private void ShowProgressMsg4()
	{
		// Call-log variant, chosen by mProgressHandler when select is 4.
		if (this.getResources().getConfiguration().locale.getCountry().equals("TW"))
			threadProgress.setMessage(++counter+"  筆通話記錄已還原");
		else
			threadProgress.setMessage( " Restore  " +(++counter)+ "  Call Log");
	}
	
	@Override
	protected void onResume()
	{
		 super.onResume();
		 // Saves the music volume on each resume so onPause can put it back after ShowOkMsg raised
		 // it.
		 Cur_Volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	public void onPause() {
		super.onPause();
		// Puts back the music volume read in the last onResume, which always runs before onPause
		// in the activity lifecycle.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Cur_Volume, 0);
	}
}
