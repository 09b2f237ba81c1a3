/*
 * Holds one loaded puzzle bitmap with its difficulty mode and image index.
 */
package app.model;

import android.graphics.Bitmap;

import com.selvalor.malaysia.activity.ModesActivity;

public class PageImage {
    public Bitmap bitmap;
    public ModesActivity.Difficulty mode;
    public int index;
}
