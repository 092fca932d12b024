/*
 * Lets a user choose a reason for cancelling an order, or lets a family refuse one, and sends the
 * reason to the server. getIntentData reads the mode and order id and fills the reason list from a
 * local string array. initView then requests the matching reason code table, which, if it is
 * non-empty, replaces the list sorted by numeric key. Tapping a row stores its name as the reason
 * and ticks it, and the last row is the free-text option that reveals an input box. The finish
 * button checks the choice and calls cancelOrder, which closes with result 22 on success.
 */
package com.velvivan.xiaogouzaijia.ui.order;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.other.CodeTable;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;
import com.velvivan.xiaogouzaijia.ui.widget.view.EditLimitView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CancelOrderAct extends AppActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private FullListView listview;
    private EditLimitView etContent;
    private TextView tvMaxLength;
    /**
     * Comes from the "isFamliyId" extra. It switches the hint, title and toast texts, the local
     * reason array, the code table name and the endpoint between refusing and cancelling.
     */
    boolean isFamily = false;
    /**
     * Read from the "orderId" extra, and 0 when the extra is absent.
     */
    int orderId;
    private ContentAdapter adapter;
    private View lyContent;
    /**
     * Index of the ticked row, or -1 when nothing is selected. It is reset to -1 whenever the
     * server list replaces the local one.
     */
    int oldPosition = -1;
    /**
     * Shared by the adapter, the row-tap handler and the finish check. Its last entry is treated
     * as the free-text option in both onItemClick and the finish button.
     */
    private List<CodeTable> list;

    String[] content;

    @Override
    public int getContentView() {
        return R.layout.act_order_cancelorder;
    }

    @Override
    public void onErrorListener() {
    }

    @Override
    public void initView() {

        // getIntentData must run first because isFamily picks the title and hint texts, and
        // because it fills list before the adapter is attached.
        getIntentData();
        initActionBar();
        listview = (FullListView) findViewById(R.id.cancelOrder_lv);
        etContent = (EditLimitView) findViewById(R.id.cancelOrder_et_content);
        tvMaxLength = (TextView) findViewById(R.id.cancelOrder_tv_maxLength);
        etContent.setHint(getString(isFamily ? R.string.not_receiver_hint : R.string.cancel_order_hint));
        lyContent = findViewById(R.id.cancelOrder_ly_addContent);
        adapter = new ContentAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the typed length against 50; for example, 12 characters display "12/50".
                tvMaxLength.setText(s.length() + "" + "/50");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Requested only after the adapter and lyContent exist, because the success handler resets
        // and redraws them.
        loadCannelOrderReasonn();
    }

    /**
     * Compares keys as integers, so "2" sorts before "10" where string order would put "10" first.
     * If either key fails to parse, st and nd both end up 0 and the pair compares equal, so the
     * stable Collections.sort keeps their existing order.
     */
    Comparator comp = new Comparator<CodeTable>() {
        @Override
        public int compare(CodeTable codeTable1, CodeTable codeTable2) {
            int st = 0;
            int nd = 0;
            try {
                st = Integer.parseInt(codeTable1.getKey());
                nd = Integer.parseInt(codeTable2.getKey());
            } catch (Exception e) {
                st = 0;
            }
            return st - nd;
        }
    };

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();

        isFamily = intent.getBooleanExtra("isFamliyId", false);
        orderId = getIntent().getIntExtra("orderId", 0);

        if (isFamily) {
            content = getResources().getStringArray(R.array.orderCancle_famliy_array);
        } else {
            content = getResources().getStringArray(R.array.orderCancle_user_array);
        }
        list = new ArrayList<CodeTable>();
        // Local keys are the array indexes as strings ("0", "1", ...), so the local list is
        // already in key order.
        for (int j = 0; j < content.length; j++) {
            CodeTable info = new CodeTable();
            info.setKey(j + "");
            info.setName(content[j]);
            list.add(info);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(isFamily ? R.string.not_receiver_foster : R.string.cancel_order));
        addLeftOnClickListener(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
        addRightOnClickListener(getString(R.string.finish), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // reason stays null until a row is tapped and is reset to null when the server
                // list arrives. If the last ("other") entry is chosen, the typed text is sent
                // instead of its label, and an empty box blocks sending with a toast.
                if (!TextUtils.isEmpty(reason)) {
                    if (reason.equals(list.get(list.size() - 1).getName())) {//其它原因
                        String content = etContent.getText().toString();
                        if (!TextUtils.isEmpty(content)) {
                            //网络请求 其它原因
                            cancelOrder(content);
                        } else {
                            toast(getString(R.string.why_null_toast));
                        }
                    } else {
                        //网络请求
                        cancelOrder(reason);
                    }
                } else {
                    toast(getString(isFamily ? R.string.please_not_receiver_foster_why : R.string.please_cancel_order_why));
                }
            }
        });
    }

    private void cancelOrder(String reason) {
        showWaitingProgress();
        // Family mode calls refuseOrder and user mode calls cancelOrder with the same id and
        // reason. Both set result 22 and close on success, toast on network or parse failure, and
        // do nothing on a no-data reply.
        if (isFamily) {
            HttpRequest.getInstance().refuseOrder(orderId, reason, new ParseRequestCallBack(this) {

                         @Override
                         public void onParesSuccess(RequestBaseParse parse) {
                             setResult(22);
                             backKeyCallBack();
                         }

                         @Override
                         public void onFailureNoData(String errMsg) {

                         }

                         @Override
                         public void onNetWorkFailure(String tip) {
                             toastNetWorkError();
                         }

                         @Override
                         public void onParesFailure(String errMsg) {
                             toast(errMsg);
                         }
                     });
        } else {
            HttpRequest.getInstance().cancelOrder(orderId, reason, new ParseRequestCallBack(this) {

                @Override
                public void onParesSuccess(RequestBaseParse parse) {
                    setResult(22);
                    backKeyCallBack();
                }

                @Override
                public void onFailureNoData(String errMsg) {

                }

                @Override
                public void onNetWorkFailure(String tip) {
                    toastNetWorkError();
                }

                @Override
                public void onParesFailure(String errMsg) {
                    toast(errMsg);
                }
            });
        }
    }

    @Override
    protected void backKeyCallBack() {
        // Runs the base class's back handling before finishing, so the cancel button and a
        // successful submit close the screen the same way.
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    String reason;


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tick moves only when a different row is tapped. The old tick is hidden through
        // parent.getChildAt(oldPosition), which uses the stored position as a child index of the
        // list view.
        if (oldPosition != position) {
            ImageView imageView = ViewHolder.get(view, R.id.cancelOrder_iv_check);
            imageView.setVisibility(View.VISIBLE);
            if (oldPosition != -1) {
                ImageView iv = (ImageView) parent.getChildAt(oldPosition).findViewById(R.id.cancelOrder_iv_check);
                iv.setVisibility(View.INVISIBLE);
            }
            oldPosition = position;
        }
        // Runs even on a repeated tap, so the stored reason and the input box always match the row
        // last tapped.
        setItem(adapter.getItem(position));
        // For example, with five reasons, tapping position 4 shows the free-text box and tapping
        // any other row hides it.
        if (position == list.size() - 1) {
            lyContent.setVisibility(View.VISIBLE);
        } else {
            lyContent.setVisibility(View.INVISIBLE);
        }
    }

    public String getItem() {
        return reason;
    }

    private void setItem(String checkItem) {
        this.reason = checkItem;
    }

    public class ContentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public String getItem(int position) {
            // Returns null while the list is empty, so the stored reason would stay empty and the
            // finish check would ask for a choice.
            return list.size() > 0 ? list.get(position).getName() : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.lv_item_cancelorder, null);
            }
            TextView tvContent = ViewHolder.get(convertView, R.id.cancelOrder_tv_content);
            tvContent.setText(list.get(position).getName() + "");
            ImageView ivCheck = ViewHolder.get(convertView, R.id.cancelOrder_iv_check);
            // Row views are recycled, so tick visibility is set on every bind from oldPosition
            // rather than kept from the view's previous use.
            ivCheck.setVisibility(position == oldPosition ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }

    private void loadCannelOrderReasonn() {
        // The code table name follows the mode: "refuseOrderReason" for a family, otherwise
        // "cancelOrderReason".
        String markContent = isFamily ? "refuseOrderReason" : "cancelOrderReason";
        HttpRequest.getInstance().getCode(markContent, new ParseRequestCallBack(this) {
             @Override
             public void onParesSuccess(RequestBaseParse parse) {
                 String result = parse.getRequestResult();
                 // The response's "codeTable" object becomes a key-to-name map. A null or empty
                 // map leaves the local array-based list in place, and so do the failure
                 // callbacks, which are all empty.
                 Map<String, String> codeMap = JSONUtil.getInstance().fromJsonToMap(result, "codeTable");
                 if (codeMap != null && codeMap.size() > 0) {
                     Set<String> idSet = codeMap.keySet();
                     if (list != null) {
                         list.clear();
                     }
                     for (String id : idSet) {
                         String name = codeMap.get(id);
                         CodeTable codeTable = new CodeTable();
                         codeTable.setKey(id);
                         codeTable.setName(name);
                         list.add(codeTable);
                     }
                     Collections.sort(list, comp);
                     // The selection is cleared because old positions no longer point to the same
                     // reasons. The tick, the stored reason and the free-text box all reset before
                     // the redraw.
                     oldPosition = -1;
                     setItem(null);
                     lyContent.setVisibility(View.INVISIBLE);
                     adapter.notifyDataSetChanged();
                 }
             }

             @Override
             public void onFailureNoData(String errMsg) {

             }

             @Override
             public void onNetWorkFailure(String tip) {

             }

             @Override
             public void onParesFailure(String errMsg) {

             }
         }
        );
    }
}
