/*
 * Butter Knife binding for TaggedContactViewHolder. The constructor finds the photo and name views
 * inside the given source view and stores them in the holder's fields. unbind clears those fields
 * and can be called only once.
 */
package com.peldavik.kiwari.appmaster.ui.addgroupparticipants;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class TaggedContactViewHolder_ViewBinding implements Unbinder {
  private TaggedContactViewHolder target;

  @UiThread
  public TaggedContactViewHolder_ViewBinding(TaggedContactViewHolder target, View source) {
    this.target = target;

    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaggedContactViewHolder target = this.target;
    // The target reference works as a bound flag: the first unbind nulls it, and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvName = null;
  }
}
