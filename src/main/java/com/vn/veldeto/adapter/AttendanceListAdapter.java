/*
 * Lists the children on an attendance sheet. Each row has a name, an avatar, a present or absent
 * choice and an editable note. Every change goes straight into the Attendance objects of the list
 * the fragment passed in. Choosing present or absent updates the row's check icons and asks the
 * fragment to recount through updateAppearanceCount. The note button opens a MoreDialog of note
 * labels, remembering the row in selectedAttendance. The chosen label is then put in front of that
 * child's note by setDescription. Typed notes are copied back by a TextWatcher that is replaced
 * each time the row is bound.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.dialog.MoreDialog;
import com.vn.veldeto.entity.Attendance;
import com.vn.veldeto.fragment.petition.AttendanceListFragment;
import com.vn.veldeto.view.CircleImageView;

import java.util.ArrayList;

public class AttendanceListAdapter extends BaseRecyclerViewAdapter {

    private ArrayList<Attendance> listAttendance = new ArrayList<>();
    /**
     * Three dialog entries in a fixed order. Index 2 must stay the cancel label, because
     * moreDialogListener treats index 2 as "do nothing".
     */
    private ArrayList<String> listNote = new ArrayList<>();

    private AttendanceListFragment fragment;

    /**
     * The attendance whose note button was last tapped. The dialog reports only an index, so this
     * is how setDescription knows the row.
     */
    private Attendance selectedAttendance = new Attendance();

    private InputMethodManager imm;

    public AttendanceListAdapter(AttendanceListFragment fragment, ArrayList<Attendance> listAttendance) {
        super(fragment.getActivity());
        this.fragment = fragment;
        // The fragment's own list is kept, so status and note edits reach the fragment without
        // copying back.
        this.listAttendance = listAttendance;
        listNote.add("Có phép");
        listNote.add("Không phép");
        listNote.add(mContext.getString(R.string.cancel));
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public int getItemCount() {
        return listAttendance.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.attendance_list_item, parent, false);
        return new AttendanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Attendance attendance = listAttendance.get(position);
        final AttendanceViewHolder viewHolder = (AttendanceViewHolder) holder;
        // A recycled holder still carries the watcher of its previous item
        if (viewHolder.noteWatcher != null) {
            viewHolder.noteEditText.removeTextChangedListener(viewHolder.noteWatcher);
        }
        viewHolder.nameText.setText(attendance.getChildren().getName());
        // The old watcher is removed before this setText, so the new text is not written into the
        // previous item's attendance.
        viewHolder.noteEditText.setText(attendance.getDescription());
        // Puts the cursor at the end of the note.
        viewHolder.noteEditText.setSelection(viewHolder.noteEditText.length());
        // Draws the icons from the stored status, so a recycled row never keeps the previous
        // child's choice.
        setApproveView(attendance.isStatus(), viewHolder.appearanceImage, viewHolder.absentImage);
        Glide.with(mContext).load(attendance.getChildren().getAvatar()).placeholder(R.drawable.ic_avatar_default).into(viewHolder.avatarImage);

        viewHolder.appearanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendance.setStatus(true);
                setApproveView(true, viewHolder.appearanceImage, viewHolder.absentImage);
                // The status is set first, so the fragment recounts with the new value.
                fragment.updateAppearanceCount(attendance);
            }
        });

        viewHolder.absentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendance.setStatus(false);
                setApproveView(false, viewHolder.appearanceImage, viewHolder.absentImage);
                fragment.updateAppearanceCount(attendance);
            }
        });

        viewHolder.noteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAttendance = attendance;
                final MoreDialog moreDialog = new MoreDialog(mContext, R.style.MaterialDialogSheet);
                moreDialog.setListMore(listNote);
                moreDialog.setMoreDialogListener(moreDialogListener);
                moreDialog.show();
            }
        });
        // A new watcher per bind, tied to this row's attendance. On each change it copies the
        // whole text, not just the typed part, into the description.
        viewHolder.noteWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                attendance.setDescription(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // This is added after setText and setSelection, so filling the field while binding does
        // not fire it.
        viewHolder.noteEditText.addTextChangedListener(viewHolder.noteWatcher);
    }

    /**
     * Exactly one of the two icons shows as checked.
     */
    private void setApproveView(boolean isAppearance, ImageView appearanceImage, ImageView absentImage) {
        if (isAppearance) {
            appearanceImage.setImageResource(R.drawable.ic_checked);
            absentImage.setImageResource(R.drawable.ic_uncheck);
        } else {
            appearanceImage.setImageResource(R.drawable.ic_uncheck);
            absentImage.setImageResource(R.drawable.ic_checked);
        }
    }

    private class AttendanceViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        CircleImageView avatarImage;
        LinearLayout appearanceLayout, absentLayout;
        ImageView appearanceImage, absentImage;
        ImageButton noteButton;
        EditText noteEditText;
        TextWatcher noteWatcher;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.avatar_image);
            appearanceLayout = (LinearLayout) itemView.findViewById(R.id.appearance_layout);
            absentLayout = (LinearLayout) itemView.findViewById(R.id.absent_layout);
            appearanceImage = (ImageView) itemView.findViewById(R.id.appearance_image);
            absentImage = (ImageView) itemView.findViewById(R.id.absent_image);
            noteButton = (ImageButton) itemView.findViewById(R.id.note_button);
            noteEditText = (EditText) itemView.findViewById(R.id.note_edit_text);
        }
    }

    private MoreDialog.MoreDialogListener moreDialogListener = new MoreDialog.MoreDialogListener() {
        @Override
        public void onSelectedItem(int index) {
            // Index 2 is the cancel entry, so the note is left as it is.
            if (index == 2) {
                return;
            }
            if (selectedAttendance == null) {
                return;
            }
            setDescription(index);
        }
    };

    /**
     * Puts the chosen label and a period in front of the matching child's note. For example, index
     * 1 with the note "sick" gives "Không phép. sick". Only the first child with the same student
     * id is changed.
     */
    private void setDescription(int index) {
        for (Attendance attendance : listAttendance) {
            if (attendance.getStudentId() == selectedAttendance.getStudentId()) {
                String des = listNote.get(index) + ". " + attendance.getDescription();
                attendance.setDescription(des);
                break;
            }
        }
        // Redraws every row, so the edit text shows the new note.
        notifyDataSetChanged();
    }
}
