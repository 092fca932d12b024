/*
 * Binds rows of the user's demands into lv_item_mydemand, the same layout DemandAdapter uses. The
 * isResponse flag, fixed at construction, decides whether the publisher's face is shown.
 * TypeParseUtil turns the item's flags into a text; when that text is present it replaces the
 * response count and a matching flag icon is shown. Otherwise the response count is shown as in
 * DemandAdapter. The distance view is always hidden.
 */
package com.velvivan.xiaogouzaijia.ui.demand.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.demand.MyDemandInfo;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class MyDemandAdapter extends AppBaseAdapter<MyDemandInfo> {
    /**
     * Set only by the three-argument constructor. The two-argument constructor leaves it false,
     * which hides the face on every row.
     */
    boolean isResponse = false;

    public MyDemandAdapter(Context context, List<MyDemandInfo> list) {
        super(context, list);
    }

    public MyDemandAdapter(Context context, List<MyDemandInfo> list, boolean cIsResponse) {
        super(context, list);
        isResponse = cIsResponse;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.lv_item_mydemand;
    }

    @Override
    public void onInitView(View v, int position) {
        FaceImageView face = (FaceImageView) super.findViewHoderId(v, R.id.demand_iv_face);
        TextView title = (TextView) super.findViewHoderId(v, R.id.demand_tv_title);
        TextView type = (TextView) super.findViewHoderId(v, R.id.demand_tv_type);
        ImageView responseFlag = (ImageView) super.findViewHoderId(v, R.id.demand_iv_flag);
        TextView responseCount = (TextView) super.findViewHoderId(v, R.id.demand_tv_respondcount);
        TextView date = (TextView) super.findViewHoderId(v, R.id.demand_tv_date);
        super.findViewHoderId(v, R.id.demand_tv_distance).setVisibility(View.GONE);
        TextView count = (TextView) super.findViewHoderId(v, R.id.demand_tv_count);

        MyDemandInfo dInfo = getItem(position);
        if (null != dInfo) {
            if (isResponse) {
                face.setVisibility(View.VISIBLE);
                // Only in response mode is the face shown, loaded as a circle from the publisher's
                // face URL.
                ImageUtil.getInstance().getFaceCircleImage((Activity) context, dInfo.getPublishUserFace(), face);
            } else {
                face.setVisibility(View.GONE);
            }

            // Unlike DemandAdapter, the "to" text is joined without surrounding spaces.
            date.setText(dInfo.getStartTime() + context.getString(R.string.demand_text_to) + dInfo.getEndTime());
            String dayCount = String.valueOf(DateUtil.getDayCount(dInfo.getStartTime(), dInfo.getEndTime()));
            String text = TypeParseUtil.getInstance().getDemandFlag(dInfo.getFlags());
            count.setText(dayCount);

            // With no flag text the row falls back to the response count: zero shows the
            // no-response text in middle gray, and any other count is formatted in red.
            if(StringUtil.isEmpty(text)) {
                responseCount.setText(dInfo.getRespondCount() == 0 ? context.getString(R.string.demand_text_noresponse) : context.getString(R.string.demand_text_responsecount, dInfo.getRespondCount()));
                responseCount.setTextColor(dInfo.getRespondCount() == 0 ? context.getResources().getColor(R.color.middle_gray) : context.getResources().getColor(R.color.red));
            } else {
                // The flag text takes the count's place and is always shown in middle gray.
                responseCount.setText(text);
                responseCount.setTextColor(context.getResources().getColor(R.color.middle_gray));
            }
            title.setText("" + dInfo.getTitle());
            // The builder is created outside the pet check, so a null or empty list sets the type
            // text to "". Pets are joined as "breed(type)" separated by newlines.
            StringBuilder sBuilder = new StringBuilder();
            if (null != dInfo.getPetList() && dInfo.getPetList().size() > 0) {
                for (int i = 0; i < dInfo.getPetList().size(); i++) {
                    if (i == dInfo.getPetList().size() - 1) {
                        sBuilder.append(dInfo.getPetList().get(i).getBreed() + "(" + dInfo.getPetList().get(i).getType() + ")");
                    } else {
                        sBuilder.append(dInfo.getPetList().get(i).getBreed() + "(" + dInfo.getPetList().get(i).getType() + ")\n");
                    }
                }
            }
            type.setText("" + sBuilder.toString());

            // The icon is shown with the flag text and hidden without it, so a reused row never
            // keeps an old icon.
            if (!StringUtil.isEmpty(text)) {
                responseFlag.setVisibility(View.VISIBLE);
                responseFlag.setImageResource(TypeParseUtil.getInstance().getDemandFlagIcon(dInfo.getFlags()));
            } else {
                responseFlag.setVisibility(View.GONE);
            }
        }
    }
}
