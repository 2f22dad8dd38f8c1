/*
 * Home screen whose four tap areas each start an activity: LessonActivity, ClassManagerActivity,
 * EvaluateActivity or AlbumActivity. It loads no data and holds no state; ButterKnife.bind in
 * onCreateView attaches the click handlers below.
 */
package com.vn.veldeto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vn.veldeto.R;
import com.vn.veldeto.activity.ClassManagerActivity;
import com.vn.veldeto.activity.album.AlbumActivity;
import com.vn.veldeto.activity.evaluate.EvaluateActivity;
import com.vn.veldeto.activity.lesson.LessonActivity;

public class HomeTeacherFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_teacher_home, null);
        // Without this call none of the @OnClick methods would be wired, since the fragment sets
        // no listeners itself.
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Opens the same LessonActivity that the lesson entries on the parent home screen open.
     */
    @OnClick(R.id.kns_layout)
    void onKnsClick() {
        Intent intent = new Intent(getActivity(), LessonActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.class_layout)
    void onClassClick() {
        Intent intent = new Intent(getActivity(), ClassManagerActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.evaluate_layout)
    void onEvaluateClick() {
        Intent intent = new Intent(getActivity(), EvaluateActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.album_layout)
    void onAlbumClick() {
        Intent intent = new Intent(getActivity(), AlbumActivity.class);
        startActivity(intent);
    }
}
