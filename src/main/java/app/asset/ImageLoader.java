/*
 * Loads a numbered puzzle picture from the app's assets as a Bitmap. The path is imagePath, a
 * slash and the index padded to three ASCII digits, ending in ".dat" or ".jpg". A ".dat" asset is
 * read whole and decrypted with AesCipher's static key before decoding. A ".jpg" asset is decoded
 * straight from the stream. Any failure is logged and gives null.
 */
package app.asset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ImageLoader {
    private static ImageLoader instance = null;

    private ImageLoader() { }

    public static ImageLoader getInstance() {
        if (instance == null)
            instance = new ImageLoader();

        return instance;
    }

    public Bitmap loadImage(Context context, int imageIndex, String imagePath, boolean isEncryptedImage) {
        // The "000" integer pattern pads to at least three digits, so 7 becomes "007", 123 stays
        // "123" and 1234 gives "1234". The pattern has no grouping separator, and an int has no
        // fraction part.
        DecimalFormat format = new DecimalFormat("#000.###");
        StringBuilder builder = new StringBuilder();
        builder.append(imagePath);
        builder.append("/");

        // DecimalFormat uses the default locale's digits, so on Arabic or Persian locales the
        // result may hold non-ASCII digits. Asset names use ASCII digits.
        String imageNumber = format.format(imageIndex);

        // replace Arabic-Indic and Persian digits with ASCII digits.
        List<Character> arabicToEasternArabicNumbers = new ArrayList<>();
        arabicToEasternArabicNumbers.add('٠');
        arabicToEasternArabicNumbers.add('١');
        arabicToEasternArabicNumbers.add('٢');
        arabicToEasternArabicNumbers.add('٣');
        arabicToEasternArabicNumbers.add('٤');
        arabicToEasternArabicNumbers.add('٥');
        arabicToEasternArabicNumbers.add('٦');
        arabicToEasternArabicNumbers.add('٧');
        arabicToEasternArabicNumbers.add('٨');
        arabicToEasternArabicNumbers.add('٩');

        List<Character> easternArabicToEasternArabicNumbers = new ArrayList<>();
        easternArabicToEasternArabicNumbers.add('۰');
        easternArabicToEasternArabicNumbers.add('۱');
        easternArabicToEasternArabicNumbers.add('۲');
        easternArabicToEasternArabicNumbers.add('۳');
        easternArabicToEasternArabicNumbers.add('۴');
        easternArabicToEasternArabicNumbers.add('۵');
        easternArabicToEasternArabicNumbers.add('۶');
        easternArabicToEasternArabicNumbers.add('۷');
        easternArabicToEasternArabicNumbers.add('۸');
        easternArabicToEasternArabicNumbers.add('۹');

        // A digit's position in either list is its index into this array, so '٣' (position 3) maps
        // to '3'.
        char[] mapToEasternNumbers = new char [] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

        StringBuilder actualNumericName = new StringBuilder();
        // For example, "٠٠٧" or "۰۰۷" becomes "007". Characters found in neither list are copied
        // as they are.
        for (int i=0; i<imageNumber.length(); i++) {
            if (arabicToEasternArabicNumbers.contains(imageNumber.charAt(i)))
                actualNumericName.append(mapToEasternNumbers[
                        arabicToEasternArabicNumbers.indexOf(imageNumber.charAt(i))]);

            else if (easternArabicToEasternArabicNumbers.contains(imageNumber.charAt(i)))
                actualNumericName.append(mapToEasternNumbers[
                        easternArabicToEasternArabicNumbers.indexOf(imageNumber.charAt(i))]);
            else
                actualNumericName.append(imageNumber.charAt(i));

        }
        builder.append(actualNumericName.toString());
        // With imagePath "images" and index 7, this gives "images/007".
        String resourcePath = builder.toString();


        if (isEncryptedImage) {
            resourcePath = resourcePath + ".dat";

            try {
                byte[] imageData = null;

                try {
                    InputStream inputStream = context.getAssets().open(resourcePath);
                    // available() is taken as the full asset length, and reads go on until the
                    // whole file is in.
                    imageData = new byte[inputStream.available()];
                    new DataInputStream(inputStream).readFully(imageData);
                    inputStream.close();
                } catch (IOException ex) {
                    // If the asset can't be opened, imageData stays null and is still passed to
                    // decrypt. The outer catch turns any exception that follows into a null
                    // return.
                    ex.printStackTrace();
                }

                byte[] decryptedImage = AesCipher.decrypt(AesCipher.key, imageData);
                // decodeByteArray returns null when the decrypted bytes don't form a decodable
                // image.
                return BitmapFactory.decodeByteArray(decryptedImage, 0, decryptedImage.length);
            } catch (Exception ex) {
                Log.e("getImageFromAssets",ex.getMessage());
                return null;
            }

        } else {
            // Plain assets skip decryption. With index 7 the path becomes "images/007.jpg".
            resourcePath = resourcePath + ".jpg";
            try {
                InputStream inputStream = context.getAssets().open(resourcePath);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                return bitmap;
            } catch(Exception ex) {
                Log.e("getImageFromAssets",ex.getMessage());
                return null;
            }
        }
    }
}
