// Stand-in for the Flyme support library (flyme.support.v7.widget.MzRecyclerView): the flyme RecyclerView with
// header and footer rows (adapter positions count the headers, as in a ListView) and a list selector.
package flyme.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MzRecyclerView extends RecyclerView {
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private final List<ViewHolder> headers = new ArrayList<ViewHolder>();
    private final List<ViewHolder> footers = new ArrayList<ViewHolder>();
    private final HeaderFooterAdapter wrapper = new HeaderFooterAdapter();
    private Drawable selector;

    public MzRecyclerView(Context context) {
        super(context);
    }

    public MzRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MzRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(android.support.v7.widget.RecyclerView.Adapter adapter) {
        if (super.getAdapter() != null) {
            super.setAdapter(null);
        }
        wrapper.setInner(adapter);
        if (adapter != null) {
            super.setAdapter(wrapper);
        }
    }

    public void addHeaderView(ViewHolder holder) {
        if (!headers.contains(holder)) {
            headers.add(holder);
            wrapper.notifyDataSetChanged();
        }
    }

    public boolean removeHeaderView(ViewHolder holder) {
        boolean removed = headers.remove(holder);
        if (removed) {
            wrapper.notifyDataSetChanged();
        }
        return removed;
    }

    public void addFooterView(ViewHolder holder) {
        if (!footers.contains(holder)) {
            footers.add(holder);
            wrapper.notifyDataSetChanged();
        }
    }

    /** The flag says whether the footer row takes clicks; footers here are plain rows either way. */
    public void addFooterView(ViewHolder holder, boolean isSelectable) {
        addFooterView(holder);
    }

    public boolean removeFooterView(ViewHolder holder) {
        boolean removed = footers.remove(holder);
        if (removed) {
            wrapper.notifyDataSetChanged();
        }
        return removed;
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    /** Adapter position of the first row on screen, or NO_POSITION when none is shown. */
    public int getFirstPosition() {
        int first = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            int position = getChildAdapterPosition(getChildAt(i));
            if (position != NO_POSITION && (first == NO_POSITION || position < first)) {
                first = position;
            }
        }
        return first;
    }

    /** The index-th row on screen counted from the first position. */
    public View getChildAtExt(int index) {
        int first = getFirstPosition();
        if (first == NO_POSITION) {
            return null;
        }
        LayoutManager lm = getLayoutManager();
        return lm != null ? lm.findViewByPosition(first + index) : null;
    }

    public void setSelector(int resId) {
        setSelector(resId == 0 ? null : getContext().getResources().getDrawable(resId, getContext().getTheme()));
    }

    public void setSelector(Drawable selector) {
        this.selector = selector;
    }

    public Drawable getSelector() {
        return selector;
    }

    private static final class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    private final class HeaderFooterAdapter extends Adapter<ViewHolder> {
        private android.support.v7.widget.RecyclerView.Adapter inner;

        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        @SuppressWarnings("unchecked")
        void setInner(android.support.v7.widget.RecyclerView.Adapter adapter) {
            if (inner != null) {
                inner.unregisterAdapterDataObserver(observer);
            }
            inner = adapter;
            if (inner != null) {
                inner.registerAdapterDataObserver(observer);
            }
        }

        private int innerCount() {
            return inner == null ? 0 : inner.getItemCount();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (inner != null) {
                inner.onAttachedToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            if (inner != null) {
                inner.onDetachedFromRecyclerView(recyclerView);
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + innerCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return HEADER_TYPE_BASE + position;
            }
            int p = position - headers.size();
            if (p < innerCount()) {
                return inner.getItemViewType(p);
            }
            return FOOTER_TYPE_BASE + p - innerCount();
        }

        @Override
        public long getItemId(int position) {
            int p = position - headers.size();
            return p >= 0 && p < innerCount() ? inner.getItemId(p) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder fixed = null;
            if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headers.size()) {
                fixed = headers.get(viewType - HEADER_TYPE_BASE);
            } else if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + footers.size()) {
                fixed = footers.get(viewType - FOOTER_TYPE_BASE);
            }
            if (fixed != null) {
                View view = fixed.itemView;
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new FixedHolder(view);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int p = position - headers.size();
            if (!(holder instanceof FixedHolder) && p >= 0 && p < innerCount()) {
                inner.onBindViewHolder(holder, p);
            }
        }
    }
}
