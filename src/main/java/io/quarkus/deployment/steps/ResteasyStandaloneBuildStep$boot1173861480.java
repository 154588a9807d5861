/*
 * Startup task that builds the RESTEasy request handler for the Vert.x HTTP layer and then starts
 * the standalone recorder. It takes the HTTP configuration from Config and builds a
 * ResteasyVertxConfig in place. It passes both to vertxRequestHandler, together with values other
 * tasks stored under proxykey70, proxykey131 and proxykey68. The resulting handler is stored as
 * proxykey140.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.resteasy.runtime.ResteasyVertxConfig;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

public class ResteasyStandaloneBuildStep$boot1173861480 implements StartupTask {

    @Override public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.boot");
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] data) {
        data[1] = Config.HttpConfiguration;
        data[2] = new ResteasyVertxConfig();
        // data[3] is the same object as data[2], not a copy. The buffer size of 8191 is set on it
        // before it reaches vertxRequestHandler, so the handler receives that value.
        data[3] = data[2];
        ((ResteasyVertxConfig) data[3]).responseBufferSize = 8191;
        data[0] = new ResteasyStandaloneRecorder();
        // The handler is stored before start runs. start is then called with the shutdown context
        // and false.
        context.putValue("proxykey140", ((ResteasyStandaloneRecorder) data[0]).vertxRequestHandler(((Supplier) context.getValue("proxykey70")),((BeanContainer) context.getValue("proxykey131")),((Executor) context.getValue("proxykey68")),((HttpConfiguration) data[1]),((ResteasyVertxConfig) data[3])));
        ((ResteasyStandaloneRecorder) data[0]).start(((ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext")),false);
    }
}
