/*
 * Shows a filter popup with three toggle grids: foster services, other services and holidays. The
 * service lists come from the map cached in UserManage, or from an HttpRequest when that cache is
 * empty. Each tile's selection lives in its ServerType's userOnOff flag (1 on, 0 off), which
 * onItemClick flips and the adapters redraw from. Submit turns the flags into a ptId string, a
 * JSON array of service names and one holiday, passes them to setOnClickChange, and closes the
 * popup. Reset clears every flag and calls setOnClickReset.
 */
package com.velvivan.xiaogouzaijia.ui.widget.popupwindow;

import android.view.View;
import android.widget.AdapterView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.init.Init;
import com.velvivan.xiaogouzaijia.object.initallserver.Content;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.widget.gridview.FullGridView;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.adapter.MapScereenAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;

/**
 * Subclasses decide what a submit or a reset does through the two abstract callbacks; this class
 * only keeps and gathers the selections.
 */
public abstract class FosterMapPopWindow extends BasePopupWindow implements AdapterView.OnItemClickListener{

    /**
     * Shows the list stored under the "foster" key; its selections are submitted as ptIds.
     */
    FullGridView gvServer;
    FullGridView gvOther;
    /**
     * The adapters share the list objects held here, so flag changes show up once updateView is
     * called.
     */
    MapScereenAdapter serverScereenAdapter, otherScereenAdapter;
    List<ServerType> serverList, otherList;

    /**
     * Holiday tiles are built locally from a string array; at most one of them can be on at a
     * time.
     */
    FullGridView gvHoliday;
    MapScereenAdapter holidaysAdapter;
    List<ServerType> holidaysList;
    String[] holidays;

    View lyList,lyMap;
    private View topLine;

    /**
     * Picks the list or map layout and is passed to every adapter that setView creates.
     */
    boolean isList;

    /**
     * setViewType must run before loadData, because setView reads isList when it builds the
     * adapters. setViewType also needs lyList, lyMap and topLine to be assigned by initView by
     * this point.
     */
    public FosterMapPopWindow(AppActivity context, boolean isList, int width, int height) {
        super(context, R.layout.popupwindow_fostermap, width, height);
        setViewType(isList);
        loadData();
    }

    /**
     * List mode shows the list button row and top line on a plain white background. Map mode shows
     * the other row on a rounded white background.
     */
    private void setViewType(final boolean isList) {
        this.isList = isList;
        if(isList){
            lyList.setVisibility(View.VISIBLE);
            lyMap.setVisibility(View.GONE);
            topLine.setVisibility(View.VISIBLE);
            getContentView().setBackgroundResource(R.color.white);
        }else{
            lyList.setVisibility(View.GONE);
            lyMap.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.GONE);
            getContentView().setBackgroundResource(R.drawable.bg_border_radius_white);
        }
    }

    /**
     * Both submit/reset button pairs go to the same onClick branches, so the two layouts behave
     * the same.
     */
    @Override
    public void initView() {
        gvServer = (FullGridView)findViewById(R.id.gv_server);
        gvOther = (FullGridView)findViewById(R.id.gv_other);
        gvHoliday = (FullGridView)findViewById(R.id.gv_holiday);

        topLine = findViewById(R.id.v_top_line);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_submit2).setOnClickListener(this);
        findViewById(R.id.btn_reset2).setOnClickListener(this);
        lyList = findViewById(R.id.ly_isList);
        lyMap = findViewById(R.id.ly_isMap);
    }

    /**
     * A missing "foster" or "other" key gives a null list. The adapter then receives null, and
     * reset and submit skip that list because of their null checks. Each call rebuilds the holiday
     * list with every entry off.
     */
    public void setView(Map<String,List<ServerType>> serverListMap) {
        holidays = getStringArray(R.array.holidays);
        serverList = serverListMap.get("foster");
        otherList = serverListMap.get("other");

        serverScereenAdapter = new MapScereenAdapter(context,serverList, isList);
        otherScereenAdapter = new MapScereenAdapter(context,otherList, isList);
        gvServer.setAdapter(serverScereenAdapter);
        gvOther.setAdapter(otherScereenAdapter);

        holidaysList = new ArrayList<>();
        ServerType serverType = null;
        // Wraps each holiday string in a ServerType that starts unselected; for example, a
        // three-entry array gives three tiles, all off.
        for(int j = 0,size = holidays.length;j<size;j++){
            serverType = new ServerType();
            serverType.setService(holidays[j]);
            serverType.setUserOnOff(0);
            holidaysList.add(serverType);
        }
        holidaysAdapter = new MapScereenAdapter(context,holidaysList, isList);
        gvHoliday.setAdapter(holidaysAdapter);

        gvServer.setOnItemClickListener(this);
        gvOther.setOnItemClickListener(this);
        gvHoliday.setOnItemClickListener(this);
    }

    /**
     * The cached map is used only when it is non-null and non-empty. Otherwise a request is made,
     * and setView runs only if the parsed Init holds a non-empty map.
     */
    public void loadData(){
        if(UserManage.getInstance().getServerMap()!=null&&UserManage.getInstance().getServerMap().size()>0){
            setView(UserManage.getInstance().getServerMap());
        }else {
            HttpRequest.getInstance().initAllServer(new ParseRequestCallBack(context) {
                @Override
                public void onParesSuccess(RequestBaseParse baseParse) {
                    Init init = JsonParse.getInstance().parseInit(baseParse.getRequestResult());
                    if(init != null&&init.getServListMap()!=null&&init.getServListMap().size()>0){
                        setView(init.getServListMap());
                    }
                }
                // None of the failure callbacks do anything, so setView is not called and the
                // lists and adapters stay null.
                @Override
                public void onFailureNoData(String errorMsg) {
                }
                @Override
                public void onParesFailure(String errorMsg) {
                }
                @Override
                public void onNetWorkFailure(String error) {
                }
            });
        }
    }

    /**
     * pos indexes straight into the list behind the clicked grid. Service tiles toggle on their
     * own, so several can be on at once.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int pos, long l) {
        switch (adapterView.getId()){
            case R.id.gv_server:
                if(serverList.get(pos).getUserOnOff()==1){
                    serverList.get(pos).setUserOnOff(0);
                }else{
                    serverList.get(pos).setUserOnOff(1);
                }
                serverScereenAdapter.updateView(serverList);
                break;
            case R.id.gv_other:
                if(otherList.get(pos).getUserOnOff()==1){
                    otherList.get(pos).setUserOnOff(0);
                }else{
                    otherList.get(pos).setUserOnOff(1);
                }
                otherScereenAdapter.updateView(otherList);
                break;
            // Turning a holiday on first clears all the others, and tapping the selected one
            // clears it. This leaves zero or one holiday selected.
            case R.id.gv_holiday:
                if(holidaysList.get(pos).getUserOnOff()==1){
                    holidaysList.get(pos).setUserOnOff(0);
                }else{
                    for(ServerType serverType:holidaysList){
                        serverType.setUserOnOff(0);
                    }
                    holidaysList.get(pos).setUserOnOff(1);
                }
                holidaysAdapter.updateView(holidaysList);
                break;
        }
    }

    /**
     * The subclass callbacks run only after the list states and adapters have been updated.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_reset:
            case R.id.btn_reset2:
                // Only flags equal to 1 are reset, so other values stay as they are.
                if(serverList!=null&&serverList.size()>0){
                    for(ServerType serverType:serverList){
                        if(serverType.getUserOnOff() == 1){
                            serverType.setUserOnOff(0);
                        }
                    }
                }
                if(otherList!=null&&otherList.size()>0){
                    for(ServerType serverType:otherList){
                        if(serverType.getUserOnOff() == 1){
                            serverType.setUserOnOff(0);
                        }
                    }
                }
                if(holidaysList!=null&&holidaysList.size()>0){
                    for(ServerType serverType:holidaysList){
                        if(serverType.getUserOnOff() == 1){
                            serverType.setUserOnOff(0);
                        }
                    }
                }
                if(serverScereenAdapter!=null) serverScereenAdapter.updateView(serverList);
                if(otherScereenAdapter!=null) otherScereenAdapter.updateView(otherList);
                if(holidaysAdapter!=null) holidaysAdapter.updateView(holidaysList);
                // Runs after the adapters are refreshed; the popup stays open on reset.
                setOnClickReset();
                break;

            case R.id.btn_submit:
            case R.id.btn_submit2:
                // Every selected ptId gets a trailing comma; for example, selected ptIds 3 and 7
                // give "3,7,", and no selection gives "".
                StringBuilder ptIds = new StringBuilder();
                if(serverList!=null&&serverList.size()>0){
                    for(ServerType serverType:serverList){
                        if(serverType.getUserOnOff() == 1){
                            ptIds.append(serverType.getPtId()+",");
                        }
                    }
                }

                List<Content> contents = new ArrayList<>();
                Content content;
                if(otherList!=null&&otherList.size()>0){
                    for(ServerType serverType:otherList){
                        if(serverType.getUserOnOff() == 1){
                            content = new Content();
                            content.setContent(serverType.getService());
                            contents.add(content);
                        }
                    }
                }
                // With nothing selected this stays an empty string rather than "[]".
                String otherJson="";
                if(contents.size()>0){
                    otherJson = JSONArray.toJSONString(contents);
                }

                // The last selected entry wins, but onItemClick allows only one, so this is either
                // that holiday or "".
                String holiday="";
                if(holidaysList!=null&&holidaysList.size()>0){
                    for(ServerType serverType:holidaysList){
                        if(serverType.getUserOnOff() == 1){
                            holiday=serverType.getService();
                        }
                    }
                }
                setOnClickChange(ptIds.toString(),otherJson, holiday);
                // The popup closes after the callback has received the selections, which stay set
                // for the next time it is shown.
                dismiss();
                break;
        }
    }

    /**
     * ptIds is the comma-joined id string, content is the JSON array of other-service names or "",
     * and holiday is the selected name or "".
     */
    public abstract void setOnClickChange(String ptIds, String content, String holiday);
    public abstract void setOnClickReset();

}
