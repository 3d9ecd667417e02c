/*
 * Search screen for chats. On creation it binds the views, builds a presenter on a DataManager
 * from the RetrofitService, preference and Realm helpers, and asks it for the chat list. Typing
 * filters the adapter by chat name on the device and also asks the presenter to search messages.
 * Message hits come back through showComments and are appended after the matching rooms. A
 * no-results panel is refreshed once the filter settles, and tapping a result opens its room
 * through ChatRoomNavigator, scrolling to the comment for message hits.
 */
package com.peldavik.kiwari.appmaster.ui.searchchat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;

import java.util.ArrayList;
import java.util.List;

public class SearchChatActivity extends AppCompatActivity implements SearchChatMvpView, SearchChatAdapter.SearchChatsListener {

  @BindView(R.id.rlSearchChat)
  RelativeLayout rlSearchChat;

  @BindView(R.id.rvChats)
  RecyclerView rvChats;

  @BindView(R.id.etSearch)
  EditText etSearch;

  @BindView(R.id.ivClear)
  ImageView ivClear;

  @BindView(R.id.rlNoResults)
  RelativeLayout rlNoResults;

  @BindView(R.id.tvNoResults)
  TextView tvNoResults;

  private Unbinder unbinder;

  private List<Chatroom> chatroomList = new ArrayList<>();

  SearchChatPresenter presenter;

  SearchChatAdapter adapter;

  @BindView(R.id.ivBack)
  ImageView ivBack;

  private ProgressDialog progressDialog;

  /**
   * Order matters: views are bound before initView uses them, and the presenter and progress
   * dialog exist before initData can trigger showLoading.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_chat);
    unbinder = ButterKnife.bind(this);
    initPresenter();
    initView();
    initProgress();
    initData();
  }

  private void initData(){
    presenter.getChats();
  }

  private void initView(){
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    rvChats.setLayoutManager(layoutManager);

    adapter = new SearchChatAdapter(this,this);
    rvChats.setAdapter(adapter);

    etSearch.addTextChangedListener(new TextWatcher() {
           // Posts to the main looper, so the delayed filter and the panel update run on the UI
           // thread.
           Handler handler = new Handler(Looper.getMainLooper());
           // Holds the pending delayed filter so that the next edit can cancel it.
           Runnable workRunnable;

           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Filters on the text as it stands before this edit is applied, lower-cased and
            // trimmed.
            String query = etSearch.getText().toString().toLowerCase().trim();
            adapter.getFilter().filter(query);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filters on the new raw text, and performFiltering lower-cases it.
            adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
              // The message search goes to the presenter on every edit, including one that empties
              // the field.
              presenter.searchMessage(s.toString());
              // Debounce the "no results" update until typing settles
              handler.removeCallbacks(workRunnable);
              // The items are counted once the filter has published.
              // Only the runnable for the last keystroke survives.
              workRunnable = () -> adapter.getFilter().filter(s.toString(),
                      count -> updateNoResults(s.toString()));
              // Example: three letters typed 20 ms apart post and cancel twice, so only the filter
              // for the full word runs, about 50 ms after the last letter.
              handler.postDelayed(workRunnable,50);
              // INVISIBLE rather than GONE keeps the clear icon's space in the layout while the
              // field is empty.
              ivClear.setVisibility(s.toString().equals("") ? View.INVISIBLE : View.VISIBLE);
            }
           });
    etSearch.setOnEditorActionListener((v, actionId, event) -> {
      // event is null when the action does not come from an Enter key, so only an Enter key event
      // hides the keyboard.
      if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
        AndroidUtil.hideKeyboard(this, v);
      }
      // Returning false leaves the default editor action handling in place.
      return false;
    });
  }

    /**
     * Shows the panel, with the query in its text, when the adapter has no items, and hides it
     * otherwise.
     */
    void updateNoResults(String query){
        // A delayed filter callback can arrive after onDestroy has unbound the views, and a null
        // unbinder marks that case.
        if (unbinder == null) {
          return;
        }
        int total=adapter.getItemCount();
        tvNoResults.setText(getString(R.string.txt_no_results,query));
        rlNoResults.setVisibility(total != 0 ? View.GONE:View.VISIBLE);
    }

  private void initPresenter(){
    // Each activity instance builds its own DataManager from the shared helper instances.
    DataManager manager = new DataManager(RetrofitService.Creator.getInstance(),
        PreferencesHelper.getInstance(),
        RealmHelper.getInstance());
    presenter = new SearchChatPresenter(manager);
    // Attached before initData so the presenter's responses can reach this view.
    presenter.attachView(this);
  }

  private void initProgress() {
    progressDialog = new ProgressDialog(this);
    // Not cancelable, so only dismissLoading closes it.
    progressDialog.setCancelable(false);
    progressDialog.setMessage(getString(R.string.txt_pd_please_wait));
  }

  @Override protected void onDestroy() {
    // Detached before unbinding, so the presenter no longer holds this view while its fields are
    // cleared.
    presenter.detachView();
    if (unbinder != null) {
      unbinder.unbind();
      // Nulled so that updateNoResults can tell the views are gone.
      unbinder = null;
    }
    super.onDestroy();
  }

  @OnClick(R.id.ivBack)
  public void setBack(){
    finish();
  }

  @OnClick(R.id.ivClear)
  public void setClear(){
    etSearch.setText(null);
    etSearch.setText(null);
  }

  @Override public void showEmptyChat() {

  }

  @Override public void showChats(List<Chatroom> chatrooms,
      List<PeldavikChatRoom> peldavikChatrooms) {
    adapter.setChatrooms(chatrooms,peldavikChatrooms);
    // setChatrooms only replaces the lists, so the refresh is done here.
    adapter.notifyDataSetChanged();
  }

  @Override public void showToast(String message) {

  }

  @Override public void showLoading() {
    progressDialog.show();
  }

  @Override public void dismissLoading() {
    progressDialog.dismiss();
  }

  @Override public void showComments(List<Chatroom> chatrooms) {
    // addAsMessages republishes the current rooms with the new message hits, then the panel is
    // updated for the trimmed query.
    adapter.addAsMessages(chatrooms);
    adapter.notifyDataSetChanged();
    updateNoResults(etSearch.getText().toString().trim());
  }

  @Override
  public void onClickLChatroom(Chatroom chatroom, PeldavikChatRoom peldavikChatroom) {
    // Channels open directly and leave this screen open, while other rooms and message hits close
    // it after navigating.
    if(peldavikChatroom.isChannel()){
      ChatRoomNavigator.openChatRoom(this,peldavikChatroom)
              .start();
    }else{
      if (chatroom.isMessage()){
        // A message hit opens the room from its comment and scrolls to that comment.
        ChatRoomNavigator.openChatRoom(this,chatroom.getPeldavikComment())
                .withScrollToComment(chatroom.getPeldavikComment())
                .start();
      }else{
        ChatRoomNavigator.openChatRoom(this,chatroom)
                .start();
      }
      finish();
    }
  }
}
