/*
 * Stand-in for the song server that the app talks to, which cannot be had here. It serves the
 * song files of one folder: POST .../datos_servidor.php answers {"canciones_version": "<v>"},
 * v being a digest of the files, and GET .../canciones.zip answers the zip of those files, one
 * entry a song, in file-name order. Anything else is 404.
 * Run: java stubs/songserver/SongServer.java <port> <folder>
 */
package songserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SongServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Song server on http://127.0.0.1:" + server.getAddress().getPort() + "/selrovex/");
    }

    /** Port 0 takes a free port; the server runs until it is stopped. */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                if (path.endsWith("/datos_servidor.php") && exchange.getRequestMethod().equals("POST")) {
                    exchange.getRequestBody().readAllBytes();
                    send(exchange, 200, ("{\"canciones_version\": \"" + version(folder) + "\"}").getBytes(StandardCharsets.UTF_8));
                } else if (path.endsWith("/canciones.zip") && exchange.getRequestMethod().equals("GET")) {
                    send(exchange, 200, zip(folder));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            } catch (Exception e) {
                send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    public static File[] songs(File folder) {
        File[] files = folder.listFiles(File::isFile);
        Arrays.sort(files);
        return files;
    }

    /** Changes whenever a song file is added, removed, renamed or edited. */
    public static String version(File folder) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (File song : songs(folder)) {
            digest.update(song.getName().getBytes(StandardCharsets.UTF_8));
            digest.update((byte) 0);
            digest.update(Files.readAllBytes(song.toPath()));
        }
        byte[] hash = digest.digest();
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            hex.append(String.format("%02x", hash[i] & 0xff));
        }
        return hex.toString();
    }

    public static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File song : songs(folder)) {
                zip.putNextEntry(new ZipEntry(song.getName()));
                zip.write(Files.readAllBytes(song.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
