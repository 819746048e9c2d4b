/*
 * Generic single-layout RecyclerView adapter. onCreateViewHolder inflates layoutId into a
 * BaseRecyclerHolder. onBindViewHolder sets click and long-click handlers on the item view, then
 * hands the holder, its item and its position to the subclass's convert. Listeners receive the
 * RecyclerView recorded in onAttachedToRecyclerView, which is cleared on detach, so taps made
 * while detached are ignored. A null items list counts as empty.
 */
package common.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
   private Context context;
   private List<T> items;
   private int layoutId;
   private boolean selectable;
   private LayoutInflater inflater;

   private RecyclerView recyclerView;
   private OnItemClickListener itemClickListener;
   private OnItemLongClickListener itemLongClickListener;

   public BaseRecyclerAdapter(Context context, List<T> items) {
      this.context = context;
      this.items = items;
      inflater = LayoutInflater.from(context);
   }

   /**
    * The two-argument constructor above leaves layoutId at 0, so it suits subclasses that supply
    * their own createHolder.
    */
   public BaseRecyclerAdapter(Context context, List<T> items, int layoutId) {
      this.context = context;
      this.items = items;
      this.layoutId = layoutId;
      inflater = LayoutInflater.from(context);
   }

   public BaseRecyclerHolder createHolder(ViewGroup parent, int viewType) {
      // Passing parent with attachToRoot false applies the parent's layout params to the root
      // without adding it; RecyclerView attaches the view itself.
      View itemView = inflater.inflate(layoutId, parent, false);
      return BaseRecyclerHolder.create(context, itemView);
   }

   public void setOnItemClickListener2(OnItemClickListener l) {
      this.itemClickListener = l;
   }

   public void bindHolder(BaseRecyclerHolder holder, final int position) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (itemClickListener != null && v != null && recyclerView != null) {

               // The position is looked up at click time instead of using the bound position,
               // which can be stale after inserts or removals without a rebind. It is
               // RecyclerView.NO_POSITION when v is not a child.
               int pp = recyclerView.getChildAdapterPosition(v);
               itemClickListener.onItemClick(recyclerView, v, pp);
            }
         }
      });
      holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            if (itemLongClickListener != null && v != null && recyclerView != null) {

               int pp = recyclerView.getChildAdapterPosition(v);
               itemLongClickListener.onItemLongClick(recyclerView, v, pp);
            }
            // Returning true consumes the long press even when no listener is set, so no click
            // follows it.
            return true;
         }
      });
      // items.get(position) throws if position is outside the list; isSelected is the adapter-wide
      // selectable flag, not a per-item value.
      convert(holder, items.get(position), position, selectable);
   }


   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createHolder(parent, viewType);
   }

   @SuppressWarnings("unchecked")
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindHolder((BaseRecyclerHolder)holder, position);
   }

   @Override
   public int getItemCount() {
      return items == null ? 0 : items.size();
   }

   @Override
   public void onAttachedToRecyclerView(RecyclerView recyclerView) {
      super.onAttachedToRecyclerView(recyclerView);
      this.recyclerView = recyclerView;
   }

   @Override
   public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
      super.onDetachedFromRecyclerView(recyclerView);
      this.recyclerView = null;
   }

   public abstract void convert(BaseRecyclerHolder holder, T item, int position, boolean isSelected);

   /**
    * Item的点击事件
    */
   public interface OnItemClickListener {
      public void onItemClick(RecyclerView parent, View view, int position);
   }

   /**
    * Item的长按事件
    */
   public interface OnItemLongClickListener {
      public boolean onItemLongClick(RecyclerView parent, View view, int position);
   }
}
