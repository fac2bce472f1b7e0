package shared.common.sdk.kit.player;

/**
 * Holds the player type the chapter page shows once its details load: 1 video, 2 audio, 5 live
 * replay video, 100 the "replay being generated" notice.
 */
public class PlaybackHelper {

    /**
     * Created eagerly; one holder for the whole process.
     */
    private static final PlaybackHelper INSTANCE = new PlaybackHelper();

    /**
     * 0 until setType is called, which is none of the listed types.
     */
    private int type;

    public static PlaybackHelper getInstance() {
        return INSTANCE;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
