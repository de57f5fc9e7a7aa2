// Stand-in for the libffmpeg Android library (the served com.writingminds:FFmpegAndroid ships only
// Android ffmpeg binaries, and its package-private FileUtils takes the name of the app's own): runs
// this machine's ffmpeg with the given arguments, one command at a time, reporting to the handlers
// on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public class FFmpeg {
    private static FFmpeg instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Process running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Checks that ffmpeg starts; its exit code decides onSuccess or onFailure. */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        final Process process;
        try {
            process = start("-version");
        } catch (IOException e) {
            throw new FFmpegNotSupportedException(e.getMessage());
        }
        mainHandler.post(handler::onStart);
        new Thread(() -> {
            final boolean ok = readAll(process, null) == 0;
            mainHandler.post(() -> {
                if (ok) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
                handler.onFinish();
            });
        }).start();
    }

    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        final Process process;
        synchronized (this) {
            if (running != null) {
                throw new FFmpegCommandAlreadyRunningException("ffmpeg is already running a command");
            }
            mainHandler.post(handler::onStart);
            try {
                process = running = start(cmd);
            } catch (IOException e) {
                mainHandler.post(() -> {
                    handler.onFailure(String.valueOf(e.getMessage()));
                    handler.onFinish();
                });
                return;
            }
        }
        new Thread(() -> {
            final StringBuilder output = new StringBuilder();
            final int exitCode = readAll(process, line -> {
                output.append(line).append('\n');
                mainHandler.post(() -> handler.onProgress(line));
            });
            synchronized (FFmpeg.this) {
                if (running != process) {
                    return; // killed: the caller asked for no more of it
                }
                running = null;
            }
            mainHandler.post(() -> {
                if (exitCode == 0) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            });
        }).start();
    }

    /** Stops the running command; its handler hears nothing more. */
    public synchronized void killRunningProcesses() {
        if (running != null) {
            running.destroy();
            running = null;
        }
    }

    private static Process start(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().close(); // no answers to prompts: ffmpeg sees end of input
        return process;
    }

    /** Reads the process's output line by line (ffmpeg ends status lines with \r) to its exit code. */
    private static int readAll(Process process, Consumer<String> sink) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (sink != null) {
                    sink.accept(line);
                }
            }
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            return -1;
        }
    }
}
