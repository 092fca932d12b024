/*
 * Shows a swipeable pager of album photos passed in through the launching intent, with one dot
 * indicator per photo, and lets the user make the shown photo the cover, delete it, or pick a tag
 * for it from a popup list. initView wires the views first; getData then reads the extras, and
 * setView rebuilds the dots, one PhotoFragment per album and the pager adapter, all from mAlbums.
 * mCurrentItem is shared state: the page listener keeps it in step with the pager, and the tag and
 * cover actions use it to choose their target album. After a successful server change the activity
 * sets result 33, and the cover and delete actions also refetch the whole album list and call
 * setView again.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.album.PhotoFragment;
import com.velvivan.xiaogouzaijia.ui.widget.viewpager.HackyViewPager;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册浏览
 */
@SuppressLint("HandlerLeak")
public class AlbumOperateAct extends AppActivity implements View.OnClickListener {
    // 图片
    private ImageView imageView = null;
    private HackyViewPager mPager = null;
    private ViewGroup mGroup;
    private List<Album> mAlbums = new ArrayList<Album>();

    /**
     * Index into mAlbums of the page on screen. It is clamped after a reload so it stays a valid
     * index whenever the list is non-empty.
     */
    private int mCurrentItem = 0;

    @Override
    public int getContentView() {
        return R.layout.act_albumoperate_old;
    }

    @Override
    public void initView() {
        // initViewPager must run before getData, because setView writes into mPager and mGroup and
        // would find them null otherwise.
        initActionBar();
        initViewPager();
        getData();
    }

    protected void initActionBar() {
        super.initActionBar();
        hideBarLine();
        setBarBackgroundResource(R.color.black);
        setBarCenterText(getString(R.string.family_text_ablum));
        setBarCenterTextColor(getResources().getColor(R.color.white));
        addLeftOnClickListener(R.drawable.icon_introdution_button_back_round, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    private void getData() {
        // The launching intent must carry "currentItem", an index into the list, and "pictures", a
        // serializable ArrayList of Album.
        mCurrentItem = getIntent().getExtras().getInt("currentItem");
        mAlbums = (ArrayList<Album>) getIntent().getExtras().getSerializable("pictures");
        // These stored tags under "albumTag" are the choices LableAdapter shows in the tag popup.
        mTagList = getUserInstance().getTagList("albumTag");
        setView();
    }

    /**
     * Rebuilds everything from mAlbums on each call, which is both initial setup and the refresh
     * after loadData. Old dots are removed first so they do not pile up across reloads.
     */
    private void setView() {
        setBarCenterText(mAlbums.get(mCurrentItem).getTagInfo());
        mGroup.removeAllViews();
        mFragmentList = new ArrayList<AppFragment>();
        for (int i = 0; i < mAlbums.size(); i++) {
            imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.point_background);
            // Each dot is 15x15 px with a 10 px left gap. It starts disabled, and only the dot at
            // mCurrentItem is enabled below, which marks the current page.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            layoutParams.leftMargin = 10;
            imageView.setPadding(5, 5, 5, 5);
            imageView.setLayoutParams(layoutParams);
            imageView.setEnabled(false);
            mGroup.addView(imageView);

            PhotoFragment fragment = new PhotoFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("album", mAlbums.get(i));
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }

        // Needs mCurrentItem to be below mAlbums.size(). An empty album list has no child at index
        // 0 here.
        mGroup.getChildAt(mCurrentItem).setEnabled(true);

        MyFragmentStatePager myFragmentStatePager = new MyFragmentStatePager(getSupportFragmentManager());
        mPager.setAdapter(myFragmentStatePager);
        mPager.setCurrentItem(mCurrentItem);
        mPager.addOnPageChangeListener(new GuidePageChangeListener());
    }

    List<AppFragment> mFragmentList;

    /**
     * Serves the fragments that setView already built rather than creating them on demand. mAlbums
     * and mFragmentList grow in the same loop, so the count matches the fragment list.
     */
    public class MyFragmentStatePager extends FragmentStatePagerAdapter {

        public MyFragmentStatePager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mAlbums != null ? mAlbums.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {

            // Reporting every page as stale makes the pager drop and recreate pages instead of
            // reusing old ones for a different album.
            return POSITION_NONE;
        }
    }


    private void initViewPager() {
        mPager = (HackyViewPager) findViewById(R.id.vp_pager);
        mGroup = (ViewGroup) findViewById(R.id.vp_ly_cursor);

        findViewById(R.id.albumOperate_btn_cover).setOnClickListener(this);
        findViewById(R.id.albumOperate_btn_delete).setOnClickListener(this);
        findViewById(R.id.albumOperate_btn_lable).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.albumOperate_btn_cover:
                setAlbumCover();
                break;
            case R.id.albumOperate_btn_delete:
                deleteAlbum();
                break;
            case R.id.albumOperate_btn_lable:
                // The first tap builds the popup and shows it; later taps toggle the same popup
                // between shown and dismissed.
                if (mPwindow == null) {
                    initPopWindow(v);
                } else {
                    if (mPwindow.isShowing()) {
                        mPwindow.dismiss();
                    } else {
                        showPopWindow(v);
                    }
                }
                break;
            default:
                break;
        }
    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {

            mCurrentItem = arg0;

            for (int i = 0; i < mAlbums.size(); i++) {
                mGroup.getChildAt(i).setEnabled(false);
                if (arg0 == i) {
                    mGroup.getChildAt(arg0).setEnabled(true);
                }
            }

            setBarCenterText(mAlbums.get(arg0).getTagInfo());
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * A transparent oval used as the popup background, so only the inflated list is visible.
     */
    private Drawable getDrawable() {
        ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return mDrawable;
    }

    private LableAdapter adapter;

    List<TagInfo> mTagList;
    //popShow
    PopupWindow mPwindow;
    private void initPopWindow(View v) {
        View contentView = getLayoutInflater().inflate(R.layout.pop_textlist, null);
        final ListView tvTab = (ListView) contentView.findViewById(R.id.pop_lv);
        adapter = new LableAdapter();
        tvTab.setAdapter(adapter);
        // The popup is 1.2 times the tag button's width; a 100 px button gives a 120 px popup. Its
        // height wraps the list.
        mPwindow = new PopupWindow(contentView, (int) (v.getWidth() * 1.2), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPwindow.setOutsideTouchable(true);
        tvTab.setOnItemClickListener(popItemChick);
        mPwindow.setFocusable(true);
        mPwindow.setBackgroundDrawable(getDrawable());
        showPopWindow(v);
        mPwindow.update();
    }

    AdapterView.OnItemClickListener popItemChick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Sends the tapped tag for the current album and closes the popup at once, without
            // waiting for the server reply.
            setAlbumTag(adapter.getItem(position).getTagInfo());
            mPwindow.dismiss();
        }
    };

    public class LableAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTagList != null ? mTagList.size() : 0;
        }

        @Override
        public TagInfo getItem(int position) {
            // Returns null only on an empty list, where getCount is 0, so getView never asks for
            // such an item.
            return mTagList.size() > 0 ? mTagList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0l;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates a row only when the list has no recycled view to reuse.
                convertView = getLayoutInflater().inflate(R.layout.pop_item_text, parent, false);
            }
            TagInfo tagInfo = getItem(position);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.label_tv_text);
            tvTitle.setText(tagInfo.getTagInfo() + "");
            return convertView;
        }
    }

    /**
     * On success it updates the local Album and the bar title in place instead of reloading, so
     * the pager keeps its position. Result 33 tells the caller that album data changed.
     */
    private void setAlbumTag(final String tag) {
        showWaitingProgress();
        HttpRequest.getInstance().setFosterAlbumTag(mAlbums.get(mCurrentItem).getaId(), tag,
                new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse object) {
                        toast(getString(R.string.family_toaset_succeed));
                        mAlbums.get(mCurrentItem).setTagInfo(tag);
                        setBarCenterText(tag);
                        setResult(33);
                    }

                    @Override
                    public void onFailureNoData(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void onParesFailure(String msg) {
                        toast(getString(R.string.famliy_toast_settingfail));
                    }

                    @Override
                    public void onNetWorkFailure(String msg) {
                        toastNetWorkError();
                    }
                });
    }

    private void showPopWindow(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int height = DisplayUtil.dip2px(this, v.getHeight());
        // With BOTTOM gravity the y offset lifts the popup from the window's bottom edge. A 48 px
        // button puts it 88 px up.
        mPwindow.showAtLocation(v, Gravity.BOTTOM, 0, v.getHeight() + 40);
    }

    /**
     * The flag separates a user's cover change, which opens the progress dialog and toasts
     * success, from the follow-up after deleting the cover album. In that case progress is already
     * open and the toast reports the deletion. Both paths set result 33 and reload the list.
     */
    private void setAlbumCover(String paid, final boolean isShowWaitiong) {
        if (isShowWaitiong)
            showWaitingProgress();
        HttpRequest.getInstance().setFosterAlbumCover(paid, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse object) {
                if (isShowWaitiong) {
                    toast(getString(R.string.family_toaset_succeed));
                    setResult(33);
                    loadData();
                } else {
                    toast(getString(R.string.deleteSucceed));
                    setResult(33);
                    loadData();
                }
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toastNetWorkError();
            }

            @Override
            public void onFailureNoData(String msg) {
                toast(msg);
            }

            @Override
            public void onParesFailure(String msg) {
                toast(msg);
            }
        });
    }

    private void setAlbumCover() {
        setAlbumCover(mAlbums.get(mCurrentItem).getaId(), true);
    }

    private void deleteAlbum() {
        // Refuses to delete when fewer than two albums remain and shows a dialog instead, so at
        // least one photo is always kept.
        if (mAlbums != null && mAlbums.size() > 1) {
            // Takes the target from the pager itself rather than from mCurrentItem.
            final Album album = mAlbums.get(mPager.getCurrentItem());
            showWaitingProgress();
            HttpRequest.getInstance().deleteFosterAlbum(album.getaId(), new ParseRequestCallBack(this) {

                @Override
                public void onParesSuccess(RequestBaseParse object) {
                    // A deleted cover album (isDefault above 0) is first removed locally, and the
                    // first remaining album is made the new cover. That call's success then
                    // reloads the list and closes the progress.
                    if (album.getIsDefault() > 0) {
                        mAlbums.remove(album);
                        if (mAlbums.size() > 0) {
                            setAlbumCover(mAlbums.get(0).getaId(), false);
                        }
                    } else {
                        closeProgress();
                        toast(getString(R.string.deleteSucceed));
                        setResult(33);
                        loadData();
                    }
                }

                @Override
                public boolean setClosePreogress() {
                    return true;
                }

                @Override
                public void onNetWorkFailure(String msg) {
                    toastNetWorkError();
                    closeProgress();
                }

                @Override
                public void onFailureNoData(String msg) {
                    toast(msg);
                    closeProgress();
                }

                @Override
                public void onParesFailure(String msg) {
                    toast(msg);
                    closeProgress();
                }

            });
        } else {
            showDefaultHintDialog(this, getString(R.string.family_dialog_leastsaveaphoto));
        }
    }

    /**
     * Refetches the full album list for the user's family and replaces mAlbums. If the index now
     * points past the end, it moves to the last album; for example, viewing index 2 of 3, then
     * deleting, gives 2 albums and index 1.
     */
    private void loadData() {
        HttpRequest.getInstance()
                .getFosterAlbum(getUserInstance().getFamilyId(), new ParseRequestCallBack(this) {

                    @Override
                    public void onParesSuccess(RequestBaseParse object) {
                        closeProgress();
                        mAlbums = JsonParse.getInstance().parseFosterAlbum(object.getResults());
                        if (mCurrentItem >= mAlbums.size()) {
                            mCurrentItem = mAlbums.size() > 0 ? mAlbums.size() - 1 : 0;
                        }
                        setView();
                    }

                    @Override
                    public void onParesFailure(String msg) {
                        toast(msg);
                        closeProgress();
                    }

                    @Override
                    public void onNetWorkFailure(String msg) {
                        toastNetWorkError();
                        closeProgress();
                    }

                    @Override
                    public void onFailureNoData(String msg) {
                        toast(msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 2 from a launched screen triggers a reload of the album list.
        if (resultCode == 2) {
            loadData();
        }
    }

    @Override
    public void onErrorListener() {
    }
}
