// Stand-in for the Fast Android Networking library (see AndroidNetworking): a download of one
// URL into dirPath/fileName, on a thread of its own or on the caller's.
package com.androidnetworking.request;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class DownloadRequest {
    private final Builder builder;
    private DownloadProgressListener progressListener;

    private DownloadRequest(Builder builder) {
        this.builder = builder;
    }

    public DownloadRequest setDownloadProgressListener(DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public void startDownload(DownloadListener listener) {
        new Thread(() -> {
            try {
                download();
            } catch (IOException e) {
                listener.onError(new ANError(e));
                return;
            }
            listener.onDownloadComplete();
        }, "download").start();
    }

    public boolean executeForDownload() {
        try {
            download();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(builder.url).openConnection();
        if (builder.maxAgeSeconds >= 0) {
            connection.setRequestProperty("Cache-Control", "max-age=" + builder.maxAgeSeconds);
        }
        if (connection.getResponseCode() / 100 != 2) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + builder.url);
        }
        File target = new File(builder.dirPath, builder.fileName);
        File part = new File(builder.dirPath, builder.fileName + ".part");
        long total = connection.getContentLengthLong();
        long done = 0;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                if (progressListener != null) progressListener.onProgress(done, total);
            }
        } catch (IOException e) {
            part.delete();
            throw e;
        }
        if (!part.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
    }

    public static class Builder {
        final String url, dirPath, fileName;
        long maxAgeSeconds = -1;

        public Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        /**
         * This stub drops the tag, while the library keeps it so that requests can be cancelled by
         * tag.
         */
        public Builder setTag(Object tag) {
            return this;
        }

        /**
         * This stub ignores the priority, while the library uses it to order queued requests.
         */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public Builder setMaxAgeCacheControl(int maxAge, TimeUnit unit) {
            maxAgeSeconds = unit.toSeconds(maxAge);
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
