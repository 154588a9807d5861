/*
 * Checks the program when its reactive PostgreSQL URL points at a port where nothing listens. One
 * in-JVM instance is started before all tests and stopped after them. Readiness must answer 503
 * with a DOWN status, and a query through the pool must fail rather than block.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.arc.Arc;
import io.vertx.pgclient.PgPool;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.http.HttpResponse;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/** The program started with its database unreachable (nothing listens on port 1). */
class DatabaseDownTest {

    private static ApplicationImpl application;

    @BeforeAll
    static void start() {
        application = Http.start(Map.of("quarkus.datasource.reactive.url", "postgresql://localhost:1/quarkus"));
    }

    @AfterAll
    static void stop() {
        application.stop();
    }

    @Test
    void readinessIsDown() throws Exception {
        HttpResponse<String> response = Http.get("/q/health/ready");
        assertEquals(503, response.statusCode());
        assertTrue(response.body().contains("\"status\": \"DOWN\""), response.body());
    }

    @Test
    void queryFailsInsteadOfHanging() {
        // The ten-second bound turns a hang into a TimeoutException, which is not an
        // ExecutionException, so only a failed query passes.
        assertThrows(ExecutionException.class, () -> Arc.container().instance(PgPool.class).get().query("SELECT 1")
                .execute().toCompletionStage().toCompletableFuture().get(10, TimeUnit.SECONDS));
    }
}
