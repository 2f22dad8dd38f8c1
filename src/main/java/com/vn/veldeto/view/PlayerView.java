/*
 * Video player widget that inflates its own layout and drives a DemoPlayer. startVideo or
 * preparePlayer builds a player whose renderer is chosen from the URL, attaches the SurfaceView's
 * surface and starts playback. Player state callbacks switch between the loading spinner and the
 * controls. A one-second Handler loop keeps the seek bar and time text in step, and a tap on the
 * video shows the controls with a five-second auto-hide. initData must run after construction and
 * before playback, since it creates both Handlers and registers the surface and seek bar
 * listeners.
 */
package com.vn.veldeto.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer.util.Util;
import com.vn.veldeto.R;
import com.vn.veldeto.interfaces.PlayerViewListener;
import com.vn.veldeto.player.DemoPlayer;
import com.vn.veldeto.player.ExtractorRendererBuilder;
import com.vn.veldeto.player.HlsRendererBuilder;
import com.vn.veldeto.player.SmoothStreamingRendererBuilder;
import com.vn.veldeto.player.SmoothStreamingTestMediaDrmCallback;
import com.vn.veldeto.utils.DateUtils;

public class PlayerView extends FrameLayout implements View.OnClickListener,
		SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener,
		DemoPlayer.Listener {
	private SurfaceView surfaceView;
	private DemoPlayer player;
	/**
	 * True only between creating a player and calling prepare on it, so a repeated preparePlayer
	 * call doesn't prepare the same player twice.
	 */
	private boolean playerNeedsPrepare;
	private boolean hasMuted = false;
	/**
	 * Position in ms saved by releasePlayer and applied to the next player; startVideo zeroes it
	 * so a new URL starts from the beginning.
	 */
	private long playerPosition;
	private ProgressBar pbLoading;
	private ImageButton playButton;
	private ImageButton volumeButton;
	private SeekBar seekBar;
	private TextView txtDuration;
	private TextView txtCurrent;
	private LinearLayout controlLayout;
	/**
	 * Runs the seek bar refresh loop; created in initData, not in the constructors.
	 */
	private Handler mHandler;
	private Handler hidePlayerHandler;
	private Runnable hidePlayerRunnable;
	private String playerUrl;
	private Runnable updateSeekBar;
	private Context mContext;
	private FrameLayout playerView;

	private PlayerViewListener playerListener;
	/**
	 * Set once the player first reaches a ready state; play-button taps are ignored until then.
	 */
	private boolean hasPlaying;
	/**
	 * Set by finishPlayVideo so the next play-button tap restarts the video instead of toggling
	 * play and pause.
	 */
	private boolean hasFinished;

	public PlayerView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_player, this);
		pbLoading = (ProgressBar) view.findViewById(R.id.player_loading);
		txtDuration = (TextView) view.findViewById(R.id.duration_time_text);
		txtCurrent = (TextView) view.findViewById(R.id.current_time_text);
		seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		controlLayout = (LinearLayout) view.findViewById(R.id.control_layout);
		playButton = (ImageButton) view.findViewById(R.id.play_button);
		playButton.setOnClickListener(this);
		surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
		volumeButton = (ImageButton) view.findViewById(R.id.volum_button);
		volumeButton.setOnClickListener(this);
		playerView = (FrameLayout) view.findViewById(R.id.player_view);
		playerView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_button:
			// After the end, the URL kept in playerUrl is played again from position zero through
			// startVideo.
			if (hasFinished) {
				hasFinished = false;
				startVideo(playerUrl);
			} else {
				togglePlay();

			}
			break;
		case R.id.player_view:
			setControlPlayer();
			break;
		case R.id.volum_button:
			setVolume();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public void onStateChanged(boolean playWhenReady, int playbackState) {
		// States below ready show the spinner, the ended state only notifies the listener and
		// leaves the views as they are, and any other state shows the player as playing.
		if (playbackState < DemoPlayer.STATE_READY) {
			setViewBeforePlaying();
		} else if (playbackState == DemoPlayer.STATE_ENDED) {
			if (playerListener != null) {
				playerListener.finishedPlaying();
			}
		} else {
			setViewWhenPlaying();
		}
	}

	@Override
	public void onVideoSizeChanged(int width, int height,
			int unappliedRotationDegrees, float pixelWidthHeightRatio) {

	}

	private void setViewWhenPlaying() {
		hasPlaying = true;
		pbLoading.setVisibility(View.GONE);
		// The buttons copy the control bar's visibility, so they only appear if the user has the
		// controls open.
		playButton.setVisibility(controlLayout.getVisibility());
		volumeButton.setVisibility(controlLayout.getVisibility());
		if (null != player) {
			txtDuration.setText(DateUtils.convertToDuration(player
					.getDuration()));
		}
	}

	private void setViewBeforePlaying() {
		pbLoading.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.GONE);
		volumeButton.setVisibility(View.GONE);
	}

	/**
	 * Must run before any tap on the video and before closedPlayer, because both use the Handlers
	 * created here.
	 */
	public void initData() {
		mHandler = new Handler();
		hidePlayerHandler = new Handler();
		hideControlPlayer();
		initSurfaceView();
		pbLoading.setVisibility(View.VISIBLE);
		initSeekBarView();
	}

	private void initSurfaceView() {
		surfaceView.getHolder().addCallback(this);
		surfaceView.setZOrderMediaOverlay(true);
		surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		setSurfaceParams();
	}

	public void setSurfaceParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		surfaceView.setLayoutParams(lp);
	}

	public void hideControlPlayer() {
		pbLoading.setVisibility(View.GONE);
		controlLayout.setVisibility(GONE);
		playButton.setVisibility(GONE);
		volumeButton.setVisibility(GONE);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags seek; the periodic setProgress in updateSeekBar also fires this callback
		// and must not cause a seek. Progress is already in ms because the max is set from the
		// duration.
		if (fromUser) {
			if (null != player) {
				player.seekTo(progress);
				txtCurrent.setText(DateUtils.convertToDuration(player
						.getCurrentPosition()));
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	private void initSeekBarView() {
		updateSeekBar = new Runnable() {
			@Override
			public void run() {
				// While paused the update is skipped, but the loop keeps reposting.
				if ((null != player) && player.getPlayWhenReady()) {
					// Max and progress both take the player's millisecond values cast to int, so
					// onProgressChanged can pass progress straight to seekTo.
					seekBar.setMax((int) player.getDuration());
					seekBar.setProgress((int) player.getCurrentPosition());
					txtCurrent.setText(DateUtils.convertToDuration(player
							.getCurrentPosition()));
				}
				// Reposts itself every second until closedPlayer removes it.
				mHandler.postDelayed(this, 1000);
			}
		};
		mHandler.post(updateSeekBar);
		this.seekBar.setOnSeekBarChangeListener(this);
	}

	public void releasePlayer() {
		if (player != null) {
			// Saves the position so a later preparePlayer() resumes from it.
			playerPosition = player.getCurrentPosition();
			player.release();
			player = null;
		}
	}

	private void preparePlayer(String videoUrl) {
		// A player is only built when none exists; an existing one is reused and just gets its
		// surface and play flag set again below.
		if (player == null) {
			player = new DemoPlayer(getRendererBuilder(videoUrl));
			player.addListener(this);
			player.mute(hasMuted);
			// Seeks before prepare so playback begins at the saved position.
			player.seekTo(playerPosition);
			playerNeedsPrepare = true;
			playerUrl = videoUrl;
		}
		if (playerNeedsPrepare) {
			player.prepare();
			playerNeedsPrepare = false;
		}
		player.setSurface(surfaceView.getHolder().getSurface());
		player.setPlayWhenReady(true);
	}

	public void preparePlayer() {
		// Does nothing after closedPlayer, which clears the URL.
		if (!TextUtils.isEmpty(playerUrl)) {
			preparePlayer(playerUrl);
		}
	}

	public void removeHidePlayerRunnable() {
		if (null != hidePlayerRunnable) {
			hidePlayerHandler.removeCallbacks(hidePlayerRunnable);
			hidePlayerRunnable = null;
		}
	}

	private DemoPlayer.RendererBuilder getRendererBuilder(String url) {
		// 1: smooth streaming, 2: HLS, 3: other
		int type = 3;
		final String contentUri;
		// Smooth streaming is told by ".ism" in the URL's path (as in "video.ism/Manifest"), and
		// that test wins over "m3u8".
		String path = Uri.parse(url).getPath();
		if (path != null && path.contains(".ism")) {
			type = 1;
		} else if (url.contains("m3u8")) {
			type = 2;
		}
		contentUri = url;
		String userAgent = Util.getUserAgent(mContext, "Poki");
		switch (type) {
		case 1:
			return new SmoothStreamingRendererBuilder(mContext, userAgent,
					contentUri, new SmoothStreamingTestMediaDrmCallback());
		case 2:
			return new HlsRendererBuilder(mContext, userAgent, contentUri);
		case 3:
			return new ExtractorRendererBuilder(mContext, userAgent,
					Uri.parse(contentUri));
		default:
			throw new IllegalStateException("Unsupported type: " + type);
		}
	}

	private void togglePlay() {
		if (!hasPlaying) {
			return;
		}
		playOrPauseVideo();
	}

	private void playOrPauseVideo() {
		if (null != player) {
			boolean isPlay = player.getPlayWhenReady();
			player.setPlayWhenReady(!isPlay);
			// The icon is picked from the state before the toggle, not after it.
			playButton.setImageResource(isPlay ? R.drawable.ic_large_pause
					: R.drawable.ic_large_play);
		}
	}

	private void setControlPlayer() {
		// isShown is false if the layout or any ancestor is hidden, so the first tap after
		// hideControlPlayer opens the controls.
		boolean isShown = controlLayout.isShown();
		handlerController(isShown);

		controlLayout.setVisibility(isShown ? GONE : VISIBLE);
		playButton.setVisibility(isShown ? GONE : VISIBLE);
		volumeButton.setVisibility(isShown ? GONE : VISIBLE);
	}

	private void handlerController(boolean isHide) {
		// Showing schedules a call back to setControlPlayer after 5000 ms, which hides the
		// controls again; hiding them by tap cancels that pending call.
		if (!isHide) {
			hidePlayerRunnable = new Runnable() {
				@Override
				public void run() {
					setControlPlayer();
				}
			};
			hidePlayerHandler.postDelayed(hidePlayerRunnable, 5000);
		} else {
			removeHidePlayerRunnable();
		}
	}

	private void setVolume() {
		// The mute flag lives on the view, so it is kept while no player exists and is applied to
		// each new player.
		hasMuted = !hasMuted;
		if (null != player) {
			player.mute(hasMuted);
		}
		if (hasMuted) {
			volumeButton.setImageResource(R.drawable.ic_off_volume);
		} else {
			volumeButton.setImageResource(R.drawable.ic_on_volume);
		}
	}

	public void startVideo(String videoUrl) {
		// Releasing first makes preparePlayer build a fresh player for the new URL; zeroing
		// afterwards discards the position that releasePlayer just saved.
		releasePlayer();
		playerPosition = 0;
		playButton.setImageResource(R.drawable.ic_large_play);
		preparePlayer(videoUrl);
	}

	public void setPlayerUrl(String videoUrl) {
		playerUrl = videoUrl;
	}

	public void closedPlayer() {
		// Clears the URL so preparePlayer() does nothing, and stops the seek bar loop; initData
		// has to run again to restart it.
		setPlayerUrl(null);
		releasePlayer();
		mHandler.removeCallbacks(updateSeekBar);
	}

	public boolean isExistPlayer() {
		return (player != null);
	}

	public void finishPlayVideo() {
		// Moves the seek bar to the end and copies the duration text into the current-time text,
		// so the display reads as complete.
		hasFinished = true;
		if (null != player) {
			playButton.setImageResource(R.drawable.ic_large_pause);
			seekBar.setProgress((int) player.getDuration());
			txtCurrent.setText(txtDuration.getText());
		}
	}

	public void setPlayerListener(PlayerViewListener playerListener) {
		this.playerListener = playerListener;
	}

}
