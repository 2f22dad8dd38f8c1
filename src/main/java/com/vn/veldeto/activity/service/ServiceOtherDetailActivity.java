/*
 * Hosts a ServiceOtherFragment for a Service and date taken from intent extras, titled with the
 * service's name. Extras are read before the layout is set because the title depends on the
 * service.
 */
package com.vn.veldeto.activity.service;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.entity.Service;
import com.vn.veldeto.fragment.service.ServiceOtherFragment;

public class ServiceOtherDetailActivity extends ActionbarActivity {
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults apply without extras: an empty date and a new Service. A missing "DATE_KEY"
		// alone still gives "".
		String selectedDate = "";
		Service service = new Service();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			selectedDate = bundle.getString("DATE_KEY", "");
			service = bundle.getParcelable("SERVICE_KEY");
		}

		setTitleActionBar(service.getName());
		setContentView(R.layout.activity_service_other_detail);
		ButterKnife.bind(this);

		ServiceOtherFragment fragment = ServiceOtherFragment.newInstance(service);
		fragment.setSelectedDate(selectedDate);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
	}
}
