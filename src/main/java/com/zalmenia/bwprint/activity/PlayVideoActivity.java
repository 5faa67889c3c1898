/*
 * Plays a video, using ExoPlayer, whose address arrives in the "url_data" intent extra. Each
 * onResume reads the extra and calls playVideo. playVideo builds a fresh SimpleExoPlayer, attaches
 * it to the fill PlayerView and prepares a progressive media source from the URL. onDestroy
 * releases the current player through closeVideo. playVideo relies on mContext, set in initData,
 * for both the renderers factory and the data-source factory.
 */
package com.zalmenia.bwprint.activity;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.base.BaseActivity;

public class PlayVideoActivity extends BaseActivity {

    private PlayerView mPlayerView, mPlayerFillView;
    Context mContext;
    /**
     * Holds only the player from the latest playVideo call; that player is released before being
     * replaced or when the activity is destroyed.
     */
    private SimpleExoPlayer player;
    private String mUrl;

    @Override
    protected void initData() {
        mContext = this;
        mPlayerView = findViewById(R.id.video_view);
        mPlayerFillView = findViewById(R.id.video_view_fill);

    }

    public void playVideo() {
        // A new player is built on every onResume call; the one it replaces is released.
        if (player != null) player.release();
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(mContext), new DefaultTrackSelector(), new DefaultLoadControl());
        mPlayerFillView.setPlayer(player);

        MediaSource mediaSource = buildMediaSource(Uri.parse(mUrl));
        // The arguments reset the position to the start but keep other state. Because the player
        // is new, every resume starts the video from the beginning.
        player.prepare(mediaSource, true, false);
    }

    private MediaSource buildMediaSource(Uri uri) {
        // DefaultDataSourceFactory chooses file, asset, content or HTTP loading from the URI
        // scheme. The string is the user agent sent with HTTP requests.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(mContext, "com.example.exoplayerdemo");
        // ExtractorMediaSource handles progressive container files such as MP4, not adaptive DASH
        // or HLS streams.
        return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    public void closeVideo() {
        player.release();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onResume() {
        // The extra is read again on every resume, so playback always uses the activity's current
        // intent.
        mUrl = getIntent().getStringExtra("url_data");
        Log.e("Log", "url数据为：" + mUrl);
        playVideo();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        closeVideo();
        super.onDestroy();
    }
}
