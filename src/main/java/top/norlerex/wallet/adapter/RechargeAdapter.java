/*
 * Supplies a grid of recharge amounts to an adapter view and reports which amount is currently
 * marked selected. The constructor copies the given items into its own list. getView binds each
 * item's money text and selection flag into a recycled row, and getSelectedMoney scans that same
 * list.
 */
package top.norlerex.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.Recharge;
import top.norlerex.R;

public class RechargeAdapter extends BaseAdapter {

    private Context context;

    /**
     * Filled with addAll in the constructor, so adding to or removing from the caller's list later
     * does not change the rows here, though the Recharge objects themselves are the same
     * references.
     */
    private List<Recharge> rechargeList = new ArrayList<>();


    public RechargeAdapter(Context context, List<Recharge> list) {
        this.context = context;
        rechargeList.addAll(list);
    }

    /**
     * Returns the money of the first item whose isSelect is true, or "0" when nothing is selected
     * or the list is empty; for items 50 and 100 with only 100 selected, the loop stops there and
     * returns "100".
     */
    public String getSelectedMoney() {
        String money = "0";
        for (int i = 0; i < rechargeList.size(); i++) {
            Recharge recharge = rechargeList.get(i);
            if(recharge.isSelect()){
                money = recharge.getMoney();
                break;
            }
        }
        return money;
    }

    @Override
    public int getCount() {
        return rechargeList.size();
    }

    @Override
    public Object getItem(int position) {
        return rechargeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Inflates a row only when there is no recycled view, caching the TextView in the tag so
        // reused rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, null);

            holder.moneyText = (TextView) convertView.findViewById(R.id.go_recharge_gridview_money_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Recharge recharge = rechargeList.get(position);
        holder.moneyText.setText(recharge.getMoney());
        // Copies the item's flag into the view's selected state on every bind, so recycled rows
        // never keep a previous item's highlight.
        holder.moneyText.setSelected(recharge.isSelect());

        return convertView;
    }

    private class ViewHolder {
        TextView moneyText;
    }
}
