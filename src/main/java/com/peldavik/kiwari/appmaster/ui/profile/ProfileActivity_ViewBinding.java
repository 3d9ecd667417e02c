/*
 * Wires ProfileActivity's views to its fields and event methods through Butter Knife, searching a
 * given view tree by resource id. The constructor looks up each required view, casts it into the
 * matching target field and attaches click listeners or text watchers that call back into the
 * activity. It keeps its own reference to every view that received a listener. unbind may run only
 * once; afterwards the activity's fields are null and those listeners are detached, so the views
 * no longer point back at the activity.
 */
package com.peldavik.kiwari.appmaster.ui.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and whose methods are called; unbind sets it to null, which
   * is how a second unbind is detected.
   */
  private ProfileActivity target;

  /**
   * Views below are kept only when a listener was attached to them, so unbind can detach it; views
   * bound without a listener are not stored here.
   */
  private View photoView;
  /**
   * Watcher objects are kept so the exact same instances can later be passed to
   * removeTextChangedListener.
   */
  private TextWatcher nameTextWatcher;
  private View nameView;
  private TextWatcher dobTextWatcher;
  private View dobView;
  private View saveView;
  private View editNameView;
  private View editPhoneView;
  private View editBioView;
  private View inputPhotoView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's whole window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting this description, if R.id.iv_photo is absent from the tree;
    // the text names the field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'startPhotoViewer'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    photoView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one is handled, so
    // a quick double tap opens the viewer only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startPhotoViewer();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'checkForEnablingSaveButton'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    nameView = view;
    // Only onTextChanged reacts, so every edit to the name re-checks whether the save button
    // should be enabled.
    nameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.checkForEnablingSaveButton();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    // The status field gets no listener, so its view is not retained.
    target.etStatus = Utils.findRequiredViewAsType(source, R.id.et_status, "field 'etStatus'", EditText.class);
    // The date field has both a click handler and a text watcher: tapping it calls setDob, and any
    // change to its text re-checks the save button.
    view = Utils.findRequiredView(source, R.id.et_dob, "field 'etDob', method 'setDob', and method 'checkForEnablingSaveButton'");
    target.etDob = Utils.castView(view, R.id.et_dob, "field 'etDob'", EditText.class);
    dobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDob();
      }
    });
    dobTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.checkForEnablingSaveButton();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(dobTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'saveProfile'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveProfile();
      }
    });
    // Phone is bound as a plain TextView rather than an EditText, unlike the other text fields.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_name, "field 'ivEditName' and method 'focusOnName'");
    target.ivEditName = Utils.castView(view, R.id.iv_edit_name, "field 'ivEditName'", ImageView.class);
    editNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.focusOnName();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_phone, "field 'ivEditPhone' and method 'focusOnPhone'");
    target.ivEditPhone = Utils.castView(view, R.id.iv_edit_phone, "field 'ivEditPhone'", ImageView.class);
    editPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.focusOnPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_bio, "field 'ivEditBio' and method 'focusOnBio'");
    target.ivEditBio = Utils.castView(view, R.id.iv_edit_bio, "field 'ivEditBio'", ImageView.class);
    editBioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.focusOnBio();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // This view is bound only for its click handler; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.iv_input_photo, "method 'inputPhoto'");
    inputPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local and clearing the field first makes a second unbind throw rather
    // than repeat the cleanup.
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views.
    target.ivPhoto = null;
    target.etName = null;
    target.etStatus = null;
    target.etDob = null;
    target.btnSave = null;
    target.etPhone = null;
    target.ivEditName = null;
    target.ivEditPhone = null;
    target.ivEditBio = null;
    target.coordinatorLayout = null;

    photoView.setOnClickListener(null);
    photoView = null;
    ((TextView) nameView).removeTextChangedListener(nameTextWatcher);
    nameTextWatcher = null;
    nameView = null;
    dobView.setOnClickListener(null);
    ((TextView) dobView).removeTextChangedListener(dobTextWatcher);
    dobTextWatcher = null;
    dobView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    editNameView.setOnClickListener(null);
    editNameView = null;
    editPhoneView.setOnClickListener(null);
    editPhoneView = null;
    editBioView.setOnClickListener(null);
    editBioView = null;
    inputPhotoView.setOnClickListener(null);
    inputPhotoView = null;
  }
}
