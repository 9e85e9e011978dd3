package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Stand-in for recyclerview-v7's RecyclerView, which no reachable registry serves. It hands the
 * adapter's items on to the framework's GridView: one column per span of its layout manager,
 * scrolling vertically, each item wrapped in a frame padded by the decorations' offsets.
 */
public class RecyclerView extends GridView {
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final Recycler recycler = new Recycler();
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** GridView sizes itself from its parent, whatever the adapter holds. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        layout.recyclerView = this;
        setNumColumns(layout.getColumnCount());
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidateViews();
    }

    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new ItemListAdapter(adapter));
    }

    /**
     * The flag is ignored and the adapter is simply replaced, while the library's swapAdapter uses
     * it to choose whether existing views are removed and recycled.
     */
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutManager != null) {
            layoutManager.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutManager != null) {
            layoutManager.onDetachedFromWindow(this, recycler);
        }
    }

    /** Creates a holder for each new frame and binds it at the frame's position. */
    private final class ItemListAdapter extends BaseAdapter {
        private final Adapter adapter;

        ItemListAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout frame = (FrameLayout) convertView;
            ViewHolder holder;
            if (frame == null) {
                frame = new FrameLayout(getContext());
                // The view type is always 0 here; the library passes getItemViewType(position),
                // which this stub's Adapter does not declare.
                holder = adapter.onCreateViewHolder(frame, 0);
                frame.addView(holder.itemView);
                frame.setTag(holder);
            } else {
                holder = (ViewHolder) frame.getTag();
            }
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            Rect offsets = new Rect();
            Rect itemOffsets = new Rect();
            for (ItemDecoration decoration : decorations) {
                itemOffsets.setEmpty();
                decoration.getItemOffsets(itemOffsets, holder.itemView, RecyclerView.this);
                offsets.left += itemOffsets.left;
                offsets.top += itemOffsets.top;
                offsets.right += itemOffsets.right;
                offsets.bottom += itemOffsets.bottom;
            }
            frame.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
            return frame;
        }
    }

    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * Gives the position from the holder's latest bind in getView, or -1 before one; the
         * library's version also takes pending adapter updates into account.
         */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        int getColumnCount() {
            return 1;
        }

        public void onAttachedToWindow(RecyclerView view) {
        }

        public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }
    }

    public static final class Recycler {
    }
}
