/*
 * Settings screen that keeps the preferences loaded from R.xml.settings in step with their
 * summaries, and sends clicks on the other entries to dialogs, web pages or an update check.
 * Read_Storage scans mount points into the shared entries and entryValues arrays. onResume and the
 * backup-path click copy those arrays into the list preference, and the change listener later maps
 * a chosen index string back to a path saved as BackupLocation. Update_Check runs an HTTP version
 * query on a worker thread and reports one of three result codes through mUpdateHandler, which
 * hands them to AppUpdate on the main thread.
 */
package mobilehome.backup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SettingList_v4 extends PreferenceActivity {
	
    /**
     * Same preference object as mBackupPref, cast to ListPreference so its entries can be replaced
     * after each storage scan.
     */
    private ListPreference lp;
	private Preference mBackupPref;
	private Preference mSoundPref;
	private Preference mAboutPref;
	private Preference mFeedbackPref;
	private Preference mUpdatePref;
	private Preference mPrivacyPref;
	/**
	 * Parallel arrays rebuilt by Read_Storage: entries holds the display paths and entryValues the
	 * matching index strings "0", "1" and so on, so a selected value parses straight back to a
	 * position in entries.
	 */
	private CharSequence[] entries, entryValues;
	/**
	 * Directories found by the most recent Read_Storage call that the app can both read and write;
	 * the backup-path click checks whether it is empty.
	 */
	private ArrayList<String> dirList;
		
	/**
	 * Created with the activity on the main thread, so messages sent from the update worker thread
	 * are handled there, where AppUpdate can show dialogs and start activities; msg.what carries
	 * the result code 1, 2 or 3.
	 */
	Handler mUpdateHandler = new Handler() {
    	public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppUpdate(msg.what);
        }
    };
    
    /**
     * Parses the response text with a SAX reader driven by XMLHandler and returns the items list
     * of the resulting XMLDataSet; any parser error propagates to the caller, where Update_Check
     * turns it into result code 3.
     */
    private List<String> getParsedXML (String in) throws Exception {
    	SAXParserFactory spf = SAXParserFactory.newInstance();
    	spf.setNamespaceAware(true);
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        XMLHandler myExampleHandler = new XMLHandler();
        xr.setContentHandler(myExampleHandler);
        // getBytes uses the platform default charset to turn the already decoded text back into
        // bytes for the parser.
        ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(in.getBytes());
        xr.parse(new InputSource(byteArrayInputStream));
        XMLDataSet parsedExampleDataSet = myExampleHandler.getParsedData();
        return parsedExampleDataSet.items;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        mSoundPref = findPreference("soundProf");
        mBackupPref = findPreference("backupPath");
        mAboutPref = findPreference("about");
        mFeedbackPref = findPreference("feedback");
        mUpdatePref = findPreference("update");
        mPrivacyPref = findPreference("privacy");
        
        // Looks up the same key as mBackupPref above, so the entry arrays and the summary are set
        // on one and the same preference.
        lp = (ListPreference) findPreference("backupPath");
         
        // Maps the first character of the new sound value to a summary: '1' Normal, '2' Vibrate,
        // '3' Silent; any other leading character leaves the summary as it was. Returning true
        // lets the new value be saved.
        mSoundPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
	        	public boolean onPreferenceChange(Preference arg0, Object arg1) {
        	        switch (arg1.toString().charAt(0)) {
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
        
        // The new value is an index string from entryValues; for example "2" picks entries[2],
        // which becomes both the summary and the path stored under BackupLocation. entries must
        // already be filled, which onResume ensures by calling Read_Storage.
        mBackupPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
    		public boolean onPreferenceChange(Preference arg0, Object arg1) {	
    			mBackupPref.setSummary(entries[Integer.valueOf(arg1.toString())]);
    			SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(SettingList_v4.this);
    	    	Editor mEditor = mPerferences.edit();
    	    	mEditor.putString("BackupLocation",(String) entries[Integer.valueOf(arg1.toString())]);
    	    	mEditor.commit();
    			
    			return true;
    		}
    	});
        
        // Rescans storage and replaces the list's entries so the choices reflect the directories
        // present at the time of the click.
        mBackupPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
		    public boolean onPreferenceClick(Preference arg0) {
		    					
		    		Read_Storage();
		    		
	    	  	    lp.setEntries(entries);
	    	  	    lp.setEntryValues(entryValues);
	    	  	
	    	  	    // With nothing found the list still holds the single entry /sdcard, but the
	    	  	    // user is warned and the activity closes once OK is pressed.
	    	  	    if(dirList.size() == 0) {
	    	  	    	String title = getResources().getText(R.string.Path_Alert).toString();
		    		  	String message = getResources().getText(R.string.Path_Message).toString();						
		    		  	new AlertDialog.Builder(SettingList_v4.this)
	    		  	    	.setTitle(title)
	    		  	    	.setMessage(message)
	    		  	    	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    				public void onClick(DialogInterface dialog, int whichButton) {
				    				finish();
			    				}
		    		  	    })
		    		  	.show();
	    	  	    }
	    		
	    	  	    // Written on every click, whether or not any directory was found.
	    	  	    SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(SettingList_v4.this);
	    			Editor mEditor = mPerferences.edit();
	    			mEditor.putInt("checkBackupPath", 1);
	    	    	mEditor.commit();
				
				return true;
			}
    	});
        
        // Builds an about dialog around a TextView whose web addresses become tappable links; the
        // positive button opens the site through ACTION_VIEW and the negative one only dismisses
        // the dialog.
        mAboutPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
    		public boolean onPreferenceClick(Preference preference) {
    		 	String AboutStr = getBaseContext().getResources().getText(R.string.About).toString();
    		 	String WebsiteStr = getBaseContext().getResources().getText(R.string.Website).toString();
    		 	
    		 	final TextView tv = new TextView(SettingList_v4.this);
    		 	tv.setLinksClickable(true);
    		 	tv.setAutoLinkMask(Linkify.WEB_URLS);
                tv.setBackgroundColor(Color.WHITE);
                tv.setTextColor(Color.BLACK);
    	    	tv.setText("    Copyright(C) 2019,   ExampleSoft\n"+
       						"                             All rights reserved\n\n"+
       						"  Mobile Backup III   (Version:  3.1.1)\n\n"+
       						"  ★The backup file name as below:\n" +
       						"  [Calendar] /Backup-Calendar.txt\n" +
       						"  [Contacts] /Backup-Contacts2.1.txt\n"+
       						"  [    SMS   ] /Backup-SMS.txt\n"+
       						"  [Call  Log] /Backup-CallLog.txt\n"+
       						"  [Bookmarks] /Backup-Bookmark.txt\n\n"+
       						"  ★What is new:\n"+
       						"  -Fixed bugs for Android 8.0 & above version\n" +
       						"  -Enhance data restore performance\n"+
       						"  -Improve user operation interface\n\n"+
       						"  ★Feedback Service:\n"+
       						"  www.examplesoft.example/contacts\n");
    	    	tv.setTextSize(15); 		 	
    		 	 	        
    		 	new AlertDialog.Builder(SettingList_v4.this)
    		 		.setTitle("  " + AboutStr)
    		 		.setIcon(R.drawable.about)
    		 		.setView(tv)
    		 		.setPositiveButton(WebsiteStr, new DialogInterface.OnClickListener() {
    		 			public void onClick(DialogInterface dialog, int whichButton) {
    		 				Uri myuri = Uri.parse("http://www.examplesoft.example/");
    		 				Intent UriIntent = new Intent(Intent.ACTION_VIEW, myuri);
    		 				startActivity(UriIntent);
    		 			}
    		 		})
    		 		.setNegativeButton("Close", new DialogInterface.OnClickListener() {
    		 			public void onClick(DialogInterface dialog, int whichButton) {
    		 				dialog.dismiss();
    		 			}
    		 		})
    		 		.show();
    		 	
    		 	return true;
    		}
    	});
        
        // Hands the feedback page to whatever app handles ACTION_VIEW for that address.
        mFeedbackPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
    		public boolean onPreferenceClick(Preference arg0) {
    			Uri mhuri = Uri.parse("http://www.examplesoft.example/contacts");
    			Intent UriIntent = new Intent(Intent.ACTION_VIEW, mhuri);
    			startActivity(UriIntent);
    	    	
    			return true;
    		}
    	});
        
        mUpdatePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
    		public boolean onPreferenceClick(Preference arg0) {
    			
    			Update_Check();
    	    	
    			return true;
    		}
    	});
        
        // Same pattern as the feedback entry, opening the privacy page instead.
        mPrivacyPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
    		public boolean onPreferenceClick(Preference arg0) {
    			
    			Uri mhuri = Uri.parse("http://www.examplesoft.example/index/privacy");
    			Intent UriIntent = new Intent(Intent.ACTION_VIEW, mhuri);
    			startActivity(UriIntent);
    	    	
    			return true;
    		}
    	});
              
	}
	
	/**
	 * When neither Wi-Fi nor mobile data is available it makes no request and shows the update_net
	 * notice instead. Otherwise it shows an indeterminate progress dialog and starts a worker
	 * thread. That thread fetches the version document, compares it with the app's own version
	 * code and posts the outcome to mUpdateHandler.
	 */
	private void Update_Check() {
        
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(
        			Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	
		// getNetworkInfo can return null for a network type the device lacks, so null counts the
		// same as unavailable.
		if ((wifi == null || !wifi.isAvailable()) && (mobile == null || !mobile.isAvailable())) {
			new AlertDialog.Builder(this)
	  	  	    .setIcon(R.drawable.notice)
	  	  	    .setTitle(getText(R.string.Important))
	  	  	    .setMessage(getText(R.string.update_net))
	  	  	    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int whichButton) {
				   }
	  	  	    })
	  	  	.show();
	    } else {
	    	final ProgressDialog UpdateProgress = ProgressDialog.show
     				(this, getText(R.string.Update), getText(R.string.Backup_Restore) + " ...", true);
	    	UpdateProgress.setIcon(R.drawable.setting);
    	
	    	new Thread(new Runnable() {
				public void run() {
					// Each check makes a fresh client, which the finally block shuts down after
					// the request whether it succeeded or threw.
					HttpGet httpRequest = new HttpGet("http://examplesoft.example/mobile/version_backup");
					HttpClient Appclient = new DefaultHttpClient();
					try {
						
						HttpResponse httpResponse = Appclient.execute(httpRequest);	
						// Only status 200 is parsed; any other status is reported as code 3, the
						// same as a network failure.
						if(httpResponse.getStatusLine().getStatusCode() == 200) {
							String strResult = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
							List<String> items = new ArrayList<String>();
							items = getParsedXML(strResult);
				
							// The first parsed item is read as the server's version number and
							// app_versionCode as the installed one. For example, server 12 and app
							// 11 send code 1 (newer available), while equal values send code 2. An
							// empty list or non-numeric text throws and falls to the catch,
							// sending code 3.
							long UpdateVersion = Integer.valueOf(items.get(0).toString());
                    		long AppVersion = Integer.valueOf(getResources().getText(R.string.app_versionCode).toString());
    							    		
                    		if(UpdateVersion > AppVersion)
                    			mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(1));
                    		else 
                    			mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(2));
						} else
							mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(3));
					} catch (Exception e) {
						// Any failure, from connecting through parsing, ends in code 3 so the user
						// still gets a message.
						e.printStackTrace();
						mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(3));
					} finally {
						if (Appclient != null) {
							Appclient.getConnectionManager().shutdown();
						}
					}
					// Runs after the result message has been queued, closing the progress dialog
					// whatever the outcome.
					UpdateProgress.dismiss();	
				}
			}).start();
	    }
    }
	
	/**
	 * Acts on the code posted by Update_Check: 1 opens the store listing for this package, 2 shows
	 * the update_end notice, 3 shows the update_net notice; any other value does nothing.
	 */
	private void AppUpdate(int state) {
		switch (state) {
			case 1:	
				Uri appuri = Uri.parse("market://details?id=mobilehome.backup");
				Intent UriIntent = new Intent(Intent.ACTION_VIEW, appuri);
				startActivity(UriIntent);
			break;
			case 2:
				new AlertDialog.Builder(this)
					.setTitle(getText(R.string.Update))
					.setIcon(R.drawable.notice)
					.setMessage(getText(R.string.update_end))
					.setPositiveButton(getText(R.string.Cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
					  	}
					})
					.show();
			break;
			case 3:
				new AlertDialog.Builder(this)
					.setTitle(getText(R.string.Update))
					.setIcon(R.drawable.notice)
					.setMessage(getText(R.string.update_net))
					.setPositiveButton("OK", null)
					.show();
			break;
		}
	}
	
	/**
	 * Rebuilds dirList from scratch on each call and then derives entries and entryValues from it.
	 * Candidates are child directories of /, /sdcard, /storage and /mnt whose names contain sd in
	 * any letter case, plus /storage/emulated/0 itself. Each is kept only if it is a directory the
	 * app can both read and write. The same storage can appear under more than one path.
	 */
	private void Read_Storage() {
		
    	dirList = new ArrayList<String>();
    	// Fixed-size arrays, one for each count from one to eight, each of which becomes entries
    	// in the matching switch branch.
    	String[] dirList1 = {""};
    	String[] dirList2 = {"", ""};
    	String[] dirList3 = {"", "", ""};
    	String[] dirList4 = {"", "", "", ""};
    	String[] dirList5 = {"", "", "", "", ""};
    	String[] dirList6 = {"", "", "", "", "", ""};
    	String[] dirList7 = {"", "", "", "", "", "", ""};
    	String[] dirList8 = {"", "", "", "", "", "", "", ""};
    	
    	/* Check root system */
    	File storageDir = new File("/");

    	if(storageDir.isDirectory()) {
    		String[] dir = storageDir.list();
    		// list() returns null when the listing fails, so the loop is skipped rather than
    		// throwing.
    		if(dir != null) {
    			for (int i = 0; i < dir.length; i++) {
    				// The four contains checks together match sd in every mix of upper and lower
    				// case, such as sdcard, extSdCard or SD.
    				if((dir[i].contains("sd")) ||
    						(dir[i].contains("Sd")) ||
    						(dir[i].contains("sD")) ||
    						(dir[i].contains("SD"))) {
    						File checkDir = new File("/" + dir[i]);
    						if (checkDir.isDirectory() &&
    								checkDir.canWrite() &&
    								checkDir.canRead()) {	
   	 							dirList.add("/" + dir[i]);	
    						}
    				}
    			}
    		} 
     	} 
    	
    	/* Check /sdcard system */
    	File storageDir5 = new File("/sdcard");
    	
    	if(storageDir5.isDirectory()) {
    		String[] dir5 = storageDir5.list();
    		if(dir5 != null) {
    			for (int i = 0; i < dir5.length; i++) {
    				if((dir5[i].contains("sd")) ||
    						(dir5[i].contains("Sd")) ||
    						(dir5[i].contains("sD")) ||
    						(dir5[i].contains("SD"))) {
    						File checkDir = new File("/sdcard/" + dir5[i]);
    						if (checkDir.isDirectory() &&
    								checkDir.canWrite() &&
    								checkDir.canRead()) {	
   	 							dirList.add("/sdcard/" + dir5[i]);	
    						}
    				}
    			}
    		}
    	}
    	
    	/* Check primary emulated storage */ 
    	File mediaStorageDir = new File("/storage/emulated/0");
    	// Checked directly by full path, since none of its path components contains sd for the
    	// scans to match.
    	if(mediaStorageDir.isDirectory() &&
    			mediaStorageDir.canWrite() &&
    			mediaStorageDir.canRead()) {
    				dirList.add("/storage/emulated/0");
    	}
    	
    	/* Check Storage directory */ 	
    	File storageDir2 = new File("/storage");

    	if(storageDir2.isDirectory()) {
    		String[] dir2 = storageDir2.list();
    		if(dir2 != null) {    			
    			for (int i = 0; i < dir2.length; i++) {    
    				if((dir2[i].contains("sd")) ||
    						(dir2[i].contains("Sd")) ||
    						(dir2[i].contains("sD")) ||
    						(dir2[i].contains("SD"))) {
    						File checkDir = new File("/storage/" + dir2[i]);
    						if (checkDir.isDirectory() &&
    								checkDir.canWrite() &&
    								checkDir.canRead()) {	
   	 							dirList.add("/storage/" + dir2[i]);	
    						}
    				}
    				 
				}
    		}
    	}
    	
    	/* Check External sd card */
    	File storageDir3 = new File("/mnt");

    	if(storageDir3.isDirectory()) {
    		String[] dir3 = storageDir3.list();
    		if(dir3 != null) {
    			for (int i = 0; i < dir3.length; i++) {
    				if((dir3[i].contains("sd")) ||
    						(dir3[i].contains("Sd")) ||
    						(dir3[i].contains("sD")) ||
    						(dir3[i].contains("SD"))) {
    						File checkDir = new File("/mnt/" + dir3[i]);
    						if (checkDir.isDirectory() &&
    								checkDir.canWrite() &&
    								checkDir.canRead()) {	
   	 							dirList.add("/mnt/" + dir3[i]);					 
    						}
    				}
    			}
    		}
    	}
    	
    	// Turns the count into entries and index values; three paths, for example, give those
    	// three paths as entries and "0", "1", "2" as entryValues. Zero paths give the single
    	// entry /sdcard with value "0", and more than eight keep only the first eight in scan
    	// order.
    	switch (dirList.size()) {
    		case 0:	
    			entries = new CharSequence[] {"/sdcard"};
         	    entryValues = new CharSequence[] {"0"};
    			break;
    		case 1:
    			dirList1[0] = dirList.get(0);
        		entries = dirList1;
         	    entryValues = new CharSequence[] {"0"};    			
    			break;
    		case 2:
    			dirList2[0] = dirList.get(0);
    			dirList2[1] = dirList.get(1);
    			entries = dirList2;
         	    entryValues = new CharSequence[] {"0", "1"};   			
    			break;
    		case 3:
    			dirList3[0] = dirList.get(0);
    			dirList3[1] = dirList.get(1);
    			dirList3[2] = dirList.get(2);
    			entries = dirList3;
         	    entryValues = new CharSequence[] {"0", "1", "2"};
    			break;
    		case 4:
    			dirList4[0] = dirList.get(0);
    			dirList4[1] = dirList.get(1);
    			dirList4[2] = dirList.get(2);
    			dirList4[3] = dirList.get(3);
    			entries = dirList4;
         	    entryValues = new CharSequence[] {"0", "1", "2", "3"};
    			break;
    		case 5:
    			dirList5[0] = dirList.get(0);
    			dirList5[1] = dirList.get(1);
    			dirList5[2] = dirList.get(2);
    			dirList5[3] = dirList.get(3);
    			dirList5[4] = dirList.get(4);
    			entries = dirList5;
         	    entryValues = new CharSequence[] {"0", "1", "2", "3", "4"};
    			break;
    		case 6:
    			dirList6[0] = dirList.get(0);
    			dirList6[1] = dirList.get(1);
    			dirList6[2] = dirList.get(2);
    			dirList6[3] = dirList.get(3);
    			dirList6[4] = dirList.get(4);
    			dirList6[5] = dirList.get(5);
    			entries = dirList6;
         	    entryValues = new CharSequence[] {"0", "1", "2", "3", "4", "5"};
    			break;
    		case 7:
    			dirList7[0] = dirList.get(0);
    			dirList7[1] = dirList.get(1);
    			dirList7[2] = dirList.get(2);
    			dirList7[3] = dirList.get(3);
    			dirList7[4] = dirList.get(4);
    			dirList7[5] = dirList.get(5);
    			dirList7[6] = dirList.get(6);
    			entries = dirList7;
         	    entryValues = new CharSequence[] {"0", "1", "2", "3", "4", "5", "6"};
    			break;
    		default:
    			dirList8[0] = dirList.get(0);
    			dirList8[1] = dirList.get(1);
    			dirList8[2] = dirList.get(2);
    			dirList8[3] = dirList.get(3);
    			dirList8[4] = dirList.get(4);
    			dirList8[5] = dirList.get(5);
    			dirList8[6] = dirList.get(6);
    			dirList8[7] = dirList.get(7);
    			entries = dirList8;
         	    entryValues = new CharSequence[] {"0", "1", "2", "3", "4", "5", "6", "7"};
    			break;
    	}
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		/** set Summary on resumed */
		switch (mSoundPref.getSharedPreferences().getString("soundProf", "0").charAt(0)) {
			case '1':
				mSoundPref.setSummary(getResources().getText(R.string.Normal));
			break;
			case '2':
				mSoundPref.setSummary(getResources().getText(R.string.Vibrate));
			break;
			case '3':
				mSoundPref.setSummary(getResources().getText(R.string.Silent));
			break;
			default:
				mSoundPref.getEditor().putString("soundProf", "1").commit();
				mSoundPref.setSummary(getResources().getText(R.string.Normal));
			break;
		}

		// The summary shows the saved path, or /sdcard when none has been chosen yet.
		String mBackupLocation = PreferenceManager.getDefaultSharedPreferences(this).getString("BackupLocation", "/sdcard");
		mBackupPref.setSummary(mBackupLocation);
		
		// Refreshing here means entries is filled before the user can pick a path, which the
		// change listener depends on.
		Read_Storage();
	  	    lp.setEntries(entries);
	  	    lp.setEntryValues(entryValues);
	}
		
	@Override
    protected void onPause() {
        super.onPause();
        
	}	
}
