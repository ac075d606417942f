/*
 * Binds the cache screen's empty-state layout and list view to the activity's fields by resource
 * id, and clears both fields again on unbind.
 */
package com.bellevex.rihaoar.module.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bellevex.rihaoar.R;

public class MyCacheActivity$$ViewBinder<T extends MyCacheActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is missing from the
        // inflated layout.
        view = finder.findRequiredView(source, R.id.empty_view, "field 'mListEmptyView'");
        target.mListEmptyView = finder.castView(view, R.id.empty_view, "field 'mListEmptyView'");
        view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    }

    @Override public void unbind(T target) {
        target.mListEmptyView = null;
        target.mListView = null;
    }
}
