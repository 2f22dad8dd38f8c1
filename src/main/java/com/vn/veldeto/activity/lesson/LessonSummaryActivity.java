/*
 * Shows a lesson result. The KNS from the LESSON_KEY extra supplies the questions and the summary
 * HTML, and initData turns the share of correctly answered questions into a 0 to 100 score shown
 * with the ĐIỂM suffix.
 */
package com.vn.veldeto.activity.lesson;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.entity.KNS;
import com.vn.veldeto.entity.KNSQuestion;

import org.sufficientlysecure.htmltextview.HtmlAssetsImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class LessonSummaryActivity extends ActionbarActivity {
    @Bind(R.id.point_text)
    TextView pointText;
    @Bind(R.id.summary_text)
    HtmlTextView summaryText;
    private KNS kns;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kns = getIntent().getParcelableExtra("LESSON_KEY");
        setTitleActionBar(R.string.lesson);
        setContentView(R.layout.activity_lesson_summary);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // With no questions the score is fixed at 0 and the summary stays empty, which also avoids
        // the division by zero below.
        if ((kns.getListQuestion().size() == 0)) {
            pointText.setText("0 ĐIỂM");
        } else {
            summaryText.setHtml(kns.getSummaryContent(),
                    new HtmlAssetsImageGetter(summaryText));

            int point = 0;
            for (KNSQuestion knsQuestion : kns.getListQuestion()) {
                if (knsQuestion.isRightAnswerUser()) {
                    point++;
                }
                // The percentage is rounded to the nearest whole number: with 3 questions and 2
                // right, round(200 / 3) = round(66.67) = 67. The text written for the last
                // question is the one that remains.
                int calPoint = Math.round((point * 100f) / kns.getListQuestion().size());
                pointText.setText(calPoint + " ĐIỂM");
            }
        }
    }
}
