/*
 * Opens the daily or the period evaluation screen, chosen by the account type read from
 * preferences in onCreate.
 */
package com.vn.veldeto.activity.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.enums.AccountType;

public class EvaluateActivity extends ActionbarActivity {
    /**
     * Read once in onCreate, so a change of account type while the screen is open is not seen
     * until the activity is recreated.
     */
    private int accountType;

    @OnClick(R.id.day_evaluate_layout)
    void onDayEvaluateClick() {
        // Only a PARENT account gets EvaluateDayParentActivity; every other account type value
        // falls through to EvaluateDayTeacherActivity.
        if (accountType == AccountType.PARENT.toInt()) {
            startActivity(new Intent(EvaluateActivity.this, EvaluateDayParentActivity.class));
        } else {
            startActivity(new Intent(EvaluateActivity.this, EvaluateDayTeacherActivity.class));
        }
    }

    @OnClick(R.id.period_evaluate_layout)
    void onPeriodEvaluateClick() {
        // The same split applies here: PARENT gets EvaluatePeriodParentActivity, and any other
        // type gets EvaluateChildrenActivity.
        if (accountType == AccountType.PARENT.toInt()) {
            startActivity(new Intent(EvaluateActivity.this, EvaluatePeriodParentActivity.class));
        } else {
            startActivity(new Intent(EvaluateActivity.this, EvaluateChildrenActivity.class));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountType = pref.getAccountType();
        setTitleActionBar(R.string.evaluate);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);
    }
}
