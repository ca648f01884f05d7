/*
 * Runs XineControl against a fake remote-control server on a loopback socket and compares the
 * lines the server receives with the expected protocol sequence. One daemon thread accepts
 * connections one after another and serves each until it closes, recording every line in commands
 * and answering "playlist show" with the playlist text. The tests steer the server through the
 * volatile fields, which the serving thread reads, and close client to cut the connection from the
 * server side.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class XineControlTest {

  /** Speaks xine's remote-control lines and records the commands it is sent. */
  private final BlockingQueue<String> commands = new LinkedBlockingQueue<String>();
  private volatile String playlist = "empty playlist.\n";
  private volatile boolean hangUpOnPlaylist;
  private volatile Socket client;
  private ServerSocket server;

  @Before
  public void startServer() throws IOException {
    server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    Thread acceptor = new Thread() {
      @Override
      public void run() {
        try {
          while (true) {
            // Serving runs on this thread, so a second connection waits until the first one ends;
            // client always refers to the latest accepted socket.
            client = server.accept();
            serve(client);
          }
        } catch (IOException e) {
          // server closed
        }
      }
    };
    acceptor.setDaemon(true);
    acceptor.start();
  }

  private void serve(Socket socket) {
    try {
      OutputStream os = socket.getOutputStream();
      os.write("xine remote control server\n".getBytes());
      BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      String line;
      while ((line = br.readLine()) != null) {
        commands.add(line);
        // With hangUpOnPlaylist set, the server closes the connection and leaves the playlist
        // request unanswered.
        if (line.equals("playlist show") && hangUpOnPlaylist) {
          socket.close();
        } else if (line.equals("playlist show")) {
          // The extra newline follows the playlist text with an empty line.
          os.write((playlist + "\n").getBytes());
        }
      }
    } catch (IOException e) {
      // connection closed
    }
  }

  @After
  public void stopServer() throws IOException {
    server.close();
  }

  /**
   * Waits up to 5 seconds for each command; one that never comes shows up as null in the list and
   * breaks the string comparison.
   */
  private List<String> next(int n) throws InterruptedException {
    List<String> list = new ArrayList<String>();
    for (int i = 0; i < n; i++) {
      list.add(commands.poll(5, TimeUnit.SECONDS));
    }
    return list;
  }

  private XineControl control() {
    return new XineControl("127.0.0.1", server.getLocalPort());
  }

  @Test
  public void playSendsTheCommandSequence() throws Exception {
    playlist = "   0 /music/x.mp3\n   1 /music/y.mp3\n   2 /music/z.mp3\n";
    XineControl control = control();
    assertTrue(control.play(new String[] {"a.mp3", "b.mp3"}));
    // The new connection first sends "playlist show". The three entries listed, 0 to 2, put the
    // new files at index 3, so "playlist select 3" starts with a.mp3. Each file in the mrl add
    // line is followed by a space.
    assertEquals("[playlist show, set loop no, mrl add a.mp3 b.mp3 , pause, playlist select 3, play]", next(6).toString());
    assertTrue(control.play("c.mp3"));
    // There is no second "playlist show": the control counts the entries itself, 3 + 2 = 5, so
    // c.mp3 is selected at 5.
    assertEquals("[mrl add c.mp3 , pause, playlist select 5, play]", next(4).toString());
    assertTrue(control.stop());
    assertTrue(control.closePlayer());
    assertEquals("[stop, halt]", next(2).toString());
  }

  @Test
  public void playlistIsClearedPastTenEntries() throws Exception {
    XineControl control = control();
    assertTrue(control.play(new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"}));
    assertEquals("[playlist show, set loop no, mrl add 1 2 3 4 5 6 7 8 9 10 11 , pause, playlist select 0, play]",
      next(6).toString());
    assertTrue(control.play("12"));
    // With eleven entries already in the playlist, the next play first deletes them all, so the
    // new file lands at index 0.
    assertEquals("[playlist delete *, mrl add 12 , pause, playlist select 0, play]", next(5).toString());
  }

  @Test
  public void reconnectsAfterThePeerCloses() throws Exception {
    XineControl control = control();
    assertTrue(control.stop());
    assertEquals("[playlist show, stop]", next(2).toString());
    client.close();
    // a write into the closed connection fails at once or on the next command; then it reconnects
    boolean reconnected = false;
    // Each round sends stop and drains whatever arrives within 20 ms; a fresh "playlist show"
    // marks a new connection, with at most 50 rounds allowed.
    for (int i = 0; i < 50 && !reconnected; i++) {
      control.stop();
      String command;
      while ((command = commands.poll(20, TimeUnit.MILLISECONDS)) != null) {
        reconnected |= command.equals("playlist show");
      }
    }
    assertTrue(reconnected);
    assertTrue(control.play("a"));
    // The reconnected session does not ask for the playlist again, so "set loop no" comes first.
    assertEquals("set loop no", commands.poll(5, TimeUnit.SECONDS));
  }

  @Test
  public void playFailsWhenThePlaylistReplyIsCutOff() throws Exception {
    hangUpOnPlaylist = true;
    XineControl control = control();
    assertFalse(control.play("a"));
    hangUpOnPlaylist = false;
    assertTrue(control.play("a"));
    // The failed play stops after its unanswered "playlist show"; the retry connects again and
    // asks once more before going on.
    assertEquals("[playlist show, playlist show, set loop no]", next(3).toString());
  }

  @Test
  public void commandFailsWithoutAServer() throws Exception {
    ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    XineControl control = new XineControl("127.0.0.1", free.getLocalPort());
    free.close();
    assertFalse(control.stop());
    assertFalse(control.play("a"));
  }
}
