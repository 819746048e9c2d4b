package common;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import model.Citys;

/**
 * Dialog with three wheels, province, city and district, taken from the Citys tree the caller
 * gives (each area's children in its list). An area without children leaves the next wheel
 * empty and reports "" for it.
 */
public class MyAddressPicker {
    private Activity activity;
    private List<Citys> provinces;
    private String[] selected = {"", "", ""};
    private NumberPicker[] pickers = new NumberPicker[3];
    private OnAddressPickListener onAddressPickListener;

    public MyAddressPicker(Activity activity, List<Citys> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    /**
     * The wheels open on the first area whose name starts with each given name, so "浙江" selects
     * "浙江省". An empty name selects the first area.
     */
    public void setSelectedItem(String province, String city, String district) {
        selected = new String[]{province, city, district};
    }

    public void setOnAddressPickListener(OnAddressPickListener onAddressPickListener) {
        this.onAddressPickListener = onAddressPickListener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            pickers[i] = new NumberPicker(activity);
            pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            pickers[i].setWrapSelectorWheel(false);
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (level < 2) fill(level + 1, false);
                }
            });
            layout.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(0, true);
        new AlertDialog.Builder(activity)
                .setTitle("选择地区")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < 3; i++) {
                            List<Citys> areas = areas(i);
                            selected[i] = areas.isEmpty() ? "" : areas.get(pickers[i].getValue()).getName();
                        }
                        if (onAddressPickListener != null) {
                            onAddressPickListener.onAddressPicked(selected[0], selected[1], selected[2]);
                        }
                    }
                })
                .show();
    }

    /** The areas of a wheel: the provinces, or the children of the area picked one wheel up. */
    private List<Citys> areas(int level) {
        List<Citys> list = provinces;
        for (int i = 0; i < level && list != null && !list.isEmpty(); i++) {
            list = list.get(pickers[i].getValue()).getList();
        }
        return list == null ? new ArrayList<Citys>() : list;
    }

    /** Loads a wheel and the ones below it, at the preselected names or at their first area. */
    private void fill(int level, boolean preselect) {
        List<Citys> areas = areas(level);
        String[] names = new String[Math.max(1, areas.size())];
        names[0] = "";
        int value = 0;
        for (int i = 0; i < areas.size(); i++) names[i] = areas.get(i).getName();
        for (int i = 0; preselect && !selected[level].isEmpty() && i < areas.size(); i++) {
            if (names[i].startsWith(selected[level])) {
                value = i;
                break;
            }
        }
        NumberPicker picker = pickers[level];
        // The old names must go before the range shrinks below their count.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(value);
        if (level < 2) fill(level + 1, preselect);
    }

    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city, String district);
    }
}
