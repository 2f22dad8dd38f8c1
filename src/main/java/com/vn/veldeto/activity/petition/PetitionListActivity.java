/*
 * Hosts a PetitionListFragment in the content layout under the petition title. The fragment
 * receives the DATE_KEY string from the intent, or an empty string when the bundle or the extra is
 * missing.
 */
package com.vn.veldeto.activity.petition;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.fragment.petition.PetitionListFragment;

public class PetitionListActivity extends ActionbarActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleActionBar(R.string.petition);
        setContentView(R.layout.activity_petition_list);
        ButterKnife.bind(this);

        String date = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            date   = bundle.getString("DATE_KEY","");
        }

        PetitionListFragment petitionListFragment = PetitionListFragment.newInstance();
        petitionListFragment.setSelectedDate(date);

        // replace leaves this fragment as the only one in content_layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, petitionListFragment).commit();
    }
}
