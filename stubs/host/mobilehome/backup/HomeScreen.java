// Stands in for the phone's home screen: under Robolectric it starts the real BackupRestore, as a
// tap on the launcher icon would, and prints what its screen shows. Run it with
// mvn -B -q test -Dtest=HomeScreen -Dsurefire.failIfNoSpecifiedTests=false
package mobilehome.backup;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

    @Test
    public void start() {
        PhoneData.register();
        BackupRestore main = Robolectric.buildActivity(BackupRestore.class).setup().get();
        System.out.println("[" + main.getString(R.string.app_name) + "]");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        ShadowTabHost tabs = shadowOf(main.getTabHost());
        for (String tag : new String[] {"tab1", "tab2"}) {
            ShadowTabHost.ShadowTabSpec tab = shadowOf(tabs.getSpecByTag(tag));
            System.out.println("tab " + tag + ": " + tab.getIndicatorLabel() + " -> "
                    + tab.getContentAsIntent().getComponent().getShortClassName());
        }
    }
}
