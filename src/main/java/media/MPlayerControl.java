/*
 * Plays media by starting a local mplayer process whose command line is the locations joined by
 * spaces. It keeps that process and a daemon thread that drains its output. Each play first closes
 * any running player, so at most one process is held at a time. play returns false only when the
 * process cannot be started. stop and closePlayer destroy the process, interrupt the reader and
 * report true.
 */
package media;

import java.io.IOException;

import su.caltetia.logging.Level;
import su.caltetia.logging.LoggerManager;

import util.process.ReadProcessOutputThread;

public class MPlayerControl extends MediaControl {

  /**
   * Null whenever no player is running. It is set together with outputReader in play and cleared
   * in closePlayer.
   */
  Process procMPlayer = null;
  private ReadProcessOutputThread outputReader = null;

  private static final String MPLAYER_START_CMD = "mplayer %s";

  private LoggerManager loggerManager = new LoggerManager(this);


//-----------------------------------------------------------------------------------------------------------------

  @Override
  public boolean play(String[] mrls) {

    closePlayer();

    // The list is built only when FINER logging is enabled, with one location per line.
    if (loggerManager.getLogger().getLevel().intValue() <= Level.FINER.intValue()) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < mrls.length; i++) {
        sb.append("\n");
        sb.append(mrls[i]);
      }
      loggerManager.log(Level.FINER,
        "playing files:{0}", sb.toString());
    }

    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < mrls.length; i++) {

      sb.append(mrls[i]);
      sb.append(" ");

    }

    try {

      String cmdLine = String.format(MPLAYER_START_CMD, sb.toString());

      loggerManager.log(Level.FINEST,
        "MPlayerControl: executing \"{0}\"", cmdLine);

      // Runtime.exec splits this line on whitespace, so a location that contains spaces reaches
      // mplayer as several arguments.
      procMPlayer = Runtime.getRuntime().exec(cmdLine);

      // mplayer keeps printing its status; the output is read and dropped, so that a full pipe
      // never stops the player.
      outputReader = new ReadProcessOutputThread(null, null, procMPlayer);
      outputReader.setDaemon(true);
      outputReader.start();

      return true;

    } catch (IOException ex) {
      
      loggerManager.log(Level.SEVERE, ex,
        "cannot start mplayer");

    }

    return false;

  }

//-----------------------------------------------------------------------------------------------------------------

  @Override
  public boolean stop() {

    closePlayer();
    return true;

  }

//-----------------------------------------------------------------------------------------------------------------

  @Override
  public boolean closePlayer() {

    if (procMPlayer != null) {

      procMPlayer.destroy();
      procMPlayer = null;
      outputReader.interrupt();

    }

    return true;

  }

//-----------------------------------------------------------------------------------------------------------------

  public LoggerManager getLoggerManager() {
    return loggerManager;
  }

}
