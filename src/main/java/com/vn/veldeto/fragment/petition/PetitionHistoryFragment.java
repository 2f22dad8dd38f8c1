/*
 * Shows a list of months starting from a fixed start string, in the reverse of the order
 * DateUtils.getMonths returns them. The month list is built before the adapter is created, because
 * the adapter is handed that list when it is created.
 */
package com.vn.veldeto.fragment.petition;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vn.veldeto.R;
import com.vn.veldeto.adapter.PetitionHistoryAdapter;
import com.vn.veldeto.fragment.BaseFragment;
import com.vn.veldeto.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class PetitionHistoryFragment extends BaseFragment {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private PetitionHistoryAdapter petitionHistoryAdapter;
    /**
     * Replaced by getData, so this initial empty list is never shown.
     */
    private ArrayList<Date> listMonth = new ArrayList<>();

    public static PetitionHistoryFragment newInstance() {
        return new PetitionHistoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_petition_history, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getData must run before initRecyclerView, since getData assigns a new list; in the other
        // order the adapter would keep the empty initial list.
        getData();
        initRecyclerView();
    }

    private void getData() {
        listMonth = DateUtils.getMonths("01-01-2018");
        // Reverses in place, so the last month getMonths returns appears at the top.
        Collections.reverse(listMonth);
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        petitionHistoryAdapter = new PetitionHistoryAdapter(getActivity(), listMonth);
        recyclerView.setAdapter(petitionHistoryAdapter);
    }
}
