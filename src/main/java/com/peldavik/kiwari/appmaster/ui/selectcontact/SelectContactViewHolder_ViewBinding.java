/*
 * Fills SelectContactViewHolder's four view fields from one row's view, throwing if any view is
 * missing or has another type, and nulls them again on unbind. No click is bound here; the holder
 * sets its own listener in bind. A second unbind throws.
 */
package com.peldavik.kiwari.appmaster.ui.selectcontact;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class SelectContactViewHolder_ViewBinding implements Unbinder {
  private SelectContactViewHolder target;

  @UiThread
  public SelectContactViewHolder_ViewBinding(SelectContactViewHolder target, View source) {
    this.target = target;

    // Views are looked up inside the row view that is passed in, so each holder gets its own row's
    // views.
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", LinearLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'ivFavorite'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectContactViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so a repeated call hits the guard above.
    this.target = null;

    target.layoutHeader = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.ivFavorite = null;
  }
}
