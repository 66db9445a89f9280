/* Stand-in server (see StubServer): the endpoints of one area of the program. */
package server;

import java.io.IOException;
import java.util.Map;

public abstract class Routes {

    public interface Handler {
        void handle(Request request) throws IOException;
    }

    private Map<String, Handler> target;

    final void register(Map<String, Handler> handlers) {
        target = handlers;
        routes();
    }

    /** Calls {@link #on} for each endpoint. */
    protected abstract void routes();

    /**
     * A path ("/a/b"), a host and path ("app.example/a/b"), or either ending in '*' for every path
     * under it.
     */
    protected final void on(String path, Handler handler) {
        target.put(path, handler);
    }
}
