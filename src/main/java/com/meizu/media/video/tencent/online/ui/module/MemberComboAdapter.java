/*
 * Binds a list of two-column rows of membership combos: each list position is one inner list of
 * MemberComboBean, drawn into a row layout with two item slots. getView inflates a row once and
 * caches view holders as tags on the row and on each slot. On every bind it sizes the slots, fills
 * in price, title, recommend icon and struck-through original price, and marks the selected combo.
 * A slot click stores its combo in selectedBean and calls notifyDataSetChanged, so every visible
 * row rebinds and updateSelection re-marks the selection and informs the listener. Pixel sizes are
 * read once, in the constructor, from the shared MultiChoiceActionMode instance.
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
import com.meizu.media.video.base.util.MultiChoiceActionMode;
import com.meizu.media.video.base.util.imageutil.GlideImageLoader;
import com.meizu.media.video.base.widget.ShapedImageView;
import com.tencent.qqlive.player.meizu.R;

import java.math.BigDecimal;
import java.util.List;

public class MemberComboAdapter extends BaseAdapter {

    /**
     * Receives the selected combo from updateSelection. It is called each time the selected
     * combo's slot is bound, not only on the click, so it can fire repeatedly for one selection.
     */
    public interface OnMemberSelectedListener {
        void onSelected(MemberComboBean combo);
    }

    private Context context = null;

    /**
     * One entry per list row; each inner list supplies that row's combos, and only its first two
     * are drawn.
     */
    private List<List<MemberComboBean>> rows;

    /**
     * The combo last clicked. It is kept across rebinds and matched by id in updateSelection, so
     * the selection survives views being recycled.
     */
    private MemberComboBean selectedBean;

    private OnMemberSelectedListener listener;

    private MultiChoiceActionMode dimens;

    private int itemWidth;
    private int itemHeight;

    private int itemPaddingLeft;

    private int itemPaddingBottom;

    private int firstItemMarginLeft;

    private int contentPaddingRight;

    private int priceMarginLeft;
    private int priceMarginBottom;

    private int recommendIconSize;
    private int originPriceMarginTop;

    private ColorDrawable placeholderDrawable;

    /**
     * Reads every slot size and margin once, so getView only applies cached pixel values; the
     * transparent placeholder is reused for all recommend-icon loads.
     */
    public MemberComboAdapter(Context context) {
        this.context = context;

        dimens = MultiChoiceActionMode.getInstance();
        itemWidth = dimens.getDimen(R.dimen.member_listview_item_width);
        itemHeight = dimens.getDimen(R.dimen.member_listview_item_height);

        itemPaddingLeft = dimens.getDimen(R.dimen.member_listview_item_padding_left);
        itemPaddingBottom = dimens.getDimen(R.dimen.member_listview_item_padding_bottom);

        firstItemMarginLeft = 0;

        contentPaddingRight = dimens.getDimen(R.dimen.member_listview_item_content_paddingRight);

        priceMarginLeft = dimens.getDimen(R.dimen.member_listview_item_price_margin_left);
        priceMarginBottom = dimens.getDimen(R.dimen.member_listview_item_price_margin_bottom);

        recommendIconSize = dimens.getDimen(R.dimen.member_listview_item_recommend_icon_size);
        originPriceMarginTop = dimens.getDimen(R.dimen.member_listview_item_origin_price_margin_top);

        placeholderDrawable = new ColorDrawable(this.context.getResources().getColor(com.meizu.common.R.color.transparent));
    }

    @Override
    public int getCount() {
        // An unset or empty row list counts as zero rows.
        return rows != null && rows.size() > 0 ? rows.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRow(position);
    }

    public List<MemberComboBean> getRow(int position) {
        // Returns null, rather than throwing, for an unset list or a position at or past the end;
        // getView then leaves that row unbound.
        return rows == null || getCount() == 0 || position >= getCount() ? null : rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    class RowViewHolder {
        View firstItem;
        View secondItem;
    }

    class ItemViewHolder {
        TextView title;
        TextView price;
        TextView currency;
        ShapedImageView recommendIcon;
        TextView originalPrice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder holder;

        // A new row is inflated and given its holders only when there is no view to recycle;
        // recycled rows reuse the holders stored in their tags.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.member_list_item, parent, false);

            holder = new RowViewHolder();
            convertView.setTag(holder);

            holder.firstItem = convertView.findViewById(R.id.item1);
            holder.secondItem = convertView.findViewById(R.id.item2);

            // Both slots use the same item layout, so the same lookups fill an ItemViewHolder for
            // each, stored in that slot's plain tag.
            for (int i = 0; i < 2; i++) {
                View itemView = i == 0 ? holder.firstItem : holder.secondItem;

                ItemViewHolder itemHolder = new ItemViewHolder();
                itemView.setTag(itemHolder);

                itemHolder.title = (TextView) itemView.findViewById(android.support.design.R.id.title);
                itemHolder.price = (TextView) itemView.findViewById(R.id.price);
                itemHolder.currency = (TextView) itemView.findViewById(R.id.currency);
                itemHolder.originalPrice = (TextView) itemView.findViewById(R.id.originalPrice);
                itemHolder.recommendIcon = (ShapedImageView) itemView.findViewById(R.id.recommend_icon);

                // The price font is loaded from a fixed system font path; if loading throws, the
                // exception is printed and the price keeps its default typeface.
                try {
                    Typeface tf = Typeface.createFromFile("/system/fonts/SFDIN-Medium.otf");
                    itemHolder.price.setTypeface(tf);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                itemHolder.originalPrice.getPaint().setAntiAlias(true);//抗锯齿
                itemHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
            }

        } else {
            holder = (RowViewHolder) convertView.getTag();
        }

        // Padding is reapplied on every bind, recycled rows included, and before the empty-row
        // check, so even an unbound row gets the same spacing.
        holder.firstItem.findViewById(R.id.member_ist_item_sub_info).setPadding(itemPaddingLeft,0,0,0);
        holder.secondItem.findViewById(R.id.member_ist_item_sub_info).setPadding(itemPaddingLeft,0,0,0);

        convertView.setPadding(0, 0, 0, itemPaddingBottom);

        List<MemberComboBean> combos = getRow(position);
        // A null row, for example a position past the end, returns the view with whatever contents
        // it last held.
        if (combos == null) {
            return convertView;
        }

        for (int i = 0; i < 2; i++) {
            View itemView = i == 0 ? holder.firstItem : holder.secondItem;

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView
                    .getLayoutParams();
            // Width and height are forced to the configured item size; only the first slot also
            // gets margins, a left margin of 0 and a right margin of contentPaddingRight.
            if (params != null) {
                params.width = itemWidth;
                params.height = itemHeight;

                if (i == 0) {
                    params.setMargins(firstItemMarginLeft, 0, contentPaddingRight, 0);
                }
            }

            // When the row runs out of combos, the slot is hidden and disabled and the method
            // returns at once. For a one-combo row the second slot becomes INVISIBLE, which keeps
            // its space in the row.
            if (i >= combos.size()) {
                itemView.setVisibility(View.INVISIBLE);
                itemView.setEnabled(false);
                return convertView;
            }

            MemberComboBean bean = combos.get(i);

            ItemViewHolder itemViewHolder = (ItemViewHolder) itemView.getTag();

            // The combo is stored under a separate tag key so the click listener can read the
            // combo bound to this slot at click time, while the plain tag still holds the
            // ItemViewHolder.
            itemView.setTag(R.layout.member_list_item, bean);

            itemView.setVisibility(View.VISIBLE);
            itemView.setEnabled(true);

            // A new listener is set on every bind. It records the clicked combo and triggers a
            // full rebind, so the old selection is cleared and the new one marked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedBean = (MemberComboBean) v.getTag(R.layout.member_list_item);

                    notifyDataSetChanged();
                }
            });

            String currency = context.getResources().getString(R.string.member_currency);
            // A missing price shows as the currency string followed by 0.
            itemViewHolder.price.setText(currency + formatPrice(bean.getPrice() != null ? bean.getPrice() : BigDecimal.ZERO));
            itemViewHolder.title.setText(bean.getName());

            ViewGroup.MarginLayoutParams cParams = (ViewGroup.MarginLayoutParams) itemViewHolder.currency
                    .getLayoutParams();
            if (cParams != null) {
                cParams.setMargins(priceMarginLeft, 0, 0, priceMarginBottom);
            }

            // The recommend badge needs both the recommend flag and an icon URL; otherwise it is
            // GONE and takes no space.
            if (bean.isRecommend() && bean.getIcon() != null) {
                itemViewHolder.recommendIcon.setVisibility(View.VISIBLE);
                GlideImageLoader.loadRounded(context, bean.getIcon(), itemViewHolder.recommendIcon,
                        placeholderDrawable, recommendIconSize, recommendIconSize, 1);

            } else {
                itemViewHolder.recommendIcon.setVisibility(View.GONE);
            }

            // Null prices count as 0 here. The struck-through original price shows only when it
            // exceeds the current price, for example 15 against 12; equal prices leave it
            // INVISIBLE, which keeps its space.
            double currentPrice = bean.getPrice() != null ? bean.getPrice().doubleValue() : 0;
            double orignPrice = bean.getOriginalPrice() != null ? bean.getOriginalPrice()
                    .doubleValue() : 0;

            if (currentPrice >= orignPrice) {
                itemViewHolder.originalPrice.setVisibility(View.INVISIBLE);
            } else {
                String orignPriceStr = formatPrice(bean.getOriginalPrice());

                itemViewHolder.originalPrice.setVisibility(View.VISIBLE);
                itemViewHolder.originalPrice.setText(context.getString(R.string.member_origin_price,
                        orignPriceStr));
            }

            updateSelection(bean, itemView);
        }

        return convertView;
    }

    /**
     * Shows at most two decimals by testing the fractional part of the double value. 30.00 has no
     * remainder and prints through intValue as "30". 12.5 leaves 0.5, whose tenfold is whole, so
     * one decimal gives "12.5". 12.34 fails both tests and prints "12.34". ROUND_UNNECESSARY
     * throws ArithmeticException when rounding would be needed, as with three significant
     * decimals, and source must be non-null.
     */
    private String formatPrice(BigDecimal source) {
        double remainder = source.doubleValue() % 1D;
        if (remainder != 0) {
            if (remainder * 10 % 1D == 0) {
                return String.valueOf(source.setScale(1, BigDecimal.ROUND_UNNECESSARY));
            }

            return String.valueOf(source.setScale(2, BigDecimal.ROUND_UNNECESSARY));
        }

        return String.valueOf(source.intValue());
    }

    /**
     * Marks itemView selected and reports selectedBean to the listener when the combos' ids match.
     * Every other slot is set unselected, which also clears state left on recycled views; with no
     * selection yet, all slots are unselected.
     */
    public void updateSelection(MemberComboBean bean, View itemView) {
        if (selectedBean != null && selectedBean.getId() == bean.getId()) {
            itemView.setSelected(true);

            if (listener != null) {
                listener.onSelected(selectedBean);
            }

        } else {
            itemView.setSelected(false);
        }
    }

}
