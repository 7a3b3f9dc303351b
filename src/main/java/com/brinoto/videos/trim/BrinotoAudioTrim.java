/*
 * Runs an audio trimming screen: it inflates a layout with a toolbar, a range seek bar and a strip
 * of waveform tiles, plays the source with ExoPlayer, and hands the chosen range to
 * VideoUtils.trimAudio on a worker thread. The host sets the maximum length with setMaxDuration,
 * sets the trim listener, and calls setMediaUri, which builds and prepares the player. When the
 * player first reports ready, onVideoPrepared places a selection window of at most the maximum
 * length and shows the tiles. Thumb drags keep mStartPosition and mEndPosition in milliseconds,
 * and the labels, the playback loop and the save path all read these. While playing,
 * MessageHandler polls the position every 10 ms, and the first progress listener rewinds to the
 * start whenever the end is reached.
 */
package com.brinoto.videos.trim;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.brinoto.R;
import com.brinoto.actionbar.CropActionBar;
import com.brinoto.activities.BrinotoMediaTrimActivity;
import com.brinoto.adapter.BrinotoRecyclerAdapter;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.util.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener of the action bar it adds to the toolbar, and is driven
 * by the trim activity through IMediaTrimInterface.
 */
public class BrinotoAudioTrim extends FrameLayout implements View.OnClickListener, VideoRendererEventListener, BrinotoMediaTrimActivity.IMediaTrimInterface {

    private static final String TAG = BrinotoAudioTrim.class.getSimpleName();
    /**
     * Message code for MessageHandler's progress polling loop; it is queued when play starts and
     * removed on pause, seek stop and destroy.
     */
    private static final int SHOW_PROGRESS = 2;

    private Context mContext;
    private Uri mSrc;
    private String mFinalPath;

    /**
     * Maximum selection length in milliseconds; stays 0 until setMaxDuration converts a value
     * given in seconds.
     */
    private int mMaxDuration;
    private int mDuration = 0;

    /**
     * Length of the current selection in milliseconds, recomputed after every thumb move and read
     * by the save path to stretch short selections.
     */
    private int mTimeVideo = 0;
    private int mStartPosition = 0;
    private int mEndPosition = 0;

    /**
     * Size of the source file in bytes, read only while it is still 0.
     */
    private long mOriginSizeFile;
    private boolean isPrepared = false;
    /**
     * When true, the next play seeks to mStartPosition first; it starts true and is set again each
     * time playback reaches the selection end.
     */
    private boolean mResetSeekBar = true;
    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * view.
     */
    private final MessageHandler mMessageHandler = new MessageHandler(this);

    private VideoUtils.ITrimListener mCallback;

    private Handler mHandler;
    private ExoPlayer player;
    private ImageView mPlayView;
    private TextView mTextTimeStart, mTextTimeEnd;
    private ImageView audioThumb;

    private RangeSeekBar mRangeSeekBarView;
    private RecyclerView mReyclerView;
    private BrinotoRecyclerAdapter brinotoRecyclerAdapter;

    private ProgressBarView mVideoProgressIndicator;
    private List<VideoUtils.OnProgressVideoListener> mListeners;
    private int mWidth;
    private int mHeight;
    private int mScreenWidth;
    /**
     * Number of waveform tiles needed to span the screen width, set in setMediaUri.
     */
    private int mNumThumbs = 0;
    /**
     * Makes destroy run its teardown only once.
     */
    private boolean isDestroyed = false;
    private Toolbar mToolbar;

    public BrinotoAudioTrim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrinotoAudioTrim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_audio_time_line, this, true);

        mContext = context;

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.setElevation(mContext.getResources().getDimensionPixelSize(R.dimen.elevation));
        mToolbar.addView(new CropActionBar(mContext, mContext.getString(R.string.string_trim), this));

        audioThumb = findViewById(R.id.audioThumb);
        mPlayView = findViewById(R.id.icon_video_play);
        mTextTimeStart = findViewById(R.id.textTimeStart);
        mTextTimeEnd = findViewById(R.id.textTimeEnd);

        mRangeSeekBarView = findViewById(R.id.rangeSeekBar);
        mVideoProgressIndicator = findViewById(R.id.videoProgressIndicator);
        // The progress indicator receives thumb events here and also position updates through
        // mListeners.
        mRangeSeekBarView.addOnRangeSeekBarListener(mVideoProgressIndicator);
        mReyclerView = findViewById(R.id.recyclerView);

        mRangeSeekBarView.addOnRangeSeekBarListener(new VideoUtils.OnRangeSeekBarListener() {
            @Override
            public void onCreate(RangeSeekBar rangeSeekBar, int index, float value, float normalizedMinValue) {
            }

            @Override
            public void onSeek(RangeSeekBar rangeSeekBar, int index, float value, float normalizedMinValue) {
                // Index 0 is the start thumb and index 1 the end thumb; value is a percentage of
                // the duration.
                onSeekThumbs(index, value);
            }

            @Override
            public void onSeekStart(RangeSeekBar rangeSeekBar, int index, float value, float normalizedMinValue) {

            }

            @Override
            public void onSeekStop(RangeSeekBar rangeSeekBar, int index, float value, float normalizedMinValue) {
                // Releasing a thumb snaps the selection to the maximum length if needed and pauses
                // playback.
                onStopSeekThumbs();
            }

            @Override
            public void onMaxLimitReached() {

            }
        });

        // Needs the views found above, because it registers the progress indicator and attaches
        // the tap handler to audioThumb.
        setUpListeners();
    }

    @Override
    public void setDestinationPath(String destinationPath) {
        mFinalPath = destinationPath;
    }

    @Override
    public void setMediaUri(Uri uri) {
        mSrc = uri;

        // File.length returns 0 when the path is not an existing file, so for such URIs the size
        // stays 0 and is read again on the next call.
        if (mOriginSizeFile == 0) {
            File file = new File(mSrc.getPath());

            mOriginSizeFile = file.length();
        }

        // Bound to the calling thread's looper; onVideoPrepared posts to it, so this must exist
        // before the player reports ready.
        mHandler = new Handler();

        mWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.frames_video_height_thumb);
        // Width and height come from the same dimension, so each tile is square.
        mHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.frames_video_height_thumb);

        mScreenWidth = Utils.getScreenWidth(mContext);

        // Example: a 1080 px screen with 120 px tiles gives 9 + 1 = 10 tiles, the extra one
        // covering the remainder.
        mNumThumbs = (int) ((float) mScreenWidth / mWidth) + 1;
        initAudioPlayer();
    }

    private void initAudioPlayer() {
        player = new ExoPlayer.Builder(mContext).build();

        final ContentDataSource contentDataSource;
        final FileDataSource fileDataSource;
        MediaItem mediaItem;

        MediaSource mediaSourceAudio;
        DataSpec dataSpec = new DataSpec(mSrc);

        // Content URIs are read through a ContentDataSource; any other scheme is treated as a file
        // path.
        if ("content".equals(mSrc.getScheme())) {
            contentDataSource = new ContentDataSource(mContext);
            try {
                // The source is opened here to read its URI, and the factory below hands the
                // player a fresh instance each time.
                contentDataSource.open(dataSpec);
            } catch (ContentDataSource.ContentDataSourceException e) {
                e.printStackTrace();
            }

            // Create a data source by using the custom data source
            DataSource.Factory factory = new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return new ContentDataSource(mContext);
                }
            };

            mediaItem = MediaItem.fromUri(contentDataSource.getUri());
            try {
                contentDataSource.close();
            } catch (ContentDataSource.ContentDataSourceException e) {
                e.printStackTrace();
            }

            // Create a media source by using the custom data source
            mediaSourceAudio = new ProgressiveMediaSource.Factory(factory).createMediaSource(mediaItem);
        } else {
            fileDataSource = new FileDataSource();
            try {
                fileDataSource.open(dataSpec);
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }

            // Create a data source by using the custom data source
            DataSource.Factory audioFactory = new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return new FileDataSource();
                }
            };

            mediaItem = MediaItem.fromUri(fileDataSource.getUri());
            try {
                fileDataSource.close();
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }

            // Create a media source by using the custom data source
            mediaSourceAudio = new ProgressiveMediaSource.Factory(audioFactory).createMediaSource(mediaItem);
        }
        
        // Wrapping the source makes the player restart the whole file after its end; the selection
        // itself is looped separately by updateVideoProgress.
        LoopingMediaSource loopingMediaSourceAudio = new LoopingMediaSource(mediaSourceAudio);
        player.addMediaSource(loopingMediaSourceAudio);
        player.prepare();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // isPrepared limits this branch to the first transition to ready, so later
                // buffering cycles do not move the thumbs again.
                if (playbackState == ExoPlayer.STATE_READY && !isPrepared) {
                    isPrepared = true;
                    mDuration = getDuration();
                    onVideoPrepared();
                }
            }

            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                // Stops playback before reporting the failure to the trim listener with an empty
                // message.
                player.stop();
                player.setPlayWhenReady(false);
                mCallback.onError("");
            }

            @Override
            public void onRenderedFirstFrame() {
                // This path does not check isPrepared, so every call to onVideoPrepared recomputes
                // the window and seeks again.
                onVideoPrepared();
            }
        });
        // The player stays paused until the user taps the waveform.
        player.setPlayWhenReady(false);
    }

    private void notifyProgressUpdate(boolean all) {
        // A zero duration means the player is not ready yet; returning here also avoids dividing
        // by zero below.
        if (mDuration == 0)
            return;

        int position = getCurrentPosition();
        if (all) {
            for (VideoUtils.OnProgressVideoListener item : mListeners) {
                // Percentage uses integer math: position 15000 of 60000 gives 25.
                item.updateProgress(position, mDuration, ((position * 100) / mDuration));
            }
        } else {
            // Index 1 is the progress indicator added in setUpListeners.
            mListeners.get(1).updateProgress(position, mDuration, ((position * 100) / mDuration));
        }
    }

    private void onCancelClicked() {
        // The player is released before the listener hears of the cancel.
        destroy();
        if (mCallback != null)
            mCallback.onCancelled();
    }

    private void onClickVideoPlayPause() {
        // isPlaying reports the play-when-ready flag, so a buffering player also counts as
        // playing.
        if (isPlaying()) {
            mPlayView.setVisibility(View.VISIBLE);

            mMessageHandler.removeMessages(SHOW_PROGRESS);
            pause();
        } else {
            mPlayView.setVisibility(View.GONE);

            // Starts playback from the selection start on the first play and after each loop back.
            if (mResetSeekBar) {
                mResetSeekBar = false;
                seekTo(mStartPosition);
            }

            // Starts the polling loop, which keeps re-queuing itself only while playing.
            mMessageHandler.sendEmptyMessage(SHOW_PROGRESS);
            start();
        }
    }

    private void onSaveClicked() {
        if (mStartPosition < 0)
            mStartPosition = 0;

        // Clamps the end so the saved range is no longer than the maximum.
        if (isMax()) {
            mEndPosition = mStartPosition + mMaxDuration;
        }

        mPlayView.setVisibility(View.VISIBLE);
        pause();

        // Stretch selections shorter than one second to one second
        if (mTimeVideo < 1000) {
            // Example: a 400 ms selection needs 600 ms more; the end moves out by 600 ms if more
            // than that remains after it, otherwise the start moves back if it is past 600 ms,
            // otherwise the range is kept as is.
            if (getDuration() - mEndPosition > (1000 - mTimeVideo)) {
                mEndPosition += (1000 - mTimeVideo);
            } else if (mStartPosition > (1000 - mTimeVideo)) {
                mStartPosition -= (1000 - mTimeVideo);
            }
        }

        if (mCallback != null)
            mCallback.onTrimStarted();

        // Local copy of the duration read on this thread for the worker below.
        int mDuration = getDuration();

        // Trimming runs off the UI thread, so onTrimFinished and onError are called on this worker
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    String resultPath = VideoUtils.trimAudio(mDuration, mSrc, mStartPosition, mEndPosition);

                    // An empty result or one starting with "Error" is reported as a failure with
                    // that text.
                    if (!TextUtils.isEmpty(resultPath) && !resultPath.startsWith("Error")) {
                        mCallback.onTrimFinished(Uri.parse(resultPath));
                    } else {
                        mCallback.onError(resultPath);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mCallback.onError("");
                }
            }
        }).start();
    }

    private void onSeekThumbs(int index, float value) {
        switch (index) {
            case 0: {
                // Example: 25 percent of a 60000 ms duration gives 15000 ms; only the start thumb
                // seeks the player.
                mStartPosition = (int) ((mDuration * value) / 100L);
                seekTo(mStartPosition);
                break;
            }
            case 1: {
                mEndPosition = (int) ((mDuration * value) / 100L);
                break;
            }
        }

        setProgressBarPosition(mStartPosition);

        setTimeFrames();

        // Recomputed after either thumb moves, so it always reflects the latest pair.
        mTimeVideo = mEndPosition - mStartPosition;
    }

    private void onStopSeekThumbs() {
        if (isMax()) {
            mEndPosition = mStartPosition + mMaxDuration;
        }

        // Converts back to percentages: a start of 22500 ms in 60000 ms becomes 37.5.
        mRangeSeekBarView.setThumbValue(0, mStartPosition * 100.0f / mDuration);
        mRangeSeekBarView.setThumbValue(1, mEndPosition * 100.0f / mDuration);

        mRangeSeekBarView.notifyProgressView();

        setTimeFrames();
        mMessageHandler.removeMessages(SHOW_PROGRESS);
        pause();
        mPlayView.setVisibility(View.VISIBLE);
    }

    /**
     * Rewinds to the selection start and keeps playing, which loops the selected range.
     */
    private void onVideoCompleted() {
        player.setPlayWhenReady(false);
        seekTo(mStartPosition);
        player.setPlayWhenReady(true);
    }

    private void onVideoPrepared() {
        // The waveform strip and play icon are shown 250 ms later, posted through mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateThumbs();

                audioThumb.setVisibility(VISIBLE);
                mPlayView.setVisibility(View.VISIBLE);
            }
        }, 250);

        // Re-read here because onRenderedFirstFrame reaches this method without the ready branch
        // setting it.
        mDuration = getDuration();

        setSeekBarPosition();

        setTimeFrames();
        setTimeVideo(0);
    }

    private void seekTo(long position) {

        if (player != null) {
            player.seekTo(position);
        }
    }

    private void setSeekBarPosition() {

        // Example: duration 60000 and maximum 15000 give a centered window from 22500 to 37500 ms,
        // thumbs at 37.5 and 62.5 percent.
        if (mDuration >= mMaxDuration) {
            mStartPosition = mDuration / 2 - mMaxDuration / 2;
            mEndPosition = mDuration / 2 + mMaxDuration / 2;

            mRangeSeekBarView.setThumbValue(0, mStartPosition * 100.0f / mDuration);
            mRangeSeekBarView.setThumbValue(1, mEndPosition * 100.0f / mDuration);

        } else {
            // A source shorter than the maximum is selected whole and the thumbs keep their
            // current values.
            mStartPosition = 0;
            mEndPosition = mDuration;
        }

        setProgressBarPosition(mStartPosition);
        seekTo(mStartPosition);
        // Set to the full duration in both branches, not to the window length.
        mTimeVideo = mDuration;
        mRangeSeekBarView.initMaxWidth();
    }

    private void setProgressBarPosition(int position) {
    }

    private void setTimeVideo(int position) {
    }

    private void setTimeFrames() {
        // Labels show both ends formatted by VideoUtils.stringForTime followed by the short
        // seconds suffix.
        String seconds = getContext().getString(R.string.short_seconds);
        mTextTimeStart.setText(String.format("%s%s", VideoUtils.stringForTime(mStartPosition), seconds));
        mTextTimeEnd.setText(String.format("%s%s", VideoUtils.stringForTime(mEndPosition), seconds));
    }

    private void setUpListeners() {
        mListeners = new ArrayList<>();
        // Index 0 watches the position and loops playback when it reaches the selection end.
        mListeners.add(new VideoUtils.OnProgressVideoListener() {
            @Override
            public void updateProgress(int time, int max, float scale) {
                updateVideoProgress(time);
            }
        });
        mListeners.add(mVideoProgressIndicator);

        // Uses confirmed single taps so a double tap does not toggle playback.
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickVideoPlayPause();
                return true;
            }
        });

        audioThumb.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Consumes every touch on the waveform so the detector sees the whole gesture.
                return true;
            }
        });
    }

    private void start() {
        if (player != null)
            player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (player != null)
            player.setPlayWhenReady(false);
    }

    private int getCurrentPosition() {
        // The player's millisecond position is narrowed to int, as are all positions in this
        // class.
        return (int) player.getCurrentPosition();
    }

    private int getDuration() {
        return (int) player.getDuration();
    }

    private boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    private void stopPlayback() {
        if (player != null) {
            // After release the player object cannot be reused; a new one is only built by
            // setMediaUri.
            player.stop();
            player.release();
        }
    }

    private boolean isMax() {
        // Allows 100 ms of slack: with a 15000 ms maximum, 15100 ms passes and 15101 ms is
        // clamped.
        return mEndPosition - mStartPosition > mMaxDuration + 100;
    }

    private void updateThumbs() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mReyclerView.setLayoutManager(layoutManager);
        brinotoRecyclerAdapter = new BrinotoRecyclerAdapter();
        // Every one of the tiles shows the same waveform image; there is no per-position content.
        brinotoRecyclerAdapter.setParamaters(mNumThumbs, new Interfaces.IAddListItemView() {
            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
                // Inflated without a parent, so only the image view gets explicit size parameters.
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_trim_video, null);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, mHeight);
                itemView.findViewById(R.id.imageView).setLayoutParams(params);
                return new BrinotoRecyclerAdapter.ViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(int position, RecyclerView.ViewHolder holder) {
                ImageView imageView = holder.itemView.findViewById(R.id.imageView);
                imageView.setImageResource(R.drawable.img_sound_wave);
            }
        });

        mReyclerView.setAdapter(brinotoRecyclerAdapter);
    }

    private void updateVideoProgress(int time) {

        // Reaching the end rewinds to the start and marks the next play to seek there first.
        if (time >= mEndPosition) {
            onVideoCompleted();
            mResetSeekBar = true;
        }
    }

    @Override
    public void getTrimListener(VideoUtils.ITrimListener iTrimListener) {
        mCallback = iTrimListener;
    }

    @Override
    public void enableProMode(boolean isEnable) {

    }

    @Override
    public void destroy() {
        // Later calls return at once, so cancel followed by activity teardown releases the player
        // only once.
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        mMessageHandler.removeMessages(SHOW_PROGRESS);
        try {
            // Failures while stopping are printed and not rethrown, so teardown always finishes.
            stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enableCompression(boolean isCompressionEnable) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            // Both ids belong to buttons of the action bar added in init, which delivers clicks
            // here.
            case R.id.btnCancel:
                onCancelClicked();
                break;
            case R.id.btnTick:
                onSaveClicked();
                break;
        }
    }

    @Override
    public void setMaxDuration(int maxDuration) {
        // Converts seconds to milliseconds: 15 becomes 15000; it should be set before the player
        // becomes ready, since setSeekBarPosition reads it.
        this.mMaxDuration = maxDuration * 1000;
    }

    @Override
    public void setIsUpload(boolean isUploaded) {
    }

    @Override
    public float getSpeed() {
        // Audio is trimmed at normal speed, so a constant 1.0 is returned.
        return 1.0f;
    }

    private static class MessageHandler extends Handler {

        /**
         * Held weakly so queued progress messages do not keep a discarded view alive.
         */
        @NonNull
        private final WeakReference<BrinotoAudioTrim> mView;

        MessageHandler(BrinotoAudioTrim view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            final BrinotoAudioTrim view = mView.get();
            if (view == null) {
                return;
            }

            view.notifyProgressUpdate(true);
            if (view.isPlaying()) {
                // Re-queues itself every 10 ms while playing; after a pause the next handled
                // message ends the loop.
                sendEmptyMessageDelayed(SHOW_PROGRESS, 10);
            }
        }
    }

    @Override
    public void onVideoEnabled(DecoderCounters decoderCounters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        VideoRendererEventListener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onRenderedFirstFrame(Object output, long renderTimeMs) {
        VideoRendererEventListener.super.onRenderedFirstFrame(output, renderTimeMs);
    }

    @Override
    public void onVideoDecoderReleased(String decoderName) {
        VideoRendererEventListener.super.onVideoDecoderReleased(decoderName);
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount) {
        VideoRendererEventListener.super.onVideoFrameProcessingOffset(totalProcessingOffsetUs, frameCount);
    }

    @Override
    public void onVideoCodecError(Exception videoCodecError) {
        VideoRendererEventListener.super.onVideoCodecError(videoCodecError);
    }

    @Override
    public void onVideoInputFormatChanged(@NonNull Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
        VideoRendererEventListener.super.onVideoInputFormatChanged(format, decoderReuseEvaluation);
    }
}
