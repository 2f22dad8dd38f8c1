package com.vn.veldeto.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vn.veldeto.R;
import com.vn.veldeto.adapter.ClassAdapter;
import com.vn.veldeto.entity.Classes;

import java.util.ArrayList;

/**
 * Lists the teacher's classes stored with the account at login; a row opens that class's
 * timetable (ClassAdapter starts TimeTableActivity with CLASS_KEY).
 */
public class ClassListActivity extends ActionbarActivity {

    @Bind(R.id.class_rv) RecyclerView classRV;

    private ArrayList<Classes> listClasses = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleActionBar(R.string.timetable);
        setContentView(R.layout.activity_class_list);
        ButterKnife.bind(this);

        listClasses.addAll(pref.getAccount().getListClasses());

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        classRV.setLayoutManager(llm);
        classRV.setAdapter(new ClassAdapter(this, listClasses));
    }
}
