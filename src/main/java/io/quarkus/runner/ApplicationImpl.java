/*
 * Starts the application in two phases that share one StartupContext. doStart first installs
 * Config.CONFIG and, if no log handler is active yet, a console handler; then staticInit and
 * runtimeInit run their tasks in a fixed order. Each task reads values that earlier tasks stored
 * in the context under string keys and adds its own. Where no task produces a needed value, this
 * class produces it with a recorder call, or stores a throwing supplier through absent. A failure
 * in either phase closes the context and is rethrown wrapped; doStop closes the same context.
 */
package io.quarkus.runner;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.bootstrap.logging.InitialConfigurator;
import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.ReactivePgClientProcessor$build_682528754;
import io.quarkus.deployment.steps.ResteasyStandaloneBuildStep$boot1173861480;
import io.quarkus.deployment.steps.SecurityProcessor$gatherSecurityChecks_364299317;
import io.quarkus.deployment.steps.ShutdownListenerBuildStep$setupShutdown24485890;
import io.quarkus.deployment.steps.SmallRyeContextPropagationProcessor$build1300494616;
import io.quarkus.deployment.steps.SmallRyeOpenApiProcessor$classLoaderHack_1558305429;
import io.quarkus.deployment.steps.SmallRyeOpenApiProcessor$handler_1080445474;
import io.quarkus.deployment.steps.StaticResourcesProcessor$runtimeInit1493424519;
import io.quarkus.deployment.steps.StaticResourcesProcessor$staticInit_1777814589;
import io.quarkus.deployment.steps.SwaggerUiProcessor$registerSwaggerUiHandler_600112816;
import io.quarkus.deployment.steps.SyntheticBeansProcessor$initRuntime_975230615;
import io.quarkus.deployment.steps.SyntheticBeansProcessor$initStatic1190120725;
import io.quarkus.deployment.steps.ThreadPoolSetup$createExecutor_1937095500;
import io.quarkus.deployment.steps.VertxCoreProcessor$build_1776260624;
import io.quarkus.deployment.steps.VertxCoreProcessor$createVertxContextHandlers_784870001;
import io.quarkus.deployment.steps.VertxCoreProcessor$createVertxThreadFactory_1222111958;
import io.quarkus.deployment.steps.VertxCoreProcessor$eventLoopCount1012482323;
import io.quarkus.deployment.steps.VertxCoreProcessor$ioThreadDetector_1463825589;
import io.quarkus.deployment.steps.VertxHttpProcessor$finalizeRouter_617594651;
import io.quarkus.deployment.steps.VertxHttpProcessor$initializeRouter_2005395277;
import io.quarkus.deployment.steps.VertxHttpProcessor$openSocket_2064782366;
import io.quarkus.deployment.steps.VertxProcessor$build609260703;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.IOThreadDetector;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.configuration.ProfileManager;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;
import org.eclipse.microprofile.config.spi.ConfigProviderResolver;
import org.eclipse.microprofile.context.spi.ContextManagerExtension;
import org.eclipse.microprofile.context.spi.ThreadContextProvider;
import org.jboss.logmanager.formatters.PatternFormatter;
import org.jboss.logmanager.handlers.ConsoleHandler;
import org.jboss.resteasy.core.ResteasyDeploymentImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;
import java.util.logging.Handler;
import java.util.logging.Level;

/**
 * The application that Quarkus's lifecycle starts ({@link Application#APP_CLASS_NAME}): runs the startup
 * tasks in the order their values need, producing the few values that no task produces with the same
 * recorder calls a Quarkus build records.
 */
public class ApplicationImpl extends Application {

    /**
     * Comma-separated feature list that appears in the startup message printed once runtimeInit
     * has finished.
     */
    private static final String FEATURES = "cdi, reactive-pg-client, resteasy, security, smallrye-context-propagation, "
            + "smallrye-health, smallrye-openapi, swagger-ui, vertx";

    /**
     * Created anew by each doStart and shared by every task of both phases. It is closed on a
     * failed start and again in doStop.
     */
    private StartupContext context;

    public ApplicationImpl() {
        super(false);
    }

    @Override
    protected void doStart(String[] args) {
        // Starts the clock that printStartupTime reports against, so it runs before any other
        // startup work.
        Timing.staticInitStarted(false);
        // This is the first use of Config, which fills every config root. The same instance serves
        // Quarkus lookups and MicroProfile ConfigProvider lookups made with the current context
        // class loader.
        QuarkusConfigFactory.setConfig(Config.CONFIG);
        ConfigProviderResolver.instance().registerConfig(Config.CONFIG, Thread.currentThread().getContextClassLoader());
        // Installs a fallback console handler at INFO only when the delayed handler has not been
        // activated yet. Otherwise the handlers already in place are kept.
        if (!InitialConfigurator.DELAYED_HANDLER.isActivated()) {
            ConsoleHandler console = new ConsoleHandler(
                    new PatternFormatter("%d{yyyy-MM-dd HH:mm:ss,SSS} %-5p [%c{3.}] (%t) %s%e%n"));
            console.setLevel(Level.INFO);
            InitialConfigurator.DELAYED_HANDLER.setHandlers(new Handler[] { console });
        }
        // The command-line arguments go into the context before any task runs, so tasks that read
        // them find them.
        context = new StartupContext();
        context.setCommandLineArguments(args);
        try {
            // Every static task must finish before the main timer starts and before any runtime
            // task runs.
            staticInit();
            Timing.mainStarted();
            runtimeInit();
            Timing.printStartupTime(getName(), "1.0.0-SNAPSHOT", "2.1.4.Final", FEATURES,
                    ProfileManager.getActiveProfile(), false, false);
        } catch (Throwable t) {
            // Closing here releases whatever the tasks that did succeed registered before the
            // failure. The original cause stays attached to the RuntimeException.
            context.close();
            throw new RuntimeException("Failed to start quarkus", t);
        }
    }

    private void staticInit() throws Exception {
        // The shutdown context is fetched under its class name. The container and the lifecycle
        // handling both receive this same object.
        ShutdownContext shutdown = (ShutdownContext) context.getValue(ShutdownContext.class.getName());
        // Values for parts that this program does not contain: their beans are never looked up.
        absent("proxykey27", "Agroal data source support");
        absent("proxykey33", "Data source health check exclusion");
        absent("proxykey83", "Jackson");
        absent("proxykey123", "Reactive messaging");
        // Runs before the container is obtained, matching the order the tasks were recorded in.
        new SyntheticBeansProcessor$initStatic1190120725().deploy(context);
        ArcRecorder arc = new ArcRecorder();
        ArcContainer container = arc.getContainer(shutdown);
        // Stores the initialized bean container under proxykey131 for the tasks that follow.
        context.putValue("proxykey131", arc.initBeanContainer(container, Collections.emptyList()));
        new VertxCoreProcessor$ioThreadDetector_1463825589().deploy(context);
        // The value under proxykey46 must already be in the context here. If it is absent, List.of
        // throws NullPointerException on the null element.
        new BlockingOperationRecorder().control(List.of((IOThreadDetector) context.getValue("proxykey46")));
        new VertxCoreProcessor$createVertxThreadFactory_1222111958().deploy(context);
        new VertxCoreProcessor$createVertxContextHandlers_784870001().deploy(context);
        new SecurityProcessor$gatherSecurityChecks_364299317().deploy(context);
        new StaticResourcesProcessor$staticInit_1777814589().deploy(context);
        new SmallRyeOpenApiProcessor$classLoaderHack_1558305429().deploy(context);
        List<ThreadContextProvider> providers = new ArrayList<>();
        // Providers and extensions are discovered with ServiceLoader's default loader, which is
        // the thread's context class loader.
        ServiceLoader.load(ThreadContextProvider.class).forEach(providers::add);
        List<ContextManagerExtension> extensions = new ArrayList<>();
        ServiceLoader.load(ContextManagerExtension.class).forEach(extensions::add);
        new SmallRyeContextPropagationRecorder().configureStaticInit(providers, extensions);
        // Starts RESTEasy on an empty deployment rooted at "/", so any request reaching it without
        // a match gets RESTEasy's not-found answer.
        new ResteasyStandaloneRecorder().staticInit(new ResteasyDeploymentImpl(), "/");
    }

    private void runtimeInit() {
        ShutdownContext shutdown = (ShutdownContext) context.getValue(ShutdownContext.class.getName());
        new ThreadPoolSetup$createExecutor_1937095500().deploy(context);
        // The executor must be in the context under proxykey68 by now, which is why it runs after
        // createExecutor.
        new ArcRecorder().initExecutor((ExecutorService) context.getValue("proxykey68"));
        new VertxCoreProcessor$eventLoopCount1012482323().deploy(context);
        new VertxCoreProcessor$build_1776260624().deploy(context);
        new VertxProcessor$build609260703().deploy(context);
        new ReactivePgClientProcessor$build_682528754().deploy(context);
        new SmallRyeContextPropagationProcessor$build1300494616().deploy(context);
        absent("proxykey31", "Agroal");
        absent("proxykey43", "Flyway");
        absent("proxykey59", "Basic authentication");
        absent("proxykey78", "OIDC");
        new SyntheticBeansProcessor$initRuntime_975230615().deploy(context);
        new SmallRyeOpenApiProcessor$handler_1080445474().deploy(context);
        new SwaggerUiProcessor$registerSwaggerUiHandler_600112816().deploy(context);
        new StaticResourcesProcessor$runtimeInit1493424519().deploy(context);
        new ResteasyStandaloneBuildStep$boot1173861480().deploy(context);
        // The CORS handler is built from the HTTP config root and stored before the router tasks,
        // which run next.
        context.putValue("proxykey40", new CORSRecorder().corsHandler(Config.HttpConfiguration));
        new VertxHttpProcessor$initializeRouter_2005395277().deploy(context);
        new VertxHttpProcessor$finalizeRouter_617594651().deploy(context);
        new ShutdownListenerBuildStep$setupShutdown24485890().deploy(context);
        // Fires the bean lifecycle events before the socket task. The socket task is the last
        // step.
        new ArcRecorder().handleLifecycleEvents(shutdown, LaunchMode.NORMAL, false);
        new VertxHttpProcessor$openSocket_2064782366().deploy(context);
    }

    /**
     * Stores a supplier rather than null, so any call to get fails with an IllegalStateException
     * naming the part. For example, absent("proxykey104", "Jackson") would fail with "Jackson is
     * not in this program".
     */
    private void absent(String key, String part) {
        context.putValue(key, (Supplier<Object>) () -> {
            throw new IllegalStateException(part + " is not in this program");
        });
    }

    @Override
    protected void doStop() {
        // Closes the same context that doStart created, which runs whatever was registered with it
        // during startup.
        context.close();
    }

    @Override
    public String getName() {
        // Reported as the application name in the startup message.
        return "startup-service";
    }
}
