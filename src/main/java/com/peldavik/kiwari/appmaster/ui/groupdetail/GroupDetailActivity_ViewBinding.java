/*
 * Connects the group detail layout to the activity: it looks up the required views, stores them in
 * the activity's fields, and sends clicks on five views to the matching activity methods. Each
 * clickable view is also kept here so `unbind` can remove its listener later. `unbind` can run
 * once; it clears both the activity fields and the listeners.
 */
package com.peldavik.kiwari.appmaster.ui.groupdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  private GroupDetailActivity target;

  /**
   * The stored clickable views include ones with no activity field, such as the edit buttons, so
   * their listeners can still be cleared in `unbind`.
   */
  private View groupPictureView;

  private View leaveGroupView;

  private View editPictureView;

  private View editGroupNameView;

  private View addMemberView;

  @UiThread
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    // Binds against the window's decor view, which holds the whole content layout set in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.group_photo, "field 'groupPicture' and method 'startPhotoViewer'");
    target.groupPicture = Utils.castView(view, R.id.group_photo, "field 'groupPicture'", ImageView.class);
    groupPictureView = view;
    // The debouncing listener ignores repeated taps in quick succession, so a double tap does not
    // open two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPhotoViewer();
      }
    });
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.membersTitle = Utils.findRequiredViewAsType(source, R.id.member_title, "field 'membersTitle'", TextView.class);
    target.memberContainer = Utils.findRequiredViewAsType(source, R.id.member_container, "field 'memberContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.button_leave_group, "field 'buttonLeaveGroup' and method 'leaveGroup'");
    target.buttonLeaveGroup = Utils.castView(view, R.id.button_leave_group, "field 'buttonLeaveGroup'", Button.class);
    leaveGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leaveGroup();
      }
    });
    target.llAddParticipant = Utils.findRequiredViewAsType(source, R.id.llAddParticipant, "field 'llAddParticipant'", LinearLayout.class);
    // This button only triggers a method and fills no activity field, so the cast step is skipped.
    view = Utils.findRequiredView(source, R.id.button_edit_picture, "method 'pickGroupPicture'");
    editPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickGroupPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_edit_group_name, "method 'editGroupName'");
    editGroupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editGroupName();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_add_member, "method 'addNewMember'");
    addMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewMember();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDetailActivity target = this.target;
    // A second call fails fast, because `target` is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupPicture = null;
    target.groupName = null;
    target.membersTitle = null;
    target.memberContainer = null;
    target.buttonLeaveGroup = null;
    target.llAddParticipant = null;

    // Listeners are removed so the views no longer hold references to the activity.
    groupPictureView.setOnClickListener(null);
    groupPictureView = null;
    leaveGroupView.setOnClickListener(null);
    leaveGroupView = null;
    editPictureView.setOnClickListener(null);
    editPictureView = null;
    editGroupNameView.setOnClickListener(null);
    editGroupNameView = null;
    addMemberView.setOnClickListener(null);
    addMemberView = null;
  }
}
