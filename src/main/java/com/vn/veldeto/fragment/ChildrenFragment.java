/*
 * Shows the signed-in parent's children as a vertical list that pull-to-refresh reloads. Each load
 * empties the shared list and asks the web service for the account's children. It turns every
 * entry of the reply into a ChildrenProfile with its student, class, school, school block, parents
 * and teachers, then tells the adapter to redraw. A not-logged-in reply triggers getAccessToken(),
 * whose success hook starts the load again. finishGetData() ends every attempt, successful or not,
 * by clearing the loading flag and the refresh spinner.
 */
package com.vn.veldeto.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.adapter.ChildrenAdapter;
import com.vn.veldeto.entity.Children;
import com.vn.veldeto.entity.ChildrenProfile;
import com.vn.veldeto.entity.Classes;
import com.vn.veldeto.entity.Parent;
import com.vn.veldeto.entity.School;
import com.vn.veldeto.entity.SchoolBlock;
import com.vn.veldeto.entity.Teacher;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildrenFragment extends BaseFragment {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Never reassigned. getData() clears it, and a successful response refills it, so of two
     * overlapping loads the later answer replaces the earlier one.
     */
    private ArrayList<ChildrenProfile> listChildren = new ArrayList<>();
    private ChildrenAdapter childrenAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_children, null);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setColorSchemeResources(R.color.color_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        // The adapter must exist before getData(), which calls notifyDataSetChanged() on it.
        initRecyclerView();
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();

        getData();
    }

    private void getData() {
        // The list is emptied and shown empty at once, so old rows don't stay visible while the
        // request is in flight.
        listChildren.clear();
        childrenAdapter.notifyDataSetChanged();

        getChildrenList();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given listChildren itself; after that, the code redraws only by changing
        // that list and calling notifyDataSetChanged().
        childrenAdapter = new ChildrenAdapter(getActivity(), listChildren);
        recyclerView.setAdapter(childrenAdapter);
    }

    private void getChildrenList() {
        // The id of the account saved in preferences selects whose children come back.
        ws.getChildrenList(pref.getAccount().getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String result = JsonUtils.getString(response, "ResultCode", "");
                if (result.equalsIgnoreCase("Success")) {

                    listChildren.clear();
                    JSONArray dataArray = JsonUtils.getJSONArray(response, "Data");
                    // A missing or empty Data array leaves the list empty, and the adapter still
                    // redraws to show that.
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {

                            JSONObject dataObject = JsonUtils.getJSONObject(dataArray, i);
                            // Example: a Data array of three entries yields three profiles, added
                            // in the server's order.
                            ChildrenProfile childrenProfile = new ChildrenProfile();

                            JSONObject childrenObject = JsonUtils.getJSONObject(dataObject, "Student");
                            Children children = ParseUtils.createChildrenObject(childrenObject);
                            childrenProfile.setChildren(children);

                            JSONObject classObject = JsonUtils.getJSONObject(dataObject, "Class");
                            Classes classes = ParseUtils.createClassesObject(classObject);
                            childrenProfile.setClasses(classes);

                            JSONObject schoolObject = JsonUtils.getJSONObject(dataObject, "School");
                            School school = ParseUtils.createSchoolObject(schoolObject);
                            childrenProfile.setSchool(school);

                            JSONObject schoolBlockObject = JsonUtils.getJSONObject(dataObject, "SchoolBlock");
                            SchoolBlock schoolBlock = ParseUtils.createSchoolBlockObject(schoolBlockObject);
                            childrenProfile.setSchoolBlock(schoolBlock);

                            JSONArray parentArray = JsonUtils.getJSONArray(dataObject, "Parents");
                            // A student with no Parents array, or an empty one, gets no
                            // setListParent() call, so the profile keeps whatever list it was
                            // built with; Teachers below works the same way.
                            if(parentArray != null && parentArray.length() > 0) {
                                ArrayList<Parent> parents = new ArrayList<>();
                                for (int j = 0; j < parentArray.length(); j++) {
                                    JSONObject parentObject = JsonUtils.getJSONObject(parentArray, j);
                                    Parent parent = ParseUtils.createParentObject(parentObject);
                                    parents.add(parent);
                                }
                                childrenProfile.setListParent(parents);
                            }

                            JSONArray teacherArray = JsonUtils.getJSONArray(dataObject, "Teachers");
                            if(teacherArray != null && teacherArray.length() > 0) {
                                ArrayList<Teacher> teachers = new ArrayList<>();
                                for (int j = 0; j < teacherArray.length(); j++) {
                                    JSONObject teacherObject = JsonUtils.getJSONObject(teacherArray, j);
                                    Teacher teacher = ParseUtils.createTeacherObject(teacherObject);
                                    teachers.add(teacher);
                                }
                                childrenProfile.setListTeacher(teachers);
                            }

                            listChildren.add(childrenProfile);
                        }
                    }

                    childrenAdapter.notifyDataSetChanged();


                } else {
                    String message = JsonUtils.getString(response, "Data", "");
                    // Only this exact message, in any letter case, starts a re-login; other
                    // failures are just logged.
                    if (message.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    }
                    Logger.e("Error getContactList: " + response.toString());
                }
                // Reached from both result branches, so the spinner stops even when a re-login has
                // just started and will reload later.
                finishGetData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getContactList: " + error.toString());
                // A network or server error also ends the attempt, leaving the list as getData()
                // emptied it.
                finishGetData();
            }
        });
    }

    /**
     * Called from each response path; it changes only the loading state, never the list.
     */
    private void finishGetData() {
        mLoading = false;
        swipeRefreshLayout.setRefreshing(false);
    }
}
