/*
 * Fetches the service list from the web service, then builds a tabbed pager from the parsed
 * services and the selected date. Control runs onCreate, then getServiceList, then parseData on
 * the response, then initViewPager and createViewPager. So the pager exists only after a
 * successful response. An options item toggles a date-picker panel. Saving a date updates
 * selectedDate and announces it by a local broadcast, while the adapter keeps the date string it
 * was built with.
 */
package com.vn.veldeto.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.astuetz.PagerSlidingTabStrip;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.adapter.ServiceTeacherPagerAdapter;
import com.vn.veldeto.entity.Service;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceTeacherActivity extends ActionbarActivity {

	@Bind(R.id.view_pager)
	ViewPager viewPager;

	@Bind(R.id.indicator_view)
	PagerSlidingTabStrip indicatorView;
	private ServiceTeacherPagerAdapter servicePagerAdapter;
	/**
	 * Seeds the date picker when the panel opens, and supplies the date string passed to the
	 * adapter.
	 */
	private Date selectedDate;

	@Bind(R.id.date_layout)
	LinearLayout dateLayout;

	@Bind(R.id.date_picker)
	DatePicker datePicker;

	@OnClick(R.id.cancel_button)
	void onCancelClick() {
		// Cancel only hides the panel. selectedDate is unchanged.
		dateLayout.setVisibility(View.GONE);
	}

	@OnClick(R.id.save_button)
	void onSaveClick() {
		saveDate();
	}

	/**
	 * Filled only by parseData, which appends each parsed service. The list is passed to the
	 * adapter as is.
	 */
	private ArrayList<Service> listService = new ArrayList<Service>();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the request so createViewPager can format it once the response arrives.
		selectedDate = new Date();

		setTitleActionBar(R.string.service);
		setContentView(R.layout.activity_service_teacher);
		ButterKnife.bind(this);

		getServiceList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_calendar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.action_search:
				// The item toggles the panel. initDatePicker runs only when opening, so a date
				// scrolled to but not saved is replaced by selectedDate on the next open.
				if (dateLayout.getVisibility() == View.VISIBLE) {
					dateLayout.setVisibility(View.GONE);
				}
				else {
					initDatePicker();
					dateLayout.setVisibility(View.VISIBLE);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void initViewPager() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ViewUtils.setTabTextColor(ServiceTeacherActivity.this, 0, indicatorView);
			}
		}, 50);
		createViewPager();
	}

	private void createViewPager() {
		// The pattern gives year-month-day, a literal T, then hours, minutes and seconds.
		String date = DateUtils.formatDateToString(selectedDate, "yyyy-MM-dd'T'HH:mm:ss");
		servicePagerAdapter = new ServiceTeacherPagerAdapter(getSupportFragmentManager(), date, listService);
		viewPager.setAdapter(servicePagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				ViewUtils.setTabTextColor(ServiceTeacherActivity.this, position, indicatorView);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// do nothing
			}

			@Override
			public void onPageScrollStateChanged(int status) {
				// do nothing
			}

		});
		indicatorView.setShouldExpand(true);
		// Four pages on each side of the current one are kept alive.
		viewPager.setOffscreenPageLimit(4);
		indicatorView.setViewPager(viewPager);
		indicatorView.setShouldExpand(true);
	}

	private void getServiceList() {
		// The progress dialog shown here is dismissed on both the error path and at the end of
		// parseData.
		showProgressDialog();
		ws.getServiceList(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				parseData(response);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.e("Error getServiceList: " + error.toString());
				dismissProgressDialog();
			}
		});
	}

	private void parseData(JSONObject response) {
		// The pager is built only when "ResultCode" equals "Success", ignoring case. A missing key
		// gives "", which takes the else branch.
		if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
			JSONArray array = JsonUtils.getJSONArray(response, "Data");
			// A null or empty "Data" array still builds the pager, with the current list.
			if ((array != null) && (array.length() > 0)) {
				for (int i = 0; i < array.length(); ++i) {
					Service service = ParseUtils.createServiceObject(JsonUtils.getJSONObject(array, i));
					listService.add(service);
				}
			}

			initViewPager();
		}
		else {
			// When "Data" is "ERR_ACCOUNT_NOT_LOGIN", getAccessToken is called. The list itself is
			// not requested again here.
			if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
				getAccessToken();
			}
			Logger.e("Error getServiceList: " + response.toString());
		}
		dismissProgressDialog();
	}

	private void initDatePicker() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(selectedDate);
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, as DatePicker.init expects, so no shift is needed here,
		// unlike saveDate.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The change listener does nothing. The chosen date is read only when save is pressed.
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// do nothing
			}
		});
	}

	private void saveDate() {
		dateLayout.setVisibility(View.GONE);

		int year = datePicker.getYear();
		// getMonth is zero-based, so adding 1 fits the "dd/MM/yyyy" pattern. For example, day 7
		// with month index 2 gives "7/3/" plus the year, which is read as the seventh of March.
		int month = datePicker.getMonth() + 1;
		int day = datePicker.getDayOfMonth();
		String stringDate = day + "/" + month + "/" + year;
		selectedDate = DateUtils.formatStringToDate(stringDate, "dd/MM/yyyy");
		String value = DateUtils.formatDateToString(selectedDate, "yyyy-MM-dd'T'HH:mm:ss");
		// The new date leaves this activity only through this broadcast. The pager is not rebuilt.
		sendBroadCast(value);
	}

	private void sendBroadCast(String value) {
		Intent intent = new Intent();
		intent.setAction("CALENDAR_ACTION_KEY");
		intent.putExtra("DATE_KEY", value);
		// Sent through LocalBroadcastManager, so only receivers registered with it in this app
		// process get the "DATE_KEY" value.
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}
}
