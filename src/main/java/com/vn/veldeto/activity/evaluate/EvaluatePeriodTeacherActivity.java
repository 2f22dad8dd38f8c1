/*
 * Lets a teacher edit one child's weekly or monthly evaluation: a comment and four star ratings.
 * onCreate takes the Evaluate passed in the intent, picks the title from its type and fills the
 * form through initData. Tapping update copies the form back into that same object and sends it to
 * the web service, as an update when it already has an id and as an add otherwise. A successful
 * reply broadcasts the edited object locally and closes the screen. A not-logged-in reply fetches
 * a new token, after which saveNewTokenSuccess resubmits.
 */
package com.vn.veldeto.activity.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.entity.Evaluate;
import com.vn.veldeto.enums.EvaluateType;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.view.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class EvaluatePeriodTeacherActivity extends ActionbarActivity {

    @Bind(R.id.name_text)
    TextView nameText;
    @Bind(R.id.date_text)
    TextView dateText;
    @Bind(R.id.avatar_image)
    CircleImageView avatarImage;
    @Bind(R.id.comment_edit_text)
    EditText commentEditText;
    @Bind(R.id.y_thuc_rating)
    RatingBar yThucRating;
    @Bind(R.id.tiep_thu_rating)
    RatingBar tiepThuRating;
    @Bind(R.id.doan_ket_rating)
    RatingBar doanKetRating;
    @Bind(R.id.thuc_hanh_rating)
    RatingBar thucHanhRating;

    /**
     * A single object is shared by the form, the request and the result broadcast, and its fields
     * are overwritten on each submit.
     */
    private Evaluate evaluate;

    @OnClick(R.id.update_button)
    void onUpdateClick() {
        addOrUpdateEvaluate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The caller must parcel an Evaluate under EVALUATE_KEY, because the type check below
            // reads it before any view exists.
            evaluate = extras.getParcelable("EVALUATE_KEY");
        }

        if (evaluate.getEvaluateType() == EvaluateType.WEEK.toInt()) {
            setTitleActionBar(R.string.week_evaluate);
        } else {
            setTitleActionBar(R.string.month_evaluate);
        }

        setContentView(R.layout.activity_evaluate_period_teacher);
        ButterKnife.bind(this);

        initData();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();

        addOrUpdateEvaluate();
    }

    private void initData() {
        nameText.setText(evaluate.getChildrenName());
        commentEditText.setText(evaluate.getDescription());
        // Moves the cursor to the end of the prefilled comment.
        commentEditText.setSelection(commentEditText.length());

        yThucRating.setRating(evaluate.getyThucPoint());
        tiepThuRating.setRating(evaluate.getTiepThuPoint());
        doanKetRating.setRating(evaluate.getDoanketPoint());
        // The thucHanh bar shows the Tinhthan point, and addOrUpdateEvaluate writes it back to
        // that same point, so the pairing matches in both directions.
        thucHanhRating.setRating(evaluate.getTinhthanPoint());

        // Timeline values are parsed as yyyyMMdd. A week shows its start as day/month and its end
        // with the year, while a month shows only the month/year of its start.
        if (evaluate.getEvaluateType() == EvaluateType.WEEK.toInt()) {
            String from = DateUtils.formatDateToString(evaluate.getTimelineFrom(), "yyyyMMdd", "dd/MM");
            String to = DateUtils.formatDateToString(evaluate.getTimelineTo(), "yyyyMMdd", "dd/MM/yyyy");
            dateText.setText("Tuần từ " + from + " - " + to);
        } else {
            dateText.setText("Tháng " + DateUtils.formatDateToString(evaluate.getTimelineFrom(),
                    "yyyyMMdd", "MM/yyyy"));
        }

        // The default avatar is shown while the image loads.
        Glide.with(this)
                .load(evaluate.getAvatar())
                .placeholder(R.drawable.ic_avatar_default)
                .into(avatarImage);
    }

    private void addOrUpdateEvaluate() {
        // The form is copied into evaluate before the request is sent, so the edits stay on the
        // object even when the request fails.
        String description = commentEditText.getText().toString();
        evaluate.setDescription(description);
        evaluate.setyThucPoint(yThucRating.getRating());
        evaluate.setTiepThuPoint(tiepThuRating.getRating());
        evaluate.setDoanketPoint(doanKetRating.getRating());
        evaluate.setTinhthanPoint(thucHanhRating.getRating());

        // Each response path in updateEvaluate and addEvaluate dismisses this dialog.
        showProgressDialog();

        // The service calls take a list, so the single evaluation is wrapped in one.
        ArrayList<Evaluate> evaluates = new ArrayList<>();
        evaluates.add(evaluate);

        // An existing evaluation has a server id; otherwise it is created
        if (evaluate.getId() > 0) {
            updateEvaluate(evaluates);
        } else {
            addEvaluate(evaluates);
        }
    }

    private void updateEvaluate(final ArrayList<Evaluate> evaluates) {
        ws.updatePeriodEvaluate(evaluates,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // A missing ResultCode reads as the empty string and so falls to the
                        // failure branch. The comparison ignores case.
                        String resultCode = JsonUtils.getString(response, "ResultCode", "");

                        if (resultCode.equalsIgnoreCase("Success")) {
                            updateSuccess();
                        } else {
                            String error = JsonUtils.getString(response, "Data", "");

                            // An expired login shows no error toast and requests a new token
                            // instead. The response is still logged.
                            if (error.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                                getAccessToken();
                            } else {
                                updateFail();
                            }

                            Logger.e("Error updatePeriodEvaluate: " + response.toString());
                        }

                        dismissProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("Error getPeriodEvaluateList: " + error.toString());
                        dismissProgressDialog();
                        updateFail();
                    }
                });
    }

    private void addEvaluate(ArrayList<Evaluate> evaluates) {
        // Handles replies exactly as updateEvaluate does; only the service call and the log text
        // differ.
        ws.addPeriodEvaluate(evaluates,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String resultCode = JsonUtils.getString(response, "ResultCode", "");

                        if (resultCode.equalsIgnoreCase("Success")) {
                            updateSuccess();
                        } else {
                            String error = JsonUtils.getString(response, "Data", "");

                            if (error.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                                getAccessToken();
                            } else {
                                updateFail();
                            }

                            Logger.e("Error addPeriodEvaluate: " + response.toString());
                        }

                        dismissProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("Error addPeriodEvaluate: " + error.toString());
                        dismissProgressDialog();
                        updateFail();
                    }
                });
    }

    private void sendBroadcast() {
        // LocalBroadcastManager delivers the edited evaluation only to receivers in this app that
        // are registered for EVALUATE_ACTION_KEY, and the screen closes right after sending.
        Intent intent = new Intent();
        intent.setAction("EVALUATE_ACTION_KEY");
        intent.putExtra("EVALUATE_KEY", evaluate);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        finish();
    }

    private void updateFail() {
        showToast("Cập nhật đánh giá lỗi. Xin hãy thực hiện lại!");
    }

    private void updateSuccess() {
        showToast("Cập nhật đánh giá thành công.");
        sendBroadcast();
    }
}
