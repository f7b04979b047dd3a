/*
 * Starts DeviceStub as a child process, copies each line it prints into lines from a reader
 * thread, and returns only after a line holds "listening". waitFor polls the same list, and stop
 * ends the process.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs stubs/DeviceStub in its own JVM on a free loopback port, serving the device files in
 * order, and points the wizard's snmp.port at it. Keeps what it prints.
 */
class DeviceStandIn {
    final List<String> lines = new ArrayList<String>();
    final Process process;

    DeviceStandIn(String... files) throws Exception {
        int port;
        // Binding port 0 picks a free port; the socket closes before DeviceStub binds it.
        try (DatagramSocket s = new DatagramSocket(0)) {
            port = s.getLocalPort();
        }
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // Same java binary and classpath as the tests, so DeviceStub is found.
        List<String> command = new ArrayList<String>(Arrays.asList(java, "-cp", System.getProperty("java.class.path"),
                "DeviceStub", String.valueOf(port)));
        command.addAll(Arrays.asList(files));
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null;) {
                    // Locked together with waitFor, which reads the list while this thread
                    // appends.
                    synchronized (lines) {
                        lines.add(line);
                    }
                }
            } catch (Exception e) {
            }
        });
        // Daemon, so the reader never keeps the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        if (!waitFor("listening")) {
            throw new IllegalStateException("stand-in did not start: " + lines);
        }
        // Set only after startup; send reads snmp.port at each call, so the next message reaches
        // this process.
        System.setProperty("snmp.port", String.valueOf(port));
    }

    /**
     * True once a printed line holds the text; waits up to 10 s.
     */
    boolean waitFor(String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            synchronized (lines) {
                for (String line : lines) {
                    if (line.contains(text)) {
                        return true;
                    }
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
