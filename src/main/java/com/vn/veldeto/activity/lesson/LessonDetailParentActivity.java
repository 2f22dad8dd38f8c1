/*
 * Shows one lesson and quizzes the user on its questions one at a time. onCreate binds the views
 * and attaches adapters to three answer lists. It then loads the lesson passed in the intent or,
 * in practice mode, fetches a list of lessons, picks one at random and loads that lesson's detail.
 * The detail response replaces kns, prepares each question's right answers and shows the first
 * question. Presses on the question button go through answerClick, finishQuestion and
 * nextQuestion, which share questionIndex and the per-question answered and right flags. When a
 * request reports ERR_ACCOUNT_NOT_LOGIN, typeApi records which call saveNewTokenSuccess repeats.
 */
package com.vn.veldeto.activity.lesson;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.adapter.LessonAnswerAdapter;
import com.vn.veldeto.adapter.LessonAnswerUserAdapter;
import com.vn.veldeto.adapter.LessonRightAnswerAdapter;
import com.vn.veldeto.entity.KNS;
import com.vn.veldeto.entity.KNSAnswer;
import com.vn.veldeto.entity.KNSQuestion;
import com.vn.veldeto.enums.QuestionType;
import com.vn.veldeto.utils.Constants;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonDetailParentActivity extends ActionbarActivity {
    /**
     * Boolean intent extra. When it is true, the lesson shown is a randomly picked one rather than
     * the one read from LESSON_KEY.
     */
    public static final String IS_PRACTICE_KEY = "IS_PRACTICE_KEY";

    /**
     * These fields are package-visible because the binder assigns them directly. Each id must
     * exist in activity_lesson_detail_parent, or binding fails.
     */
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.lesson_image)
    ImageView lessonImage;
    @Bind(R.id.content_text)
    TextView contentText;
    @Bind(R.id.question_number_text)
    TextView questionNumberText;
    @Bind(R.id.question_text)
    TextView questionText;
    @Bind(R.id.answer_rv)
    RecyclerView answerRV;
    @Bind(R.id.answer_user_rv)
    RecyclerView answerUserRV;
    @Bind(R.id.right_answer_rv)
    RecyclerView rightAnswerRV;
    @Bind(R.id.false_answer_layout)
    LinearLayout falseAnswerLayout;
    @Bind(R.id.note_text)
    TextView noteText;
    @Bind(R.id.question_button)
    Button questionButton;
    @Bind(R.id.answer_edit_text)
    EditText answerEditText;
    @Bind(R.id.scroll_view)
    NestedScrollView scrollView;
    @Bind(R.id.question_title_text)
    TextView questionTitleText;

    /**
     * The current lesson. In both modes it is replaced by the parsed detail response, and that
     * object holds the questions used below.
     */
    private KNS kns;
    private boolean isPractice = false;

    /**
     * Index of the question on screen. finishQuestion can push it one past the last question, and
     * nextQuestion pulls it back to the last index when it opens the summary.
     */
    private int questionIndex = 0;
    /**
     * The three lists are handed to their adapters once, in initRecyclerView, and are only cleared
     * and refilled in place. Reassigning any of them would detach it from its adapter.
     */
    private ArrayList<KNSAnswer> listAnswer = new ArrayList<>();
    private ArrayList<KNSAnswer> listAnswerUser = new ArrayList<>();
    private ArrayList<KNSAnswer> listRightAnswer = new ArrayList<>();
    private LessonAnswerAdapter answerAdapter;
    private LessonAnswerUserAdapter answerUserAdapter;
    private LessonRightAnswerAdapter rightAnswerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kns = getIntent().getParcelableExtra("LESSON_KEY");
        isPractice = getIntent().getBooleanExtra(IS_PRACTICE_KEY, false);

        setTitleActionBar(R.string.lesson);
        setContentView(R.layout.activity_lesson_detail_parent);
        ButterKnife.bind(this);
        // This must come after ButterKnife.bind, because setting a click listener makes a view
        // clickable again. The button stays unclickable until updateStatusButton sees text or a
        // chosen answer.
        questionButton.setClickable(false);
        // The adapters must exist before any response arrives, since reloadQuestion and
        // reloadFailView notify them.
        initRecyclerView();
        showProgressDialog();
        // Practice mode defers initData until a lesson has been picked, because the lesson shown
        // is the random one.
        if (isPractice) {
            getKNSList();
        } else {
            initData();
            getLessonDetail();
        }
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // typeApi is set by the request that hit ERR_ACCOUNT_NOT_LOGIN: 0 repeats the lesson
        // detail call and 1 repeats the lesson list call. It is then reset to 0, so a later
        // refresh defaults to the detail call.
        if (typeApi == 0) {
            getLessonDetail();
        } else if (typeApi == 1) {
            getKNSList();
        }

        typeApi = 0;
    }

    // Init data
    private void initData() {
        titleText.setText(kns.getName());
        if (Utils.isEmpty(kns.getDescription())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(kns.getDescription());
        }
        if (Utils.isEmpty(kns.getImagePath())) {
            lessonImage.setVisibility(View.GONE);
        } else {
            lessonImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(kns.getImagePath()).placeholder(R.drawable.img_lesson_default).into(lessonImage);
        }

        // The button is enabled only while the box is non-empty; for example, deleting the last
        // typed character disables it again. The setText("") call in reloadQuestion passes through
        // this watcher too.
        answerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                String text = answerEditText.getText().toString();
                if (Utils.isEmpty(text)) {
                    updateStatusButton(false);
                } else {
                    updateStatusButton(true);
                }
            }
        });
    }

    private void setQuestionText(KNSQuestion question) {
        // Numbers are one-based for display, so questionIndex 0 shows Câu 1.
        questionNumberText.setText("Câu " + (questionIndex + 1));
        questionText.setText(question.getQuestionText());
    }


    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        answerRV.setLayoutManager(layoutManager);
        answerAdapter = new LessonAnswerAdapter(this, listAnswer);
        answerRV.setAdapter(answerAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        answerUserRV.setLayoutManager(layoutManager2);
        answerUserAdapter = new LessonAnswerUserAdapter(this, listAnswerUser);
        answerUserRV.setAdapter(answerUserAdapter);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rightAnswerRV.setLayoutManager(layoutManager3);
        rightAnswerAdapter = new LessonRightAnswerAdapter(this, listRightAnswer);
        rightAnswerRV.setAdapter(rightAnswerAdapter);
    }

    private void reloadQuestion() {
        falseAnswerLayout.setVisibility(View.GONE);
        // The list is cleared before it is refilled, so the previous question's answers do not
        // stay in the shared list.
        listAnswer.clear();
        // Skips loading when questionIndex is past the end, for example when the lesson has no
        // questions.
        if (kns.getListQuestion().size() > questionIndex) {
            KNSQuestion question = kns.getListQuestion().get(questionIndex);
            if (question.getQuestionType() == QuestionType.FILLTEXT.toInt()) {
                // Truong hop tra loi fill text
                answerRV.setVisibility(View.GONE);
                answerEditText.setVisibility(View.VISIBLE);
                // Clearing the box fires the text watcher, which makes the button unclickable for
                // the new question.
                answerEditText.setText("");
            } else {
                // Truong hop tra loi cau hoi trac nghiem
                answerRV.setVisibility(View.VISIBLE);
                answerEditText.setVisibility(View.GONE);
            }
            setQuestionText(question);
            listAnswer.addAll(question.getAnswers());
            // The adapter gets the question as well as its answers, and is notified only after
            // listAnswer has been refilled.
            answerAdapter.setQuestion(question);
            answerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the user's chosen answers next to the right answers and the note for the current
     * question. answerRV is hidden so that only this comparison remains.
     */
    private void reloadFailView() {
        listAnswerUser.clear();
        listRightAnswer.clear();
        answerRV.setVisibility(View.GONE);
        falseAnswerLayout.setVisibility(View.VISIBLE);
        if (kns.getListQuestion().size() > questionIndex) {
            KNSQuestion question = kns.getListQuestion().get(questionIndex);
            answerUserAdapter.setQuestion(question);
            rightAnswerAdapter.setQuestion(question);
            listAnswerUser.addAll(question.getChooseAnswers());
            listRightAnswer.addAll(question.getRightAnswers());
            answerUserAdapter.notifyDataSetChanged();
            rightAnswerAdapter.notifyDataSetChanged();
            noteText.setText(question.getDescriptionText());
        }
    }

    // Call api
    private void getLessonDetail() {
        ws.getLessonDetail(kns.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing ResultCode defaults to an empty string, which is handled as a failure.
                String result = JsonUtils.getString(response, "ResultCode", "");
                if (result.equalsIgnoreCase("Success")) {
                    JSONObject data = JsonUtils.getJSONObject(response, "Data");
                    kns = ParseUtils.createLessonDetailObject(data);
                    // Init lai du lieu
                    for (KNSQuestion question: kns.getListQuestion()) {
                        // Each user answer's isRight flag starts false. answerClick later compares
                        // these flags, position by position, with those of getAnswers.
                        for (KNSAnswer answerUser: question.getAnswerUsers()) {
                            answerUser.setRight(false);
                        }
                        // getRightAnswers is filled from the answers flagged right; reloadFailView
                        // displays it.
                        for (KNSAnswer answer: question.getAnswers()) {
                            if (answer.isRight()) {
                                question.getRightAnswers().add(answer);
                            }
                        }
                    }
                    // initData runs again with the detailed lesson's name, description and image
                    // before the current question is shown.
                    initData();
                    reloadQuestion();
                    // This runs after reloadQuestion so that, for a lesson with no questions, it
                    // overrides the visibilities just set.
                    hideQuestionView();
                } else {
                    String errorCode = JsonUtils.getString(response, "Data", "");
                    // On ERR_ACCOUNT_NOT_LOGIN, typeApi 0 makes saveNewTokenSuccess repeat this
                    // call. The dialog is still dismissed below, and the repeated call does not
                    // reopen it.
                    if (errorCode.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 0;
                        getAccessToken();
                    }
                    Logger.e("Error getLessonDetail: " + response.toString());
                }
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getLessonDetail: " + error.toString());
                dismissProgressDialog();
            }
        });
    }

    private void getKNSList() {
        // Declared final because the anonymous listener fills it.
        final ArrayList<KNS> listKNS = new ArrayList<>();
        ws.getLessonList(1, Constants.KNS_PAGE_SIZE_LIST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String result = JsonUtils.getString(response, "ResultCode", "");
                if (result.equalsIgnoreCase("Success")){
                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
                            // This local kns shadows the field; only the assignment after the loop
                            // changes the lesson shown.
                            KNS kns = ParseUtils.createLessonObject(jsonObject);
                            listKNS.add(kns);
                        }
                    }
                    if (listKNS.size() > 0) {
                        Random random = new Random();
                        // nextInt(n) returns 0 to n-1, so with 5 lessons each index from 0 to 4 is
                        // equally likely.
                        kns = listKNS.get(random.nextInt(listKNS.size()));
                        // A null pick ends the load with the dialog dismissed. Otherwise initData
                        // shows the list entry's fields until getLessonDetail replaces kns.
                        if (kns != null) {
                            initData();
                            getLessonDetail();
                        } else {
                            dismissProgressDialog();
                        }
                    } else {
                        dismissProgressDialog();
                    }
                } else {
                    String errorCode = JsonUtils.getString(response, "Data", "");
                    // Unlike the detail call, this branch leaves the dialog open while the token
                    // is refreshed. typeApi 1 makes saveNewTokenSuccess repeat this list call.
                    if (errorCode.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 1;
                        getAccessToken();
                    } else {
                        dismissProgressDialog();
                    }
                    Logger.e("Error getLessonList: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getLessonList: " + error.toString());
                dismissProgressDialog();
            }
        });
    }

    // Click
    @OnClick(R.id.question_number_text)
    void onQuestionNumberClick() {
        // hideQuestionView enables this text only for lessons without questions and disables it
        // otherwise. The current kns is passed on under LESSON_KEY.
        Intent intent = new Intent(this, LessonMediaActivity.class);
        intent.putExtra("LESSON_KEY", kns);
        startActivity(intent);
    }

    @OnClick(R.id.question_button)
    void onQuestionClick() {
        answerClick();
    }

    private void answerClick() {
        // Returns without action when questionIndex is past the last question, for example when
        // the lesson has no questions.
        if (kns.getListQuestion().size() <= questionIndex) return;
        KNSQuestion question = kns.getListQuestion().get(questionIndex);
        // A second press on an answered question means "next question" (flag 3): after a wrong
        // answer the button reads CÂU TIẾP or KẾT THÚC, and after a right last answer it opens the
        // summary again without scoring the question twice.
        if (question.isHasAnswer()) {
            // Bấm lần nữa bên memu buttons;
            finishQuestion(3, question);
        } else {
            // The question is marked answered before scoring, so a later press on it takes the
            // next-question branch instead of scoring it again.
            question.setHasAnswer(true);
            if (question.getQuestionType() == QuestionType.FILLTEXT.toInt()) {
                // Truong hop tra loi fill text
                String answerText = answerEditText.getText().toString().toLowerCase();
                question.setAnswerUser(answerText);
                // Only case is ignored; surrounding spaces count. For example, 'Ha Noi' matches
                // 'ha noi', but 'ha noi ' does not.
                if (question.getAnswerText().toLowerCase().equalsIgnoreCase(answerText)) {
                    // Truong hop tra loi dung
                    question.setRightAnswerUser(true);
                    finishQuestion(1, question);
                } else {
                    // Truong hop tra loi sai
                    question.setRightAnswerUser(false);
                    finishQuestion(2, question);
                }
            } else {
                // Truong hop tra loi cau hoi trac nghiem
                if (areEqualsArray(question.getAnswers(), question.getAnswerUsers())) {
                    // Truong hop tra loi dung
                    question.setRightAnswerUser(true);
                    // The answer counts as right only when every position's isRight flag matches
                    // between the two lists. Answers flagged right, wrong, wrong against user
                    // flags true, false, false score correct, while one extra tick fails.
                    finishQuestion(1, question);
                } else {
                    // Truong hop tra loi sai
                    question.setRightAnswerUser(false);
                    finishQuestion(2, question);
                }
            }
        }
    }

    /**
     * Flag 1 is reached only on the first press on a question, so rightAnswerCount grows at most
     * once per question.
     */
    private void finishQuestion(int flag, KNSQuestion question) { // flag = 1: dung; flag = 2: sai, flag = 3: cau tiep theo
        if (flag == 1) {
            showToast("Chúc mừng bạn đã trả lời đúng. Bạn hãy xem câu tiếp nhé!");
            kns.setRightAnswerCount(kns.getRightAnswerCount() + 1);
            questionIndex++;
            nextQuestion(flag, question);
        } else if (flag == 2) {
            // questionIndex stays put, and the fail view remains until the next press returns here
            // with flag 3.
            reloadFailView();
            updateButton(question);
        } else {
            questionIndex++;
            nextQuestion(flag, question);
        }
    }

    private void nextQuestion(int flag, KNSQuestion question) {
        // With 3 questions, a right answer at index 1 moves to index 2, which is still in range,
        // so the third question loads. A right answer at index 2 gives index 3, which is out of
        // range, so the summary opens.
        if (questionIndex <= kns.getListQuestion().size() - 1 || (!question.isRightAnswerUser() && flag <= 2)) {
            KNSQuestion questionReload = kns.getListQuestion().get(questionIndex);
            reloadQuestion();
            updateButton(questionReload);
        } else {
            // Keeps questionIndex valid, so a later press re-reads the last, already answered
            // question and reaches the summary again through flag 3.
            questionIndex = kns.getListQuestion().size() - 1;
            Intent intent = new Intent(this, LessonSummaryActivity.class);
            intent.putExtra("LESSON_KEY", kns);
            startActivity(intent);
        }
    }

    public void updateButton(KNSQuestion question) {
        // Only a question answered wrong shows a next or finish label. An index greater than
        // size-2 means the last question: with 4 questions, index 3 shows KẾT THÚC and index 2
        // shows CÂU TIẾP.
        if (question.isHasAnswer() && !question.isRightAnswerUser()) {
            if (questionIndex > kns.getListQuestion().size() - 2) {
                questionButton.setText("KẾT THÚC");
            } else {
                questionButton.setText("CÂU TIẾP");
            }
        } else {
            questionButton.setText("TRẢ LỜI");
        }
        // Clickability follows the saved answer. A fill-text question needs a non-empty
        // getAnswerUser, and a choice question needs at least one chosen answer.
        if (question.getQuestionType() == QuestionType.FILLTEXT.toInt()) {
            // Truong hop tra loi fill text
            String answerText = question.getAnswerUser();
            if (Utils.isEmpty(answerText)) {
                updateStatusButton(false);
            } else {
                updateStatusButton(true);
            }
        } else {
            // Truong hop tra loi cau hoi trac nghiem
            if (question.getChooseAnswers().size() > 0) {
                updateStatusButton(true);
            } else {
                updateStatusButton(false);
            }
        }
    }

    private void updateStatusButton(boolean isEnabled) {
        // Only clickability and background change. setEnabled is not used, so the button is made
        // unclickable but never disabled.
        questionButton.setClickable(isEnabled);
        if (isEnabled) {
            questionButton.setBackgroundResource(R.drawable.bg_orange_button);
        } else {
            questionButton.setBackgroundResource(R.drawable.bg_brown_button);
        }
    }

    private boolean areEqualsArray(ArrayList<KNSAnswer> listA, ArrayList<KNSAnswer> listB) {
        // Lists of different lengths are never equal. Otherwise the flags are compared by index,
        // so both lists must hold their answers in the same order.
        if (listA.size() != listB.size()) return false;
        for (int i = 0; i < listB.size(); i++) {
            if (listA.get(i).isRight() != listB.get(i).isRight()) return false;
        }

        return true;
    }

    public void scrollToBottom() {
        // Posting to the view's queue runs the scroll after the work already queued, such as
        // pending layout, so fullScroll can reach the bottom of the laid-out content.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void hideQuestionView() {
        // Khi ko co cau hoi thi an view tra loi
        if (kns.getListQuestion().size() == 0) {
            questionButton.setVisibility(View.GONE);
            falseAnswerLayout.setVisibility(View.GONE);
            answerRV.setVisibility(View.GONE);
            answerEditText.setVisibility(View.GONE);
            questionText.setVisibility(View.GONE);
            questionTitleText.setText("Cùng xem nội dung chi tiết của bài học nhé!");
            questionNumberText.setText("Chi tiết");
            // Enabling the number text turns it into a link to LessonMediaActivity. When questions
            // exist, it is disabled, so taps on it do nothing.
            questionNumberText.setFocusable(true);
            questionNumberText.setEnabled(true);
        } else {
            questionNumberText.setFocusable(false);
            questionNumberText.setEnabled(false);
        }
    }
}
