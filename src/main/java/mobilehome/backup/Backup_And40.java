/*
 * Backs up the device's calendar events, contacts, text messages or call log into a plain text
 * file in a storage directory the user picks. A button click sets `select` and resets `counter`,
 * builds `listener_storage`, then calls Check_Storage. Check_Storage either reuses the saved
 * directory or offers the writable directories found by Read_Storage, and either path ends in
 * Backup_Data. Backup_Data checks the directory, asks whether to overwrite or append when the file
 * already exists, prepares a completion sound and starts one of four worker threads. Each worker
 * appends key=value lines through BackUPtoSD, posts one message per record to mProgressHandler and
 * finishes by posting to mOkHandler or mEmptyHandler.
 */
package mobilehome.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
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
import android.provider.CalendarContract;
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
 * Every flow depends on `select` keeping the value set by the button click until its handlers run,
 * because the progress, empty and finish handlers read the field when each message is handled
 * rather than when it is sent.
 */
public class Backup_And40 extends Activity {

	/**
	 * Shows a bundled logo image; a tap opens a store page for another package.
	 */
	private ImageView mAdImageView;
	// Backup
	private Button mCalendarButton;
	private Button mContactsButton;
	private Button mSMSButton;
	private Button mCallLogButton;

	/**
	 * Released at the start of every Backup_Data and replaced by a player created for the chosen
	 * data type just before its worker starts; ShowOkMsg plays it and releases it on completion.
	 */
	private MediaPlayer mMediaPlayer;
	private TextView mText;
	/**
	 * Used to force the music stream to volume 10 for the completion sound, and to put back the
	 * volume saved in onResume when the activity pauses.
	 */
	AudioManager audioManager;

	/**
	 * Only looked up and configured when the locale country is "TW"; other locales load the AdView
	 * banner instead.
	 */
	KuBanner banner;
	/**
	 * Shown on the UI thread just before a worker thread starts, given a new message by each
	 * ShowProgressMsg call, and dismissed by the worker when it finishes.
	 */
	public ProgressDialog threadProgress = null;

	// Settings
	private static String BackUP_filename = null;
	/**
	 * Directory the backup file is written into; starts as "/sdcard" and is replaced by the chosen
	 * dialog entry or by the saved "BackupLocation" preference. Being static, it outlives a single
	 * instance of the activity.
	 */
	private static String mBackupLocation = "/sdcard";
	/**
	 * Storage choices built by Read_Storage, sized exactly to the number found (at most four); a
	 * single "none" entry marks that no usable directory exists.
	 */
	private CharSequence[] entries;
	/**
	 * Rebuilt on every button click so the storage dialog shown by Check_Storage reacts to the
	 * same click that set `select`.
	 */
	private DialogInterface.OnClickListener listener_storage;

	/**
	 * Count of records reported by the current worker; reset to 0 on each button click,
	 * incremented on the UI thread by the ShowProgressMsg methods and printed in the finish
	 * dialog.
	 */
	private long counter = 0;
	/**
	 * Chosen data type: 1 calendar, 2 contacts, 3 SMS, 4 call log; any other value makes the
	 * switches in this class do nothing.
	 */
	private int select = 0;
	/**
	 * Cleared in Backup_Data, then set from worker threads and BackUPtoSD; a later failure
	 * overwrites an earlier one, so only the last message reaches the error dialog.
	 */
	private String BackUP_error = null; // the failure of the running backup, if any

	/**
	 * Music stream volume captured in onResume and restored in onPause.
	 */
	private int Cur_Volume = 0;

	/**
	 * Created on the UI thread, so workers post here to show the "no data" toast on the main
	 * thread.
	 */
	Handler mEmptyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ShowEmptyMsg();
		}
	};

	/**
	 * Posted to by a worker that read at least one row; the result dialog is chosen from
	 * BackUP_error, which the worker wrote before posting.
	 */
	Handler mOkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (BackUP_error == null) {
				ShowOkMsg();
			} else { // a failed backup shows its error instead
				// The error text travels in the message bundle under "DebugMsg", the key
				// mDebugHandler reads.
				Message debug = mDebugHandler.obtainMessage();
				debug.getData().putString("DebugMsg", BackUP_error);
				mDebugHandler.sendMessage(debug);
			}
		}
	};

	/**
	 * Shows the error text in a dialog whose REPORT button opens a mail composer with the subject
	 * and the error text already filled in.
	 */
	Handler mDebugHandler = new Handler() {
		public void handleMessage(Message msg) {
			final String ErrorMsg = msg.getData().getString("DebugMsg");
			final TextView tv = new TextView(Backup_And40.this);
			tv.setGravity(Gravity.CENTER);
			tv.setText("#684, Backup_And40\n\n" + ErrorMsg);
			tv.setTextSize(15);

			new AlertDialog.Builder(Backup_And40.this)
					.setTitle("Backup Error")
					.setView(tv)
					.setIcon(R.drawable.notice)
					.setPositiveButton("REPORT",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The "message/rfc822" type set below restricts the chooser to
									// apps that handle e-mail.
									Intent sendEmail = new Intent(
											Intent.ACTION_SEND);
									sendEmail.putExtra(Intent.EXTRA_EMAIL,
											new String[] { "app@acmesoft.example" });
									sendEmail
											.putExtra(Intent.EXTRA_SUBJECT,
													"Mobile Backup II: Error Reports");
									sendEmail.putExtra(Intent.EXTRA_TEXT,
											"#684, Backup_And40\n\n"
													+ ErrorMsg);
									sendEmail.setType("message/rfc822");
									startActivity(sendEmail);
								}
							}).show();
		}
	};

	/**
	 * One message per backed-up record; the method called is picked by `select` at handling time,
	 * and each one increments `counter` and updates the progress dialog.
	 */
	Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (select) {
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
				// No default branch, so a message handled while `select` is 0 changes nothing.
				ShowProgressMsg4();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The country code of the current locale decides the layout, the ad banner and the wording
		// of the progress texts; only "TW" gets the alternate versions.
		final String Locale1 = getResources().getConfiguration().locale
				.getCountry();

		if (Locale1.equals("TW")) {
			setContentView(R.layout.backup_tw);
		} else {
			setContentView(R.layout.backup);
		}

		// Backup
		mCalendarButton = (Button) findViewById(R.id.CalendarButton);
		// Only the left icon is set here; ShowOkMsg later sets the same left icon plus a
		// right-hand check icon.
		mCalendarButton.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.calendar), null, null, null);

		mContactsButton = (Button) findViewById(R.id.ContactsButton);
		mContactsButton.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.people), null, null, null);

		mSMSButton = (Button) findViewById(R.id.SMSButton);
		mSMSButton.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.sms), null, null, null);

		mCallLogButton = (Button) findViewById(R.id.CallLogButton);
		mCallLogButton.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.calllog), null, null, null);

		mText = (TextView) findViewById(R.id.storetextview);
		mText.setText("© 2013  AcmeSoft");
		mText.setTextColor(Color.WHITE);

		// This first player never gets a data source; it exists only so the first Backup_Data has
		// something to release.
		mMediaPlayer = new MediaPlayer();
		audioManager = (AudioManager) getBaseContext().getSystemService(
				Context.AUDIO_SERVICE);

		// 宣告及設定adimageview物件
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.adlogo);
		// The decoded bitmap becomes the image of the clickable ad view.
		mAdImageView = (ImageView) findViewById(R.id.ADImageView);
		mAdImageView.setImageBitmap(bmp);

		mAdImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The market: scheme is handled by the store app on the device; startActivity
				// throws if no app can handle it.
				intent.setData(Uri.parse("market://details?id=mobilehome.house"));
				startActivity(intent);
			}
		});

		// Locale "TW" uses the KuBanner view with a failure logger; other locales load a Google
		// AdView with a plain AdRequest.
		if (Locale1.equals("TW")) {
			banner = (KuBanner) findViewById(R.id.kuadview);
			banner.setAPID("YOUR_KUAD_APID");
			banner.setkuADListener(new kuADListener() {
				@Override
				public void onFailedRecevie(String arg0) {
					Log.d("-- AcmeSoft --", "KuSOGI FailedRecevie: " + arg0);
				}

				@Override
				public void onRecevie(String arg0) {
				}
			});
		} else {
			// The layout chosen above must contain this view id, otherwise findViewById returns
			// null here.
			AdView adView = (AdView) findViewById(R.id.ADView_backup);
			adView.loadAd(new AdRequest());
		}

		// ---------------------------------------------------------------------
		// Calendar
		mCalendarButton.setOnClickListener(new View.OnClickListener() {
			// Calendar flow: `select` becomes 1 before the listener is built, because Backup_Data
			// reads it to pick the calendar branch.
			public void onClick(View v) {
				counter = 0;
				select = 1;

				// 開啟SD-CARD檔案選項
				listener_storage = new DialogInterface.OnClickListener() {
					// `which` is the index of the tapped entry. Saving checkBackupPath = 1 makes
					// every later Check_Storage skip the dialog and reuse the stored
					// "BackupLocation", so the choice is asked only once.
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences mPerferences = PreferenceManager
								.getDefaultSharedPreferences(Backup_And40.this);
						SharedPreferences.Editor mEditor = mPerferences.edit();
						mEditor.putInt("checkBackupPath", 1);
						mEditor.putString("backupPath", String.valueOf(which));
						mEditor.putString("BackupLocation",
								(String) entries[which]);

						// commit writes synchronously, so the preference is stored before the
						// backup starts.
						mEditor.commit();

						dialog.cancel();
						// The chosen path becomes the directory Backup_Data checks and writes
						// into.
						mBackupLocation = (String) entries[which];

						Backup_Data();
					}
				};

				// Must run after listener_storage is assigned, because the choice dialog built in
				// Check_Storage is given that listener.
				Check_Storage();
			}
		});
		// ---------------------------------------------------------------------
		// Contacts
		mContactsButton.setOnClickListener(new View.OnClickListener() {
			// Contacts flow, same as calendar with `select` = 2.
			public void onClick(View v) {

				counter = 0;
				select = 2;

				// 開啟SD-CARD檔案選項
				listener_storage = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences mPerferences = PreferenceManager
								.getDefaultSharedPreferences(Backup_And40.this);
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
		// ---------------------------------------------------------------------
		// SMS
		mSMSButton.setOnClickListener(new View.OnClickListener() {
			// SMS flow, same as calendar with `select` = 3.
			public void onClick(View v) {
				counter = 0;
				select = 3;

				// 開啟外接SD-CARD檔案選項
				listener_storage = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences mPerferences = PreferenceManager
								.getDefaultSharedPreferences(Backup_And40.this);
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
		// ---------------------------------------------------------------------
		// CallLog
		mCallLogButton.setOnClickListener(new View.OnClickListener() {
			// Call log flow, same as calendar with `select` = 4.
			public void onClick(View v) {

				counter = 0;
				select = 4;

				// 開啟SD-CARD檔案選項
				listener_storage = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences mPerferences = PreferenceManager
								.getDefaultSharedPreferences(Backup_And40.this);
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
	} // OnCreate();

	// ---------------------------------------------------------------------
	private void Read_Storage() { // Check SD-card

		// Looks in "/", "/sdcard" and "/mnt" for child entries whose names contain "sd" in any
		// letter case and keeps those that are readable, writable directories. For example,
		// "/mnt/sdcard" and "/mnt/extSdCard" would both be kept.
		String tmp = "";

		ArrayList<String> dirList = new ArrayList<String>();
		// Fixed-length arrays, so the dialog shows exactly as many items as directories were
		// found.
		final String[] dirList1 = { "" };
		final String[] dirList2 = { "", "" };
		final String[] dirList3 = { "", "", "" };
		final String[] dirList4 = { "", "", "", "" };

		File dirtmp_root = new File("/");

		if (dirtmp_root.isDirectory()) {
			String[] dir = dirtmp_root.list();
			for (int i = 0; i < dir.length; i++) {

				tmp = "";
				// The four checks cover every upper and lower case mix of "sd", which makes the
				// match case-insensitive.
				if (dir[i].contains("sd") || dir[i].contains("Sd")
						|| dir[i].contains("sD") || dir[i].contains("SD")) {
					tmp = dir[i];

					File d = new File("/" + tmp);
					if (d.isDirectory() && d.canWrite() && d.canRead()) {
						dirList.add("/" + tmp);
					}
				}
			}
		}
		// The same card can be listed twice when it is reachable by more than one path, for
		// example as "/sdcard" from the root scan and again under "/mnt".
		File dirtmp_sdcard = new File("/sdcard");

		if (dirtmp_sdcard.isDirectory()) {
			String[] dir = dirtmp_sdcard.list();

			// list() returns null when the directory cannot be read, so the loop is skipped.
			if (dir != null) {
				for (int i = 0; i < dir.length; i++) {

					tmp = "";
					if (dir[i].contains("sd") || dir[i].contains("Sd")
							|| dir[i].contains("sD") || dir[i].contains("SD")) {
						tmp = dir[i];

						File d = new File("/sdcard" + "/" + tmp);
						if (d.isDirectory() && d.canWrite() && d.canRead()) {
							dirList.add("/sdcard" + "/" + tmp);
						}
					}
				}
			}
		}
		File dirtmp_mnt = new File("/mnt");

		if (dirtmp_mnt.isDirectory()) {
			String[] dir = dirtmp_mnt.list();

			if (dir != null) {
				for (int i = 0; i < dir.length; i++) {

					tmp = "";
					if (dir[i].contains("sd") || dir[i].contains("Sd")
							|| dir[i].contains("sD") || dir[i].contains("SD")) {
						tmp = dir[i];

						File d = new File("/mnt" + "/" + tmp);
						if (d.isDirectory() && d.canWrite() && d.canRead()) {
							dirList.add("/mnt" + "/" + tmp);
						}
					}
				}
			}
		}
		// Copies the found paths into an array of the matching length. With five or more matches,
		// only the first four in scan order are offered.
		switch (dirList.size()) {
		case 0: // no Storage
			// The single "none" entry is what Check_Storage tests to show the no-storage alert
			// instead of the choice dialog.
			entries = new CharSequence[] { "none" };
			break;

		case 1: // only one Storage
			dirList1[0] = dirList.get(0);
			entries = dirList1;
			break;

		case 2: // two Storage
			dirList2[0] = dirList.get(0);
			dirList2[1] = dirList.get(1);
			entries = dirList2;
			break;
		case 3: // three Storage
			dirList3[0] = dirList.get(0);
			dirList3[1] = dirList.get(1);
			dirList3[2] = dirList.get(2);
			entries = dirList3;
			break;
		default: // four or more Storages, only the first four are offered
			dirList4[0] = dirList.get(0);
			dirList4[1] = dirList.get(1);
			dirList4[2] = dirList.get(2);
			dirList4[3] = dirList.get(3);
			entries = dirList4;
			break;
		}
	} // Read_Storage();

	/**
	 * Decides where the backup goes. With no saved choice it scans storage and either warns that
	 * none exists or shows the choice dialog, whose listener starts the backup. With a saved
	 * choice it starts the backup at once.
	 */
	private void Check_Storage() {
		// 儲存資料至sd卡時的路徑
		SharedPreferences mPerferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// 0 (the default) means the user has never picked a directory; the storage listeners store
		// 1.
		int mBackupPerf = mPerferences.getInt("checkBackupPath", 0);

		if (mBackupPerf == 0) {

			Read_Storage(); // 讀取SD & EXT路徑

			// Read_Storage always fills at least one entry, so index 0 exists here.
			if (entries[0].equals("none")) {

				String title = getResources().getText(R.string.Path_Alert)
						.toString();
				String message = getResources().getText(R.string.Path_Message)
						.toString();

				// Dismissing this alert starts no backup; the user must press a button again.
				new AlertDialog.Builder(this)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			} else {
				String Title = getResources().getText(R.string.Backup_Path)
						.toString();
				// Entry 0 is pre-selected, but the backup starts only when an entry is tapped,
				// because only a tap calls listener_storage.
				new AlertDialog.Builder(this).setTitle(Title)
						.setSingleChoiceItems(entries, 0, listener_storage)
						.show();
			}
		} else {
			// A saved location is not re-scanned here; Backup_Data checks that it is still a
			// readable, writable directory and otherwise points the user to the settings screen.
			mBackupLocation = mPerferences.getString("BackupLocation",
					"/sdcard");
			Backup_Data();
		}
	}

	/**
	 * Runs on the UI thread after a location is set. It picks the branch for `select`, checks the
	 * directory, names the fixed backup file for that type and starts its worker thread. When the
	 * file already exists, the worker starts only after the overwrite/append choice.
	 */
	private void Backup_Data() {

		File checkDir = new File(mBackupLocation);
		// Cleared so mOkHandler reports only errors from this run.
		BackUP_error = null;
		// Frees the previous run's player before each branch creates a new one for its own sound.
		if (mMediaPlayer != null) mMediaPlayer.release();

		switch (select) {
		case 1: // Calendar

			// A missing, read-only or unreadable directory gets an alert with the path and a
			// button to SettingList_v4 instead of a backup.
			if (checkDir.isDirectory() && checkDir.canWrite()
					&& checkDir.canRead()) {

				// Each data type always writes the same file name in the chosen directory, so a
				// new backup either replaces or extends the previous one.
				BackUP_filename = mBackupLocation + "/Backup-Calendar.txt";
				File BackupFile = new File(BackUP_filename);
				// An existing file triggers a choice from R.array.Backup_Select: item 0 deletes
				// the file first; any other item keeps it, so new records are appended after the
				// old ones.
				if (BackupFile.exists()) {

					String OptionStr = getBaseContext().getResources()
							.getText(R.string.Backup_option).toString();
					new AlertDialog.Builder(this)
							.setTitle(OptionStr)
							.setItems(R.array.Backup_Select,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0: // Overwrite
												File BackupFile = new File(
														BackUP_filename);
												// Deleting is enough for a fresh file, because
												// BackUPtoSD opens in append mode and recreates the
												// file on its first write.
												BackupFile.delete();
												break;
											default: // Append after
												break;
											}
											// MediaPlayer.create returns a prepared player, so
											// ShowOkMsg can start it without calling prepare.
											mMediaPlayer = MediaPlayer.create(
													Backup_And40.this,
													R.raw.major);

											Backup_CalendartoSD();
										}
									}).show();
				} else {
					mMediaPlayer = MediaPlayer.create(this, R.raw.major);
					Backup_CalendartoSD();
				}
			} else {
				// Alert texts come from string resources; the directory path is put in front of
				// the message so the user sees which location failed.
				String title = getResources().getText(R.string.Backup_Alert)
						.toString();
				String message = getResources()
						.getText(R.string.Backup_Message).toString();
				String mchange = getResources().getText(R.string.Backup_Change)
						.toString();

				new AlertDialog.Builder(this)
						.setTitle(title)
						.setMessage("[" + mBackupLocation + " ]\n" + message)
						.setPositiveButton(mchange,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										Intent settingIntent = new Intent(
												Backup_And40.this,
												SettingList_v4.class);
										startActivity(settingIntent);
									}
								}).show();
			}

			break;
		// ------------------------------------------------------------
		case 2: // Contacts

			if (checkDir.isDirectory() && checkDir.canWrite()
					&& checkDir.canRead()) {

				// Contacts, same checks and dialogs as the calendar branch, with its own file name
				// and sound.
				BackUP_filename = mBackupLocation + "/Backup-Contacts2.1.txt";
				File BackupFile = new File(BackUP_filename);

				if (BackupFile.exists()) {

					String OptionStr = getBaseContext().getResources()
							.getText(R.string.Backup_option).toString();
					new AlertDialog.Builder(this)
							.setTitle(OptionStr)
							.setItems(R.array.Backup_Select,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0: // Overwrite
												File BackupFile = new File(
														BackUP_filename);
												BackupFile.delete();
												break;
											default: // Append after
												break;
											}
											mMediaPlayer = MediaPlayer.create(
													Backup_And40.this,
													R.raw.modern);
											
											Backup_ContactsToSD();
										}
									}).show();
				} else {
					// No existing file: the sound is prepared and the contacts worker starts right
					// away.
					mMediaPlayer = MediaPlayer.create(this, R.raw.modern);
					Backup_ContactsToSD();
				}
			} else {
				String title = getResources().getText(R.string.Backup_Alert)
						.toString();
				String message = getResources()
						.getText(R.string.Backup_Message).toString();
				String mchange = getResources().getText(R.string.Backup_Change)
						.toString();

				new AlertDialog.Builder(this)
						.setTitle(title)
						.setMessage("[" + mBackupLocation + " ]\n" + message)
						.setPositiveButton(mchange,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										Intent settingIntent = new Intent(
												Backup_And40.this,
												SettingList_v4.class);
										startActivity(settingIntent);
									}
								}).show();
			}

			break;
		// ------------------------------------------------------------
		case 3: // SMS

			if (checkDir.isDirectory() && checkDir.canWrite()
					&& checkDir.canRead()) {

				// SMS branch; same pattern with the SMS file name and the "ok" sound.
				BackUP_filename = mBackupLocation + "/Backup-SMS.txt";
				File BackupFile = new File(BackUP_filename);
				if (BackupFile.exists()) {

					String OptionStr = getBaseContext().getResources()
							.getText(R.string.Backup_option).toString();
					new AlertDialog.Builder(this)
							.setTitle(OptionStr)
							.setItems(R.array.Backup_Select,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0: // Overwrite
												File BackupFile = new File(
														BackUP_filename);
												BackupFile.delete();
												break;
											default: // Append after
												break;
											}
											mMediaPlayer = MediaPlayer.create(
													Backup_And40.this, R.raw.ok);

											Backup_SMStoSD();
										}
									}).show();
				} else {
					mMediaPlayer = MediaPlayer.create(this, R.raw.ok);

					Backup_SMStoSD();
				}
			} else {
				String title = getResources().getText(R.string.Backup_Alert)
						.toString();
				String message = getResources()
						.getText(R.string.Backup_Message).toString();
				String mchange = getResources().getText(R.string.Backup_Change)
						.toString();

				new AlertDialog.Builder(this)
						.setTitle(title)
						.setMessage("[" + mBackupLocation + " ]\n" + message)
						.setPositiveButton(mchange,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										Intent settingIntent = new Intent(
												Backup_And40.this,
												SettingList_v4.class);
										startActivity(settingIntent);
									}
								}).show();
			}

			break;
		// ------------------------------------------------------------
		case 4: // CallLog

			if (checkDir.isDirectory() && checkDir.canWrite()
					&& checkDir.canRead()) {
				// Call log branch; same pattern with the call log file name and the "vector"
				// sound.
				BackUP_filename = mBackupLocation + "/Backup-CallLog.txt";
				File BackupFile = new File(BackUP_filename);
				if (BackupFile.exists()) {

					String OptionStr = getBaseContext().getResources()
							.getText(R.string.Backup_option).toString();
					new AlertDialog.Builder(this)
							.setTitle(OptionStr)
							.setItems(R.array.Backup_Select,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0: // Overwrite
												File BackupFile = new File(
														BackUP_filename);
												BackupFile.delete();
												break;
											default: // Append after
												break;
											}
											mMediaPlayer = MediaPlayer.create(
													Backup_And40.this,
													R.raw.vector);

											Backup_CallLogToSD();
										}
									}).show();
				} else {

					mMediaPlayer = MediaPlayer.create(this, R.raw.vector);
					Backup_CallLogToSD();
				}
			} else {
				String title = getResources().getText(R.string.Backup_Alert)
						.toString();
				String message = getResources()
						.getText(R.string.Backup_Message).toString();
				String mchange = getResources().getText(R.string.Backup_Change)
						.toString();

				new AlertDialog.Builder(this)
						.setTitle(title)
						.setMessage("[" + mBackupLocation + " ]\n" + message)
						.setPositiveButton(mchange,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										Intent settingIntent = new Intent(
												Backup_And40.this,
												SettingList_v4.class);
										startActivity(settingIntent);
									}
								}).show();
			}

			break;
		}
	}

	// ----------------------------------------------------------------------------------
	private void Backup_ContactsToSD() {

		// Writes each contact as its Contacts row columns followed by sections of Data rows (note,
		// group, organization, event, postal address, IM, phone, e-mail, nickname, website). The
		// progress dialog is shown on the UI thread before the worker starts.
		String BackupTitle = getBaseContext().getResources()
				.getText(R.string.Backup_Restore).toString();

		threadProgress = ProgressDialog.show(this, BackupTitle,
				"Contacts Backup ...", true);

		new Thread(new Runnable() {
			public void run() {
				// Becomes true as soon as one contact row exists, even if every row later fails;
				// the failure then shows up through BackUP_error.
				boolean read_data = false;

				Uri uriPeople = ContactsContract.Contacts.CONTENT_URI;
				Cursor cur = getContentResolver().query(uriPeople, null, null,
						null, null);
				if (cur != null) {
					// Each pass handles one contact; the inner try means a failing contact loses
					// its remaining lines and end tag, but the loop goes on with the next.
					while (cur.moveToNext()) {
						read_data = true;

						try {
							// The contact _ID is put straight into each Data selection below, as
							// in "contact_id = 42 and mimetype = '...'".
							String people_id = cur.getString(cur
									.getColumnIndex(ContactsContract.Contacts._ID));

							// ---------------------------------------------------
							for (int i = 0; i < cur.getColumnCount(); i++) {

								String strPeople = cur.getColumnName(i) + "="
										+ cur.getString(i) + "\r\n";
								BackUPtoSD(strPeople); // Backup->SD-card
							}

							// -----------------------------------------------------------
							// Note
							Cursor Note = getContentResolver()
									.query(ContactsContract.Data.CONTENT_URI,
											null,
											ContactsContract.Data.CONTACT_ID
													+ " = "
													+ people_id
													+ " and "
													+ ContactsContract.Data.MIMETYPE
													+ " = '"
													+ ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
													+ "'", null, null);

							// Each section writes one group of lines per matching Data row, then a
							// fixed line with the value "empty" that closes the section, written
							// whether or not any rows matched.
							while (Note.moveToNext()) {
								String People_Note = "note="
										+ Note.getString(Note
												.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE))
										+ "\r\n";
								BackUPtoSD(People_Note);
							}
							// Always written after the note rows, so two notes give "note=A",
							// "note=B", "note=empty".
							String People_Note = "note=empty\r\n";
							BackUPtoSD(People_Note);
							Note.close();

							// ---------------------------------------------------------
							// Group
							Cursor Group = getContentResolver()
									.query(ContactsContract.Data.CONTENT_URI,
											null,
											ContactsContract.Data.CONTACT_ID
													+ " = "
													+ people_id
													+ " and "
													+ ContactsContract.Data.MIMETYPE
													+ " = '"
													+ ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
													+ "'", null, null);

							// Group memberships store the group row id, not the group name.
							while (Group.moveToNext()) {
								String People_Group = "group_id="
										+ Group.getString(Group
												.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID))
										+ "\r\n";
								BackUPtoSD(People_Group);
							}
							// Group section terminator, written after any group_id lines.
							String People_Group = "group_id=empty\r\n";
							BackUPtoSD(People_Group);
							Group.close();

							// ---------------------------------------------------------
							// Organization
							Cursor Org = getContentResolver()
									.query(ContactsContract.Data.CONTENT_URI,
											null,
											ContactsContract.Data.CONTACT_ID
													+ " = "
													+ people_id
													+ " and "
													+ ContactsContract.Data.MIMETYPE
													+ " = '"
													+ ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
													+ "'", null, null);

							// Each organization row gives four lines: label, title, company and
							// type.
							while (Org.moveToNext()) {

								String People_OrgLabel = "org_label="
										+ Org.getString(Org
												.getColumnIndex(ContactsContract.CommonDataKinds.Organization.LABEL))
										+ "\r\n";
								BackUPtoSD(People_OrgLabel);

								String People_OrgTitle = "org_title="
										+ Org.getString(Org
												.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE))
										+ "\r\n";
								BackUPtoSD(People_OrgTitle);

								String People_OrgCompany = "org_company="
										+ Org.getString(Org
												.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY))
										+ "\r\n";
								BackUPtoSD(People_OrgCompany);

								String People_OrgType = "org_type="
										+ Org.getString(Org
												.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TYPE))
										+ "\r\n";
								BackUPtoSD(People_OrgType);
							}

							// The organization section closes with the org_label key, not with a
							// separate org terminator key.
							String People_Org = "org_label=empty\r\n";
							BackUPtoSD(People_Org);

							Org.close();

							// -----------------------------------------------------------
							// Contacts event (Date)
							Cursor events = getContentResolver()
									.query(ContactsContract.Data.CONTENT_URI,
											null,
											ContactsContract.Data.CONTACT_ID
													+ " = "
													+ people_id
													+ " and "
													+ ContactsContract.Data.MIMETYPE
													+ " = '"
													+ ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
													+ "'", null, null);

							// Each event row gives its start date and its type.
							while (events.moveToNext()) {
								String People_Date = "event_date="
										+ events.getString(events
												.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE))
										+ "\r\n";
								BackUPtoSD(People_Date);
								String People_DateType = "event_type="
										+ events.getString(events
												.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE))
										+ "\r\n";
								BackUPtoSD(People_DateType);
							}

							// Event section terminator.
							String People_Date = "event_date=empty\r\n";
							BackUPtoSD(People_Date);

							events.close();

							// ---------------------------------------------------------
							// Contacts postal (Address)
							Cursor postal = getContentResolver()
									.query(ContactsContract.Data.CONTENT_URI,
											null,
											ContactsContract.Data.CONTACT_ID
													+ " = "
													+ people_id
													+ " and "
													+ ContactsContract.Data.MIMETYPE
													+ " = '"
													+ ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
													+ "'", null, null);

							// Each postal row gives nine lines, from type and label down to
							// country.
							while (postal.moveToNext()) {
								String People_AddrType = "postal_type="
										+ postal.getString(postal
												.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE))
										+ "\r\n";
								BackUPtoSD(People_AddrType);
								String People_Addre_Label = "postal_label="
										+ postal.getString(postal
												.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL))
										+ "\r\n";
								BackUPtoSD(People_Addre_Label);

								String People_Addre_Street = "postal_street="
										+ postal.getString(postal
												.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET))
										+ "\r\n";
								BackUPtoSD(People_Addre_Street);
								String People_Addre_POBox = "postal_pobox="
										+ postal.getString(postal
												.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX))
										+ "\r\n";
								BackUPtoSD(People_Addre_POBox);
								String People_Addre_Neighbor = "postal_neighbor="
										+ postal.getString(postal
												.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD))
										+ "\r\n";
								BackUPtoSD(People_Addre_Neighbor);
								String People_Addre_City = "postal_city="
										+ postal.getString(postal
												.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY))
										+ "\r\n";
								BackUPtoSD(People_Addre_City);
								String People_Addre_Region = "postal_region="
										+ postal.getString(postal
												.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION))
										+ "\r\n";
								BackUPtoSD(People_Addre_Region);
								String People_Addre_PostCode = "postal_postcode="
										+ postal.getString(postal
												.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE))
										+ "\r\n";
								BackUPtoSD(People_Addre_PostCode);
								String People_Addre_Country = "postal_country="
										+ postal.getString(postal
												.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY))
										+ "\r\n";
								BackUPtoSD(People_Addre_Country);
							}
							// Postal section terminator, keyed postal_type.
							String People_Addr = "postal_type=empty\r\n";
							BackUPtoSD(People_Addr);
							postal.close();

							// -----------------------------------------------------------------------------------
							// Contacts im (IM)
							Cursor im = getContentResolver()
									.query(ContactsContract.Data.CONTENT_URI,
											null,
											ContactsContract.Data.CONTACT_ID
													+ " = "
													+ people_id
													+ " and "
													+ ContactsContract.Data.MIMETYPE
													+ " = '"
													+ ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE
													+ "'", null, null);

							// Each IM row gives its address, protocol and custom protocol.
							while (im.moveToNext()) {
								String contactsIMData = "im_data="
										+ im.getString(im
												.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA))
										+ "\r\n";
								BackUPtoSD(contactsIMData);

								String contactsIMType = "im_protocol="
										+ im.getString(im
												.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL))
										+ "\r\n";
								BackUPtoSD(contactsIMType);

								String contactsIMCustom = "im_custom="
										+ im.getString(im
												.getColumnIndex(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL))
										+ "\r\n";
								BackUPtoSD(contactsIMCustom);
							}
							// IM section terminator.
							String contactsIMData = "im_data=empty\r\n";
							BackUPtoSD(contactsIMData);
							im.close();

							// ---------------------------------------------------------------------------------------------
							// Contacts Phone
							Cursor cPhones = getContentResolver()
									.query(ContactsContract.Data.CONTENT_URI,
											null,
											ContactsContract.Data.CONTACT_ID
													+ " = "
													+ people_id
													+ " and "
													+ ContactsContract.Data.MIMETYPE
													+ " = '"
													+ ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
													+ "'", null, null);

							// Each phone row gives number, type and label.
							while (cPhones.moveToNext()) {
								String People_phone_number = "phone_number="
										+ cPhones.getString(cPhones
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
										+ "\r\n";
								BackUPtoSD(People_phone_number);

								String People_phone_type = "phone_type="
										+ cPhones.getString(cPhones
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))
										+ "\r\n";
								BackUPtoSD(People_phone_type);

								String People_phone_label = "phone_label="
										+ cPhones.getString(cPhones
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL))
										+ "\r\n";
								BackUPtoSD(People_phone_label);
							}
							// Phone section terminator.
							String People_phone_number = "phone_number=empty\r\n";
							BackUPtoSD(People_phone_number);

							cPhones.close();

							// -----------------------------------------------------------------------------------------------------
							// Contact Email
							Cursor emailCur = getContentResolver()
									.query(ContactsContract.Data.CONTENT_URI,
											null,
											ContactsContract.Data.CONTACT_ID
													+ " = "
													+ people_id
													+ " and "
													+ ContactsContract.Data.MIMETYPE
													+ " = '"
													+ ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
													+ "'", null, null);
							// Each e-mail row gives its address and type.
							while (emailCur.moveToNext()) {
								String email = emailCur
										.getString(emailCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
								String emailType = emailCur
										.getString(emailCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));

								String People_Email_Data = "email_data="
										+ email + "\r\n";
								BackUPtoSD(People_Email_Data);
								String People_Email_Type = "email_type="
										+ emailType + "\r\n";
								BackUPtoSD(People_Email_Type);
							}

							// The e-mail terminator uses "empty_null" rather than "empty"; the
							// nickname and website sections close the same way.
							String People_Email_Data = "email_data=empty_null\r\n";
							BackUPtoSD(People_Email_Data);
							emailCur.close();

							// ------------------------------------------------------------------------------------------------
							// Nickname
							Cursor nicknameCur = getContentResolver()
									.query(ContactsContract.Data.CONTENT_URI,
											null,
											ContactsContract.Data.CONTACT_ID
													+ " = "
													+ people_id
													+ " and "
													+ ContactsContract.Data.MIMETYPE
													+ " = '"
													+ ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE
													+ "'", null, null);
							// Each nickname row gives its name and type.
							while (nicknameCur.moveToNext()) {
								String contactsNicknameName = "nickname_name="
										+ nicknameCur
												.getString(nicknameCur
														.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME))
										+ "\r\n";
								BackUPtoSD(contactsNicknameName);
								String contactsNicknameType = "nickname_type="
										+ nicknameCur
												.getString(nicknameCur
														.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.TYPE))
										+ "\r\n";
								BackUPtoSD(contactsNicknameType);
							}

							String contactsNicknameName = "nickname_name=empty_null\r\n";
							BackUPtoSD(contactsNicknameName);
							nicknameCur.close();
							// ----------------------------------------------------------------
							// Contact Website
							Cursor websiteCur = getContentResolver()
									.query(ContactsContract.Data.CONTENT_URI,
											null,
											ContactsContract.Data.CONTACT_ID
													+ " = "
													+ people_id
													+ " and "
													+ ContactsContract.Data.MIMETYPE
													+ " = '"
													+ ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE
													+ "'", null, null);
							// Each website row gives its URL and type.
							while (websiteCur.moveToNext()) {
								String contactsWebsiteURL = "website_url="
										+ websiteCur.getString(websiteCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL))
										+ "\r\n";
								BackUPtoSD(contactsWebsiteURL);
								String contactsWebsiteType = "website_type="
										+ websiteCur.getString(websiteCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Website.TYPE))
										+ "\r\n";
								BackUPtoSD(contactsWebsiteType);
							}

							String contactsWebsiteURL = "website_url=empty_null\r\n";
							BackUPtoSD(contactsWebsiteURL);
							websiteCur.close();
							// Progress is reported before the end tag, so the UI count can run one
							// record ahead of the file for a moment.
							mProgressHandler.sendMessage(mProgressHandler
									.obtainMessage());

							// Closes one contact record; a contact that throws before this line
							// has no end tag.
							String People_tag = "<HTCCONTACTS>\r\n";
							BackUPtoSD(People_tag);
						} catch (Exception e) {
							Log.d("[Debug]", "Exception = " + e);
							// Only the last failing contact's message is kept.
							BackUP_error = e.toString();
						}
					}
					cur.close();
				}
				threadProgress.dismiss();

				// Either handler runs on the UI thread; both are posted after the progress dialog
				// is dismissed.
				if (read_data) {
					mOkHandler.sendMessage(mOkHandler.obtainMessage());
				} else {
					mEmptyHandler.sendMessage(mEmptyHandler.obtainMessage());
				}
			}
		}).start();
	} // Backup Contacts
	// ---------------------------------------------------------------------------------------
	private void ShowEmptyMsg() {

		// Fallback text when `select` is outside 1 to 4.
		String EmptyMsg = "Data is empty";

		switch (select) {
		case 1: // Calendar
			EmptyMsg = getBaseContext().getResources()
					.getText(R.string.Empty_Calendar).toString();
			break;
		case 2: // Contacts
			EmptyMsg = getBaseContext().getResources()
					.getText(R.string.Empty_Contacts).toString();
			break;
		case 3: // SMS
			EmptyMsg = getBaseContext().getResources()
					.getText(R.string.Empty_SMS).toString();
			break;
		case 4: // CallLogs
			EmptyMsg = getBaseContext().getResources()
					.getText(R.string.Empty_CallLog).toString();
			break;
		}
		Toast.makeText(this, EmptyMsg, Toast.LENGTH_LONG).show();
	}

	private void ShowOkMsg() {
		// One TextView serves as the body of whichever result dialog is built below.
		final TextView tv = new TextView(this);

		String mSoundProf;
		SharedPreferences mPerferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Sound profile "1" (the default) vibrates and plays the sound, "2" only vibrates, and any
		// other value does neither.
		mSoundProf = mPerferences.getString("soundProf", "1");

		if (mSoundProf.equals("1") || mSoundProf.equals("2")) {
			// 震動
			Vibrator vi = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
			// 500 ms vibration.
			vi.vibrate(500);
		}

		if (mSoundProf.equals("1")) {
			// 播放聲音
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
			
			// The music volume was just forced to 10; onPause puts back the level saved in
			// onResume.
			try {
				// Each player plays once and is released when it finishes.
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				// start throws IllegalStateException if the player is not in a playable state; the
				// exception is only printed.
				mMediaPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		switch (select) {
		// ----------------------------------------------------
		case 1: // Calendar
			// Adding the backup_ok icon on the right marks this data type as backed up for the
			// life of the activity.
			mCalendarButton
					.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.calendar),
							null,
							getResources().getDrawable(R.drawable.backup_ok),
							null);

			// Built as finish text + file path + type text + " " + counter + ")"; with 12 calendar
			// records this ends in "/Backup-Calendar.txt", the Calendar_data text and " 12)".
			String m_str1 = getBaseContext().getResources()
					.getText(R.string.BackupFinish).toString()
					+ BackUP_filename
					+ getResources().getText(R.string.Calendar_data)
							.toString() + " " + counter + ")";

			String m_str2 = getBaseContext().getResources()
					.getText(R.string.backup_Calendar).toString();
			String m_str3 = getBaseContext().getResources()
					.getText(R.string.close).toString();

			tv.setGravity(Gravity.CENTER);
			tv.setText(m_str1);
			tv.setTextSize(15);

			// The close button does nothing more than dismiss the dialog.
			new AlertDialog.Builder(this)
					.setTitle(m_str2)
					.setView(tv)
					.setIcon(R.drawable.restore_calendar)
					.setPositiveButton(m_str3,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();

			break;
		// ----------------------------------------------------
		case 2: // Contacts
			// Contacts result; same layout as the calendar case with contact texts and icons.
			mContactsButton
					.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.people),
							null,
							getResources().getDrawable(R.drawable.backup_ok),
							null);

			String m_str4 = getBaseContext().getResources()
					.getText(R.string.BackupFinish).toString()
					+ BackUP_filename
					+ getResources().getText(R.string.Contacts_data).toString()
					+ " " + counter + ")";

			String m_str5 = getBaseContext().getResources()
					.getText(R.string.backup_Contacts).toString();
			String m_str6 = getBaseContext().getResources()
					.getText(R.string.close).toString();

			tv.setGravity(Gravity.CENTER);
			tv.setText(m_str4);
			tv.setTextSize(15);

			new AlertDialog.Builder(this)
					.setTitle(m_str5)
					.setView(tv)
					.setIcon(R.drawable.backup_people)
					.setPositiveButton(m_str6,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();

			break;
		// ----------------------------------------------------------------------
		case 3: // SMS

			// SMS result; same layout with SMS texts and icons.
			mSMSButton
					.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.sms),
							null,
							getResources().getDrawable(R.drawable.backup_ok),
							null);

			String m_str7 = getBaseContext().getResources()
					.getText(R.string.BackupFinish).toString()
					+ BackUP_filename
					+ getResources().getText(R.string.SMS_data).toString()
					+ " " + counter + ")";

			String m_str8 = getBaseContext().getResources()
					.getText(R.string.backup_SMS).toString();
			String m_str9 = getBaseContext().getResources()
					.getText(R.string.close).toString();

			tv.setGravity(Gravity.CENTER);
			tv.setText(m_str7);
			tv.setTextSize(15);

			new AlertDialog.Builder(this)
					.setTitle(m_str8)
					.setView(tv)
					.setIcon(R.drawable.restore_sms)
					.setPositiveButton(m_str9,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();

			break;
		// ----------------------------------------------------------------------
		case 4: // CallLog

			// Call log result; same layout with call log texts and icons.
			mCallLogButton
					.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.calllog),
							null,
							getResources().getDrawable(R.drawable.backup_ok),
							null);

			String m_str10 = getBaseContext().getResources()
					.getText(R.string.BackupFinish).toString()
					+ BackUP_filename
					+ getResources().getText(R.string.CallLog_data).toString()
					+ " " + counter + ")";

			String m_str11 = getBaseContext().getResources()
					.getText(R.string.backup_CallLog).toString();
			String m_str12 = getBaseContext().getResources()
					.getText(R.string.close).toString();

			tv.setGravity(Gravity.CENTER);
			tv.setText(m_str10);
			tv.setTextSize(15);

			new AlertDialog.Builder(this)
					.setTitle(m_str11)
					.setView(tv)
					.setIcon(R.drawable.restore_calllog)
					.setPositiveButton(m_str12,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();

			break;
		}
	}

	/**
	 * Writes every column of every calendar event row, marker lines after some columns, the
	 * event's reminders when the events table has no reminder_type column, and a record end tag.
	 */
	private void Backup_CalendartoSD() {
		String BackupTitle = getBaseContext().getResources()
				.getText(R.string.Backup_Restore).toString();

		threadProgress = ProgressDialog.show(this, BackupTitle,
				"Calendar Backup ...", true);

		new Thread(new Runnable() {
			public void run() {
				boolean read_data = false;
				boolean exception = false;
				// Declared outside the row loop, so both keep their values across events. Once
				// reminder_type is true, no later event queries the reminders table.
				long event_id = 0;
				boolean reminder_type = false;

				// Events are read through the calendar provider's events URI with every column and
				// no filter.
				String strUriCalendar = "content://com.android.calendar/events";
				Uri uriCalendar = Uri.parse(strUriCalendar);
				Cursor c = getContentResolver().query(uriCalendar,
						null, null, null, null);
				if (c != null) {
					while (c.moveToNext()) {
						String strCalendar = "";
						String strColumnName = "";

						read_data = true;
						try {
							for (int i = 0; i < c.getColumnCount(); i++) {
								strColumnName = c.getColumnName(i);

								// These named columns are written through getLong, as a number,
								// instead of through getString.
								if (strColumnName.equals("_sync_local_id")
										|| strColumnName.equals("color")
										|| strColumnName.equals("lastDate")
										|| strColumnName
												.equals(CalendarContract.Events.ORIGINAL_ALL_DAY)
										|| strColumnName
												.equals(CalendarContract.Events.ORIGINAL_INSTANCE_TIME)) {
									strCalendar = strColumnName + "="
											+ c.getLong(i) + "\r\n";
								} else {
									strCalendar = strColumnName + "="
											+ c.getString(i) + "\r\n";
								}

								// The event id is kept for the reminders query after the column
								// loop.
								if (strColumnName.equals(CalendarContract.Events._ID)) {
									event_id = c.getLong(i);
								}

								// Just having a column with this name counts, whatever its value.
								if (strColumnName.equals("reminder_type")) {
									reminder_type = true;
								}

								BackUPtoSD(strCalendar); // Backup->SD-card

								// A "<tagend>" line follows each of these columns that is present,
								// so a single event can carry several markers.
								if (strColumnName
										.equals(CalendarContract.Events._SYNC_ID)
										|| strColumnName.equals("_sync_version")
										|| strColumnName.equals("commentsUri")
										|| strColumnName
												.equals(CalendarContract.Events.DESCRIPTION)) {
									strCalendar = "<tagend>" + "\r\n";
									BackUPtoSD(strCalendar);
								}
							}

							// Reminders are stored separately unless the
							// events table carries them itself
							if (reminder_type == false) {
								// Reminders for the current event_id, every column, written as
								// name=value lines after the event's own columns.
								Cursor r = CalendarContract.Reminders.query(
										getContentResolver(), event_id, null);

								while (r.moveToNext()) {
									for (int i = 0; i < r.getColumnCount(); i++) {
										strCalendar = r.getColumnName(i)
												+ "=" + r.getString(i) + "\r\n";
										BackUPtoSD(strCalendar);
									}
								}
								r.close();
							}

							// One progress message per event, sent before the end tag.
							mProgressHandler.sendMessage(mProgressHandler
									.obtainMessage());

							String Calendar_tag = "<HTCCalendar>\r\n";
							BackUPtoSD(Calendar_tag);
						} catch (Exception e) {
							// A failing event still gets a progress message and an end tag, but
							// later events skip the reminders query. The error is only logged and
							// not stored in BackUP_error, so the finish dialog reports success.
							Log.d("-- AcmeSoft --", "Exception: "
									+ e.toString());
							reminder_type = true;

							mProgressHandler.sendMessage(mProgressHandler
									.obtainMessage());

							String Calendar_tag = "<HTCCalendar>\r\n";
							BackUPtoSD(Calendar_tag);
						}
					}
					c.close();
				}
				threadProgress.dismiss();

				// `exception` is false here, so the result depends only on read_data.
				if (!exception) {
					if (read_data) {
						mOkHandler.sendMessage(mOkHandler.obtainMessage());
					} else {
						mEmptyHandler.sendMessage(mEmptyHandler.obtainMessage());
					}
				}
			}
		}).start();
	} // Backup Calendar events
	// ---------------------------------------------------------------
	private void Backup_SMStoSD() {

		// Writes every SMS row, then the drafts table when no inbox row wrote a "type=3" line.
		// Each message closes with "<HTCSMS>" and its body is followed by "<bodyend>".
		String BackupTitle = getBaseContext().getResources()
				.getText(R.string.Backup_Restore).toString();
		threadProgress = ProgressDialog.show(this, BackupTitle, "SMS Backup ...", true);

		new Thread(new Runnable() {
			public void run() {
				// Starts true and is cleared only by the type check below.
				boolean check_sms_draft = true;
				String strSMS = "";
				String strUriInbox = "content://sms/";
				Uri uriSms = Uri.parse(strUriInbox);
				Cursor c = getContentResolver().query(uriSms,
						null, null, null, null);
				boolean read_data = false;

				if (c != null) {
					while (c.moveToNext()) {

						read_data = true;
						try {
							for (int i = 0; i < c.getColumnCount(); i++) {

								String strColumnName = c.getColumnName(i);

								// These columns are written through getInt, as a number.
								if (strColumnName.equals("person")
										|| strColumnName.equals("report_date")
										|| strColumnName
												.equals("index_on_sim")) {
									strSMS = strColumnName + "="
											+ c.getInt(i) + "\r\n";
								} else if (strColumnName.equals("body")) {
									// Multi-line bodies are written one line at a time
									String tmp = String.valueOf(c.getString(i));
									// String.valueOf turns a null body into the text "null", so
									// indexOf is never called on null.
									int pos = tmp.indexOf("\n");

									// Body "a\nb\nc": the loop writes "body=a" and then "b",
									// leaving "c", which the write below stores. Lines after the
									// first carry no key, and "<bodyend>" marks where the body
									// stops.
									if (pos >= 0) {
										strSMS = strColumnName + "="
												+ tmp.substring(0, pos)
												+ "\r\n";

										while (pos >= 0) {
											BackUPtoSD(strSMS);
											tmp = tmp.substring(pos + 1);
											pos = tmp.indexOf("\n");
											if (pos >= 0) {
												strSMS = tmp.substring(0, pos)
														+ "\r\n";
											} else
												strSMS = tmp + "\r\n";
										}
									} else
										strSMS = strColumnName + "=" + tmp
												+ "\r\n";
								} else {
									strSMS = strColumnName + "="
											+ c.getString(i) + "\r\n";
								}

								// Only a whole line exactly equal to "type=3\r\n" clears the flag,
								// so one such row anywhere in the first query stops the drafts
								// query.
								if (strSMS.equals("type=3\r\n"))
									check_sms_draft = false;

								BackUPtoSD(strSMS); // Backup->SD-card

								// Marker right after the body lines, so a reader can tell where a
								// multi-line body ends.
								if (strColumnName.equals("body")) {
									strSMS = "<bodyend>" + "\r\n";
									BackUPtoSD(strSMS);
								}
							}

							// One progress message per message row.
							mProgressHandler.sendMessage(mProgressHandler
									.obtainMessage());

							String SMS_tag = "<HTCSMS>\r\n";
							BackUPtoSD(SMS_tag);
						} catch (Exception e) {
							// The failing row gets no end tag; the last error is kept for the
							// result dialog.
							BackUP_error = e.toString();
						}
					}
					c.close();
				} // --------------------------------------
				// Drafts are read separately when the inbox query held none
				if (check_sms_draft == true) {

					// Draft rows are written the same way, except that bodies are not split at
					// newlines.
					uriSms = Uri.parse("content://sms/draft");
					c = getContentResolver().query(uriSms, null, null,
							null, null);

					if (c != null) {
						while (c.moveToNext()) {

							// Drafts alone are enough for the success path.
							read_data = true;
							try {
								for (int i = 0; i < c.getColumnCount(); i++) {

									String strColumnName = c.getColumnName(i);

									if (strColumnName.equals("person")
											|| strColumnName
													.equals("report_date")
											|| strColumnName
													.equals("index_on_sim")) {
										strSMS = strColumnName + "="
												+ c.getInt(i) + "\r\n";
									} else {
										strSMS = strColumnName + "="
												+ c.getString(i) + "\r\n";
									}
									BackUPtoSD(strSMS); // Backup->SD-card

									if (strColumnName.equals("body")) {
										strSMS = "<bodyend>" + "\r\n";
										BackUPtoSD(strSMS);
									}
								}

								mProgressHandler.sendMessage(mProgressHandler
										.obtainMessage());

								String SMS_tag = "<HTCSMS>\r\n";
								BackUPtoSD(SMS_tag);
							} catch (Exception e) {
								BackUP_error = e.toString();
							}
						}
						c.close();
					}
				} // --------------------------------------
				// Dismissed before either result handler is posted.
				threadProgress.dismiss();

				if (read_data) {
					mOkHandler.sendMessage(mOkHandler.obtainMessage());
				} else {
					mEmptyHandler.sendMessage(mEmptyHandler.obtainMessage());
				}
			}
		}).start();
	}

	// --------------------------------------------------------------
	private void BackUPtoSD(String Str) {
		byte[] bs = new byte[Str.getBytes().length];

		// Every call opens BackUP_filename in append mode, writes the string as bytes in the
		// platform default charset, and closes it, so lines land in call order and the file is
		// reopened for each line.
		File BackupFile = new File(BackUP_filename);

		FileOutputStream fos = null;
		try {
			// Append mode keeps earlier content; overwrite works because Backup_Data deleted the
			// file beforehand.
			fos = new FileOutputStream(BackupFile, true);

			byte[] buf = Str.getBytes();

			fos.write(buf);
			fos.flush();
			fos.close();

		} catch (Exception e) {
			// If the stream never opened, fos is still null and the NullPointerException from
			// close is absorbed by the inner catch.
			try {
				fos.close();
			} catch (Exception e2) {
			}
			// Each failing write stores its error and shows another toast, so a full card gives
			// one toast per line that fails.
			BackUP_error = e.toString();
			// Called from worker threads, so the toast must be posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(Backup_And40.this, "No SD-card or FULL",
							Toast.LENGTH_SHORT).show();
				}
			});
		}

	}
	// -----------------------------------------------------------------------
	private void Backup_CallLogToSD() {

		// Writes every column of every call log row plus a record end tag, then posts the same
		// handlers as the other workers.
		String BackupTitle = getBaseContext().getResources()
				.getText(R.string.Backup_Restore).toString();

		threadProgress = ProgressDialog.show(this, BackupTitle,
				"CallLog Backup ...", true);

		new Thread(new Runnable() {
			public void run() {
				boolean read_data = false;
				// All call log rows and columns, no filter or sort order.
				Uri uriCallLog = CallLog.Calls.CONTENT_URI;
				Cursor c = getContentResolver().query(uriCallLog,
						null, null, null, null);

				if (c != null) {
					while (c.moveToNext()) {
						read_data = true;
						try {
							for (int i = 0; i < c.getColumnCount(); i++) {

								String strColumnName = c.getColumnName(i);
								String strCallLog = "";

								// These two columns are written through getInt, as a number.
								if (strColumnName.equals("person")
										|| strColumnName.equals("numbertype")) {
									strCallLog = strColumnName + "="
											+ c.getInt(i) + "\r\n";
								} else {
									strCallLog = strColumnName + "="
											+ c.getString(i) + "\r\n";
								}
								BackUPtoSD(strCallLog); // Backup->SD-card
							}
							// One progress message per call, sent before the end tag.
							mProgressHandler.sendMessage(mProgressHandler
									.obtainMessage());

							String CallLog_tag = "<HTCCALLOG>\r\n";
							BackUPtoSD(CallLog_tag);
						} catch (Exception e) {
							// The failing call gets no end tag; only the last error is kept.
							BackUP_error = e.toString();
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
	} // Backup CallLogs
	// ---------------------------------------------------------------------------------------
	private void ShowProgressMsg1() {

		// Runs on the UI thread through mProgressHandler; counter is incremented before display,
		// so the first record shows 1. The "TW" locale gets a Chinese message.
		String Locale1 = getResources().getConfiguration().locale.getCountry();
		if (Locale1.equals("TW")) {
			counter++;
			threadProgress.setMessage(counter + "  個活動已備份");
		} else {
			counter++;
			threadProgress.setMessage(" Backup  " + counter + "  Calendar");
		}
	}

	/**
	 * Contacts progress; same counting as the calendar version.
	 */
	private void ShowProgressMsg2() {

		String Locale1 = getResources().getConfiguration().locale.getCountry();
		if (Locale1.equals("TW")) {
			counter++;
			threadProgress.setMessage(counter + "  個連絡人已備份");
		} else {
			counter++;
			threadProgress.setMessage(" Backup  " + counter + "  Contacts");
		}
	}

	/**
	 * SMS progress; same counting as the calendar version.
	 */
	private void ShowProgressMsg3() {

		String Locale1 = getResources().getConfiguration().locale.getCountry();
		if (Locale1.equals("TW")) {
			counter++;
			threadProgress.setMessage(counter + "  則簡訊已備份");
		} else {
			counter++;
			threadProgress.setMessage(" Backup  " + counter + "  SMS");
		}
	}

	/**
	 * Call log progress; same counting as the calendar version.
	 */
	private void ShowProgressMsg4() {

		String Locale1 = getResources().getConfiguration().locale.getCountry();
		if (Locale1.equals("TW")) {
			counter++;
			threadProgress.setMessage(counter + "  筆通話記錄已備份");
		} else {
			counter++;
			threadProgress.setMessage(" Backup  " + counter + "  Call Log");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Captured on every resume so onPause can undo the volume 10 that ShowOkMsg sets for the
		// completion sound.
		Cur_Volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void onPause() {
		super.onPause(); // Always call the superclass method first
		// Restores the captured music volume whether or not a sound was played.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Cur_Volume, 0);

	}
}
