package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;

public class ApplyStepView extends GridView{
    /**
     * Labels in display order; their count (4) is the adapter's item count, and getView treats
     * position 3 as the last cell.
     */
    private String[] names={"家庭资料","开通服务","实名认证","视频认证"};
    private Context context;
    /**
     * Current step, 0 to 3; any other value matches no case in getView, so only the label and the
     * edge connectors are set.
     */
    private int step;
    private StepAdapter adapter;

    public ApplyStepView(Context context) {
        super(context);
        this.context=context;

    }

    /**
     * Only this constructor reads the step attribute (index 0, default 0) and installs the
     * adapter; the other two leave both for setStep.
     */
    public ApplyStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.ApplyStepView, 0, 0);
        step=typedArray.getInt(0,0);
        typedArray.recycle();
        setStepAdapter();
    }

    public ApplyStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    private void setStepAdapter(){
        adapter = new StepAdapter();
        setAdapter(adapter);
    }


    /**
     * Redraws every cell through the step adapter, installing it first if no constructor did.
     */
    public void setStep(int step){
        this.step=step;
        if(adapter==null){
            setStepAdapter();
        }
        // Every cell's colors depend on step, so the whole data set is invalidated and the grid
        // redraws all four cells.
        adapter.notifyDataSetInvalidated();
    }


    /**
     * Binds each label to a cell; getItemId returns 0 for every position, so the grid cannot tell
     * cells apart by id.
     */
    public class StepAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public String getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vh=  convertView;
            if(vh==null){
                // A cell is inflated from view_applystep only when the grid offers no view to
                // reuse; otherwise the recycled view is repainted in place.
                vh = LayoutInflater.from(context).inflate(R.layout.view_applystep,null);
            }

            TextView tv_name= (TextView) vh.findViewById(R.id.tv_name);
            ImageView img_flag= (ImageView) vh.findViewById(R.id.iv_circle);
            View left=vh.findViewById(R.id.v_left);
            View right=vh.findViewById(R.id.v_right);
            // The first cell has no left neighbor and the last (position 3) has no right neighbor,
            // so their outer connector lines are hidden.
            if(position==0){
                left.setVisibility(INVISIBLE);
            }
            if(position==3){
                right.setVisibility(INVISIBLE);
            }
            tv_name.setText(getItem(position));
            // Example for step 1: cell 0 gets a yellow right line and cell 1 a yellow left line,
            // joining them, while cell 1's right line and cells 2 and 3 stay gray.
            switch (step){
                // At step 0 only the first cell is highlighted, and its right line stays gray.
                case 0:
                    if(position==0){
                        left.setBackgroundColor(context.getResources().getColor(R.color.yellow));
                        tv_name.setTextColor(context.getResources().getColor(R.color.yellow));
                        img_flag.setImageResource(R.drawable.icon_detail_step_new);
                        right.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                    }else {
                        tv_name.setTextColor(context.getResources().getColor(R.color.light_gray));
                        img_flag.setImageResource(R.drawable.icon_detail_step_future);
                        left.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                        right.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                    }
                    break;
                case 1:
                    if(position==0){
                        right.setBackgroundColor(context.getResources().getColor(R.color.yellow));
                        tv_name.setTextColor(context.getResources().getColor(R.color.yellow));
                        img_flag.setImageResource(R.drawable.icon_detail_step_new);

                    }else if(position==1){
                        tv_name.setTextColor(context.getResources().getColor(R.color.yellow));
                        img_flag.setImageResource(R.drawable.icon_detail_step_new);
                        left.setBackgroundColor(context.getResources().getColor(R.color.yellow));
                        right.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                    }else {
                        tv_name.setTextColor(context.getResources().getColor(R.color.light_gray));
                        img_flag.setImageResource(R.drawable.icon_detail_step_future);
                        left.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                        right.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                    }
                    break;
                // At step 2, cells 0 and 1 are fully yellow, cell 2 is yellow with a gray right
                // line, and cell 3 is gray.
                case 2:
                    if(position==2){
                        tv_name.setTextColor(context.getResources().getColor(R.color.yellow));
                        img_flag.setImageResource(R.drawable.icon_detail_step_new);
                        left.setBackgroundColor(context.getResources().getColor(R.color.yellow));
                        right.setBackgroundColor(context.getResources().getColor(R.color.light_gray));

                    }else if(position==3){
                        tv_name.setTextColor(context.getResources().getColor(R.color.light_gray));
                        img_flag.setImageResource(R.drawable.icon_detail_step_future);
                        right.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                        left.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                    }else {
                        tv_name.setTextColor(context.getResources().getColor(R.color.yellow));
                        img_flag.setImageResource(R.drawable.icon_detail_step_new);
                        left.setBackgroundColor(context.getResources().getColor(R.color.yellow));
                        right.setBackgroundColor(context.getResources().getColor(R.color.yellow));

                    }
                    break;
                // Step 3 marks every cell and every line yellow.
                case 3:
                    left.setBackgroundColor(context.getResources().getColor(R.color.yellow));
                    right.setBackgroundColor(context.getResources().getColor(R.color.yellow));
                    tv_name.setTextColor(context.getResources().getColor(R.color.yellow));
                    img_flag.setImageResource(R.drawable.icon_detail_step_new);
                    break;
            }

            return vh;
        }
    }
}
