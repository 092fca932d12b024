/*
 * Lets the user pick or type a reason for declining an order, then returns that reason to the
 * calling screen. Typing in the text field and tapping a label in the grid both overwrite one
 * shared reason string, so whichever happened last wins. The grid adapter reads the same selected
 * position that the click handler writes. Tapping the right bar button sends the reason back with
 * result code 35, falling back to the screen's title string when the reason is empty.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/***************************************************************
 * Title: 拒绝接单
 *****************************************************************/
public class NotAcceptOrderAct extends AppActivity implements AdapterView.OnItemClickListener{

    private TextView tvCount;
    private EditText etContent;
    private GridView gvLabel;
    private OrderLabelAdapter adapter;
    /**
     * Grid position of the highlighted label, -1 while none has been picked; getView compares each
     * cell against it to set the highlight.
     */
    int oldPosition = -1;
    /**
     * Latest reason from either the text field or a tapped label; null until the user does one of
     * these.
     */
    String unableReason;

    @Override
    public int getContentView() {
        return R.layout.act_familyserver_notacceptorder;
    }

    @Override
    public void initView() {
        initActionBar();
        tvCount=(TextView)findViewById(R.id.notAcceptOrder_tv_count);
        etContent=(EditText)findViewById(R.id.notAcceptOrder_et_content);
        gvLabel=(GridView)findViewById(R.id.notAcceptOrder_gv_label);
        setView();
    }

    private void setView() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against a fixed 6, e.g. "3/6" after three characters.
                tvCount.setText(s.length() + "/6");
                // Every edit replaces the reason, so typing after tapping a label discards the
                // label choice. Clearing the field stores an empty string, which the save button
                // treats as no reason.
                setUnableReason(s.toString()+"");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        adapter=new OrderLabelAdapter(getData());
        gvLabel.setAdapter(adapter);
        gvLabel.setOnItemClickListener(this);
    }

    @Override
    public void onErrorListener() {

    }

    public String getUnableReason() {
        return unableReason;
    }

    public void setUnableReason(String unableReason) {
        this.unableReason = unableReason;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the label that is already selected does nothing, so a selection cannot be
        // toggled off.
        if(oldPosition!=position){
            LinearLayout label=ViewHolder.get(view, R.id.ly_label);
            label.setSelected(true);
            setUnableReason(adapter.getItem(position));
            if(oldPosition!=-1){
                // getChildAt takes an index among visible children only, so the old position is
                // offset by the first visible one; e.g. old position 7 with first visible 4 gives
                // child 3. If that cell has scrolled away, the result is null and getView resets
                // its state when the cell is rebound.
                View oldChild=parent.getChildAt(oldPosition-parent.getFirstVisiblePosition());
                if(oldChild!=null){
                    ((LinearLayout)oldChild.findViewById(R.id.ly_label)).setSelected(false);
                }
            }
            oldPosition=position;
        }

    }

    public class OrderLabelAdapter extends BaseAdapter{

        List<String> list;

        public OrderLabelAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list!=null ? list.size() : 0;
        }

        @Override
        public String getItem(int position) {
            return list.size()>0 ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView=getLayoutInflater().inflate(R.layout.gv_item_orderlabel, null);
            }
            TextView tvLabel=ViewHolder.get(convertView,R.id.tv_content);
            tvLabel.setText(getItem(position)+"");
            LinearLayout label=ViewHolder.get(convertView,R.id.ly_label);
            // Setting the selected state on every bind stops a recycled cell from keeping another
            // position's highlight.
            label.setSelected(position==oldPosition);
            return convertView;
        }
    }

    private List<String>getData(){
        List<String>list=new ArrayList<String>();
        // Each entry of the string array resource becomes one grid cell, in array order.
        String[]labels=getResources().getStringArray(R.array.array_Orderlabel);
        for (int i=0;i<labels.length;i++){
            list.add(labels[i]);
        }
        return list;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.family_title_dontorder));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

        addRightOnClickListener(getString(R.string.mine_pet_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty reason is replaced with the title text, so the caller always
                // receives a non-empty extra.
                if(TextUtils.isEmpty(getUnableReason()))
                    setUnableReason(getString(R.string.family_title_dontorder));
                Intent i=new Intent();
                i.putExtra("unableReason",getUnableReason());
                // The reason travels under the "unableReason" extra with result code 35, and
                // backKeyCallBack then finishes the screen.
                setResult(35, i);
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        // The parent's back handling runs first, then the activity is closed.
        super.backKeyCallBack();
        finish();
    }


}
