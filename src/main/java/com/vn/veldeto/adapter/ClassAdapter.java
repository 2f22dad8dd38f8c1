/*
 * Lists classes by name behind a fixed prefix; tapping a row opens TimeTableActivity and passes
 * the tapped class under the extra key "CLASS_KEY". It uses only the base class's context, not its
 * preferences or web service.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vn.veldeto.R;
import com.vn.veldeto.activity.TimeTableActivity;
import com.vn.veldeto.entity.Classes;

import java.util.ArrayList;

public class ClassAdapter extends BaseRecyclerViewAdapter {
    private ArrayList<Classes> listClasses = new ArrayList<>();

    public ClassAdapter(Context context, ArrayList<Classes> list) {
        super(context);
        this.listClasses = list;
    }

    @Override
    public int getItemCount() {
        return listClasses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View itemView = layoutInflater.inflate(R.layout.class_item, parent, false);

        return new ClassViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Classes classes = listClasses.get(position);
        ClassViewHolder viewHolder = (ClassViewHolder) holder;
        // The prefix is fixed text joined to the class name, not read from resources.
        viewHolder.nameText.setText("Lớp " + classes.getName());

        // A new listener is set on every bind, replacing the earlier item's, so a recycled row
        // opens the class it now shows.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TimeTableActivity.class);
                // The key must match the one TimeTableActivity reads, and putExtra accepts the
                // object only because Classes is Serializable or Parcelable.
                intent.putExtra("CLASS_KEY", classes);
                mContext.startActivity(intent);
            }
        });
    }

    private class ClassViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        FrameLayout mainLayout;

        public ClassViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.name_text);
            mainLayout = (FrameLayout) itemView.findViewById(R.id.main_layout);
        }
    }
}
