/*
 * Stand-in for the vendor rma.util.logging.OutputStreamLogger (no registry serves it): an output
 * stream whose lines go to the java.util.logging logger "stdout" at level INFO.
 */
package rma.util.logging;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

public class OutputStreamLogger extends OutputStream
{
	private final Logger _logger = Logger.getLogger("stdout");
	private final ByteArrayOutputStream _line = new ByteArrayOutputStream();

	@Override
	public synchronized void write(int b)
	{
		if (b == '\n') {
			_logger.info(_line.toString().replaceAll("\r$", ""));
			_line.reset();
		}
		else
			_line.write(b);
	}
}
