package com.brinoto.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brinoto.R;

/**
 * Shown when the app's native libraries could not be loaded, which means an incomplete install:
 * it asks the user to reinstall from the Play Store, and closes.
 */
public class PlayCoreMissingSplitsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(R.string.installation_failed)
                .setMessage(R.string.installation_failed_message)
                .setCancelable(false)
                .setPositiveButton(R.string.reinstall, (dialog, which) -> openStoreListing())
                .setNegativeButton(R.string.close, (dialog, which) -> finish())
                .show();
    }

    private void openStoreListing() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        finish();
    }
}
