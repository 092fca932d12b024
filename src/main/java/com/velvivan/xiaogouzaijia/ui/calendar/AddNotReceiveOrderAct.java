/*
 * Lets the user edit one not-receive-order record (a remark plus date ranges) inside the full list
 * of records passed in, then uploads every record under ffId. initView takes the record at
 * position or inserts a new one at index 0. A picked date returns through onActivityResult to
 * updata, which merges it into this record's ranges with ComparatorList and cuts it out of the
 * other records with InserList. Saving checks the remark, confirms any cut it caused, and
 * commitService sends all ranges as one JSON array. finish asks before leaving with unsaved edits.
 */
package com.velvivan.xiaogouzaijia.ui.calendar;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.order.OrderDate;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minidev.json.JSONArray;

public class AddNotReceiveOrderAct extends AppActivity {

    private EditText etContent;
    private ListView mlv;
    private NROTimeAdapter adapter;
    private int ffId;
    /**
     * The record being edited is also an element of mList, so its ranges are part of every upload
     * built from mList.
     */
    private NotReceiveOrder currentOrder;
    private boolean isEdit = false;
    /**
     * Holds the remark as it was on opening; finish compares the edit box against it.
     */
    private String currentStr = "";
    /**
     * Goes false when a range is added and back to true after a successful save.
     */
    boolean isCommit = true;// 判断是提交状态
    /**
     * Only ever set to true, by InserList, so once a cut happens every later save in this screen
     * asks for confirmation.
     */
    private boolean isConflict = false;// 判断是否有冲突
    private ArrayList<NotReceiveOrder> mList;
    /**
     * Index in mList of the current record; InserList skips it and deleteItem uses it to locate
     * the tapped range.
     */
    private int position;
    /**
     * Starts as the new range and is moved to whichever entry absorbs it while merging, so
     * InserList trims with the merged bounds.
     */
    private TimePoint ModifyTp;// 修改的点
    private int ModifyPosition = 0;// 存储或删除的点
    private boolean isEqual = false;

    /**
     * Position -1 opens in add mode; any other value must be a valid index into list.
     */
    public static Intent createIntent(AppActivity activity, ArrayList<NotReceiveOrder> list, int ffId, int position) {
        Intent intent = new Intent(activity, AddNotReceiveOrderAct.class);
        return intent.putExtra("ffId", ffId).putParcelableArrayListExtra("list", list).putExtra("position", position);
    }

    @Override
    public int getContentView() {
        return R.layout.act_add_not_receive_order;
    }

    @Override
    public void initView() {
        mList = getIntent().getParcelableArrayListExtra("list");
        position = getIntent().getIntExtra("position", -1);
        ffId = getIntent().getIntExtra("ffId", -1);
        initActionBar();
        etContent = (EditText) findViewById(R.id.et_content);
        // Edit mode reads the record straight from the list extra, so that extra must be present;
        // add mode creates the list when it is absent.
        if (position > -1) {// 修改操作
            isEdit = true;
            currentOrder = mList.get(position);
            etContent.setText(currentOrder.getRemark());
        } else {// 增加操作
            isEdit = false;
            if (mList == null) {
                mList = new ArrayList<>();
            }
            currentOrder = new NotReceiveOrder();
            // Setting position to 0 lets InserList and deleteItem treat the new record exactly
            // like an edited one.
            mList.add(0, currentOrder);
            position = 0;
        }
        mlv = (ListView) findViewById(R.id.lv);
        mlv.addFooterView(initFootView(), null, false);
        // The adapter shares the record's own range list, so changes made in updata and deleteItem
        // appear after notifyDataSetChanged.
        adapter = new NROTimeAdapter(this, currentOrder.getTimePoints());
        mlv.setAdapter(adapter);
        adapter.setChildOnChickView(new ChildOnChickView() {
            @Override
            public void onChick(View view, final int position) {
                AddNotReceiveOrderAct.this.showMultiHintDialog(AddNotReceiveOrderAct.this, getString(R.string.calendar_dialog_isdeletefostertime), new HintDialog.onHihtClick() {

                    @Override
                    public void onRightClick() {

                    }

                    @Override
                    public void onLeftClick() {
                        deleteItem(position);
                    }
                });
            }
        });
        currentStr = currentOrder.getRemark();
    }

    private View initFootView() {
        return LayoutInflater.from(this).inflate(R.layout.foot_add, null);
    }

    private void commitService() {
        // The edit box text is copied into the record first so the upload carries the current
        // remark.
        currentOrder.setRemark(etContent.getText().toString());
        List<CommitCalendar> cs = new ArrayList<>();
        final ArrayList<NotReceiveOrder> listValue = new ArrayList<NotReceiveOrder>();
        // Each range becomes one entry tagged with its record's remark, and records without ranges
        // are left out of both the upload and the result. For example, record A with two ranges
        // and B with none give two entries and a result holding only A.
        for (NotReceiveOrder order : mList) {
            List<TimePoint> tps = order.getTimePoints();
            if (tps != null && tps.size() > 0) {
                for (TimePoint tp : tps) {
                    cs.add(new CommitCalendar(tp.getTimeStart(), tp.getTimeEnd(), order.getRemark()));
                }
                listValue.add(order);
            }
        }
        String json = JSONArray.toJSONString(cs);
        HttpRequest.getInstance().setNorReceiveOrder(ffId, json, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse baseParse) {
                isCommit = true;
                mRight.setEnabled(true);
                // super.finish skips the unsaved-changes check in this class's finish.
                setResult(6, new Intent().putParcelableArrayListExtra("date", listValue));
                AddNotReceiveOrderAct.super.finish();
            }

            @Override
            public void onNetWorkFailure(String failureMsg) {
                toast(failureMsg);
                mRight.setEnabled(true);
            }

            @Override
            public void onParesFailure(String failureMsg) {
                toast(failureMsg);
                mRight.setEnabled(true);
            }

            @Override
            public void onFailureNoData(String failureMsgNoData) {

            }
        });
    }

    private void CommitNotReceiveOrder() {
        // Save stays disabled until a check fails or the request answers, which blocks a second
        // submit.
        mRight.setEnabled(false);
        if (StringUtil.isEmpty(etContent.getText().toString())) {
            toast(getString(R.string.calendar_toast_contentnonull));
            mRight.setEnabled(true);
            return;
        } else if (etContent.getText().toString().equals(" ")) {
            toast(getString(R.string.calendar_toast_contentnoblank));
            mRight.setEnabled(true);
            return;
        } else if (etContent.getText().toString().equals("\n")) {
            toast(getString(R.string.calendar_toast_contentnolinefeed));
            mRight.setEnabled(true);
            return;
        } else if (currentOrder.getTimePoints().size() <= 0) {
            toast(getString(R.string.calendar_toast_adddatetime));
            mRight.setEnabled(true);
            return;
        }
        // In the conflict dialog the right button saves anyway and the left one leaves without
        // saving.
        if (isConflict) {
            showMultiHintDialog(AddNotReceiveOrderAct.this, getString(R.string.calendar_dialog_dateisconflict), getString(R.string.calendar_dialog_no),
                    getString(R.string.calendar_dialog_save), new HintDialog.onHihtClick() {

                        @Override
                        public void onRightClick() {
                            commitService();
                        }

                        @Override
                        public void onLeftClick() {
                            AddNotReceiveOrderAct.this.mRight.setEnabled(true);
                            AddNotReceiveOrderAct.super.finish();
                        }
                    });
        } else {
            commitService();
        }
    }

    /**
     * Opens the date picker, whose answer comes back to onActivityResult with result code 4.
     */
    public void AddTimer(View v) {
        ActNavigator.getInstance().goToCalendarSelectAct(this, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; data must carry an OrderDate under "date".
        if (resultCode == 4) {// 选择日期后回调 新增
            updata((OrderDate) data.getSerializableExtra("date"));
            isCommit = false;
        }
    }

    /**
     * 1：如果新选择的时间重合（此区域按添加位置处理），需要删除已添加的时间段<br>
     * 2：如果新选择的时间包含已经添加的时间，需要将已经添加的时间删除<br>
     * 3：如果新选择的时间部分重合，需要合并已经添加的时间<br>
     * 4：如果新选择的时间包含未添加和已经添加的，按未添加的处理<br>
     * <br>
     */
    private void updata(OrderDate date) {
        // The new range is appended and the list is sorted by start day, so merging only needs to
        // compare neighbours.
        ModifyTp = new TimePoint(date.getStartTime(), date.getStopTime());
        currentOrder.getTimePoints().add(ModifyTp);
        Collections.sort(currentOrder.getTimePoints(), new Comparator<TimePoint>() {

            @Override
            public int compare(TimePoint lhs, TimePoint rhs) {
                long grap = Long.parseLong(DateUtil.StringToSecTime(lhs.getTimeStart(), "yyyy-MM-dd"))
                        - Long.parseLong(DateUtil.StringToSecTime(rhs.getTimeStart(), "yyyy-MM-dd"));
                return grap > 0 ? 1 : -1;
            }
        });
        // Each ComparatorList call merges at most one pair and returns, so it repeats until a pass
        // changes nothing.
        while (ComparatorList()) {

        }
        adapter.notifyDataSetChanged();
        // Bounds are read after merging, so other records are trimmed against the widened range.
        String cStarts = ModifyTp.getTimeStart();
        String cStopis = ModifyTp.getTimeEnd();
        long cStart = Long.parseLong(DateUtil.StringToSecTime(cStarts, "yyyy-MM-dd"));
        long cEnd = Long.parseLong(DateUtil.StringToSecTime(cStopis, "yyyy-MM-dd"));
        // InserList also returns after each structural change and repeats until no other record
        // overlaps.
        while (InserList(cStart, cEnd)) {

        }
    }

    /**
     * 将其他记录中与新插入时间段重叠的部分截掉或删除，有改动返回 true
     */
    private boolean InserList(long cStart, long cEnd) {
        // Overlapping ranges in other records are cut at the new range's boundary days, so the
        // pieces share an end day with it. For example, 01-01 to 01-10 against a new 01-03 to
        // 01-05 becomes 01-01 to 01-03 and 01-05 to 01-10.
        for (int i = 0; i < mList.size(); i++) {
            if (i != position) {
                for (int j = 0; j < mList.get(i).getTimePoints().size(); j++) {
                    TimePoint tp = mList.get(i).getTimePoints().get(j);

                    long start = Long.parseLong(DateUtil.StringToSecTime(tp.getTimeStart(), "yyyy-MM-dd"));
                    long end = Long.parseLong(DateUtil.StringToSecTime(tp.getTimeEnd(), "yyyy-MM-dd"));

                    // This range starts before the new one and runs into it. If it also runs past
                    // the end it is split; otherwise only its end is pulled back.
                    if (start < cStart) {
                        if (end > cStart) {
                            if (end > cEnd) {
                                mList.get(i).getTimePoints().add(j + 1, new TimePoint(ModifyTp.getTimeEnd(), tp.getTimeEnd()));
                                tp.setTimeEnd(ModifyTp.getTimeStart());
                                isConflict = true;
                                // After the insert the scan restarts. The inserted piece starts at
                                // the new end, so it never matches again and the loop ends.
                                return true;
                            } else {
                                tp.setTimeEnd(ModifyTp.getTimeStart());
                                isConflict = true;
                            }
                        }
                    } else if (start >= cStart) {
                        // This range starts inside the new one. If it lies fully inside it is
                        // removed and the scan restarts because later indices shift; if it runs
                        // past the end only its start moves.
                        if (start < cEnd) {
                            if (end >= cStart && end <= cEnd) {
                                mList.get(i).getTimePoints().remove(j);
                                isConflict = true;
                                return true;
                            } else if (end > cEnd) {
                                tp.setTimeStart(ModifyTp.getTimeEnd());
                                isConflict = true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 合并当前记录中相接或重叠的时间段：被包含的删除，部分重叠或相接的合并，有改动返回 true
     */
    private boolean ComparatorList() {
        isEqual = false;
        // Compares each entry's end day with the next entry's start day. For example, 01-01 to
        // 01-05 followed by 01-03 to 01-08 becomes 01-01 to 01-08, and a range ending on the day
        // the next starts also merges, but a one-day gap does not.
        if (currentOrder.getTimePoints().size() > 1) {
            for (int j = 0; j < currentOrder.getTimePoints().size() - 1; j++) {
                String sTime0 = currentOrder.getTimePoints().get(j).getTimeEnd();
                String eTime = currentOrder.getTimePoints().get(j + 1).getTimeStart();
                String eTime2 = currentOrder.getTimePoints().get(j + 1).getTimeEnd();
                long DsTime0 = Long.parseLong(DateUtil.StringToSecTime(sTime0, "yyyy-MM-dd"));
                long DeTime = Long.parseLong(DateUtil.StringToSecTime(eTime, "yyyy-MM-dd"));
                long DeTime2 = Long.parseLong(DateUtil.StringToSecTime(eTime2, "yyyy-MM-dd"));

                if (eTime.equals(ModifyTp.getTimeStart()) && eTime2.equals(ModifyTp.getTimeEnd())) {
                    ModifyPosition = j + 1;
                    isEqual = true;
                }
                if (DeTime < DsTime0) {
                    if (DeTime2 <= DsTime0) {
                        currentOrder.getTimePoints().remove(j + 1);
                        if (isEqual) {
                            ModifyTp = currentOrder.getTimePoints().get(j);
                            ModifyPosition = j;
                        }
                    } else {
                        // On a partial overlap the earlier entry takes the later one's end, and
                        // then the later entry is removed.
                        currentOrder.getTimePoints().get(j).setTimeEnd(currentOrder.getTimePoints().get(j + 1).getTimeEnd());
                        if (isEqual) {
                            ModifyTp = currentOrder.getTimePoints().get(j);
                            ModifyPosition = j;
                        }
                        currentOrder.getTimePoints().remove(j + 1);
                    }
                    return true;
                } else if (DeTime == DsTime0) {
                    currentOrder.getTimePoints().get(j).setTimeEnd(currentOrder.getTimePoints().get(j + 1).getTimeEnd());
                    if (isEqual) {
                        ModifyTp = currentOrder.getTimePoints().get(j);
                        ModifyPosition = j;
                    }
                    currentOrder.getTimePoints().remove(j + 1);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 刪除當前日期
     */
    private void deleteItem(final int timePosition) {
        // Uploads every range except the tapped one of the current record, using each record's
        // stored remark rather than the edit box text.
        List<CommitCalendar> cs = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            NotReceiveOrder order = mList.get(i);
            List<TimePoint> tps = order.getTimePoints();
            if (tps != null) {
                for (int j = 0; j < tps.size(); j++) {
                    TimePoint tp = tps.get(j);
                    if (position != i || timePosition != j) {// 保留非当前项
                        cs.add(new CommitCalendar(tp.getTimeStart(), tp.getTimeEnd(), order.getRemark()));
                    }
                }
            }
        }
        String json = JSONArray.toJSONString(cs);
        HttpRequest.getInstance().setNorReceiveOrder(ffId, json, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse baseParse) {
                // The shown list changes only after the server accepts, so a failed request leaves
                // it intact; RESULT_REFRESH tells the caller to reload.
                currentOrder.getTimePoints().remove(timePosition);
                adapter.notifyDataSetChanged();
                setResult(ConstConfiguration.RESULT_REFRESH);// 编辑后刷新上页接口
            }

            @Override
            public void onNetWorkFailure(String failureMsg) {
                toast(failureMsg);
            }

            @Override
            public void onParesFailure(String failureMsg) {
                toast(failureMsg);
            }

            @Override
            public void onFailureNoData(String failureMsgNoData) {

            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        addLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setBarCenterText(getString(R.string.calendar_title_dontorderdatedetail));
        addRightOnClickListener(getString(R.string.save), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CommitNotReceiveOrder();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        finish();// 重写mBack事件
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void finish() {
        // Leaving is direct when the remark was and is empty. It is also direct when no range was
        // added since opening or saving and the remark is empty or unchanged. Otherwise the user
        // picks exit or save, so an added range always prompts unless both remarks are empty.
        if (StringUtil.isEmpty(currentStr) && StringUtil.isEmpty(etContent.getText().toString())) {
            super.finish();
        } else if (isCommit && (StringUtil.isEmpty(etContent.getText().toString()) || etContent.getText().toString().equals(currentStr))) {
            super.finish();
        } else {
            showMultiHintDialog(AddNotReceiveOrderAct.this, getString(R.string.calendar_dialog_nosaveifexit), getString(R.string.exit), getString(R.string.save),
                    new HintDialog.onHihtClick() {

                        @Override
                        public void onRightClick() {
                            CommitNotReceiveOrder();
                        }

                        @Override
                        public void onLeftClick() {
                            AddNotReceiveOrderAct.super.finish();// 不保存直接退出
                        }
                    });
        }

    }
}
