/*
 * BaseAdapter over a list of Integral records that uses a holder pattern. Each newly inflated
 * integral_item row caches its three TextViews in a Holder stored as the view tag, and recycled
 * rows reuse it. upData swaps in a new list and asks the ListView to redraw.
 */
package com;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.intergal.Integral;

import java.util.List;

public class templateAdapter extends BaseAdapter
{
    private AppActivity activity;

    private List<Integral> list;



    public templateAdapter(AppActivity activity)
    {
        this.activity = activity;


    }


    @Override
    public int getCount()
    {
        // list is null until upData is first called, so the ListView shows no rows before then.
        return list != null ? list.size() : 0;
    }


    @Override
    public Integral getItem(int position)
    {
        return list.get(position);
    }


    @Override
    public long getItemId(int position)
    {
        // Row position doubles as the item id.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder h;
        if (convertView == null)
        {
            h = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.integral_item, null);
            h.tvDes = (TextView)convertView.findViewById(R.id.integral_item_tv_des);
            h.tvPrice = (TextView)convertView.findViewById(R.id.integral_item_tv_price);
            h.tvTime = (TextView)convertView.findViewById(R.id.integral_item_tv_time);
            // Stored so recycled rows skip the findViewById lookups.
            convertView.setTag(h);
        }
        else
        {
            h = (Holder)convertView.getTag();
        }

        final Integral integral = getItem(position);

        return convertView;
    }


    class Holder
    {
        TextView tvDes;

        TextView tvPrice;

        TextView tvTime;
    }


    public void upData(List<Integral> list)
    {
        // Keeps the caller's list object itself, so later changes to it appear after the next
        // notifyDataSetChanged.
        this.list = list;
        notifyDataSetChanged();
    }


}
