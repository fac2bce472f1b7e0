package shared.common.sdk.kit.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import timber.log.Timber;

/**
 * The app's shared audio player: one {@link MediaPlayer} for the whole app, stopped or released
 * before another player takes over.
 */
public class PlayerHelper {

    private static PlayerHelper instance;

    private final Context context;
    private MediaPlayer player;
    private String url;
    private MediaPlayer.OnCompletionListener listener;
    private boolean prepared;
    /** Whether playback is wanted; also true while the source is still preparing. */
    private boolean playing;

    private PlayerHelper(Context context) {
        this.context = context;
    }

    public static synchronized PlayerHelper getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton never holds on to an
            // activity.
            instance = new PlayerHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Plays url, going on from where it paused when it is the url already loaded; the listener
     * hears the end.
     */
    public void play(String url, MediaPlayer.OnCompletionListener listener) {
        // Same url while still preparing: nothing starts here, because the prepared listener
        // starts playback once playing is set below.
        if (player == null || !url.equals(this.url)) {
            release();
            load(url);
        } else if (prepared) {
            player.start();
        }
        // player is null here when loading failed and was released, so playing stays false.
        playing = player != null;
        // The completion callback reads this field when playback ends, so it always reaches the
        // latest listener.
        this.listener = listener;
    }

    private void load(String url) {
        this.url = url;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            // Starts only if play is still wanted. A pause during preparation leaves the source
            // prepared but silent.
            if (playing) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            playing = false;
            listener.onCompletion(mp);
        });
        try {
            player.setDataSource(context, Uri.parse(url));
            player.prepareAsync();
        } catch (IOException e) {
            Timber.e(e);
            // release also clears url, so the next play of this url loads it afresh.
            release();
        }
    }

    public void pause() {
        playing = false;
        // Before preparation only the flag is cleared, and the prepared listener then won't start
        // playback.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Stops the playback; a later play starts its url afresh. */
    public void stop() {
        if (player != null && prepared) {
            // The player object is kept. Because url is cleared below, the next play releases it
            // and loads again.
            player.stop();
        }
        playing = false;
        prepared = false;
        url = null;
    }

    public void release() {
        if (player != null) {
            player.release();
            // A released MediaPlayer can't be reused, so the field is cleared.
            player = null;
        }
        playing = false;
        prepared = false;
        url = null;
    }
}
