/*
 * Startup task that builds the OpenAPI handler from the OpenAPI runtime configuration and the HTTP
 * configuration, both taken from Config. It stores the handler in the StartupContext under
 * proxykey48 for later tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.openapi.runtime.OpenApiRecorder;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

public class SmallRyeOpenApiProcessor$handler_1080445474 implements StartupTask {

    @Override public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeOpenApiProcessor.handler");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] data) {
        data[1] = Config.OpenApiRuntimeConfig;
        data[2] = Config.HttpConfiguration;
        data[0] = new OpenApiRecorder();
        // Slot 0 holds the recorder and slots 1 and 2 hold the two configs, which is why deploy
        // allocates exactly three slots.
        context.putValue("proxykey48", ((OpenApiRecorder) data[0]).handler(((OpenApiRuntimeConfig) data[1]),((HttpConfiguration) data[2])));
    }
}
