/*
 * Butter Knife binding for BotSearchActivity. The constructor finds each annotated view in the
 * source view and assigns it to the activity's field. For the cancel icon, the add button and the
 * about-bot text, it also installs a debouncing click listener that calls the matching @OnClick
 * method. Those three views are kept in fields of their own so unbind can remove their listeners.
 * unbind nulls the activity's fields and listeners and may run only once.
 */
package com.peldavik.kiwari.appmaster.ui.botsearch;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BotSearchActivity_ViewBinding implements Unbinder {
  private BotSearchActivity target;

  /**
   * Holds the cancel-search view so unbind can clear its click listener.
   */
  private View view7f0c01a2;

  private View view7f0c00a4;

  private View view7f0c0302;

  @UiThread
  public BotSearchActivity_ViewBinding(BotSearchActivity target) {
    // The single-argument form binds against the activity's window decor view, so ids anywhere in
    // the content layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BotSearchActivity_ViewBinding(final BotSearchActivity target, View source) {
    this.target = target;

    View view;
    target.etUsernameInput = Utils.findRequiredViewAsType(source, R.id.et_username_input, "field 'etUsernameInput'", EditText.class);
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.iv_cancel_search, "field 'ivCancelSearch' and method 'onIvSearchClicked'");
    target.ivCancelSearch = Utils.castView(view, R.id.iv_cancel_search, "field 'ivCancelSearch'", ImageView.class);
    view7f0c01a2 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls
    // onIvSearchClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvSearchClicked();
      }
    });
    target.layoutNotFound = Utils.findRequiredViewAsType(source, R.id.layout_not_found, "field 'layoutNotFound'", LinearLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", CircleImageView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onBtnAddClickedAdd'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    view7f0c00a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAddClickedAdd();
      }
    });
    target.layoutFound = Utils.findRequiredViewAsType(source, R.id.layout_found, "field 'layoutFound'", LinearLayout.class);
    target.tvFullnameBot = Utils.findRequiredViewAsType(source, R.id.tv_fullname_bot, "field 'tvFullnameBot'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_find_out_bot, "field 'tvFindOutBot' and method 'gotoABoutBot'");
    target.tvFindOutBot = Utils.castView(view, R.id.tv_find_out_bot, "field 'tvFindOutBot'", TextView.class);
    view7f0c0302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoABoutBot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BotSearchActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsernameInput = null;
    target.ivCancelSearch = null;
    target.layoutNotFound = null;
    target.ivPhoto = null;
    target.etPassword = null;
    target.btnAdd = null;
    target.layoutFound = null;
    target.tvFullnameBot = null;
    target.tvUsername = null;
    target.coordinatorLayout = null;
    target.tvFindOutBot = null;

    // The anonymous listeners capture target, so they are removed from the saved views to stop
    // those views from holding the activity.
    view7f0c01a2.setOnClickListener(null);
    view7f0c01a2 = null;
    view7f0c00a4.setOnClickListener(null);
    view7f0c00a4 = null;
    view7f0c0302.setOnClickListener(null);
    view7f0c0302 = null;
  }
}
