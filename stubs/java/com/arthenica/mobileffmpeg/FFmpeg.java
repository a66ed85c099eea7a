// Stand-in for mobile-ffmpeg's FFmpeg: executeAsync runs the system's /usr/bin/ffmpeg (with
// -nostdin added) on a background thread, passes each "time=HH:MM:SS.xx" progress it writes to
// stderr to the statistics callback then registered in Config, and calls back with the exit code
// from that thread when the process ends.
package com.arthenica.mobileffmpeg;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    private static final AtomicLong nextExecutionId = new AtomicLong(1);
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2})\\.(\\d+)");

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long executionId = nextExecutionId.getAndIncrement();
        List<String> command = new ArrayList<>();
        command.add("/usr/bin/ffmpeg");
        command.add("-nostdin");
        command.addAll(Arrays.asList(arguments));
        // ExecuteCallback runs on this worker thread, whereas mobile-ffmpeg's executeAsync
        // delivers it on the main thread through an AsyncTask.
        Thread thread = new Thread(() -> callback.apply(executionId, run(command)), "ffmpeg-" + executionId);
        thread.setDaemon(true);
        thread.start();
        return executionId;
    }

    private static int run(List<String> command) {
        try {
            Process process = new ProcessBuilder(command)
                    .redirectInput(ProcessBuilder.Redirect.from(new java.io.File("/dev/null")))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            // ffmpeg ends each progress line with '\r', so lines are split on '\r' and '\n'.
            try (Reader err = new InputStreamReader(process.getErrorStream())) {
                StringBuilder line = new StringBuilder();
                int c;
                while ((c = err.read()) != -1) {
                    if (c == '\r' || c == '\n') {
                        report(line);
                        line.setLength(0);
                    } else {
                        line.append((char) c);
                    }
                }
                report(line);
            }
            return process.waitFor();
        } catch (IOException e) {
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 1;
        }
    }

    private static void report(CharSequence line) {
        Matcher m = TIME.matcher(line);
        StatisticsCallback callback = Config.statisticsCallback;
        if (callback == null || !m.find()) {
            return;
        }
        String fraction = (m.group(4) + "00").substring(0, 3);
        long ms = ((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60
                + Long.parseLong(m.group(3))) * 1000 + Long.parseLong(fraction);
        callback.apply(new Statistics((int) ms));
    }
}
