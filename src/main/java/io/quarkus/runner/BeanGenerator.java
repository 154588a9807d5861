/*
 * Runs at build time with the output folder as its only argument. It indexes a fixed class list
 * and every type those classes reach, passes the index to ArC's BeanProcessor with five synthetic
 * beans, and writes the generated classes and service files under that folder. Afterwards it
 * copies the Swagger UI assets next to a generated index page. Four of the synthetic beans fetch
 * their instance at runtime from ArcRecorder.supplierMap under fixed keys, so those keys must
 * equal the ones the runtime tasks store. The ObjectMapper bean is constructed directly.
 */
package io.quarkus.runner;

import com.fasterxml.jackson.databind.ObjectMapper;
import io.quarkus.arc.processor.BeanConfigurator;
import io.quarkus.arc.processor.BeanProcessor;
import io.quarkus.arc.processor.BeanRegistrar;
import io.quarkus.arc.processor.DotNames;
import io.quarkus.arc.processor.ResourceOutput;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.gizmo.FieldDescriptor;
import io.quarkus.gizmo.MethodCreator;
import io.quarkus.gizmo.MethodDescriptor;
import io.quarkus.gizmo.ResultHandle;
import io.smallrye.openapi.ui.IndexHtmlCreator;
import io.smallrye.openapi.ui.Option;
import org.jboss.jandex.ClassInfo;
import org.jboss.jandex.DotName;
import org.jboss.jandex.FieldInfo;
import org.jboss.jandex.Index;
import org.jboss.jandex.Indexer;
import org.jboss.jandex.MethodInfo;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Singleton;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.jar.JarEntry;

/**
 * Build-time step (run by the build in process-classes): generates the ArC bean classes that a Quarkus
 * build would generate for the beans the handlers look up, plus the synthetic beans whose suppliers the
 * SyntheticBeansProcessor tasks put into {@code ArcRecorder.supplierMap}, and lays out the Swagger UI
 * files under META-INF/swagger-ui-files. Argument: the output folder (target/classes).
 */
public class BeanGenerator {

    /**
     * These classes seed the index, which then grows to their supertypes, annotations and producer
     * types. Qualifier annotations such as Liveness are listed so that they get indexed too. A
     * name the class loader cannot find is skipped without error.
     */
    private static final List<String> BEAN_CLASSES = List.of(
            "io.smallrye.health.SmallRyeHealthReporter",
            "io.smallrye.health.AsyncHealthCheckFactory",
            "io.smallrye.health.registry.LivenessHealthRegistry",
            "io.smallrye.health.registry.ReadinessHealthRegistry",
            "io.smallrye.health.registry.StartupHealthRegistry",
            "io.smallrye.health.registry.WellnessHealthRegistry",
            "org.eclipse.microprofile.health.Liveness",
            "org.eclipse.microprofile.health.Readiness",
            "org.eclipse.microprofile.health.Startup",
            "io.smallrye.health.api.Wellness",
            "io.smallrye.health.api.HealthGroup",
            "io.smallrye.health.api.HealthGroups",
            "io.quarkus.smallrye.health.runtime.ShutdownReadinessCheck",
            "io.quarkus.reactive.pg.client.runtime.health.ReactivePgDataSourcesHealthCheck",
            "io.quarkus.reactive.datasource.ReactiveDataSource",
            "io.quarkus.vertx.http.runtime.RouterProducer",
            "io.quarkus.vertx.http.runtime.CurrentVertxRequest",
            "io.quarkus.vertx.http.runtime.CurrentRequestProducer",
            "io.quarkus.smallrye.openapi.runtime.OpenApiDocumentService",
            "io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider",
            "io.smallrye.config.inject.ConfigProducer",
            "org.eclipse.microprofile.config.inject.ConfigProperty",
            "io.vertx.pgclient.PgPool",
            "io.vertx.mutiny.pgclient.PgPool",
            "io.vertx.core.Vertx",
            "org.eclipse.microprofile.context.ManagedExecutor",
            "com.fasterxml.jackson.databind.ObjectMapper");

    /** The supplier keys, as SyntheticBeansProcessor$initRuntime_975230615 puts them into the supplier map. */
    private static final String PG_POOL = "io_vertx_pgclient_PgPool_aee89c01c07eb96690b216ec925fce9e6b29f8e2";
    /**
     * Must match the runtime key exactly. Otherwise Map.get returns null and the bean's creator
     * throws NullPointerException the first time the bean is created.
     */
    private static final String MUTINY_PG_POOL = "io_vertx_mutiny_pgclient_PgPool_aee89c01c07eb96690b216ec925fce9e6b29f8e2";
    private static final String VERTX = "io_vertx_core_Vertx_97d170e1550eee4afc0af065b78cda302a97674c";
    private static final String MANAGED_EXECUTOR = "io_smallrye_context_SmallRyeManagedExecutor_97d170e1550eee4afc0af065b78cda302a97674c";

    public static void main(String[] args) throws IOException {
        // Expects exactly the output folder. With no argument this throws
        // ArrayIndexOutOfBoundsException before any work is done.
        Path output = Path.of(args[0]);
        Index index = index();
        // One index serves as both the bean archive and the application index. Turning off
        // unused-bean removal keeps beans that nothing injects, for example those that are only
        // looked up through the container.
        BeanProcessor.builder()
                .setBeanArchiveIndex(index)
                .setApplicationIndex(index)
                .setRemoveUnusedBeans(false)
                .addBeanRegistrar(new BeanRegistrar() {
                    @Override
                    public void register(RegistrationContext context) {
                        // PgPool is registered under both its own type and Pool, so a lookup by
                        // either type resolves to the same supplied instance.
                        synthetic(context.configure(io.vertx.pgclient.PgPool.class)
                                .types(io.vertx.pgclient.PgPool.class, io.vertx.sqlclient.Pool.class),
                                ApplicationScoped.class, PG_POOL);
                        synthetic(context.configure(io.vertx.mutiny.pgclient.PgPool.class)
                                .types(io.vertx.mutiny.pgclient.PgPool.class), ApplicationScoped.class, MUTINY_PG_POOL);
                        // Vertx is Singleton-scoped, unlike the ApplicationScoped pools and
                        // executor, so it is handed out as the supplied instance itself.
                        synthetic(context.configure(io.vertx.core.Vertx.class).types(io.vertx.core.Vertx.class),
                                Singleton.class, VERTX);
                        synthetic(context.configure(org.eclipse.microprofile.context.ManagedExecutor.class)
                                .types(org.eclipse.microprofile.context.ManagedExecutor.class),
                                ApplicationScoped.class, MANAGED_EXECUTOR);
                        // Vert.x's Json (which renders, e.g., a PgException's message) runs on the Jackson codec
                        // of quarkus-jackson, and that codec copies the ObjectMapper bean.
                        context.configure(ObjectMapper.class).types(ObjectMapper.class).scope(Singleton.class)
                                .creator(method -> method.returnValue(
                                        method.newInstance(MethodDescriptor.ofConstructor(ObjectMapper.class))))
                                .done();
                    }
                })
                .setOutput(new ResourceOutput() {
                    @Override
                    public void writeResource(Resource resource) throws IOException {
                        // A class resource is written as its name plus ".class" under the output
                        // folder. Every other resource is written under META-INF/services.
                        Path file = resource.getType() == Resource.Type.JAVA_CLASS
                                ? output.resolve(resource.getName() + ".class")
                                : output.resolve("META-INF/services").resolve(resource.getName());
                        // Parent folders are created for each file, since generated classes can
                        // sit in packages that do not exist in the output yet.
                        Files.createDirectories(file.getParent());
                        Files.write(file, resource.getData());
                    }
                })
                .build()
                .process();
        // Runs only after bean processing has completed.
        swaggerUiFiles(output.resolve("META-INF/swagger-ui-files"));
    }

    /** A bean whose instance is the one the startup tasks supplied under {@code key}. */
    private static void synthetic(BeanConfigurator<Object> bean, Class<? extends Annotation> scope, String key) {
        // unremovable keeps the bean even when nothing injects it. The creator hands out whatever
        // the supplier returns.
        bean.scope(scope).unremovable().creator(method -> method.returnValue(supplied(method, key))).done();
    }

    /**
     * Emits bytecode equivalent to ArcRecorder.supplierMap.get(key).get(). It is evaluated each
     * time the creator runs, not at build time.
     */
    private static ResultHandle supplied(MethodCreator method, String key) {
        ResultHandle map = method.readStaticField(FieldDescriptor.of(ArcRecorder.class, "supplierMap", Map.class));
        ResultHandle supplier = method.invokeInterfaceMethod(
                MethodDescriptor.ofMethod(Map.class, "get", Object.class, Object.class), map, method.load(key));
        return method.invokeInterfaceMethod(MethodDescriptor.ofMethod(Supplier.class, "get", Object.class), supplier);
    }

    /** Indexes the bean classes with their supertypes, annotation types and producer return types. */
    private static Index index() throws IOException {
        // Walks the class graph breadth-first from BEAN_CLASSES and feeds every class file it can
        // load to one Indexer.
        Indexer indexer = new Indexer();
        Set<DotName> seen = new HashSet<>();
        Deque<DotName> queue = new ArrayDeque<>();
        BEAN_CLASSES.forEach(name -> queue.add(DotName.createSimple(name)));
        while (!queue.isEmpty()) {
            DotName name = queue.poll();
            // Skips names that were already visited. This stops cycles such as an annotation type
            // annotated with itself, for example Documented.
            if (!seen.add(name)) {
                continue;
            }
            String resource = name.toString().replace('.', '/') + ".class";
            // Class bytes are read through the context class loader. A null stream means the class
            // is not available there, and its references are not followed.
            try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource)) {
                if (in == null) {
                    continue;
                }
                ClassInfo info = indexer.index(in);
                if (info.superName() != null) {
                    queue.add(info.superName());
                }
                queue.addAll(info.interfaceNames());
                queue.addAll(info.annotations().keySet());
                for (MethodInfo method : info.methods()) {
                    // Producer method and field types are queued so that the beans they produce
                    // have their types in the index.
                    if (method.hasAnnotation(DotNames.PRODUCES)) {
                        queue.add(method.returnType().name());
                    }
                }
                for (FieldInfo field : info.fields()) {
                    if (field.hasAnnotation(DotNames.PRODUCES)) {
                        queue.add(field.type().name());
                    }
                }
            }
        }
        return indexer.complete();
    }

    /** The Swagger UI files of smallrye-open-api-ui, with an index.html that loads the document from /swagger. */
    private static void swaggerUiFiles(Path target) throws IOException {
        Files.createDirectories(target);
        String folder = "META-INF/resources/openapi-ui/";
        // The CSS file locates the UI jar. The cast requires this resource to come from a jar; a
        // directory URL would throw ClassCastException.
        JarURLConnection jar = (JarURLConnection) IndexHtmlCreator.class.getClassLoader()
                .getResource(folder + "swagger-ui.css").openConnection();
        for (JarEntry entry : Collections.list(jar.getJarFile().entries())) {
            // Copies each non-folder entry under the UI folder with the prefix removed. For
            // example, META-INF/resources/openapi-ui/swagger-ui.css becomes target/swagger-ui.css.
            if (entry.getName().startsWith(folder) && !entry.isDirectory()) {
                try (InputStream in = jar.getJarFile().getInputStream(entry)) {
                    Files.copy(in, target.resolve(entry.getName().substring(folder.length())),
                            StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Written after the copy, so it replaces any index.html taken from the jar. It is also the
        // page that loads the document from /swagger.
        Files.write(target.resolve("index.html"), IndexHtmlCreator.createIndexHtml(new HashMap<>(Map.of(Option.url, "/swagger"))));
    }
}
