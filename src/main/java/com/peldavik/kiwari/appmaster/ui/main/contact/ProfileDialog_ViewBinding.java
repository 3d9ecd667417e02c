/*
 * Connects a ProfileDialog to its inflated layout. It looks up the photo and name views into the
 * dialog's fields and wires the two layout rows to goToProfile and goToHome. The row views are
 * kept here so that unbind can remove their listeners.
 */
package com.peldavik.kiwari.appmaster.ui.main.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class ProfileDialog_ViewBinding implements Unbinder {
  private ProfileDialog target;

  private View layoutProfile;
  private View layoutHome;

  @UiThread
  public ProfileDialog_ViewBinding(final ProfileDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a broken
    // layout fails at bind time.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_profile, "method 'goToProfile'");
    layoutProfile = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap triggers
    // goToProfile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_home, "method 'goToHome'");
    layoutHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileDialog target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvName = null;

    // Removing the listeners drops the anonymous listeners' reference to the dialog.
    layoutProfile.setOnClickListener(null);
    layoutProfile = null;
    layoutHome.setOnClickListener(null);
    layoutHome = null;
  }
}
