/*
 * Shows one class's weekly timetable as up to three seven-column grids. fromDate holds the Monday
 * of the shown week: it starts at next week's Monday and each arrow moves it by seven days, after
 * which the list is requested again. The reply's entries are grouped by study-time code. Each
 * group is laid into a 42-cell list of six period rows, whose first column is a label. The first
 * three groups are copied into the lists the morning, afternoon and night adapters read. After a
 * saved token refresh, the request runs again.
 */
package com.vn.veldeto.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.adapter.TimeTableAdapter;
import com.vn.veldeto.entity.Classes;
import com.vn.veldeto.entity.StudyTime;
import com.vn.veldeto.entity.Timetable;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeTableActivity extends ActionbarActivity {

	@Bind(R.id.morning_rv)
	RecyclerView morningRV;

	@Bind(R.id.afternoon_rv)
	RecyclerView afternoonRV;

	@Bind(R.id.night_rv)
	RecyclerView nightRV;

	@Bind(R.id.morning_layout)
	LinearLayout morningLayout;

	@Bind(R.id.afternoon_layout)
	LinearLayout afternoonLayout;

	@Bind(R.id.night_layout)
	LinearLayout nightLayout;

	@Bind(R.id.day_layout)
	LinearLayout dayLayout;

	@Bind(R.id.week_text)
	TextView weekText;

	/**
	 * The three adapters back the morning, afternoon and night grids. They stay null until
	 * initRecyclerView runs, which is after the first request has started.
	 */
	private TimeTableAdapter sTimeTableAdapter;

	private TimeTableAdapter cTimeTableAdapter;

	private TimeTableAdapter tTimeTableAdapter;

	private Classes classes;

	/**
	 * Monday of the shown week, sent to the server as yyyyMMdd and used as the start of the header
	 * text.
	 */
	private Date fromDate;

	private ArrayList<StudyTime> listStudyTime = new ArrayList<StudyTime>();

	/**
	 * These lists are the same instances the adapters hold, so they are only cleared and refilled,
	 * never reassigned.
	 */
	private ArrayList<Timetable> listSTimetable = new ArrayList<Timetable>();

	private ArrayList<Timetable> listCTimetable = new ArrayList<Timetable>();

	private ArrayList<Timetable> listTTimetable = new ArrayList<Timetable>();

	@OnClick(R.id.left_button)
	void onLeftClick(){
		// fromDate must change before the request, because getTimeTableList reads it.
		changedDate(-7);
		getTimeTableList();
	}

	@OnClick(R.id.right_button)
	void onRightClick(){
		changedDate(7);
		getTimeTableList();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// getTimeTableList calls classes.getId(), so this screen needs a Classes parcel under
		// CLASS_KEY.
		classes = getIntent().getParcelableExtra("CLASS_KEY");
		setTitleActionBar(R.string.timetable);
		setContentView(R.layout.activity_titmetable);
		ButterKnife.bind(this);

		fromDate = new Date();

		// This must run after ButterKnife.bind, since setDateText writes to weekText.
		getDateFromWeekOfYear();

		getTimeTableList();

		initRecyclerView();
	}

	@Override
	protected void saveNewTokenSuccess(){
		super.saveNewTokenSuccess();
		// Pairs with the getAccessToken call made when the server answers ERR_ACCOUNT_NOT_LOGIN,
		// so the week is reloaded with the new token.
		getTimeTableList();
	}

	private void getDateFromWeekOfYear(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fromDate);
		// The week start is set before the day, so the Monday picked is that of the current
		// Monday-to-Sunday week whatever the locale. The week shown then starts on the following
		// Monday, seven days later.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		// Adding to DAY_OF_WEEK moves whole days and rolls over month and year. For example, on a
		// Wednesday the 10th, the calendar goes to Monday the 8th, then to Monday the 15th, and
		// the header ends on Sunday the 21st.
		calendar.add(Calendar.DAY_OF_WEEK, 7);

		fromDate = calendar.getTime();

		// Six days after Monday is that week's Sunday, the last day in the header.
		calendar.add(Calendar.DAY_OF_WEEK, 6);

		setDateText(calendar.getTime());
	}

	private void changedDate(int days){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fromDate);
		// days is +7 or -7, so fromDate stays on a Monday.
		calendar.add(Calendar.DAY_OF_WEEK, days);

		fromDate = calendar.getTime();

		calendar.add(Calendar.DAY_OF_WEEK, 6);

		setDateText(calendar.getTime());
	}

	private void setDateText(Date toDate){
		String fromText = DateUtils.formatDateToString(fromDate, "dd/MM");
		String toText = DateUtils.formatDateToString(toDate, "dd/MM/yyyy");

		// The start shows only day and month, and the end adds the year.
		weekText.setText(fromText + " - " + toText);
	}

	private void initRecyclerView(){
		// Each grid needs its own layout manager, because RecyclerView does not accept one already
		// attached elsewhere. Seven spans match the seven cells of each row.
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 7);
		morningRV.setLayoutManager(layoutManager);
		sTimeTableAdapter = new TimeTableAdapter(this, listSTimetable);
		morningRV.setAdapter(sTimeTableAdapter);

		RecyclerView.LayoutManager layoutManager1 = new GridLayoutManager(this, 7);
		afternoonRV.setLayoutManager(layoutManager1);
		cTimeTableAdapter = new TimeTableAdapter(this, listCTimetable);
		afternoonRV.setAdapter(cTimeTableAdapter);

		RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(this, 7);
		nightRV.setLayoutManager(layoutManager2);
		tTimeTableAdapter = new TimeTableAdapter(this, listTTimetable);
		nightRV.setAdapter(tTimeTableAdapter);
	}

	private void getTimeTableList(){
		// All lists are cleared before the request, and the grids are told, so they show no old
		// cells while the request runs or after it fails. The first call runs before the adapters
		// exist.
		showProgressDialog();

		listStudyTime.clear();
		listSTimetable.clear();
		listCTimetable.clear();
		listTTimetable.clear();
		if (sTimeTableAdapter != null) {
			sTimeTableAdapter.notifyDataSetChanged();
			cTimeTableAdapter.notifyDataSetChanged();
			tTimeTableAdapter.notifyDataSetChanged();
		}

		String fDate = DateUtils.formatDateToString(fromDate, "yyyyMMdd");

		ws.getTimetableList(fDate, classes.getId(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response){
				// A missing ResultCode gives "", which takes the error branch.
				String result = JsonUtils.getString(response, "ResultCode", "");

				if (result.equalsIgnoreCase("Success")) {

					ArrayList<StudyTime> tmpStudyTimes = new ArrayList<StudyTime>();
					ArrayList<StudyTime> tmpStudyTimeS = new ArrayList<StudyTime>();

					JSONArray arr = JsonUtils.getJSONArray(response, "Data");

					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {

							// Entries are grouped by study-time code in order of first appearance.
							// For example, codes A, B, A give group A with two entries, then group
							// B with one.
							Timetable timetable = ParseUtils.createTimetableObject(JsonUtils.getJSONObject(arr, i));
							boolean isExist = false;
							for (StudyTime studyTime : tmpStudyTimes) {
								if (timetable.getStudyTime().equals(studyTime.getCode())) {
									studyTime.getListTimetable().add(timetable);
									isExist = true;
								}
							}
							if (!isExist) {
								StudyTime studyTime = new StudyTime();
								studyTime.setCode(timetable.getStudyTime());
								studyTime.getListTimetable().add(timetable);
								tmpStudyTimes.add(studyTime);
							}
						}
					}

					if (arr != null && arr.length() > 0) {

						// After the reverse, the last code first seen in the reply fills the
						// morning grid.
						Collections.reverse(tmpStudyTimes);
						for (int i = 0; i < tmpStudyTimes.size(); i++) {
							StudyTime tStudyTime = tmpStudyTimes.get(i);
							StudyTime studyTime = new StudyTime();
							studyTime.setCode(tStudyTime.getCode());
							studyTime.setDescription(tStudyTime.getDescription());
							studyTime.setName(tStudyTime.getName());

							// 6 rows of 7 cells; the first cell of each row holds the period label
							for (int j = 0; j < 42; j++) {
								Timetable timetable = new Timetable();
								// Cells at j = 0, 7, 14 … become labels with id -1. For example, j
								// = 14 gives "Tiết 3". All other cells start as empty Timetable
								// objects.
								if (j % 7 == 0) {
									timetable.setId(-1L);
									timetable.setSubjectName("Tiết " + (j / 7 + 1));
								}
								studyTime.getListTimetable().add(timetable);
							}
							tmpStudyTimeS.add(studyTime);
							int size = studyTime.getListTimetable().size();
							for (Timetable tableTmp : tStudyTime.getListTimetable()) {
								// The position reduces to 7·(order−1) + (dayOfWeek−1). For
								// example, order 2 and dayOfWeek 3 give 9, which is row 1, column
								// 2; dayOfWeek 2 lands in column 1, next to the label. Positions
								// outside 0–41 are dropped, and a later entry for the same cell
								// replaces an earlier one.
								long position = tableTmp.getOrder() + tableTmp.getDayOfWeek() - 2L + (tableTmp.getOrder() - 1L) * 6L;

								if (position >= 0L && position < size) {
									studyTime.getListTimetable().set((int) position, tableTmp);
								}
							}
							listStudyTime.add(studyTime);
						}
					}

					// Only the first three groups are shown; any further groups are ignored.
					int total = listStudyTime.size();
					if (total < 1) {
						morningLayout.setVisibility(View.GONE);
						afternoonLayout.setVisibility(View.GONE);
						nightLayout.setVisibility(View.GONE);
						// With no groups, the whole grid area, including the day header row, is
						// hidden.
						dayLayout.setVisibility(View.GONE);
					} else {
						dayLayout.setVisibility(View.VISIBLE);
						if (total == 1) {
							morningLayout.setVisibility(View.VISIBLE);
							afternoonLayout.setVisibility(View.GONE);
							nightLayout.setVisibility(View.GONE);

							// The adapters are non-null here, since the response comes back after
							// onCreate has created them.
							listSTimetable.addAll(listStudyTime.get(0).getListTimetable());
							sTimeTableAdapter.notifyDataSetChanged();
						} else if (total == 2) {
							morningLayout.setVisibility(View.VISIBLE);
							afternoonLayout.setVisibility(View.VISIBLE);
							nightLayout.setVisibility(View.GONE);

							listSTimetable.addAll(listStudyTime.get(0).getListTimetable());
							listCTimetable.addAll(listStudyTime.get(1).getListTimetable());

							sTimeTableAdapter.notifyDataSetChanged();
							cTimeTableAdapter.notifyDataSetChanged();
						} else {
							morningLayout.setVisibility(View.VISIBLE);
							afternoonLayout.setVisibility(View.VISIBLE);
							nightLayout.setVisibility(View.VISIBLE);

							listSTimetable.addAll(listStudyTime.get(0).getListTimetable());
							listCTimetable.addAll(listStudyTime.get(1).getListTimetable());
							listTTimetable.addAll(listStudyTime.get(2).getListTimetable());

							sTimeTableAdapter.notifyDataSetChanged();
							cTimeTableAdapter.notifyDataSetChanged();
							tTimeTableAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// The error is logged even when a token fetch is started.
					if(JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")){
						getAccessToken();
					}
					Logger.e("Error getTimetableList: " + response.toString());
				}
				// The dialog is closed on both the success path and the server error path.
				dismissProgressDialog();
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a transport error the lists stay cleared, and the layouts keep the visibility
				// they had from the previous week.
				Logger.e("Error getTimetableList: " + error.toString());
				dismissProgressDialog();
			}
		});
	}
}
