/*
 * Finds the five row views that the holder declares with @BindView and assigns them to its fields,
 * then clears them on unbind. Each lookup is required, so a missing id or a view of the wrong type
 * fails at construction. unbind works once and throws on any later call.
 */
package com.peldavik.kiwari.appmaster.ui.official;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class OfficialAccountViewHolder_ViewBinding implements Unbinder {
  private OfficialAccountViewHolder target;

  @UiThread
  public OfficialAccountViewHolder_ViewBinding(OfficialAccountViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the id is missing or the type
    // differs.
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", LinearLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'ivFavorite'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialAccountViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind reaches the check above.
    this.target = null;

    target.layoutHeader = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.tvStatus = null;
    target.ivFavorite = null;
  }
}
