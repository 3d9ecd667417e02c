/*
 * Screen that lists which room members have read one chat message and which have only had it
 * delivered. The message arrives as an extra built by generateIntent. onCreate binds the views and
 * sets up the list, progress dialog, presenter and toolbar, then asks the presenter to load the
 * states. The presenter calls back through the MessageInfoMvpView methods to toggle the progress
 * dialog, fill the adapter or show a snackbar message.
 */
package com.peldavik.kiwari.appmaster.ui.messageinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.util.ChatajaCommonUtil;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

import java.util.List;

public class MessageInfoActivity extends AppCompatActivity implements MessageInfoMvpView {

  private static final String COMMENT_DATA = "comment_data";

  @BindView(R.id.recyclerview)
  RecyclerView recyclerView;
  @BindView(R.id.coordinator)
  CoordinatorLayout coordinatorLayout;

  private MessageInfoPresenter presenter;
  private UserStateAdapter adapter;
  private ProgressDialog progressDialog;

  public static Intent generateIntent(Context context, PeldavikComment comment) {
    Intent intent = new Intent(context, MessageInfoActivity.class);
    // Stored under COMMENT_DATA, the key onCreate reads it back from.
    intent.putExtra(COMMENT_DATA, comment);
    return intent;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_info);
    ButterKnife.bind(this);

    // The adapter, progress dialog and presenter must exist before loadUserStates below, which
    // shows the dialog at once and later fills the adapter.
    initRecycleView();
    initProgress();
    initPresenter();
    initToolbar();

    PeldavikComment message = getIntent().getParcelableExtra(COMMENT_DATA);
    // Without a message there is nothing to load, so the screen closes. finish only schedules the
    // close, hence the explicit return.
    if (message == null) {
      finish();
      return;
    }
    presenter.loadUserStates(message);
  }

  private void initRecycleView() {
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Tells RecyclerView that adapter changes do not alter the list's own size.
    recyclerView.setHasFixedSize(true);
    adapter = new UserStateAdapter(this);
    recyclerView.setAdapter(adapter);
  }

  private void initProgress() {
    progressDialog = new ProgressDialog(this);
    // Not cancelable, so back or an outside tap cannot dismiss the wait dialog while loading runs.
    progressDialog.setCancelable(false);
    progressDialog.setMessage(getString(R.string.txt_pd_please_wait));
  }

  private void initPresenter() {
    presenter = new MessageInfoPresenter(new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance()));
    presenter.attachView(this);
  }

  /**
   * Rows are appended to the adapter's list before the setters run, because setReadRemaining and
   * setDeliveredRemaining may insert placeholder rows at the start and end of that list. The
   * count-title setters only store numbers for the headers.
   */
  @Override public void showUserStates(List<UserStateViewModel> userStates, int readRemaining,
                                       int deliveredRemaining, int readCount, int deliveredCount) {
    adapter.getData().addAll(userStates);
    adapter.setReadRemaining(readRemaining);
    adapter.setDeliveredRemaining(deliveredRemaining);
    adapter.setReadCountTitle(readCount);
    adapter.setDeliveredCountTitle(readRemaining);
    // A full refresh is used because rows were both appended and inserted at position 0.
    adapter.notifyDataSetChanged();
  }

  @Override public void showLoading() {
    progressDialog.show();
  }

  @Override public void dismissLoading() {
    progressDialog.dismiss();
  }

  @Override public void showToast(String message) {
    ChatajaCommonUtil.showSnackbarToast(message, coordinatorLayout, this);
  }

  private void initToolbar(){
    ChatajaCommonUtil.setToolbar(this, getResources().getString(R.string.txt_message_info));
  }

  @Override protected void onDestroy() {
    // Detaches the view from the presenter, whose callbacks check isViewAttached before touching
    // it. A progress dialog that is still showing is dismissed so its window does not outlive the
    // activity.
    presenter.detachView();
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    super.onDestroy();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      // The toolbar's up arrow acts like the back button.
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

}
