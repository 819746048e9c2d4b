/*
 * Runs one stub server process at a time and records its process id in a file under target. The
 * record lets a later stop, even from another JVM run, find and end that process. restart stops
 * any recorded process and starts the server with the current JVM's java binary and the classpath
 * from the server.classpath property, writing its output to a log file. It then polls the HTTPS
 * port until the server accepts connections.
 */
package top.norlerex;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;

/** Runs stubs/server in a process of its own on ports 80 and 443, the one the app's host names point at. */
public final class Backend {
    /**
     * The pid file outlives the JVM, so a server left running by an earlier run is still ended by
     * the next stop.
     */
    private static final File PID = new File("target/server.pid");

    private Backend() {
    }

    /** Starts the server afresh on the default seed, so each test class begins from the same data. */
    public static void restart() {
        restart("stubs/server/seed.json");
    }

    public static void restart(String seed) {
        // Stopping first keeps two servers from contending for the ports; otherwise the poll below
        // could reach the old server while the new one fails to bind.
        stop();
        try {
            String javaBin = System.getProperty("java.home") + "/bin/java";
            Process p = new ProcessBuilder(javaBin, "-cp", System.getProperty("server.classpath"),
                    "-Dserver.keystore=target/server.jks", "-Dserver.keystore.password=changeit",
                    "server.Server", "--seed", seed)
                    .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
            Files.write(PID.toPath(), String.valueOf(p.pid()).getBytes());
            // The hook ends the child when the test JVM exits, so the server does not hold the
            // ports after the run.
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            // Tries up to 200 times with 50 ms sleeps, about 10 s plus connect timeouts; if the
            // port never opens, the loop simply ends without an exception.
            for (int i = 0; i < 200 && !listening(); i++) {
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stop() {
        try {
            if (PID.exists()) {
                long pid = Long.parseLong(new String(Files.readAllBytes(PID.toPath())).trim());
                ProcessHandle.of(pid).ifPresent(h -> {
                    h.destroy();
                    // Waiting for the exit frees the ports before the next start.
                    h.onExit().join();
                });
                PID.delete();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only port 443 is checked; any successful TCP connect within 200 ms counts as ready.
     */
    private static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
