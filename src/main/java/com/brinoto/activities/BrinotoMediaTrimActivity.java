/*
 * Trims an audio file using a timeline view in the layout that implements IMediaTrimInterface.
 * onCreate reads options from intent extras and configures that view, registering this activity as
 * its trim listener. The trimmer's callbacks then drive the screen. A started trim shows a
 * progress dialog. A finished trim returns the output URI and speed with RESULT_OK. An error shows
 * an alert that closes the activity, and a cancel closes it at once. Pause and destroy are passed
 * on to the trimmer, and the application's mErrorInSaving flag records whether the last save
 * failed.
 */
package com.brinoto.activities;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinoto.R;
import com.brinoto.application.BaseApplication;
import com.brinoto.fragments.AppBaseFragment;
import com.brinoto.managers.SDCardManager;
import com.brinoto.util.Utils;
import com.brinoto.videos.trim.VideoUtils;

public class BrinotoMediaTrimActivity extends AppBaseActivity implements VideoUtils.ITrimListener {
    /**
     * These defaults apply when the intent lacks the matching extras.
     */
    private int duration = 0;
    private boolean enableProMode = true;
    private boolean enableCompression = false;
    private boolean isUpload = false;

    /**
     * Opens BrinotoFragmentActivity on the pro page with request code 1011, so any reply arrives
     * as an activity result. Without internet access it shows the network error alert instead.
     */
    public void launchProPage() {
        if (Utils.hasInternetAccess()) {
            Intent intent = new Intent(this, BrinotoFragmentActivity.class);
            intent.putExtra("bundle_key_deeplink", R.id.ProPage);
            startActivityForResult(intent, 1011);
        } else {
            showNetworkErrorAlert();
        }
    }

    @Override
    public void onCancelled() {
        hideDialog();
        finish();
    }

    private IMediaTrimInterface mMediaTrimmer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra("EXTRA_VIDEO_PATH");
            duration = intent.getIntExtra("param", 0);
            // "param1" to "param3" map in order to pro mode, compression and upload; pro mode
            // defaults to on.
            enableProMode = intent.getBooleanExtra("param1", true);
            enableCompression = intent.getBooleanExtra("param2", false);
            isUpload = intent.getBooleanExtra("param3", false);
        }

        // Path of the audio to trim, parsed into a URI and given to the trimmer last.
        String sAudioURI = intent.getStringExtra("EXTRA_AUDIO_PATH");

        setContentView(R.layout.activity_trimmer_audio);
        // The view with id timeLine must implement IMediaTrimInterface for this assignment to
        // work.
        mMediaTrimmer = findViewById(R.id.timeLine);
        // The interface names this argument in seconds, so clips are limited to 160 seconds.
        mMediaTrimmer.setMaxDuration(160);
        mMediaTrimmer.enableProMode(enableProMode);
        mMediaTrimmer.enableCompression(enableCompression);
        mMediaTrimmer.setIsUpload(isUpload);
        // Hands this activity to the trimmer as its ITrimListener, so the onTrim, onError and
        // onCancelled methods below receive its callbacks.
        mMediaTrimmer.getTrimListener(this);
        mMediaTrimmer.setDestinationPath(SDCardManager.getInstance().getDestinationPath());
        // Set after every option and the listener, so the trimmer is fully configured when it gets
        // the media.
        mMediaTrimmer.setMediaUri(Uri.parse(sAudioURI));
    }

    @Override
    protected void onDestroy() {
        mMediaTrimmer.destroy();
        super.onDestroy();
    }

    @Override
    public void onError(String message) {
        // Marks the save as failed. Only the exact message "Error:SDCard" selects the SD-card
        // text; any other message, or an empty one, shows the corrupted-image text.
        hideDialog();
        BaseApplication.getInstance().mErrorInSaving = true;
        int messageID = R.string.image_corrupted;
        if (!TextUtils.isEmpty(message) && message.equals("Error:SDCard")) {
            messageID = R.string.error_sd_card;
        }
        final int finalMessageID = messageID;
        // The alert is posted to the UI thread instead of being shown directly from the callback.
        this.runOnUiThread(new Runnable() {
            public void run() {
                showOkayAlert(finalMessageID);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the trimmer whenever the activity leaves the foreground.
        mMediaTrimmer.pause();
    }

    /**
     * The result intent carries the trimmed file as its data and the trimmer's speed under
     * "param"; mErrorInSaving is reset to false.
     */
    @Override
    public void onTrimFinished(Uri outputUri) {
        hideDialog();
        BaseApplication.getInstance().mErrorInSaving = false;
        Intent i = new Intent();
        i.setData(outputUri);
        i.putExtra("param", mMediaTrimmer.getSpeed());
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onTrimStarted() {
        showDialog(false);
    }

    /**
     * Does nothing here; this activity shows no fragments through this path.
     */
    @Override
    public void changeFragment(AppBaseFragment fragment) {

    }

    /**
     * -1 means there is no message to show, and nothing is shown once the activity is no longer
     * alive. The dialog can't be cancelled, and its OK button also finishes the activity, so every
     * error shown here ends the trim screen.
     */
    @Override
    public void showOkayAlert(int message) {
        if (message == -1)
            return;
        if (!isAlive())
            return;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BrinotoMediaTrimActivity.this, R.style.CustomDialogTheme);
        dialogBuilder.setCancelable(false);

        dialogBuilder.setMessage(getResources().getString(message));

        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        };
        dialogBuilder.setPositiveButton(getResources().getString(R.string.okay), okListener);
        AlertDialog alertDialogObj = dialogBuilder.create();
        alertDialogObj.show();
    }

    /**
     * Contract the timeline view meets so this activity can configure it, pass on lifecycle events
     * and read the speed afterwards.
     */
    public interface IMediaTrimInterface {

        public void setMediaUri(Uri mediaUri);

        public void setMaxDuration(int maxDurationInSec);

        public void enableProMode(boolean enable);

        public void enableCompression(boolean enable);

        /**
         * Registers the listener that receives the trim callbacks.
         */
        public void getTrimListener(VideoUtils.ITrimListener listener);

        public void pause();

        public void destroy();

        public void setDestinationPath(String path);

        /**
         * Speed value returned to the caller with the trimmed output.
         */
        float getSpeed();

        void setIsUpload(boolean isUpload);
    }
}
