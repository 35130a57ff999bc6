package com.sylaren.baseui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with an optional header and footer view. Subclasses create rows in onCreate and
 * fill them in onBind, whose position is the index in datas (header not counted).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = -1001;
    public static final int TYPE_FOOTER = -1002;

    private ArrayList<T> datas = new ArrayList<>();
    private View header;
    private View footer;
    private onItemClickListener listener;

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, T data);

    public interface onItemClickListener {
        void onItemClick(int position, Object data);

        void onItemLongClick(int position, Object data);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public ArrayList<T> getDatas() {
        return datas;
    }

    /**
     * Replaces the items (null clears them). The list itself is kept, so later changes to it show
     * after a notify.
     */
    public void setDatas(ArrayList<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * Replaces the items with those of any list (copied when it is not an ArrayList).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setDatas(List datas) {
        setDatas(datas == null || datas instanceof ArrayList ? (ArrayList<T>) datas : new ArrayList<T>(datas));
    }

    /**
     * Appends a page of items and redraws the whole list.
     */
    public void addDatas(List<T> more) {
        if (more == null) return;
        datas.addAll(more);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of items to a waterfall (staggered) list: only the new rows are inserted, so
     * the rows already laid out keep their columns.
     */
    public void addPbDatas(List<T> more) {
        if (more == null || more.isEmpty()) return;
        int start = getHeaderSize() + datas.size();
        datas.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    public View getHeader() {
        return header;
    }

    public void setHeader(View header) {
        this.header = header;
        notifyDataSetChanged();
    }

    public View getFooter() {
        return footer;
    }

    public void setFooter(View footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    private int getHeaderSize() {
        return header == null ? 0 : 1;
    }

    private boolean isHeader(int position) {
        return header != null && position == 0;
    }

    private boolean isFooter(int position) {
        return footer != null && position == getItemCount() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) return TYPE_HEADER;
        if (isFooter(position)) return TYPE_FOOTER;
        return 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderSize() + datas.size() + (footer == null ? 0 : 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER && header != null) return new Holder(spanning(header));
        if (viewType == TYPE_FOOTER && footer != null) return new Holder(spanning(footer));
        return onCreate(parent, viewType);
    }

    /**
     * A header or footer inflated with no parent has no layout params, and the list would then
     * give it only its content's width: it spans the list instead.
     */
    private static View spanning(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position) || isFooter(position)) return;
        final int realPosition = position - getHeaderSize();
        final T data = datas.get(realPosition);
        if (listener != null) {
            holder.itemView.setOnClickListener(v -> listener.onItemClick(realPosition, data));
            holder.itemView.setOnLongClickListener(v -> {
                listener.onItemLongClick(realPosition, data);
                return true;
            });
        }
        onBind(holder, realPosition, data);
    }

    /**
     * Header and footer span the full width of a grid.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position) || isFooter(position)) return grid.getSpanCount();
                    return old.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        int position = holder.getLayoutPosition();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                && (isHeader(position) || isFooter(position))) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
