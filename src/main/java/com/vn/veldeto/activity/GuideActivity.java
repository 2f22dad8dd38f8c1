/*
 * Shows a list of expandable guide entries and a label naming the stored account type. onCreate
 * binds the views, sets the label, builds the RecyclerView around listGuide, then requests the
 * guides from ws. The response appends parsed entries to that same list and tells the adapter to
 * redraw. Tapping an entry flips its expand flag.
 */
package com.vn.veldeto.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.adapter.GuideAdapter;
import com.vn.veldeto.entity.Guide;
import com.vn.veldeto.enums.AccountType;
import com.vn.veldeto.interfaces.AdapterListener;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideActivity extends ActionbarActivity {

    @Bind(R.id.guide_rv) RecyclerView guideRV;
    @Bind(R.id.account_type_text) TextView accountTypeText;

    private GuideAdapter guideAdapter;
    private ArrayList<Guide> listGuide = new ArrayList<Guide>();

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleActionBar(R.string.guide_title);
        setContentView(R.layout.activity_guide);
        // Binding has to follow setContentView, since the fields are found in the inflated layout.
        ButterKnife.bind(this);

        // Only the teacher value gets the teacher label; any other stored type shows the parent
        // label.
        if(pref.getAccountType() == AccountType.TEACHER.toInt()) {
            accountTypeText.setText(R.string.teacher);
        } else {
            accountTypeText.setText(R.string.parent);
        }

        // The adapter must exist before the request is sent, because the response callback calls
        // guideAdapter.notifyDataSetChanged.
        initRecyclerView();
        getGuideList();
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        guideRV.setLayoutManager(llm);
        guideRV.setNestedScrollingEnabled(false);
        guideRV.setFocusable(false);

        // The adapter receives listGuide; the response and click handlers change that list and
        // then notify this adapter.
        guideAdapter = new GuideAdapter(this, listGuide);
        guideAdapter.setOnItemClickListener(adapterListener);
        guideRV.setAdapter(guideAdapter);
    }

    private void getGuideList() {
        ws.getGuideList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                // A missing ResultCode yields an empty string, which fails the case-insensitive
                // check below and is logged as an error.
                String result = JsonUtils.getString(jsonObject, "ResultCode", "");
                if (result.equalsIgnoreCase("Success")) {
                    JSONArray array = JsonUtils.getJSONArray(jsonObject, "Data");
                    // A null or empty Data array adds nothing, yet the adapter is still notified.
                    // Entries are appended to whatever listGuide already holds.
                    if (array != null && array.length() > 0) {
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject object = JsonUtils.getJSONObject(array, i);
                            Guide guide = ParseUtils.createGuideObject(object);
                            listGuide.add(guide);
                        }
                    }
                    guideAdapter.notifyDataSetChanged();
                } else {
                    Logger.e("Error getGuideList: " + jsonObject.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.e("Error getGuideList: " + volleyError.getMessage());
            }
        });
    }

    private AdapterListener adapterListener = new AdapterListener() {
        @Override
        public void onItemClick(int position) {
            // position indexes listGuide directly, so it must come from the adapter showing this
            // list; the whole list is redrawn after the flag flips.
            Guide guide = listGuide.get(position);
            guide.setExpand(!guide.isExpand());
            guideAdapter.notifyDataSetChanged();
        }
    };
}
