/*
 * Launches the generated main in a separate JVM with this test's classpath and port, and waits for
 * its startup log line. It checks that liveness answers 200, then sends SIGTERM and expects exit
 * within 20 seconds, with a log line saying startup-service stopped.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/** The program as its users start it: its own main in a process of its own, stopped by SIGTERM. */
class StartStopTest {

    @Test
    void listensOnTheConfiguredPortAndStopsOnSigterm() throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dquarkus.http.port=" + Http.PORT, "-cp", System.getProperty("java.class.path"),
                GeneratedMain.class.getName()).redirectErrorStream(true).start();
        try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            // Reads the merged output line by line; a null line means the output ended before the
            // port was announced.
            do {
                line = output.readLine();
            } while (line != null && !line.contains("Listening on: http://0.0.0.0:" + Http.PORT));
            assertTrue(line != null, "the program did not report that it listens");
            assertEquals(200, Http.get("/q/health/live").statusCode());

            process.toHandle().destroy(); // SIGTERM, leaving the output readable
            assertTrue(process.waitFor(20, TimeUnit.SECONDS));
            assertTrue(output.lines().anyMatch(l -> l.contains("startup-service stopped in")));
        } finally {
            // Runs even on failure so no child JVM outlives the test.
            process.destroyForcibly();
        }
    }
}
