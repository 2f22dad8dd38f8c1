/*
 * Shows one child's profile: name, class, school, gender, birthday and avatar, above two
 * two-column grids of the child's parents and teachers. The child passed to newInstance() is read
 * from the arguments once the view exists. getData() then empties both grids and requests that
 * child's detail by id. A successful reply fills childrenProfile and both lists, writes the text
 * fields and loads the avatar. A not-logged-in reply starts getAccessToken(), whose success hook
 * repeats the request.
 */
package com.vn.veldeto.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.adapter.ChildrenParentAdapter;
import com.vn.veldeto.adapter.ChildrenTeacherAdapter;
import com.vn.veldeto.entity.Children;
import com.vn.veldeto.entity.ChildrenProfile;
import com.vn.veldeto.entity.Classes;
import com.vn.veldeto.entity.Parent;
import com.vn.veldeto.entity.School;
import com.vn.veldeto.entity.Teacher;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.view.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildrenProfileFragment extends BaseFragment {

    @Bind(R.id.parent_rv)
    RecyclerView parentRV;
    @Bind(R.id.teacher_rv)
    RecyclerView teacherRV;
    @Bind(R.id.avatar_image)
    CircleImageView avatarImage;
    @Bind(R.id.name_text)
    TextView nameText;
    @Bind(R.id.birthday_text)
    TextView birthdayText;
    @Bind(R.id.gender_text)
    TextView genderText;
    @Bind(R.id.class_text)
    TextView classText;
    @Bind(R.id.school_text)
    TextView schoolText;

    /**
     * Set from the arguments in onViewCreated; only its id is used, to ask for the detail.
     */
    private Children children;
    private ArrayList<Parent> listParent = new ArrayList<>();
    private ArrayList<Teacher> listTeacher = new ArrayList<>();
    private ChildrenParentAdapter childrenParentAdapter;
    private ChildrenTeacherAdapter childrenTeacherAdapter;
    /**
     * Filled in place by each successful reply; initData() reads the student, class and school
     * from it.
     */
    private ChildrenProfile childrenProfile = new ChildrenProfile();

    /**
     * The child goes in the arguments, which a fragment recreated by the system keeps too;
     * onViewCreated reads it back into the field, whose id getChildrenDetail() requests.
     */
    public static ChildrenProfileFragment newInstance(Children children) {
        ChildrenProfileFragment fragment = new ChildrenProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CHILDREN_KEY", children);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_children_profile, null);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before getData(), which reaches getChildrenDetail() and reads this field's id.
        children = getArguments().getParcelable("CHILDREN_KEY");

        // The adapters must exist before getData() notifies them.
        initRecyclerView();
        getData();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();

        // Repeats only the request; unlike getData(), it doesn't empty listParent and listTeacher
        // first.
        getChildrenDetail();
    }

    private void initData() {
        // Needs the student, class and school set by the reply, so it runs only after they are
        // parsed.
        nameText.setText(childrenProfile.getChildren().getName());
        classText.setText(childrenProfile.getClasses().getName());
        schoolText.setText(childrenProfile.getSchool().getName());

        // A gender of 0 gets the first label; every other value, including ones outside 0 and 1,
        // gets the second.
        if(childrenProfile.getChildren().getGender() == 0) {
            genderText.setText("Nữ");
        } else {
            genderText.setText("Nam");
        }

        // DateUtils turns the stored birthday into display text.
        birthdayText.setText(DateUtils.formatDateToString(childrenProfile.getChildren().getBirthday()));

        // Glide shows the default avatar until the image at this address has loaded.
        Glide.with(mContext)
                .load(childrenProfile.getChildren().getAvatar())
                .placeholder(R.drawable.ic_avatar_default)
                .into(avatarImage);
    }

    private void getData() {
        // Both lists are emptied and redrawn before the request, so a reload doesn't show old
        // names while it waits.
        listParent.clear();
        listTeacher.clear();
        childrenParentAdapter.notifyDataSetChanged();
        childrenTeacherAdapter.notifyDataSetChanged();

        getChildrenDetail();
    }

    private void initRecyclerView() {
        // Two spans per row: for example, five parents lay out as rows of two, two and one.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        parentRV.setLayoutManager(layoutManager);

        childrenParentAdapter = new ChildrenParentAdapter(getActivity(), listParent);
        parentRV.setAdapter(childrenParentAdapter);

        GridLayoutManager teacherLayoutManager = new GridLayoutManager(getActivity(), 2);
        teacherRV.setLayoutManager(teacherLayoutManager);

        childrenTeacherAdapter = new ChildrenTeacherAdapter(getActivity(), listTeacher);
        teacherRV.setAdapter(childrenTeacherAdapter);
    }

    private void getChildrenDetail() {
        // The id comes from the argument child; inside the reply, a local named children shadows
        // the field, which keeps the argument's child.
        ws.getChildrenById(children.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // An answer that comes after a rotation rebuilt the screen is for views that are gone.
                if (!isAdded()) return;
                String result = JsonUtils.getString(response, "ResultCode", "");
                if(result.equalsIgnoreCase("Success")) {

                    JSONObject data = JsonUtils.getJSONObject(response, "Data");

                    JSONObject childrenObject = JsonUtils.getJSONObject(data, "Student");
                    Children children = ParseUtils.createChildrenObject(childrenObject);
                    childrenProfile.setChildren(children);

                    JSONObject classObject = JsonUtils.getJSONObject(data, "Class");
                    Classes classes = ParseUtils.createClassesObject(classObject);
                    childrenProfile.setClasses(classes);

                    JSONObject schoolObject = JsonUtils.getJSONObject(data, "School");
                    School school = ParseUtils.createSchoolObject(schoolObject);
                    childrenProfile.setSchool(school);

                    JSONArray parentArray = JsonUtils.getJSONArray(data, "Parents");
                    // Each parent is added to both childrenProfile's list and the grid's list; an
                    // absent array adds nothing, and an empty one runs no loop.
                    if(parentArray != null) {
                        for (int j = 0; j < parentArray.length(); j++) {
                            JSONObject parentObject = JsonUtils.getJSONObject(parentArray, j);
                            Parent parent = ParseUtils.createParentObject(parentObject);
                            childrenProfile.getListParent().add(parent);
                            listParent.add(parent);
                        }
                    }

                    JSONArray teacherArray = JsonUtils.getJSONArray(data, "Teachers");
                    if(teacherArray != null) {
                        for (int j = 0; j < teacherArray.length(); j++) {
                            JSONObject teacherObject = JsonUtils.getJSONObject(teacherArray, j);
                            Teacher teacher = ParseUtils.createTeacherObject(teacherObject);
                            childrenProfile.getListTeacher().add(teacher);
                            listTeacher.add(teacher);
                        }
                    }

                    // Runs after parsing, so the text views show this reply's student, class and
                    // school.
                    initData();

                    childrenParentAdapter.notifyDataSetChanged();
                    childrenTeacherAdapter.notifyDataSetChanged();

                } else {
                    String message = JsonUtils.getString(response, "Data", "");
                    // Only this message, matched ignoring case, starts a re-login; any other
                    // failure is logged, and the screen keeps its emptied lists.
                    if (message.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    }
                    Logger.e("Error getChildrenById: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error is only logged, with no retry, and the grids stay as the last
                // load left them.
                Logger.e("Error getChildrenById: " + error.toString());
            }
        });
    }
}
