/*
 * Binds the six annotated view fields of HtmlAdsUrlActivity: each id is looked up in the source
 * view and cast to its declared type. unbind clears them again and may be called only once.
 */
package common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HtmlAdsUrlActivity_ViewBinding implements Unbinder {
  private HtmlAdsUrlActivity target;

  public HtmlAdsUrlActivity_ViewBinding(HtmlAdsUrlActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing, with the quoted field name in its
    // message.
    target.Tv_fileName = Utils.findRequiredViewAsType(source, 2131296262, "field 'Tv_fileName'", TextView.class);
    target.ll_buttom = Utils.findRequiredViewAsType(source, 2131296729, "field 'll_buttom'", LinearLayout.class);
    target.iv_go = Utils.findRequiredViewAsType(source, 2131296615, "field 'iv_go'", ImageView.class);
    target.mFullScreenCondtainer = Utils.findRequiredViewAsType(source, 2131296520, "field 'mFullScreenCondtainer'", FrameLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, 2131296848, "field 'mContentView'", FrameLayout.class);
    target.ll__progress = Utils.findRequiredViewAsType(source, 2131296711, "field 'll__progress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HtmlAdsUrlActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Tv_fileName = null;
    target.ll_buttom = null;
    target.iv_go = null;
    target.mFullScreenCondtainer = null;
    target.mContentView = null;
    target.ll__progress = null;
  }
}
