// Stand-in server's entry point: `java -jar server-standin-1.0.jar [VERSION]` runs a console server in the
// current folder, loading the jars in ./plugins and reading console lines from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        String version = args.length > 0 ? args[0] : "v1_16_R3";
        if (!StandInServer.VERSIONS.contains(version)) {
            System.err.println("Unknown server version: " + version + " (known: " + StandInServer.VERSIONS + ")");
            System.exit(2);
        }
        StandInServer server = StandInServer.start(version, new File("."));
        server.loadPlugins();
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!server.isStopped() && (line = in.readLine()) != null) {
            if (echo) {
                System.out.println("> " + line);
            }
            server.console(line);
        }
        server.stop();
        System.exit(0);
    }
}
