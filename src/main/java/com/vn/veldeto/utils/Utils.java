package com.vn.veldeto.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * General string, formatting and image helpers.
 */
public class Utils {
    /**
     * Function check empty of String
     *
     * @param str String to check
     * @return true: if string is null, empty or "N/a"
     */
    public static boolean isEmpty(String str) {
        // "N/a" in any case counts as empty too.
        return (TextUtils.isEmpty(str) || str.equalsIgnoreCase("N/a"));
    }

    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }

    public static boolean isPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        Pattern pattern = Patterns.PHONE;
        return pattern.matcher(phone).matches();
    }

    /**
     * Function to cut trailing blank characters of input string
     *
     * @param str string input
     * @return string result after cut space
     */
    public static String trim(String str) {
        // Check parameter null, length == 0 before handle
        if (Utils.isEmpty(str)) {
            return "";
        }

        // Handle blank end
        int len = str.length();
        char[] val = str.toCharArray();
        // Characters up to and including space, such as tabs and newlines, count as blank; leading
        // blanks stay.
        while ((0 < len) && (val[len - 1] <= ' ')) {
            --len;
        }

        return str.substring(0, len);
    }

    public static String formatPrice(double price) {
        String priceStr = "";
        priceStr = new DecimalFormat("###,###,###").format(price);
        // Uses dots as thousand separators: 1234567 becomes "1.234.567đ". DecimalFormat rounds
        // away fractions.
        priceStr = priceStr.replaceAll(",", ".");
        return priceStr + "đ";
    }

    public static String getRealPathFromURI(Activity activity, Uri contentUri) {
        // Takes the first row only; a URI with no cursor, no rows or no DATA column gives null.
        Cursor cursor = activity.managedQuery(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }

    public static Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Saves the bitmap to the shared image gallery; the compressed bytes above are never used.
        // A failed save, such as one without storage permission, gives null.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    public static Bitmap getBitmap(Context context, Uri imageUri) {
        InputStream stream = null;
        Bitmap bitmap = null;

        int bitmapSampleSize;
        try {
            stream = context.getContentResolver().openInputStream(imageUri);

            final BitmapFactory.Options optionsOuter = new BitmapFactory.Options();

            // The first pass reads only the size, so the full image is not loaded into memory.
            optionsOuter.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, optionsOuter);
            // The stream is reopened for each decode because the bounds pass has already read it.
            stream.close();

            boolean isExit = false;
            double maxSize = 100000.0;

            // Find the smallest sample size that brings the image under maxSize pixels
            for (int i = 1; !isExit; i++) {
                final double originalPixelSize = optionsOuter.outWidth * optionsOuter.outHeight;
                final double samplePixelSize = originalPixelSize * (1 / Math.pow(i, 2));

                // Stops at the first factor i whose area over i squared is at most 100000 pixels;
                // decoding uses i-1, one step larger, and the resize below brings it to the
                // target. For 1000x1000: i=4 gives 62500, decode at 3 to 333x333, then scale to
                // 316x316.
                if (samplePixelSize <= maxSize) {
                    stream = context.getContentResolver().openInputStream(imageUri);
                    if (i > 1) {
                        bitmapSampleSize = i - 1;
                        final BitmapFactory.Options options2 = new BitmapFactory.Options();
                        options2.inSampleSize = bitmapSampleSize;

                        Bitmap tmpBitmap = BitmapFactory.decodeStream(stream, null, options2);
                        // A corrupt or unsupported image decodes to null.
                        if (tmpBitmap == null) {
                            stream.close();
                            return null;
                        }

                        double width = tmpBitmap.getWidth();
                        double height = tmpBitmap.getHeight();
                        // Scale to about maxSize pixels keeping the aspect ratio
                        double scaledHeight = Math.sqrt(maxSize / (width / height));
                        int scaledWidth = (int) (scaledHeight / height * width);

                        // For 400x300: the height is sqrt(100000/1.333), about 273, and the width
                        // 273/300*400, about 364, which keeps the ratio at about 100000 pixels.
                        bitmap = Bitmap.createScaledBitmap(tmpBitmap, scaledWidth, (int) scaledHeight, true);

                        tmpBitmap.recycle();

                        System.gc();
                    } else {
                        bitmap = BitmapFactory.decodeStream(stream);
                    }
                    stream.close();
                    isExit = true;
                }
            }
        } catch (IOException e) {
            // Any read error returns null instead of a partly built bitmap.
            return null;
        }
        return bitmap;
    }
}
