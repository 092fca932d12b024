/*
 * Shows the notices from the familyTable string array as a grid of checkboxes and saves the one
 * the user picks to the server. getIntentData builds one HolidayInfo per array entry and
 * pre-checks the entry whose text equals the "enableRemark" extra. TabAdapter draws each row and
 * keeps at most one row checked by clearing every flag before setting the tapped one. The Save
 * button scans the list into enableRemark and noticeNum, and OnSave then sends noticeNum with the
 * user's session and ffId. On success it returns the chosen text to the caller with result code
 * 36.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.SubFamilyNotice;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.widget.gridview.FullGridView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SetFamilyTableAct extends AppActivity {

    FullGridView gvHoliday;
    TabAdapter adapter;
    /**
     * One row per entry of R.array.familyTable, in array order. The row at index i maps to notice
     * number i + 1.
     */
    List<HolidayInfo> list;
    /**
     * Text of the chosen notice. It starts as the intent extra, is overwritten by the Save scan,
     * and is returned to the caller on success.
     */
    String enableRemark;
    /**
     * One-based position of the chosen notice in the array; for example, the third entry gives 3.
     * This is the value sent to the server.
     */
    int noticeNum;
    HolidayInfo info;

    /**
     * One grid row: the notice text, whether it is checked, and the current user's ffId copied in
     * when the list is built.
     */
    public class HolidayInfo {
        String noticeVal;
        boolean set;
        int ffId;
        String session;

        public String getNoticeVal() {
            return noticeVal;
        }

        public void setNoticeVal(String noticeVal) {
            this.noticeVal = noticeVal;
        }

        public boolean isSet() {
            return set;
        }

        public void setSet(boolean set) {
            this.set = set;
        }

        public int getFfId() {
            return ffId;
        }

        public void setFfId(int ffId) {
            this.ffId = ffId;
        }

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_family_table;
    }

    @Override
    public void initView() {
        initActionBar();
        // Builds list before the adapter is attached at 89, so the grid's first layout already has
        // every row.
        getIntentData();
        gvHoliday = (FullGridView)findViewById(R.id.table_gv_holiday);
        adapter = new TabAdapter();
        gvHoliday.setAdapter(adapter);
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    protected void getIntentData() {
        enableRemark = getIntent().getStringExtra("enableRemark");
        String[] stringArray =getResources().getStringArray(R.array.familyTable);
        list = new ArrayList<>();
        for (int i = 0; i < stringArray.length; i++) {
            HolidayInfo holidayInfo = new HolidayInfo();
            holidayInfo.setNoticeVal(stringArray[i]);
            holidayInfo.setFfId(getUserInstance().getFfId());
            // When the extra is empty, no row starts checked and noticeNum stays 0. Example: if
            // enableRemark equals the second array string, that row is checked and noticeNum
            // becomes 2, so saving without changes still sends 2.
            if(!StringUtil.isEmpty(enableRemark)){
                if(enableRemark.equals(stringArray[i])){
                    holidayInfo.setSet(true);
                    noticeNum=i+1;
                }else{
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
        setBarCenterText(getString(R.string.set_family_announcement));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        addRightOnClickListener(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Later checked rows overwrite earlier ones, so the last checked row wins. The
                // adapter's single-check rule normally leaves only one.
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).isSet()){
                        info=list.get(i);
                        noticeNum=i+1;
                        enableRemark = list.get(i).getNoticeVal();
                    }
                }
                // TextUtils.isEmpty treats both null and "" as empty. In that case the user gets a
                // toast and nothing is sent.
                if(!TextUtils.isEmpty(enableRemark)){
                    OnSave();
                }else{
                    toast(getString(R.string.not_check_table));
                }
            }
        });
    }

    /**
     * Serializes a SubFamilyNotice built from the session, ffId and noticeNum to JSON and posts
     * it. On success it shows a toast, sets the result and closes the screen; each failure
     * callback shows its message in a toast and keeps the screen open.
     */
    private void OnSave() {
        SubFamilyNotice familyNotice = new SubFamilyNotice();
        familyNotice.setSession(getUserInstance().getSession());
        familyNotice.setFfId(getUserInstance().getFfId());
        familyNotice.setNoticeNum(noticeNum);
        HttpRequest.getInstance().updateFamilyModificationSaveNotice(JSONUtil.getInstance().toJsonString(familyNotice), new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse result) {
                toast("设置成功");
                // The caller receives the chosen text under the key "enableRemark" along with
                // result code 36.
                setResult(36, new Intent().putExtra("enableRemark", enableRemark));
                backKeyCallBack();
            }

            @Override
            public void onFailureNoData(String result) {
                toast(result);
            }

            @Override
            public void onParesFailure(String result) {
                toast(result);
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toast(msg);
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }


    /**
     * Reads the activity's list field directly, so flag changes appear after notifyDataSetChanged
     * without handing a new list over.
     */
    public class TabAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return null != list ? list.size() : 0;
        }

        @Override
        public HolidayInfo getItem(int position) {
            // Returns null only for an empty list. An index out of range on a non-empty list still
            // throws from List.get.
            return list.size() > 0 ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a row only when the grid has no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(SetFamilyTableAct.this).inflate(R.layout.gv_familytab_item,null);
            }

            HolidayInfo info = list.get(position);
            CheckBox cb = ViewHolder.get(convertView, R.id.cb);
            TextView tv = ViewHolder.get(convertView, R.id.table_tv_holiday);
            ImageView iv = ViewHolder.get(convertView, R.id.table_iv_holiday);
            tv.setText(info.getNoticeVal());
            // The icon is chosen from the notice text by TypeParseUtil.
            iv.setImageDrawable(TypeParseUtil.getInstance().getFamilyTableDrawable(SetFamilyTableAct.this,info.getNoticeVal()));
            // The old listener is removed before setChecked. Otherwise, setting a recycled row's
            // state would fire the listener of the row it last showed and change that entry's
            // flag.
            cb.setOnCheckedChangeListener(null);
            cb.setChecked(info.isSet());

            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a row clears every flag first and then sets this one, so at most
                    // one row stays checked. Unchecking clears only this row and leaves nothing
                    // checked.
                    if (isChecked) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setSet(false);
                        }
                    }
                    list.get(position).setSet(isChecked);
                    // Redraws all rows so the checkboxes whose flags were just cleared show as
                    // unchecked.
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
