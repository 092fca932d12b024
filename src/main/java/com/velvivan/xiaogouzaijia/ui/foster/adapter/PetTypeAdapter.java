/*
 * Binds a list of ServerType services to rows showing a name, an icon and an on/off switch. Each
 * switch toggle is written back into the matching ServerType, so the list returned by getList
 * reflects the user's choices. Each row view carries its current position as a tag, and the row's
 * listener reads that tag when the switch is toggled.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.button.UISwitchButton;

import java.util.List;

public class PetTypeAdapter extends AppBaseAdapter<ServerType> {
    List<ServerType> list;
    int current = 0;



    Activity context;
    int allCount ;
    public PetTypeAdapter(Activity context,List<ServerType> list,boolean isEdit,int allCount) {
        super(context, list);
        this.context = context;
        this.list = list;
        this.allCount =allCount;
    }

    @Override
    public void onInitView(final View view, int position) {
        // Records the position of the most recently bound row.
        current = position;
        LinearLayout ly = (LinearLayout) findViewHoderId(view,R.id.pettype_ly);
        TextView tv_content = (TextView) findViewHoderId(view, R.id.pettype_tv_content);
        ImageView iv_type =(ImageView) findViewHoderId(view,R.id.pettype_iv_type);
        UISwitchButton uISwitchButton = (UISwitchButton) findViewHoderId(view, R.id.pettype_btn_uISwitchButton);

        // Stored on the row view because recycled rows change position; the listener reads this
        // tag when toggled instead of capturing the position.
        view.setTag(R.id.pettype_tv_content, position);

        tv_content.setText(list.get(position).getService());
        ImageUtil.getInstance().getImage(context,list.get(position).getIcon(), iv_type, R.drawable.icon_detail_select_small);
        // userOnOff of 1 means on; any other value shows the switch off.
        uISwitchButton.setChecked(list.get(position).getUserOnOff()==1);

        uISwitchButton.setOnCheckedChangeWidgetListener(new myCheckListener(view));
    }

    /**
     * Maps a switch change onto the model: checked stores 1 and unchecked stores 0, at the index
     * the row's tag holds at that moment.
     */
    class myCheckListener implements CompoundButton.OnCheckedChangeListener{
        private View itemView;
        public myCheckListener(View view) {
            itemView=view;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position=(int) itemView.getTag(R.id.pettype_tv_content);
            list.get(position).setUserOnOff(isChecked ? 1 : 0);
        }
    }

    @Override
    public List<ServerType> getList() {
        return list;
    }

    @Override
    public int getContentView(int postion) {
        return R.layout.lv_foster_item_pettype;
    }
}
