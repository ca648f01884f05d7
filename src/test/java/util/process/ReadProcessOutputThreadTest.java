package util.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ReadProcessOutputThreadTest {

	@Test
	public void stdoutAndStderrLandInTheirBuffers() throws Exception {
		Process p = new ProcessBuilder("sh", "-c", "echo out; echo err 1>&2").start();
		StringBuffer out = new StringBuffer();
		StringBuffer err = new StringBuffer();
		ReadProcessOutputThread reader = new ReadProcessOutputThread(out, err, p);
		reader.start();
		p.waitFor(10, TimeUnit.SECONDS);
		for (int i = 0; i < 100 && (out.length() < 4 || err.length() < 4); i++) {
			Thread.sleep(50);
		}
		reader.interrupt();
		reader.join(5000);
		assertEquals("out\n", out.toString());
		assertEquals("err\n", err.toString());
		assertEquals(false, reader.isAlive());
	}

	@Test
	public void muchStderrAndNoStdoutDoNotBlockTheProcess() throws Exception {
		Process p = new ProcessBuilder("sh", "-c", "head -c 200000 /dev/zero 1>&2; echo out").start();
		StringBuffer out = new StringBuffer();
		StringBuffer err = new StringBuffer();
		ReadProcessOutputThread reader = new ReadProcessOutputThread(out, err, p);
		reader.start();
		assertTrue(p.waitFor(10, TimeUnit.SECONDS));
		for (int i = 0; i < 100 && out.length() < 4; i++) {
			Thread.sleep(50);
		}
		reader.interrupt();
		assertEquals("out\n", out.toString());
		assertEquals(200000, err.length());
	}
}
