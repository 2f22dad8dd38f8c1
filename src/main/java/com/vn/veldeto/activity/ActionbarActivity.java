package com.vn.veldeto.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.vn.veldeto.R;

/**
 * An activity with a bar showing a title and a back arrow. The app theme has no action bar, so
 * setContentView(int) wraps the subclass layout in activity_actionbar, whose Toolbar becomes the
 * support action bar. Subclasses call setTitleActionBar before setContentView; the title is kept
 * until the bar exists.
 */
public class ActionbarActivity extends BaseActivity {

    private CharSequence actionBarTitle;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_actionbar);
        ViewGroup content = (ViewGroup) findViewById(R.id.actionbar_content);
        getLayoutInflater().inflate(layoutResID, content, true);

        Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (actionBarTitle != null)
                actionBar.setTitle(actionBarTitle);
        }
    }

    protected void setTitleActionBar(int resId) {
        setTitleActionBar(getString(resId));
    }

    protected void setTitleActionBar(String title) {
        actionBarTitle = title;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
