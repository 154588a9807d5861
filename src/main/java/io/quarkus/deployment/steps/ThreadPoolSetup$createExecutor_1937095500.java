package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;

public class ThreadPoolSetup$createExecutor_1937095500
        implements
            io.quarkus.runtime.StartupTask {
    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] o) {

        o[1] = io.quarkus.runtime.generated.Config.ThreadPoolConfig;
        o[0] = new ExecutorRecorder();
        // The shutdown context, the thread factory (proxykey65) and the context handler
        // (proxykey53) must already be in the context when this task runs.
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        // The launch mode is fixed to NORMAL here.
        io.quarkus.runtime.LaunchMode mode = io.quarkus.runtime.LaunchMode.NORMAL;
        Object threadFactory = context.getValue("proxykey65");
        Object contextHandler = context.getValue("proxykey53");
        // Stored as proxykey68, which the Vert.x build task later reads as its ExecutorService.
        context.putValue("proxykey68",
                ((ExecutorRecorder) o[0])
                        .setupRunTime(
                                (io.quarkus.runtime.ShutdownContext) shutdownContext,
                                (io.quarkus.runtime.ThreadPoolConfig) o[1],
                                mode,
                                (java.util.concurrent.ThreadFactory) threadFactory,
                                (org.jboss.threads.ContextHandler) contextHandler));
    }
}
