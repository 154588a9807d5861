/*
 * Creates the recorder's I/O thread detector and stores it in the startup context as proxykey46,
 * the only value this task produces.
 */
package io.quarkus.deployment.steps;

import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$ioThreadDetector_1463825589
        implements
            io.quarkus.runtime.StartupTask {
    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.ioThreadDetector");
        // One slot is enough because deploy_0 keeps only the recorder.
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] o) {

        o[0] = new VertxCoreRecorder();
        context.putValue("proxykey46",
                ((VertxCoreRecorder) o[0]).detector());
    }
}
