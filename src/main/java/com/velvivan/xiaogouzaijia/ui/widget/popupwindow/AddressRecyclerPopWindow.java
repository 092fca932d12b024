/*
 * Shows a two-list region picker as a popup: the left list comes from the supplied items, and
 * choosing any row past the first reveals a right list of districts for regionId. Every selection
 * ends in the abstract getData callback with a type code (0 from the bottom bar, 1 from the first
 * left row, 2 from a district) plus a location code and a name. Choosing the first left row or a
 * district also dismisses the popup. An optional filter decides at start whether the bottom bar
 * shows and whether the district list opens already expanded.
 */
package com.velvivan.xiaogouzaijia.ui.widget.popupwindow;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.FamilyFilter;
import com.velvivan.xiaogouzaijia.tools.DistrictModel;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.DouleLeftRecAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.DouleRightRecAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public abstract class AddressRecyclerPopWindow<T> extends BasePopupWindow {

    private View rlRight,llBottom;
    private List<T> mList;
    private RecyclerView recylerView1,recylerView2;
    private DouleRightRecAdapter adapter2;
    private DouleLeftRecAdapter adapter1;
    private String regionId;
    FamilyFilter filter;

    public AddressRecyclerPopWindow(AppActivity context, int width, int height,List<T> mList) {
        super(context,R.layout.popupwindow_fosterscreen_doublelist, width, height);
        this.mList=mList;
        // The base constructor has already run initView once before mList was set, so this second
        // call is the one that builds the adapters with the real list.
        initView();
    }

    public AddressRecyclerPopWindow(AppActivity context, int width, int height, List<T> mList, String regionId,FamilyFilter filter) {
        super(context,R.layout.popupwindow_fosterscreen_doublelist, width, height);
        this.regionId=regionId;
        this.mList=mList;
        this.filter=filter;
        // Repeats initView now that regionId and filter are assigned, because the base
        // constructor's earlier call saw them as null.
        initView();
    }

    @Override
    public void initView() {
        recylerView1   =(RecyclerView) findViewById(R.id.recylerView1);
        recylerView2   =(RecyclerView) findViewById(R.id.recylerView2);
        rlRight   =findViewById(R.id.rl_right);
        llBottom   =findViewById(R.id.ll_bottom);
        rlRight.setVisibility(View.GONE);
        llBottom.setOnClickListener(this);
        // While the right panel is hidden, the left list takes the full popup width; it shrinks to
        // 133dp whenever districts are shown.
        recylerView1.getLayoutParams().width=getWidth();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recylerView1.setLayoutManager(manager);
        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        recylerView2.setLayoutManager(manager1);
        // Starts with no list; districts are loaded through setList only when the right panel is
        // opened.
        adapter2=new DouleRightRecAdapter(context,null,1,regionId);
        recylerView2.setAdapter(adapter2);
        llBottom.setVisibility(View.VISIBLE);
        if (filter!=null){//指定逻辑
            // A near value of 0 hides the bottom bar, and 2 opens with left row 1 checked and the
            // districts already listed.
            if (filter.getNear()==0){//全部不显示
                llBottom.setVisibility(View.GONE);
            }else {//区域、最近显示
                llBottom.setVisibility(View.VISIBLE);
            }
            adapter1=new DouleLeftRecAdapter(context,mList,1,filter.getNear());
            if (filter.getNear()==2){
                rlRight.setVisibility(View.VISIBLE);
                adapter1.setCheck(1);
                adapter1.setNear(2);
                adapter2.setList(RegionModelUtil.getInstance().getDisList(context,regionId));//显示区域
                recylerView1.getLayoutParams().width= DisplayUtil.dip2px(context,133);
            }
        }else{
            adapter1=new DouleLeftRecAdapter(context,mList,1);
        }
        recylerView1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new AppRecyclerAdapter.AdapterItemClick() {
            @Override
            public void onAdapterItemClick(View view, int position) {
                if (position==0){
                    if (regionId!=null){
                        // Replaces the last two characters of regionId with 00, so 123456 becomes
                        // 123400; with a null regionId nothing is reported, but the popup still
                        // closes.
                        getData(1,regionId.substring(0,4)+"00","");
                    }
                    dismiss();
                }else {//进行区域查询
                    // Any row other than the first keeps the popup open and swaps to the
                    // two-column layout with districts for regionId.
                    rlRight.setVisibility(View.VISIBLE);
                    recylerView1.getLayoutParams().width=DisplayUtil.dip2px(context,133);
                    adapter1.setCheck(position);
                    adapter1.setNear(2);
                    adapter2.setList(RegionModelUtil.getInstance().getDisList(context,regionId));
                }
            }
        });
        adapter2.setOnItemClickListener(new AppRecyclerAdapter.AdapterItemClick() {
            @Override
            public void onAdapterItemClick(View view, int position) {
                // The items come from getDisList, so each one is read as a DistrictModel for its
                // zipcode and name.
                getData(2,((DistrictModel) adapter2.getList().get(position)).getZipcode(),((DistrictModel) adapter2.getList().get(position)).getName());
                dismiss();
            }
        });
    }

    public abstract void getData(int type,String location,String name);

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_bottom://回到全部
                // Only a 6-character regionId resets the view. A null regionId is ignored as well.
                if (regionId==null || regionId.length()!=6){
                    return;
                }
                // Reports type 0 with the same 00-ending code, then resets the left list to row 0
                // and collapses back to full width without dismissing.
                getData(0,regionId.substring(0,4)+"00","");
                adapter1.setNear(0);
                adapter1.setCheck(0);
                adapter2.setRegionId(regionId.substring(0,4)+"00");
                rlRight.setVisibility(View.GONE);
                recylerView1.getLayoutParams().width=getWidth();

                break;
        }
    }
}
