package b.h.a;

import android.app.Activity;

/**
 * Stand-in for the obfuscated activity base class that ImageSelectorActivity extends. It adds
 * nothing to a plain Activity.
 */
public class k extends Activity {
}
