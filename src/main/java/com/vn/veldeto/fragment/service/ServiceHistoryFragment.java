/*
 * Shows a vertical list of months for one service, with no network request of its own. The months
 * come from DateUtils.getMonths, starting at a fixed string. They are reversed and then handed,
 * with the service, to ServiceHistoryAdapter.
 */
package com.vn.veldeto.fragment.service;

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
import com.vn.veldeto.adapter.ServiceHistoryAdapter;
import com.vn.veldeto.entity.Service;
import com.vn.veldeto.fragment.BaseFragment;
import com.vn.veldeto.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ServiceHistoryFragment extends BaseFragment {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private ServiceHistoryAdapter serviceHistoryAdapter;
    private Service service;

    /**
     * getData replaces this list object wholesale, so the adapter must be built only after that
     * assignment to see the filled list.
     */
    private ArrayList<Date> listMonth = new ArrayList<>();

    public static ServiceHistoryFragment newInstance(Service service) {
        ServiceHistoryFragment fragment = new ServiceHistoryFragment();
        fragment.service = service;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_history, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getData runs first because it assigns a new list object; an adapter created earlier
        // would keep the old empty one.
        getData();
        initRecyclerView();
    }

    private void getData() {
        listMonth = DateUtils.getMonths("01-01-2018");
        // Reverses in place, so rows appear in the opposite order to the one getMonths returned.
        Collections.reverse(listMonth);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        serviceHistoryAdapter = new ServiceHistoryAdapter(getActivity(), listMonth, service);
        recyclerView.setAdapter(serviceHistoryAdapter);
    }
}
