/*
 * Startup task that builds the default reactive PostgreSQL pool and a Mutiny wrapper for it, then
 * stores both in the StartupContext for later tasks. deploy names the step and runs deploy_0 with
 * a four-slot scratch array: slot 0 holds the recorder and slots 1 to 3 hold the three config
 * objects taken from Config. The pool call reads the RuntimeValue under "proxykey98" and the
 * shutdown context, so an earlier task must already have stored both.
 */
package io.quarkus.deployment.steps;

import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.reactive.datasource.runtime.DataSourcesReactiveRuntimeConfig;
import io.quarkus.reactive.pg.client.runtime.DataSourcesReactivePostgreSQLConfig;
import io.quarkus.reactive.pg.client.runtime.PgPoolRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class ReactivePgClientProcessor$build_682528754 implements StartupTask {

    @Override public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ReactivePgClientProcessor.build");
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] data) {
        data[1] = Config.DataSourcesRuntimeConfig;
        data[2] = Config.DataSourcesReactiveRuntimeConfig;
        data[3] = Config.DataSourcesReactivePostgreSQLConfig;
        data[0] = new PgPoolRecorder();
        context.putValue("proxykey102", ((PgPoolRecorder) data[0]).configurePgPool(((RuntimeValue) context.getValue("proxykey98")),((String) "<default>"), ((DataSourcesRuntimeConfig) data[1]), ((DataSourcesReactiveRuntimeConfig) data[2]), ((DataSourcesReactivePostgreSQLConfig) data[3]), ((ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"))));
        // Reads back the pool stored just above under proxykey102, so this call must stay after
        // that putValue.
        context.putValue("proxykey103", ((PgPoolRecorder) data[0]).mutinyPgPool(((RuntimeValue) context.getValue("proxykey102"))));
    }
}
