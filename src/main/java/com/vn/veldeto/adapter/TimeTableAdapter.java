/*
 * Lists timetable entries as single text rows showing the subject name. An entry whose id is -1 is
 * drawn in the primary blue colour, and any other entry in the normal text colour. The caller's
 * list is read directly on every count and bind.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vn.veldeto.R;
import com.vn.veldeto.entity.Timetable;

import java.util.ArrayList;

public class TimeTableAdapter extends BaseRecyclerViewAdapter {

    /**
     * The empty initial list is replaced in the constructor by the caller's list.
     */
    private ArrayList<Timetable> listTimetable = new ArrayList<>();

    public TimeTableAdapter(Context context, ArrayList<Timetable> listTimetable){
        super(context);
        this.listTimetable = listTimetable;
    }

    @Override
    public int getItemCount() {
        return listTimetable.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.titmetable_item, parent, false);
        return new TimetableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Timetable timetable = listTimetable.get(position);
        TimetableViewHolder timetableViewHolder = (TimetableViewHolder) holder;
        // Both branches set the colour because ViewHolders are recycled. If only id -1 were
        // coloured, a regular row bound later to the same holder would keep the blue.
        if(timetable.getId() == -1){
            timetableViewHolder.nameText.setTextColor(mContext.getResources().getColor(R.color.color_blue_primary));
        }else {
            timetableViewHolder.nameText.setTextColor(mContext.getResources().getColor(R.color.color_text_primary));
        }
        timetableViewHolder.nameText.setText(timetable.getSubjectName());
    }

    /**
     * Holds the single name view, found once per inflated row.
     */
    private class TimetableViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;

        public TimetableViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
        }
    }
}
