/* Stand-in server (see StubServer): its in-memory data, seeded from the JSON files in data/. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class Data {

    private static final Map<String, JsonElement> loaded = new HashMap<>();

    private Data() {
    }

    /** data/NAME.json, read once; what the handlers change in it stays for the life of the server. */
    public static synchronized JsonElement get(String name) {
        JsonElement e = loaded.get(name);
        if (e == null) {
            File file = new File(System.getProperty("stub.data", "stubs/server/data"), name + ".json");
            try {
                e = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException x) {
                throw new IllegalStateException("no seed data " + file, x);
            }
            loaded.put(name, e);
        }
        return e;
    }

    /** A file kept beside the seed data (a small PDF, a picture, a recording), as bytes. */
    public static byte[] file(String name) throws IOException {
        return Files.readAllBytes(new File(System.getProperty("stub.data", "stubs/server/data"), name).toPath());
    }
}
