/*
 * Starts the HTTP server at startup through startServer. It passes the build-time and runtime HTTP
 * configuration from Config, the shutdown context, two suppliers from the startup context, a new
 * empty list, the NORMAL launch mode and three fixed boolean flags. Any Throwable from the call is
 * rethrown unchanged through sneakyThrow.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket_2064782366 implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        final Object[] objects = new Object[5];
        deploy_0(startupContext, objects);
    }

    public void deploy_0(final StartupContext startupContext, final Object[] objects) {
        try {
            objects[1] = Config.HttpBuildTimeConfig;
            objects[2] = Config.HttpConfiguration;
            // A new empty list, passed through its alias in slot 4 as the List argument of
            // startServer.
            objects[3] = new ArrayList();
            objects[4] = objects[3];
            objects[0] = new VertxHttpRecorder();
            ((VertxHttpRecorder) (objects[0])).startServer(
                    (Supplier) startupContext.getValue("proxykey70"),
                    (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"),
                    (HttpBuildTimeConfig) (objects[1]),
                    (HttpConfiguration) (objects[2]),
                    LaunchMode.NORMAL,
                    false,
                    true,
                    (Supplier) startupContext.getValue("proxykey35"),
                    (List) (objects[4]),
                    false
            );
        } catch (final Throwable t) {
            // sneakyThrow never returns normally, so this throw statement only marks the end of
            // the catch block. Checked exceptions leave deploy_0 unwrapped even though it declares
            // none.
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is. The
        // caller infers T as RuntimeException, which lets checked exceptions pass without a throws
        // clause.
        throw (T) t;
    }
}
