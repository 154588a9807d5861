/*
 * Starts the program once for all tests with CORS enabled and stops it after the last test. Each
 * test then checks one started part, either over HTTP or through the bean container: health,
 * OpenAPI, Swagger UI, static resources, RESTEasy, the two pool beans, security checks, the
 * managed executor and CORS. The pool test needs a PostgreSQL reachable at startup whose
 * connecting user is quarkus.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.arc.Arc;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor;
import io.quarkus.security.runtime.interceptor.DenyAllInterceptor;
import io.quarkus.security.runtime.interceptor.PermitAllInterceptor;
import io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor;
import io.quarkus.security.runtime.interceptor.SecurityCheckStorage;
import io.quarkus.security.runtime.interceptor.check.AuthenticatedCheck;
import io.quarkus.security.runtime.interceptor.check.DenyAllCheck;
import io.quarkus.security.runtime.interceptor.check.PermitAllCheck;
import io.quarkus.security.runtime.interceptor.check.RolesAllowedCheck;
import io.vertx.pgclient.PgPool;
import io.vertx.sqlclient.Row;
import org.eclipse.microprofile.context.ManagedExecutor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.interceptor.InvocationContext;
import javax.json.Json;
import javax.json.JsonObject;
import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** The program started once, against the local PostgreSQL, with CORS on. */
class ApplicationTest {

    private static ApplicationImpl application;

    @BeforeAll
    static void start() {
        // The map gives config properties for this run; quarkus.http.cors turns the CORS handler
        // on.
        application = Http.start(Map.of("quarkus.http.cors", "true"));
    }

    @AfterAll
    static void stop() {
        application.stop();
    }

    @Test
    void healthEndpointsAnswerWithReadinessChecks() throws Exception {
        // The empty path is the aggregate /q/health; the others are the individual health groups.
        for (String path : new String[] { "", "/live", "/started", "/well", "/group" }) {
            HttpResponse<String> response = Http.get("/q/health" + path);
            assertEquals(200, response.statusCode(), path);
            assertTrue(response.body().contains("\"status\": \"UP\""), path);
        }
        JsonObject ready = Json.createReader(new StringReader(Http.get("/q/health/ready").body())).readObject();
        assertEquals("UP", ready.getString("status"));
        // The ready checks must appear exactly in this order: the pool's check first, then the
        // shutdown check.
        assertEquals(List.of("Reactive PostgreSQL connections health check", "Graceful Shutdown"),
                ready.getJsonArray("checks").getValuesAs(JsonObject.class).stream().map(c -> c.getString("name"))
                        .collect(Collectors.toList()));
    }

    @Test
    void openApiDocumentIsYamlByDefaultAndJsonOnRequest() throws Exception {
        // The document is YAML by default. It comes back as JSON when either the format query
        // parameter or the Accept header asks for JSON.
        assertTrue(Http.get("/swagger").body().startsWith("---\nopenapi: 3.0.3"));
        assertTrue(Http.get("/swagger?format=JSON").body().contains("\"openapi\" : \"3.0.3\""));
        assertTrue(Http.send(Http.request("/swagger").header("Accept", "application/json")).body().startsWith("{"));
    }

    @Test
    void swaggerUiRedirectsToItsPageWhichLoadsTheDocument() throws Exception {
        HttpResponse<String> redirect = Http.get("/swagger-ui");
        // The bare UI path redirects to the same path with a trailing slash.
        assertEquals(302, redirect.statusCode());
        assertEquals("/swagger-ui/", redirect.headers().firstValue("Location").get());
        HttpResponse<String> page = Http.get("/swagger-ui/");
        assertEquals(200, page.statusCode());
        // The page must carry the document URL written into index.html at build time.
        assertTrue(page.body().contains("url: '/swagger'"), page.body());
        assertEquals(200, Http.get("/swagger-ui/swagger-ui.css").statusCode());
    }

    @Test
    void staticResourcesOfBothUiJarsAreServed() throws Exception {
        assertTrue(Http.get("/openapi-ui/index.html").body().contains("swagger-ui"));
        assertTrue(Http.get("/health-ui/").body().contains("healthui.js"));
        assertEquals(200, Http.get("/template/index.html").statusCode());
    }

    @Test
    void otherPathsReachRestEasyWhichAnswersNotFound() throws Exception {
        HttpResponse<String> response = Http.get("/no-such-path");
        assertEquals(404, response.statusCode());
        // RESTEasy's not-found message begins with this code, which shows the request actually
        // reached RESTEasy.
        assertTrue(response.body().startsWith("RESTEASY003210"), response.body());
    }

    @Test
    void poolBeansRunQueriesAndReportErrors() throws Exception {
        PgPool pool = Arc.container().instance(PgPool.class).get();
        Row row = pool.query("SELECT 41 + 1").execute()
                .toCompletionStage().toCompletableFuture().get(10, TimeUnit.SECONDS).iterator().next();
        assertEquals(42, row.getInteger(0));
        // The failing query's error message must name the table. Rendering that message depends on
        // the ObjectMapper bean the build step creates.
        ExecutionException error = assertThrows(ExecutionException.class, () -> pool.query("SELECT * FROM no_such_table")
                .execute().toCompletionStage().toCompletableFuture().get(10, TimeUnit.SECONDS));
        assertTrue(error.getCause().getMessage().contains("no_such_table"), error.getCause().getMessage());
        // The Mutiny pool must be a separate working bean that connects as the quarkus user.
        assertEquals("quarkus", Arc.container().instance(io.vertx.mutiny.pgclient.PgPool.class).get()
                .query("SELECT current_user").executeAndAwait().iterator().next().getString(0));
    }

    @Test
    void eachInterceptorMethodHasItsSecurityCheck() throws Exception {
        SecurityCheckStorage storage = SecurityCheckRecorder.getStorage();
        Map<Class<?>, Class<?>> checks = Map.of(RolesAllowedInterceptor.class, RolesAllowedCheck.class,
                AuthenticatedInterceptor.class, AuthenticatedCheck.class, PermitAllInterceptor.class, PermitAllCheck.class,
                DenyAllInterceptor.class, DenyAllCheck.class);
        for (Map.Entry<Class<?>, Class<?>> check : checks.entrySet()) {
            // Each interceptor's intercept method must map to its matching check class in the
            // storage.
            assertEquals(check.getValue(), storage.getSecurityCheck(
                    check.getKey().getMethod("intercept", InvocationContext.class)).getClass());
        }
    }

    @Test
    void managedExecutorRunsTasksOnTheWorkerPool() throws Exception {
        String thread = Arc.container().instance(ManagedExecutor.class).get()
                .supplyAsync(() -> Thread.currentThread().getName()).get(10, TimeUnit.SECONDS);
        // The thread name prefix shows the task ran on the worker pool rather than on the test
        // thread.
        assertTrue(thread.startsWith("executor-thread-"), thread);
    }

    @Test
    void corsPreflightGetsCorsHeaders() throws Exception {
        // A preflight: an OPTIONS request that carries an Origin and a requested method. The
        // allowed origin and methods must echo back what the request sent.
        HttpResponse<String> response = Http.send(Http.request("/q/health")
                .method("OPTIONS", java.net.http.HttpRequest.BodyPublishers.noBody())
                .header("Origin", "http://example.test").header("Access-Control-Request-Method", "GET"));
        assertEquals("http://example.test", response.headers().firstValue("access-control-allow-origin").get());
        assertEquals("GET", response.headers().firstValue("access-control-allow-methods").get());
    }
}
