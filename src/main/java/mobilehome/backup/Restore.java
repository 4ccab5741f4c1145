/*
 * Restores calendar events, contacts, SMS messages and call log entries from text backup files
 * into the phone's content providers. Each button builds a path from the "BackupLocation"
 * preference and sets select. When a past restore date is stored it confirms through RestoreCheck
 * first. Its Restore_ method shows a progress dialog and starts a thread that reads "name=value"
 * lines into static fields, calling the matching Write_ method at each record marker. The thread
 * reports back through mProgressHandler (record count), mOkHandler (feedback and date) and
 * mFailHandler (error dialog). select, counter, BackUP_filename and threadProgress are shared
 * across these steps.
 */
package mobilehome.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentResolver;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.Contacts;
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

/********************************************************************************
   This activity is a component of the backup software. It allows 
   user restore User's important data like Calendar / Contacts / SMS /Call_Log 
   from disk to phone's internal Memory. User can choose specify UserData to be
   restored.
********************************************************************************/
public class Restore extends Activity{
    /**
     * Each field holds the last value parsed for one SMS column and is read by Write_SMS when the
     * record marker arrives. They are static, so every instance of the activity shares them.
     * Nothing clears them between records, so a column absent from one record keeps the value of
     * the record before it.
     */
    private static String SMS_toa = null, SMS_address = null, SMS_person = null,
            SMS_date = null, SMS_protocol = null, SMS_read = null, SMS_status = null, 
            SMS_type = null, SMS_reply_path_present = null, SMS_subject = null, 
            SMS_body = null,SMS_sc_toa= null, SMS_service_center = null;
    /**
     * Last parsed value of each call log column, read by Write_CallLog at the record marker. Like
     * the SMS fields they are static and are not cleared between records.
     */
    private static String CallLog_new = null, CallLog_numbertype= null, CallLog_duration= null,
            CallLog_person= null, CallLog_number= null, CallLog_type= null, CallLog_numberlabel= null,
            CallLog_name= null, CallLog_date= null;
    /**
     * Last parsed value of each calendar column, read by Write_Calendar at the record marker. Four
     * of them (_sync_id, _sync_version, commentsUri, description) can span several file lines.
     * minutes and method go into the reminder row, not the event row.
     */
    private static String 
        Calendar_sync_id=null, Calendar_hasExtendedProperties=null, 
        Calendar_originalEvent=null, Calendar_dtend=null, Calendar_sync_dirty=null,
        Calendar_dtstart=null, Calendar_visibility=null, Calendar_sync_version=null,
        Calendar_sync_local_id=null, Calendar_duration=null, Calendar_hasAlarm=null,
        Calendar_commentsUri=null, Calendar_title=null, Calendar_transparency=null,
        Calendar_last_update_time=null, Calendar_originalAllDay=null, Calendar_iCalGUID=null,
        Calendar_rrule=null, Calendar_eventLocation=null, Calendar_exrule=null, Calendar_sync_time=null,
        Calendar_eventTimezone=null, Calendar_originalInstanceTime=null, 
        Calendar_allDay=null, Calendar_description=null, Calendar_minutes=null, Calendar_method=null;
    /**
     * Scalar contact columns copied into the person row by Write_Contacts. After each written
     * contact only Contacts_name and Contacts_display_name are reset, to the text "null". The
     * other fields keep their values until a later record overwrites them.
     */
    private static String 
        Contacts_display_name=null, Contacts_primary_organization=null, Contacts_lastName=null, 
        Contacts_times_contacted=null, Contacts_sync_dirty=null, Contacts_last_time_contacted=null,
        Contacts_extra_group=null, Contacts_notes=null, Contacts_name=null,
        Contacts_sync_version=null, Contacts_starred=null, Contacts_phonetic_name=null,
        Contacts_sync_account=null, Contacts_firstName=null, Contacts_custom_ringtone=null,
        Contacts_sync_time=null, Contacts_sync_id=null, Contacts_send_to_voicemail=null,
        Contacts_primary_email=null, Contacts_sync_local_id=null,Contacts_last_update_time=null,
        Contacts_primary_phone=null, Contacts_number_key=null;
    /**
     * These start as the text "empty" and act as flags. The parser sets each one when a record
     * holds phones, contact methods, organizations or groups. Write_Contacts inserts the matching
     * child rows only when the flag is no longer "empty", and the flags go back to "empty" after
     * each written contact. Contacts_phone_number also holds the lone number used when a record
     * has a "number" line but no phone_number lines.
     */
    private static String 
        Contacts_kind="empty", Contacts_org="empty", 
        Contacts_phone_number="empty", Contacts_group="empty";
    /**
     * Used for the music stream volume: captured in onResume, raised in ShowOkMsg and put back in
     * onPause.
     */
    AudioManager audioManager;
    private ImageView mAdImageView;
    private MediaPlayer mMediaPlayer;
    private TextView mText;
    private Button mCalendarButton, mContactsButton, mSMSButton, mCallLogButton;  
    /**
     * Number of records shown in the progress dialog. Each button click resets it to 0, and each
     * ShowProgressMsg method pre-increments it once per record.
     */
    private long counter = 0;
    /**
     * select records which kind is being restored: 1 calendar, 2 contacts, 3 SMS, 4 call log.
     * RestoreCheck, mProgressHandler and ShowOkMsg all branch on it when they run. A value with no
     * case (the initial 0) does nothing there. Cur_Volume keeps the music volume from onResume so
     * onPause can restore it.
     */
    private int select = 0, Cur_Volume =  0;
    /**
     * Breadcrumb text updated at points in parsing and writing. The failure reports append it so
     * they show the last point reached before an exception.
     */
    private String DEBUG_Line= "[Line NO.#0000]";
    /**
     * BackUP_filename is set by each button before its Restore_ method runs. The Restore_ methods
     * and their worker threads read this field instead of taking a parameter. mBackupLocation is
     * the folder read from the "BackupLocation" preference, with "/sdcard" as the default.
     */
    private String BackUP_filename = null, mBackupLocation = "/sdcard";
    /**
     * Shown by a Restore_ method, updated by mProgressHandler, and dismissed by the worker thread
     * when the file is done or an exception is caught.
     */
    public ProgressDialog threadProgress = null;
    
    /**
     * These are parallel lists for one contact record, where the same index across one group
     * describes one child row. label/title/company/oType become organizations,
     * kind/data/aux_data/mType become contact methods, number/pType become phones, and groupid
     * holds group memberships. The equal-size check before Write_Contacts keeps each group's
     * indexes aligned.
     */
    private List<String> Contacts_kind_items = null;
    private List<String> Contacts_data_items = null;
    private List<String> Contacts_aux_data_items = null;
    private List<String> Contacts_mType_items = null;
    private List<String> Contacts_number_items = null;
    private List<String> Contacts_pType_items = null;    
    private List<String> Contacts_label_items = null;
    private List<String> Contacts_title_items = null;
    private List<String> Contacts_company_items = null;
    private List<String> Contacts_oType_items = null;
    private List<String> Contacts_groupid_items = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout is picked by the locale's country code "TW", giving restore_tw, and otherwise
        // restore. Both layouts must declare every view id looked up below, or findViewById
        // returns null and the following calls throw.
        boolean ISTAIWAN = this.getResources().getConfiguration().locale.getCountry().equals("TW");
        
        if (ISTAIWAN){
            setContentView(R.layout.restore_tw);
        }else{
          setContentView(R.layout.restore);  
        }

        mCalendarButton = (Button)findViewById(R.id.CalendarButton);
        mContactsButton = (Button)findViewById(R.id.ContactsButton);
        mSMSButton = (Button)findViewById(R.id.SMSButton);
        mCallLogButton = (Button)findViewById(R.id.CallLogButton);
        mText = (TextView) this.findViewById(R.id.storetextview);
        mText.setText("© 2013  ExampleSoft");
        mText.setTextColor(Color.WHITE);
        // A first player exists so the first click's release call has an object. Each button click
        // then replaces it with one built from that kind's sound.
        mMediaPlayer = new MediaPlayer();
        audioManager = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        
        /***** Ad Posting Download *****/
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.adlogo);
        mAdImageView = (ImageView) findViewById(R.id.ADImageView);
        mAdImageView.setImageBitmap(bmp);
        // Tapping the ad image opens a store page through an ACTION_VIEW intent.
        mAdImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.example.app"));
                startActivity(intent);                
            }            
        });
        
        /*** Google Ad block ***/
        AdView adView = (AdView)this.findViewById(R.id.ADView_restore);
        // The banner ad view from the layout requests an ad once when the screen is created.
        adView.loadAd(new AdRequest());

        /***** Init Contacts ArrayList Variable *****/
        Contacts_kind_items = new ArrayList<String>();
        // The lists are created once here and cleared after each written contact, so the worker
        // thread reuses the same list objects for every record and every later contacts restore.
        Contacts_data_items = new ArrayList<String>();
        Contacts_aux_data_items = new ArrayList<String>();
        Contacts_mType_items = new ArrayList<String>();
        Contacts_number_items = new ArrayList<String>();
        Contacts_pType_items = new ArrayList<String>();
        Contacts_label_items = new ArrayList<String>();
        Contacts_title_items = new ArrayList<String>();
        Contacts_company_items = new ArrayList<String>();
        Contacts_oType_items = new ArrayList<String>();
        Contacts_groupid_items = new ArrayList<String>();
        
        /*************************
         * Restore Calendar Data *
         *************************/
        mCalendarButton.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Calendar flow: the path is built from the preference, and counter, select and
                // the sound are set only when the file exists. If a previous calendar restore date
                // is stored, RestoreCheck asks before restoring. Otherwise Restore_Calendar starts
                // at once.
                SharedPreferences mPerf = PreferenceManager.getDefaultSharedPreferences(Restore.this);
                // The location is read on every click, so a change made in SettingList_v4 applies
                // without reopening this screen. Only the file name is fixed per data kind.
                mBackupLocation = mPerf.getString("BackupLocation", "/sdcard");
                BackUP_filename = mBackupLocation + "/Backup-Calendar.txt";
                File Calendarfile = new File(BackUP_filename);
                if (Calendarfile.exists()) {
                      counter = 0;
                      select = 1;
                      // A new player with this kind's sound replaces the last one for each restore.
                      // ShowOkMsg plays it, and it releases itself when the sound ends.
                      if (mMediaPlayer != null) mMediaPlayer.release();
                      mMediaPlayer = MediaPlayer.create(Restore.this, R.raw.major);
                      SharedPreferences mPerference = PreferenceManager.getDefaultSharedPreferences(Restore.this);
                      // "calendar_date" is written by ShowOkMsg after a finished calendar restore.
                      // The default "none" means no earlier restore was recorded, so no
                      // confirmation is asked.
                      String mDate = mPerference.getString("calendar_date", "none");
                      if (!mDate.equals("none")){
                         RestoreCheck(mDate);
                     }else{
                         Restore_Calendar();
                     }
                }else{
                    // When the file is missing, the dialog offers to open SettingList_v4 so the
                    // backup location can be changed.
                    String title = Restore.this.getResources().getText(R.string.Restore_Alert).toString();
                    // The alert text is three resource strings around the bracketed full path, so
                    // the user sees the exact file that was looked for.
                    String message = Restore.this.getResources().getText(R.string.Restore_Message).toString()
                                       +"["+ BackUP_filename +" ]"+ Restore.this.getResources().getText(R.string.Restore_Change).toString();
                    String mchange = Restore.this.getResources().getText(R.string.Backup_Change).toString();
                    new AlertDialog.Builder(Restore.this)
                        .setTitle(title)
                        .setIcon(R.drawable.notice)
                        .setMessage(message)
                        .setPositiveButton(mchange, new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton){
                                dialog.dismiss();
                                // Setting Configuration Screen
                                Intent settingIntent = new Intent(Restore.this, SettingList_v4.class);
                                Restore.this.startActivity(settingIntent);
                            }
                        }).show();
                }
            }
         });

        /*************************
         * Restore Contacts Data *
         *************************/
        mContactsButton.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Unlike the other three buttons, counter, select and the new player are set
                // before the file check. They therefore change even when the contacts file is
                // missing.
                counter = 0;
                select = 2;
                if (mMediaPlayer != null) mMediaPlayer.release();
                mMediaPlayer = MediaPlayer.create(Restore.this, R.raw.modern);
                SharedPreferences mPerf = PreferenceManager.getDefaultSharedPreferences(Restore.this);
                mBackupLocation = mPerf.getString("BackupLocation", "/sdcard");
                BackUP_filename = mBackupLocation + "/Backup-Contacts.txt";
                File Contactsfile = new File(BackUP_filename);
                if (Contactsfile.exists()) {
                      SharedPreferences mPerference = PreferenceManager.getDefaultSharedPreferences(Restore.this);
                      // "contacts_date" is the key ShowOkMsg writes when select is 2. The two keys
                      // must stay the same for the confirmation to appear.
                      String mDate = mPerference.getString("contacts_date", "none");
                      if (!mDate.equals("none")){
                          RestoreCheck(mDate);
                      }else{
                          Restore_Contacts();
                      }
                }else{
                    String title = Restore.this.getResources().getText(R.string.Restore_Alert).toString();
                    String message = Restore.this.getResources().getText(R.string.Restore_Message).toString()
                                       +"["+ BackUP_filename +" ]"+ Restore.this.getResources().getText(R.string.Restore_Change).toString();
                    String mchange = Restore.this.getResources().getText(R.string.Backup_Change).toString();
                    new AlertDialog.Builder(Restore.this)
                        .setTitle(title)
                        .setIcon(R.drawable.notice)
                        .setMessage(message)
                        .setPositiveButton(mchange, new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton){
                                dialog.dismiss();
                                // Setting Configuration Screen
                                Intent settingIntent = new Intent(Restore.this, SettingList_v4.class);
                                Restore.this.startActivity(settingIntent);
                            }
                        }).show();
                }
            }
         });
         
        /***************************
         * Restore SMS Data *
         ***************************/
        mSMSButton.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // SMS flow, the same as the calendar flow, with file Backup-SMS.txt, select 3, its
                // own sound and the date key "sms_date".
                SharedPreferences mPerf = PreferenceManager.getDefaultSharedPreferences(Restore.this);
                mBackupLocation = mPerf.getString("BackupLocation", "/sdcard");
                BackUP_filename = mBackupLocation + "/Backup-SMS.txt";
                File SMSfile = new File(BackUP_filename);
                if (SMSfile.exists()) {
                      counter = 0;
                      select = 3;
                      if (mMediaPlayer != null) mMediaPlayer.release();
                      mMediaPlayer = MediaPlayer.create(Restore.this, R.raw.ok);
                      SharedPreferences mPerference = PreferenceManager.getDefaultSharedPreferences(Restore.this);
                      String mDate = mPerference.getString("sms_date", "none");
                      if (!mDate.equals("none")){
                         RestoreCheck(mDate);
                      }else{
                         Restore_SMS();
                      }
                }else{
                    String title = Restore.this.getResources().getText(R.string.Restore_Alert).toString();
                    String message = Restore.this.getResources().getText(R.string.Restore_Message).toString()
                                       +"["+ BackUP_filename +" ]"+ Restore.this.getResources().getText(R.string.Restore_Change).toString();
                    String mchange = Restore.this.getResources().getText(R.string.Backup_Change).toString();
                    new AlertDialog.Builder(Restore.this)
                        .setTitle(title)
                        .setIcon(R.drawable.notice)
                        .setMessage(message)
                        .setPositiveButton(mchange, new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton){
                                dialog.dismiss();
                                // Setting Configuration Screen
                                Intent settingIntent = new Intent(Restore.this, SettingList_v4.class);
                                Restore.this.startActivity(settingIntent);
                            }
                        }).show();
                }
            }
         });      

        /***************************
         * Restore Call Log Data *
         ***************************/
        mCallLogButton.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Call log flow, the same as the calendar flow, with file Backup-CallLog.txt,
                // select 4 and the date key "callLog_date". The key's capital L must match the one
                // ShowOkMsg writes.
                SharedPreferences mPerf = PreferenceManager.getDefaultSharedPreferences(Restore.this);
                mBackupLocation = mPerf.getString("BackupLocation", "/sdcard");
                BackUP_filename = mBackupLocation + "/Backup-CallLog.txt";
                File CallLogfile = new File(BackUP_filename);
                if (CallLogfile.exists()) {                    
                      counter = 0;
                      select = 4;
                      if (mMediaPlayer != null) mMediaPlayer.release();
                      mMediaPlayer = MediaPlayer.create(Restore.this, R.raw.vector);
                      SharedPreferences mPerference = PreferenceManager.getDefaultSharedPreferences(Restore.this);
                      String mDate = mPerference.getString("callLog_date", "none");
                      if (!mDate.equals("none")){
                         RestoreCheck(mDate);
                      }else{
                         Restore_CallLog();
                      }
                }else{
                    String title = Restore.this.getResources().getText(R.string.Restore_Alert).toString();
                    String message = Restore.this.getResources().getText(R.string.Restore_Message).toString()
                                       +"["+ BackUP_filename +" ]"+ Restore.this.getResources().getText(R.string.Restore_Change).toString();
                    String mchange = Restore.this.getResources().getText(R.string.Backup_Change).toString();
                    new AlertDialog.Builder(Restore.this)
                        .setTitle(title)
                        .setIcon(R.drawable.notice)
                        .setMessage(message)
                        .setPositiveButton(mchange, new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton){
                                dialog.dismiss();
                                // Setting Configuration Screen
                                Intent settingIntent = new Intent(Restore.this, SettingList_v4.class);
                                Restore.this.startActivity(settingIntent);
                            }
                        }).show();
                }  
            }
         });
    }

    /**
     * Builds a centred message from two resource strings around the stored date and shows it in a
     * dialog. YES dismisses it and dispatches on select to the matching Restore_ method. NO only
     * dismisses. Because the dispatch reads select when YES is pressed, select must still hold the
     * kind set by the button click.
     */
    private void RestoreCheck(String mDate) {
        String Important = getResources().getText(R.string.Important).toString();
        String checkMsg1 = getResources().getText(R.string.Restore_check1).toString();
        String checkMsg2 = getResources().getText(R.string.Restore_check2).toString();
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText(checkMsg1 + " " + mDate + "\n" + checkMsg2);
        tv.setTextSize(15);
        new AlertDialog.Builder(this)
        .setTitle(Important)
        .setView(tv)
        .setIcon(R.drawable.notice)
        .setPositiveButton("YES", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton){
                dialog.dismiss();
                switch(select){
                    case 1:
                         Restore_Calendar();
                         break;
                    case 2:
                         Restore_Contacts();
                         break;
                    case 3:
                         Restore_SMS();
                         break;
                    case 4:
                         Restore_CallLog();
                }
            }
        })
        .setNegativeButton("NO", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton){
                dialog.dismiss();
            }
        }).show();        
    }

    /*******************************************************
     *   This Thread is to Restore Contact Data From Disk  *
     *******************************************************/    
    private void Restore_Contacts(){
        // Shows the progress dialog, then parses the contacts file on a new thread. Each
        // "<HTCCONTACTS>" marker closes one record, and Write_Contacts inserts it. Scalar columns
        // go to static fields and repeated columns go to the parallel lists. When the file is gone
        // by now, the dialog is dismissed and a toast is shown instead.
        File Contactsfile = new File(BackUP_filename);
        String RestoreTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
        // The dialog is shown before the existence check, so the else branch below must dismiss
        // it.
        threadProgress = ProgressDialog.show(this, RestoreTitle, "Contacts Restoring ...", true);
        if(Contactsfile.exists()) {
            // Parsing and inserts run off the UI thread. Progress, success and failure reach the
            // UI only through the three handlers.
            new Thread(new Runnable(){
            @Override
            public void run() {
                FileInputStream fis = null;
                try {
                    // This stays true until a non-marker line is read. A marker seen while it is
                    // true writes nothing, so a marker at the start of the file or two markers in
                    // a row add no empty contact.
                    boolean next_contacts = true;
                    File Contactsfile = new File(BackUP_filename);  
                    fis = new FileInputStream(Contactsfile);
                    InputStreamReader isr = new InputStreamReader(fis, "utf-8");
                    BufferedReader inReader = new BufferedReader(isr);
                    String EventStr;
                    int pos;
                    // Each line is either the record marker or a "name=value" field. Lines in any
                    // other form are skipped by the pos check below.
                    while (inReader.ready()) {
                        EventStr = inReader.readLine();
                          if (EventStr.equals("<HTCCONTACTS>")){
                        	if (!next_contacts){
                                // Only write the record when the item lists belong together
                                if (Contacts_label_items.size() == Contacts_title_items.size() &&
                        	        Contacts_label_items.size() == Contacts_company_items.size() &&
                        	        Contacts_label_items.size() == Contacts_oType_items.size() &&
                        	        Contacts_kind_items.size() == Contacts_data_items.size() &&
                        	        Contacts_kind_items.size() == Contacts_aux_data_items.size() &&
                        	        Contacts_kind_items.size() == Contacts_mType_items.size() &&
                        	        Contacts_number_items.size() == Contacts_pType_items.size()){
                        	        // The progress message is posted before the insert. The
                        	        // counter is incremented on the UI thread, so the count shows
                        	        // records being written.
                        	        mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
                                    Write_Contacts();
                                    next_contacts = true;
                                    /***** Reset Data to Init Value after Inserting data to database *****/
                                    Contacts_name = "null";
                                    Contacts_display_name ="null";
                                    // The flags return to "empty" so a next record without phones,
                                    // methods, organizations or groups inserts no such child rows.
                                    Contacts_kind="empty"; Contacts_phone_number="empty"; Contacts_org="empty"; Contacts_group="empty";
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
                        	 }
                           }else{
                        	   next_contacts = false;
                        	   // The line is split at the first '='. pos > 0 requires at least one
                        	   // character before it, and the value keeps any further '='. For
                        	   // example "notes=a=b" gives name "notes" and value "a=b".
                        	   pos = EventStr.indexOf("=");
                               if( pos > 0 ) {
                                   String ColumnName = EventStr.substring(0, pos);
                                   String ColumnValue = EventStr.substring(pos + 1);
                                   // Plain columns are stored and the loop moves straight to the
                                   // next line. Since every test ends in continue, the first
                                   // matching name wins.
                                   if (ColumnName.equals("primary_organization")) {
                                	   Contacts_primary_organization = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("lastName")) {
                                	   Contacts_lastName = ColumnValue;
                                       continue;
                                   }
                                   // A "number" line both marks the record as having a phone and
                                   // supplies the number used when no phone_number lines follow.
                                   if (ColumnName.equals("number")) {
                                       Contacts_phone_number = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("number_key")) {
                                       Contacts_number_key = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("times_contacted")) {
                                       Contacts_times_contacted = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("_sync_dirty")) {
                                       Contacts_sync_dirty = ColumnValue;
                                       continue;
                                   }                                   
                                   if (ColumnName.equals("last_time_contacted")) {
                                       Contacts_last_time_contacted = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("extra_group")) {
                                       Contacts_extra_group = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("notes")) {
                                       Contacts_notes = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("_sync_version")) {
                                       Contacts_sync_version = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("starred")) {
                                	   Contacts_starred = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("phonetic_name")) {
                                	   Contacts_phonetic_name = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("_sync_account")) {
                                	   Contacts_sync_account = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("firstName")) {
                                	   Contacts_firstName = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("custom_ringtone")) {
                                	   Contacts_custom_ringtone = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("_sync_time")) {
                                	   Contacts_sync_time = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("_sync_id")) {
                                	   Contacts_sync_id = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("send_to_voicemail")) {
                                	   Contacts_send_to_voicemail = ColumnValue;
                                       continue;
                                   }
                                   // The name value is tested against "null" in Write_Contacts, so
                                   // a backed-up "name=null" makes the person take display_name.
                                   if (ColumnName.equals("name")) {
                                	   Contacts_name = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("display_name")) {
                                	   Contacts_display_name = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("primary_email")) {
                                	   Contacts_primary_email = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("_sync_local_id")) {
                                	   Contacts_sync_local_id = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("last_update_time")) {
                                	   Contacts_last_update_time = ColumnValue;
                                       continue;
                                   }
                                   if (ColumnName.equals("primary_phone")) {
                                	   Contacts_primary_phone = ColumnValue;
                                       continue;
                                   }
                                   // A group_id with a real value starts a run of group lines.
                                   // Values "empty" and "null" on the first line skip the block,
                                   // and the line then falls through the remaining tests without
                                   // effect.
                                   if (ColumnName.equals("group_id") && !ColumnValue.equals("empty")&& !ColumnValue.equals("null")){
                                       Contacts_group = ColumnValue;
                                       // The loop starts on the current line, so the first id is
                                       // kept too. Lines not named group_id are consumed and
                                       // dropped. For example group_id=3, group_id=5,
                                       // group_id=empty gives items [3, 5], and the end line
                                       // itself is not added.
                                       do {
                                           DEBUG_Line = "[Line NO.#558]\nEventStr="+EventStr;
                                           pos = EventStr.indexOf("=");
                                           if( pos > 0 ){
                                              if(EventStr.substring(0, pos).equals("group_id")){
                                                 Contacts_groupid_items.add(EventStr.substring(pos + 1));
                                              }
                                           }
                                           // If the file ends before "group_id=empty", readLine
                                           // returns null and the equals test throws. The catch
                                           // below reports that as a failed restore.
                                           EventStr = inReader.readLine();
                                       } while (!EventStr.equals("group_id=empty")); 
                                       continue;
                                   }                         
                                   // Organization lines append to their own list in file order, so
                                   // the nth org_label, org_title, org_company and org_type form
                                   // organization n. A value of "empty" adds nothing. A value of
                                   // "null" is added and later left out only for the label.
                                   if ( (ColumnName.equals("org_label") || ColumnName.equals("org_title") ||
                                	     ColumnName.equals("org_company") || ColumnName.equals("org_type")) &&
                                	     !ColumnValue.equals("empty")) {
                                	   // Only the last value is kept here. Write_Contacts uses it
                                	   // just as a flag that is not "empty".
                                	   Contacts_org = ColumnValue;
                                       DEBUG_Line = "[Line NO.#574]\nEventStr="+EventStr;
                                       pos = EventStr.indexOf("=");                         
                                       if( pos > 0 ){
                                          String Str_tmp = EventStr.substring(0, pos);
                                          if( Str_tmp.equals("org_label") ){
                                             Contacts_label_items.add(EventStr.substring(pos + 1));
                                             continue;
                                          }
                                          if( Str_tmp.equals("org_title") ){
                                             Contacts_title_items.add(EventStr.substring(pos + 1));
                                             continue;
                                          }
                                          if( Str_tmp.equals("org_company") ){
                                             Contacts_company_items.add(EventStr.substring(pos + 1));
                                             continue;
                                          }
                                          if( Str_tmp.equals("org_type") ){
                                             Contacts_oType_items.add(EventStr.substring(pos + 1));
                                             continue;
                                          } 
                                        }
                                       continue;
                                   }
                                   // Contact method lines fill four parallel lists in file order.
                                   // For example kind=1, data=a, aux_data=x, method_type=2 all
                                   // land at index 0, and the next set lands at index 1.
                                   if ( (ColumnName.equals("kind") || ColumnName.equals("data") ||
                                	     ColumnName.equals("aux_data") || ColumnName.equals("method_type")) &&
                                	     !ColumnValue.equals("empty")) {
                                	   Contacts_kind = ColumnValue;
                                       DEBUG_Line = "[Line NO.#594]\nEventStr="+EventStr;
                                       pos = EventStr.indexOf("=");
                                       if( pos > 0 ) {
                                          String Str_tmp = EventStr.substring(0, pos);
                                          if( Str_tmp.equals("kind") ){
                                              Contacts_kind_items.add(EventStr.substring(pos + 1));
                                              continue;
                                           }
                                          if( Str_tmp.equals("data") ){
                                              Contacts_data_items.add(EventStr.substring(pos + 1));
                                              continue;
                                          }
                                          if( Str_tmp.equals("aux_data") ){
                                              Contacts_aux_data_items.add(EventStr.substring(pos + 1));
                                              continue;
                                          }
                                          if( Str_tmp.equals("method_type") ){
                                              Contacts_mType_items.add(EventStr.substring(pos + 1));
                                              continue;
                                          }
                                       }
                                       continue;
                                   }
                                   // Both phone_number and phone_type lines overwrite
                                   // Contacts_phone_number. Once phone_number items exist, that
                                   // field acts only as the not-"empty" flag.
                                   if ((ColumnName.equals("phone_number") || ColumnName.equals("phone_type")) && 
                                        !ColumnValue.equals("empty")) {
                                	   Contacts_phone_number = ColumnValue;
                                       DEBUG_Line = "[Line NO.#617]\nEventStr="+EventStr;
                                       pos = EventStr.indexOf("=");
                                       if( pos > 0 ){
                                           String Str_tmp = EventStr.substring(0, pos);
                                           if( Str_tmp.equals("phone_number") ){
                                               Contacts_number_items.add(EventStr.substring(pos + 1));
                                               continue;
                                           }
                                           if( Str_tmp.equals("phone_type") ){
                                               Contacts_pType_items.add(EventStr.substring(pos + 1));
                                           }
                                       }
                                       continue;
                                   }
                               }
                           }
                        }
                    // The loop ends when the reader reports nothing more ready. The streams are
                    // closed and success is posted. A record still open after the last marker is
                    // not written here.
                    inReader.close();
                    isr.close();
                    fis.close();
                    threadProgress.dismiss();
                    mOkHandler.sendMessage(mOkHandler.obtainMessage());
                    } catch (Exception e) {
                        if (fis != null) try { fis.close(); } catch (Exception x) {}
                        threadProgress.dismiss();
                        Message msg = mFailHandler.obtainMessage();
                        Bundle b = new Bundle();
                        b.putString("DebugMsg", "[#658] " + e.toString());
                        b.putString("DebugData","=============================\n" +
                                   "custom_ringtone="+Contacts_custom_ringtone+"\n" +
                                   "send_to_voicemail=" +Contacts_send_to_voicemail+"\n" +
                                   "times_contacted="+Contacts_times_contacted +"\n" +
                                   "starred=" +Contacts_starred + "\n" +
                                   DEBUG_Line);
                        msg.setData(b);
                        mFailHandler.sendMessage(msg);
                     }
                }//END of run()
            }).start();// END of Restore_Contacts thread
        }else{
            // The file vanished between the click check and this call, so the progress dialog is
            // closed and a toast is shown.
            threadProgress.dismiss();
            Toast.makeText(Restore.this, "- NO Contacts backup File -", Toast.LENGTH_SHORT).show();
        }
    }//END of Restore_Contacts

    /******************************************************************
     *   Write Contacts data into Contacts Database                   *
     *****************************************************************/                                                                                                    
    private void Write_Contacts(){
        // Builds one person row from the static fields and inserts it into the contacts provider.
        // Phones, contact methods, organizations and group memberships are then inserted under the
        // returned person URI. It must run after a full record is parsed and before the fields and
        // lists are reset.
        ContentValues HTC_Contacts = new ContentValues();
        // The text "null" is the unset marker, so the person is named from display_name instead.
        // After a reset both fields hold "null", and such a record is stored with that text as its
        // name.
        if(Contacts_name.equals("null")){
            HTC_Contacts.put("name", Contacts_display_name);
        }else{
            HTC_Contacts.put("name", Contacts_name);
        }
        // custom_ringtone and notes are left out when the backup held "null", so the provider
        // keeps its own default for them.
        if(!Contacts_custom_ringtone.equals("null")){
           HTC_Contacts.put("custom_ringtone", Contacts_custom_ringtone);
        }
        if(!Contacts_notes.equals("null")){
           HTC_Contacts.put("notes", Contacts_notes);
        }
        // The remaining columns are copied exactly as read, including the text "null" where the
        // backup held it.
        HTC_Contacts.put("phonetic_name", Contacts_phonetic_name);
        HTC_Contacts.put("send_to_voicemail", Contacts_send_to_voicemail);
        HTC_Contacts.put("starred", Contacts_starred);
        HTC_Contacts.put("times_contacted", Contacts_times_contacted);
        HTC_Contacts.put("primary_organization", Contacts_primary_organization);
        HTC_Contacts.put("_sync_dirty", Contacts_sync_dirty);
        HTC_Contacts.put("last_time_contacted", Contacts_last_time_contacted);
        HTC_Contacts.put("_sync_version",  Contacts_sync_version);
        HTC_Contacts.put("_sync_account", Contacts_sync_account);
        HTC_Contacts.put("_sync_time", Contacts_sync_time);
        HTC_Contacts.put("_sync_id", Contacts_sync_id);
        HTC_Contacts.put("primary_email", Contacts_primary_email);
        HTC_Contacts.put("_sync_local_id", Contacts_sync_local_id);
        HTC_Contacts.put("primary_phone", Contacts_primary_phone);

        // The returned URI identifies the new person. The child paths below are appended to it, so
        // every child row belongs to this person.
        Uri uri = getContentResolver().insert(Contacts.People.CONTENT_URI, HTC_Contacts);

        // Phone rows are inserted only when some number line was seen, which is shown by the flag
        // no longer being "empty".
        if(!Contacts_phone_number.equals("empty")){
           Uri phoneUri = Uri.withAppendedPath(uri, "phones");
           HTC_Contacts.clear();
           int x;
           // With a "number" line but no phone_number items, one phone is inserted with that
           // number and the fixed type "7".
           if (Contacts_number_items.size()==0){
               /*** For Default Setting of Contacts if its Contacts does NOT have any phone number ***/
               HTC_Contacts.put("number", Contacts_phone_number);
               HTC_Contacts.put("type", "7");
               getContentResolver().insert(phoneUri, HTC_Contacts);            
           }else{
              // The values are not cleared between passes, but the same three keys are overwritten
              // each time, so each insert carries only phone x. The earlier equal-size check
              // guarantees that Contacts_pType_items has an entry for every x.
              for (x=0; x<Contacts_number_items.size(); x++){
                 HTC_Contacts.put("number", Contacts_number_items.get(x));
                 HTC_Contacts.put("number_key", Contacts_number_key);
                 HTC_Contacts.put("type", Contacts_pType_items.get(x));
                 getContentResolver().insert(phoneUri, HTC_Contacts);
              }
           }
        }

        // One contact method row per kind item. kind, data and method_type at index x describe the
        // same method.
        if(!Contacts_kind.equals("empty")){
           Uri MethodUri = Uri.withAppendedPath(uri, "contact_methods");
           int x;
           for (x=0; x<Contacts_kind_items.size(); x++){
              HTC_Contacts.clear();
              HTC_Contacts.put("kind", Contacts_kind_items.get(x));
              // aux_data is sent only for kind "3". For other kinds the aux_data item is parsed
              // but not stored.
              if(Contacts_kind_items.get(x).equals("3")){
        	     HTC_Contacts.put("aux_data", Contacts_aux_data_items.get(x));
              }
              HTC_Contacts.put("data", Contacts_data_items.get(x));
              HTC_Contacts.put("type", Contacts_mType_items.get(x));
              getContentResolver().insert(MethodUri, HTC_Contacts);
           }
        }

        if(!Contacts_org.equals("empty")){
           Uri OrgUri = Uri.withAppendedPath(uri, "organizations");
           int x;
           // One organization row per label item. The equal-size check ensures the title, company
           // and type lists have the same length.
           for (x=0; x<Contacts_label_items.size(); x++){
              HTC_Contacts.clear();
              // A label of "null" is left out so the provider leaves the label unset.
              if(!Contacts_label_items.get(x).equals("null")){
          	     HTC_Contacts.put("label", Contacts_label_items.get(x));
              }
              HTC_Contacts.put("company", Contacts_company_items.get(x));
              HTC_Contacts.put("title", Contacts_title_items.get(x));
              HTC_Contacts.put("type", Contacts_oType_items.get(x));
              getContentResolver().insert(OrgUri, HTC_Contacts);
           }            
        }
        //Contacts_group='empty' if there is no other Group for insertion
        if(!Contacts_group.equals("empty")){
           // One membership row is inserted per collected id. The values are reused, and group_id
           // is overwritten each pass.
           Uri groupUri = Uri.withAppendedPath(uri, "groupmembership");
           HTC_Contacts.clear();
           int x;
           for (x=0; x<Contacts_groupid_items.size(); x++){
               HTC_Contacts.put("group_id", Contacts_groupid_items.get(x));
               getContentResolver().insert(groupUri, HTC_Contacts);
           }
        }
    }
    
    
    /******************************************************
    *   This Thread is to Restore Calendar Data From SD  *
    ******************************************************/
    private void Restore_Calendar(){
        // Shows the progress dialog, then parses the calendar file on a new thread. Each
        // "<HTCCalendar>" marker makes Write_Calendar insert the fields gathered so far. Because
        // the fields are not cleared, a column missing from a record keeps the previous record's
        // value.
        File Calendarfile = new File(BackUP_filename);
        String RestoreTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
        threadProgress = ProgressDialog.show(this, RestoreTitle, "Calendar Restoring ...", true);
        if(Calendarfile.exists()) {
            new Thread(new Runnable(){
            @Override
            public void run() {
                FileInputStream fis = null;
                try {
                    File Calendarfile = new File(BackUP_filename);
                    fis = new FileInputStream(Calendarfile);
                    InputStreamReader isr = new InputStreamReader(fis, "utf-8");
                    BufferedReader inReader = new BufferedReader(isr);
                    String EventStr;
                    int pos;
                    // Each line is either the record marker, a "name=value" field, or a
                    // continuation line that is read inside one of the multi-line blocks below.
                    while (inReader.ready()) {
                        EventStr = inReader.readLine();
                        // The marker closes a record. The progress message goes out first, then
                        // the event is inserted with the current fields.
                        if (EventStr.equals("<HTCCalendar>")){
                        	mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
                            Write_Calendar();
                        }else{
                          // The line is split at the first '=', as in the contacts parser, and
                          // lines without a name before '=' are skipped.
                          pos = EventStr.indexOf("=");
                          if( pos > 0 ){
                             String ColumnName = EventStr.substring(0, pos);
                             String ColumnValue = EventStr.substring(pos + 1);
                             // A _sync_id value continues on the following lines up to "<tagend>".
                             // Those lines are joined with no separator, so "_sync_id=ab", "cd",
                             // "<tagend>" gives "abcd". If the file ends first, readLine returns
                             // null and the equals call throws into the catch below.
                             if (ColumnName.equals("_sync_id")) {
                                 Calendar_sync_id = ColumnValue;
                                 while (true) {
                                     EventStr = inReader.readLine();
                                     if (EventStr.equals("<tagend>")) {
                                        break;
                                     } else {
                                        Calendar_sync_id += EventStr;
                                     }
                                 }
                                 continue;
                             }
                             if (ColumnName.equals("hasExtendedProperties")) {
                                 Calendar_hasExtendedProperties = ColumnValue;
                                 continue;
                             }
                             if (ColumnName.equals("originalEvent")) {
                                  Calendar_originalEvent = ColumnValue;
                                  continue;
                             }
                             if (ColumnName.equals("dtend")) {
                                  Calendar_dtend = ColumnValue;
                                  continue;
                             }
                             if (ColumnName.equals("_sync_dirty")) {
                                  Calendar_sync_dirty = ColumnValue;
                                  continue;
                             }                                   
                             if (ColumnName.equals("dtstart")) {
                                  Calendar_dtstart = ColumnValue;
                                  continue;
                             }
                             if (ColumnName.equals("visibility")) {
                                  Calendar_visibility = ColumnValue;
                                  continue;
                             }
                             // _sync_version uses the same "<tagend>" joining as _sync_id.
                             if (ColumnName.equals("_sync_version")) {
                                 Calendar_sync_version = ColumnValue;
                                 while (true) {
                                     EventStr = inReader.readLine();
                                     if (EventStr.equals("<tagend>")) {
                                        break;
                                     } else {
                                        Calendar_sync_version += EventStr;
                                     }
                                 }
                                 continue;
                             }
                             if (ColumnName.equals("_sync_local_id")) {
                                 Calendar_sync_local_id = ColumnValue;
                                 continue;
                             }
                             if (ColumnName.equals("duration")) {
                                 Calendar_duration = ColumnValue;
                                 continue;
                             }
                             if (ColumnName.equals("hasAlarm")) {
                                  Calendar_hasAlarm = ColumnValue;
                                  continue;
                             }
                             // commentsUri also spans lines up to "<tagend>", joined without a
                             // separator.
                             if (ColumnName.equals("commentsUri")) {
                                 Calendar_commentsUri = ColumnValue;
                                 while (true) {
                                     EventStr = inReader.readLine();
                                     if (EventStr.equals("<tagend>")) {
                                        break;
                                     } else {
                                        Calendar_commentsUri += EventStr;
                                     }
                                 }
                                 continue;
                             }
                             if (ColumnName.equals("title")) {
                                 Calendar_title = ColumnValue;
                                 continue;
                             }
                             if (ColumnName.equals("transparency")) {
                                  Calendar_transparency = ColumnValue;
                                  continue;
                             }
                             if (ColumnName.equals("last_update_time")) {
                                  Calendar_last_update_time = ColumnValue;
                                  continue;
                             }
                             if (ColumnName.equals("originalAllDay")) {
                                  Calendar_originalAllDay = ColumnValue;
                                  continue;
                             }                                   
                             if (ColumnName.equals("iCalGUID")) {
                                  Calendar_iCalGUID = ColumnValue;
                                  continue;
                             }                                   
                             if (ColumnName.equals("rrule")) {
                                  Calendar_rrule = ColumnValue;
                                  continue;
                             }
                             if (ColumnName.equals("eventLocation")) {
                                  Calendar_eventLocation = ColumnValue;
                                  continue;
                             }
                             if (ColumnName.equals("exrule")) {
                                  Calendar_exrule = ColumnValue;
                                  continue;
                             }                                   
                             if (ColumnName.equals("_sync_time")) {
                                  Calendar_sync_time = ColumnValue;
                                  continue;
                             }                                   
                             if (ColumnName.equals("eventTimezone")) {
                                  Calendar_eventTimezone = ColumnValue;
                                  continue;
                              }
                             if (ColumnName.equals("originalInstanceTime")) {
                                  Calendar_originalInstanceTime = ColumnValue;
                                  continue;
                             }
                             if (ColumnName.equals("allDay")) {
                                  Calendar_allDay = ColumnValue;
                                  continue;
                             }
                             // A description may span several lines, joined up to "<tagend>". Its
                             // line breaks are not kept, because the lines are added end to end.
                             if (ColumnName.equals("description")) {
                                 Calendar_description = ColumnValue;
                                 while (true) {
                                     EventStr = inReader.readLine();
                                     if (EventStr.equals("<tagend>")) {
                                        break;
                                     } else {
                                        Calendar_description += EventStr;
                                     }
                                 }
                                 continue;
                             }
                             // minutes and method are not event columns. Write_Calendar puts them
                             // in the reminder row it adds after the event.
                             if (ColumnName.equals("minutes")) {
                                 Calendar_minutes = ColumnValue;
                                 continue;
                             }
                             if (ColumnName.equals("method")) {
                                 Calendar_method = ColumnValue;
                                 continue;
                             }
                          }
                        }//END Of_IF
                    }//END of While
                    inReader.close();
                    isr.close();
                    fis.close();
                    threadProgress.dismiss();
                    mOkHandler.sendMessage(mOkHandler.obtainMessage());
                } catch (Exception e) {
                    if (fis != null) try { fis.close(); } catch (Exception x) {}
                    threadProgress.dismiss();
                    Message msg = mFailHandler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("DebugMsg", "[#921] " + e.toString());
                    b.putString("DebugData", "=============================\n" +
                              "title=" + Calendar_title + "\n" +
                              "dtstart=" + Calendar_dtstart + "\n" +
                              "dtend=" + Calendar_dtend + "\n" +
                              "duration=" + Calendar_duration + "\n" +
                              "eventTimezone=" +Calendar_eventTimezone + "\n" +
                              "hasExtendedProperties=" +Calendar_hasExtendedProperties +"\n" +
                              "hasAlarm="+Calendar_hasAlarm + "\n" +
                              "originalAllDay=" + Calendar_originalAllDay + "\n" +
                              "rrule=" + Calendar_rrule + "\n" +
                              "exrule=" + Calendar_exrule + "\n" +
                              "eventLocation=" + Calendar_eventLocation + "\n" +
                              "originalInstanceTime=" +Calendar_originalInstanceTime + "\n" +
                              "allDay=" +Calendar_allDay + "\n" +
                              "description=" +Calendar_description + "\n" +
                              DEBUG_Line);
                    msg.setData(b);
                    mFailHandler.sendMessage(msg);
                 }
            }//END of run()
            }).start();// END of Restore_Calendar thread
        }else{
            // The file vanished before this call, so the dialog opened above is closed and a toast
            // is shown.
            threadProgress.dismiss();
            Toast.makeText(Restore.this, "NO Calendar backup file", Toast.LENGTH_SHORT).show();
        }
    }//END of Restore_Calendar    
    
   
    /*************************************************************************
    * Write Calendar data into Database                                      *
    **************************************************************************/
    private void Write_Calendar(){
        // Copies the static calendar fields into one event row and inserts it through the calendar
        // provider URI. When the insert returns a URI, a reminder row is added that points at the
        // new event's id.
        ContentValues HTC_Calendar = new ContentValues();
        // Every restored event is placed in calendar id "1", whatever calendar it came from.
        HTC_Calendar.put("calendar_id", "1");
        HTC_Calendar.put("title", Calendar_title);
        HTC_Calendar.put("dtstart", Calendar_dtstart);
        // The end of the event is chosen in order. dtend is used unless it is "null" or "0".
        // Otherwise duration is used unless it is "null". Otherwise a fixed duration is used. For
        // example dtend "0" with a real duration value stores that duration and no dtend.
        if(!Calendar_dtend.equals("null") && !Calendar_dtend.equals("0")){
           HTC_Calendar.put("dtend", Calendar_dtend);
        }else if(!Calendar_duration.equals("null")){
           HTC_Calendar.put("duration", Calendar_duration);
        }else{
           HTC_Calendar.put("duration", "P3600S");
        }
        HTC_Calendar.put("eventTimezone", Calendar_eventTimezone);
        HTC_Calendar.put("hasExtendedProperties", Calendar_hasExtendedProperties);
        HTC_Calendar.put("_sync_dirty", Calendar_sync_dirty);
        HTC_Calendar.put("visibility", Calendar_visibility);
        HTC_Calendar.put("_sync_version", Calendar_sync_version);
        HTC_Calendar.put("_sync_local_id", Calendar_sync_local_id);
        HTC_Calendar.put("hasAlarm", Calendar_hasAlarm);
        // commentsUri, eventLocation and description are left out when the backup held "null".
        if(!Calendar_commentsUri.equals("null")){
           HTC_Calendar.put("commentsUri", Calendar_commentsUri);
        }
        HTC_Calendar.put("transparency", Calendar_transparency);
        HTC_Calendar.put("originalAllDay", Calendar_originalAllDay);
        // Only one rule column is sent. A real rrule wins, and otherwise exrule is sent as read,
        // even when it is "null".
        if(!Calendar_rrule.equals("null")){
           HTC_Calendar.put("rrule", Calendar_rrule);
        }else{
           HTC_Calendar.put("exrule", Calendar_exrule);
        }
        if(!Calendar_eventLocation.equals("null")){
            HTC_Calendar.put("eventLocation", Calendar_eventLocation);
        }
        HTC_Calendar.put("_sync_time", Calendar_sync_time);
        HTC_Calendar.put("originalInstanceTime", Calendar_originalInstanceTime);
        HTC_Calendar.put("allDay", Calendar_allDay);
        if(!Calendar_description.equals("null")){
            HTC_Calendar.put("description", Calendar_description);
        }
        // The provider's insert returns null when it adds no row, and then no reminder is written.
        final Uri eventsUri = Uri.parse("content://calendar/events");
        final ContentResolver cr = this.getContentResolver();
        Uri newEvent = cr.insert(eventsUri, HTC_Calendar);
        if(newEvent != null){
            // The new event id is the last path segment of the returned URI. A URI ending in
            // segment 42 gives id 42, which links the reminder row to the event.
            long id = Long.parseLong(newEvent.getLastPathSegment());
            ContentValues reminder_values = new ContentValues();
            reminder_values.put("event_id", id);
            reminder_values.put("method", Calendar_method);
            reminder_values.put("minutes", Calendar_minutes);
            cr.insert(Uri.parse("content://calendar/reminders"), reminder_values);            
        }
    }//END Of Write_Calendar

    
      /*****************************************************
       *   This Thread is to Restore CallLog Data From SD  *
       ****************************************************/
    private void Restore_CallLog(){
        // Shows the progress dialog, then parses the call log file on a new thread. Each
        // "<HTCCALLOG>" marker makes Write_CallLog insert the current fields. As with calendars,
        // the fields carry over between records when a column is absent.
        File CallLogfile = new File(BackUP_filename);
        String RestoreTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
        threadProgress = ProgressDialog.show(this, RestoreTitle, "CallLog Restoring ...", true);
        if(CallLogfile.exists()) {
             new Thread(new Runnable(){
                 @Override
                 public void run() {
                     FileInputStream fis = null;
                     try {
                         // The stream is opened straight from the shared path string that the
                         // button click set.
                         fis = new FileInputStream(BackUP_filename);
                         InputStreamReader isr = new InputStreamReader(fis, "utf-8");
                         BufferedReader inReader = new BufferedReader(isr);
                         String CallLogstr;
                         int pos;
                         while (inReader.ready()) {
                             CallLogstr = inReader.readLine();
                             if (CallLogstr.equals("<HTCCALLOG>")){
                            	 mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
                                 Write_CallLog();
                             }else{
                                 // The line is split at the first '='. The person column is parsed
                                 // but Write_CallLog does not insert it.
                                 pos = CallLogstr.indexOf("=");
                                 if( pos > 0 ){
                                     String ColumnName = CallLogstr.substring(0, pos);
                                     String ColumnValue = CallLogstr.substring(pos + 1);
                                     if (ColumnName.equals("new")) {
                                        CallLog_new = ColumnValue;
                                        continue;
                                     }
                                     if (ColumnName.equals("numbertype")) {
                                        CallLog_numbertype = ColumnValue;
                                      continue;
                                     }
                                     if (ColumnName.equals("duration")) {
                                        CallLog_duration = ColumnValue;
                                        continue;
                                     }
                                     if (ColumnName.equals("person")) {
                                        CallLog_person = ColumnValue;
                                        continue;
                                     }
                                     if (ColumnName.equals("number")) {
                                        CallLog_number = ColumnValue;
                                        continue;
                                    }
                                     if (ColumnName.equals("type")) {
                                        CallLog_type = ColumnValue;
                                        continue;
                                    }
                                     if (ColumnName.equals("numberlabel")) {
                                        CallLog_numberlabel = ColumnValue;
                                        continue;
                                     }
                                     if (ColumnName.equals("name")) {
                                        CallLog_name = ColumnValue;
                                        continue;
                                     }
                                     if (ColumnName.equals("date")) {
                                        CallLog_date = ColumnValue;
                                        continue;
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
                        threadProgress.dismiss();
                        Message msg = mFailHandler.obtainMessage();
                        Bundle b = new Bundle();
                        b.putString("DebugMsg", "[#1231] " + e.toString());
                        b.putString("DebugData", "=============================\n" +
                                   "new="+ CallLog_new + "\n" +
                                   "numbertype=" + CallLog_numbertype + "\n" +
                                   "duration=" + CallLog_duration + "\n" +
                                   "number=" + CallLog_number + "\n" +
                                   "type=" + CallLog_type + "\n" +
                                   "numberlabel=" + CallLog_numberlabel + "\n" +
                                   "name=" + CallLog_name + "\n" +
                                   "date=" + CallLog_date + "\n" +
                                   DEBUG_Line);
                        msg.setData(b);
                        mFailHandler.sendMessage(msg);
                     }
                }//END of run()
            }).start();// END of Restore_CallLog thread
        }else{
            threadProgress.dismiss();
            Toast.makeText(Restore.this, "- NO CallLog File -", Toast.LENGTH_SHORT).show();
        }
    }//END of Restore_CallLog    


   /*****************************************************************
    * Write CallLog data into Database                              *
    *****************************************************************/
    private void Write_CallLog(){
       // Copies the call log fields into one row and inserts it into the system call log.
       ContentValues HTC_CallLog = new ContentValues();
       HTC_CallLog.put("new", CallLog_new);
       HTC_CallLog.put("numbertype", CallLog_numbertype);
       HTC_CallLog.put("duration", CallLog_duration);
       HTC_CallLog.put("number", CallLog_number);
       //Check the TYPE Data is in legal Range to avoid insert Failure.
       if(Integer.valueOf(CallLog_type) > 3 ){
          CallLog_type = "3";
       }
       HTC_CallLog.put("type", CallLog_type);
       HTC_CallLog.put("numberlabel", CallLog_numberlabel);
       HTC_CallLog.put("name", CallLog_name);
       HTC_CallLog.put("date", CallLog_date);
       // DEBUG_Line is set before and after the insert, so a failure report shows whether the
       // insert call returned.
       DEBUG_Line = "[Line NO.#1229]";
       getContentResolver().insert(CallLog.Calls.CONTENT_URI, HTC_CallLog);
       DEBUG_Line = "[Line NO.#1231]";
    }//END Of Write_CallLog


     /**********************************************************
      *   This Thread is to Restore SMS Data From SD           *
      **********************************************************/
     private void Restore_SMS(){
         // Shows the progress dialog, then parses the SMS file on a new thread. Each "<HTCSMS>"
         // marker makes Write_SMS insert the current fields. Message bodies can span several lines
         // up to "<bodyend>".
         File SMSfile = new File(BackUP_filename);
         String RestoreTitle = getBaseContext().getResources().getText(R.string.Backup_Restore).toString();
         threadProgress = ProgressDialog.show(this, RestoreTitle, "SMS Restoring ...", true);
        if(SMSfile.exists()) {
           new Thread(new Runnable(){
                @Override
                public void run() {
                   FileInputStream fis = null;
                   try {
                       fis = new FileInputStream(BackUP_filename);
                       InputStreamReader isr = new InputStreamReader(fis, "utf-8");
                       BufferedReader inReader = new BufferedReader(isr);
                       String SMSstr;
                       int pos;
                       while (inReader.ready()) {
                           SMSstr = inReader.readLine();
                           // The marker closes one message. The progress update is posted, then
                           // the message is inserted.
                           if (SMSstr.equals("<HTCSMS>")){
                        	   mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
                               Write_SMS();
                           }else{
                               // The line is split at the first '='. toa and sc_toa are stored but
                               // Write_SMS does not insert them.
                               pos = SMSstr.indexOf("=");
                               if( pos > 0 ){
                                   String ColumnName = SMSstr.substring(0, pos);
                                   String ColumnValue = SMSstr.substring(pos + 1);
                                    if (ColumnName.equals("toa")) {
                                        SMS_toa = ColumnValue;
                                        continue;
                                    }
                                    if (ColumnName.equals("address")) {
                                        SMS_address = ColumnValue;
                                        continue;
                                   }
                                    if (ColumnName.equals("person")) {
                                        SMS_person = ColumnValue;
                                        continue;
                                    }
                                    if (ColumnName.equals("date")) {
                                        SMS_date = ColumnValue;
                                        continue;
                                     }
                                     if (ColumnName.equals("protocol")) {
                                         SMS_protocol = ColumnValue;
                                         continue;
                                     }
                                     if (ColumnName.equals("read")) {
                                        SMS_read = ColumnValue;
                                        continue;
                                    }
                                    if (ColumnName.equals("status")) {
                                        SMS_status = ColumnValue;
                                        continue;
                                    }
                                    if (ColumnName.equals("type")) {
                                         SMS_type = ColumnValue;
                                         continue;
                                    }
                                    if (ColumnName.equals("reply_path_present")) {
                                        SMS_reply_path_present = ColumnValue;
                                        continue;
                                    }
                                    if (ColumnName.equals("subject")) {
                                        SMS_subject = ColumnValue;
                                        continue;
                                    }
                                    if (ColumnName.equals("sc_toa")) {
                                        SMS_sc_toa = ColumnValue;
                                        continue;
                                    }                                
                                    // report_date and index_on_sim are recognised and dropped, so
                                    // they never reach the insert.
                                    if (ColumnName.equals("report_date")) {
                                        continue;
                                    }
                                    if (ColumnName.equals("service_center")) {
                                        SMS_service_center = ColumnValue;
                                        continue;
                                    }
                                    if (ColumnName.equals("index_on_sim")) {
                                        continue;
                                    }
                                    // The body keeps its line breaks. Each continuation line up to
                                    // "<bodyend>" is added after "\r\n", so "body=Hi", "there",
                                    // "<bodyend>" gives "Hi\r\nthere".
                                    if (ColumnName.equals("body")) { 
                                        SMS_body = ColumnValue;
                                        while (true) {
                                            SMSstr = inReader.readLine();
                                            if (SMSstr.equals("<bodyend>")) {
                                               break;
                                            } else {
                                               SMS_body += "\r\n";
                                               SMS_body += SMSstr;
                                            }
                                        }
                                         continue;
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
                           threadProgress.dismiss();
                           Message msg = mFailHandler.obtainMessage();
                           Bundle b = new Bundle();
                           b.putString("DebugMsg", "[#1372] " + e.toString());
                           b.putString("DebugData", "=============================\n" +
                                      "address=" + SMS_address + "\n" +
                                      "person=" + SMS_person + "\n" +
                                      "date=" + SMS_date + "\n" +
                                      "protocol=" + SMS_protocol + "\n" +
                                      "read=" + SMS_read + "\n" +
                                      "status=" + SMS_status + "\n" +
                                      "type=" + SMS_type + "\n" +
                                      "reply_path_present=" + SMS_reply_path_present + "\n" +                               
                                      "subject=" + SMS_subject + "\n" +
                                      "body=" + SMS_body + "\n" +
                                      "service_center=" + SMS_service_center + "\n" +
                                      DEBUG_Line);
                           msg.setData(b);
                           mFailHandler.sendMessage(msg);
                        }
                }
           }).start();// END of Restore_SMS thread        
        }else{
            threadProgress.dismiss();
            Toast.makeText(Restore.this, "- NO SMS File -", Toast.LENGTH_SHORT).show();
        }
    }//END of Restore_SMS    

   /**************************************************************
    * Write an SMS to inbox database                             *
    **************************************************************/
     private void Write_SMS(){
         // Copies the SMS fields into one row. Each optional column is added only when it holds a
         // real value.
         ContentValues HTCsms = new ContentValues();
         HTCsms.put("address", SMS_address);
         HTCsms.put("person", SMS_person);
         HTCsms.put("date", SMS_date);
         HTCsms.put("protocol", SMS_protocol);
         HTCsms.put("read", SMS_read);
         HTCsms.put("status", SMS_status);
         // The type column is sent only when the backup held a value other than the text "null".
         if(!SMS_type.equals("null")){
             HTCsms.put("type", SMS_type);
         }
         HTCsms.put("reply_path_present", SMS_reply_path_present);
         // Comparing in the order "null".equals(...) also leaves out subject or service_center
         // when the field was never set and is still a Java null.
         if(!"null".equals(SMS_subject)){
             HTCsms.put("subject", SMS_subject);
         }
         HTCsms.put("body", SMS_body);
         if(!"null".equals(SMS_service_center)){
             HTCsms.put("service_center", SMS_service_center);
         }
         // The breadcrumbs around the insert show in a failure report whether the provider call
         // returned.
         DEBUG_Line = "[Line NO.#1378]";
         // Every message is inserted through the SMS URI, which keeps its type column when one was
         // kept and takes the inbox otherwise.
         getContentResolver().insert(Uri.parse("content://sms"), HTCsms);
         DEBUG_Line = "[Line NO.#1380]";
     }//END Of Write_SMS


    /*****************************
     * Show Restore OK Message   *
     *****************************/
    Handler mOkHandler = new Handler(){
        // The handler is created when the activity object is built on the main thread, so
        // handleMessage runs there. That lets ShowOkMsg touch views after the worker finishes.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShowOkMsg();
        }
    };
    /**
     * Gives the end-of-restore feedback, marks the restored kind on its button, stores today's
     * date under the kind's key for the next RestoreCheck, and shows a centred custom toast.
     */
    private void ShowOkMsg(){
        SharedPreferences mPerf = PreferenceManager.getDefaultSharedPreferences(this);
        String mSoundProf = mPerf.getString("soundProf", "1");
        // soundProf "1" (the default) means vibrate and play the sound. "2" means vibrate only.
        // Any other value gives neither.
        if(mSoundProf.equals("1") || mSoundProf.equals("2")){
           Vibrator mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
           mVibrator.vibrate(500);
        }
        if(mSoundProf.equals("1")){
            // The music stream is set to level 10 before playing. onPause puts back the level
            // captured in onResume.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
            try {
                  // The player releases itself when the sound ends. The next button click creates
                  // a new one.
                  mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                      public void onCompletion(MediaPlayer mp) {
                          mp.release();
                      }
                  });
                  // If the player was already released, start throws IllegalStateException. It is
                  // caught here, so the rest of the feedback still runs.
                  mMediaPlayer.start();
              } catch (IllegalStateException  e) {
                  e.printStackTrace();
              }
        }        
        Calendar c = Calendar.getInstance();
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor mEditor;
        mEditor = mPerferences.edit();
        // select picks the button whose icon changes and the preference key the date goes under.
        // Each key must match the one its button reads.
        switch(select){
        case 1:
            mCalendarButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.restore_calendar), null, null, null);
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);                                                                    
            // Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so a MONTH of
            // 0 and day 9 are written as "1" and "9".
            mEditor.putString("calendar_date",  mYear +"/"+(mMonth + 1) +"/"+ mDay);
            mEditor.commit();
            break;
        case 2:
            mContactsButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.restore_people), null, null, null);
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);                                                                    
            mEditor.putString("contacts_date",  mYear +"/"+(mMonth + 1) +"/"+ mDay);
            mEditor.commit();
            break;
        case 3:
            mSMSButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.restore_sms), null, null, null);
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);                                                                    
            mEditor.putString("sms_date",  mYear +"/"+(mMonth + 1) +"/"+ mDay);
            mEditor.commit();
            break;
        case 4:
            mCallLogButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.restore_calllog), null, null, null);
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);                                                                    
            mEditor.putString("callLog_date",  mYear +"/"+(mMonth + 1) +"/"+ mDay);
            mEditor.commit();
        }
        
        // The toast uses the inflated R.layout.toast view and shows the RestoreFinish text in the
        // centre of the screen.
        LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View tview = li.inflate(R.layout.toast, null);
        TextView tv = (TextView)tview.findViewById(R.id.tv1);
        tv.setText(getResources().getText(R.string.RestoreFinish).toString());
        Toast toast = new Toast(this);
        toast.setView(tview);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /********************************************************************
     * Show FAIL Restore MSG if Exception happened during running Thread*
     ********************************************************************/    
    Handler mFailHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // DebugMsg holds the exception text and DebugData holds the field dump from the
            // worker's catch block.
            final String ErrorMsg = msg.getData().getString("DebugMsg");
            final String ErrorData = msg.getData().getString("DebugData");
            TextView tv = new TextView(Restore.this);
            tv.setGravity(Gravity.CENTER);
            // The dialog shows only the exception text. The field dump is added only to the report
            // message.
            tv.setText("#924, Restore\n\n" + ErrorMsg);
            tv.setTextSize(15);
            new AlertDialog.Builder(Restore.this)
            .setTitle("Restore Error")
            .setView(tv)
            .setIcon(R.drawable.notice)
            .setPositiveButton("REPORT", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  // REPORT builds a send intent with a fixed recipient and subject, putting the
                  // message and the field dump in the body. The "message/rfc822" type limits the
                  // chooser to apps that handle mail.
                  Intent sendEmail = new Intent(Intent.ACTION_SEND);
                  sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@backup-app.example"});
                  sendEmail.putExtra(Intent.EXTRA_SUBJECT, "Mobile Backup II: Error Reports");
                  sendEmail.putExtra(Intent.EXTRA_TEXT, "App version : "+ "2.5.1" +"\n#938, Restore\n\n" + ErrorMsg + "\n\n" + ErrorData);
                  sendEmail.setType("message/rfc822");
                  startActivity(sendEmail);
                }
            })
            .show();
        }
    };

    /*********************************
     * Show Dynamic Progress Message *
     *********************************/
    Handler mProgressHandler = new Handler(){
        // The worker posts one message per record. select decides which wording the progress
        // dialog uses.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(select){
            case 1:    /*** Calendar ***/
                ShowProgressMsg1();
                break;
            case 2:    /*** Contacts ***/
                ShowProgressMsg2();
                break;
            case 3:    /*** SMS ***/
                ShowProgressMsg3();
                break;
            case 4:    /*** CallLog ***/
                ShowProgressMsg4();
                break;
            }
        }
    };
    
    /**
     * The pre-increment makes the first record show 1. A TW country locale gets the localized
     * wording, and other locales get the English text.
     */
    private void ShowProgressMsg1(){
       if( getResources().getConfiguration().locale.getCountry().equals("TW")) {
           threadProgress.setMessage( ++counter + "  個活動已還原" );
       }else{
       threadProgress.setMessage(" Restore  " + ++counter + "  Calendar"); }
    }
    /**
     * Contacts wording of the same counter update.
     */
    private void ShowProgressMsg2(){
        if( getResources().getConfiguration().locale.getCountry().equals("TW")) {
            threadProgress.setMessage( ++counter + "  個連絡人已還原" );
        }else{
        threadProgress.setMessage(" Restore  " + ++counter + "  Contacts"); }
     }
    /**
     * SMS wording of the same counter update.
     */
    private void ShowProgressMsg3(){
        if( getResources().getConfiguration().locale.getCountry().equals("TW")) {
            threadProgress.setMessage( ++counter + "  則簡訊已還原" );
        }else{
        threadProgress.setMessage(" Restore  " + ++counter + "  SMS"); }
     }
    /**
     * Call log wording of the same counter update.
     */
    private void ShowProgressMsg4(){
        if( getResources().getConfiguration().locale.getCountry().equals("TW")) {
            threadProgress.setMessage( ++counter + "  筆通話記錄已還原" );
        }else{
        threadProgress.setMessage(" Restore  " + ++counter + "  Call Log"); }
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        // The current music volume is saved each time the screen comes forward, so the level set
        // in ShowOkMsg can be undone.
        Cur_Volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    @Override
    public void onPause() { 
        super.onPause();
        // The volume saved in onResume is put back, so any change made for the finish sound lasts
        // only while this screen is in front.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Cur_Volume, 0);
    }
}
