/*
 * Tests ConfigRootReader, which builds Quarkus config root objects from a SmallRye config, and the
 * static Config values. Each reader uses the standard Quarkus config builder plus an in-memory
 * properties source at ordinal 500, so test maps set the values under test. System properties
 * still reach the reader. Tests cover defaults, mapping from Java fields to property keys, and how
 * named datasource groups are found from the keys present.
 */
package io.quarkus.runtime.generated;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.reactive.datasource.runtime.DataSourcesReactiveRuntimeConfig;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.HttpConfiguration.InsecureRequests;
import io.smallrye.config.PropertiesConfigSource;
import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.util.Map;
import java.util.Set;

class ConfigRootReaderTest {

    private static ConfigRootReader reader(Map<String, String> properties) {
        return new ConfigRootReader(ConfigUtils.configBuilder(true, LaunchMode.NORMAL)
                .withSources(new PropertiesConfigSource(properties, "test", 500)).build());
    }

    @Test
    void startupConfigFollowsApplicationPropertiesAndSystemProperties() {
        assertEquals(8080, Config.HttpConfiguration.port);
        assertEquals("postgresql://localhost:5432/quarkus",
                Config.DataSourcesReactiveRuntimeConfig.defaultDataSource.url.get());
        // Set before reader builds its config so the system property source sees it; cleared in
        // finally so later tests keep the default port.
        System.setProperty("quarkus.http.port", "8181");
        try {
            assertEquals(8181, reader(Map.of()).root(HttpConfiguration.class).port);
        } finally {
            System.clearProperty("quarkus.http.port");
        }
    }

    @Test
    void itemsAreNamedAsQuarkusNamesThem() {
        ConfigRootReader reader = reader(Map.of(
                "quarkus.http.cors", "true",
                "quarkus.http.cors.access-control-max-age", "5s",
                "quarkus.http.read-timeout", "2s",
                "quarkus.http.insecure-requests", "redirect",
                "quarkus.datasource.username", "alice",
                "quarkus.datasource.reactive.max-size", "7"));
        HttpConfiguration http = reader.root(HttpConfiguration.class);
        // The key quarkus.http.cors maps to a field named corsEnabled, while the cors field holds
        // the group under that prefix.
        assertTrue(http.corsEnabled);
        assertEquals(Duration.ofSeconds(5), http.cors.accessControlMaxAge.get());
        assertEquals(Duration.ofSeconds(2), http.readTimeout);
        assertEquals(InsecureRequests.REDIRECT, http.insecureRequests);
        // Not set in the map, so this checks the 30-minute default.
        assertEquals(Duration.ofMinutes(30), http.idleTimeout);
        assertFalse(http.ssl.certificate.file.isPresent());
        assertEquals("alice", reader.root(DataSourcesRuntimeConfig.class).defaultDataSource.username.get());
        assertEquals(7, reader.root(DataSourcesReactiveRuntimeConfig.class).defaultDataSource.maxSize.getAsInt());
    }

    @Test
    void namedGroupsComeFromTheKeysPresent() {
        ConfigRootReader reader = reader(Map.of(
                "quarkus.datasource.reactive.url", "postgresql://localhost/default",
                "quarkus.datasource.orders.reactive.url", "postgresql://localhost/orders",
                "quarkus.datasource.\"audit.log\".username", "auditor"));
        DataSourcesReactiveRuntimeConfig reactive = reader.root(DataSourcesReactiveRuntimeConfig.class);
        assertEquals("postgresql://localhost/default", reactive.defaultDataSource.url.get());
        // Only orders has a key under reactive, so audit.log, which sets just a username, is
        // absent from this root.
        assertEquals(Set.of("orders"), reactive.namedDataSources.keySet());
        assertEquals("postgresql://localhost/orders", reactive.namedDataSources.get("orders").reactive.url.get());
        DataSourcesRuntimeConfig datasources = reader.root(DataSourcesRuntimeConfig.class);
        // The quoted segment keeps the dot inside the single name audit.log.
        assertEquals("auditor", datasources.namedDataSources.get("audit.log").username.get());
        // The reactive segment in quarkus.datasource.reactive.url belongs to the default
        // datasource and is not read as a datasource named reactive.
        assertFalse(datasources.namedDataSources.containsKey("reactive"));
    }
}
