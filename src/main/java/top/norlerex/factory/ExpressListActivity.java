/*
 * Lets the user pick a logistics company from a list the caller passes in, and returns the choice
 * as the activity result. The intent supplies the list under expressList and the current code
 * under logisticsCode, which ExpressListAdapter uses to tick the matching row. The title-bar
 * button only flips the adapter's edit mode and swaps its labels. Tapping a row returns the chosen
 * Express with result code 100 and closes the screen.
 */
package top.norlerex.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import base.BaseActivity;

import java.util.List;

import model.Express;

public class ExpressListActivity extends BaseActivity {
    private ListView listView;
    private ExpressListAdapter adapter;
    Express express = new Express();

    Express selectedExpress;

    @Override
    protected int setLayout() {
        return R.layout.expresslist_activity;
    }

    @Override
    protected String setUmengTitle() {
        return "选择物流公司";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());

        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        rl_right.setVisibility(View.GONE);
        tv_right.setText("编辑");
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag and then notifying the adapter makes every visible row redraw
                // with or without its edit icon.
                adapter.editMode = !adapter.editMode;
                adapter.notifyDataSetChanged();
                if (adapter.editMode) {
                    tv_msg.setText("设置默认物流公司");
                    tv_right.setText("完成");
                } else {
                    tv_right.setText("编辑");
                    tv_msg.setText("选择物流公司");
                }
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        adapter = new ExpressListAdapter(this);
        adapter.selectedCode = getIntent().getStringExtra("logisticsCode");

        // Replaces the adapter's default empty list with the list the caller serialized into the
        // intent.
        adapter.expresses = (List<Express>) getIntent().getSerializableExtra("expressList");
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedExpress = (Express) parent.getItemAtPosition(position);

                Intent intent = new Intent();
                intent.putExtra("expressChoosed", selectedExpress.getLogistics());
                intent.putExtra("express", selectedExpress);
                // Callers receive both the company name and the whole Express object under result
                // code 100.
                setResult(100, intent);
                finish();
            }
        });
    }


}
