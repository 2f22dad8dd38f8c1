/*
 * Shows a list of Guide entries that can expand and collapse. Each row always shows its title. The
 * content text and a down arrow appear only when the Guide reports isExpand, and a right arrow
 * shows otherwise. A tap only reports the row position to the AdapterListener. The adapter never
 * changes isExpand itself, so a row changes only after its owner updates the Guide and notifies
 * the adapter.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vn.veldeto.R;
import com.vn.veldeto.entity.Guide;
import com.vn.veldeto.interfaces.AdapterListener;

import java.util.ArrayList;

public class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Guide> listGuide = new ArrayList<>();
    /**
     * Must be set through setOnItemClickListener before any row is tapped, because onClick calls
     * it without a null check.
     */
    private AdapterListener adapterListener;
    private Context mContext;

    public GuideAdapter(Context context, ArrayList<Guide> listGuide) {
        this.mContext = context;
        this.listGuide = listGuide;
    }

    @Override
    public int getItemCount() {
        return listGuide.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.guide_item, parent, false);
        return new GuideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Guide guide = listGuide.get(position);
        final GuideViewHolder viewHolder = (GuideViewHolder) holder;

        viewHolder.titleText.setText(guide.getTitle());

        if (guide.isExpand()) {
            // Content text is set only when the row is expanded. A collapsed row keeps its old
            // text but hides it with GONE, so the space closes up.
            viewHolder.contentText.setText(guide.getContent());

            viewHolder.contentText.setVisibility(View.VISIBLE);
            viewHolder.arrowImage.setImageResource(R.drawable.ic_down_arrow_guide);
        } else {
            viewHolder.contentText.setVisibility(View.GONE);
            viewHolder.arrowImage.setImageResource(R.drawable.ic_right_arrow_guide);
        }

        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the adapter position, not the Guide, and looks the item up in
                // its own copy of the list.
                adapterListener.onItemClick(position);
            }
        });
    }

    /**
     * A public holder with public views, unlike the other adapters in this package that keep their
     * holders private.
     */
    public class GuideViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView contentText;
        public ImageView arrowImage;
        public LinearLayout mainLayout;

        public GuideViewHolder(View view) {
            super(view);
            arrowImage = view.findViewById(R.id.arrow_image);
            titleText = view.findViewById(R.id.title_text);
            contentText = view.findViewById(R.id.content_text);
            mainLayout = view.findViewById(R.id.main_layout);
        }
    }

    public void setOnItemClickListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }
}
