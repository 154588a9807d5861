/*
 * Gathers four values from the startup context into a map keyed by bean identifier strings and
 * passes it to ArcRecorder.initStaticSupplierBeans during static init. Unlike the runtime variant,
 * the recorder is created only after the map is complete, since no createSupplier step needs it
 * first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initStatic1190120725
        implements
            io.quarkus.runtime.StartupTask {
    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] o) {

        // Slot 1 holds the map; slot 2 carries each fetched value into its put and finally the map
        // itself.
        o[1] = new HashMap<>();
        o[2] = context.getValue("proxykey123");
        ((Map) o[1]).put(
                "io_quarkus_smallrye_reactivemessaging_runtime_SmallRyeReactiveMessagingRecorder$SmallRyeReactiveMessagingContext_97d170e1550eee4afc0af065b78cda302a97674c",
                o[2]);
        o[2] = context.getValue("proxykey33");
        ((Map) o[1]).put(
                "io_quarkus_datasource_runtime_DataSourcesExcludedFromHealthChecks_97d170e1550eee4afc0af065b78cda302a97674c",
                o[2]);
        o[2] = context.getValue("proxykey83");
        ((Map) o[1]).put(
                "io_quarkus_jackson_runtime_JacksonConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c",
                o[2]);
        o[2] = context.getValue("proxykey27");
        ((Map) o[1]).put(
                "io_quarkus_agroal_runtime_DataSourceSupport_97d170e1550eee4afc0af065b78cda302a97674c",
                o[2]);
        // Slot 2 aliases the same map, so all four entries reach the recorder.
        o[2] = o[1];
        o[0] = new ArcRecorder();
        ((ArcRecorder) o[0])
                .initStaticSupplierBeans((Map) o[2]);
    }
}
