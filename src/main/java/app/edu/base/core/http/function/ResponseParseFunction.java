package app.edu.base.core.http.function;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.HttpBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Turns the envelope into a state: on success its data parsed as {@code T}; else the stream
 * fails with an {@link ApiException}, which {@link ErrorStateFunction} makes a logic error with
 * the envelope's code and message.
 */
public class ResponseParseFunction<T> implements Function<HttpBean<Object>, ObservableSource<UIState<T>>> {

    private final Gson gson;
    private final TypeToken<T> typeToken;

    public ResponseParseFunction(Gson gson, TypeToken<T> typeToken) {
        this.gson = gson;
        this.typeToken = typeToken;
    }

    @Override
    public ObservableSource<UIState<T>> apply(HttpBean<Object> bean) {
        if (!bean.isSuccess()) {
            return Observable.error(new ApiException(bean.getCode(), bean.getMsg()));
        }
        // The data arrives as maps, lists and numbers, so it is written back to JSON and then read
        // as T. Null data becomes a success holding null. GsonHolder's number policy keeps 5 as 5
        // on the way.
        T data = gson.fromJson(gson.toJson(bean.getData()), typeToken.getType());
        return Observable.just(UIState.success(data));
    }
}
