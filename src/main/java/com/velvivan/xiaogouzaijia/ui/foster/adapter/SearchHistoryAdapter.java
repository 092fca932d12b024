/*
 * Shows saved search-history entries as a list, putting each entry's search text into the row's
 * TextView.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.cache.SearchHistoryCache;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class SearchHistoryAdapter extends AppBaseAdapter<SearchHistoryCache> {

    public SearchHistoryAdapter(Context context, List<SearchHistoryCache> data) {
        super(context, data);
    }

    @Override
    public void onInitView(View convertView, int position) {
        SearchHistoryCache data = getItem(position);
        // A null item leaves the row's text untouched, so a recycled row keeps whatever it showed
        // before.
        if(data!=null){
            TextView tv_search_history =  (TextView) findViewHoderId(convertView,R.id.tv_search_history);
            tv_search_history.setText(data.getSearch());
        }
    }

    @Override
    public int getContentView(int postion) {
        return R.layout.search_history_item;
    }

}
