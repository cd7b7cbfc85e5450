/*
 * Lays out membership combos in a list with two combos per row and tracks which combo the user
 * tapped. setMemberCombos splits the incoming list into pairs, and getView binds each pair to a
 * row's two item views. It sizes them from dimension resources read once in the constructor,
 * formats prices, and hides the second slot when a row holds only one combo. A click stores the
 * tapped combo and refreshes the list. While rebinding, updateSelection then marks the matching
 * view as selected and notifies the listener.
 */
package com.meizu.media.video.tencent.online.ui.module;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meizu.media.video.base.online.ui.bean.MemberComboBean;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.widget.ShapedImageView;
import com.tencent.qqlive.player.meizu.R;

import java.math.BigDecimal;
import java.util.List;

public class MemberListAdapter extends BaseAdapter {
    private Context context = null;
    private DimenHelper dimenHelper;
    private int itemHeight;
    private int itemMarginLeft;
    private int itemPaddingBottom;
    private int itemPaddingLeft;
    private int itemPaddingRight;
    private int itemWidth;
    /**
     * Each inner list is one row of at most two combos; null until setMemberCombos is first
     * called.
     */
    private List<List<MemberComboBean>> memberGroups;
    private OnMemberSelectedListener onMemberSelectedListener;
    private int originPriceMarginTop;
    private int priceMarginBottom;
    private int priceMarginLeft;
    private int recommendIconSize;
    /**
     * Set only by item clicks; compared by id during binding, so it survives a list refresh as
     * long as the ids match.
     */
    private MemberComboBean selectedMemberCombo;
    private ColorDrawable transparentBackground;

    public interface OnMemberSelectedListener {
        void onMemberSelected(MemberComboBean memberComboBean);
    }

    class PriceViewHolder {
        TextView currency;
        TextView originalPrice;
        TextView price;
        ShapedImageView recommendIcon;
        TextView title;

        PriceViewHolder() {
        }
    }

    class RowViewHolder {
        View firstItem;
        View secondItem;

        RowViewHolder() {
        }
    }

    /**
     * Returns a whole row, meaning a list of one or two combos, not a single combo.
     */
    public Object getItem(int position) {
        return getGroup(position);
    }

    public MemberListAdapter(Context context) {
        this.context = context;
        this.dimenHelper = DimenHelper.getInstance();
        this.itemWidth = this.dimenHelper.getDimensionPixelSize(R.dimen.member_listview_item_width);
        this.itemHeight = this.dimenHelper.getDimensionPixelSize(R.dimen.member_listview_item_height);
        this.itemPaddingLeft = this.dimenHelper.getDimensionPixelSize(R.dimen.member_listview_item_padding_left);
        this.itemPaddingBottom = this.dimenHelper.getDimensionPixelSize(R.dimen.member_listview_item_padding_bottom);
        // The first item never gets a left margin; only its right margin, itemPaddingRight, is
        // applied in getView to space it from the second item.
        this.itemMarginLeft = 0;
        this.itemPaddingRight = this.dimenHelper.getDimensionPixelSize(R.dimen.member_listview_item_content_paddingRight);
        this.priceMarginLeft = this.dimenHelper.getDimensionPixelSize(R.dimen.member_listview_item_price_margin_left);
        this.priceMarginBottom = this.dimenHelper.getDimensionPixelSize(R.dimen.member_listview_item_price_margin_bottom);
        this.recommendIconSize = this.dimenHelper.getDimensionPixelSize(R.dimen.member_listview_item_recommend_icon_size);
        this.originPriceMarginTop = this.dimenHelper.getDimensionPixelSize(R.dimen.member_listview_item_origin_price_margin_top);
        this.transparentBackground = new ColorDrawable(this.context.getResources().getColor(com.meizu.common.R.color.transparent));
    }

    /** The combos of one tab, shown two to a row. */
    public void setMemberCombos(List<MemberComboBean> combos) {
        // Builds a new row list on every call, so earlier rows are thrown away; null input gives
        // zero rows.
        memberGroups = new java.util.ArrayList<List<MemberComboBean>>();
        for (int i = 0; combos != null && i < combos.size(); i += 2) {
            // Example: 5 combos become rows [0,1], [2,3] and [4]. The rows are subList views of
            // the caller's list, so that list must not be structurally changed afterwards.
            memberGroups.add(combos.subList(i, Math.min(i + 2, combos.size())));
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        // Returns 0 both before any data is set and for an empty combo list.
        if (this.memberGroups == null || this.memberGroups.size() <= 0) {
            return 0;
        }
        return this.memberGroups.size();
    }

    public List<MemberComboBean> getGroup(int groupPosition) {
        // Returns null for a position at or past the row count rather than throwing, and getView
        // then leaves the row unbound.
        if (this.memberGroups == null || getCount() == 0 || groupPosition >= getCount()) {
            return null;
        }
        return this.memberGroups.get(groupPosition);
    }

    public boolean hasStableIds() {
        return true;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder rowViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.member_list_item, parent, false);
            rowViewHolder = new RowViewHolder();
            convertView.setTag(rowViewHolder);
            rowViewHolder.firstItem = convertView.findViewById(R.id.item1);
            rowViewHolder.secondItem = convertView.findViewById(R.id.item2);
            // Both slots get a PriceViewHolder as their plain tag the first time; getView later
            // also stores the combo under the keyed tag R.layout.member_list_item, so the two tags
            // do not clash.
            for (int i = 0; i < 2; i++) {
                View itemView = i == 0 ? rowViewHolder.firstItem : rowViewHolder.secondItem;
                PriceViewHolder priceViewHolder = new PriceViewHolder();
                itemView.setTag(priceViewHolder);
                priceViewHolder.title = (TextView) itemView.findViewById(com.meizu.common.R.id.title);
                priceViewHolder.price = (TextView) itemView.findViewById(R.id.price);
                priceViewHolder.currency = (TextView) itemView.findViewById(R.id.currency);
                priceViewHolder.originalPrice = (TextView) itemView.findViewById(R.id.originalPrice);
                priceViewHolder.recommendIcon = (ShapedImageView) itemView.findViewById(R.id.recommend_icon);
                try {
                    // If the font file cannot be loaded, the exception is caught and the price
                    // keeps the layout's default typeface.
                    priceViewHolder.price.setTypeface(Typeface.createFromFile("/system/fonts/SFDIN-Medium.otf"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                priceViewHolder.originalPrice.getPaint().setAntiAlias(true);
                // The original price is always drawn struck through, and the anti-alias flag is
                // set again here because setFlags replaces all paint flags.
                priceViewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        } else {
            rowViewHolder = (RowViewHolder) convertView.getTag();
        }
        // Padding and sizes are set on every bind, not only on inflation, so recycled rows are
        // always laid out the same way.
        rowViewHolder.firstItem.findViewById(R.id.member_ist_item_sub_info).setPadding(this.itemPaddingLeft, 0, 0, 0);
        rowViewHolder.secondItem.findViewById(R.id.member_ist_item_sub_info).setPadding(this.itemPaddingLeft, 0, 0, 0);
        convertView.setPadding(0, 0, 0, this.itemPaddingBottom);
        List<MemberComboBean> memberComboBeanList = getGroup(position);
        if (memberComboBeanList != null) {
            for (int i = 0; i < 2; i++) {
                View itemView = i == 0 ? rowViewHolder.firstItem : rowViewHolder.secondItem;
                // The layout params are changed in place, without calling setLayoutParams; the new
                // sizes apply at the next layout pass.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                if (params != null) {
                    params.width = this.itemWidth;
                    params.height = this.itemHeight;
                    if (i == 0) {
                        params.setMargins(this.itemMarginLeft, 0, this.itemPaddingRight, 0);
                    }
                }
                // When a row has only one combo, the second slot stays INVISIBLE, so it keeps its
                // space, and disabled, so it cannot be clicked. The method returns here because
                // nothing follows it in the row.
                if (i >= memberComboBeanList.size()) {
                    itemView.setVisibility(View.INVISIBLE);
                    itemView.setEnabled(false);
                    return convertView;
                }
                MemberComboBean memberCombo = memberComboBeanList.get(i);
                PriceViewHolder holder = (PriceViewHolder) itemView.getTag();
                // The combo is stored on the view itself so the shared click listener can read
                // which combo was tapped.
                itemView.setTag(R.layout.member_list_item, memberCombo);
                itemView.setVisibility(View.VISIBLE);
                itemView.setEnabled(true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Only records the choice and refreshes; the selected state and the
                        // listener call happen later, in updateSelection during the rebind.
                        MemberListAdapter.this.selectedMemberCombo = (MemberComboBean) v.getTag(R.layout.member_list_item);
                        MemberListAdapter.this.notifyDataSetChanged();
                    }
                });
                String priceStr = this.context.getResources().getString(R.string.member_currency);
                // A null price is shown as the currency string followed by 0.
                holder.price.setText(priceStr + formatPrice(memberCombo.getPrice() != null ? memberCombo.getPrice() : BigDecimal.ZERO));
                holder.title.setText(memberCombo.getName());
                ViewGroup.MarginLayoutParams currencyParams = (ViewGroup.MarginLayoutParams) holder.currency.getLayoutParams();
                if (currencyParams != null) {
                    currencyParams.setMargins(this.priceMarginLeft, 0, 0, this.priceMarginBottom);
                }
                // The recommend icon appears only when the combo is recommended and also has an
                // icon; otherwise it is GONE and takes no space.
                if (!memberCombo.isRecommend() || memberCombo.getIcon() == null) {
                    holder.recommendIcon.setVisibility(View.GONE);
                } else {
                    holder.recommendIcon.setVisibility(View.VISIBLE);
                    ImageLoader.loadRounded(this.context, memberCombo.getIcon(), holder.recommendIcon, this.transparentBackground, this.recommendIconSize, this.recommendIconSize, 1);
                }
                double price = memberCombo.getPrice() != null ? memberCombo.getPrice().doubleValue() : 0.0d;
                double originalPriceValue = memberCombo.getOriginalPrice() != null ? memberCombo.getOriginalPrice().doubleValue() : 0.0d;
                // Missing prices count as 0, so the struck-through original appears only when the
                // price is strictly lower. For example, price 15 with original 30 shows it, while
                // a null original hides it.
                if (price >= originalPriceValue) {
                    holder.originalPrice.setVisibility(View.INVISIBLE);
                } else {
                    String originalPriceText = formatPrice(memberCombo.getOriginalPrice());
                    holder.originalPrice.setVisibility(View.VISIBLE);
                    holder.originalPrice.setText(this.context.getString(R.string.member_origin_price, originalPriceText));
                }
                updateSelection(memberCombo, itemView);
            }
            return convertView;
        }
        return convertView;
    }

    /**
     * Drops zeros that carry no value. For example, 30 gives "30" through intValue, 12.5 gives
     * "12.5" with scale 1, and 12.25 gives "12.25" with scale 2.
     */
    private String formatPrice(BigDecimal price) {
        double fraction = price.doubleValue() % 1.0d;
        if (fraction == 0.0d) {
            return String.valueOf(price.intValue());
        }
        // A fraction that becomes whole once multiplied by 10 has a single decimal digit; for
        // 12.5, 0.5 * 10 = 5, so one decimal place is kept.
        if ((fraction * 10.0d) % 1.0d == 0.0d) {
            return String.valueOf(price.setScale(1, 7));
        }
        return String.valueOf(price.setScale(2, 7));
    }

    public void updateSelection(MemberComboBean item, View view) {
        // Compares the getId() values with !=, and clears the selected state of every view whose
        // combo is not the chosen one, so recycled views never keep an old highlight.
        if (this.selectedMemberCombo == null || this.selectedMemberCombo.getId() != item.getId()) {
            view.setSelected(false);
            return;
        }
        view.setSelected(true);
        // The listener fires each time the selected combo's view is bound, so it may be called
        // again on every refresh, not just once per click.
        if (this.onMemberSelectedListener != null) {
            this.onMemberSelectedListener.onMemberSelected(this.selectedMemberCombo);
        }
    }
}
