/*
 * Runs one activity job chosen by the type byte: a server startup timeout check, a state refresh,
 * launching the bundled Bun server and waiting for it to exit, recreating the activity, clearing
 * the file cache, or, for any other type, reporting a browser startup timeout. The launch and the
 * timeout check share bunProcess and the startTimeout callback with the activity under
 * processLock. Once stopped is set, the launch and timeout cases show no error.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import com.toonflow.mobile.mobileActivity;

import java.io.File;
import java.io.IOException;

public final class ActivityTask implements Runnable {
   public final byte type;
   public final mobileActivity activity;

   public ActivityTask(mobileActivity activity, byte type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void run() {
      byte type = this.type;
      mobileActivity activity = this.activity;
      switch (type) {
         case 0:
            // Startup timeout: the server is not ready yet but its process is still running
            // Checked under processLock, the same lock case 2 holds while it assigns bunProcess
            // and schedules this timeout.
            synchronized (activity.processLock) {
               // Fires only while the process is still alive and nothing has marked the server
               // ready or set its URL; if the server came up or the process already died, the
               // timeout does nothing.
               if (!activity.stopped
                       && !activity.serverReady
                       && activity.serverUrl == null
                       && activity.bunProcess != null
                       && activity.bunProcess.isAlive()) {
                  activity.showError("Bun 启动超时（60 秒）。请通过 Logcat 查看 qqBalalaMobile 日志。",
                          null);
                  activity.stopServer();
                  return;
               }

               return;
            }
         case 1:
            activity.refreshState();
            return;
         case 2:
            // Starts the bundled Bun server and reports when it exits
            try {
               File serverDir;
               synchronized (mobileActivity.LOCK) {
                  if (activity.stopped) {
                     return;
                  }

                  serverDir = activity.prepareServerDir();
               }

               String libDir = activity.getApplicationInfo().nativeLibraryDir;
               File bunBinary = new File(libDir, "libbun.so");
               // The Bun executable is looked up as libbun.so in nativeLibraryDir; a missing or
               // non-executable file is thrown as an IOException and reported by the catch below.
               if (!bunBinary.canExecute()) {
                  throw new IOException("APK 中缺少可执行 Bun：" + bunBinary);
               }

               ProcessBuilder builder = new ProcessBuilder(
                       new String[]{
                               bunBinary.getAbsolutePath(),
                               "--no-orphans",
                               new File(serverDir, "server.js").getAbsolutePath()
                       }
               );
               // Merging stderr into stdout lets the single reader thread capture all of the
               // server's output.
               builder.directory(serverDir).redirectErrorStream(true);
               builder.environment()
                       .put(
                               "TOONFLOW_MOBILE_DATA_DIR",
                               new File(activity.getFilesDir(), "data").getAbsolutePath()
                       );
               builder.environment().put("TOONFLOW_ANDROID_LIB_DIR", libDir);
               builder.environment().put("TOONFLOW_MOBILE_DEVICE_NAME", (Build.MANUFACTURER + " " + Build.MODEL).trim());
               builder.environment().put("TMPDIR", activity.getCacheDir().getAbsolutePath());
               builder.environment().put("HOME", activity.getFilesDir().getAbsolutePath());
               builder.environment().put("SHELL", "/system/bin/sh");
               String path = builder.environment().get("PATH");
               // libDir goes first so its binaries are found before system ones; /system/bin is
               // the fallback when no PATH was inherited.
               builder.environment().put("PATH", libDir + ":" + (path == null ? "/system/bin" : path));
               Process process;
               synchronized (activity.processLock) {
                  if (activity.stopped) {
                     return;
                  }

                  // Starting, storing bunProcess and arming the 60-second timeout all under
                  // processLock means a concurrent stop either sees the process or keeps it from
                  // starting.
                  process = builder.start();
                  activity.bunProcess = process;
                  activity.handler.postDelayed(activity.startTimeout, 60000L);
               }

               StringBuilder output = new StringBuilder();
               Thread outputThread = new Thread(new BackgroundTask(activity, process, output, (byte)9), "mobileBunOutput");
               outputThread.start();
               // Blocks until the server process exits, so this thread stays busy for the server's
               // whole lifetime; the timeout is cancelled right after.
               int exitCode = process.waitFor();
               activity.handler.removeCallbacks(activity.startTimeout);
               // An exit caused by a requested stop is not an error, so nothing is shown.
               if (activity.stopped) {
                  return;
               }

               try {
                  // Gives the output reader up to 200 ms to drain the last lines before the buffer
                  // is read; an interrupt is re-asserted rather than swallowed.
                  outputThread.join(200L);
               } catch (InterruptedException interrupted) {
                  Thread.currentThread().interrupt();
               }

               // Stopped after the join: destroying the process closes the stream being read.
               activity.stopServer();

               String text;
               synchronized (output) {
                  text = output.toString().trim();
               }

               String suffix;
               // Empty output points the user to Logcat; otherwise the output follows a blank
               // line, so exit code 1 with output "boom" ends the message with the code, a blank
               // line and "boom".
               if (text.isEmpty()) {
                  suffix = "。请通过 Logcat 查看 qqBalalaMobile 日志。";
               } else {
                  suffix = "\n\n" + text;
               }

               activity.showError("Bun 已退出，退出码：" + exitCode + suffix, null);
               return;
            } catch (Exception failure) {
               // A launch failure is shown only when no stop was requested, but the server is
               // stopped in every case so a half-started process is not left running.
               if (!activity.stopped) {
                  activity.showError("无法启动本地 Bun 服务：" + failure.getMessage(), failure);
               }

               activity.stopServer();
               return;
            }
         case 3:
            if (!activity.isDestroyed() && !activity.isFinishing()) {
               activity.recreate();
               return;
            }

            return;
         case 4:
            try {
               // A failed cache deletion is only logged as a warning; nothing is shown to the
               // user.
               mobileActivity.deleteRecursively(activity.fileCacheDir);
               return;
            } catch (IOException failure) {
               Log.w("qqBalalaMobile", "清理文件缓存失败", failure);
               return;
            }
         default:
            String missing;
            // The missing WebView features are appended on their own line only when the list is
            // non-empty.
            if (activity.missingWebViewFeatures.isEmpty()) {
               missing = "";
            } else {
               missing = "\n系统 WebView 缺少：" + activity.missingWebViewFeatures;
            }

            activity.showError("浏览器启动超时。请完全退出并重新打开 QQBalala。".concat(missing), null);
      }
   }
}
