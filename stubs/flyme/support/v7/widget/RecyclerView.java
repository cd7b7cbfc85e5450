// Stand-in for the Flyme support library (flyme.support.v7.widget.RecyclerView): the served support RecyclerView
// (its nested types are inherited), plus item clicks and callback classes whose methods take this RecyclerView type.
package flyme.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                // Rows whose holder set its own click handler keep it.
                if (onItemClickListener != null && !view.hasOnClickListeners()) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = getChildAdapterPosition(v);
                            if (position != NO_POSITION) {
                                performItemClick(v, position);
                            }
                        }
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public boolean performItemClick(View view, int position) {
        if (onItemClickListener == null) {
            return false;
        }
        long id = getAdapter() != null ? getAdapter().getItemId(position) : NO_ID;
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    /** The adapter as the flyme Adapter type that the callers declare (every adapter here is one). */
    @Override
    public Adapter getAdapter() {
        android.support.v7.widget.RecyclerView.Adapter adapter = super.getAdapter();
        return adapter instanceof Adapter ? (Adapter) adapter : null;
    }

    private static RecyclerView flyme(android.support.v7.widget.RecyclerView rv) {
        return rv instanceof RecyclerView ? (RecyclerView) rv : null;
    }

    public abstract static class Adapter<VH extends ViewHolder> extends android.support.v7.widget.RecyclerView.Adapter<VH> {
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        @Override
        public final void onAttachedToRecyclerView(android.support.v7.widget.RecyclerView recyclerView) {
            onAttachedToRecyclerView(flyme(recyclerView));
        }

        @Override
        public final void onDetachedFromRecyclerView(android.support.v7.widget.RecyclerView recyclerView) {
            onDetachedFromRecyclerView(flyme(recyclerView));
        }
    }

    public abstract static class OnScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public final void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState) {
            onScrollStateChanged(flyme(recyclerView), newState);
        }

        @Override
        public final void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {
            onScrolled(flyme(recyclerView), dx, dy);
        }
    }

    public abstract static class ItemDecoration extends android.support.v7.widget.RecyclerView.ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, android.support.v7.widget.RecyclerView parent, State state) {
            getItemOffsets(outRect, view, flyme(parent), state);
        }

        @Override
        public final void onDraw(Canvas c, android.support.v7.widget.RecyclerView parent, State state) {
            onDraw(c, flyme(parent), state);
        }

        @Override
        public final void onDrawOver(Canvas c, android.support.v7.widget.RecyclerView parent, State state) {
            onDrawOver(c, flyme(parent), state);
        }
    }
}
