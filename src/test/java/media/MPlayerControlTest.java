/*
 * Drives a real mplayer process through MPlayerControl, playing a generated silent WAV file with
 * audio output set to null. It checks the process's lifetime through the procMPlayer field: it
 * keeps running while playing, ends on stop or when a new play starts, and exits by itself when
 * its output keeps being read.
 */
package media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MPlayerControlTest {

  /** 20 seconds of silence: 8 kHz, mono, 8 bits. */
  private static File writeWav() throws IOException {
    byte[] samples = new byte[160000];
    Arrays.fill(samples, (byte) 128);
    // The 44-byte little-endian header holds the RIFF size 36 + data length and a 16-byte fmt
    // chunk: PCM format 1, one channel, 8000 samples/s, 8000 bytes/s, block align 1 and 8 bits.
    // Then comes the data chunk size. The 160000 bytes of value 128, the midpoint of unsigned
    // 8-bit samples, give 160000 / 8000 = 20 seconds.
    ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
    header.put("RIFF".getBytes()).putInt(36 + samples.length).put("WAVEfmt ".getBytes())
      .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
      .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples.length);
    File file = File.createTempFile("silence", ".wav");
    file.deleteOnExit();
    FileOutputStream fos = new FileOutputStream(file);
    fos.write(header.array());
    fos.write(samples);
    fos.close();
    return file;
  }

  @Test
  public void playStartsMplayerAndStopEndsIt() throws Exception {
    MPlayerControl control = new MPlayerControl();
    // the machines that run the tests have no sound device: options go first on the command line
    assertTrue(control.play(new String[] {"-ao", "null", writeWav().getPath()}));
    Process process = control.procMPlayer;
    assertFalse(process.waitFor(1, TimeUnit.SECONDS)); // still playing
    assertTrue(control.stop());
    assertTrue(process.waitFor(10, TimeUnit.SECONDS));
    assertNull(control.procMPlayer);
    assertTrue(control.closePlayer());
  }

  @Test
  public void playerOutputIsDrained() throws Exception {
    MPlayerControl control = new MPlayerControl();
    // at a hundred times the speed, mplayer prints far more status than a pipe holds
    assertTrue(control.play(new String[] {"-ao", "null", "-speed", "100", writeWav().getPath()}));
    // At speed 100 the 20 seconds play in about 0.2 s, so 30 s leaves ample room for the process
    // to end by itself.
    assertTrue(control.procMPlayer.waitFor(30, TimeUnit.SECONDS));
    control.closePlayer();
  }

  @Test
  public void playEndsThePreviousPlayer() throws Exception {
    MPlayerControl control = new MPlayerControl();
    String wav = writeWav().getPath();
    // This overload takes the options and the file path in one string.
    assertTrue(control.play("-ao null " + wav));
    Process first = control.procMPlayer;
    assertTrue(control.play(new String[] {"-ao", "null", wav}));
    assertTrue(first.waitFor(10, TimeUnit.SECONDS));
    assertTrue(control.procMPlayer.isAlive());
    control.closePlayer();
  }
}
