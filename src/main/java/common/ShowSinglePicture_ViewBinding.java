/*
 * Butter Knife binding for ShowSinglePicture. The constructor looks up the three annotated views
 * by id in source and assigns them to the activity's fields, failing if one is missing or of
 * another type. unbind clears those fields again.
 */
package common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片浏览
 *
 */
public class ShowSinglePicture_ViewBinding implements Unbinder {
  private ShowSinglePicture target;

  public ShowSinglePicture_ViewBinding(ShowSinglePicture target, View source) {
    this.target = target;

    target.myImageView = Utils.findRequiredViewAsType(source, R.id.myImageView, "field 'myImageView'", PhotoView.class);
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tvCancle, "field 'tvCancle'", TextView.class);
    target.tvDownLoad = Utils.findRequiredViewAsType(source, R.id.tvDownLoad, "field 'tvDownLoad'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowSinglePicture target = this.target;
    // A second unbind call throws, because target is nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myImageView = null;
    target.tvCancle = null;
    target.tvDownLoad = null;
  }
}
