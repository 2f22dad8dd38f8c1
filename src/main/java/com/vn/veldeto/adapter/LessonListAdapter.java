/*
 * Lists lessons (KNS items) by name and image and opens a detail screen when a row is tapped. The
 * account type is read once from the base class's preferences when the adapter is built. It then
 * picks which detail activity every tap opens. The tapped KNS object is passed to that activity
 * under the "LESSON_KEY" extra.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.lesson.LessonDetailParentActivity;
import com.vn.veldeto.activity.lesson.LessonDetailTeacherActivity;
import com.vn.veldeto.entity.KNS;
import com.vn.veldeto.enums.AccountType;

import java.util.ArrayList;

public class LessonListAdapter extends BaseRecyclerViewAdapter {
  private ArrayList<KNS> listKNS = new ArrayList<>();
  private int accountType;

  public LessonListAdapter(Context context, ArrayList<KNS> listKNS) {
    super(context);
    this.listKNS = listKNS;

    // Read only here, so a change of account type after construction is not seen until a new
    // adapter is created.
    accountType = pref.getAccountType();
  } // constructor

  @Override
  public int getItemCount() {
    return listKNS.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(mContext).inflate(R.layout.lesson_list_item, parent, false);
    return new KNSViewHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final KNS kns = listKNS.get(position);
    KNSViewHolder knsHolder = (KNSViewHolder)holder;
    knsHolder.nameText.setText(kns.getName());
    // Glide shows img_lesson_default until the image at getImagePath has loaded.
    Glide.with(mContext).load(kns.getImagePath()).
            placeholder(R.drawable.img_lesson_default).into(knsHolder.lessonImage);

    // The listener is set again on every bind, so a recycled row opens the lesson now bound to it,
    // captured through the final kns.
    knsHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent;
        // Only a teacher account gets LessonDetailTeacherActivity; any other account type value
        // falls through to LessonDetailParentActivity.
        if (accountType == AccountType.TEACHER.toInt()) {
          intent = new Intent(mContext, LessonDetailTeacherActivity.class);
        } else {
          intent = new Intent(mContext, LessonDetailParentActivity.class);
        }
        intent.putExtra("LESSON_KEY", kns);
        mContext.startActivity(intent);
      } // onClick
    });
  }

  private class KNSViewHolder extends RecyclerView.ViewHolder {
    TextView nameText;
    ImageView lessonImage;
    LinearLayout mainLayout;

    public KNSViewHolder(View v) {
      super(v);
      nameText = (TextView)v.findViewById(R.id.name_text);
      lessonImage = (ImageView)v.findViewById(R.id.lesson_image);
      mainLayout = (LinearLayout)v.findViewById(R.id.main_layout);
    } // constructor
  }
}
