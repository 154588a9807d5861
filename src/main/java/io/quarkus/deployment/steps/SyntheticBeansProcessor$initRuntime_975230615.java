/*
 * Collects runtime values from the startup context into a map keyed by bean identifier strings and
 * hands the map to ArcRecorder.initRuntimeSupplierBeans. It first wraps the values under
 * proxykey102 and proxykey103 with createSupplier and stores them as proxykey125 and proxykey126,
 * which the map then reads back. Entries for proxykey70, proxykey74 and proxykey75 come from
 * VertxCoreProcessor.build, so that task has to have run first for those values to be in the
 * context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initRuntime_975230615
        implements
            io.quarkus.runtime.StartupTask {
    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] o) {

        // The recorder is created first because the two createSupplier calls below use it before
        // the map is built.
        o[0] = new ArcRecorder();
        o[1] = context.getValue("proxykey102");
        context.putValue("proxykey125",
                ((ArcRecorder) o[0])
                        .createSupplier(
                                (RuntimeValue) o[1]));
        // Slot 1 is reused: the RuntimeValue for proxykey102 is no longer needed once its supplier
        // is stored.
        o[1] = context.getValue("proxykey103");
        context.putValue("proxykey126",
                ((ArcRecorder) o[0])
                        .createSupplier(
                                (RuntimeValue) o[1]));
        // Slot 1 now holds the map and slot 2 each value in turn, fetched just before its put.
        o[1] = new HashMap<>();
        o[2] = context.getValue("proxykey75");
        ((Map) o[1]).put(
                "io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d", o[2]);
        o[2] = context.getValue("proxykey70");
        ((Map) o[1]).put(
                "io_vertx_core_Vertx_97d170e1550eee4afc0af065b78cda302a97674c", o[2]);
        o[2] = context.getValue("proxykey125");
        ((Map) o[1]).put(
                "io_vertx_pgclient_PgPool_aee89c01c07eb96690b216ec925fce9e6b29f8e2", o[2]);
        o[2] = context.getValue("proxykey72");
        ((Map) o[1]).put(
                "io_smallrye_context_SmallRyeManagedExecutor_97d170e1550eee4afc0af065b78cda302a97674c",
                o[2]);
        o[2] = context.getValue("proxykey43");
        ((Map) o[1]).put(
                "org_flywaydb_core_Flyway_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", o[2]);
        o[2] = context.getValue("proxykey59");
        ((Map) o[1]).put(
                "io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_97d170e1550eee4afc0af065b78cda302a97674c",
                o[2]);
        // This entry takes the raw command-line arguments stored under a named key rather than a
        // proxykey.
        o[2] = context.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args");
        ((Map) o[1]).put(
                "java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707", o[2]);
        o[2] = context.getValue("proxykey74");
        ((Map) o[1]).put(
                "io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0", o[2]);
        o[2] = context.getValue("proxykey126");
        ((Map) o[1]).put(
                "io_vertx_mutiny_pgclient_PgPool_aee89c01c07eb96690b216ec925fce9e6b29f8e2", o[2]);
        o[2] = context.getValue("proxykey78");
        ((Map) o[1]).put(
                "io_quarkus_oidc_runtime_TenantConfigBean_97d170e1550eee4afc0af065b78cda302a97674c",
                o[2]);
        o[2] = context.getValue("proxykey31");
        ((Map) o[1]).put(
                "io_agroal_api_AgroalDataSource_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", o[2]);
        // The map is passed as is, so all eleven entries above reach initRuntimeSupplierBeans.
        o[2] = o[1];
        ((ArcRecorder) o[0]).initRuntimeSupplierBeans((Map) o[2]);

    }
}
