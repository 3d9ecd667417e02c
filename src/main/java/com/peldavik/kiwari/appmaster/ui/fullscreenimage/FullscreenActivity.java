package com.peldavik.kiwari.appmaster.ui.fullscreenimage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.RequestOptions;
import com.peldavik.kiwari.appmaster.util.ChatajaCommonUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;

/**
 * Shows one image (an avatar) over the whole screen, with its owner's name as title.
 */
public class FullscreenActivity extends AppCompatActivity {
    private static final String EXTRA_IMAGE_URL = "image_url";
    private static final String EXTRA_TITLE = "title";

    public static Intent generateIntent(Context context, String imageUrl, String title) {
        Intent intent = new Intent(context, FullscreenActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        ChatajaCommonUtil.setToolbar(this, getIntent().getStringExtra(EXTRA_TITLE));
        ImageView image = findViewById(R.id.iv_fullscreen);
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .error(R.drawable.bg_broken_image)
                        .fitCenter())
                .load(getIntent().getStringExtra(EXTRA_IMAGE_URL))
                .into(image);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
