/*
 * Same adapter pattern as BaseRecyclerAdapter, with a required layout id and public setters for
 * both the click and the long-click listener. Items are inflated into BaseRecyclerHolder
 * instances, every bind re-registers both item-view handlers, and the subclass's convert fills the
 * views. Callbacks get the RecyclerView captured on attach, which is cleared on detach.
 */
package common.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter2<T> extends RecyclerView.Adapter {
   private Context context;
   private List<T> items;
   private int layoutId;
   private boolean selectable;
   private LayoutInflater inflater;

   private RecyclerView recyclerView;
   private OnItemClickListener itemClickListener;
   private OnItemLongClickListener itemLongClickListener;

   public BaseRecyclerAdapter2(Context context, List<T> items, int layoutId) {
      this.context = context;
      this.items = items;
      this.layoutId = layoutId;
      inflater = LayoutInflater.from(context);
   }

   public BaseRecyclerHolder createHolder(ViewGroup parent, int viewType) {
      // Inflating with a null root drops the layout_* attributes of the item layout's root view,
      // so the item receives the layout manager's default params instead of the XML width and
      // height.
      View itemView = inflater.inflate(layoutId, null);
      return BaseRecyclerHolder.create(context, itemView);
   }

   public void bindHolder(BaseRecyclerHolder holder, final int position) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (itemClickListener != null && v != null && recyclerView != null) {

               // Reading the adapter position at click time keeps callbacks correct after inserts
               // or removals; the result is NO_POSITION (-1) if v is not a child.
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
            // Long presses are consumed whether or not a listener is set, so a click never fires
            // after one.
            return true;
         }
      });
      // Binding throws IndexOutOfBoundsException if position lies beyond items.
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
      // A null list reports zero items, so no bind is attempted.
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

   public void setOnItemClickListener(OnItemClickListener listener) {
      this.itemClickListener = listener;
   }

   public void setOnItemLongClickListener(OnItemLongClickListener listener) {
      this.itemLongClickListener = listener;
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
