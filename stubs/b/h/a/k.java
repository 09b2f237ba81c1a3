/*
 * Stand-in for the obfuscated activity base class that ImageSelectorActivity extends. It adds
 * nothing to a plain Activity.
 */
package b.h.a;

import android.app.Activity;

public class k extends Activity {
}
