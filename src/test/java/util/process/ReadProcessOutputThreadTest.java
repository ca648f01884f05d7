/*
 * Runs a shell command through ReadProcessOutputThread. The test checks that standard output and
 * standard error are copied into separate buffers, that a large burst of error output does not
 * stall the child process, and that the reader thread ends once it is interrupted.
 */
package util.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ReadProcessOutputThreadTest {

	@Test
	public void stdoutAndStderrLandInTheirBuffers() throws Exception {
		// much stderr before any stdout must not block the process
		Process p = new ProcessBuilder("sh", "-c", "head -c 200000 /dev/zero 1>&2; echo out; echo err 1>&2").start();
		StringBuffer out = new StringBuffer();
		StringBuffer err = new StringBuffer();
		ReadProcessOutputThread reader = new ReadProcessOutputThread(out, err, p);
		reader.start();
		assertTrue(p.waitFor(10, TimeUnit.SECONDS));
		// Polls for up to about five seconds until the reader has caught up: 4 characters of
		// "out\n" on stdout, and 200000 zero bytes plus "err\n" on stderr.
		for (int i = 0; i < 100 && (out.length() < 4 || err.length() < 200004); i++) {
			Thread.sleep(50);
		}
		// Interrupting the reader is what ends it; join then waits at most five seconds for it to
		// exit.
		reader.interrupt();
		reader.join(5000);
		assertEquals("out\n", out.toString());
		assertEquals(200004, err.length());
		assertTrue(err.toString().endsWith("err\n"));
		assertEquals(false, reader.isAlive());
	}
}
