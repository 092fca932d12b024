/*
 * Lets the user reorder and delete the paragraphs passed in through the "ParagraphList" extra,
 * then hands the edited list back to the caller. initView builds the action bar first, because
 * that creates mRightView, the delete button that setCheckDelete later enables or disables. It
 * then reads the list and wires a DragSortListView to a controller that starts drags from a row's
 * handle and to the adapter as the drop listener. Each row's checkbox writes its state into the
 * item and refreshes the delete button. deleteParagraph removes the checked items, and the publish
 * button returns the same list object with EditArticleAct.RESULT_SORT.
 */
package com.velvivan.xiaogouzaijia.ui.article;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.listview.drag.DragSortController;
import com.velvivan.xiaogouzaijia.ui.widget.listview.drag.DragSortListView;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class SortParagraphAct extends AppActivity implements AdapterView.OnItemClickListener {

    /**
     * dslv控件
     */
    private DragSortListView listview;
    /**
     * Delete button returned by the first addRightOnClickListener call; setCheckDelete switches
     * its enabled state and icon.
     */
    private ImageView mRightView;
    /**
     * 分段列表
     */
    private List<ChildBites> mList;
    private ParagraphAdapter adapter;

    /**
     * Both the left button and the publish button come through here, so the activity closes after
     * super has run.
     */
    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.article_title_paragraphsort));
        addLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        // The delete button only opens a confirmation dialog; just onLeftClick runs
        // deleteParagraph, and onRightClick closes without changes.
        mRightView = addRightOnClickListener(R.drawable.icon_edit_title_delete_open, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                showMultiHintDialog(SortParagraphAct.this, getString(R.string.article_dialog_deleteselectedparagraph), new HintDialog.onHihtClick() {

                    @Override
                    public void onRightClick() {
                    }

                    @Override
                    public void onLeftClick() {
                        deleteParagraph();
                    }
                });

            }
        });
        // The list is edited in place by drops and deletions, so the object read in getIntentData
        // is what goes back; it came from getSerializableExtra, so the Serializable cast holds.
        addRightOnClickListener(R.drawable.icon_editarticle_title_publish, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                toast(getString(R.string.article_dialog_operatesucceed));
                Intent intent = new Intent();
                intent.putExtra("ParagraphList", (Serializable) mList);
                setResult(EditArticleAct.RESULT_SORT, intent);
                backKeyCallBack();
            }
        });

    }

    @Override
    protected void getIntentData() {
        mList = (List<ChildBites>) getIntent().getSerializableExtra("ParagraphList");
    }

    @Override
    public int getContentView() {
        return R.layout.act_article_paragrap;
    }

    @Override
    public void initView() {
        // The order matters: setCheckDelete(false) at the end dereferences mRightView, which only
        // exists once initActionBar has run, and the adapter reads mList, which getIntentData
        // fills.
        initActionBar();
        getIntentData();
        listview = (DragSortListView) findViewById(R.id.dragsortlistview);
        listview.setDragEnabled(dragEnabled);

        // The controller is built before the adapter, which is safe because onCreateFloatView
        // reads the adapter only when a drag starts.
        mController = buildController(listview);
        adapter = new ParagraphAdapter();
        listview.setAdapter(adapter);
        listview.setFloatViewManager(mController);
        listview.setOnTouchListener(mController);
        listview.setOnItemClickListener(this);
        listview.setDropListener(adapter);
        // The delete button starts disabled with the closed icon until a checkbox is changed.
        setCheckDelete(false);
    }

    /**
     * 删除选择的分段
     */

    private void deleteParagraph() {
        // iterate backwards so removals do not skip the following item
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (mList.get(i).isCheck()) {
                mList.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 分段适配器
     */
    public class ParagraphAdapter extends BaseAdapter implements DragSortListView.DropListener {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ChildBites getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated without a parent; a recycled convertView is reused and fully
                // rebound below.
                convertView = LayoutInflater.from(SortParagraphAct.this).inflate(R.layout.lv_paragraph_item, null);

            }
            CheckBox cb_check = ViewHolder.get(convertView, R.id.cb_check);
            cb_check.setText("" + mList.get(position).getTitle());
            // detach the recycled view's listener before changing the checked state
            cb_check.setOnCheckedChangeListener(null);
            cb_check.setChecked(mList.get(position).isCheck());
            // The listener keeps the row's position and writes the checkbox state into that item.
            // It then counts unchecked items, and any checked item enables deletion: with 3 items
            // and one checked, i is 2 < 3, so the button turns on; with none checked, i is 3 and
            // it turns off.
            cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mList.get(position).setCheck(isChecked);
                    int i = 0;
                    for (int j = 0; j < mList.size(); j++) {
                        if (!mList.get(j).isCheck()) {
                            i++;
                        }
                    }
                    if (i < mList.size()) {
                        setCheckDelete(true);
                    } else {
                        setCheckDelete(false);
                    }
                }
            });
            return convertView;
        }

        @Override
        public void drop(int from, int to) {
            // The entry is moved and the ones in between shift by one. Dropping item 0 at 3 in
            // [A,B,C,D] gives [B,C,D,A].
            if (from != to) {
                ChildBites item = mList.remove(from);
                mList.add(to, item);
                // Rebinding after the move also resets each checkbox listener to the item's new
                // position.
                notifyDataSetChanged();
            }

        }

    }

    /**
     * Enabled means at least one paragraph is checked and the open delete icon is shown; otherwise
     * the other icon is shown and clicks are ignored.
     */
    public void setCheckDelete(boolean check) {
        mRightView.setEnabled(check);
        if (check) {
            mRightView.setImageResource(R.drawable.icon_edit_title_delete_open);
        } else {
            mRightView.setImageResource(R.drawable.icon_editsort_title_delete);
        }
    }

    /**
     * dragStartMode and sortEnabled are handed to the controller in buildController, and
     * dragEnabled to the list in initView.
     */
    public int dragStartMode = 2;
    public boolean removeEnabled = false;
    public int removeMode = 1;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;
    private MyDSController mController;

    /**
     * Drags can start only from the view with id drag_handle inside a row, so tapping the rest of
     * the row, including the checkbox, does not start a drag.
     */
    public MyDSController buildController(DragSortListView dslv) {
        MyDSController controller = new MyDSController(dslv);
        controller.setDragHandleId(R.id.drag_handle);

        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        return controller;
    }

    private class MyDSController extends DragSortController {
        DragSortListView mDslv;

        public MyDSController(DragSortListView dslv) {
            super(dslv);
            mDslv = dslv;
        }

        @Override
        public View onCreateFloatView(int position) {
            // The floating copy is a freshly inflated row from the adapter (null convertView),
            // painted white so the list does not show through while dragging.
            View v = adapter.getView(position, null, mDslv);
            v.setBackgroundColor(getResources().getColor(R.color.white));
            v.getBackground().setLevel(10000);
            return v;
        }

        @Override
        public void onDestroyFloatView(View floatView) {

        }
    };

    @Override
    public void onErrorListener() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
