/*
 * Creates two routers at startup, registers routes on them and publishes them in the startup
 * context as proxykey142 and proxykey143 for later tasks such as finalizeRouter. Swagger paths and
 * two catch-all routes go on the first router with handlers read from the context. Six health
 * paths go on the second router, each with a new SmallRye handler and the BLOCKING type. Each
 * route is a BasicRoute set up by path, and in two cases by order, then passed with its handler
 * and type to addRoute. Every addRoute reads its router back by key, so a router must be stored
 * before its routes are added.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Function;
import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter_2005395277 implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        // 35 slots: index 0 holds the recorder, and each route then takes a built object plus an
        // alias of it. Health routes take four slots, because their handler is also built here and
        // aliased. Example: three swagger routes use 1 to 6, six health routes use 7 to 30, and
        // two catch-all routes use 31 to 34.
        final Object[] objects = new Object[35];
        deploy_0(startupContext, objects);
    }

    public void deploy_0(final StartupContext startupContext, final Object[] objects) {
        objects[0] = new VertxHttpRecorder();
        // Both routers come from initializeRouter with the same supplier from proxykey70. The
        // result is stored at once because each addRoute below looks it up again by key.
        startupContext.putValue(
                "proxykey142",
                ((VertxHttpRecorder) (objects[0])).initializeRouter(
                        (Supplier) startupContext.getValue("proxykey70")
                )
        );
        // "/swagger" uses BLOCKING and its own handler from proxykey48. The two "/swagger-ui"
        // routes share the handler from proxykey63 and use NORMAL.
        objects[1] = new BasicRoute();
        ((BasicRoute) (objects[1])).setPath("/swagger");
        objects[2] = objects[1];
        ((VertxHttpRecorder) (objects[0])).addRoute(
                (RuntimeValue) startupContext.getValue("proxykey142"),
                (Function) (objects[2]),
                (Handler) startupContext.getValue("proxykey48"),
                HandlerType.BLOCKING
        );
        objects[3] = new BasicRoute();
        ((BasicRoute) (objects[3])).setPath("/swagger-ui");
        objects[4] = objects[3];
        ((VertxHttpRecorder) (objects[0])).addRoute(
                (RuntimeValue) startupContext.getValue("proxykey142"),
                (Function) (objects[4]),
                (Handler) startupContext.getValue("proxykey63"),
                HandlerType.NORMAL
        );
        // A separate route with the trailing "*" pattern, sharing the same handler and type as the
        // exact "/swagger-ui" route.
        objects[5] = new BasicRoute();
        ((BasicRoute) (objects[5])).setPath("/swagger-ui*");
        objects[6] = objects[5];
        ((VertxHttpRecorder) (objects[0])).addRoute(
                (RuntimeValue) startupContext.getValue("proxykey142"),
                (Function) (objects[6]),
                (Handler) startupContext.getValue("proxykey63"),
                HandlerType.NORMAL
        );
        // The second router is built by an identical call and stored under proxykey143. The health
        // routes below are added to it, and finalizeRouter later passes it with the prefix "/q/"
        // to mountFrameworkRouter.
        startupContext.putValue(
                "proxykey143",
                ((VertxHttpRecorder) (objects[0])).initializeRouter(
                        (Supplier) startupContext.getValue("proxykey70")
                )
        );
        // Each health path gets its own new handler instance, created here rather than read from
        // the context, and every one is registered as BLOCKING.
        objects[7] = new BasicRoute();
        ((BasicRoute) (objects[7])).setPath("/health");
        objects[8] = objects[7];
        objects[9] = new SmallRyeHealthHandler();
        objects[10] = objects[9];
        ((VertxHttpRecorder) (objects[0])).addRoute(
                (RuntimeValue) startupContext.getValue("proxykey143"),
                (Function) (objects[8]),
                (Handler) (objects[10]),
                HandlerType.BLOCKING
        );
        objects[11] = new BasicRoute();
        ((BasicRoute) (objects[11])).setPath("/health/live");
        objects[12] = objects[11];
        objects[13] = new SmallRyeLivenessHandler();
        objects[14] = objects[13];
        ((VertxHttpRecorder) (objects[0])).addRoute(
                (RuntimeValue) startupContext.getValue("proxykey143"),
                (Function) (objects[12]),
                (Handler) (objects[14]),
                HandlerType.BLOCKING
        );
        objects[15] = new BasicRoute();
        ((BasicRoute) (objects[15])).setPath("/health/ready");
        objects[16] = objects[15];
        objects[17] = new SmallRyeReadinessHandler();
        objects[18] = objects[17];
        ((VertxHttpRecorder) (objects[0])).addRoute(
                (RuntimeValue) startupContext.getValue("proxykey143"),
                (Function) (objects[16]),
                (Handler) (objects[18]),
                HandlerType.BLOCKING
        );
        objects[19] = new BasicRoute();
        ((BasicRoute) (objects[19])).setPath("/health/group");
        objects[20] = objects[19];
        objects[21] = new SmallRyeHealthGroupHandler();
        objects[22] = objects[21];
        ((VertxHttpRecorder) (objects[0])).addRoute(
                (RuntimeValue) startupContext.getValue("proxykey143"),
                (Function) (objects[20]),
                (Handler) (objects[22]),
                HandlerType.BLOCKING
        );
        objects[23] = new BasicRoute();
        ((BasicRoute) (objects[23])).setPath("/health/well");
        objects[24] = objects[23];
        objects[25] = new SmallRyeWellnessHandler();
        objects[26] = objects[25];
        ((VertxHttpRecorder) (objects[0])).addRoute(
                (RuntimeValue) startupContext.getValue("proxykey143"),
                (Function) (objects[24]),
                (Handler) (objects[26]),
                HandlerType.BLOCKING
        );
        objects[27] = new BasicRoute();
        ((BasicRoute) (objects[27])).setPath("/health/started");
        objects[28] = objects[27];
        objects[29] = new SmallRyeStartupHandler();
        objects[30] = objects[29];
        ((VertxHttpRecorder) (objects[0])).addRoute(
                (RuntimeValue) startupContext.getValue("proxykey143"),
                (Function) (objects[28]),
                (Handler) (objects[30]),
                HandlerType.BLOCKING
        );
        objects[31] = new BasicRoute();
        ((BasicRoute) (objects[31])).setPath("/");
        ((BasicRoute) (objects[31])).setOrder(10001);
        objects[32] = objects[31];
        ((VertxHttpRecorder) (objects[0])).addRoute(
                (RuntimeValue) startupContext.getValue("proxykey142"),
                (Function) (objects[32]),
                (Handler) startupContext.getValue("proxykey140"),
                HandlerType.NORMAL
        );
        // Pairs with the "/" route: same router, handler, order and type, but with the wildcard
        // pattern.
        objects[33] = new BasicRoute();
        ((BasicRoute) (objects[33])).setPath("/*");
        ((BasicRoute) (objects[33])).setOrder(10001);
        objects[34] = objects[33];
        ((VertxHttpRecorder) (objects[0])).addRoute(
                (RuntimeValue) startupContext.getValue("proxykey142"),
                (Function) (objects[34]),
                (Handler) startupContext.getValue("proxykey140"),
                HandlerType.NORMAL
        );
    }
}
