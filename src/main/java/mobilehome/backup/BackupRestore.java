/*
 * Hosts a two-tab screen where the first tab runs a backup activity and the second runs a restore
 * activity. The activity classes are chosen by platform API level and the tab labels by device
 * locale. The options menu built in onCreateOptionsMenu adds items whose ids are the MENU_
 * constants, and onOptionsItemSelected dispatches on those same ids. The three actions show an
 * about dialog, open a settings screen, or send a share intent.
 */
package mobilehome.backup;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

public class BackupRestore extends TabActivity {

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is discarded, and the method returns true for every item id,
		// including ids that match no case.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case MENU_HELP:
			
		
			// The dialog title and positive button text come from resources, so they follow the
			// device locale, while the body text set below is fixed.
			String AboutStr=getBaseContext().getResources().getText(R.string.About).toString();			
			String WebsiteStr=getBaseContext().getResources().getText(R.string.Website).toString();
			
			TextView tv = new TextView(this); 
			tv.setLinksClickable(true);
			// The web-URL auto-link mask turns the address in the body text into a link, and
			// setLinksClickable lets a tap on it open that address.
			tv.setAutoLinkMask(Linkify.WEB_URLS); 
			// The colors are set explicitly here rather than taken from the dialog theme.
			tv.setBackgroundColor(Color.WHITE);
			tv.setTextColor(Color.BLACK);			
			// The body lists the file name each data type is backed up to at the SD card root, so
			// users know where to look for their data.
			tv.setText("    Copyright(C) 2013,   Northwind Labs\n"+
					"                             All rights reserved\n\n"+
					"  Mobile Backup II   (Version:  2.5.3)\n\n"+
					"  ★The backup data is in SD card root:\n"+
					"  [Calendar] /Backup-Calendar.txt\n"+
					"  [Contacts] /Backup-Contacts2.1.txt\n"+					
					"  [    SMS   ] /Backup-SMS.txt\n"+
					"  [Call  Log] /Backup-CallLog.txt\n\n" +
					"  ★What is new:\n"+
					"  -Support Android 4.2.x version\n"+
					"  -Add storage location preference\n"+
					"  -Fix some calendar restore issues\n\n"+
					"  ★Feedback Service:\n" +
					"  "+"www.northwind.example/contacts\n");
			tv.setTextSize(15);
			// show() builds and displays the dialog in one call, with the custom TextView as its
			// content.
			new AlertDialog.Builder(this)  
            .setTitle("  "+AboutStr)  
            .setIcon(R.drawable.about_rest)
            .setView(tv)
            .setPositiveButton(WebsiteStr, new DialogInterface.OnClickListener() {    
                public void onClick(DialogInterface dialog, int whichButton) {    	
                	// ACTION_VIEW on an http Uri lets the system pick an app that handles web
                	// addresses, and startActivity throws ActivityNotFoundException if no app can.
                	Uri myuri = Uri.parse("http://www.northwind.example/");   
                	Intent UriIntent=new Intent(Intent.ACTION_VIEW,myuri);
                	startActivity(UriIntent);
                }  
            })
            .setNegativeButton("Close", new DialogInterface.OnClickListener() {    
                public void onClick(DialogInterface dialog, int whichButton) {  
                	dialog.dismiss(); 
                }  
            })    	            
            .show();
			break;
			
		case MENU_SETTING: 
			// This is an explicit intent, so the settings screen opens inside this app with no
			// chooser.
			Intent settingIntent = new Intent(this,SettingList_v4.class);
			startActivity(settingIntent);
			break;
			
		case MENU_SHARE:					
			// An ACTION_SEND intent of type text/plain carries a subject and a text body, and
			// createChooser makes the user pick the target app each time, titled with the
			// Share_choose resource.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_SUBJECT, "App : Mobile Backup II");
			//EXTRA_TEXT:分享什麼
			share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=mobilehome.backup");
			
			share.setType("text/plain");
			startActivity(Intent.createChooser(share, getResources().getText(R.string.Share_choose)));	
			break;
		}
		/** true if the item selection is handled. false otherwise. */
		return true;
	}
	
	/**
	 * These ids start at Menu.FIRST and must stay distinct, because onCreateOptionsMenu registers
	 * items with them and onOptionsItemSelected switches on them.
	 */
	protected static final int MENU_HELP = Menu.FIRST;
	protected static final int MENU_SETTING = Menu.FIRST + 1;
	protected static final int MENU_SHARE = Menu.FIRST + 2;


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		String AboutStr=getBaseContext().getResources().getText(R.string.About).toString();
		String SetStr=getBaseContext().getResources().getText(R.string.Setting).toString();
		String ShareStr=getBaseContext().getResources().getText(R.string.Share).toString();
		
	
		// All three items share group 0 and order 0, so they appear in the order they are added.
		menu.add(0, MENU_HELP,0, AboutStr).setIcon(R.drawable.about);
		menu.add(0, MENU_SETTING,0, SetStr).setIcon(R.drawable.setting);
		menu.add(0, MENU_SHARE,0, ShareStr).setIcon(R.drawable.share);

		/** true for the menu to be displayed; if you return false it will not be shown. */
		return true;
	}
	
	
	
	
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before getTabHost so the tab host exists.
        super.onCreate(savedInstanceState);

        TabHost tabHost = getTabHost();
        
        // The notice toast shows on every creation, which includes re-creation after a
        // configuration change such as rotation.
        String notice=getBaseContext().getResources().getText(R.string.Notice).toString();
		Toast.makeText(this,notice,Toast.LENGTH_LONG).show();		
		// Only the exact pairs zh/CN and zh/TW get Chinese labels. For example, zh/HK or a bare zh
		// locale falls through to the English branch.
		String country=this.getResources().getConfiguration().locale.getCountry();
		String Language=this.getResources().getConfiguration().locale.getLanguage();
		
        if(Language.equals("zh")&&country.equals("CN")){
	        // Build.VERSION.SDK is a string and is parsed to an int. A value of 14 or more picks
	        // the And40 classes, 5 to 13 picks And21, and anything lower picks the plain Backup
	        // and Restore classes, so "10" gives Backup_And21.
	        if(Integer.parseInt(Build.VERSION.SDK)>=14){ 
	        	// The tab tags tab1 and tab2 are the same in every branch, and each tab's content
	        	// is an Intent, so each tab runs its own activity embedded in this host.
	        	tabHost.addTab(tabHost.newTabSpec("tab1")
	    				.setIndicator("备 份 资 料", getResources().getDrawable(R.drawable.backup))
	    				.setContent(new Intent(this, Backup_And40.class)));
	    		tabHost.addTab(tabHost.newTabSpec("tab2")
	    				.setIndicator("还 原 资 料", getResources().getDrawable(R.drawable.restore))
	    				.setContent(new Intent(this, Restore_And40.class)));
	        }else if(Integer.parseInt(Build.VERSION.SDK)>=5){
	        	tabHost.addTab(tabHost.newTabSpec("tab1")
		    				.setIndicator("备 份 资 料", getResources().getDrawable(R.drawable.backup))
		    				.setContent(new Intent(this, Backup_And21.class)));
		    		tabHost.addTab(tabHost.newTabSpec("tab2")
		    				.setIndicator("还 原 资 料", getResources().getDrawable(R.drawable.restore))
		    				.setContent(new Intent(this, Restore_And21.class)));
	        }else{
	        	tabHost.addTab(tabHost.newTabSpec("tab1")
	    				.setIndicator("备 份 资 料", getResources().getDrawable(R.drawable.backup))
	    				.setContent(new Intent(this, Backup.class)));
	    		tabHost.addTab(tabHost.newTabSpec("tab2")
	    				.setIndicator("还 原 资 料", getResources().getDrawable(R.drawable.restore))
	    				.setContent(new Intent(this, Restore.class)));
	        }
		}else if(Language.equals("zh")&&country.equals("TW")){
	        if(Integer.parseInt(Build.VERSION.SDK)>=14){ 
	        	tabHost.addTab(tabHost.newTabSpec("tab1")
	    				.setIndicator("備 份 資 料", getResources().getDrawable(R.drawable.backup))
	    				.setContent(new Intent(this, Backup_And40.class)));
	    		tabHost.addTab(tabHost.newTabSpec("tab2")
	    				.setIndicator("還 原 資 料", getResources().getDrawable(R.drawable.restore))
	    				.setContent(new Intent(this, Restore_And40.class)));
	        }else if(Integer.parseInt(Build.VERSION.SDK)>=5){
	        	tabHost.addTab(tabHost.newTabSpec("tab1")
		    				.setIndicator("備 份 資 料", getResources().getDrawable(R.drawable.backup))
		    				.setContent(new Intent(this, Backup_And21.class)));
		    		tabHost.addTab(tabHost.newTabSpec("tab2")
		    				.setIndicator("還 原 資 料", getResources().getDrawable(R.drawable.restore))
		    				.setContent(new Intent(this, Restore_And21.class)));
	        }else{
	        	tabHost.addTab(tabHost.newTabSpec("tab1")
	    				.setIndicator("備 份 資 料", getResources().getDrawable(R.drawable.backup))
	    				.setContent(new Intent(this, Backup.class)));
	    		tabHost.addTab(tabHost.newTabSpec("tab2")
	    				.setIndicator("還 原 資 料", getResources().getDrawable(R.drawable.restore))
	    				.setContent(new Intent(this, Restore.class)));
	        }
		}else{
			if(Integer.parseInt(Build.VERSION.SDK)>=14){ 
				tabHost.addTab(tabHost.newTabSpec("tab1")
	    				.setIndicator("BACKUP", getResources().getDrawable(R.drawable.backup))
	    				.setContent(new Intent(this, Backup_And40.class)));
	    		tabHost.addTab(tabHost.newTabSpec("tab2")
	    				.setIndicator("RESTORE", getResources().getDrawable(R.drawable.restore))
	    				.setContent(new Intent(this, Restore_And40.class)));
	        }else if(Integer.parseInt(Build.VERSION.SDK)>=5){
	        	tabHost.addTab(tabHost.newTabSpec("tab1")
		    				.setIndicator("BACKUP", getResources().getDrawable(R.drawable.backup))
		    				.setContent(new Intent(this, Backup_And21.class)));
		    		tabHost.addTab(tabHost.newTabSpec("tab2")
		    				.setIndicator("RESTORE", getResources().getDrawable(R.drawable.restore))
		    				.setContent(new Intent(this, Restore_And21.class)));
	        }else{
	        	tabHost.addTab(tabHost.newTabSpec("tab1")
	    				.setIndicator("BACKUP", getResources().getDrawable(R.drawable.backup))
	    				.setContent(new Intent(this, Backup.class)));
	    		tabHost.addTab(tabHost.newTabSpec("tab2")
	    				.setIndicator("RESTORE", getResources().getDrawable(R.drawable.restore))
	    				.setContent(new Intent(this, Restore.class)));
	        }
		}
    }
	
    @Override
    protected void onResume() {
      // onResume and onPause only defer to the superclass.
      super.onResume();
      
    }
    @Override
    protected void onPause() {
    	
      super.onPause();
    }
    
}
