/*
 * Binds the views of a user-state row to the fields of its UserStateViewHolder, and clears them
 * again. The constructor finds each view by id under the given root and stores it on the holder.
 * unbind sets those same fields back to null and drops the holder reference, so a second unbind
 * fails.
 */
package com.peldavik.kiwari.appmaster.ui.messageinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class UserStateViewHolder_ViewBinding implements Unbinder {
  private UserStateViewHolder target;

  /**
   * Every lookup throws if the id is missing under source. The typed lookups also throw if the
   * view is not of the given class, and the quoted text names the field in that error.
   */
  @UiThread
  public UserStateViewHolder_ViewBinding(UserStateViewHolder target, View source) {
    this.target = target;

    target.section = Utils.findRequiredView(source, R.id.section, "field 'section'");
    target.sectionTitle = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'sectionTitle'", TextView.class);
    target.sectionIcon = Utils.findRequiredViewAsType(source, R.id.section_icon, "field 'sectionIcon'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.userContainer = Utils.findRequiredView(source, R.id.user_container, "field 'userContainer'");
    target.profilePicture = Utils.findRequiredViewAsType(source, R.id.profile_picture, "field 'profilePicture'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.remaining = Utils.findRequiredViewAsType(source, R.id.remaining, "field 'remaining'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserStateViewHolder target = this.target;
    // target is set to null just below, so a repeated unbind finds null here and throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.section = null;
    target.sectionTitle = null;
    target.sectionIcon = null;
    target.divider = null;
    target.userContainer = null;
    target.profilePicture = null;
    target.name = null;
    target.status = null;
    target.remaining = null;
  }
}
