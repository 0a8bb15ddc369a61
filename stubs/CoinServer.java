// Stand-in for the server that the app sends its coins to (SocketClient), for running here.
// Start it with: java stubs/CoinServer.java
// It listens on 127.0.0.1:13131 for one decimal count a line (startClient) and on
// 127.0.0.1:12345 for writeUTF strings (connect/sendMessage), and prints each count it receives
// with the running total.

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

public class CoinServer {
    private static final AtomicLong total = new AtomicLong();

    interface Reader {
        /** The next count sent, or null at the end of the connection. */
        String next() throws IOException;
    }

    private static void receive(String from, Reader reader) throws IOException {
        for (String text = reader.next(); text != null; text = reader.next()) {
            try {
                long count = Long.parseLong(text.trim());
                System.out.println(from + ": received " + count + " coins, total " + total.addAndGet(count));
            } catch (NumberFormatException e) {
                System.out.println(from + ": not a count: " + text);
            }
        }
    }

    private static void serve(int port, boolean utf) {
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("listening on 127.0.0.1:" + port);
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> {
                    String from = "port " + port;
                    try (Socket s = socket) {
                        if (utf) {
                            DataInputStream in = new DataInputStream(s.getInputStream());
                            receive(from, () -> {
                                try {
                                    return in.readUTF();
                                } catch (EOFException end) {
                                    return null;
                                }
                            });
                        } else {
                            BufferedReader in = new BufferedReader(
                                    new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                            receive(from, in::readLine);
                        }
                    } catch (IOException e) {
                        System.out.println(from + ": " + e.getMessage());
                    }
                }).start();
            }
        } catch (IOException e) {
            System.out.println("port " + port + ": " + e.getMessage());
        }
    }

    public static void main(String[] args) {
        new Thread(() -> serve(13131, false)).start();
        serve(12345, true);
    }
}
