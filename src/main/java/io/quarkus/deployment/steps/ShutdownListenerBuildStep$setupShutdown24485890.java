/*
 * Startup task that gives the shutdown recorder its listener list and the ShutdownConfig from
 * Config. The list holds two entries in a fixed order: a new ShutdownReadinessListener first, then
 * the value another task stored under proxykey145.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ShutdownListenerBuildStep$setupShutdown24485890 implements StartupTask {

    @Override public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        deploy_0(context, new Object[6]);
    }

    public void deploy_0(StartupContext context, Object[] data) {
        // The list is sized for the two listeners added below. data[2] and data[4] refer to the
        // same objects as data[1] and data[3]; they are not copies.
        data[3] = new ArrayList<>(2);
        data[1] = new ShutdownReadinessListener();
        data[2] = data[1];
        ((Collection) data[3]).add(data[2]);
        ((Collection) data[3]).add(context.getValue("proxykey145"));
        data[4] = data[3];
        data[5] = Config.ShutdownConfig;
        data[0] = new ShutdownRecorder();
        ((ShutdownRecorder) data[0]).setListeners(((List) data[4]),((ShutdownConfig) data[5]));
    }
}
