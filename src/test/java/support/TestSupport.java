package support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.UnitModelLoader;
import com.bumptech.glide.load.resource.SimpleResource;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.saasplatform.viewmodel.MainViewModel;
import com.torlavex.saasplatform.viewmodel.UserInfoViewModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.StubServer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import shared.modules.common.core.util.SpUtil;
import shared.modules.platform.AppInitializer;

/** Runs the stub backend for the tests and waits for the app's background work. */
public final class TestSupport {

    /** The token of the seed's user. */
    public static final String TOKEN = "stub-token-u1";

    private TestSupport() {
    }

    /** Starts the backend (once per run) from its seed state. */
    public static void startServer() {
        // Starting is done once per run; the reset below still runs every call, so each test
        // begins from the seed state whatever earlier tests changed.
        StubServer.startForTests();
        StubServer.reset();
    }

    /**
     * Starts the backend, then the app as its splash and main screen do: registers the services and
     * loads the tenant's info and config and, when a token is stored, the user into their caches.
     */
    public static void startApp() {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        new AppInitializer().init(app);
        new MainViewModel(app).refreshData();
        boolean signedIn = SpUtil.getInstance().getString("token") != null;
        if (signedIn) {
            new UserInfoViewModel(app).loadUserInfo();
        }
        // The user cache is awaited only when a token was stored, because only then is
        // loadUserInfo called; otherwise this wait would run into the 30 s timeout.
        waitUntil(() -> TenantInfoBean.getCacheData() != null && TenantConfigBean.getCacheData() != null
                && (!signedIn || UserCache.getInstance(app).hasUserInfo()));
    }

    /**
     * Call before startApp, which reads this key to decide whether to load the user.
     */
    public static void signIn() {
        SpUtil.getInstance().put("token", TOKEN);
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Robolectric runs tasks posted to the main thread only when its looper is idled, so
            // results delivered there arrive only here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested once more after the deadline passes before this fails.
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

    /** The media host is not reachable here: Glide answers every picture with a small bitmap. */
    public static void serveImages() {
        // UnitModelLoader hands the URL string on unchanged as the data, and prepend puts both
        // ahead of the default loaders, so no request reaches the network.
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .prepend(String.class, String.class, UnitModelLoader.Factory.<String>getInstance())
                .prepend(String.class, Bitmap.class, new ResourceDecoder<String, Bitmap>() {
                    @Override
                    public boolean handles(String url, Options options) {
                        return true;
                    }

                    @Override
                    public Resource<Bitmap> decode(String url, int width, int height, Options options) {
                        // Always 8x8, whatever width and height were asked for.
                        return new SimpleResource<>(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
                    }
                });
    }

    /** Starts the screen as its caller does: start(host) on a host page, then the Intent it sent. */
    public static <T extends Activity> T launch(Class<T> type, Consumer<Activity> start) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        return Robolectric.buildActivity(type, next(host, type)).setup().get();
    }

    /** The next screen the activity started, which must be of the expected class. */
    public static Intent next(Activity activity, Class<?> expected) {
        // Robolectric removes the intent it returns, so a second call sees the following started
        // screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The texts of the views, joined by spaces. */
    public static String text(Activity activity, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // Every id must be a TextView; with texts "A" and "B" this gives "A B", and with no
            // ids an empty string.
            out.append(out.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
        }
        return out.toString();
    }

    /** The row of the list at the position, once it is laid out. */
    public static View row(RecyclerView list, int position) {
        // A view holder exists only for rows that are laid out, and layout runs while the wait
        // idles the looper.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Everything the stream emits until it completes. */
    public static <T> List<T> await(Observable<T> observable) {
        // Synchronized because items may be emitted on another thread while the test thread reads.
        List<T> items = Collections.synchronizedList(new ArrayList<>());
        boolean[] done = {false};
        // An error also ends the wait, so the result is the items emitted before the error, with
        // no failure.
        Disposable disposable = observable.subscribe(items::add, e -> done[0] = true, () -> done[0] = true);
        waitUntil(() -> done[0]);
        disposable.dispose();
        return items;
    }
}
