/*
 * Drives two screens through Robolectric and checks where their dialog buttons lead. The first
 * test creates Share, expects its page already loaded in the web view with a dialog showing, then
 * checks both buttons: one returns to Backup_And40 and the other reloads the page. The second test
 * opens the help dialog from BackupRestore's menu and expects its button to start a browser view
 * intent.
 */
package mobilehome.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void dialogButtonsGoBackOrOpenThePage() {
        // Only create() is run, so both the page load and the dialog must already come from that
        // step.
        ActivityController<Share> controller = Robolectric.buildActivity(Share.class).create();
        Share share = controller.get();
        assertEquals(share.facebookUrl, shadowOf(share.webview).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the click posted, so the started intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = shadowOf(share).getNextStartedActivity();
        assertEquals(Backup_And40.class.getName(), back.getComponent().getClassName());
        // Reorder-to-front brings an already running Backup_And40 forward instead of stacking a
        // new copy.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        // Loading a blank page first makes the next assertion pass only if the positive button
        // loads the page again.
        share.webview.loadUrl("about:blank");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(share.facebookUrl, shadowOf(share.webview).getLastLoadedUrl());
    }

    @Test
    public void aboutWebsiteButtonOpensTheBrowser() {
        BackupRestore main = Robolectric.buildActivity(BackupRestore.class).setup().get();
        // The handler is called directly with a fake item carrying the help id, so no menu needs
        // to be inflated.
        main.onOptionsItemSelected(new RoboMenuItem(BackupRestore.MENU_HELP));
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.northwind.example/", web.getDataString());
    }
}
