/*
 * Home screen that shows a pager of lessons and a horizontal list of albums, both filled from web
 * service calls, with tap areas that open the lesson, practice, evaluation and album screens.
 * onViewCreated shows a progress dialog, creates both adapters over the fragment's two lists, then
 * starts the lesson and album requests. Only the lesson request's callbacks dismiss the progress
 * dialog, whether that request succeeds or fails.
 */
package com.vn.veldeto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.album.AlbumActivity;
import com.vn.veldeto.activity.evaluate.EvaluateActivity;
import com.vn.veldeto.activity.lesson.LessonActivity;
import com.vn.veldeto.activity.lesson.LessonDetailParentActivity;
import com.vn.veldeto.adapter.AlbumHomeAdapter;
import com.vn.veldeto.adapter.KNSHomePagerAdapter;
import com.vn.veldeto.entity.Album;
import com.vn.veldeto.entity.KNS;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeParentFragment extends BaseFragment {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.lesson_view_pager)
    ViewPager lessonVP;

    /**
     * Passed to the pager adapter when it is created and then refilled in place by getLessonList,
     * so this list object is never replaced.
     */
    private ArrayList<KNS> listLesson = new ArrayList<>();
    /**
     * Album items, handled like listLesson but with the album adapter and getAlbumList.
     */
    private ArrayList<Album> listAlbum = new ArrayList<>();
    private KNSHomePagerAdapter knsPagerAdapter;
    private AlbumHomeAdapter albumAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied; the fragment manager attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_parent_home, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showProgressDialog();
        // The adapters must exist before the requests start, because each response callback calls
        // notifyDataSetChanged on one of them.
        initPagerAdapter();
        getLessonList();
        getAlbumList();
    }

    private void initPagerAdapter() {
        knsPagerAdapter = new KNSHomePagerAdapter(getActivity(), listLesson);
        lessonVP.setAdapter(knsPagerAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        albumAdapter = new AlbumHomeAdapter(getActivity(), listAlbum);
        recyclerView.setAdapter(albumAdapter);
    }

    private void getLessonList() {
        ws.getLessonList(1, 10, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A response whose ResultCode is not Success (case ignored) is only logged, and
                // the pager keeps what it showed before.
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    JSONArray jsonArr = JsonUtils.getJSONArray(response, "Data");
                    // The list is cleared first, so a request made again when the view is created
                    // anew does not show the items twice.
                    listLesson.clear();
                    for (int i = 0; i < jsonArr.length(); i++) {
                        KNS lesson = ParseUtils.createLessonObject(JsonUtils.getJSONObject(jsonArr, i));
                        listLesson.add(lesson);
                    }
                    knsPagerAdapter.notifyDataSetChanged();
                } else {
                    Logger.e("Error getLessonList: " + response.toString());
                }
                // Runs after both the success and the failure branch, and the error listener below
                // does the same, so the dialog from onViewCreated goes away however this request
                // ends.
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getLessonList: " + error.toString());
                dismissProgressDialog();
            }
        });
    }

    /**
     * Same flow as getLessonList but for albums; neither callback touches the progress dialog, so
     * an album reply can arrive after the dialog is gone.
     */
    private void getAlbumList() {
        ws.getAlbumList(1, 10, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    JSONArray jsonArr = JsonUtils.getJSONArray(response, "Data");
                    listAlbum.clear();
                    for (int i = 0; i < jsonArr.length(); i++) {
                        Album album = ParseUtils.createAlbumObject(JsonUtils.getJSONObject(jsonArr, i));
                        listAlbum.add(album);
                    }
                    albumAdapter.notifyDataSetChanged();
                } else {
                    Logger.e("Error getAlbumList: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getAlbumList: " + error.toString());
            }
        });
    }

    /**
     * The lesson title text and the lesson block both open the lesson list screen through
     * moveToLessonList.
     */
    @OnClick(R.id.lesson_text)
    void onLessonTextClick() {
        moveToLessonList();
    }

    @OnClick(R.id.lesson_layout)
    void onLessonClick() {
        moveToLessonList();
    }

    @OnClick(R.id.luyen_tap_layout)
    void onPracticeClick() {
        moveToLessonDetail();
    }

    @OnClick(R.id.evaluate_layout)
    void onEvaluateClick() {
        moveToEvaluate();
    }

    /**
     * The album title text and move_image both open AlbumActivity, with no extras.
     */
    @OnClick(R.id.album_text)
    void onAlbumTextClick() {
        Intent intent = new Intent(getActivity(), AlbumActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.move_image)
    void onAlbumClick() {
        Intent intent = new Intent(getActivity(), AlbumActivity.class);
        startActivity(intent);
    }

    private void moveToLessonList() {
        Intent intent = new Intent(getActivity(), LessonActivity.class);
        startActivity(intent);
    }

    /**
     * Passes IS_PRACTICE_KEY = true as a boolean extra; this is the only navigation from this
     * fragment that carries an extra.
     */
    private void moveToLessonDetail() {
        Intent intent = new Intent(getActivity(), LessonDetailParentActivity.class);
        intent.putExtra("IS_PRACTICE_KEY", true);
        startActivity(intent);
    }

    private void moveToEvaluate() {
        Intent intent = new Intent(getActivity(), EvaluateActivity.class);
        startActivity(intent);
    }
}
