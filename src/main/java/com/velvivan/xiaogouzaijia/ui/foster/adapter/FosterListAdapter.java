/*
 * Binds foster family items to list rows in one of two modes chosen by showViewType. In compact
 * mode every row uses the small layout and shows name, rating, address, distance, price and face
 * image, with name characters that match the current search text set in bold. Otherwise each row
 * becomes either a full-width banner, when the item has an image, or a large card with cover, star
 * level, labels, holiday notice and price. Callers change the data and the mode through the
 * updateView overloads, which replace the list and refresh. Taps on a banner's close button go to
 * the listener set through setChildClick.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.FosterFamily;
import com.velvivan.xiaogouzaijia.object.foster.FosterLabel;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.tools.update.AppUtils;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.listview.HorizontalListView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FosterListAdapter extends AppBaseAdapter<FosterFamily> {
    /**
     * Position of the row bound most recently; bindBigListView compares it with the last index to
     * decide the bottom padding.
     */
    int mCurrent = 0;
    private int viewType = 1;
    /**
     * True puts every row in the compact layout; false lets each item choose between banner and
     * large card.
     */
    boolean showViewType = true;
    /**
     * Controls the visibility of the tv_qi view, and only in the large card.
     */
    boolean showQi = true;
    /**
     * Receives taps on a banner's close button together with that row's position; while it is
     * null, such taps do nothing.
     */
    ChildOnChickView childChick;
    /**
     * Characters to bold in compact-mode names; only the searchText overload of updateView sets
     * it, and it stays in effect through later updates until replaced.
     */
    private String searchText;

    public FosterListAdapter(Activity activity, List<FosterFamily> list) {
        super(activity, list);
    }

    public int getCurrentItem() {
        return mCurrent;
    }

    @Override
    public int getViewTypeCount() {
        // The type values returned below are 1 and 2, so the count must be above 2 to keep them in
        // range.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Items with a non-empty image URL are banners (type 2); all others are cards (type 1).
        if (!TextUtils.isEmpty(list.get(position).getImage())) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getContentView(int viewType) {
        if (showViewType) {
            return R.layout.lv_foster_listview_item;
        } else {
            if (getItemViewType(viewType) == 2) {
                return R.layout.filter_banner_item;
            } else {
                return R.layout.lv_foster_big_item;
            }
        }
    }

    @Override
    public void onInitView(View view, int position) {
        // Records the position before binding so that the large card can tell whether it is the
        // last row.
        mCurrent = position;
        FosterFamily foster = getItem(position);
        if (showViewType) {
            bindSmallListView(view, foster);
        } else {
            if (getItemViewType(position) == 2) {
                bindBannerView(view, foster, position);
            } else {
                bindBigListView(view, foster);
            }
        }
    }

    private void bindBannerView(View view, final FosterFamily foster, final int position) {
        ImageView iv_image = (ImageView) findViewHoderId(view, R.id.iv_image);
        ImageView iv_close = (ImageView) findViewHoderId(view, R.id.iv_close);

        // The banner fills the adapter width and takes its height from the item's scale; for
        // example, width 1080 and scale 0.5 give a height of 540.
        iv_image.getLayoutParams().width = getWidth();
        ViewGroup.LayoutParams imageParams = iv_image.getLayoutParams();
        imageParams.height = (int) (getWidth() * foster.getScale());

        GlideDrawableImageViewTarget imageTarget = new GlideDrawableImageViewTarget(iv_image) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
            }
        };
        ImageUtil.getInstance().getImageViewTarget(getActivity(), foster.getImage(), R.drawable.viptailwelcome, imageTarget);
        // The close button appears only when canClose is 1; its listener captures this row's
        // position so the callback learns which row was tapped.
        if (foster.getCanClose() == 1) {
            iv_close.setVisibility(View.VISIBLE);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childChick != null) {
                        childChick.onChick(v, position);
                    }
                }
            });
        } else {
            iv_close.setVisibility(View.GONE);
        }
    }

    private void bindBigListView(View view, FosterFamily foster) {
        TextView mTvAddress = (TextView) findViewHoderId(view, R.id.fosterfamily_tv_address);
        LinearLayout star_layout = (LinearLayout) findViewHoderId(view, R.id.ll_star);
        ImageView iv_depositBalance = (ImageView) findViewHoderId(view, R.id.iv_depositBalance);
        TextView mTvName = (TextView) findViewHoderId(view, R.id.fosterfamily_tv_name);
        TextView mCommentcount = (TextView) findViewHoderId(view, R.id.tv_evaluation);
        TextView mTvPrice = (TextView) findViewHoderId(view, R.id.fosterfamily_tv_price);

        View mLine = findViewHoderId(view, R.id.line);
        TextView mTvDistance = (TextView) findViewHoderId(view, R.id.fosterfamily_tv_distance);
        FaceImageView mIvLogo = (FaceImageView) findViewHoderId(view, R.id.fosterfamily_iv_logo);
        ImageView mIvMedal = (ImageView) findViewHoderId(view, R.id.iv_medal);

        View ll_price = findViewHoderId(view, R.id.ll_price);
        TextView tv_not_order = (TextView) findViewHoderId(view, R.id.tv_not_order);

        ImageView mIvCover = (ImageView) findViewHoderId(view, R.id.fosterfamily_iv_cover);
        View ly_enableremark = findViewHoderId(view, R.id.ly_enableremark);
        ImageView iv_icon = (ImageView) findViewHoderId(view, R.id.iv_icon);
        TextView tv_icon_desc = (TextView) findViewHoderId(view, R.id.tv_icon_desc);
        View price_line = findViewHoderId(view, R.id.price_line);
        View ll_icon = findViewHoderId(view, R.id.ll_icon);

        View tv_qi = findViewHoderId(view, R.id.tv_qi);

        HorizontalListView hl_list = (HorizontalListView) findViewHoderId(view, R.id.hl_list);


        // Here the grade is concatenated without the empty or "-" check that the compact row
        // applies.
        mCommentcount.setText("评分 " + foster.getGrade());

        // Only the last row gets 20 pixels of bottom padding; every other row is reset to zero
        // because views are recycled.
        if (mCurrent == getCount() - 1) {
            view.setPadding(0, 0, 0, 20);
        } else {
            view.setPadding(0, 0, 0, 0);
        }
        //是否显示寄养保证金
        if (foster.getDepositBalance() > 0) {
            iv_depositBalance.setVisibility(View.VISIBLE);
        } else {
            iv_depositBalance.setVisibility(View.GONE);
        }
        //是否显示星级
        if (!TextUtils.isEmpty(foster.getStarLevel())) {
            star_layout.setVisibility(View.VISIBLE);
            star_layout.removeAllViews();
            // The star level must be an integer string, since a non-numeric value makes parseInt
            // throw NumberFormatException; a level of 0 hides the row, and any other count is
            // drawn by AppUtils.setFamilyStar.
            int count = Integer.parseInt(foster.getStarLevel());
            if (count == 0) {
                star_layout.setVisibility(View.GONE);
            } else {
                star_layout.setVisibility(View.VISIBLE);
                AppUtils.setFamilyStar(context, star_layout,
                        count);
            }
        } else {
            star_layout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(foster.getFosHol())) {
            ly_enableremark.setVisibility(View.GONE);
        } else {
            ly_enableremark.setVisibility(View.VISIBLE);
        }
        //是否显示通知list
        List<FosterLabel> mLabelNotice = new ArrayList<FosterLabel>();
        // When several labels have isShow 1, the loop keeps overwriting lead, so the last such
        // label's name, icon and id win. Every label, including that one, is still copied into
        // mLabelNotice.
        FosterLabel lead = new FosterLabel();//lead  头条
        if (foster.getFamLabels() != null && foster.getFamLabels().size() > 0) {
            for (int a = 0; a < foster.getFamLabels().size(); a++) {
                if (foster.getFamLabels().get(a).getIsShow() == 1) {//头条 默认不显示 1 不显示 2 显示
                    lead.setLabelName(foster.getFamLabels().get(a).getLabelName());
                    lead.setLabelIcon(foster.getFamLabels().get(a).getLabelIcon());
                    lead.setIsShow(foster.getFamLabels().get(a).getIsShow());
                    lead.setLabelId(foster.getFamLabels().get(a).getLabelId());
                }
            }
            mLabelNotice.addAll(foster.getFamLabels());
        }
        // Non-empty holiday text shows its icon and text together with the line beside the price;
        // without it, both are hidden.
        if (!TextUtils.isEmpty(foster.getFosHol())) {
            ImageUtil.getInstance().getImage((Activity) context, foster.getFosHolIcon(), iv_icon);
            tv_icon_desc.setText(foster.getFosHol());
            price_line.setVisibility(View.VISIBLE);
            ll_icon.setVisibility(View.VISIBLE);
        } else {
            ll_icon.setVisibility(View.GONE);
            price_line.setVisibility(View.GONE);
        }

        // The medal shows the chosen lead label's icon; when no label has isShow 1, lead gets no
        // icon and the medal is hidden.
        if (TextUtils.isEmpty(lead.getLabelIcon())) {
            mIvMedal.setVisibility(View.GONE);
        } else {
            mIvMedal.setVisibility(View.VISIBLE);
            ImageUtil.getInstance().getImage((Activity) context, lead.getLabelIcon(), mIvMedal);
        }
        // Any labels at all make the horizontal list visible; FosterNoticeAdapter then hides each
        // isShow 1 entry inside it.
        if (mLabelNotice.size() > 0) {
            hl_list.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            hl_list.setAdapter(new FosterNoticeAdapter(context, mLabelNotice));
        } else {
            hl_list.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }
        // When the only label has isShow 1, its row is hidden inside the list anyway, so the list
        // and its line are hidden as well.
        if (mLabelNotice.size() == 1) {
            if (mLabelNotice.get(0).getIsShow() == 1) {//头条 默认不显示 1 不显示 2 显示
                hl_list.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
            }
        }
        // An enable value of 2 replaces the price block with the item's unable-reason text.
        if (foster.getEnable() == 2) {
            tv_not_order.setVisibility(View.VISIBLE);
            ll_price.setVisibility(View.GONE);
            tv_not_order.setText(foster.getUnableReason());
        } else {
            tv_not_order.setVisibility(View.GONE);
            ll_price.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(foster.getPrice())) {
            // Prices longer than three characters keep only the first three plus an ellipsis; for
            // example, "1280" becomes "128...".
            if (foster.getPrice().length() > 3) {
                mTvPrice.setText(foster.getPrice().substring(0, 3) + "...");
            } else {
                mTvPrice.setText("" + foster.getPrice());
            }
        } else {
            mTvPrice.setText("");
        }
        mTvAddress.setText("" + StringUtil.getAddress(foster.getAddr()));
        // Names longer than seven characters keep only the first seven plus an ellipsis.
        if (!TextUtils.isEmpty(foster.getFfName()) && foster.getFfName().length() > 7) {
            mTvName.setText(foster.getFfName().substring(0, 7) + "...");
        } else {
            mTvName.setText("" + foster.getFfName());
        }

        if (showQi) {
            tv_qi.setVisibility(View.VISIBLE);
        } else {
            tv_qi.setVisibility(View.GONE);
        }

        mTvDistance.setText(foster.getDistance());

        // The cover spans the adapter width minus 24dp and keeps a 5:3 ratio; for example, a width
        // of 600 gives a height of 360.
        mIvCover.getLayoutParams().width = getWidth() - DisplayUtil.dip2px(context, 24);
        mIvCover.getLayoutParams().height = mIvCover.getLayoutParams().width * 3 / 5;

        // The portrait loads as a circle, and the cover falls back to family_def_bg_cover.
        ImageUtil.getInstance().getFaceCircleImage((Activity) context, foster.getPortrait(), mIvLogo);

        ImageUtil.getInstance().getImage((Activity) context, foster.getCover(), mIvCover, R.drawable.family_def_bg_cover);

    }

    private void bindSmallListView(View view, FosterFamily foster) {

        TextView mTvAddress = (TextView) findViewHoderId(view, R.id.fosterfamily_tv_address);
        TextView mTvName = (TextView) findViewHoderId(view, R.id.fosterfamily_tv_name);
        TextView mTvPrice = (TextView) findViewHoderId(view, R.id.fosterfamily_tv_price);
        TextView mTvDistance = (TextView) findViewHoderId(view, R.id.fosterfamily_tv_distance);
        FaceImageView mIvLogo = (FaceImageView) findViewHoderId(view, R.id.fosterfamily_iv_logo);

        View ly_enableremark = findViewHoderId(view, R.id.ly_enableremark);
        ImageView iv_enableremark = null;
        TextView tv_enableremark = null;
        // The remark views are looked up only when holiday text exists; the icon is the drawable
        // that TypeParseUtil picks for that text.
        if (TextUtils.isEmpty(foster.getFosHol())) {
            ly_enableremark.setVisibility(View.GONE);
        } else {
            iv_enableremark = (ImageView) findViewHoderId(view, R.id.iv_enableremark);
            tv_enableremark = (TextView) findViewHoderId(view, R.id.tv_enableremark);
            ly_enableremark.setVisibility(View.VISIBLE);
            iv_enableremark.setImageDrawable(TypeParseUtil.getInstance().getEnableRemarkDrawable(context, foster.getFosHol()));
            tv_enableremark.setText("" + foster.getFosHol());
        }

        RatingBar mRbEvaluation = (RatingBar) findViewHoderId(view, R.id.fosterfamily_rb_evaluation);
        TextView commentcount = (TextView) findViewHoderId(view, R.id.fosterfamily_tv_commentcount);
        // The grade must parse as a float unless it is empty or "-"; those two cases set the
        // rating to zero and clear its label.
        if (!TextUtils.isEmpty(foster.getGrade()) && !"-".equals(foster.getGrade())) {
            mRbEvaluation.setRating(Float.parseFloat(foster.getGrade()));
            commentcount.setText("评分:" + foster.getGrade());
        } else {
            mRbEvaluation.setRating(0);
            commentcount.setText("");
        }
        List<Integer> mSearchNum = new ArrayList<Integer>();
        // The shortened name is written back onto the item, so the highlight indices below refer
        // to it. Cutting it again changes nothing, because a shortened name such as "abcdefg..."
        // gives the same string.
        if (!TextUtils.isEmpty(foster.getFfName()) && foster.getFfName().length() > 7) {
            foster.setFfName(foster.getFfName().substring(0, 7) + "...");
        }

        if (!TextUtils.isEmpty(searchText) && !TextUtils.isEmpty(foster.getFfName())) {

            // Every name position whose character equals any search character is recorded; for
            // example, the name "abca" with the search "a" gives 0 and 3. A character repeated in
            // the search adds its index more than once.
            for (int x = 0; x < foster.getFfName().length(); x++) {
                for (int k = 0; k < searchText.toString().length(); k++) {
                    if (foster.getFfName().charAt(x) == searchText.charAt(k)) {
                        mSearchNum.add(x);
                    }
                }
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(foster.getFfName());
        // Each recorded index gets a one-character bold span.
        for (int x = 0; x < mSearchNum.size(); x++) {
            builder.setSpan(new TextAppearanceSpan(context, R.style.font_style_text_ffname_bold),
                    mSearchNum.get(x), mSearchNum.get(x) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvName.setText(builder);
        mTvAddress.setText(StringUtil.getAddress(foster.getAddr()));
        mTvDistance.setText("   " + foster.getDistance());
        mTvPrice.setVisibility(View.VISIBLE);
        // An unavailable family shows fixed text where the price would be.
        if (foster.getEnable() == 2) {
            mTvPrice.setText("暂不接单");
        } else {
            // The price text is the currency string, then the price, then the suffix string; the
            // first and last characters get the small style and everything between them gets the
            // large one.
            String price = context.getString(R.string.china_money_code) + foster.getPrice() + context.getString(R.string.on);
            SpannableString msp = new SpannableString(price);
            msp.setSpan(new TextAppearanceSpan(context, R.style.fontstyle_price_samll_golden_yellow), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new TextAppearanceSpan(context, R.style.fontstyle_price_big_golden_yellow), 1, price.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new TextAppearanceSpan(context, R.style.fontstyle_price_samll_golden_yellow), price.length() - 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPrice.setText(msp, TextView.BufferType.SPANNABLE);
        }
        ImageUtil.getInstance().getFaceImage((Activity) context, foster.getUface(), mIvLogo);

    }

    /**
     * The single-argument update always returns to compact mode and keeps the last search text.
     */
    @Override
    public void updateView(List<FosterFamily> lists) {
        updateView(lists, true);
    }

    /**
     * Stores the search text before refreshing, and always uses compact mode.
     */
    public void updateView(List<FosterFamily> lists, String searchText) {
        this.searchText = searchText;
        updateView(lists, true);
    }

    /**
     * Replaces the data and the mode, then notifyDataSetChanged rebinds the visible rows with the
     * new settings.
     */
    public void updateView(List<FosterFamily> lists, boolean showViewType) {
        setList(lists);
        this.showViewType = showViewType;
        notifyDataSetChanged();
    }

    /**
     * Also sets showQi, which only affects large cards.
     */
    public void updateView(List<FosterFamily> lists, boolean showViewType, boolean showQi) {
        setList(lists);
        this.showViewType = showViewType;
        this.showQi = showQi;
        notifyDataSetChanged();
    }

    public void setChildClick(ChildOnChickView childClick) {
        this.childChick = childClick;
    }
}
