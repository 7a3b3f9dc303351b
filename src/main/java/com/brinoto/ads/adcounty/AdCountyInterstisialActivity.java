package com.brinoto.ads.adcounty;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.brinoto.R;
import com.ss.appads.model.CampaignModel;

/**
 * Full-screen interstitial for one campaign. Tapping the image opens the campaign's tracking link,
 * and the close icon only dismisses the screen; both report to the listener of the request that
 * opened it.
 */
public class AdCountyInterstisialActivity extends AppCompatActivity {


    static Context activityContext;
    RelativeLayout staticBannerLayout;
    CampaignModel campaign;
    // Set by AdCountyAdsManager before it opens the screen; its listener is no Intent extra.
    static AdCountyRequest request;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ad_county_interstisial);

        activityContext = this;
        // The campaign has to arrive as the "CAMPAIGN_MODEL" extra, because both the fallback
        // thumbnail and the tracking link are read from it.
        campaign = (CampaignModel) getIntent().getParcelableExtra("CAMPAIGN_MODEL");
        staticBannerLayout = findViewById(R.id.rl_static_banner_full);
        staticBannerLayout.setVisibility(View.VISIBLE);
        ImageView imgAd = findViewById(R.id.thumbnail_780_1024);
        ImageView imgClose = findViewById(R.id.img_close);
        // Falls back to the campaign thumbnail when no image URL is passed
        String url = campaign.thumbnail;
        if (getIntent().getStringExtra("IMAGE_URL") != null)
            url = getIntent().getStringExtra("IMAGE_URL");
        Glide.with(activityContext).load(url).into(imgAd);
        imgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setData(Uri.parse(campaign.tracking_link));
                startActivity(i);
                finish();
                // Callbacks fire only when a request with a listener is set. A click reports
                // onAdClicked and then onAdClose, in that order.
                if (request != null && request.getListener() != null) {
                    request.getListener().onAdClicked();
                    request.getListener().onAdClose();
                }

            }
        });


        findViewById(R.id.inf_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.info_text).setVisibility(View.VISIBLE);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing reports onAdClose without any click event before finishing.
                if (request != null && request.getListener() != null)
                    request.getListener().onAdClose();
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        if (activityContext == this)
            activityContext = null;
        super.onDestroy();
    }
}
