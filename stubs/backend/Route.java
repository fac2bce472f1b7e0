package backend;

/**
 * Handles one path: returns the envelope's data (any Gson-serialisable value) or throws
 * Request.Failure for a business error.
 */
public interface Route {
    Object handle(Request req);
}
