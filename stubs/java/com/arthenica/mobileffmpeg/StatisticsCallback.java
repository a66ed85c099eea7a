// Stand-in for mobile-ffmpeg's StatisticsCallback: hears progress of a running command.
package com.arthenica.mobileffmpeg;

@FunctionalInterface
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
