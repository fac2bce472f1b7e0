/*
 * Checks an HttpBean envelope without parsing its data. A failed envelope ends the stream with an
 * ApiException that carries its code and message. A successful envelope emits a success state that
 * holds the untyped data exactly as deserialized.
 */
package app.edu.base.core.http.function;

import com.torlavex.common.mySdk.http.bean.HttpBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** The envelope check of {@link ResponseParseFunction} without parsing the data. */
public class ResponseStateFunction implements Function<HttpBean<Object>, ObservableSource<UIState<Object>>> {

    @Override
    public ObservableSource<UIState<Object>> apply(HttpBean<Object> bean) {
        if (!bean.isSuccess()) {
            return Observable.error(new ApiException(bean.getCode(), bean.getMsg()));
        }
        return Observable.just(UIState.success(bean.getData()));
    }
}
