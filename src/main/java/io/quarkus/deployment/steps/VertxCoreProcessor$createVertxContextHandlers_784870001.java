/*
 * Creates the Vert.x execution context handler and stores it as proxykey53, which
 * ThreadPoolSetup.createExecutor reads when it builds the executor; this task therefore has to run
 * before that one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$createVertxContextHandlers_784870001
        implements
            io.quarkus.runtime.StartupTask {
    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxContextHandlers");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] o) {

        o[0] = new VertxCoreRecorder();
        context.putValue("proxykey53",
                ((VertxCoreRecorder) o[0]).executionContextHandler());
    }
}
