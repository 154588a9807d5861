/*
 * Creates a StaticResourcesRecorder at runtime init and stores the value its start() returns in
 * the startup context under proxykey135, where other tasks can look it up by that key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;

public class StaticResourcesProcessor$runtimeInit1493424519
        implements
            io.quarkus.runtime.StartupTask {
    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("StaticResourcesProcessor.runtimeInit");
        // The one-slot array holds just the recorder that deploy_0 creates.
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] o) {

        o[0] = new StaticResourcesRecorder();
        context.putValue("proxykey135",
                ((StaticResourcesRecorder) o[0]).start());
    }
}
