/*
 * Builds the Swagger UI request handler from the runtime config, serving files from
 * META-INF/swagger-ui-files at /swagger-ui, and stores it in the startup context under proxykey63.
 */
package io.quarkus.deployment.steps;

public class SwaggerUiProcessor$registerSwaggerUiHandler_600112816
        implements
            io.quarkus.runtime.StartupTask {
    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("SwaggerUiProcessor.registerSwaggerUiHandler");
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] o) {

        // Slot 1 holds the runtime config passed as handler()'s third argument; slot 0 holds the
        // recorder.
        o[1] = io.quarkus.runtime.generated.Config.SwaggerUiRuntimeConfig;
        o[0] = new io.quarkus.swaggerui.runtime.SwaggerUiRecorder();
        context.putValue("proxykey63",
                ((io.quarkus.swaggerui.runtime.SwaggerUiRecorder) o[0]).handler(
                        "META-INF/swagger-ui-files",
                        "/swagger-ui", (io.quarkus.swaggerui.runtime.SwaggerUiRuntimeConfig) o[1]));
    }
}
