/*
 * Puts a HocPhiFragment, built from a Service and a date string taken from intent extras, into the
 * content layout.
 */
package com.vn.veldeto.activity.service;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.entity.Service;
import com.vn.veldeto.fragment.service.HocPhiFragment;

public class HocPhiDetailActivity extends ActionbarActivity {
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleActionBar(R.string.hoc_phi);
		setContentView(R.layout.activity_hoc_phi_detail);
		ButterKnife.bind(this);

		// Without extras the fragment gets an empty date and a new Service. With extras, a missing
		// "DATE_KEY" still gives "".
		String selectedDate = "";
		Service service = new Service();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			selectedDate = bundle.getString("DATE_KEY", "");
			service = bundle.getParcelable("SERVICE_KEY");
		}
		HocPhiFragment fragment = HocPhiFragment.newInstance(service);
		fragment.setSelectedDate(selectedDate);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
	}
}
