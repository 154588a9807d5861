/*
 * Configures the Vert.x instance from VertxConfiguration and stores the result as proxykey70, then
 * stores the main and boss event loop suppliers as proxykey74 and proxykey75. It reads the
 * executor under proxykey68, so ThreadPoolSetup.createExecutor has to have run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$build_1776260624
        implements
            io.quarkus.runtime.StartupTask {
    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] o) {

        o[1] = io.quarkus.runtime.generated.Config.VertxConfiguration;
        // An empty list, aliased into slot 3 and passed to configureVertx as its fourth argument.
        o[2] = new java.util.ArrayList<>();
        o[3] = o[2];
        o[0] = new VertxCoreRecorder();
        context.putValue("proxykey70",
                ((VertxCoreRecorder) o[0])
                        .configureVertx(
                                (io.quarkus.vertx.core.runtime.config.VertxConfiguration) o[1],
                                io.quarkus.runtime.LaunchMode.NORMAL,
                                (io.quarkus.runtime.ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"),
                                (java.util.List) o[3],
                                (java.util.concurrent.ExecutorService) context.getValue("proxykey68")));
        // These two suppliers are read into the bean map by SyntheticBeansProcessor.initRuntime.
        context.putValue("proxykey74",
                ((VertxCoreRecorder) o[0]).mainSupplier());
        context.putValue("proxykey75",
                ((VertxCoreRecorder) o[0]).bossSupplier());
    }
}
