/*
 * Finishes HTTP routing at startup. It builds a graceful-shutdown handler and stores it in the
 * startup context under proxykey145, then passes the routers stored under proxykey142 and
 * proxykey143 with the prefix "/q/" to mountFrameworkRouter. It then collects three priority
 * filters and hands them to finalizeRouter together with configuration and several context values.
 * It relies on the initializeRouter task having already stored both routers, since the getValue
 * calls here read keys that task puts.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter_617594651 implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
        // Thirteen slots, indexes 0 to 12, one per value built in deploy_0. A slot that copies
        // another slot holds the same reference, not a copy.
        final Object[] objects = new Object[13];
        deploy_0(startupContext, objects);
    }

    public void deploy_0(final StartupContext startupContext, final Object[] objects) {
        objects[0] = new VertxHttpRecorder();
        // The handler is published before finalizeRouter runs because that call reads it back
        // under proxykey145 as its GracefulShutdownFilter argument. The same recorder instance
        // creates it and later consumes it.
        startupContext.putValue("proxykey145", ((VertxHttpRecorder) (objects[0])).createGracefulShutdownHandler());
        ((VertxHttpRecorder) (objects[0])).mountFrameworkRouter(
                (RuntimeValue) startupContext.getValue("proxykey142"),
                (RuntimeValue) startupContext.getValue("proxykey143"), "/q/");
        // Capacity 3 matches the three filters added below. The list keeps insertion order, so it
        // holds priorities 300, 200 and 100 in that sequence.
        objects[7] = new ArrayList(3);
        // Each filter pairs a handler read from the context with a fixed priority, set on the
        // object before it is added to the list.
        objects[1] = new Filters.SimpleFilter();
        ((Filters.SimpleFilter) (objects[1])).setHandler((Handler) startupContext.getValue("proxykey40"));
        ((Filters.SimpleFilter) (objects[1])).setPriority(300);
        // Aliases slot 1, so the list below receives the same configured filter object and not a
        // second one.
        objects[2] = objects[1];
        objects[3] = new Filters.SimpleFilter();
        ((Filters.SimpleFilter) (objects[3])).setHandler((Handler) startupContext.getValue("proxykey51"));
        ((Filters.SimpleFilter) (objects[3])).setPriority(200);
        objects[4] = objects[3];
        objects[5] = new Filters.SimpleFilter();
        ((Filters.SimpleFilter) (objects[5])).setHandler((Handler) startupContext.getValue("proxykey54"));
        ((Filters.SimpleFilter) (objects[5])).setPriority(100);
        objects[6] = objects[5];
        ((Collection) (objects[7])).add(objects[2]);
        ((Collection) (objects[7])).add(objects[4]);
        ((Collection) (objects[7])).add(objects[6]);
        objects[8] = objects[7];
        // The configuration objects come from static fields of Config, not from the startup
        // context, and an empty Optional fills the sixth finalizeRouter argument.
        objects[9] = Config.LiveReloadConfig;
        objects[10] = Optional.empty();
        objects[11] = Config.HttpConfiguration;
        objects[12] = Config.ShutdownConfig;
        ((VertxHttpRecorder) (objects[0])).finalizeRouter(
                (BeanContainer) startupContext.getValue("proxykey131"),
                (Consumer) startupContext.getValue("proxykey135"),
                (List) (objects[8]),
                (Supplier) startupContext.getValue("proxykey70"),
                (LiveReloadConfig) (objects[9]),
                (Optional) (objects[10]),
                (RuntimeValue) startupContext.getValue("proxykey142"),
                "/",
                LaunchMode.NORMAL,
                false,
                null,
                (HttpConfiguration) (objects[11]),
                (GracefulShutdownFilter) startupContext.getValue("proxykey145"),
                (ShutdownConfig) (objects[12]),
                (Executor) startupContext.getValue("proxykey68")
        );
    }
}
