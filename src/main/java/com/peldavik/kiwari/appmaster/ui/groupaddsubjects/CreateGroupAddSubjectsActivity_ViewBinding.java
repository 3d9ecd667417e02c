package com.peldavik.kiwari.appmaster.ui.groupaddsubjects;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

/**
 * Binds the CreateGroupAddSubjectsActivity views and wires the avatar and create clicks.
 */
public class CreateGroupAddSubjectsActivity_ViewBinding implements Unbinder {
  private CreateGroupAddSubjectsActivity target;

  private View viewGroupAvatar;

  private View viewCreate;

  @UiThread
  public CreateGroupAddSubjectsActivity_ViewBinding(CreateGroupAddSubjectsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupAddSubjectsActivity_ViewBinding(final CreateGroupAddSubjectsActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_group_avatar, "field 'ivGroupAvatar' and method 'pickGroupPicture'");
    target.ivGroupAvatar = Utils.castView(view, R.id.iv_group_avatar, "field 'ivGroupAvatar'", ImageView.class);
    viewGroupAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickGroupPicture();
      }
    });
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditText.class);
    target.tvParticipantCountValue = Utils.findRequiredViewAsType(source, R.id.tv_participant_count_value, "field 'tvParticipantCountValue'", TextView.class);
    target.rvTaggedContacts = Utils.findRequiredViewAsType(source, R.id.rv_tagged_contacts, "field 'rvTaggedContacts'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'createGroup'");
    viewCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createGroup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupAddSubjectsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGroupAvatar = null;
    target.etGroupName = null;
    target.tvParticipantCountValue = null;
    target.rvTaggedContacts = null;

    viewGroupAvatar.setOnClickListener(null);
    viewGroupAvatar = null;
    viewCreate.setOnClickListener(null);
    viewCreate = null;
  }
}
