package app.edu.base.core.http.function;

import com.torlavex.common.mySdk.http.bean.UIState;

import java.io.IOException;

import io.reactivex.functions.Function;
import retrofit2.HttpException;

/**
 * Turns a failure into an error state: the server's refusal is a logic error with its code, an
 * HTTP error keeps its status, a network failure and any other exception get code -1.
 */
public class ErrorStateFunction<T> implements Function<Throwable, UIState<T>> {

    private static final int CODE_FAILURE = -1;

    @Override
    public UIState<T> apply(Throwable throwable) {
        // The server's refusal is checked first so that its envelope code is kept.
        if (throwable instanceof ApiException) {
            return UIState.logicError(((ApiException) throwable).getCode(), throwable.getMessage());
        }
        if (throwable instanceof HttpException) {
            // The HTTP status becomes the error code, for example 404.
            return UIState.error(((HttpException) throwable).code(), throwable.getMessage());
        }
        if (throwable instanceof IOException) {
            return UIState.error(CODE_FAILURE, "网络连接失败");
        }
        // String.valueOf gives the text "null" for an exception without a message.
        return UIState.error(CODE_FAILURE, String.valueOf(throwable.getMessage()));
    }
}
