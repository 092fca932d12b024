/*
 * A base RecyclerView adapter that holds a list of items and leaves layout choice and binding to
 * subclasses through getContentView and onInitView. onCreateViewHolder inflates the subclass
 * layout into an RVHolder. onBindViewHolder passes the holder's ViewHolder to onInitView, then
 * attaches a click that forwards the bound position to an optional AdapterItemClick listener. The
 * item count normally follows the list size, but a nonzero value from setCount overrides it.
 */
package com.velvivan.xiaogouzaijia.ui.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AppRecyclerAdapter<T> extends RecyclerView.Adapter<RVHolder> {

    protected Context context;
    private List<T> list;

    private int count = 0;

    public AppRecyclerAdapter(Context context) {
        init(context, new ArrayList<>());
    }

    public AppRecyclerAdapter(Context context, List<T> list) {
        init(context, list);
    }

    private void init(Context context, List<T> list) {
        this.list = list;
        this.context = context;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Replaces the list reference without refreshing the view; use updateView to also notify the
     * RecyclerView.
     */
    public void setList(List<T> list) {
        this.list = list;
    }


    public Context getContext() {
        if (context != null)
            return context;
        return null;
    }

    public String getString(int id) {
        if (context != null)
            return context.getResources().getString(id);
        return null;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getString(int id, Object... formatArgs) {
        if (context != null)
            return context.getResources().getString(id, formatArgs);
        return null;
    }

    public void clear() {
        // clear and addAll change the current list in place, so a list given to the constructor or
        // setList must be mutable, and anyone holding that list sees the change.
        list.clear();
        notifyDataSetChanged();

    }

    public void addAll(List<T> list) {
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        // With 5 items and count 0 this returns 5. After setCount(10) it returns 10, and positions
        // 5 to 9 lie outside the list's range, so onInitView must not read the list for those
        // positions.
        return count == 0 ? list == null ? 0 : list.size() : count;
    }

    @Override
    public RVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(getContentView(viewType), parent);

        return new RVHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVHolder holder, final int position) {
        onInitView(holder.getViewHolder(), position);
        // A new listener is attached on every bind and reports the position this row was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemClick != null)
                    onItemClick.onAdapterItemClick(holder.itemView, position);
            }
        });
    }

    public void updateView(List<T> list) {
        setList(list);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever items shift.
        return position;
    }

    public int getWidth() {
        if (context != null)
            return context.getResources().getDisplayMetrics().widthPixels;
        else return 0;
    }

    public int getHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public abstract int getContentView(int viewType);

    public abstract void onInitView(ViewHolder holder, int position);

    private View inflate(int id, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(id, parent, false);
    }

    public T getItem(int position) {
        return list != null ? list.get(position) : null;
    }


    public AdapterItemClick onItemClick;

    public interface AdapterItemClick {
        void onAdapterItemClick(View view, int position);
    }

    public void setOnItemClickListener(AdapterItemClick listener) {
        onItemClick = listener;
    }

}
