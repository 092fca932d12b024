/*
 * Lets the user set a paragraph heading's title and pick exactly one icon from a grid, then
 * returns the result to EditArticleAct. initView runs initPage, then getIntentData, which reads
 * the extras and calls loadData, then initActionBar, which needs isAdd and position to decide on
 * the delete button, and only then builds the grid. Icons come from the list cached on
 * getUserInstance(), or from initAllServer when that cache is null. Save hands back a ChildBites
 * with type -1 under RESULT_PARAGRAPH, and delete hands back RESULT_DELETE_PARAGRAPH, after a
 * server call if the paragraph already has an id.
 */
package com.velvivan.xiaogouzaijia.ui.article;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.object.init.Init;
import com.velvivan.xiaogouzaijia.object.init.ParagraphIcon;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class EditParagraphAct extends AppActivity implements AdapterView.OnItemClickListener {

    private GridView gvIcon;
    private IconAdapter adapter;

    private EditText etTitle;
    private ChildBites mParagraph;
    /**
     * Index of the paragraph in the article, taken from the "position" extra, or -1 when that
     * extra is absent.
     */
    int position = -1;
    boolean isAdd;

    List<ParagraphIcon> iconList = new ArrayList<ParagraphIcon>();
    /**
     * Set by checkIcon to the index of the icon matching the paragraph's current icon, or to the
     * last such index if several match.
     */
    int lastPosition = 0;

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.article_title_paragraphdetail));
        addLeftOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        // Delete is offered only when editing an existing paragraph whose position is above 0. For
        // example, position 0, or any add, shows only the save button.
        if (!isAdd && position > 0) {
            addRightOnClickListener(R.drawable.icon_editsort_title_delete, new View.OnClickListener() {
                public void onClick(View v) {
                    deleteParagraph();
                }
            });
        }
        addRightOnClickListener(R.drawable.icon_editarticle_title_save, new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent();
                if (mParagraph == null) {
                    mParagraph = new ChildBites();
                }
                // The stripped text is used only for the emptiness check; the raw text is stored
                // at setTitle. Spaces, carriage returns, tabs and newlines are each removed.
                String title = etTitle.getText().toString().replace(" ", "").replaceAll("[\\r\\t\\n]", "");
                // Title is checked before icon, so a blank title with no icon only shows the title
                // hint.
                if (StringUtil.isEmpty(title)) {
                    toast(getString(R.string.article_toast_paragraphtitlehint));
                } else if (StringUtil.isEmpty(mParagraph.getIcon())) {
                    toast(getString(R.string.article_toast_selectedicon));
                } else {
                    // Only a new paragraph takes its position as titleId; an edited one keeps the
                    // titleId it arrived with.
                    if (isAdd) {
                        mParagraph.setTitleId(position);
                    }
                    // Type -1 marks this ChildBites as a heading, using the same field that
                    // EditTextAct sets to 1 for a text block.
                    mParagraph.setType(-1);
                    mParagraph.setTitle(etTitle.getText().toString());
                    intent.putExtra("Paragraph", mParagraph);
                    intent.putExtra("position", position);
                    intent.putExtra("isAdd", isAdd);
                    setResult(EditArticleAct.RESULT_PARAGRAPH, intent);
                    backKeyCallBack();
                }
            }
        });
    }

    @Override
    public void onErrorListener() {
        // Retry from the error page reruns the icon lookup, including the network fetch when no
        // cached list exists.
        loadData();
    }

    private void deleteParagraph() {
        // A paragraphId of 0 means the paragraph is not on the server yet, so it is removed only
        // locally. Otherwise the result is sent only after the server delete succeeds; every
        // failure just toasts and keeps the screen open.
        if (mParagraph == null || mParagraph.getParagraphId() == 0) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(EditArticleAct.RESULT_DELETE_PARAGRAPH, intent);
            backKeyCallBack();
        } else {
            HttpRequest.getInstance().deleteParagraph(mParagraph.getParagraphId(), new ParseRequestCallBack(this) {

                @Override
                public void onParesSuccess(RequestBaseParse paresResult) {
                    toast(paresResult.getRespDesc());

                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(EditArticleAct.RESULT_DELETE_PARAGRAPH, intent);
                    backKeyCallBack();
                }

                @Override
                public void onParesFailure(String error) {
                    toast(error);
                }

                @Override
                public void onNetWorkFailure(String hint) {
                    toast(hint);
                }

                @Override
                public void onFailureNoData(String error) {
                    toast(error);
                }
            });
        }
    }

    @Override
    protected void getIntentData() {
        mParagraph = (ChildBites) getIntent().getSerializableExtra("Paragraph");
        position = getIntent().getIntExtra("position", -1);
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        // This runs from initView before the adapter exists, so the adapter checks in loadData
        // skip on this first call, and initView applies iconList itself.
        loadData();
    }

    private void loadData() {
        if (getUserInstance().getParagraphIconList() != null) {
            // iconList becomes the cached list object itself, so icon check flags set later are
            // written onto the cached items.
            iconList = getUserInstance().getParagraphIconList();
            if (iconList != null && iconList.size() > 0 && adapter != null) {
                adapter.checkIcon(iconList);
            }
            showDataPage();
        } else {
            showLoadingPage();
            HttpRequest.getInstance().initAllServer(new ParseRequestCallBack(this) {

                @Override
                public void onParesSuccess(RequestBaseParse paresResult) {
                    Init init = JsonParse.getInstance().parseInit(paresResult.getRequestResult());
                    // The fetched icons replace iconList only when the list is non-empty and the
                    // adapter exists; otherwise the grid keeps its current list. The data page is
                    // shown either way.
                    if (init != null && init.getParagraphIconList() != null && init.getParagraphIconList().size() > 0 && adapter != null) {
                        iconList = init.getParagraphIconList();
                        adapter.checkIcon(iconList);
                    }
                    showDataPage();
                }

                @Override
                public void onParesFailure(String error) {
                    showErrorPage(error);
                }

                @Override
                public void onNetWorkFailure(String hint) {
                    toastNetWorkError();
                    showErrorPage();
                }

                @Override
                public void onFailureNoData(String error) {
                    // With no data the page is still shown, with whatever icons the grid already
                    // has, plus a toast.
                    showDataPage();
                    toast(error);
                }
            });
        }
    }

    @Override
    public void initView() {
        initPage();
        getIntentData();
        initActionBar();
        etTitle = (EditText) findViewById(R.id.et_title);
        gvIcon = (GridView) findViewById(R.id.gv_icon);
        adapter = new IconAdapter(this, iconList);
        // Single choice mode; the chosen item is drawn by the per-item background in onInitView,
        // with the default selector made transparent below.
        gvIcon.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        gvIcon.setAdapter(adapter);
        // Marks the icon that matches the icon of the incoming paragraph, if any, before the title
        // is filled in.
        adapter.checkIcon(iconList);
        gvIcon.setOnItemClickListener(this);
        gvIcon.setSelector(R.color.transparent);
        setView();
    }

    private void setView() {
        if (mParagraph != null && !StringUtil.isEmpty(mParagraph.getTitle())) {
            etTitle.setText(mParagraph.getTitle());
            // Puts the cursor after the last character of the existing title.
            etTitle.setSelection(mParagraph.getTitle().length());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position parameter hides the field of the same name. All flags are cleared first, so
        // only the tapped icon stays checked. A ChildBites is created if needed, so save finds the
        // chosen icon.
        if (position > -1) {
            for (ParagraphIcon paragraph : iconList) {
                paragraph.setIconCheck(0);
            }
            iconList.get(position).setIconCheck(1);
            if (mParagraph != null) {
                mParagraph.setIcon(iconList.get(position).getIcon());
            } else {
                mParagraph = new ChildBites();
                mParagraph.setIcon(iconList.get(position).getIcon());
            }
            // Reloads the list into the adapter and redraws, so each item's background reflects
            // the new flags.
            adapter.setList(iconList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_article_compileparagraph;
    }

    /**
     * Grid adapter that shows each icon's pressed image and a highlighted background for the item
     * whose iconCheck is 1.
     */
    public class IconAdapter extends AppBaseAdapter<ParagraphIcon> {

        public IconAdapter(Context ctx, List<ParagraphIcon> list) {
            super(ctx, list);
        }

        @Override
        public int getContentView(int position) {
            return R.layout.gv_icon_item;
        }

        @Override
        public void onInitView(View convertView, int position) {

            ParagraphIcon item = getItem(position);

            ImageView ivIcon = (ImageView) findViewHoderId(convertView, R.id.iv_icon);
            LinearLayout ll_bg = (LinearLayout) findViewHoderId(convertView, R.id.ll_bg);
            if (item != null) {
                // Loads the icon's pressed image, with a default circle image as the placeholder.
                ImageUtil.getInstance().getImage(EditParagraphAct.this, item.getIconPressed(), ivIcon, R.drawable.bg_default_circle_image);
                if (item.isIconCheck() == 1) {
                    ll_bg.setBackgroundResource(R.drawable.bg_hollow_circle_blue_smal);
                } else {
                    ll_bg.setBackgroundResource(R.drawable.bg_border_white);
                }
            }
        }

        /**
         * Sets iconCheck to 1 on each icon whose icon string equals the paragraph's icon and to 0
         * on the rest. With no paragraph, all icons are cleared. The passed items are changed in
         * place, then the list is set on the adapter and redrawn.
         */
        public void checkIcon(List<ParagraphIcon> icon) {
            if (mParagraph != null) {
                if (icon != null && icon.size() > 0) {
                    for (int i = 0; i < icon.size(); i++) {
                        if (!StringUtil.isEmpty(mParagraph.getIcon()) && mParagraph.getIcon().equals(icon.get(i).getIcon())) {
                            icon.get(i).setIconCheck(1);
                            lastPosition = i;
                        } else {
                            icon.get(i).setIconCheck(0);
                        }
                    }
                }
            } else {
                if (icon != null && icon.size() > 0) {
                    for (int i = 0; i < icon.size(); i++) {
                        icon.get(i).setIconCheck(0);
                    }
                }
            }
            setList(icon);
            notifyDataSetChanged();
        }
    }
}
