/*
 * Popup that lists four search categories taken from string resources. Tapping one marks it as
 * checked, reports its position and label to OnScreenClickListener and closes the popup. Each
 * SearchItem's check flag sets the text colour that SelectAdapter draws. The adapter exists only
 * after initView has run setView, so updateWindow does nothing before then, and a listener must be
 * set before the first tap because onItemClick calls it without a null check.
 */
package com.velvivan.xiaogouzaijia.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class SearchPopWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {

    private SelectAdapter adapter;
    List<SearchItem> list;
    String[] searchTypeArray;
    public OnScreenClickListener listener;
    private ListView rView;

    public void setOnScreenClickListener(OnScreenClickListener screenClickListener) {
        this.listener = screenClickListener;
    }

    /**
     * 筛选操作
     */
    public interface OnScreenClickListener {
        void onScreenItemClick(int position, String name);
    }

    public SearchPopWindow(AppActivity act, int ww, int wh) {
        super(act, R.layout.popupwindow_search, ww, wh);
    }

    private void setView() {
        list = new ArrayList<>();
        // The array order fixes the positions: index i becomes both the item's searchType and its
        // list position, 0 through 3.
        searchTypeArray = new String[]{context.getString(R.string.user), context.getString(R.string.family), context.getString(R.string.community), context.getString(R.string.demand)};
        for (int i = 0; i < searchTypeArray.length; i++) {
            list.add(new SearchItem(i, searchTypeArray[i], false));
        }
        adapter = new SelectAdapter();
        rView.setAdapter(adapter);
        rView.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        rView = (FullListView) findViewById(R.id.lv_search);
        findViewById(R.id.v_cacel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setView();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The check mark moves before the listener runs, so the listener reads an up-to-date
        // state.
        adapter.updateItemChanged(position);
        listener.onScreenItemClick(position, "" + list.get(position).getText());
        dismiss();
    }

    /**
     * type is used directly as a list position, so it must be 0 to 3; any other value makes
     * list.get throw.
     */
    public void updateWindow(int type) {
        if (adapter != null)
            adapter.updateItemChanged(type);
    }

    public class SelectAdapter extends BaseAdapter {
        int current;
        int oldPosition = 0;

        /**
         * Clears every flag and then sets exactly one, so at most one item is checked; click must
         * be a valid index.
         */
        public void updateItemChanged(int click) {
            for (int i = 0; i < list.size(); i++)
                list.get(i).setCheck(false);
            list.get(click).setCheck(true);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows read from list directly, so getItem returns null and getItemId returns 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.rv_item_text, null);
            }
            TextView itemView = ((TextView) ViewHolder.get(convertView, R.id.label_tv_text));
            View line = ViewHolder.get(convertView, R.id.line);
            itemView.setText(list.get(position).getText());
            // The background depends on position. With four items, 0 gets the top-border style and
            // a visible line, 3 gets the bottom-border style and a hidden line, and 1 and 2 get
            // the middle style. A one-item list would take the first branch.
            if (position == 0) {
                itemView.setBackgroundResource(R.drawable.btn_top_border_white_and_gary);
                line.setVisibility(View.VISIBLE);
            } else if (position == list.size() - 1) {
                itemView.setBackgroundResource(R.drawable.btn_bottom_border_white_and_gary);
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
                itemView.setBackgroundResource(R.drawable.btn_white_gray_press);
            }
            // The checked item is drawn in dark gray and the others in middle gray.
            if (list.get(position).isCheck()) {
                itemView.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
            } else {
                itemView.setTextColor(getActivity().getResources().getColor(R.color.middle_gray));
            }
            current = position;
            return convertView;
        }
    }

    /**
     * One row: its position-based type, its label and whether it is the current selection.
     */
    public class SearchItem {
        int searchType;
        String text;
        boolean isCheck;

        public SearchItem(int searchType, String text, boolean isCheck) {
            super();
            this.searchType = searchType;
            this.text = text;
            this.isCheck = isCheck;
        }

        public int getSearchType() {
            return searchType;
        }

        public void setSearchType(int searchType) {
            this.searchType = searchType;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }

    }
}
