/*
 * Pages through KNS lessons as cards in a ViewPager. Each card shows the lesson name and its
 * image, with a default lesson picture until the image loads. Tapping a card opens
 * LessonDetailParentActivity with that KNS as the LESSON_KEY extra. As in the other PagerAdapters
 * here, each page's inflated root view is its own key.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.lesson.LessonDetailParentActivity;
import com.vn.veldeto.entity.KNS;

import java.util.ArrayList;

public class KNSHomePagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<KNS> listLesson = new ArrayList<>();

    public KNSHomePagerAdapter(Context context, ArrayList<KNS> listLesson) {
        this.mContext = context;
        this.listLesson = listLesson;
        // The inflater comes from the given Context, so it uses that Context's theme.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listLesson.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final KNS lesson = listLesson.get(position);

        View view = mLayoutInflater.inflate(R.layout.kns_home_pager_item, container, false);

        LinearLayout mainLayout = view.findViewById(R.id.main_layout);
        ImageView pagerImage = view.findViewById(R.id.pager_image);
        TextView titleText = view.findViewById(R.id.title_text);

        titleText.setText(lesson.getName());

        // The placeholder stays until the image loads, and Glide also uses it while the request is
        // pending.
        Glide.with(mContext).load(lesson.getImagePath()).placeholder(R.drawable.img_lesson_default).into(pagerImage);

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LessonDetailParentActivity.class);
                // The KNS must be Serializable or Parcelable for this extra to compile. The final
                // lesson captured here is the one for this page.
                intent.putExtra("LESSON_KEY", lesson);
                // When mContext is not an Activity, starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK, and this intent does not set that flag.
                mContext.startActivity(intent);
            }
        });

        // The view is added to the container and also returned as the page key that
        // isViewFromObject compares.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires kns_home_pager_item's root to be a LinearLayout. Any other root would
        // throw ClassCastException.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
