/*
 * Shows a pop-up list of service types for filtering demands: an "all" row followed by the
 * "foster" entries of a server-type map. The map comes from the UserManage cache when it has
 * entries, and otherwise from an initAllServer request whose parsed Init supplies it. setView
 * rebuilds the shared list and attaches a fresh adapter, which draws a check icon on rows whose
 * serverCheck flag is 1. A tap or updateWindow moves the single check mark. A tap also reports the
 * position and the row's ptId to the listener and closes the window.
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
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.init.Init;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DemandScreenPopWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {

    private ListView listView;
    private SelectAdapter adapter;
    /**
     * Rows drawn by the adapter. This is null until setView runs, and once built, index 0 always
     * holds the synthetic "all" row.
     */
    List<ServerType> list;
    public OnScreenClickListener listener;

    public void setOnScreenClickListener(OnScreenClickListener listener) {
        this.listener = listener;
    }

    public void loadData() {
        // The cached map is used only when it is non-null and non-empty; an empty cache falls
        // through to the network request.
        if (UserManage.getInstance().getServerMap() != null && UserManage.getInstance().getServerMap().size() > 0) {
            setView(UserManage.getInstance().getServerMap());
        } else {
            // The request is asynchronous, so no rows appear until onParesSuccess calls setView. A
            // parsed map that is null or empty leaves the window as it was.
            HttpRequest.getInstance().initAllServer(new ParseRequestCallBack(context) {
                @Override
                public void onParesSuccess(RequestBaseParse result) {
                    Init init = JsonParse.getInstance().parseInit(result.getRequestResult());
                    if (init != null && init.getServListMap() != null && init.getServListMap().size() > 0) {
                        DemandScreenPopWindow.this.setView(init.getServListMap());
                    }

                }

                @Override
                public void onParesFailure(String RespCode) {

                }

                @Override
                public void onFailureNoData(String respDesc) {
                    // Only the no-data case shows a message; the parse and network failure
                    // handlers do nothing.
                    DemandScreenPopWindow.this.toast(respDesc);
                }

                @Override
                public void onNetWorkFailure(String respDesc) {

                }
            });
        }

    }

    public DemandScreenPopWindow(AppActivity activity, int width, int height) {
        super(activity, R.layout.popupwindow_demand_screen, width, height);
    }

    /**
     * Makes index the only checked row, counting the "all" row as 0. For example, updateWindow(2)
     * clears every flag and then sets row 2 to 1. Without a list, it only refreshes an existing
     * adapter.
     */
    public void updateWindow(int index) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setServerCheck(0);
            }
            list.get(index).setServerCheck(1);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list on each call: a fresh "all" entry with ptId 0 and already checked, then
     * the map's "foster" entries with their flags reset to 0, so "all" starts as the selection. A
     * new adapter is attached even when listMap is null.
     */
    private void setView(Map<String, List<ServerType>> listMap) {
        if (listMap != null) {
            list = new ArrayList<>();
            ServerType s = new ServerType();
            s.setService(context.getString(R.string.demand_text_all));
            s.setPtId(0);
            s.setServerCheck(1);
            List<ServerType> foster = listMap.get("foster");
            for (int i = 0; i < foster.size(); i++) {
                foster.get(i).setServerCheck(0);
            }
            list.add(s);
            list.addAll(foster);
        }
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
        // Loading starts only after listView is found, because a cached map makes loadData call
        // setView synchronously, and setView uses listView.
        loadData();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every checked row before checking the tapped one, so exactly one selection
        // remains. The position maps straight to a list index.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isServerCheck() == 1) {
                list.get(i).setServerCheck(0);
            }
        }
        list.get(position).setServerCheck(1);
        // The ptId goes out as text, so the "all" row reports "0". The listener must be set before
        // any tap, because it is called without a null check.
        listener.onScreenItemClick(position, list.get(position).getPtId() + "");
        adapter.notifyDataSetChanged();
        dismiss();
    }

    @Override
    public void onClick(View view) {

    }


    public interface OnScreenClickListener {
        void onScreenItemClick(int position, String ptId);
    }

    public class SelectAdapter extends BaseAdapter {
        Context context;

        public SelectAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns 0 while the list is null, so the ListView can hold the adapter before data
            // arrives.
            return list != null ? list.size() : 0;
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
            tvName.setText(list.get(position).getService());
            if (list.get(position).isServerCheck() == 1) {
                iv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so row text does not shift
                // when the check moves.
                iv.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }


}
