/*
 * Edits a pet's immunization record, taken from the "petInfo" intent extra. A checkbox marks the
 * pet as immunized and shows or hides a grid of vaccine checkboxes, and a date row opens a
 * year-month-day picker. getIntentData fills the screen from the PetInfo and builds selectList
 * either from its saved JSON or from a default dog or cat name array. The grid adapter shares that
 * same list and writes each tick into it. On save, checkAndSubmit validates the input, packs the
 * date, the type and the list as JSON into an ImmunityInfo, returns it with result code 38 and
 * finishes.
 */
package com.velvivan.xiaogouzaijia.ui.pet;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.pet.Immunity;
import com.velvivan.xiaogouzaijia.object.pet.ImmunityInfo;
import com.velvivan.xiaogouzaijia.object.pet.PetInfo;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.datewheel.DateDialog;
import com.velvivan.xiaogouzaijia.ui.widget.pickerview.TimePickerView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 宠物免疫信息
 *
 */
public class PetImmunityAct extends AppActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener{
    /**
     * tvDate holds the chosen date as "yyyy-MM-dd" text; it is both what the user sees and the
     * value read on save and when the picker reopens.
     */
    private TextView tvDate;
    private GridView gvImmunity;
    private CheckBox btnImmunity;
    /**
     * Container of the vaccine grid, visible only while btnImmunity is checked.
     */
    private View lyTable;
    private ImmunityAdapter adapter;
    private TimePickerView pvTime;
    private PetInfo petInfo;
    private DateDialog dateDialog;
    /**
     * Last date chosen in the picker, formatted by getTime.
     */
    String dateStr="";

    /**
     * Vaccine entries, each with isImmunity 1 when ticked and 0 otherwise; the adapter gets this
     * same list object, so ticks made in the grid are what checkAndSubmit counts and serializes.
     */
    private List<Immunity> selectList = new ArrayList<Immunity>();

    @Override
    public void initView() {
        // Views are bound before getIntentData runs, because it writes into tvDate, btnImmunity,
        // lyTable and gvImmunity.
        initActionBar();
        tvDate=(TextView)findViewById(R.id.immunity_tv_date);
        lyTable=findViewById(R.id.immunity_ly_table);
        findViewById(R.id.immunity_ly_date).setOnClickListener(this);
        btnImmunity=(CheckBox)findViewById(R.id.immunity_btn_isImmunity);
        gvImmunity=(GridView)findViewById(R.id.immunity_gv);
        gvImmunity.setOnItemClickListener(this);
        // The listener is attached before getIntentData calls setChecked, so restoring a checked
        // state also runs onCheckedChanged; getIntentData still sets lyTable's visibility itself
        // for the case where the state does not change.
        btnImmunity.setOnCheckedChangeListener(this);
        getIntentData();
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only shows or hides the grid; ticks already in selectList are kept while it is hidden.
        if(b){
            lyTable.setVisibility(View.VISIBLE);
        }else{
            lyTable.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getIntentData() {
        // petInfo must be present, because its fields are read below without null checks.
        petInfo=(PetInfo)getIntent().getSerializableExtra("petInfo");
        // "remove" is the marker that checkAndSubmit writes when immunity is off, so it is never
        // shown as a date.
        if(!TextUtils.isEmpty(petInfo.getImmunityDate())&&!petInfo.getImmunityDate().equals("remove")){
            tvDate.setText(petInfo.getImmunityDate());
        }
        // Type 1 means immunized, as checkAndSubmit sets it; any other value, including 2, shows
        // the unchecked state.
        if(petInfo.getImmunityType()==1){
            btnImmunity.setChecked(true);
            lyTable.setVisibility(View.VISIBLE);
        }else{
            btnImmunity.setChecked(false);
            lyTable.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(petInfo.getImmunityString())){
            // A saved JSON list replaces the empty default; if parsing gives null or no entries,
            // the defaults below are built instead.
            selectList= JsonParse.getInstance().parseImmunityList(petInfo.getImmunityString());
        }
        if(selectList==null||selectList.size()==0){
            selectList=new ArrayList<Immunity>();
            String mizi=petInfo.getPtname();
            // A pet type equal to any of the three dog size strings gets the dog vaccine names,
            // and every other type gets the cat names, one unticked (0) entry per array name.
            if(mizi.equals(getString(R.string.Large_dog))||mizi.equals(getString(R.string.medium_dog))||mizi.equals(getString(R.string.small_dog))){
                String[] arrIm=getResources().getStringArray(R.array.array_dogImmunitys);
                for(int i=0;i<arrIm.length;i++){
                    Immunity im=new Immunity();
                    im.setImmunityName(arrIm[i]);
                    im.setIsImmunity(0);
                    selectList.add(im);
                }
            }else{
                String[] arrIm=getResources().getStringArray(R.array.array_catImmunitys);
                for(int i=0;i<arrIm.length;i++){
                    Immunity im=new Immunity();
                    im.setImmunityName(arrIm[i]);
                    im.setIsImmunity(0);
                    selectList.add(im);
                }
            }
        }
        // The adapter holds the same list as selectList, so a tick in the grid changes the entry
        // both of them see.
        adapter=new ImmunityAdapter(selectList);
        gvImmunity.setAdapter(adapter);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.immunity_info));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
        // Save validates the input and returns a result; leaving by the left button sets no
        // result.
        addRightOnClickListener(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAndSubmit();
            }
        });
    }

    /**
     * When the box is checked, a date and at least one ticked vaccine are required; otherwise a
     * toast is shown and the screen stays open. When it is unchecked, type 2 and the "remove" date
     * are sent. In both cases the whole list, ticked or not, is serialized.
     */
    private void checkAndSubmit(){
        Intent intent=new Intent();
        ImmunityInfo info=new ImmunityInfo();
        if(btnImmunity.isChecked()){
            if(TextUtils.isEmpty(tvDate.getText().toString())){
                toast(getString(R.string.up_immunity_time_toast));
                return;
            }
            info.setImmunityDate(tvDate.getText().toString());
            info.setImmunityType(1);
            // xz counts the ticked entries: states 0, 1, 1 give xz=2 and pass, while all zeros
            // give 0 and stop.
            int xz=0;
            for(int i=0;i<selectList.size();i++){
                if(selectList.get(i).getIsImmunity()==1){
                    xz++;
                }
            }
            if(xz==0){
                toast(getString(R.string.immune_info_null));
                return;
            }
        }else{
            info.setImmunityType(2);
            info.setImmunityDate("remove");
        }
        info.setImmunityString(JSONUtil.getInstance().toJsonString(selectList));
        intent.putExtra("ImmunityInfo",info);
        // The caller receives result code 38 with the "ImmunityInfo" extra; backKeyCallBack then
        // closes the screen.
        setResult(38,intent);
        backKeyCallBack();
    }

    @Override
    protected void backKeyCallBack() {
        // Runs the base handling, then finish, so every back path closes the screen.
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public int getContentView() {
        return R.layout.act_pet_petimmunity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.immunity_ly_date:
                // The date row opens the picker anchored to the tapped view.
                showDateDialog(view);
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }






    /**
     * Grid adapter over the list passed in; each cell shows a vaccine name and a checkbox that
     * writes 1 or 0 back into the entry at its position.
     */
    public class ImmunityAdapter extends BaseAdapter{
        List<Immunity> selectList=null;
        public ImmunityAdapter(List<Immunity> list){
            selectList=list;
        }
        @Override
        public int getCount() {
            if(selectList!=null)return selectList.size();
            else return 0;
        }

        @Override
        public Immunity getItem(int i) {
            // Returns null only for an empty list, and then getCount is 0, so the grid asks for no
            // cells.
            if(selectList.size()>0)return selectList.get(i);
            else return null;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if(view==null){
                // A recycled cell is reused as is; ViewHolder.get looks up its child views on the
                // given cell.
                view=getLayoutInflater().inflate(R.layout.gv_item_immunity,null);
            }
            TextView tvIms=ViewHolder.get(view,R.id.tv);
            CheckBox btnIm=ViewHolder.get(view,R.id.cb);
            tvIms.setText(""+getItem(i).getImmunityName());
            // The listener is replaced before the setChecked call below, so restoring a recycled
            // cell's state writes to the entry at this position i, not to the one the cell showed
            // before; notifyDataSetChanged redraws the grid after each change.
            btnIm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        selectList.get(i).setIsImmunity(1);
                    }else{
                        selectList.get(i).setIsImmunity(0);
                    }
                    notifyDataSetChanged();
                }
            });
            // The checkbox follows the entry's isImmunity value.
            if(getItem(i).getIsImmunity()==1){
                btnIm.setChecked(true);
            }else{
                btnIm.setChecked(false);
            }
            return view;
        }
    }

    /**
     * Formats picker dates as "yyyy-MM-dd", the same pattern that showDateDialog parses back.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Builds a year-month-day picker whose range runs from a start date to today. The start is the
     * pet's birthday when it is a 10-character "yyyy-MM-dd" string, and otherwise today. A date
     * already set on or before the birthday becomes the start instead. Failures of
     * Integer.parseInt or of parsing the shown date fall through to the outer catch.
     */
    private void showDateDialog(View view1){
        try {
            SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
            if(TextUtils.isEmpty(tvDate.getText().toString())){
                Calendar selectedDate = Calendar.getInstance();
                if(!TextUtils.isEmpty(petInfo.getBirthday())&&petInfo.getBirthday().length()==10){
                    String[] nt=petInfo.getBirthday().split("-");
                    int year=Integer.parseInt(nt[0]);
                    // Calendar months are 0-based, so "2020-03-15" sets month 2.
                    int month=Integer.parseInt(nt[1])-1;
                    int day=Integer.parseInt(nt[2]);
                    selectedDate.set(year,month,day);//时间戳需不大于结束时间
                }
                pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        dateStr=getTime(date);
                        tvDate.setText(""+dateStr);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("年", "月", "日", "", "", "")
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .setDividerColor(Color.DKGRAY) //设置分割线的颜色
                        .setContentSize(21)//滚轮文字大小
                        .setDate(selectedDate)//需要设置的当前时间(时间戳需不大于结束时间)
                        .setRangDate(selectedDate, Calendar.getInstance())//起始终止年月日设定
                        .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                        .setDecorView(null)
                        .build();
                // Shown only in the no-date-yet branch; the wheel starts at the birthday or today.
                pvTime.show(view1);
            }else{
                // If the displayed date cannot be parsed, the exception is caught at the end and no
                // picker opens. A birthday that cannot be parsed leaves the range starting today.
                // The check is a strict "after", so a date equal to the birthday takes the else
                // branch.
                Date birth=null;
                try {
                    birth=dateFormat.parse(petInfo.getBirthday());
                } catch (Exception e) {
                }
                // Example: birthday "2020-01-01" and shown date "2021-06-01" take this branch, so
                // the range runs from 2020-01-01 to today.
                if(birth==null||dateFormat.parse(tvDate.getText().toString()).after(birth)){
                    Calendar selectedDate = Calendar.getInstance();
                    // The empty block leaves selectedDate at today when the birthday can't be
                    // used.
                    if(birth==null||petInfo.getBirthday().length()!=10){
                    }else{
                        String[] nt=petInfo.getBirthday().split("-");
                        int year=Integer.parseInt(nt[0]);
                        int month=Integer.parseInt(nt[1])-1;
                        int day=Integer.parseInt(nt[2]);
                        selectedDate.set(year,month,day);//时间戳需不大于结束时间
                    }
                    pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            dateStr=getTime(date);
                            tvDate.setText(""+dateStr);
                        }
                    })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setLabel("年", "月", "日", "", "", "")
                            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                            .setDividerColor(Color.DKGRAY) //设置分割线的颜色
                            .setContentSize(21)//滚轮文字大小
                            .setDate(selectedDate)//需要设置的当前时间(时间戳需不大于结束时间)
                            .setRangDate(selectedDate, Calendar.getInstance())//起始终止年月日设定
                            .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                            .setDecorView(null)
                            .build();
                    pvTime.show(view1);
                }else{
                    // The shown date is on or before the birthday, so it becomes both the starting
                    // wheel position and the earliest selectable date.
                    Calendar selectedDate = Calendar.getInstance();
                    // The empty block leaves selectedDate at today when the shown text is not 10
                    // characters long.
                    if(TextUtils.isEmpty(tvDate.getText().toString())||tvDate.getText().toString().length()!=10){
                    }else{
                        String[] nt=tvDate.getText().toString().split("-");
                        int year=Integer.parseInt(nt[0]);
                        int month=Integer.parseInt(nt[1])-1;
                        int day=Integer.parseInt(nt[2]);
                        selectedDate.set(year,month,day);//时间戳需不大于结束时间
                    }
                    pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            dateStr=getTime(date);
                            tvDate.setText(""+dateStr);
                        }
                    })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setLabel("年", "月", "日", "", "", "")
                            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                            .setDividerColor(Color.DKGRAY) //设置分割线的颜色
                            .setContentSize(21)//滚轮文字大小
                            .setDate(selectedDate)//需要设置的当前时间(时间戳需不大于结束时间)
                            .setRangDate(selectedDate, Calendar.getInstance())//起始终止年月日设定
                            .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                            .setDecorView(null)
                            .build();
                    pvTime.show(view1);
                }
        }
    } catch (Exception e) {

    }
    }

}
