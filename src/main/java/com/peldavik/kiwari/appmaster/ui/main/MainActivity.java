/*
 * Hosts the main screen: a bottom navigation swaps chat list, contacts and settings fragments into
 * one frame, while a presenter built in onCreate does the data work and answers through the view
 * callbacks. Startup reads an optional deep-link path as a channel name, then asks the presenter
 * to check the login, the update status, the features and the latest announcement. Each resume and
 * each granted contacts permission reads the device phone book and hands it to the presenter for
 * syncing. Rooms picked in the chat fragment arrive through onChatSelected, which opens or closes
 * a contextual action bar whose delete item asks for confirmation before the presenter clears
 * those rooms.
 */
package com.peldavik.kiwari.appmaster.ui.main;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Announcement;
import com.peldavik.kiwari.appmaster.model.pojo.Channel;
import com.peldavik.kiwari.appmaster.model.pojo.PhoneContact;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.announcement.AnnouncementActivity;
import com.peldavik.kiwari.appmaster.ui.forceupdate.ForceUpdateActivity;
import com.peldavik.kiwari.appmaster.ui.main.chat.ChatsFragment;
import com.peldavik.kiwari.appmaster.ui.main.contact.ContactsFragment;
import com.peldavik.kiwari.appmaster.ui.searchchat.SearchChatActivity;
import com.peldavik.kiwari.appmaster.ui.searchcontact.SearchContactActivity;
import com.peldavik.kiwari.appmaster.ui.selectcontact.SelectContactActivity;
import com.peldavik.kiwari.appmaster.ui.settings.SettingsActivity;
import com.peldavik.kiwari.appmaster.ui.settings.SettingsFragment;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.ui.fragment.PeldavikBaseChatFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity implements MainMvpView, EasyPermissions.PermissionCallbacks, PeldavikBaseChatFragment.ChatSelectedListener, ActionMode.Callback {
  /**
   * Created in initPresenter before any presenter call in onCreate, and detached in onDestroy.
   */
  protected MainPresenter presenter;
  @BindView(R.id.progress) protected ProgressBar progress;
  @BindView(R.id.toolbar) protected Toolbar toolbar;
  @BindView(R.id.app_bar_layout) protected AppBarLayout appBarLayout;
  @BindView(R.id.nav_bottom) protected BottomNavigationView bottomNavigationView;
  /**
   * Latest selection reported by the chat fragment; the delete action builds its dialog message
   * from it and passes it to the presenter on confirm.
   */
  protected List<PeldavikChatRoom> peldavikChatRoomList = new ArrayList<>();
  private ActionBar actionBar;
  /**
   * Request code that onActivityResult matches, together with RESULT_OK, before reading the
   * returned contact URI.
   */
  public static final int CODE_SAVE_PHONE_BOOK = 0x14;
  @BindView(R.id.frame_layout) FrameLayout frameLayout;
  /**
   * Non-null only while the contextual action bar is shown: set in onChatSelected and reset in
   * onDestroyActionMode.
   */
  protected ActionMode actionMode;
  private String titleDelete = "";

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResource());
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    Uri uri = getIntent().getData();
    initPresenter();
    // The leading slash is dropped, so a path of "/news" asks the presenter for channel "news"; a
    // missing URI or empty path skips the lookup.
    if (uri != null && uri.getPath() != null && !uri.getPath().isEmpty()) {
      String channel = uri.getPath().substring(1);
      presenter.getChannel(channel);
    }
    presenter.checkLoggedInUser();
    presenter.setLoggedInStatusTrue();
    presenter.getMeFeatures();
    actionBar = getSupportActionBar();
    presenter.getLastAnnouncement();
    // The listener is installed before the initial selection below, so that selection runs it and
    // loads the chats fragment.
    initBottomNavigation();
    // Opens the chats tab, the item the bottom navigation starts on.
    bottomNavigationView.setSelectedItemId(R.id.menu_chat);
  }

  protected int getLayoutResource() {
    return R.layout.activity_main;
  }

  /**
   * Every tab closes any open action mode and loads a fresh fragment. Chats and contacts show the
   * toolbar with a white status bar, while settings hides both bars and switches to the red status
   * colour and theme. Returning false for any other id leaves the selection unchanged.
   */
  protected void initBottomNavigation() {
    bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
      // Requests a menu rebuild, because onCreateOptionsMenu chooses the menu from the selected
      // tab.
      invalidateOptionsMenu();
      if (item.getItemId() == R.id.menu_chat) {
        if (actionMode != null) {
          actionMode.finish();
        }
        appBarLayout.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        setStatusBarColor(R.color.white);
        loadFragment(new ChatsFragment());
        return true;
      } else if (item.getItemId() == R.id.menu_contact) {
        if (actionMode != null) {
          actionMode.finish();
        }
        appBarLayout.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        setStatusBarColor(R.color.white);
        loadFragment(new ContactsFragment());
        return true;
      } else if (item.getItemId() == R.id.menu_settings) {
        if (actionMode != null) {
          actionMode.finish();
        }
        toolbar.setVisibility(View.GONE);
        appBarLayout.setVisibility(View.GONE);
        setStatusBarColor(R.color.redAlert);
        setTheme(R.style.ChatAjaRedTheme);
        loadFragment(new SettingsFragment());
        return true;
      }
      return false;
    });
  }

  /**
   * Clears the chat fragment's selection; does nothing when no fragment is found under that tag.
   */
  public void clearChatSelected() {
    ChatsFragment fragment =
        (ChatsFragment) getSupportFragmentManager().findFragmentByTag(ChatsFragment.class.getName());
    if (fragment != null) {
      fragment.clearChatSelected();
    }
  }

  private void initPresenter() {
    DataManager dataManager =
        new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(),
            RealmHelper.getInstance());
    presenter = new MainPresenter(dataManager);
    presenter.attachView(this);
  }

  /**
   * Runs on every start, so the update check and the permission prompt repeat whenever the user
   * comes back to the app.
   */
  @Override protected void onStart() {
    super.onStart();
    presenter.checkForMustUpdateApp();
    showReadContactsPermission();
  }

  @Override protected void onResume() {
    super.onResume();
    // Runs on every resume. Without the contacts permission the query fails inside
    // getContactPhoneNumbers, so an empty list is synced.
    presenter.syncContacts(getContactPhoneNumbers());
  }

  private void showReadContactsPermission() {
    // A runtime request is needed only from API 23; below that the permission is granted at
    // install. The callbacks below do not check request code 1.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS)
        != PackageManager.PERMISSION_GRANTED) {
      EasyPermissions.requestPermissions(this, "Please grant permissions for this app, otherwise the app might not work properly", android.R.string.ok,
          android.R.string.cancel, 1, new String[] {Manifest.permission.READ_CONTACTS});
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
    // onPermissionsDenied.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
    Timber.d("PermissionGranted...");
    // Syncs again now that the phone book is readable, and reports the device's contact count.
    presenter.syncContacts(getContactPhoneNumbers());
    presenter.contactCount(((AndroidUtil.getContactCount(this))));
  }

  @Override public void onPermissionsDenied(int requestCode, @NotNull List<String> perms) {
  }

  /**
   * Reads every phone row with its number and display name, normalizing each number through
   * AndroidUtil. A row whose normalization throws is skipped. A failed query, such as one without
   * permission, is caught, and whatever was collected is returned, so the result is never null. A
   * contact with two numbers yields two entries.
   */
  protected List<PhoneContact> getContactPhoneNumbers() {
    Cursor cursor;
    List<PhoneContact> phones = new ArrayList<>();
    try {
      cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
          ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME }, null, null, null);
      Timber.d("Contacts...");
      if (cursor != null) {
        // On an empty cursor, moveToFirst leaves the position after the last row, so the loop body
        // never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
          // "display_name" is the same column as the projected DISPLAY_NAME.
          String name = cursor.getString(cursor.getColumnIndex("display_name"));
          try {
            phones.add(new PhoneContact(AndroidUtil.normalizePhoneNumber(phoneNumber), name));
          } catch (Exception ignored) {
          }
          cursor.moveToNext();
        }
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    Log.e("LOGCONTACT", " GET " + phones.size());
    return phones;
  }

  /**
   * Builds copies of the phone-book entries and of the stored non-official contacts, then keeps
   * the phone-book entries that do not match any stored one.
   */
  private List<PhoneContact> getNonMyContacts() {
    List<PhoneContact> nonMyContacts = new ArrayList<>();
    List<User> nonOfficialContacts = RealmHelper.getInstance().getAllNonOfficialContacts();
    List<PhoneContact> phoneContacts = getContactPhoneNumbers();
    List<PhoneContact> listConverted = new ArrayList<>();
    List<PhoneContact> listPhoneConverted = new ArrayList<>();
    for (User user : nonOfficialContacts) {
      listConverted.add(new PhoneContact(user.getPhoneNumber(), user.getFullname()));
    }
    for (PhoneContact contact : phoneContacts) {
      listPhoneConverted.add(new PhoneContact(contact.getPhone_number(), contact.getContact_name()));
    }
    // removeAll compares with PhoneContact.equals and drops every matching occurrence, so
    // duplicates in the phone book all go.
    listPhoneConverted.removeAll(listConverted);
    for (PhoneContact user : listPhoneConverted) {

      nonMyContacts.add(user);
    }
    return nonMyContacts;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    presenter.detachView();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    // Contacts and chats each inflate their own menu; the settings tab inflates none.
    if (bottomNavigationView.getSelectedItemId() == R.id.menu_contact) {
      menuInflater.inflate(R.menu.menu_contacts, menu);
    } else if (bottomNavigationView.getSelectedItemId() == R.id.menu_chat) {
      menuInflater.inflate(R.menu.menu_chats, menu);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_chat) {
      // The chat item opens contact selection only when the presenter reports that contacts exist.
      if (presenter.isEmptyContacts()) {
        AndroidUtil.toast(this, "Please add contact first");
      } else {
        startActivity(new Intent(MainActivity.this, SelectContactActivity.class));
      }
    } else if (item.getItemId() == R.id.menu_sync_contact) {
      // A manual sync goes through a separate presenter method, so its result can be reported
      // apart from the automatic resume sync.
      presenter.syncContactsManual(getContactPhoneNumbers());
    } else if (item.getItemId() == R.id.menu_search_room) {
      startActivity(new Intent(this, SearchChatActivity.class));
    } else if (item.getItemId() == R.id.menu_search_contact) {
      startActivity(new Intent(this, SearchContactActivity.class));
    } else if (item.getItemId() == R.id.menu_settings) {
      startActivity(new Intent(this, SettingsActivity.class));
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The returned URI names one contact, whose name and id are read first. Every phone row for that
   * id is then collected, with spaces, dashes and brackets stripped: "(021) 555-01" becomes
   * "02155501". All numbers go to the presenter under the same name.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == CODE_SAVE_PHONE_BOOK && resultCode == RESULT_OK) {
      Log.e("XLOG", " >> " + data.getData());
      Cursor cursor;
      ContentResolver cr = getContentResolver();
      String[] PROJECTION = new String[] {
          ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID };
      cursor = cr.query(Objects.requireNonNull(data.getData()), PROJECTION, null, null, null);
      // A null cursor or one with no row is treated as the user cancelling.
      if (cursor == null
          || !cursor.moveToFirst()) {
        Toast.makeText(getApplicationContext(), "User canceled adding contacts", Toast.LENGTH_SHORT)
            .show();
      } else {
        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String numberId =
            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        List<PhoneContact> contactList = new ArrayList<>();
        Cursor phones =
            cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[] { numberId }, null);
        String phoneNumber;
        // A null cursor or a contact without numbers leaves the list empty, and the empty list is
        // still sent to the presenter.
        while (phones != null && phones.moveToNext()) {
          phoneNumber = phones.getString(phones.getColumnIndex(
              ContactsContract.CommonDataKinds.Phone.NUMBER));
          phoneNumber = phoneNumber.replaceAll("[\\s\\-()]", "");
          contactList.add(new PhoneContact(phoneNumber, name));
        }
        presenter.addOrUpdateContacts(contactList);
        if (phones != null) {
          phones.close();
        }
      }
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  @Override public void startForceUpdateActivity() {
    Intent intent = new Intent(this, ForceUpdateActivity.class);
    // New task plus clear task removes this activity and everything under it, so back cannot
    // return to the main screen.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override public void startSignInActivity() {
    Intent intent = new Intent(this, QismeAuthActivity.class);
    // The same flags as the update screen: after sign-in is demanded, the main screen is gone from
    // the back stack.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override public void showAnnouncement(Announcement announcement) {
    startActivity(AnnouncementActivity.generateIntent(this, announcement));
    overridePendingTransition(R.anim.peldavik_fadein, R.anim.peldavik_fadeout);
  }

  @Override public void getChannel(Channel channel) {
    // The navigator builds a chat-room launch for the channel found from the deep link, and start
    // opens it.
    ChatRoomNavigator.openChatRoom(this, channel).start();
  }

  @Override public void successClearChat() {
    if (actionMode != null) {
      actionMode.finish();
    }
    // Reloads the chat list so the cleared rooms disappear.
    loadFragment(new ChatsFragment());
  }

  // MVP Impl
  @Override public void successSyncContact() {
    Toast.makeText(this, "Sync contact berhasil", Toast.LENGTH_SHORT).show();
  }

  @Override public void showLoading() {
    progress.setVisibility(View.VISIBLE);
  }

  @Override public void dismissLoading() {
    progress.setVisibility(View.GONE);
    // Unlike dismissLoadingSyncContact, this also reloads the chat list.
    loadFragment(new ChatsFragment());
  }

  @Override public void dismissLoadingSyncContact() {
    progress.setVisibility(View.GONE);
  }

  @Override public void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  /**
   * Takes a colour resource id. On API 21 and 22, a white request is shown as the grey transparent
   * colour, and any other colour is used as given. From API 23 every colour is used as given, and
   * below API 21 nothing changes.
   */
  public void setStatusBarColor(int red_600) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      if (red_600 == R.color.white) {
        window.setStatusBarColor(getResources().getColor(R.color.greyTransparent));
      } else {
        window.setStatusBarColor(ContextCompat.getColor(this, red_600));
      }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, red_600));
    }
  }

  @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    MenuInflater inflater = mode.getMenuInflater();
    // The action bar shows only the delete-chat menu.
    inflater.inflate(R.menu.menu_delete_chat, menu);

    return true;
  }

  @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    MenuItem bookmarkItem = menu.findItem(R.id.action_delete);
    // Forces the delete item into the bar instead of the overflow.
    bookmarkItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return true;
  }
  /**
   * Replaces whatever sits in the frame, and every fragment gets the chat fragment's class name as
   * its tag, the tag that getChatFragment and clearChatSelected look up. commitAllowingStateLoss
   * lets this run after state is saved, for example from a late presenter callback, but such a
   * change is not restored.
   */
  protected void loadFragment(Fragment fragment) {
    if (fragment != null) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.frame_layout, fragment, ChatsFragment.class.getName())
          .commitAllowingStateLoss();
    }
  }
  @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    // With no fragment under the chat tag, the mode is closed and nothing is deleted.
    if (getChatFragment() == null) {
      mode.finish();
      return false;
    }
    onSelectedCommentsAction(mode, item);
    return false;
  }

  private ChatsFragment getChatFragment() {
    return (ChatsFragment) getSupportFragmentManager().findFragmentByTag(ChatsFragment.class.getName());
  }

  protected void onSelectedCommentsAction(ActionMode mode, MenuItem item) {
    switch (item.getItemId()) {
      case (R.id.action_delete):
        // One room gives a message naming it, for example the delete_chat_with text followed by
        // the room name and " ?"; two or more rooms get the generic message.
        if (peldavikChatRoomList.size() == 1) {
          titleDelete = getString(R.string.delete_chat_with) + peldavikChatRoomList.get(0).getName()
              + " ?";
        } else {
          titleDelete = getString(R.string.delete_selected);
        }
        new AlertDialog.Builder(MainActivity.this).setMessage(titleDelete)
            .setPositiveButton(R.string.peldavik_delete,
                (dialog, which) -> presenter.clearchat(peldavikChatRoomList))
            .setNegativeButton(R.string.txt_cancel, (dialog, which) -> {
              dialog.dismiss();
              // Ending the mode runs onDestroyActionMode, which clears the fragment's selection.
              actionMode.finish();
            })
            .setCancelable(true)
            .create()
            .show();
        break;
    }
  }

  @Override public void onDestroyActionMode(ActionMode mode) {
    // Reset first, so a later selection starts a new mode.
    actionMode = null;
    clearChatSelected();
  }

  @Override public void onChatSelected(List<PeldavikChatRoom> peldavikChatRoomList) {
    this.peldavikChatRoomList = peldavikChatRoomList;
    // A non-empty selection with no mode starts one, and an empty selection ends an open one. The
    // title shows the count: three rooms fill the selected_comment string with 3.
    boolean startCabMode = peldavikChatRoomList.size() > 0;
    if (startCabMode && actionMode == null) {
      actionMode = startSupportActionMode(this);
    } else if (!startCabMode && actionMode != null) {
      actionMode.finish();
    }
    if (actionMode != null) {
      actionMode.setTitle(getString(R.string.peldavik_selected_comment, peldavikChatRoomList.size()));
      actionMode.getMenu().findItem(R.id.action_delete).setVisible(true);
    }
  }
}
