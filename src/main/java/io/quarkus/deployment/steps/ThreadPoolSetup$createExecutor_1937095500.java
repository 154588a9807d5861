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
        // Stored as proxykey68, which the Vert.x build task later reads as its ExecutorService.
        context.putValue("proxykey68",
                ((ExecutorRecorder) o[0])
                        .setupRunTime(
                                (io.quarkus.runtime.ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"),
                                (io.quarkus.runtime.ThreadPoolConfig) o[1],
                                io.quarkus.runtime.LaunchMode.NORMAL,
                                (java.util.concurrent.ThreadFactory) context.getValue("proxykey65"),
                                (org.jboss.threads.ContextHandler) context.getValue("proxykey53")));
    }
}
