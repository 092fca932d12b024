/*
 * Shows a fixed pop-up list of three sort options, whose labels come from string resources and
 * whose sort codes 0, 1 and 2 match their positions. The constructor builds the list and attaches
 * the adapter right after the base window is created. After a tap, or after updateWindow with a
 * real index, one OrderBy carries the checked flag and the adapter shows the check icon on that
 * row. A tap also hands the chosen OrderBy to the listener and dismisses the window.
 */
package com.velvivan.xiaogouzaijia.ui.demand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class DemandSortPopWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {

    private ListView listView;
    private SelectAdapter adapter;
    /**
     * Built once in setView. It starts with no option checked, since OrderBy.checked defaults to
     * false.
     */
    List<OrderBy> list;
    public OnSortClickListener listener;


    public DemandSortPopWindow(AppActivity activity, int width, int height) {
        super(activity, R.layout.popupwindow_demand_screen, width, height);
        // setView dereferences listView, which only initView assigns, so initView must already
        // have run by this line.
        setView();
    }

    /**
     * An index of -1 leaves every flag as it is and only refreshes the adapter. Any other index
     * ends with that row as the only checked one; for example, index 1 clears option 0 and checks
     * option 1.
     */
    public void updateWindow(int index) {
        if (list != null && index != -1) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    list.get(i).setChecked(false);
                }
                list.get(index).setChecked(true);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setView() {
        list = new ArrayList<>();
        // Each sort value equals its row position, so the position and getSort() agree for every
        // option.
        list.add(new OrderBy(context.getString(R.string.demand_text_newpublish), 0));
        list.add(new OrderBy(context.getString(R.string.demand_text_nearby), 1));
        list.add(new OrderBy(context.getString(R.string.demand_text_abortdate), 2));
        adapter = new SelectAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.demand_lv_screen);
        findViewById(R.id.v_cacel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnSortClickListener(OnSortClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unchecks every row first, so the tapped option ends up as the single checked one.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                list.get(i).setChecked(false);
            }
        }
        list.get(position).setChecked(true);
        // Passing the OrderBy itself lets the caller read its sort code. The listener must be set
        // first, because it is used without a null check.
        listener.onSortItemClick(position, list.get(position));
        adapter.notifyDataSetChanged();
        dismiss();
    }

    @Override
    public void onClick(View view) {

    }


    public interface OnSortClickListener {
        void onSortItemClick(int position, OrderBy orderBy);
    }

    public class SelectAdapter extends BaseAdapter {
        Context context;

        public SelectAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Unlike the screen window, this assumes list is non-null. That holds here because
            // setView fills the list before it attaches the adapter.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_demand_selecttext, null);
            }
            TextView tvName = ViewHolder.get(convertView, R.id.tv_content);
            ImageView iv = ViewHolder.get(convertView, R.id.iv_check);
            // Rows are read directly from list by position, so getItem and getItemId are not used
            // by this adapter.
            tvName.setText(list.get(position).getName());
            if (list.get(position).isChecked()) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }


    /**
     * A non-static inner class, so each instance belongs to an enclosing DemandSortPopWindow. The
     * sort field is the code handed to listeners, and checked drives the row's icon.
     */
    public class OrderBy {
        String name;
        int sort;
        boolean checked = false;

        public OrderBy(String name, int sort) {
            this.name = name;
            this.sort = sort;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }


}
