/*
 * Looks up the five row views by id inside the given item view and assigns them to the holder's
 * fields, failing at construction if one is missing or of the wrong type. unbind clears the same
 * fields and throws IllegalStateException when called a second time.
 */
package com.peldavik.kiwari.appmaster.ui.addgroupparticipants;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class NormalContactViewHolder_ViewBinding implements Unbinder {
  private NormalContactViewHolder target;

  @UiThread
  public NormalContactViewHolder_ViewBinding(NormalContactViewHolder target, View source) {
    this.target = target;

    // layoutHeader and ivFavorite are bound even though the holder only ever hides them.
    target.layoutHeader =
        Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'",
            LinearLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'",
        ImageView.class);
    target.tvName =
        Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivFavorite =
        Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'ivFavorite'",
            ImageView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'",
        ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalContactViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.layoutHeader = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.ivFavorite = null;
    target.ivCheck = null;
  }
}
