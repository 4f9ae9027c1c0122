package unnamed;

import android.util.Log;

import com.toonflow.mobile.mobileActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Kind 9 reads the server's output line by line into output and the log; the first line naming the
 * server's local http URL makes the server ready.
 */
public final class BackgroundTask implements Runnable {
    static final Pattern LOCAL_URL = Pattern.compile("http://(?:127\\.0\\.0\\.1|localhost):\\d+/?");
    // Only the tail of the output is kept for the exit message.
    static final int MAX_OUTPUT = 4000;

    public final mobileActivity activity;
    public final Process process;
    public final StringBuilder output;
    public final byte kind;

    public BackgroundTask(mobileActivity activity, Process process, StringBuilder output, byte kind) {
        this.activity = activity;
        this.process = process;
        this.output = output;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                Log.i("qqBalalaMobile", line);
                synchronized (output) {
                    output.append(line).append('\n');
                    if (output.length() > MAX_OUTPUT) {
                        output.delete(0, output.length() - MAX_OUTPUT);
                    }
                }
                Matcher url = LOCAL_URL.matcher(line);
                if (activity.serverReady || !url.find()) {
                    continue;
                }
                synchronized (activity.processLock) {
                    if (activity.stopped || activity.bunProcess != process) {
                        continue;
                    }
                    activity.serverUrl = url.group();
                    activity.serverReady = true;
                }
                activity.handler.removeCallbacks(activity.startTimeout);
                activity.handler.post(new ActivityTask(activity, (byte) 1));
            }
        } catch (IOException closed) {
            // The stream closes when the process is destroyed.
        }
    }
}
