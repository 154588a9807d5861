/*
 * Configures Vert.x and then starts it at startup. configureVertx receives the supplier under
 * proxykey70, two new empty maps, the NORMAL launch mode and the shutdown context. forceStart is
 * then called with the same supplier, and its result is stored in the startup context under
 * proxykey98.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class VertxProcessor$build609260703 implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxProcessor.build");
        final Object[] objects = new Object[5];
        deploy_0(startupContext, objects);
    }

    public void deploy_0(final StartupContext startupContext, final Object[] objects) {
        // Two distinct empty HashMaps, each passed through an alias slot, so the two map arguments
        // are separate objects, not one shared map.
        objects[1] = new HashMap();
        objects[2] = objects[1];
        objects[3] = new HashMap();
        objects[4] = objects[3];
        objects[0] = new VertxRecorder();
        ((VertxRecorder) (objects[0])).configureVertx(
                (Supplier) startupContext.getValue("proxykey70"),
                (Map) (objects[2]),
                LaunchMode.NORMAL,
                (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"),
                (Map) (objects[4])
        );
        // forceStart runs after configureVertx on the same recorder instance, and its value is
        // published so later tasks can read it by key.
        startupContext.putValue(
                "proxykey98",
                ((VertxRecorder) (objects[0])).forceStart(
                        (Supplier) startupContext.getValue("proxykey70")
                )
        );
    }
}
