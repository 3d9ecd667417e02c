/*
 * ButterKnife view binding for the tagged-member row: the constructor looks up the photo and name
 * views in the row's view and assigns them to the holder, and unbind() nulls them again.
 */
package com.peldavik.kiwari.appmaster.ui.groupaddsubjects;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class CreateGroupAddSubjectsViewHolder_ViewBinding implements Unbinder {
  private CreateGroupAddSubjectsViewHolder target;

  @UiThread
  public CreateGroupAddSubjectsViewHolder_ViewBinding(CreateGroupAddSubjectsViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The
    // description string is used in that error message.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupAddSubjectsViewHolder target = this.target;
    // A second unbind() fails here, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvName = null;
  }
}
