/*
 * Controls a xine player over a line-based TCP text connection, sending each command as one line
 * on a socket that is opened on first use. On connecting, the current playlist size is read from
 * the reply to "playlist show". Any I/O failure closes and drops the socket, so the next command
 * reconnects and reads the size again. play clears the playlist once it holds more than ten
 * entries, turns looping off once per connection, appends the locations, then selects and plays
 * the first one added.
 */
package media;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.Socket;

import su.caltetia.logging.Level;
import su.caltetia.logging.LoggerManager;

public class XineControl extends MediaControl {

  private String host;
  private int port;

  private Socket socket;

  /**
   * Number of entries taken to be in the player's playlist; it is -1 after a failed size query.
   */
  private int playlistSize;
  private boolean bLoopSet;

  private LoggerManager loggerManager = new LoggerManager(this);

//-----------------------------------------------------------------------------------------------------------------

  public XineControl(String host, int port) {
    this.host = host;
    this.port = port;
  }

//-----------------------------------------------------------------------------------------------------------------

  @Override
  public boolean play(String[] mrls) {

    if (loggerManager.getLogger().getLevel().intValue() <= Level.FINER.intValue()) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < mrls.length; i++) {
        sb.append("\n");
        sb.append(mrls[i]);
      }
      loggerManager.log(Level.FINER,
        "playing files:{0}", sb.toString());
    }

    // With 11 entries the whole playlist is deleted and counting restarts at 0; with 10 it is
    // kept.
    if (playlistSize > 10) {

      if (!sendCommand("playlist delete *")) {
        return false;
      }

      playlistSize = 0;

    }

    if (!bLoopSet) {

      if (!sendCommand("set loop no")) {
        return false;
      }

      bLoopSet = true;

    }

    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < mrls.length; i++) {

      sb.append(mrls[i]);
      sb.append(" ");

    }

    if (!sendCommand(String.format("mrl add %s", sb.toString()))) {
      return false;
    }

    playlistSize += mrls.length;

    if (!sendCommand("pause")) {
      return false;
    }

    // Indexes count from zero, as in getPlaylistSize. With 3 entries and 2 added, the size is 5
    // and entry 3, the first new one, is selected.
    return sendCommand(
      String.format("playlist select %d", playlistSize - mrls.length)) &&
    sendCommand("play");

  }

//-----------------------------------------------------------------------------------------------------------------

  @Override
  public boolean stop() {
    return sendCommand("stop");
  }

//-----------------------------------------------------------------------------------------------------------------

  @Override
  public boolean closePlayer() {
    return sendCommand("halt");
  }

//-----------------------------------------------------------------------------------------------------------------

  private boolean sendCommand(String command) {

    loggerManager.log(Level.FINEST,
      "xine({0}:{1,number}): {2}", host, port, command);

    try {

      // The command and its newline go into one buffer so they are written to the socket together.
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);

      dos.write(command.getBytes());
      dos.write("\n".getBytes());

      if (socket == null) {

        socket = new Socket(Inet4Address.getByName(host), port);

        // This state is tied to the connection, so loop is set again and the size is read anew.
        // getPlaylistSize sends through this method, which then finds the socket already set and
        // skips this block.
        bLoopSet = false;
        playlistSize = getPlaylistSize();

        // A failed playlist query has already closed and dropped the socket.
        if (socket == null) {
          return false;
        }

      }

      InputStream is = socket.getInputStream();
      // Unread replies to earlier commands are discarded so they are not read as the reply to this
      // one.
      is.skip(is.available());

      OutputStream os = socket.getOutputStream();
      os.write(baos.toByteArray());
      os.flush();

      return true;

    } catch (IOException ex) {

      loggerManager.log(Level.SEVERE,
        "xine({0}:{1,number}): error while sending command \"{2}\"",
        host, port, command);

      if (socket != null) {

        try {
          socket.close();
        } catch (IOException ex2) {
          // не делаем здесь ничего
        }

        // Dropping the socket makes the next command reconnect and reload the playlist state.
        socket = null;

      }

    }

    return false;

  }

//-----------------------------------------------------------------------------------------------------------------

  private int getPlaylistSize() {

    if (!sendCommand("playlist show")) {
      return -1;
    }

    try {

      BufferedReader br = new BufferedReader(new InputStreamReader(
        socket.getInputStream()));

      String line = null;
      String lastLine = null;

      // The reply ends with an empty line, and lastLine keeps the last non-empty one.
      while ((line = br.readLine()) != null && !line.equals("")) {
        lastLine = line;
      }

      // The connection ended before the empty line that closes the reply.
      if (line == null) {
        throw new EOFException();
      }

      if (lastLine.indexOf("empty") != -1) {
        return 0;
      }

      // The second whitespace-separated token of the last line is the last entry's index, so a
      // value of 4 gives a size of 5.
      return Integer.parseInt(lastLine.split("\\s+")[1]) + 1;

    } catch (IOException ex) {

      loggerManager.log(Level.SEVERE,
        "xine({0}:{1,number}): error getting playlist size",
        host, port);

      if (socket != null) {

        try {
          socket.close();
        } catch (IOException ex2) {
          // не делаем здесь ничего
        }

        socket = null;

      }

    }

    return -1;

  }

//-----------------------------------------------------------------------------------------------------------------

  public LoggerManager getLoggerManager() {
    return loggerManager;
  }

  


}
