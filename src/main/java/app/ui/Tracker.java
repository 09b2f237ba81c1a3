/*
 * Sends named analytics events to Firebase, each with Category, Action and Label parameters.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Tracker {
    private static Tracker instance;
    private Context context;

    private FirebaseAnalytics analytics;

    private Tracker(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept. Contexts passed later are ignored.
     */
    public static Tracker getInstance(Context context) {
        if (instance == null)
            instance = new Tracker(context);

        return instance;
    }

    public void logEvent(String eventName, String category, String action, String label) {
        // The analytics instance is looked up again on every call, using the stored context.
        analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        bundle.putString("Category", category);
        bundle.putString("Action", action);
        bundle.putString("Label", label);

        analytics.logEvent(eventName, bundle);
    }
}
