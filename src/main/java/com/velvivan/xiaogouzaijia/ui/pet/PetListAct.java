/*
 * Shows the user's pets in a pull-to-refresh list with swipe menus, and lets the user delete a pet
 * or open its detail screen. loadData fetches the list from the server; it runs from initView,
 * onResume, a refresh, the error page retry and a result 2 from a child screen. Each successful
 * load replaces mPetList and the adapter built from it. A swipe menu's delete item asks for
 * confirmation; deletePet then removes that entry by position, updates the adapter and lowers the
 * stored pet count. Result code 5 is set after a delete or after a child returns result 2.
 */
package com.velvivan.xiaogouzaijia.ui.pet;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.pet.adapter.PetItemAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.listview.swipe.SwipeMenu;
import com.velvivan.xiaogouzaijia.ui.widget.listview.swipe.SwipeMenuCreator;
import com.velvivan.xiaogouzaijia.ui.widget.listview.swipe.SwipeMenuItem;
import com.velvivan.xiaogouzaijia.ui.widget.listview.swipe.SwipeMenuListView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 我的宠物
 */
public class PetListAct extends AppActivity implements AdapterView.OnItemClickListener
        ,View.OnClickListener,XRefreshPullView.OnRefreshListener{


    private SwipeMenuListView mListView;
    private PetItemAdapter mAdapter;
    /**
     * The rows shown in the list; onItemClick and deletePet index into it by row position.
     */
    private List<PetListInfo> mPetList=new ArrayList<PetListInfo>();

    String fromclass;//标记是从哪个界面进来的
    /**
     * Hint layout, visible when there are no pets.
     */
    private View layoutHiht;

    XRefreshPullView mXRefreshPullView;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen comes back to the foreground, so pets added or edited
        // elsewhere appear.
        loadData();//每次进来查询宠物数据
    }


    /**
     * 加载我的宠物列表
     */
    private void loadData() {
        HttpRequest.getInstance().getPetList(new ParseRequestCallBack(PetListAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBase) {
                showDataPage();
                // mPetList is replaced by the parse result. The adapter is rebuilt only when the
                // list is non-empty; an empty or null result empties the list and shows the hint layout.
                mPetList = JsonParse.getInstance().parsePetList(requestBase.getResults());
                if(mPetList!=null&&mPetList.size()>0){
                    layoutHiht.setVisibility(View.GONE);
                    mAdapter = new PetItemAdapter<PetListInfo>(PetListAct.this,mPetList);
                    mListView.setAdapter(mAdapter);
                }else{
                    mPetList = new ArrayList<PetListInfo>();
                    if(mAdapter!=null){
                        mAdapter.updateView(mPetList);
                    }
                    layoutHiht.setVisibility(View.VISIBLE);
                }
                // Stops the refresh indicator and keeps pull-up loading off, because the whole
                // list comes back in one request.
                mXRefreshPullView.setComplete(false);
                mXRefreshPullView.setPullLoadEnable(false);
                mXRefreshPullView.setLoadEnable(false);
            }

            @Override
            public void onFailureNoData(String mDesc) {
                // With no data the data page is shown with the hint layout, and the refresh
                // indicator stops.
                showDataPage();
                layoutHiht.setVisibility(View.VISIBLE);
                mXRefreshPullView.setComplete(false);
            }

            @Override
            public void onNetWorkFailure(String mDesc) {
                toastNetWorkError();
                // After a network failure the error page is shown, and its retry goes through
                // onErrorListener to loadData.
                showErrorPage();
                mXRefreshPullView.setComplete(false);
            }

            @Override
            public void onParesFailure(String mDesc) {
                // A parse failure shows the error page with the server's message.
                showErrorPage(mDesc);
                mXRefreshPullView.setComplete(false);
            }
        });

    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        fromclass=getIntent().getStringExtra("fromclass");
    }

    @Override
    public void onErrorListener() {
        loadData();
    }

    @Override
    public void initView() {
        initPage();
        initActionBar();
        getIntentData();
        layoutHiht=findViewById(R.id.mypet_layout_hiht);
        mListView = (SwipeMenuListView) findViewById(R.id.mypet_lv_list);
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        mXRefreshPullView.setPullLoadEnable(false);
        mXRefreshPullView.setLoadEnable(false);
        mListView.setSelector(R.color.transparent);
        mListView.setOnItemClickListener(this);
        // Each row gets one red delete item 80dp wide, so index 0 in the click handler below is
        // delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // 创建侧滑菜单
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(R.color.red);
                // set item width
                deleteItem.setWidth(dp2px(80));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                deleteItem.setTitle(getString(R.string.delete));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The dialog's left button confirms the delete of the row at the swiped
                        // position; the right button only dismisses.
                        showMultiHintDialog(PetListAct.this, getString(R.string.delete_pet_dialog), new HintDialog.onHihtClick() {
                            @Override
                            public void onLeftClick() {
                                deletePet(mPetList.get(position).getPetId(),position);
                            }

                            @Override
                            public void onRightClick() {

                            }
                        });
                        break;
                }
                return false;
            }
        });
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
        // Runs last because the load callbacks use layoutHiht, mListView and mXRefreshPullView,
        // which are bound above.
        showLoadingPage();
        loadData();
    }

    /**
     * Converts dp to pixels using the display density; e.g. 80dp at density 2.0 gives 160px, and
     * the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();

        setBarCenterText(getString(R.string.mine_pet_title));

        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
        addRightOnClickListener(R.drawable.icon_petlist_title_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add-pet screen, passing this class name as the screen it came from.
                ActNavigator.getInstance().goToAddMyPetAct(PetListAct.this,PetListAct.class.getName());
            }
        });

    }


    @Override
    protected void backKeyCallBack() {
        // Finishes without setting a result itself; result 5 is set only by a delete or by
        // onActivityResult.
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Subtracts header rows so the tapped row maps into mPetList; with one header, position 3
        // becomes index 2.
        int realPosition=position-mListView.getHeaderViewsCount();
        ActNavigator.getInstance().goToPetEvaluateDetailAct(PetListAct.this, this.getClass().getName(), mPetList.get(realPosition).getPetId());
    }



    /**
     * 删除宠物
     */
    private void deletePet(int petId,int position) {
        // The progress dialog is closed in the success and parse-failure callbacks.
        showWaitingProgress();
        HttpRequest.getInstance().deleteOperatePet(petId, new ParseRequestCallBack(PetListAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBase) {
                closeProgress();//释放请求加载框
                // Result 5 tells the calling screen that the pets changed.
                setResult(5);
                toast(getString(R.string.delete_success));
                // Removes the entry locally rather than reloading, and shows the hint when the
                // last pet is gone.
                mPetList.remove(position);
                mAdapter.updateView(mPetList);
                if(mPetList.size()==0){
                    layoutHiht.setVisibility(View.VISIBLE);
                }else{
                    layoutHiht.setVisibility(View.GONE);
                }
                // Writes the stored pet count minus one, e.g. 3 becomes 2.
                UserManage.getInstance().setUserVaule("petCount", UserManage.getInstance().getUserInfo().getPetCount() - 1);
            }

            @Override
            public void onFailureNoData(String mDesc) {
            }

            @Override
            public void onNetWorkFailure(String mDesc) {
               toastNetWorkError();
            }

            @Override
            public void onParesFailure(String mDesc) {
                closeProgress();
                toast(mDesc);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result 2 from a child screen reloads the list and sets result 5; other result codes are
        // ignored.
        if (resultCode == 2) {
            setResult(5);
            loadData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                    break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull refresh reloads the whole list; onLoadMore stays empty because loading more is
        // turned off.
        loadData();

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public int getContentView() {
        return R.layout.act_pet_petlist;
    }
}
