/*
 * A list adapter over the public entities list, which the caller fills directly. Each row shows an
 * entity's name in tv_name. A holder stored as the row's tag lets recycled rows skip findViewById.
 */
package common;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.CommonEntity;

import top.norlerex.R;

public class CommonActivity_Adapter extends BaseAdapter {
    public List<CommonEntity> entities = new ArrayList<CommonEntity>();
    Context context;
    Handler handler;
    int layoutId = R.layout.comm_my_list_item;

    public CommonActivity_Adapter(Context context, Handler handler, int layoutId) {
        this.layoutId = layoutId;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is returned rather than the entity, so callers read entities directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CommonEntity entity = entities.get(position);
        ViewHander hander;
        // A new row is inflated only when there is no view to reuse. Otherwise the holder comes
        // back from the tag set here.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, null);
            hander = (ViewHander) MyUtil.getFromWeakReference(new ViewHander());
            hander.nameView = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(hander);
        } else {
            hander = (ViewHander) view.getTag();
        }

        hander.nameView.setText(entity.getName());

        return view;
    }

    class ViewHander {
        TextView nameView;
    }
}
