/*
 * Binds PetitionListFragment's recyclerView and dateText fields to the views with those ids in the
 * given view tree, and clears them again in unbind.
 */
package com.vn.veldeto.fragment.petition;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

public class PetitionListFragment$$ViewBinder<T extends PetitionListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is not in the tree,
        // so a layout missing either view is reported at bind time.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.month_text, "field 'dateText'");
        target.dateText = finder.castView(view, R.id.month_text, "field 'dateText'");
    }

    @Override
    public void unbind(T target) {
        // Dropping both references lets the old view tree be freed while the fragment object lives
        // on.
        target.recyclerView = null;
        target.dateText = null;
    }
}
