/*
 * Connects ContactDialog to its inflated layout. The constructor looks up the photo and name views
 * and puts click listeners on the photo and the four action layouts, each calling the matching
 * dialog method. A missing view makes the lookup throw, with a message naming the field or method
 * it was for. unbind clears the dialog's view fields and every listener, and may run only once.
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

public class ContactDialog_ViewBinding implements Unbinder {
  private ContactDialog target;

  private View ivPhotoView;
  private View layoutChatView;
  private View layoutCallView;
  private View layoutVideoView;
  private View layoutProfileView;

  @UiThread
  public ContactDialog_ViewBinding(final ContactDialog target, View source) {
    this.target = target;

    View view;
    // The photo is both a field and a click target, so the same view is stored for unbinding and
    // wired to fullViewAvatar.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'fullViewAvatar'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    ivPhotoView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its reset, so a
    // fast double tap does not start an action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullViewAvatar();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_chat, "method 'goToChat'");
    layoutChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_call, "method 'goToCall'");
    layoutCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_video, "method 'goToVideo'");
    layoutVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_profile, "method 'goToContactProfile'");
    layoutProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToContactProfile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactDialog target = this.target;
    // A second call finds target null and throws, so unbind must run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvName = null;

    // Removing each listener drops the anonymous classes that still refer to the dialog.
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    layoutChatView.setOnClickListener(null);
    layoutChatView = null;
    layoutCallView.setOnClickListener(null);
    layoutCallView = null;
    layoutVideoView.setOnClickListener(null);
    layoutVideoView = null;
    layoutProfileView.setOnClickListener(null);
    layoutProfileView = null;
  }
}
