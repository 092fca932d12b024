/*
 * Adapts a List to an AdapterView and leaves row building to subclasses. getView inflates
 * getContentView(position) only when no recycled row is passed in, then always calls onInitView to
 * fill the row, so onInitView must set every child it uses. The list field is the shared state:
 * updateView, clear and a non-null addAll change it and call notifyDataSetChanged, while setList
 * only changes it. The AdapterItemClick is only stored here; subclasses read it with getItemClick.
 */
package com.velvivan.xiaogouzaijia.ui.widget.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.app.AppActivity;

import com.velvivan.xiaogouzaijia.tools.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter. Subclasses give the row layout for a position in getContentView and fill
 * the row in onInitView; child views are looked up through findViewHoderId.
 */
public abstract class AppBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;

    /**
     * Starts with an empty ArrayList, so addAll and clear work at once.
     */
    public AppBaseAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /**
     * Keeps the given reference and may store null; getCount and getItem treat null as empty.
     */
    public AppBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Swaps the list reference without notifying. updateView does both.
     */
    public void setList(List<T> list) {
        this.list = list;
    }

    public void updateView(List<T> list) {
        setList(list);
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored and nothing is notified; a null stored list is first replaced by
     * a new ArrayList. Items go into the stored list object itself, so a list handed in through
     * the constructor or setList grows too.
     */
    public void addAll(List<T> list) {
        if (list != null) {
            if (this.list == null)
                this.list = new ArrayList<T>();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the stored list object in place, so a caller's list given to the constructor or
     * setList is emptied as well; notifies even when the list is null.
     */
    public void clear() {
        if (list != null)
            list.clear();
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public AppActivity getActivity() {
        // Needs the adapter to be built with an AppActivity; any other Context throws
        // ClassCastException here.
        return (AppActivity) context;
    }

    /**
     * Row count for grids that end in an "add" tile: one more than the list holds.
     */
    public int getAddCount() {
        // Example: 3 items give 4, and a null list gives 1.
        return (list == null ? 0 : list.size()) + 1;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // A null list or an out-of-range position gives null instead of throwing.
        return list != null && position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(getContentView(position), parent, false);
        onInitView(convertView, position);
        return convertView;
    }

    public <V extends View> V findViewHoderId(View convertView, int id) {
        return ViewHolder.get(convertView, id);
    }

    public String getString(int id) {
        return context.getResources().getString(id);
    }

    public String getString(int id, Object... formatArgs) {
        return context.getResources().getString(id, formatArgs);
    }

    public int getColor(int id) {
        return context.getResources().getColor(id);
    }

    public Drawable getDrawable(int id) {
        return context.getResources().getDrawable(id);
    }

    public void setCompoundDrawableLeft(TextView textView, int drawableId) {
        Drawable drawable = getDrawable(drawableId);
        // setCompoundDrawables draws with the drawable's bounds, so they are set first, here to
        // its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public int getWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public AdapterItemClick getItemClick() {
        return onItemClick;
    }

    public void setOnItemClickListener(AdapterItemClick listener) {
        onItemClick = listener;
    }

    private AdapterItemClick onItemClick;

    public interface AdapterItemClick {
        void onAdapterItemClick(View view, int position);
    }

    /**
     * The row layout for this position.
     */
    public abstract int getContentView(int position);

    public abstract void onInitView(View convertView, int position);
}
