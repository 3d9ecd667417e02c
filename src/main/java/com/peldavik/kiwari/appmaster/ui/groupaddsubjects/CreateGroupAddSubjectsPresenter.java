/*
 * Holds the members picked for a new group and handles the optional group avatar. uploadAvatar
 * resolves the picked image to a file path, compresses it, uploads it through the DataManager and
 * hands the returned URL to the view on the main thread. createNewGroup passes the name, members
 * and avatar to the view and then clears the temporary avatar kept in preferences. Every public
 * view-facing method calls checkViewAttached first, so the view must be attached before any of
 * them runs.
 */
package com.peldavik.kiwari.appmaster.ui.groupaddsubjects;

import android.net.Uri;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.kiwari.appmaster.util.FileUtil;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class CreateGroupAddSubjectsPresenter extends BasePresenter<CreateGroupAddSubjectsMvpView> {

    private final DataManager dataManager;
    /**
     * Starts empty. setTaggedContacts replaces it with the caller's own list object, so later
     * removals change that list too.
     */
    private List<User> taggedUsers;
    private String avatarUrl;

    public CreateGroupAddSubjectsPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
        this.taggedUsers = new ArrayList<>();
    }

    public void setTaggedContacts(List<User> users) {
        this.taggedUsers = users;
    }

    public void getTaggedContacts() {
        checkViewAttached();
        getMvpView().showTaggedContacts(taggedUsers);
    }

    public void removeTaggedContact(User user) {
        checkViewAttached();
        // remove drops only the first element equal to user. The list is redrawn even when nothing
        // was removed.
        if (taggedUsers.contains(user)) {
            taggedUsers.remove(user);
        }
        getMvpView().showTaggedContacts(taggedUsers);
    }

    public void uploadAvatar(Uri uri) {
        checkViewAttached();
        getMvpView().showLoading();

        // When the Uri cannot be resolved to a path, the loading state ends with no message to the
        // user.
        String path = FileUtil.getRealPathFromUri(getContext(), uri);

        if (path != null) {
            // compressImage returns null when compression throws an IOException, and that case is
            // reported with a toast.
            File file = compressImage(new File(path));
            if (file == null) {
                getMvpView().dismissLoading();
                getMvpView().showToast("Could not process the selected image");
                return;
            }

            dataManager.upload(file)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(url -> {
                        // The upload finishes later, and the view may have detached by then, so
                        // results and errors are only shown while it is still attached.
                        if (isViewAttached()) {
                            getMvpView().loadAvatar(url);
                            getMvpView().dismissLoading();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (isViewAttached()) {
                            getMvpView().showToast(throwable.getMessage());
                            getMvpView().dismissLoading();
                        }
                    });
        } else {
            getMvpView().dismissLoading();
        }
    }

    private File compressImage(File file) {
        File compressedFile = null;
        try {
            // Output is limited to 480 by 640 pixels at quality 85. An IOException is logged and
            // leaves the result null.
            compressedFile = new Compressor(getContext())
                    .setMaxWidth(480)
                    .setMaxHeight(640)
                    .setQuality(85)
                    .compressToFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return compressedFile;
    }

    public void createNewGroup(String name) {
        checkViewAttached();
        if (!taggedUsers.isEmpty()) {
            // Falls back to the temporary avatar stored in preferences. Once set, avatarUrl stays
            // set for later calls on this presenter.
            if (avatarUrl == null) {
                avatarUrl = dataManager.getPreferencesHelper().getGroupAvatarTemp();
            }
            getMvpView().goToGroupChat(name, taggedUsers, avatarUrl);
            // The temporary avatar is cleared after navigating, so the preference fallback above
            // does not hand it to the next group.
            dataManager.getPreferencesHelper().putGroupAvatarTemp("");
        } else {
            // An empty member list blocks creation: no navigation happens and preferences are left
            // unchanged.
            getMvpView().showToast("Cannot create group with zero participant...");
        }
    }

    public List<User> getTaggedUserList() {
        return taggedUsers;
    }

    public String getGroupAvatarTemp() {
        return dataManager.getPreferencesHelper().getGroupAvatarTemp();
    }

    public String getGroupNameTemp() {
        return dataManager.getPreferencesHelper().getGroupNameTemp();
    }

}
