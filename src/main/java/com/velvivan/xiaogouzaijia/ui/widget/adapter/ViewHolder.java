/*
 * Caches child lookups for one row view so each id normally hits findViewById once per row.
 */
package com.velvivan.xiaogouzaijia.ui.widget.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Row holder for AppRecyclerAdapter: keeps the row view and caches its children by id.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewHoderId(int id) {
        // A null result is stored too, but SparseArray.get gives null for it again, so an id
        // absent from the row is searched on every call.
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
