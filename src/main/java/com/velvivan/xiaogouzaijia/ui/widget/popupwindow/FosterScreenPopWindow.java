/*
 * Shows a filter popup for foster listings and writes the user's choices back into the
 * FamilyFilter passed in. Once the server option map is available, from the UserManage cache or a
 * network request, setView builds grids of service, other and holiday options and three
 * per-pet-type supply lists. It marks the entries whose codes appear in the filter's
 * comma-separated fields. Item clicks toggle flags in those lists, the three tabs swap which
 * supply list the shared pets adapter shows, and the range bar drives the price label. Submit
 * encodes the flags back into the filter and reset clears it; both then hand that same filter
 * object to setOnClickReset and dismiss the popup.
 */
package com.velvivan.xiaogouzaijia.ui.widget.popupwindow;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.foster.FamilyFilter;
import com.velvivan.xiaogouzaijia.object.foster.FilterPet;
import com.velvivan.xiaogouzaijia.object.init.Init;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.widget.RangeSeekBar.RangeSeekBar;
import com.velvivan.xiaogouzaijia.ui.widget.gridview.FullGridView;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.adapter.FilterPetsAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.adapter.HolidayAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.adapter.ScereenAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply setOnClickReset, which receives the filter after a submit or a reset.
 */
public abstract class FosterScreenPopWindow extends BasePopupWindow implements AdapterView.OnItemClickListener{
    FullGridView gvServer, gvOther, gvHoliday;
    private TextView tvPrice;
    /**
     * The caller's own object: submit and reset change it in place rather than building a new one.
     */
    private FamilyFilter filter;
    View lyList;
    private FullGridView gvPets;
    private RangeSeekBar rangeBar;
    /**
     * View id of the selected pet tab (tv_dog, tv_cat or tv_littlePet); it decides which supply
     * list a pets-grid click toggles and which list reset shows again.
     */
    private int curCheckedId;

    /**
     * serverList and otherList are the ServerType objects held in the map given to setView, so
     * their flags live in that map; holidaysList is rebuilt on each setView.
     */
    List<ServerType> serverList,otherList ,holidaysList ;
    ScereenAdapter serverScereenAdapter,otherScereenAdapter;
    HolidayAdapter holidaysAdapter ;
    String[] holidays, petGoods;
    /**
     * Built from the same petGoods array, so index i in each list is petGoods[i] and is stored
     * under code i.
     */
    private List<FilterPet> dogList;
    private List<FilterPet> catList;
    private List<FilterPet> littlePetList;
    /**
     * One adapter serves all three pet tabs; updateView swaps in the list for the current tab.
     */
    private FilterPetsAdapter filterPetsAdapter;
    /**
     * lyList is only assigned in initView, so setViewType needs initView to have run before this
     * body. loadData then fills the grids, at once or after a network reply.
     */
    public FosterScreenPopWindow(AppActivity context, FamilyFilter filter, int width, int hight) {
        super(context, R.layout.popupwindow_fosterscreen, width, hight);
        this.filter = filter;
        setViewType( );
        loadData();
    }

    private void setViewType( ) {
            lyList.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        gvServer = (FullGridView) findViewById(R.id.gv_server);
        gvOther = (FullGridView) findViewById(R.id.gv_other);
        gvHoliday = (FullGridView) findViewById(R.id.gv_holiday);
        gvPets = (FullGridView) findViewById(R.id.gv_pets);
        rangeBar = (RangeSeekBar) findViewById(R.id.rangeBar);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        findViewById(R.id.tv_dog).setOnClickListener(this);
        findViewById(R.id.tv_cat).setOnClickListener(this);
        findViewById(R.id.tv_littlePet    ).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        lyList = findViewById(R.id.ly_isList);
        // Starts on the dog tab, which matches setView giving filterPetsAdapter dogList first.
        curCheckedId=R.id.tv_dog;
        rangeBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftPrice, float rightPrice, boolean isFromUser) {
                // The raw values are used as they are unless one of the cases below rescales them.
                float min = leftPrice;
                float max = rightPrice;
                // A right value of exactly 1.0 is the top of the bar and is shown as the 200
                // ceiling.
                if (rightPrice==1.0f) {
                    max = 200f;
                }
                // Scaling by 200 applies only when both values are strictly between 0 and 1, e.g.
                // 0.25 and 0.5 give 50 and 100.
                if (leftPrice>0&&leftPrice<1&&rightPrice>0&&rightPrice<1) {
                    min = min * 200;
                    max = max * 200;
                }
                // Builds currency-symbol min, a dash, then currency-symbol max; a max of 200 shows
                // the fixed text "不限" in place of a number, e.g. left 50 with right 1.0 reads as
                // 50 to 不限.
                tvPrice.setText(context.getResources().getString(R.string.china_money) + (int)min + "-" + context.getResources().getString(R.string.china_money) + (max == 200 ? "不限" : (int) (max)));
            }
        });
    }



    /**
     * Expects the map to hold "foster" and "other" lists, since both are iterated straight away.
     * Restores every selection from the filter's codes, creates the adapters and only then
     * registers the click listeners.
     */
    public void setView(Map<String,List<ServerType>> map) {
        if (filter!=null){
            // A stored max of 99999 is put at the bar's top of 200, e.g. min 30 and max 99999 give
            // setValue(30, 200); a negative min or max falls back to the full 0 to 200.
            if (filter.getFosMin()>=0&&filter.getFosMax()>=0){
                rangeBar.setValue(filter.getFosMin(),filter.getFosMax()==99999?200:filter.getFosMax());
            }else {
                rangeBar.setValue(0,200);
            }
        }else {
            rangeBar.setValue(0,200);
        }

        holidays = getStringArray(R.array.familyTable);
        petGoods = getStringArray(R.array.pet_goods);
        serverList = map.get("foster");
        // The flags are cleared first because these objects belong to the map and may still hold
        // an earlier session's choices.
        for (ServerType s : serverList) {
            s.setUserOnOff(0);
        }
        // fosPet holds 1-based positions in serverList, e.g. "1,3" turns on items 0 and 2.
        if (!TextUtils.isEmpty(filter.getFosPet())) {
            String[] temp = filter.getFosPet().split(",");
            if (temp != null&&temp.length >0) {
                for (int i = 0; i < serverList.size(); i++) {
                    for (int j = 0; j < temp.length; j++) {
                        if (temp[j].equals(""+(i+1))) {
                            serverList.get(i).setUserOnOff(1);
                        }
                    }
                }
            }
        }
        otherList = map.get("other");
        for (ServerType s : otherList) {
            s.setUserOnOff(0);
        }
        // fosOth is offset by two: code "2" means otherList item 0, so "2,4" turns on items 0 and
        // 2.
        if (!TextUtils.isEmpty(filter.getFosOth())) {
            String[] temp = filter.getFosOth().split(",");
            if (temp != null&&temp.length >0) {
                for (int i = 0; i < otherList.size(); i++) {
                    for (int j = 0; j < temp.length; j++) {
                        if (temp[j].equals(""+(i+2))) {
                            otherList.get(i).setUserOnOff(1);
                        }
                    }
                }
            }
        }
        serverScereenAdapter=new ScereenAdapter(context, serverList);
        otherScereenAdapter=new ScereenAdapter(context, otherList);
        gvServer.setAdapter(serverScereenAdapter);
        gvOther.setAdapter(otherScereenAdapter);
        // Holiday options come from the familyTable string array, one unchecked ServerType per
        // entry.
        holidaysList = new ArrayList<>();
        for (int i = 0; i < holidays.length; i++) {
            ServerType service = new ServerType();
            service.setService(holidays[i]);
            service.setUserOnOff(0);
            holidaysList.add(service);
        }
        // fosHol uses 1-based positions, like fosPet.
        if (filter!=null&&!TextUtils.isEmpty(filter.getFosHol())) {
            String[] temp = filter.getFosHol().split(",");
            if (temp != null&&temp.length >0) {
                for (int i = 0; i < holidaysList.size(); i++) {
                    for (int j = 0; j < temp.length; j++) {
                        if (temp[j].equals(""+(i+1))) {
                            holidaysList.get(i).setUserOnOff(1);
                        }
                    }
                }
            }
        }
        // The three lists must exist before setPetGoodsData adds to them.
        dogList = new ArrayList<>();
        catList = new ArrayList<>();
        littlePetList= new ArrayList<>();
        holidaysAdapter = new HolidayAdapter(context, holidaysList);
        gvHoliday.setAdapter(holidaysAdapter);
        setPetGoodsData();
        // The dog list is shown first, in step with curCheckedId being set to tv_dog in initView.
        filterPetsAdapter = new FilterPetsAdapter(context, dogList);
        gvPets.setAdapter(filterPetsAdapter);
        // Listeners come last, so a click can only arrive once every list and adapter it touches
        // exists.
        gvServer.setOnItemClickListener(this);
        gvPets.setOnItemClickListener(this);
        gvOther.setOnItemClickListener(this);
        gvHoliday.setOnItemClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Builds the dog, cat and small-pet supply lists from petGoods and checks the entries named in
     * supp1, supp2 and supp3 in turn.
     */
    private void setPetGoodsData() {
        // Starts as an empty array so the inner loop runs zero times when the filter has no codes.
        String[] dogSuppTemp =new String[0];
        if (filter!=null&&!TextUtils.isEmpty(filter.getSupp1())) {
             dogSuppTemp = filter.getSupp1().split(",");
        } 
        for (int i = 0; i < petGoods.length; i++) {
            FilterPet filterPet = new FilterPet();
            filterPet.setPetName(petGoods[i]);
            for (int j = 0; j < dogSuppTemp.length; j++) {
                // Supply codes are 0-based positions, the same form getCheckedCodes writes.
                if(dogSuppTemp[j].equals(""+i))
                    filterPet.setCheck(true);
            }
            dogList.add(filterPet);
        }


        String[] catSuppTemp =new String[0];
        if (filter!=null&&!TextUtils.isEmpty(filter.getSupp2())) {
            catSuppTemp = filter.getSupp2().split(",");
        } 
        for (int i = 0; i < petGoods.length; i++) {
            FilterPet filterPet = new FilterPet();
            filterPet.setPetName(petGoods[i]);
            for (int j = 0; j < catSuppTemp.length; j++) {
                if(catSuppTemp[j].equals(""+i))
                    filterPet.setCheck(true);
            }
            catList.add(filterPet);
        }

        String[] littleSuppTemp =new String[0];
        if (filter!=null&&!TextUtils.isEmpty(filter.getSupp3())) {
            littleSuppTemp = filter.getSupp3().split(",");
        } 
        for (int i = 0; i < petGoods.length; i++) {
            FilterPet filterPet = new FilterPet();
            filterPet.setPetName(petGoods[i]);
            for (int j = 0; j < littleSuppTemp.length; j++) {
                if(littleSuppTemp[j].equals(""+i))
                    filterPet.setCheck(true);
            }
            littlePetList.add(filterPet);
        }
    }

    /**
     * Joins the 0-based positions of the checked entries with commas, e.g. checks at 0 and 2 give
     * "0,2"; a null list or no checks gives "".
     */
    private String getCheckedCodes(List<FilterPet> list) {
        String codes = "";
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheck()) {
                    codes += i + ",";
                }
            }
        }
        // Drops the trailing comma left by the loop.
        return TextUtils.isEmpty(codes) ? "" : codes.substring(0, codes.length() - 1);
    }

    /**
     * Prefers the non-empty server map held by UserManage; otherwise it asks the server and calls
     * setView when the reply parses into a non-empty map.
     */
    public void loadData() {
        if (UserManage.getInstance().getServerMap() != null && UserManage.getInstance().getServerMap().size() > 0) {
            setView(UserManage.getInstance().getServerMap());
        } else {
            // The request is asynchronous, so the grids stay empty until this callback runs.
            HttpRequest.getInstance().initAllServer(new ParseRequestCallBack(context) {
                @Override
                public void onParesSuccess(RequestBaseParse parse) {
                    Init init = JsonParse.getInstance().parseInit(parse.getRequestResult());
                    if (init != null && init.getServListMap() != null && init.getServListMap().size() > 0) {
                        setView(init.getServListMap());
                    }
                }

                // Parse, network and no-data failures do nothing, so the lists and adapters stay
                // unset; submit and reset check for that.
                @Override
                public void onParesFailure(String parse) {
                }


                @Override
                public void onNetWorkFailure(String parse) {
                }

                @Override
                public void onFailureNoData(String parse) {
                }
            });
        }
    }
    /**
     * Dispatches on the grid's id; position indexes that grid's backing list directly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gv_server:
                 // Toggles the item between 1 (on) and 0 (off), then redraws the grid.
                 if (serverList.get(position).getUserOnOff()==1) {
                    serverList.get(position).setUserOnOff(0);
                } else {
                    serverList.get(position).setUserOnOff(1);
                }
                serverScereenAdapter.updateView(serverList);
                break;
            case R.id.gv_holiday:
                if (holidaysList.get(position).getUserOnOff()==1) {
                    holidaysList.get(position).setUserOnOff(0);
                } else {
                    holidaysList.get(position).setUserOnOff(1);
                }
                holidaysAdapter.updateView(holidaysList);
                break;
            case R.id.gv_other:
                if (otherList.get(position).getUserOnOff()==1) {
                    otherList.get(position).setUserOnOff(0);
                } else {
                    otherList.get(position).setUserOnOff(1);
                }
                otherScereenAdapter.updateView(otherList);
                break;
            case R.id.gv_pets:
                // The pets grid toggles the entry in whichever supply list the current tab shows.
                switch (curCheckedId) {
                    case R.id.tv_dog:
                        dogList.get(position).setCheck(!dogList.get(position).isCheck());
                        filterPetsAdapter.updateView(dogList);
                        break;
                    case R.id.tv_cat:
                        catList.get(position).setCheck(!catList.get(position).isCheck());
                        filterPetsAdapter.updateView(catList);
                        break;
                    case R.id.tv_littlePet:
                        littlePetList.get(position).setCheck(!littlePetList.get(position).isCheck());
                        filterPetsAdapter.updateView(littlePetList);
                        break;
                }
                break;
        }
    }

    /**
     * View.setBackground(Drawable) is only available from API 16.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dog:
                // Only the selected tab gets the yellow underline drawable; the other two are
                // reset to white.
                findViewById(R.id.tv_cat).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_white));
                findViewById(R.id.tv_littlePet).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_white));
                findViewById(R.id.tv_dog).setBackground(ContextCompat.getDrawable(context, R.drawable.line_textview_yellow));

                curCheckedId=R.id.tv_dog;
                filterPetsAdapter.updateView(dogList);
                break;
            case R.id.tv_cat:
                findViewById(R.id.tv_cat).setBackground(ContextCompat.getDrawable(context, R.drawable.line_textview_yellow));
                findViewById(R.id.tv_littlePet).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_white));
                findViewById(R.id.tv_dog).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_white));
                curCheckedId=R.id.tv_cat;
                filterPetsAdapter.updateView(catList);
                break;
            case R.id.tv_littlePet:
                findViewById(R.id.tv_cat).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_white));
                findViewById(R.id.tv_littlePet).setBackground(ContextCompat.getDrawable(context, R.drawable.line_textview_yellow));
                findViewById(R.id.tv_dog).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_white));
                curCheckedId=R.id.tv_littlePet;
                filterPetsAdapter.updateView(littlePetList);
                break;
            case R.id.btn_submit:
                // Submit encodes each list back into the forms setView reads, e.g. services 0 and
                // 2 on give fosPet "1,3".
                String strService="";
                if (serverList != null&&serverList.size()>0) {
                    for (int i = 0; i < serverList.size(); i++) {
                        if (serverList.get(i).getUserOnOff()==1) {
                            strService += (i+1) + ",";
                        }
                    }
                }
                // An empty string, not null, records that nothing is selected.
                if (!TextUtils.isEmpty(strService)) {
                    filter.setFosPet(strService.substring(0, strService.length() - 1));
                }else{
                    filter.setFosPet("");
                }
                String strOther="";
                if (otherList != null&&otherList.size()>0) {
                    for (int i = 0; i < otherList.size(); i++) {
                        if (otherList.get(i).getUserOnOff()==1) {
                            // Uses the same offset of two that setView uses for fosOth.
                            strOther += (i+2) + ",";
                        }
                    }
                }
                if (!TextUtils.isEmpty(strOther)) {
                    filter.setFosOth(strOther.substring(0, strOther.length() - 1));
                }else{
                    filter.setFosOth("");
                }


                String strHoliday="";
                if (holidaysList != null&&holidaysList.size()>0) {
                    for (int i = 0; i < holidaysList.size(); i++) {
                        if (holidaysList.get(i).getUserOnOff()==1) {
                            strHoliday += (i+1) + ",";
                        }
                    }
                }
                if (!TextUtils.isEmpty(strHoliday)) {
                    filter.setFosHol(strHoliday.substring(0, strHoliday.length() - 1));
                }else{
                    filter.setFosHol("");
                }
                // Each pet type's supply codes go to its own field: dog to supp1, cat to supp2,
                // small pet to supp3.
                filter.setSupp1(getCheckedCodes(dogList));
                filter.setSupp2(getCheckedCodes(catList));
                filter.setSupp3(getCheckedCodes(littlePetList));
                // The bar's current range is truncated to int for fosMin and fosMax.
                filter.setFosMin((int)rangeBar.getCurrentRange()[0]);
                filter.setFosMax((int)rangeBar.getCurrentRange()[1]);
                // The subclass gets the same filter object that was just updated.
                setOnClickReset(filter);
                dismiss();
                break;

            case R.id.btn_reset:
                // Reset clears every flag in the lists, then writes defaults into the filter.
                if (serverList != null&&serverList.size()>0) {
                    for (ServerType s:serverList) {
                        if (s.getUserOnOff()==1) {
                            s.setUserOnOff(0);
                        }
                    }
                }
                if (otherList != null&&otherList.size()>0) {
                    for (ServerType s:otherList) {
                        if (s.getUserOnOff()==1) {
                            s.setUserOnOff(0);
                        }
                    }
                }
                if (holidaysList != null&&holidaysList.size()>0) {
                    for (ServerType s:holidaysList) {
                        if (s.getUserOnOff()==1) {
                            s.setUserOnOff(0);
                        }
                    }
                }
                for (int i = 0; dogList != null && i < dogList.size(); i++) {
                    dogList.get(i).setCheck(false);
                }
                for (int i = 0; catList != null && i < catList.size(); i++) {
                    catList.get(i).setCheck(false);
                }
                for (int i = 0; littlePetList != null && i < littlePetList.size(); i++) {
                    littlePetList.get(i).setCheck(false);
                }
                // filterPetsAdapter is null until setView has run; when it exists, only the
                // current tab's list is redrawn.
                if (filterPetsAdapter != null) {
                    switch (curCheckedId) {
                        case R.id.tv_dog:
                            filterPetsAdapter.updateView(dogList);
                            break;
                        case R.id.tv_cat:
                            filterPetsAdapter.updateView(catList);
                            break;
                        case R.id.tv_littlePet:
                            filterPetsAdapter.updateView(littlePetList);
                            break;
                    }
                }
                // Defaults match the full bar range of 0 to 200 with no codes set.
                filter.setFosMax(200);
                filter.setFosMin(0);
                filter.setFosPet("");
                filter.setFosOth("");
                filter.setFosHol("");
                filter.setSupp1("");
                filter.setSupp2("");
                filter.setSupp3("");
                // setView creates all three adapters together, so checking one covers the others.
                if (serverScereenAdapter != null) {
                    serverScereenAdapter.updateView(serverList);
                    otherScereenAdapter.updateView(otherList);
                    holidaysAdapter.updateView(holidaysList);
                }
                rangeBar.setValue(0,200);
                // Reset reports through the same callback as submit, carrying the cleared filter.
                setOnClickReset(filter);
                dismiss();
                break;
        }
    }
    /**
     * Receives the filter after a submit or a reset, just before the popup is dismissed.
     */
    public abstract void setOnClickReset(FamilyFilter filter2);
}
