/*
 * Startup task that sets up context propagation with the executor service stored under proxykey68
 * and the shutdown context. It then stores a managed executor, built from that same executor,
 * under proxykey72.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

public class SmallRyeContextPropagationProcessor$build1300494616 implements StartupTask {

    @Override public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] data) {
        data[0] = new SmallRyeContextPropagationRecorder();
        ((SmallRyeContextPropagationRecorder) data[0]).configureRuntime(((ExecutorService) context.getValue("proxykey68")),((ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext")));
        // This runs after configureRuntime and takes the same proxykey68 executor. Its result is
        // the value later tasks read from proxykey72.
        context.putValue("proxykey72", ((SmallRyeContextPropagationRecorder) data[0]).initializeManagedExecutor(((ExecutorService) context.getValue("proxykey68"))));
    }
}
