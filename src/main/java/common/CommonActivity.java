/*
 * A list picker. The String[] extra "object" becomes entries whose id is the index as text and
 * whose name is the string. Tapping a row returns its name and id, with the caller's "requestCode"
 * extra as the result code, and finishes. A rightward fling on the list closes the screen without
 * a result. gestureTriggered makes the item click that may follow that fling be ignored. The back
 * key also finishes on its first press.
 */
package common;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import base.BaseActivity;

import model.CommonEntity;

import top.norlerex.R;

/**
 * 公用选择
 */
public class CommonActivity extends BaseActivity implements GestureDetector.OnGestureListener, AbsListView.OnScrollListener {
    CommonActivity_Adapter adapter;
    ListView listView;
    private GestureDetector gestureDetector;
    boolean gestureTriggered = false;

    @Override
    protected void initTop() {
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = ((ListView) findViewById(R.id.lv));
        adapter = new CommonActivity_Adapter(mContext, null, R.layout.comm_my_list_item);
        try {
            // If the extra is missing or not a String[], the exception is caught and the list
            // stays empty.
            String[] strings = (String[]) getIntent().getSerializableExtra("object");
            for (int i = 0; i < strings.length; i++) {
                CommonEntity entity = new CommonEntity();
                entity.setId(i + "");
                entity.setName(strings[i]);
                adapter.entities.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pi, long id) {
                //如果没有滑动时，才执行点击事件
                if (!gestureTriggered) {
                    // The tapped position is offset by the list's header count before indexing
                    // entities. No headers are added here, so it stays the row index.
                    pi += listView.getHeaderViewsCount();
                    CommonEntity entity = adapter.entities.get(pi);
                    Intent intent = new Intent();
                    intent.putExtra("name", entity.getName());
                    intent.putExtra("id", entity.getId());
                    setResult(getIntent().getIntExtra("requestCode", 0), intent);
                    finish();
                }
                // The flag is reset after every click, so a fling suppresses at most one click.
                gestureTriggered = false;
            }
        });
        //触发关闭
        gestureDetector = new GestureDetector(this);
        listView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, final MotionEvent event) {
                try {
                    if (event != null && gestureDetector != null) {
                        if (gestureDetector.onTouchEvent(event)) {
                            gestureTriggered = true;
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false lets the list go on scrolling and delivering item clicks.
                return false;
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.comm_my_list;
    }

    @Override
    protected String setUmengTitle() {
        return "公共Activity";
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean isFingUp = false;
        // A fling with more than 40px of vertical travel is ignored. Example: from (100,500) to
        // (200,520) moves 20px vertically and 100px to the right, so with horizontal speed over 30
        // it returns true. A left fling only logs.
        if ((Math.abs(e1.getY() - e2.getY()) > 40)) {

        } else if ((e1.getX() - e2.getX()) > 30 && Math.abs(velocityX) > 30) {
            System.out.println("-----------向左滑动");
        } else if ((e2.getX() - e1.getX() > 30) && Math.abs(velocityX) > 30) {
            System.out.println("----------向右滑动");
            isFingUp = true;
        }
        return isFingUp;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                finish();
            }
        }
        // Every key reports unhandled. Back finishes only on its first press, not on repeats.
        return false;
    }

}
