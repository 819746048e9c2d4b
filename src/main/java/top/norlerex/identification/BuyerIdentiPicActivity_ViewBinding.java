/*
 * Butter Knife binding for the six ImageViews of BuyerIdentiPicActivity. The constructor finds
 * each one by id in source and assigns ivp1 to ivp6, and unbind nulls them. The ids must match the
 * @BindView values on the fields.
 */
package top.norlerex.identification;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BuyerIdentiPicActivity_ViewBinding implements Unbinder {
    private BuyerIdentiPicActivity target;

    public BuyerIdentiPicActivity_ViewBinding(BuyerIdentiPicActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException naming the field if the layout lacks the id or the view is
        // not an ImageView.
        target.ivp1 = Utils.findRequiredViewAsType(source, 2131296657, "field 'ivp1'", ImageView.class);
        target.ivp2 = Utils.findRequiredViewAsType(source, 2131296658, "field 'ivp2'", ImageView.class);
        target.ivp3 = Utils.findRequiredViewAsType(source, 2131296659, "field 'ivp3'", ImageView.class);
        target.ivp4 = Utils.findRequiredViewAsType(source, 2131296660, "field 'ivp4'", ImageView.class);
        target.ivp5 = Utils.findRequiredViewAsType(source, 2131296661, "field 'ivp5'", ImageView.class);
        target.ivp6 = Utils.findRequiredViewAsType(source, 2131296662, "field 'ivp6'", ImageView.class);
    }


    @Override
    public void unbind() {
        BuyerIdentiPicActivity target = this.target;
        // Clearing target before the fields makes any second unbind throw IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivp1 = null;
        target.ivp2 = null;
        target.ivp3 = null;
        target.ivp4 = null;
        target.ivp5 = null;
        target.ivp6 = null;

    }
}
