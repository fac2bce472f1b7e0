package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubServer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import shared.modules.common.core.util.SpUtil;

/** Runs the stub backend for the tests and waits for the app's background work. */
public final class TestSupport {

    /** The token of the seed's user. */
    public static final String TOKEN = "stub-token-u1";

    private TestSupport() {
    }

    /** Starts the backend (once per run) from its seed state. */
    public static void startServer() {
        StubServer.startForTests();
        StubServer.reset();
    }

    public static void signIn() {
        SpUtil.getInstance().put("token", TOKEN);
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Everything the stream emits until it completes. */
    public static <T> List<T> await(Observable<T> observable) {
        List<T> items = Collections.synchronizedList(new ArrayList<>());
        boolean[] done = {false};
        Disposable disposable = observable.subscribe(items::add, e -> done[0] = true, () -> done[0] = true);
        waitUntil(() -> done[0]);
        disposable.dispose();
        return items;
    }
}
