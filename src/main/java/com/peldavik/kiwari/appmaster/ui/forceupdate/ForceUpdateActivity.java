/*
 * Shows a blocking screen until the data layer reports that no app update is required. The
 * presenter is built and attached in onCreate and detached in onDestroy. On every resume it runs
 * the check, and a "no update needed" answer calls back startSignInActivity, which opens sign-in
 * and closes this screen. The update button sends the user to this package's store listing, and
 * there is nothing else to do on this screen.
 */
package com.peldavik.kiwari.appmaster.ui.forceupdate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;

public class ForceUpdateActivity extends AppCompatActivity implements ForceUpdateMvpView {

    private ForceUpdatePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);

        ButterKnife.bind(this);
        initPresenter();


    }

    private void initPresenter() {
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),
                PreferencesHelper.getInstance(), RealmHelper.getInstance());

        presenter = new ForceUpdatePresenter(dataManager);
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume rather than once, so coming back from the store after
        // updating re-checks and can let the user through.
        presenter.checkForMustUpdateApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @OnClick(R.id.btn_update) public void updateApp() {
        try {
            // The market: scheme only resolves when a store app is installed; otherwise
            // startActivity throws ActivityNotFoundException and the catch opens the same listing
            // over https, which a browser can handle.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public void startSignInActivity() {
        startActivity(new Intent(this, QismeAuthActivity.class));
        // Finishing removes this screen from the back stack, so Back from sign-in does not return
        // to the update prompt.
        finish();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
