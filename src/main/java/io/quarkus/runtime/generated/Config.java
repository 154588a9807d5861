/*
 * Exposes the config roots as static fields that are filled once, when the class is first used.
 * Static initializers run in source order, so CONFIG is built first. READER then snapshots
 * CONFIG's property names, and each root is read from it in turn. Moving a root above READER, or
 * READER above CONFIG, would make it read a null field at class initialization.
 */
package io.quarkus.runtime.generated;

import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.reactive.datasource.runtime.DataSourcesReactiveRuntimeConfig;
import io.quarkus.reactive.pg.client.runtime.DataSourcesReactivePostgreSQLConfig;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.swaggerui.runtime.SwaggerUiRuntimeConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.HttpHostConfigSource;
import io.smallrye.config.SmallRyeConfig;

/**
 * The config roots that the startup tasks read, each filled once from application.properties, system
 * properties and the environment, as a Quarkus build's generated Config class fills them.
 */
public final class Config {

    /** The configuration the roots are read from; the start installs it as the application's config. */
    public static final SmallRyeConfig CONFIG = ConfigUtils.configBuilder(true, LaunchMode.NORMAL)
            .withSources(new HttpHostConfigSource(100))
            .build();

    /**
     * Captures the property names when it is constructed. Map entries are discovered only from
     * that snapshot, while item values are read live from CONFIG.
     */
    private static final ConfigRootReader READER = new ConfigRootReader(CONFIG);

    /**
     * Each root is filled once, during class initialization. A property changed afterwards is not
     * seen in these objects.
     */
    public static final DataSourcesRuntimeConfig DataSourcesRuntimeConfig = READER.root(DataSourcesRuntimeConfig.class);
    public static final DataSourcesReactiveRuntimeConfig DataSourcesReactiveRuntimeConfig = READER
            .root(DataSourcesReactiveRuntimeConfig.class);
    public static final DataSourcesReactivePostgreSQLConfig DataSourcesReactivePostgreSQLConfig = READER
            .root(DataSourcesReactivePostgreSQLConfig.class);
    public static final HttpBuildTimeConfig HttpBuildTimeConfig = READER.root(HttpBuildTimeConfig.class);
    public static final HttpConfiguration HttpConfiguration = READER.root(HttpConfiguration.class);
    public static final LiveReloadConfig LiveReloadConfig = READER.root(LiveReloadConfig.class);
    public static final OpenApiRuntimeConfig OpenApiRuntimeConfig = READER.root(OpenApiRuntimeConfig.class);
    public static final ShutdownConfig ShutdownConfig = READER.root(ShutdownConfig.class);
    public static final SwaggerUiRuntimeConfig SwaggerUiRuntimeConfig = READER.root(SwaggerUiRuntimeConfig.class);
    public static final ThreadPoolConfig ThreadPoolConfig = READER.root(ThreadPoolConfig.class);
    public static final VertxConfiguration VertxConfiguration = READER.root(VertxConfiguration.class);

    /**
     * Has no instances; only the static fields are used.
     */
    private Config() {
    }
}
