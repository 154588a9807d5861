/*
 * Starts an in-JVM program instance on fixed port 18080 by setting system properties before
 * construction, and sends blocking string requests through one shared client.
 */
package io.quarkus.runner;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;

/** Starts the program in this JVM on a test port and sends it requests. */
final class Http {

    static final int PORT = 18080;

    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    static ApplicationImpl start(Map<String, String> properties) {
        // Properties are set before the application is built so its configuration reads them;
        // nothing here clears them, so they stay set for the rest of the JVM.
        System.setProperty("quarkus.http.port", String.valueOf(PORT));
        properties.forEach(System::setProperty);
        ApplicationImpl application = new ApplicationImpl();
        application.start(new String[0]);
        return application;
    }

    static HttpRequest.Builder request(String path) {
        // Each request may take 30 seconds, longer than the client's 5-second connect timeout.
        return HttpRequest.newBuilder(URI.create("http://localhost:" + PORT + path)).timeout(Duration.ofSeconds(30));
    }

    static HttpResponse<String> get(String path) throws Exception {
        return send(request(path));
    }

    static HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }
}
