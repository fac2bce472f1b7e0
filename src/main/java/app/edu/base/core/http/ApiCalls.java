package app.edu.base.core.http;

import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.HttpBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.http.function.ResponseParseFunction;
import app.edu.base.core.util.GsonHolder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A call's data parsed as {@code T}: first a loading state, then one result state on the main
 * thread; failures arrive as an error state.
 */
public class ApiCalls {

    public static <T> Observable<UIState<T>> parse(Observable<HttpBean<Object>> call, TypeToken<T> type) {
        // Order matters. Loading is added after parsing and before onErrorReturn, so it always
        // comes first and a failure ends the stream as a state. observeOn comes last, so every
        // state, loading included, reaches the main thread.
        return call.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ResponseParseFunction<>(GsonHolder.getInstance().getGson(), type))
                .startWith(UIState.<T>loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
