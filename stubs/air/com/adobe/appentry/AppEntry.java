/* Stand-in for the Adobe AIR launcher activity (not the real runtime): a plain Activity. */
package air.com.adobe.appentry;

import android.app.Activity;

public class AppEntry extends Activity {
}
