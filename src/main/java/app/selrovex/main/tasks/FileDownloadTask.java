/*
 * Downloads the resource at url to the destination file with an HTTP GET on a background thread.
 * It then reports the outcome on the main thread through the FetchListener: onComplete on success,
 * onWarning with errorMessage on failure. The constructor fills the fields that doInBackground
 * reads. errorMessage is written in the background and read in onPostExecute. No progress is
 * published.
 */
package app.selrovex.main.tasks;

import android.os.AsyncTask;

import app.callback.FetchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    public FetchListener callback;
    public File destination;
    public String url;
    public String errorMessage = "";

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onProgressUpdate(Integer ... progress) {
    }

    /**
     * Any failure, whether connecting, opening the file or reading, returns false with a fixed
     * message. The file is opened only once the server answers; a file that was partly written
     * stays on disk.
     */
    @Override
    public Boolean doInBackground(Void ... params) {
        try {
            URL url = new URL(this.url);
            HttpURLConnection connexion = (HttpURLConnection) url.openConnection();
            connexion.setRequestMethod("GET");
            connexion.setDoOutput(false);
            connexion.connect();
            // HttpURLConnection throws here for error status codes, so a 404 ends in the catch and
            // returns false.
            InputStream inputStream = connexion.getInputStream();
            FileOutputStream fileOutput = new FileOutputStream(destination);
            byte[] buffer = new byte[1024];
            int bufferLength = 0;
            try {
                // read returns -1 at end of stream, which stops the loop. Each chunk of up to 1024
                // bytes is written at once.
                while ((bufferLength = inputStream.read(buffer))>0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
            }
            finally {
                // Streams are closed and the connection released even when a write fails. The
                // exception then reaches the outer catch.
                fileOutput.close();
                inputStream.close();
                connexion.disconnect();
            }
            return true;
        }
        catch (Exception e) {
            errorMessage = "Error descargando fichero";
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // true comes only from a loop that reached end of stream without an exception.
        if (result) {
            callback.onComplete();
        }
        else {
            callback.onWarning(errorMessage);
        }
    }

    public FileDownloadTask(FetchListener callback, String url, File destination) {
        this.callback = callback;
        this.url = url;
        this.destination = destination;
    }
}
