/*
 * Creates the Vert.x thread factory and stores it as proxykey65, which
 * ThreadPoolSetup.createExecutor passes to setupRunTime as its ThreadFactory, so this task has to
 * run before that one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$createVertxThreadFactory_1222111958
        implements
            io.quarkus.runtime.StartupTask {
    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxThreadFactory");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] o) {

        o[0] = new VertxCoreRecorder();
        context.putValue("proxykey65",
                ((VertxCoreRecorder) o[0]).createThreadFactory());
    }
}
