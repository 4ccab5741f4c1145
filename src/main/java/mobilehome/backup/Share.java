/*
 * Shows a social network page in a full-screen WebView with JavaScript on and load progress in the
 * title bar, and opens a dialog over it built from R.layout.facebook. The positive button,
 * FacebookADD and every onPause try to open the page in the native app when that package is
 * installed, and otherwise reload the page in the WebView. The negative button goes to the backup
 * screen suited to the SDK level, and onDestroy dismisses the dialog.
 */
package mobilehome.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class Share extends Activity {
	
	WebView webview;
	String facebookUrl = "https://www.facebook.com/examplesoft.page";
	AlertDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes first.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		
		final Activity share = this;
		
        webview = new WebView(this);
        setContentView(webview);
        webview.getSettings().setJavaScriptEnabled(true);
        
        webview.setWebChromeClient(new WebChromeClient() {
        	public void onProgressChanged(WebView view, int progress) {
        		// WebView reports progress from 0 to 100 while window progress runs from 0 to
        		// 10000, so 45 becomes 4500.
        		share.setProgress(progress * 100);
        	}
        });
        webview.setWebViewClient(new WebViewClient() {
        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        		Toast.makeText(share, "Oh NO! " + description, Toast.LENGTH_SHORT).show();
        	}
      	});
        
        webview.loadUrl(facebookUrl);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setView(getLayoutInflater().inflate(R.layout.facebook, null))
			.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					BackupRestore();
				}
			})
			.setPositiveButton("確 定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
			        try {
			        	// getPackageInfo throws when the package is not installed, which sends
			        	// control to the catch and the WebView reload.
			        	getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
			        	Uri FBuri = Uri.parse("fb://page/000000000000000");
			        	Intent UriIntent = new Intent(Intent.ACTION_VIEW, FBuri);
			        	startActivity(UriIntent);
			        }catch (Exception e){
			        	webview.loadUrl(facebookUrl);
			        	e.printStackTrace();
			        }
				}
			});
		
		dialog = builder.show();
	}
	public void FacebookADD(View view) {
		
        try {
        	getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
        	Uri FBuri = Uri.parse("fb://page/000000000000000");
        	Intent UriIntent = new Intent(Intent.ACTION_VIEW, FBuri);
        	startActivity(UriIntent);
        }catch (Exception e){
        	webview.loadUrl(facebookUrl);
        	e.printStackTrace();
        }
        dialog.cancel();
	}
	
	/**
	 * Picks the activity by SDK level: 14 and above gets Backup_And40, 5 to 13 gets Backup_And21,
	 * and anything lower gets Backup. REORDER_TO_FRONT brings an existing instance of that
	 * activity forward instead of stacking a new one.
	 */
	public void BackupRestore() {
	    	if(Integer.parseInt(Build.VERSION.SDK) >= 14) {
				Intent intent = new Intent();
				intent.setClass(this, Backup_And40.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
	    	} else {
	    		if(Integer.parseInt(Build.VERSION.SDK) >= 5) {
	    			Intent intent = new Intent();
					intent.setClass(this, Backup_And21.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
	    			
	    		} else {
	    			Intent intent = new Intent();
					intent.setClass(this, Backup.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
	    		}
	    	}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onDestroy() {
		// Dismissed before the window goes away so the dialog is not left attached to a destroyed
		// activity.
		dialog.dismiss();
		super.onDestroy();
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        
        try {
        	getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
        	Uri FBuri = Uri.parse("fb://page/000000000000000");
        	Intent UriIntent = new Intent(Intent.ACTION_VIEW, FBuri);
        	startActivity(UriIntent);
        }catch (Exception e){
        	webview.loadUrl(facebookUrl);
        	e.printStackTrace();
        }
	}
}
