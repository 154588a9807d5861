/*
 * Computes the number of event loop threads from VertxConfiguration with calculateEventLoopThreads
 * and stores the result in the startup context as proxykey35.
 */
package io.quarkus.deployment.steps;

import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$eventLoopCount1012482323
        implements
            io.quarkus.runtime.StartupTask {
    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.eventLoopCount");
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] o) {

        // Slot 1 holds the config, read before the recorder is created in slot 0; deploy sizes the
        // array to these two slots.
        o[1] = io.quarkus.runtime.generated.Config.VertxConfiguration;
        o[0] = new VertxCoreRecorder();
        context.putValue("proxykey35",
                ((VertxCoreRecorder) o[0])
                        .calculateEventLoopThreads(
                                (io.quarkus.vertx.core.runtime.config.VertxConfiguration) o[1]));
    }
}
