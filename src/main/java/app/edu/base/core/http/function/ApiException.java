package app.edu.base.core.http.function;

/** The server's refusal in its envelope: its code and message. */
public class ApiException extends RuntimeException {

    /**
     * The envelope's code, which ErrorStateFunction puts into its logic error.
     */
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
