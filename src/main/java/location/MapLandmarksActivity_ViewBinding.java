/*
 * Binds MapLandmarksActivity's tv_ok TextView from the source view in the constructor and clears
 * it in unbind. unbind nulls target, so calling it a second time throws IllegalStateException.
 */
package location;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MapLandmarksActivity_ViewBinding implements Unbinder {
  private MapLandmarksActivity target;

  public MapLandmarksActivity_ViewBinding(MapLandmarksActivity target, View source) {
    this.target = target;

    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
  }

  @Override
  public void unbind() {
    MapLandmarksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_ok = null;
  }
}
