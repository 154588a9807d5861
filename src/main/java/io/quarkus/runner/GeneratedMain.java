package io.quarkus.runner;

import io.quarkus.runtime.Quarkus;

/**
 * The program's entry point: runs the application ({@link ApplicationImpl}) until it is stopped.
 */
public class GeneratedMain {

    public static void main(String[] args) {
        // Libraries that log through java.util.logging reach the same handlers as the rest.
        System.setProperty("java.util.logging.manager", "org.jboss.logmanager.LogManager");
        Quarkus.run(args);
    }
}
