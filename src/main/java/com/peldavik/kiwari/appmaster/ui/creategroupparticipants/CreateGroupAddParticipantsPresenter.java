/*
 * Keeps the state of a participant picker for a new group: the full contact list and the subset
 * the user has tagged. Each public method is called from the view and changes one or both lists.
 * It then pushes both lists back to the view through showContacts. setTaggedList rebuilds the
 * selection from a JSON array of users.
 */
package com.peldavik.kiwari.appmaster.ui.creategroupparticipants;

import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreateGroupAddParticipantsPresenter extends BasePresenter<CreateGroupAddParticipantsMvpView> {

    private final DataManager dataManager;

    /**
     * Each User's tagged flag must agree with its membership in taggedContacts, so doTagging and
     * removeTaggedContact always change the flag and the membership together.
     */
    private List<User> normalContacts = new ArrayList<>();
    private List<User> taggedContacts = new ArrayList<>();

    public CreateGroupAddParticipantsPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void getContacts() {
        checkViewAttached();
        initNormalContacts();
        showContacts();
    }

    private void initNormalContacts() {
        // Replaces the list with a fresh one from the Realm helper but leaves taggedContacts
        // untouched.
        normalContacts = dataManager.getRealmHelper().getAllNonOfficialContacts();
    }

    public void tagContact(User user) {
        checkViewAttached();
        doTagging(user);
        showContacts();
    }

    /**
     * Toggles the user: an untagged user is flagged and appended, and a tagged one is unflagged
     * and removed. The user must be in normalContacts as User.equals decides, since indexOf gives
     * -1 otherwise and set(-1, ...) throws.
     */
    private void doTagging(User user) {
        int position = normalContacts.indexOf(user);

        if (!taggedContacts.contains(user)) {
            user.setTagged(true);
            taggedContacts.add(user);
        } else {
            user.setTagged(false);
            taggedContacts.remove(user);
        }

        // Stores the passed instance in place of the equal one, so a user parsed from JSON in
        // setTaggedList replaces the stored contact and its tagged flag is the one shown.
        normalContacts.set(position, user);
    }

    public void removeTaggedContact(User user) {
        checkViewAttached();

        int position = normalContacts.indexOf(user);

        // Acts only on an already tagged user, so unlike tagContact a repeated call cannot tag it
        // again.
        if (taggedContacts.contains(user)) {
            user.setTagged(false);
            normalContacts.set(position, user);
            taggedContacts.remove(user);
        }

        showContacts();
    }

    public void submitTaggedContacts() {
        checkViewAttached();
        if (!taggedContacts.isEmpty()) {
            getMvpView().goToAddSubjects(taggedContacts);
        } else {
            getMvpView().showToast("Pilih anggota untuk bergabung dengan grup baru...");
        }
    }

    public void setTaggedList(String usersParam) {
        checkViewAttached();
        // New lists drop the previous selection before it is rebuilt.
        normalContacts = new ArrayList<>();
        taggedContacts = new ArrayList<>();

        initNormalContacts();

        Gson gson = new Gson();
        User[] tempUserArray = gson.fromJson(usersParam, User[].class);
        List<User> tempUsers = new ArrayList<>(Arrays.asList(tempUserArray));

        // Each parsed user is unflagged first, and doTagging then tags it because the selection
        // starts empty. A user listed twice is tagged and then untagged, and users not among the
        // contacts are skipped.
        for (User user : tempUsers) {
            user.setTagged(false);
            if (normalContacts.contains(user)) {
                doTagging(user);
            }
        }
        showContacts();
    }

    private void showContacts() {
        getMvpView().showContacts(normalContacts);
        getMvpView().showTaggedContacts(taggedContacts);
    }

    /**
     * Stores the draft group name in preferences and needs no attached view.
     */
    public void setTempGroupName(String groupName) {
        dataManager.getPreferencesHelper().putGroupNameTemp(groupName);
    }

    public void setTempGroupAvatarUrl(String url) {
        dataManager.getPreferencesHelper().putGroupAvatarTemp(url);
    }
}
