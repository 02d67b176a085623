package com.selmelia.pandasocial;

import com.selmelia.pandasocial.utils.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts the backend's stand-in (stubs/server) on a free port of 127.0.0.1 with a seed file, and
 * points the app at it through Config.setUrl. Call start from @BeforeClass, before Robolectric
 * creates App (whose Retrofit reads the URL), and stop from @AfterClass.
 */
public final class StandInServer {

    private static Process process;

    private StandInServer() {
    }

    /** seed: a file of src/test/resources/seed, or null to start empty. */
    public static synchronized void start(String seed) throws Exception {
        stop();
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        File root = new File(System.getProperty("user.dir"));
        ProcessBuilder pb = (seed == null
                ? new ProcessBuilder("node", "stubs/server/server.js", String.valueOf(port))
                : new ProcessBuilder("node", "stubs/server/server.js", String.valueOf(port),
                        new File(root, "src/test/resources/seed/" + seed).getPath()))
                .directory(root).redirectErrorStream(true)
                .redirectOutput(new File(root, "target/stand-in-server.log"));
        process = pb.start();
        long until = System.currentTimeMillis() + 15000;
        while (true) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 200);
                break;
            } catch (Exception notYet) {
                if (!process.isAlive() || System.currentTimeMillis() > until) {
                    throw new IllegalStateException("stand-in server did not start; see target/stand-in-server.log");
                }
                Thread.sleep(100);
            }
        }
        Config.setUrl("http://127.0.0.1:" + port);
    }

    public static synchronized void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }
}
