package com.velvivan.xiaogouzaijia.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.im.OtherUserPlain;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.tab.ViewPagerIndicator;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatListAct extends AppActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "ChatAllHistoryFragment";

    private TextView tvMessageCount;
    private TextView tvSysMessageCount;

    ViewPager viewPager;
    String[] arrayStr;
    List<Fragment> fragmentList;

    ChatAllHistoryFragment chatAllHistoryFragment;
    private SysAnnouncementFragment mSysAnnouncementFragment;

    boolean isAnnouncement;

    @Override
    public int getContentView() {
        return R.layout.act_chat_message;
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void initView() {
        initActionBar();
        getIntentData();
        tvMessageCount = (TextView) findViewById(R.id.tv_message_count);
        tvSysMessageCount = (TextView) findViewById(R.id.tv_sysMessage_count);
        arrayStr = getResources().getStringArray(R.array.chat_titleBar);
        ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.v_indicator);
        viewPager = (ViewPager) findViewById(R.id.vp_pager);

        int width = getWindowManager().getDefaultDisplay().getWidth() / 3;
        fragmentList = new ArrayList<>();

        mSysAnnouncementFragment = new SysAnnouncementFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("fmType",0);
        mSysAnnouncementFragment.setArguments(bundle1);
        fragmentList.add(mSysAnnouncementFragment);

        chatAllHistoryFragment = new ChatAllHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fmType",1);
        chatAllHistoryFragment.setArguments(bundle);
        fragmentList.add(chatAllHistoryFragment);

        viewPager.setAdapter(new TitleAdapter(getSupportFragmentManager(), fragmentList));
        indicator.setViewPager(viewPager, arrayStr, width);
        viewPager.addOnPageChangeListener(this);

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        if (isAnnouncement){
            viewPager.setCurrentItem(0);
        }else {
            viewPager.setCurrentItem(1);
        }

        refresh();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        int current = StringUtil.isEmpty(tvMessageCount.getText().toString()) ? 0 : Integer.parseInt(tvMessageCount.getText().toString()
                .trim());
        if (getIMUnreadMsgCountTotal() != current) {
            refresh();
        }
    }

    public void sysRefresh(){
        List list = DBUtil.getInstance().getUnreadMessages();
        if (list != null && list.size() > 0){
            tvSysMessageCount.setVisibility(View.VISIBLE);
            tvSysMessageCount.setText(list.size()+"");
        }else {
            tvSysMessageCount.setVisibility(View.GONE);
        }
    }

    public void refresh() {
        chatAllHistoryFragment.refresh();
        if (tvMessageCount != null && getIMUnreadMsgCountTotal() > 0) {
            tvMessageCount.setVisibility(View .VISIBLE);
            tvMessageCount.setText(getIMUnreadMsgCountTotal() + "");
        }else{
            tvMessageCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getIntentData() {
        isAnnouncement = getIntent().getBooleanExtra("isAnnouncement",false);
    }

    @Override
    protected void initActionBar() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

        findViewById(R.id.tv_callService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMultiHintDialog(ChatListAct.this, getString(R.string.apply_dialog_linkserviceTitle), getString(R.string.apply_dialog_call),
                        getString(R.string.apply_dialog_sendMessage), new HintDialog.onHihtClick() {
                            @Override
                            public void onRightClick() {
                                if (!isLoginToDialog(ChatListAct.this)) {
                                    return;
                                }
                                Intent intent = new Intent(ChatListAct.this, ChatActivity.class);
                                OtherUserPlain plain = new OtherUserPlain();
                                plain.setFace(null);
                                plain.setResID(R.drawable.service);
                                plain.setNickName("客服消息");
                                intent.putExtra("OtherUser", plain);
                                intent.putExtra("userId", "server");
                                startActivity(intent);
                            }

                            @Override
                            public void onLeftClick() {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.text_dialog_callPhone)));
                                startActivity(intent);
                            }
                        });
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class TitleAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList;

        public TitleAdapter(FragmentManager fm,  List<Fragment> fmList) {
            super(fm);
            this.fragmentList = fmList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

}
