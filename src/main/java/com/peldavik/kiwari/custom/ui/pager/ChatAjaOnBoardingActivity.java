/*
 * Runs a three-page swipeable onboarding flow, then leaves for either the profile screen or the
 * auth screen. onCreate binds the pager to SectionsPagerAdapter and the dots indicator, makes this
 * activity the click listener for four buttons, and then registers a page-change listener through
 * initViewPager. The field page mirrors the pager's position: the listener writes it on each page
 * change, and the next and back handlers move it before calling setCurrentItem. Skip and finish
 * both go through openClass, which picks the destination from the stored access token.
 */
package com.peldavik.kiwari.custom.ui.pager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.ui.profile.ProfileActivity;
import com.peldavik.kiwari.custom.ui.pager.fragment.SectionsPagerAdapter;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class ChatAjaOnBoardingActivity extends AppCompatActivity implements View.OnClickListener {
    static final String TAG = "PagerActivity";

    public DotsIndicator dotsIndicator;
    SectionsPagerAdapter mSectionsPagerAdapter;
    Button mBackBtn;
    Button mSkipBtn;
    Button mFinishBtn;
    Button mNextBtn;
    private ViewPager mViewPager;
    CoordinatorLayout mCoordinator;

    int lastLeftValue = 0;

    /**
     * Index of the page being shown, which the next and back buttons use to work out their target
     * page.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_aja_on_boarding);

        dotsIndicator = (DotsIndicator) findViewById(R.id.dots_indicator);
        mSectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // With only three pages, a limit of 3 keeps every page alive once it is built, so swiping
        // back and forth does not rebuild their views.
        mViewPager.setOffscreenPageLimit(3);
        dotsIndicator.setViewPager(mViewPager);

        mBackBtn = (Button) findViewById(R.id.intro_btn_back);
        mSkipBtn = (Button) findViewById(R.id.intro_btn_skip);
        mFinishBtn = (Button) findViewById(R.id.intro_btn_finish);
        mNextBtn = (Button) findViewById(R.id.intro_btn_next);

        mBackBtn.setOnClickListener(this);
        mSkipBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);

        mCoordinator = (CoordinatorLayout) findViewById(R.id.main_content);

        // onPageSelected does not fire for the first page, so the buttons start out with the
        // visibility set in the layout and change only after the first page change.
        initViewPager();

    }

    public void initViewPager() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 2 is treated as the last page, matching the adapter's count of 3. Page 0
                // shows skip and next, page 1 shows back and next, and page 2 shows back and
                // finish.
                page = position;

                mBackBtn.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                mSkipBtn.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                mNextBtn.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
                mFinishBtn.setVisibility(position == 2 ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.intro_btn_next: // when button next is clicked
                // go to next page (current item + 1)
                page += 1;
                // Once the pager lands on the new page, onPageSelected writes that position back
                // into page and updates the buttons.
                mViewPager.setCurrentItem(page, true);
                break;

            case R.id.intro_btn_skip: // when button skip is clicked
            case R.id.intro_btn_finish: // when button is finish is clicked
                // go to next activity
                openClass();
                break;

            case R.id.intro_btn_back: // when button back is clicked
                // The index is not allowed to go below zero: page 2 becomes 1, and page 0 stays at
                // 0.
                page = page > 0 ? page - 1 : page;
                mViewPager.setCurrentItem(page, true);
                break;
        }
    }

    /**
     * Starts the target and then finishes this activity, so pressing back from the target does not
     * return to onboarding. When the flag is true, the switch only loses its animation, through
     * FLAG_ACTIVITY_NO_ANIMATION and overridePendingTransition(0, 0).
     */
    protected void gotoActivity(Class<?> targetActivity, boolean isClearTopActivity) {
        Intent intent = new Intent(ChatAjaOnBoardingActivity.this, targetActivity);
        if (isClearTopActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        startActivity(intent);
        if (isClearTopActivity) {
            overridePendingTransition(0, 0);
        }

        finish();
    }

    /**
     * A non-empty access token sends the user straight to ProfileActivity with no animation.
     * Otherwise QismeAuthActivity opens after 100 ms on this thread's looper, with the default
     * transition.
     */
    public void openClass() {
        if (!PreferencesHelper.getInstance().getAccessToken().isEmpty()) {
            gotoActivity(ProfileActivity.class, true);
        } else {
            Handler mHandler = new Handler();
            mHandler.postDelayed(() -> gotoActivity(QismeAuthActivity.class, false), 100);
        }
    }

    /**
     * Back closes onboarding outright instead of stepping back through the pages.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
