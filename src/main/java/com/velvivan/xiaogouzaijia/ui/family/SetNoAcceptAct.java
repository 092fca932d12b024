/*
 * Lets the user set a reason for not taking orders, either by tapping a preset from the
 * familyNotAccept string array or by typing into an EditText. Tapping a preset selects it, clears
 * the others and copies its text into the EditText. Tapping the selected preset again only
 * deselects it. Save sends whatever text the EditText holds, together with an order status flipped
 * from the "status" extra. On success it returns result code 57 and closes.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.SubFamilyOrderAccept;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.widget.gridview.FullGridView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * "设置暂不接单" 标题
 */

public class SetNoAcceptAct extends AppActivity implements AdapterView.OnItemClickListener {

    FullGridView gvHoliday;
    TabAdapter adapter;
    /**
     * Preset reasons in array order. The same list object is handed to TabAdapter, so flag changes
     * made here are what it draws.
     */
    List<HolidayInfo> list;
    /**
     * Holds the reason that is actually sent. Selecting a preset only fills this field, and the
     * user may edit it afterwards.
     */
    private EditText et;
    String enableDesc;
    /**
     * Text of the preset to show as selected on entry. It is matched against the array strings.
     */
    String enableRemark;

    /**
     * One preset reason and whether it is currently selected.
     */
    public class HolidayInfo {
        String content;
        boolean set;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSet() {
            return set;
        }

        public void setSet(boolean set) {
            this.set = set;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_family_no_accept;
    }

    @Override
    public void initView() {
        initActionBar();
        // Fills list before the TabAdapter constructor at 307 takes its reference to it.
        getIntentData();
        gvHoliday = (FullGridView)findViewById(R.id.table_gv_holiday);
        gvHoliday.setOnItemClickListener(this);
        adapter = new TabAdapter(list);
        et = (EditText)findViewById(R.id.et);
        gvHoliday.setAdapter(adapter);
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the selected preset deselects it but leaves the EditText text unchanged.
        if (list.get(position).isSet()) {
            list.get(position).setSet(false);
        }else{
            // Clears every flag so that only the tapped preset ends up selected. Its text then
            // replaces the EditText content, with the cursor placed at the end.
            for (HolidayInfo holdingInfo : list) {
                holdingInfo.setSet(false);
            }
            list.get(position).setSet(true);
            et.setText(list.get(position).getContent());
            et.setSelection(et.length());
        }
        // Passes the same list back in and triggers a redraw of all rows.
        adapter.updataView(list);
    }

    @Override
    protected void getIntentData() {
        enableDesc = getIntent().getStringExtra("enableDesc");
        enableRemark = getIntent().getStringExtra("enableRemark");
        String[] stringArray =getResources().getStringArray(R.array.familyNotAccept);
        list = new ArrayList<>();
        for (int i = 0; i < stringArray.length; i++) {
            HolidayInfo holidayInfo = new HolidayInfo();
            holidayInfo.setContent(stringArray[i]);
            // Only the row flag is set here; the EditText is not filled. With an empty or
            // unmatched extra, no preset starts selected.
            if(!StringUtil.isEmpty(enableRemark)) {
                if (enableRemark.equals(stringArray[i])) {
                    holidayInfo.setSet(true);
                } else {
                    holidayInfo.setSet(false);
                }
            }else{
                holidayInfo.setSet(false);
            }
            list.add(holidayInfo);
        }
    }

    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("设置暂不接单");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        TextView textView = addRightOnClickListener(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the EditText's current text, so a preset selection without text never
                // reaches OnSave.
                if(!TextUtils.isEmpty(et.getText())){
                    OnSave(et.getText().toString());
                }else{
                    toast("请设置一个暂不接单原因");
                }
            }
        });
        textView.setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));
    }

    private void OnSave(String unableReason) {
        SubFamilyOrderAccept orderAccept = new SubFamilyOrderAccept();
        orderAccept.setFfId(getUserInstance().getFfId());
        orderAccept.setSession(getUserInstance().getSession());
        // The status defaults to 1 when the extra is missing. A status of 1 is sent as 2 and any
        // other value as 1; for example, a status of 2 is sent as 1.
        int status = getIntent().getIntExtra("status", 1);
        orderAccept.setOrderStatus(status == 1 ? 2 : 1);
        orderAccept.setUnableReason(unableReason);
        HttpRequest.getInstance().updateFamilyModificationUpdateFamOrderStatus(JSONUtil.getInstance().toJsonString(orderAccept), new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse result) {
                // On success the caller receives result code 57 and the screen closes.
                toast("设置成功");
                setResult(57);
                finish();
            }

            @Override
            public void onFailureNoData(String result) {

            }

            @Override
            public void onNetWorkFailure(String msg) {

            }

            @Override
            public void onParesFailure(String result) {

            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }

    /**
     * Keeps its own reference to the row list, which updataView replaces before redrawing.
     */
    public class TabAdapter extends BaseAdapter {
        List<HolidayInfo> list;

        public TabAdapter(List<HolidayInfo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return null != list ? list.size() : 0;
        }

        @Override
        public HolidayInfo getItem(int position) {
            // Returns null when the list is empty.
            return list.size() > 0 ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(SetNoAcceptAct.this).inflate(R.layout.gv_family_no_accept_item,null);
            }

            HolidayInfo info = list.get(position);
            ImageView iv = ViewHolder.get(convertView, R.id.iv);
            TextView tv = ViewHolder.get(convertView, R.id.table_tv_holiday);
            tv.setText(info.getContent());
            // The row shows the selected or unselected drawable based on the entry's flag.
            if(info.isSet()){
                iv.setImageResource(R.drawable.cb_selected);
            }else{
                iv.setImageResource(R.drawable.cb_unselected);
            }
            return convertView;
        }

        public void updataView(List<HolidayInfo> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }
    }
}
