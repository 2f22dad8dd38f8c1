// Stand-in for org.sufficientlysecure.htmltextview.HtmlAssetsImageGetter (html-textview library),
// which no registry serves here. Only the (TextView) constructor the app calls: it loads an
// <img src> from the app's assets, and gives null (no image) when the asset is missing.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class HtmlAssetsImageGetter implements Html.ImageGetter {

    private final Context context;

    public HtmlAssetsImageGetter(TextView textView) {
        this.context = textView.getContext();
    }

    @Override
    public Drawable getDrawable(String source) {
        try {
            InputStream inputStream = context.getAssets().open(source);
            Drawable drawable = Drawable.createFromStream(inputStream, source);
            inputStream.close();
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }
}
