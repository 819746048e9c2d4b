/*
 * Click callbacks for list items: whole item, child view, and child long-click with view types.
 */
package interfaceBase;

import android.view.View;

public interface RecyclerOnItemClickListener {
    void onItemClick2(View view, int position);
    void onItemChildClick(View view,int position,int viewType);
    void onItemChildLongClick(View view,int position,int viewType,int viewTypeMax);
}
