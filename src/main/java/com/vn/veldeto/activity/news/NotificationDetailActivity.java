/*
 * Shows one notification's title, content and formatted creation date, taken from the News passed
 * under NEWS_KEY when the screen opens. The views are bound before the extras are read, because
 * the values are written straight into them.
 */
package com.vn.veldeto.activity.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.entity.News;
import com.vn.veldeto.utils.DateUtils;

public class NotificationDetailActivity extends ActionbarActivity {

    @Bind(R.id.title_text) TextView titleText;
    @Bind(R.id.content_text) TextView contentText;
    @Bind(R.id.date_text) TextView dateText;

    private News news;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleActionBar(R.string.notification);
        setContentView(R.layout.activity_notification_detail);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // news is used right after this block, so the launch must include NEWS_KEY.
            news = bundle.getParcelable("NEWS_KEY");
        }

        titleText.setText(news.getName());
        contentText.setText(news.getContent());
        // DateUtils turns the stored creation date into display text.
        dateText.setText(DateUtils.formatDateToString(news.getCreatedDate()));
    }

}
