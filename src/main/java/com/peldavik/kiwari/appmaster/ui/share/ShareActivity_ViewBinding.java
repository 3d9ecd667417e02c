/*
 * Connects ShareActivity's view fields to the views in its layout and routes taps on the clear and
 * back icons to setClear and setBack; unbind undoes all of this. Each lookup is required, so a
 * layout that lacks any of these ids fails when binding instead of leaving a field null.
 */
package com.peldavik.kiwari.appmaster.ui.share;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View ivClearView;
  private View ivBackView;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // The one-argument form searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.rvChatrooms = Utils.findRequiredViewAsType(source, R.id.rv_chatrooms, "field 'rvChatrooms'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'setClear'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    // The view is kept so unbind can remove its click listener later.
    ivClearView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled on the main thread, so a quick double tap calls setClear once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'setBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBack();
      }
    });
    target.rlNoResults = Utils.findRequiredViewAsType(source, R.id.rlNoResults, "field 'rlNoResults'", RelativeLayout.class);
    target.tvNoResults = Utils.findRequiredViewAsType(source, R.id.tvNoResults, "field 'tvNoResults'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChatrooms = null;
    target.etSearch = null;
    target.ivClear = null;
    target.ivBack = null;
    target.rlNoResults = null;
    target.tvNoResults = null;

    // Removing the listeners stops the views from holding references to the activity through them.
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
