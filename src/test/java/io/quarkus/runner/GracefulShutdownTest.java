/*
 * Verifies graceful shutdown using a local server socket, given as the datasource URL, that
 * accepts a connection and never answers. This keeps a readiness request pending while stop runs
 * on another thread. The test waits for the shutdown readiness check to turn DOWN and confirms
 * stop has not returned. It then closes the socket so the pending request completes and stop can
 * end.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.arc.Arc;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessCheck;
import org.eclipse.microprofile.health.HealthCheckResponse;
import org.eclipse.microprofile.health.Readiness;
import org.junit.jupiter.api.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

class GracefulShutdownTest {

    @Test
    void shutdownTurnsReadinessDownAndLetsRequestsInFlightFinish() throws Exception {
        // A "database" that accepts connections and never answers keeps a readiness request in flight.
        try (ServerSocket silentDatabase = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // If the program never connects, accept fails after 20 seconds instead of blocking the
            // test forever.
            silentDatabase.setSoTimeout(20_000);
            ApplicationImpl application = Http.start(Map.of("quarkus.shutdown.timeout", "60s",
                    "quarkus.datasource.reactive.url", "postgresql://localhost:" + silentDatabase.getLocalPort() + "/q"));
            CompletableFuture<HttpResponse<String>> inFlight = HttpClient.newHttpClient()
                    .sendAsync(Http.request("/q/health/ready").build(), HttpResponse.BodyHandlers.ofString());
            Socket connection = silentDatabase.accept();
            long start = System.nanoTime();
            CompletableFuture<Void> stopping = CompletableFuture.runAsync(application::stop);

            ShutdownReadinessCheck check = Arc.container().instance(ShutdownReadinessCheck.class,
                    Readiness.Literal.INSTANCE).get();
            // Polls up to 50 times at 100 ms, about five seconds, for the check to leave UP; the
            // asserts below fail if it never did.
            for (int i = 0; i < 50 && check.call().getStatus() == HealthCheckResponse.Status.UP; i++) {
                Thread.sleep(100);
            }
            assertEquals("Graceful Shutdown", check.call().getName());
            assertEquals(HealthCheckResponse.Status.DOWN, check.call().getStatus());
            assertFalse(stopping.isDone());

            connection.close(); // the database goes away, which ends the request in flight
            silentDatabase.close();
            assertTrue(inFlight.get(10, TimeUnit.SECONDS).body().contains("Reactive PostgreSQL connections"));
            stopping.get(10, TimeUnit.SECONDS);
            // Fifteen seconds is far below the 60s shutdown timeout, so stop must have ended once
            // the request finished rather than by waiting out the timeout.
            assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(15));
        }
    }
}
