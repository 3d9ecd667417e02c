/*
 * Shows one announcement full screen. Callers build the launch intent with generateIntent, which
 * packs the Announcement as a serializable extra. onCreate then finds the views, reads that extra
 * back and fills in the text and the banner image. The close icon, the continue button and the
 * back key all finish the activity with the same fade transition.
 */
package com.peldavik.kiwari.appmaster.ui.announcement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.RequestOptions;
import com.peldavik.kiwari.appmaster.model.pojo.Announcement;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;

public class AnnouncementActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView ivClose, ivBanner;
    private TextView tvContent;
    private Button btnContinue;

    private Announcement announcement;

    private static final String ANNOUNCEMENT_DATA = "announcement_data";

    /**
     * The Announcement is stored under ANNOUNCEMENT_DATA as a Serializable, which matches the
     * getSerializableExtra read in initData.
     */
    public static Intent generateIntent(Context context, Announcement announcement){
        Intent intent = new Intent(context, AnnouncementActivity.class);
        intent.putExtra(ANNOUNCEMENT_DATA, announcement);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        // The order matters: showData uses both the views found by initView and the announcement
        // loaded by initData, so swapping these calls would dereference null fields.
        initView();
        initData();
        showData();
    }

    private void initView(){
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivBanner = (ImageView) findViewById(R.id.ivBanner);
        tvContent = (TextView) findViewById(R.id.tvContent);
        btnContinue = (Button) findViewById(R.id.btnContinue);
        ivClose.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    private void initData(){
        // The launching intent must carry the extra set by generateIntent, because showData uses
        // the result without a null check.
        announcement = (Announcement) getIntent().getSerializableExtra(ANNOUNCEMENT_DATA);
    }

    private void showData(){
        tvContent.setText(announcement.getTextContent());
        // The placeholder shows while the banner loads, centerCrop fills the ImageView bounds, and
        // dontAnimate skips the transition animation.
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.bg_broken_image)
                        .dontAnimate()
                        .centerCrop())
                .load(announcement.getAnnouncementImageUrl())
                .into(ivBanner);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.peldavik_fadein, R.anim.peldavik_fadeout);
    }

    @Override
    public void onClick(View v) {
        // Both ids fall through to the same close path as onBackPressed; clicks on other ids are
        // ignored.
        switch (v.getId()){
            case R.id.ivClose:
            case R.id.btnContinue:
                finish();
                overridePendingTransition(R.anim.peldavik_fadein, R.anim.peldavik_fadeout);
                break;
        }
    }
}
