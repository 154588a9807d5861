/*
 * Startup task that creates an OpenApiRecorder and calls its classLoaderHack once. It reads
 * nothing from the StartupContext and stores nothing in it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.openapi.runtime.OpenApiRecorder;

public class SmallRyeOpenApiProcessor$classLoaderHack_1558305429 implements StartupTask {

    @Override public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeOpenApiProcessor.classLoaderHack");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] data) {
        data[0] = new OpenApiRecorder();
        ((OpenApiRecorder) data[0]).classLoaderHack();
    }
}
