/*
 * Lists point-earning missions. Items of type 4 act as section titles, and all others become
 * mission rows with an icon, a name, a done mark and a reward. Data arrives through upData and is
 * read by getCount, getItem and getView, and isEnabled uses the same type check so title rows
 * cannot be clicked. Mission rows reuse views through a Holder stored as the view tag, while title
 * rows are inflated fresh each time and carry no tag.
 */
package com.velvivan.xiaogouzaijia.ui.integral.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.intergal.IntegralMission;

import java.util.List;

public class IntegralMissionAdapter extends BaseAdapter {
    private AppActivity activity;
    /**
     * Stays null until upData is called, and getCount reports 0 until then.
     */
    private List<IntegralMission> list;

    public IntegralMissionAdapter(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public IntegralMission getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        IntegralMission item = getItem(position);
        // Type-4 rows are titles, so they are reported as disabled and ignore clicks.
        return item.getType() != 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralMission item = getItem(position);
        // Title rows ignore convertView and build a new layout on each call, setting only the
        // title text.
        if (item != null && 4 == item.getType()) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.integral_mission_item_title, parent, false);
            ((TextView) ll.findViewById(R.id.tv_integral_mission_title)).setText(item.getActionDesc());
            return ll;
        } else {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.integral_mission_item, parent, false);
                holder.iv = (ImageView) convertView.findViewById(R.id.integral_mission_iv);
                holder.tvName = (TextView) convertView.findViewById(R.id.integral_mission_tv_name);
                holder.ivFinish = (ImageView) convertView.findViewById(R.id.integral_mission_iv_finish);
                holder.tvValue = (TextView) convertView.findViewById(R.id.integral_mission_tv_value);
                convertView.setTag(holder);
            } else if (convertView.getTag() != null) {
                holder = (Holder) convertView.getTag();
            } else {
                holder = new Holder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.integral_mission_item, parent, false);
                holder.iv = (ImageView) convertView.findViewById(R.id.integral_mission_iv);
                holder.tvName = (TextView) convertView.findViewById(R.id.integral_mission_tv_name);
                holder.ivFinish = (ImageView) convertView.findViewById(R.id.integral_mission_iv_finish);
                holder.tvValue = (TextView) convertView.findViewById(R.id.integral_mission_tv_value);
                convertView.setTag(holder);
            }
            if (item != null) {
                setImage(holder.iv, item);
                // The done mark shows for any finish value above 0 and is hidden otherwise, which
                // also clears it on reused rows.
                if (item.getFinish() > 0) {
                    holder.ivFinish.setVisibility(View.VISIBLE);
                } else {
                    holder.ivFinish.setVisibility(View.GONE);
                }
                // Types above 1 add progress. For example, description "Share", count 2 and a
                // limit of 5.0 give "Share(2/5)", with the limit truncated to int.
                if (item.getType() > 1) {
                    holder.tvName.setText(item.getActionDesc() + "(" + item.getCount() + "/" + (int)item.getLimitIntegral() + ")");
                } else {
                    holder.tvName.setText(item.getActionDesc());
                }
                holder.tvValue.setText("+" + item.getIntegral());
            }
        }

        return convertView;
    }

    private void setImage(ImageView iv, IntegralMission mission) {
        // Picks the icon by exact action string, and any action not listed gets the open-app icon.
        if (mission.getAction().equals("userinfo")) {
            iv.setImageResource(R.drawable.icon_task_personal);
        } else if (mission.getAction().equals("family")) {
            iv.setImageResource(R.drawable.icon_task_home);
        } else if (mission.getAction().equals("article_share")) {
            iv.setImageResource(R.drawable.icon_task_share);
        } else if (mission.getAction().equals("pet")) {
            iv.setImageResource(R.drawable.icon_task_pet);
        } else if (mission.getAction().equals("article_publish")) {
            iv.setImageResource(R.drawable.icon_task_publish);
        } else if (mission.getAction().equals("article_praise")) {
            iv.setImageResource(R.drawable.icon_task_praise);
        } else if (mission.getAction().equals("article_comment")) {
            iv.setImageResource(R.drawable.icon_task_comment);
        } else {
            iv.setImageResource(R.drawable.icon_task_openapp);
        }
    }
    /**
     * Caches the four child views of a mission row so reused rows skip findViewById.
     */
    class Holder {
        private ImageView iv;
        private TextView tvName;
        private ImageView ivFinish;
        private TextView tvValue;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and getCount, getItem and getView read
     * it on the next redraw.
     */
    public void upData(List<IntegralMission> list) {
        this.list = list;
    }
}
