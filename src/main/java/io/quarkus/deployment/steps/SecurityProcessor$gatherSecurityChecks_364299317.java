/*
 * Startup task that builds the security checks for the security interceptors and registers them in
 * one builder. A single SecurityCheckRecorder makes eight checks, two each from rolesAllowed,
 * permitAll, authenticated and denyAll, and stores them under proxykey86 to proxykey93. It then
 * stores a builder under proxykey95. Each of the eight addMethod calls binds one interceptor
 * method to one of those checks. The method is named by its class, its method name and an array of
 * parameter-type names, and each check is used exactly once. Every check must be stored before the
 * addMethod that reads it, and create must run last.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.runtime.interceptor.check.SecurityCheck;

public class SecurityProcessor$gatherSecurityChecks_364299317 implements StartupTask {

    @Override public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SecurityProcessor.gatherSecurityChecks");
        deploy_0(context, new Object[11]);
    }

    public void deploy_0(StartupContext context, Object[] data) {
        // Each rolesAllowed call gets its own one-element array. The two results are kept under
        // separate keys, proxykey86 and proxykey87.
        data[1] = new String[] {
            ""
        };
        data[0] = new SecurityCheckRecorder();
        context.putValue("proxykey86", ((SecurityCheckRecorder) data[0]).rolesAllowed(((String[]) data[1])));
        data[2] = new String[] {
            ""
        };
        context.putValue("proxykey87", ((SecurityCheckRecorder) data[0]).rolesAllowed(((String[]) data[2])));
        // Each check kind is requested twice and stored under two keys, so each interceptor method
        // below is bound to its own stored entry.
        context.putValue("proxykey88", ((SecurityCheckRecorder) data[0]).permitAll());
        context.putValue("proxykey89", ((SecurityCheckRecorder) data[0]).permitAll());
        context.putValue("proxykey90", ((SecurityCheckRecorder) data[0]).authenticated());
        context.putValue("proxykey91", ((SecurityCheckRecorder) data[0]).authenticated());
        context.putValue("proxykey92", ((SecurityCheckRecorder) data[0]).denyAll());
        context.putValue("proxykey93", ((SecurityCheckRecorder) data[0]).denyAll());
        // The builder under proxykey95 is read back by every addMethod below and by the final
        // create.
        context.putValue("proxykey95", ((SecurityCheckRecorder) data[0]).newBuilder());
        // Parameter types are given as an array of class names. Each intercept method takes one
        // InvocationContext.
        data[3] = new String[] {
            "javax.interceptor.InvocationContext"
        };
        ((SecurityCheckRecorder) data[0]).addMethod(((RuntimeValue) context.getValue("proxykey95")),"io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor","intercept",((String[]) data[3]),((SecurityCheck) context.getValue("proxykey87")));
        // An empty array means no parameters. Here the "<init>" entry, the constructor, is bound
        // to the authenticated check stored under proxykey90.
        data[4] = new String[] {};
        ((SecurityCheckRecorder) data[0]).addMethod(((RuntimeValue) context.getValue("proxykey95")),"io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor","<init>",((String[]) data[4]),((SecurityCheck) context.getValue("proxykey90")));
        data[5] = new String[] {
            "javax.interceptor.InvocationContext"
        };
        ((SecurityCheckRecorder) data[0]).addMethod(((RuntimeValue) context.getValue("proxykey95")),"io.quarkus.security.runtime.interceptor.PermitAllInterceptor","intercept",((String[]) data[5]),((SecurityCheck) context.getValue("proxykey89")));
        data[6] = new String[] {};
        ((SecurityCheckRecorder) data[0]).addMethod(((RuntimeValue) context.getValue("proxykey95")),"io.quarkus.security.runtime.interceptor.PermitAllInterceptor","<init>",((String[]) data[6]),((SecurityCheck) context.getValue("proxykey88")));
        data[7] = new String[] {};
        ((SecurityCheckRecorder) data[0]).addMethod(((RuntimeValue) context.getValue("proxykey95")),"io.quarkus.security.runtime.interceptor.DenyAllInterceptor","<init>",((String[]) data[7]),((SecurityCheck) context.getValue("proxykey92")));
        data[8] = new String[] {
            "javax.interceptor.InvocationContext"
        };
        ((SecurityCheckRecorder) data[0]).addMethod(((RuntimeValue) context.getValue("proxykey95")),"io.quarkus.security.runtime.interceptor.DenyAllInterceptor","intercept",((String[]) data[8]),((SecurityCheck) context.getValue("proxykey93")));
        // RolesAllowedInterceptor's constructor gets the first rolesAllowed check, proxykey86. Its
        // intercept method was bound earlier to proxykey87.
        data[9] = new String[] {};
        ((SecurityCheckRecorder) data[0]).addMethod(((RuntimeValue) context.getValue("proxykey95")),"io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor","<init>",((String[]) data[9]),((SecurityCheck) context.getValue("proxykey86")));
        // This is the last binding. The create call that follows works on the same builder, so any
        // new addMethod must go before it.
        data[10] = new String[] {
            "javax.interceptor.InvocationContext"
        };
        ((SecurityCheckRecorder) data[0]).addMethod(((RuntimeValue) context.getValue("proxykey95")),"io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor","intercept",((String[]) data[10]),((SecurityCheck) context.getValue("proxykey91")));
        ((SecurityCheckRecorder) data[0]).create(((RuntimeValue) context.getValue("proxykey95")));
    }
}
