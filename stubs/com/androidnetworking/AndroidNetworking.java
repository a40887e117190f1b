// Stand-in for the Fast Android Networking library, which no registry here serves: the calls
// this app makes, downloading a URL into a file with HttpURLConnection.
package com.androidnetworking;

import com.androidnetworking.request.DownloadRequest;

public class AndroidNetworking {

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }
}
