package util.process;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Copies a process's stdout and stderr into the given buffers. A null buffer discards that stream.
 */
public class ReadProcessOutputThread extends Thread {
	private StringBuffer sbSOut;
	private StringBuffer sbSErr;
	private Process p;

	public ReadProcessOutputThread(StringBuffer sbSOut, StringBuffer sbSErr, Process p) {
		this.sbSOut = sbSOut;
		this.sbSErr = sbSErr;
		this.p = p;
	}

	@Override
	public void run() {
		char[] buffer = new char[1024];
		try {
			BufferedReader brSOut = new BufferedReader(new InputStreamReader(p.getInputStream()));
			BufferedReader brSErr = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			int nRead = 0;
			while (true) {

				// Stdout is read as long as data keeps coming. Stderr is drained when stdout has
				// nothing ready. Only ready streams are read, so neither waits for the other.
				if (brSOut.ready() && (nRead = brSOut.read(buffer)) > 0) {
					if (sbSOut != null)
						sbSOut.append(buffer, 0, nRead);
					continue;
				}

				while (brSErr.ready() && (nRead = brSErr.read(buffer)) > 0) {
					if (sbSErr != null)
						sbSErr.append(buffer, 0, nRead);
				}
				// End of stream does not end the loop, so only interrupting the thread stops it.
				sleep(100);
			}
		} catch (InterruptedException ex) {
			// прерывание потока завершает чтение
		} catch (Throwable t) {
			// Other errors are appended to the stderr buffer instead of propagating.
			if (sbSErr != null)
				sbSErr.append("\n" + t.toString());
		}
	}
}
