/*
 * Binds the create or edit news screen's views into the activity's fields and connects its cancel,
 * send and add buttons to the activity's handlers. bind must run after the layout is set. Each
 * lookup is required, so an id missing from the inflated views fails with the quoted description.
 * unbind clears the three view fields so the activity no longer holds the views.
 */
package com.vn.veldeto.activity.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class CreateNewsActivity$$ViewBinder<T extends CreateNewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_edit_text, "field 'titleEditText'");
    target.titleEditText = finder.castView(view, R.id.title_edit_text, "field 'titleEditText'");
    view = finder.findRequiredView(source, R.id.content_edit_text, "field 'contentEditText'");
    target.contentEditText = finder.castView(view, R.id.content_edit_text, "field 'contentEditText'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    // The target parameter is final so each anonymous listener can call it. The debouncing
    // listener drops taps that arrive before it resets, so a quick double tap does not run a
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.send_button, "method 'onPostClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPostClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_button, "method 'onAddClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleEditText = null;
    target.contentEditText = null;
    target.recyclerView = null;
  }
}
