/*
 * Static helpers for views and media. They recolor the tabs of a PagerSlidingTabStrip so the
 * selected one stands out, decode an image from a content Uri into a bitmap of about 100,000
 * pixels at most, and take an early frame or a thumbnail from a video. The methods share no state
 * and can be called in any order.
 */
package com.vn.veldeto.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.vn.veldeto.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ViewUtils {

    /**
     * Expects the strip's first child to be the LinearLayout of tabs, each a TextView. The tab at
     * position gets the blue primary color and every other tab the primary text color, so calling
     * this on each page change leaves one tab highlighted.
     */
    public static void setTabTextColor(Context context, int position, PagerSlidingTabStrip tabStrip) {
        LinearLayout tabsContainer = (LinearLayout) tabStrip.getChildAt(0);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView childView = (TextView) tabsContainer.getChildAt(i);
            if (i == position) {
                childView.setTextColor(context.getResources().getColor(
                        R.color.color_blue_primary));
            } else {
                childView.setTextColor(context.getResources().getColor(
                        R.color.color_text_primary));
            }
        }
    }

    public static Bitmap getBitmap(Context context, Uri contentUri) {
        int zooms = 1;
        Bitmap bm = null;
        InputStream in;
        try {
            in = context.getContentResolver().openInputStream(contentUri);

            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;
            // The bounds-only pass reads width and height without allocating pixels. The stream is
            // then closed, and a fresh one is opened for the real decode.
            BitmapFactory.decodeStream(in, null, onlyBoundsOptions);
            in.close();

            // Finds the smallest zooms whose square brings the pixel count to 100,000 or below.
            // For 1000x800 (800,000 pixels) it stops at 3, because 800,000/9 is about 88,889.
            while ((onlyBoundsOptions.outWidth * onlyBoundsOptions.outHeight)
                    * (1 / Math.pow(zooms, 2)) > 100000) {
                zooms++;
            }

            in = context.getContentResolver().openInputStream(contentUri);
            if (zooms <= 1) {
                bm = BitmapFactory.decodeStream(in);
            } else {
                // Steps back to the last factor that still left the image above the cap, so 3
                // becomes 2. The sampled decode is therefore larger than needed, and the exact
                // scale below trims it.
                zooms--;
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = zooms;
                bm = BitmapFactory.decodeStream(in, null, o2);
                int sHeight = bm.getHeight();
                int sWidth = bm.getWidth();

                // Solves width*height = 100,000 while keeping the aspect ratio. For a 500x400
                // sample, y = sqrt(100000/1.25), about 282.8, and x is about 353.6, which gives a
                // 353x282 bitmap.
                double y = Math.sqrt(100000
                        / (((double) sWidth) / sHeight));
                double x = (y / sHeight) * sWidth;

                Bitmap scaled = Bitmap.createScaledBitmap(bm, (int) x, (int) y, true);
                bm.recycle();
                bm = scaled;
                System.gc();

            }

            in.close();

        } catch (IOException e) {
            return null;
        }

        return bm;
    }

    public static Bitmap retrieveVideoFrameFromVideo(String path) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            Map<String, String> headers = new HashMap<String, String>();
            retriever.setDataSource(path, headers);
            // 1,1us=microsecond
            bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            String error = "retrieveVideoFrameFromVideo error: " + e.getMessage();
            Logger.e(error);
        } finally {
            // Release runs whether or not the frame grab succeeded. A release failure is only
            // logged, so the caller still gets the frame or null.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    Logger.e("retrieveVideoFrameFromVideo release error: " + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Turns the Uri into a file path through the DATA column of the first row, then builds a
     * mini-kind video thumbnail from that path.
     */
    public static Bitmap createBitmapFromUri(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();

        String filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
        cursor.close();

        return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
    }
}
