/*
 * Checks that ImageLoader finds a thumbnail by number whatever the default locale, and logs the
 * asset path when a number has no file.
 */
package app.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void namesHaveAtLeastThreeAsciiDigitsWhateverTheLocale() {
        Locale saved = Locale.getDefault();
        try {
            // Arabic and Persian locales can format digits differently from English, so a file
            // name built from the number must not depend on the locale.
            for (String language : new String[] {"en", "ar", "fa"}) {
                Locale.setDefault(Locale.forLanguageTag(language));
                assertEquals(150, ImageLoader.getInstance().loadImage(context, 7, "thumbs", false).getWidth());
            }
        } finally {
            // The default locale is global to the JVM, so it is restored even when an assertion
            // fails.
            Locale.setDefault(saved);
        }

        assertNull(ImageLoader.getInstance().loadImage(context, 1234, "thumbs", false));
        String error = ShadowLog.getLogsForTag("getImageFromAssets").get(0).msg;
        // A missing image gives null and logs its path, here "thumbs/1234.jpg".
        assertTrue(error, error.contains("thumbs/1234.jpg"));
    }
}
