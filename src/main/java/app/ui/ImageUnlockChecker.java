/*
 * Decides whether a puzzle image may be played at a given difficulty, and records unlocks in the
 * default-mode private shared preferences under a key built from the index and difficulty.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvalor.malaysia.activity.ModesActivity;

public class ImageUnlockChecker {
    /**
     * Every index that is a multiple of this value starts locked. Every other index is always
     * unlocked.
     */
    private static int interval = 8;
    
    public static boolean isUnlocked(Context context, int index, ModesActivity.Difficulty difficulty) {
        SharedPreferences preferences = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        String indexString = "Imgv2" + index + "mode" + difficulty.toString() + ": Unlocked";
        // Index 5 gives 5 % 8 = 5, so it is unlocked. Index 16 gives 0, so it is unlocked only if
        // its key is stored. Index 0 is locked the same way.
        return preferences.contains(indexString) || index % interval != 0;
    }

    public static void markUnlocked(Context context, int index, ModesActivity.Difficulty difficulty) {
        SharedPreferences preferences = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        String indexString = "Imgv2" + index + "mode" + difficulty.toString() + ": Unlocked";

        // An unlock is written only once, and nothing removes it.
        if (!preferences.contains(indexString)) {
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean(indexString, true);
            preferencesEditor.commit();
        }
    }
}
