/*
 * Hosts three tabs for adding a link to an article inside a ViewPager: a bookmark tab, a video tab
 * (MediaLinkFragment) and a web-link tab (LinkFragment), in that order. The save button asks the
 * current tab's fragment for its item. When the item is non-null, the button tags it with titleId,
 * returns it to the caller with position and isAdd = true under EditArticleAct.RESULT_LINK, and
 * closes. The indices in the save switch must match the order used in addPageFragment.
 */
package com.velvivan.xiaogouzaijia.ui.article;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.ui.article.adapter.LinkAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.tab.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class QuoteLinkAct extends AppActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * titleId and position come from the Intent, default to -1 when absent, and are passed back
     * unchanged with the saved item.
     */
    int titleId;

    int position;

    String[] arrayStr = null;
    private ViewPager viewPager;


    /**
     * List order fixes the page index of each fragment, which the save switch relies on.
     */
    List<Fragment> linkView = new ArrayList<Fragment>();


    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void getIntentData() {
        titleId = getIntent().getIntExtra("titleId", -1);
        position = getIntent().getIntExtra("position", -1);
    }



    @Override
    public void initView() {
        getIntentData();
        initPage();
        initActionBar();

        ViewPagerIndicator mIndicator = (ViewPagerIndicator) findViewById(R.id.dynamic_v_indicator);
        viewPager = (ViewPager) findViewById(R.id.dynamic_vp_pager);
        // Tab labels are read from a string array and given to the indicator together with the
        // pager.
        arrayStr = getResources().getStringArray(R.array.article_quotelink);

        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Fragments are added before the adapter is set, so the adapter sees all three pages.
        addPageFragment();
        viewPager.setAdapter(new LinkAdapter(getSupportFragmentManager(), linkView));
        mIndicator.setTabTextSize(15);
        mIndicator.setViewPager(viewPager, arrayStr, width);
        viewPager.addOnPageChangeListener(this);



    }

    private void addPageFragment(){
        BookmarkFragment fragment = new BookmarkFragment();
        linkView.add(fragment);
        MediaLinkFragment mediaLinkFragment = new MediaLinkFragment();
        linkView.add(mediaLinkFragment);
        LinkFragment linkFragment = new LinkFragment();
        linkView.add(linkFragment);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        setBarCenterText(getString(R.string.article_title_editlink));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

        addRightOnClickListener(R.drawable.icon_editarticle_title_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChildBites childBites;
                // Each case casts the fragment at its index, so the cases must stay in step with
                // addPageFragment.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        BookmarkFragment bookmarkFragment = (BookmarkFragment) linkView.get(0);
                        childBites = bookmarkFragment.getItemData();
                        // A null item keeps this screen open with no result set.
                        if (childBites != null) {
                            // The titleId is set on the object the fragment returned, so the
                            // fragment's stored item changes too.
                            childBites.setTitleId(titleId);
                            Intent intent = new Intent();
                            intent.putExtra("childParagraph", childBites);
                            intent.putExtra("position", position);
                            intent.putExtra("isAdd", true);
                            // On success the result carries the item, its position and isAdd =
                            // true under the code defined by EditArticleAct.
                            setResult(EditArticleAct.RESULT_LINK, intent);
                            backKeyCallBack();
                        }
                        break;
                    case 1:
                        MediaLinkFragment mediaLink = (MediaLinkFragment) linkView.get(1);
                        childBites = mediaLink.getItemData();
                        // MediaLinkFragment.getItemData has already shown a toast when it returns
                        // null.
                        if (childBites != null) {
                            childBites.setTitleId(titleId);
                            Intent intent = new Intent();
                            intent.putExtra("childParagraph", childBites);
                            intent.putExtra("position", position);
                            intent.putExtra("isAdd", true);
                            setResult(EditArticleAct.RESULT_LINK, intent);
                            backKeyCallBack();
                        }
                        break;
                    case 2:
                        LinkFragment linkFragment = (LinkFragment) linkView.get(2);
                        childBites = linkFragment.getItemData();
                        // LinkFragment.getItemData has already shown a toast when it returns null.
                        if (childBites != null) {
                            childBites.setTitleId(titleId);
                            Intent intent = new Intent();
                            intent.putExtra("childParagraph", childBites);
                            intent.putExtra("position", position);
                            intent.putExtra("isAdd", true);
                            setResult(EditArticleAct.RESULT_LINK, intent);
                            backKeyCallBack();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public int getContentView() {
        return R.layout.act_article_quotelink;
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int tabIndex) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
