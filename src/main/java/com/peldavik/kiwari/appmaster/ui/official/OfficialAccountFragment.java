/*
 * Fragment form of the official account list, which loads pages as the user scrolls and keeps
 * every page loaded. onCreateView inflates and binds the layout with its toolbar hidden.
 * onActivityCreated then builds the presenter, sets up the list and its scroll listener, and
 * requests page 1. Each page handed to showContacts is appended to discoverUsers. Reaching the end
 * of the list asks for the next page while the network is up and the presenter's max page has not
 * been reached. Taps route as in the activity, except that a channel lookup first needs a
 * connection.
 */
package com.peldavik.kiwari.appmaster.ui.official;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Channel;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.officialdescription.OfficialDescriptionActivity;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.kiwari.appmaster.util.EndlessRecyclerViewScrollListener;
import com.peldavik.kiwari.appmaster.util.SpaceLastItemDecoration;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OfficialAccountFragment extends Fragment
        implements OfficialAccountMvpView, OfficialAccountAdapter.OfficialListener {
  @BindView(R.id.rv_contacts) RecyclerView rvContacts;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.progressDiscover) protected ProgressBar progressDiscover;
  protected LinearLayoutManager layoutManager;
  /**
   * Holds every page in load order; the adapter is given this same list, so appends here are what
   * it displays.
   */
  protected List<User> discoverUsers = new ArrayList<>();

  private OfficialAccountAdapter adapter;
  private OfficialAccountPresenter presenter;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View officialsView = inflater.inflate(R.layout.activity_official_account, container, false);
    ButterKnife.bind(this, officialsView);
    // Hidden because this fragment reuses the activity_official_account layout, which includes
    // that toolbar.
    toolbar.setVisibility(View.GONE);
    Log.e("RLOG","OAFragment->onCreateView");
    return officialsView;
  }

  private void initPresenter() {
    DataManager dataManager = new DataManager(
        RetrofitService.Creator.getInstance(),
        PreferencesHelper.getInstance(),
        RealmHelper.getInstance()
    );
    presenter = new OfficialAccountPresenter(dataManager);
    presenter.attachView(this);
  }

  protected void initAdapter() {
    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    rvContacts.addItemDecoration(new SpaceLastItemDecoration());
    rvContacts.setLayoutManager(layoutManager);
    // The scroll listener reports page as the last page it counted. With a max page of 3, page 2
    // requests page 3, and page 3 requests nothing.
    rvContacts.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
      @Override
      public void onLoadMore(int page) {
        if (AndroidUtil.isNetworkConnected() && page < presenter.getDiscoverMaxPage()) {
          presenter.getOfficialContactsPaginate(page + 1);
          Log.e("RLOG","maxPage = " + presenter.getDiscoverMaxPage() + "|currentpage = "+page);
        }
      }
    });
    // This constructor stores no context, so rows here are bound with a null context.
    adapter = new OfficialAccountAdapter(getActivity(), this);
    rvContacts.setAdapter(adapter);
  }

  @Override public void onStart() {
    super.onStart();
    Timber.d("onStart...");
    // Attaches again on each start, in addition to the attach in initPresenter.
    presenter.attachView(this);
  }

  @Override public void showContacts(List<User> users) {
    // Appends instead of replacing: 10 users from page 1 plus 10 from page 2 leave 20 in the list,
    // and nothing here clears it.
    discoverUsers.addAll(users);

    adapter.setUsers(discoverUsers);
    adapter.notifyDataSetChanged();
    Log.e("RLOG","total diskover akun:" + discoverUsers.size());
  }

  @Override public void showEmptyContact() {

  }

  @Override public void showLoading() {
    // Loading is shown with the inline progress bar rather than a dialog as in the activity.
    progressDiscover.setVisibility(View.VISIBLE);
  }

  @Override public void dismissLoading() {
    progressDiscover.setVisibility(View.GONE);
  }

  @Override public void showToast(String message) {
    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
  }

  @Override public void getChannel(Channel channel) {
    ChatRoomNavigator.startChatWith(getActivity(), channel)
            .withParentClass(KiwariMasterApp.mainActivityClass)
            .start();
  }

  @Override public void officialClick(User user) {
    trackFirstTime();
    onItemClicked(user);
  }

  private void trackFirstTime(){
    // Same once-only rule as in the activity: the event is sent while the stored flag is true, and
    // the flag is then cleared.
    boolean firstimeAddContact = PreferencesHelper.getInstance().isFirstimeClickContact();
    if (firstimeAddContact){
      Tracker.track("click-contact-first-time");
      PreferencesHelper.getInstance().setFirstimeClickContact(false);
    }
  }

  public void onItemClicked(User user) {
    Log.e("RLOG","userOA; "+user);
    Chatroom chatroom = presenter.getOfficialChatroom(user);
    Log.e("RLOG","chatroomOA; "+chatroom);
    if (chatroom == null) {
      if (user.isChannel()) {
        // Only the channel path needs the network; an existing chatroom and the description screen
        // open without a connection check.
        if (AndroidUtil.isNetworkConnected()){
          presenter.getChannel(user.getAdditionalInfos().getUsername(), user);
          Log.e("RLOG","userChannelOA; "+user.getAdditionalInfos().getUsername());
        }
        else {
          showToast("Periksa koneksi internet Anda!");
        }
      } else {
        Intent openOfficialDescription =
                new Intent(getContext(), OfficialDescriptionActivity.class);
        openOfficialDescription.putExtra("user_json", new Gson().toJson(user));
        startActivity(openOfficialDescription);
      }
    } else {
      ChatRoomNavigator.openChatRoom(getContext(), chatroom).start();
    }
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    // Order matters here. The presenter must exist before the page-1 request and the scroll
    // listener use it, and the adapter must exist before showContacts can fill it.
    super.onActivityCreated(savedInstanceState);
    initPresenter();
    initAdapter();
    presenter.getOfficialContactsPaginate(1);
  }
}
