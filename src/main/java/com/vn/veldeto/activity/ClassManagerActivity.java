package com.vn.veldeto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.petition.AttendanceActivity;
import com.vn.veldeto.activity.service.ServiceTeacherActivity;
import com.vn.veldeto.adapter.ChildrenTeacherAdapter;
import com.vn.veldeto.adapter.ParentListAdapter;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.entity.AccountNotify;
import com.vn.veldeto.entity.Teacher;
import com.vn.veldeto.fragment.NotifyTeacherFragment;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The teacher's class: tiles to the class's attendance, absence requests and service
 * registrations, the class's teachers, and its parents, who can be ticked and sent a notice
 * (NotifyTeacherDetailActivity with LIST_ACCOUNT_KEY). The notices sent are listed below
 * (NotifyTeacherFragment); a new one joins the list from LIST_NOTIFY_TEACHER_KEY.
 */
public class ClassManagerActivity extends ActionbarActivity {

    private static final int CREATE_NOTIFY_REQUEST = 1;

    @Bind(R.id.class_name_text) TextView classNameText;
    @Bind(R.id.teacher_rv) RecyclerView teacherRV;
    @Bind(R.id.parent_rv) RecyclerView parentRV;

    private long classId;
    private ArrayList<Teacher> listTeacher = new ArrayList<>();
    private ArrayList<Account> listParent = new ArrayList<>();
    private ChildrenTeacherAdapter teacherAdapter;
    private ParentListAdapter parentListAdapter;
    private NotifyTeacherFragment notifyTeacherFragment;

    @OnClick(R.id.attendance_layout)
    void onAttendanceClick() {
        startActivity(new Intent(this, AttendanceActivity.class));
    }

    @OnClick(R.id.petition_layout)
    void onPetitionClick() {
        // Page 1 of the attendance screen holds the absence requests.
        Intent intent = new Intent(this, AttendanceActivity.class);
        intent.putExtra("CURRENT_TAB_INDEX_KEY", 1);
        startActivity(intent);
    }

    @OnClick(R.id.service_layout)
    void onServiceClick() {
        startActivity(new Intent(this, ServiceTeacherActivity.class));
    }

    @OnClick(R.id.notify_button)
    void onNotifyClick() {
        ArrayList<Account> listChecked = new ArrayList<>();
        for (Account account : listParent) {
            if (account.isChecked()) {
                listChecked.add(account);
            }
        }
        if (listChecked.isEmpty()) {
            showToast(R.string.msg_choose_parent);
            return;
        }

        Intent intent = new Intent(this, NotifyTeacherDetailActivity.class);
        intent.putParcelableArrayListExtra("LIST_ACCOUNT_KEY", listChecked);
        startActivityForResult(intent, CREATE_NOTIFY_REQUEST);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleActionBar(R.string.class_manager);
        setContentView(R.layout.activity_class_manager);
        ButterKnife.bind(this);

        Account account = pref.getAccount();
        classId = account.getClasses().getId();
        classNameText.setText("Lớp " + account.getClasses().getName());

        initRecyclerView();

        // The teacher branch of the fragment lists the notices this account sent.
        notifyTeacherFragment = NotifyTeacherFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.notify_layout, notifyTeacherFragment).commit();

        getTeacherList();
        getParentList();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        if (typeApi == 0) {
            getTeacherList();
        } else {
            getParentList();
        }
        typeApi = 0;
    }

    /**
     * The notices just sent go to the top of the sent list, and the ticks are cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CREATE_NOTIFY_REQUEST && resultCode == RESULT_OK && data != null) {
            ArrayList<AccountNotify> listNotify = data.getParcelableArrayListExtra("LIST_NOTIFY_TEACHER_KEY");
            if (listNotify != null) {
                notifyTeacherFragment.addNotifies(listNotify);
            }
            for (Account account : listParent) {
                account.setChecked(false);
            }
            parentListAdapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView() {
        teacherRV.setLayoutManager(new GridLayoutManager(this, 2));
        teacherAdapter = new ChildrenTeacherAdapter(this, listTeacher);
        teacherRV.setAdapter(teacherAdapter);

        parentRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        parentListAdapter = new ParentListAdapter(this, listParent);
        parentListAdapter.setAdapterListener(parentListAdapterListener);
        parentRV.setAdapter(parentListAdapter);
    }

    /**
     * A tap ticks or unticks the parent as a receiver of the next notice.
     */
    private ParentListAdapter.ParentListAdapterListener parentListAdapterListener =
            new ParentListAdapter.ParentListAdapterListener() {
        @Override
        public void onItemClick(Account account) {
            account.setChecked(!account.isChecked());
            parentListAdapter.notifyDataSetChanged();
        }
    };

    private void getTeacherList() {
        ws.getTeacherByClassList(classId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    listTeacher.clear();
                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
                            listTeacher.add(ParseUtils.createTeacherObject(jsonObject));
                        }
                    }
                    teacherAdapter.notifyDataSetChanged();
                } else {
                    if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 0;
                        getAccessToken();
                    }
                    Logger.e("Error getTeacherByClassList: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getTeacherByClassList: " + error.toString());
            }
        });
    }

    private void getParentList() {
        ws.getParentByClassList(classId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    listParent.clear();
                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
                            listParent.add(ParseUtils.createAccountObject(jsonObject));
                        }
                    }
                    parentListAdapter.notifyDataSetChanged();
                } else {
                    if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 1;
                        getAccessToken();
                    }
                    Logger.e("Error getParentByClassList: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getParentByClassList: " + error.toString());
            }
        });
    }
}
