/*
 * Builds the set of static resource paths under /openapi-ui/, /health-ui/ and /template/ and hands
 * it to StaticResourcesRecorder.staticInit during static init. The set is filled in slot 1 of the
 * array, aliased into slot 2, then passed to the recorder held in slot 0. Nothing is stored in the
 * startup context, so the recorder call is the only effect.
 */
package io.quarkus.deployment.steps;

import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class StaticResourcesProcessor$staticInit_1777814589
        implements
            io.quarkus.runtime.StartupTask {
    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("StaticResourcesProcessor.staticInit");
        // Three slots: 0 for the recorder, 1 for the set being filled, 2 for the same set as it is
        // passed on.
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] o) {

        // A HashSet, so adding a path twice keeps one entry and the order of the adds does not
        // matter; directory paths such as /health-ui/ are listed with a trailing slash beside
        // their index.html files.
        o[1] = new HashSet<>();
        ((Collection) o[1])
                .add("/openapi-ui/swagger-ui-bundle.js");
        ((Collection) o[1]).add("/openapi-ui/theme-monokai.css");
        ((Collection) o[1])
                .add("/openapi-ui/swagger-ui-bundle.js.map");
        ((Collection) o[1]).add("/openapi-ui/logo.png");
        ((Collection) o[1]).add("/openapi-ui/style.css");
        ((Collection) o[1]).add("/openapi-ui/theme-muted.css");
        ((Collection) o[1]).add("/openapi-ui/theme-material.css");
        ((Collection) o[1])
                .add("/openapi-ui/swagger-ui-standalone-preset.js");
        ((Collection) o[1]).add("/template/index.html");
        ((Collection) o[1]).add("/health-ui/favicon.ico");
        ((Collection) o[1]).add("/openapi-ui/swagger-ui.css");
        ((Collection) o[1]).add("/openapi-ui/index.html");
        ((Collection) o[1]).add("/health-ui/");
        ((Collection) o[1]).add("/health-ui/index.html");
        ((Collection) o[1]).add("/health-ui/settings.png");
        ((Collection) o[1]).add("/health-ui/logo.png");
        ((Collection) o[1])
                .add("/openapi-ui/theme-feeling-blue.css");
        ((Collection) o[1]).add("/openapi-ui/swagger-ui.css.map");
        ((Collection) o[1]).add("/health-ui/healthui.js");
        ((Collection) o[1]).add("/health-ui/bootstrap.min.css");
        ((Collection) o[1]).add("/openapi-ui/");
        ((Collection) o[1]).add("/openapi-ui/theme-newspaper.css");
        ((Collection) o[1]).add("/health-ui/jquery.min.js");
        ((Collection) o[1]).add("/openapi-ui/theme-outline.css");
        ((Collection) o[1])
                .add("/openapi-ui/oauth2-redirect.html");
        ((Collection) o[1]).add("/openapi-ui/favicon.ico");
        ((Collection) o[1]).add("/health-ui/style.css");
        ((Collection) o[1])
                .add("/openapi-ui/swagger-ui-standalone-preset.js.map");
        ((Collection) o[1]).add("/health-ui/refresh.png");
        ((Collection) o[1]).add("/health-ui/bootstrap.min.js");
        ((Collection) o[1]).add("/template/");
        ((Collection) o[1])
                .add("/openapi-ui/theme-flattop.css");
        // Slot 2 points at the same set as slot 1, not a copy, so the recorder receives every path
        // added above.
        o[2] = o[1];
        o[0] = new StaticResourcesRecorder();
        ((StaticResourcesRecorder) o[0]).staticInit((Set) o[2]);
    }
}
