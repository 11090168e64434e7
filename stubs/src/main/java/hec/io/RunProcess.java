/*
 * Stand-in for the vendor class hec.io.RunProcess (no registry serves it): runs an operating
 * system command (words apart by blanks) with this process's output, and waits for it.
 */
package hec.io;

import java.io.IOException;

public class RunProcess
{
	private final String _command;

	public RunProcess(String command)
	{
		_command = command;
	}

	/** The command's exit code, or -1 when it could not be run. */
	public int execute()
	{
		try {
			return new ProcessBuilder(_command.trim().split("\\s+")).inheritIO().start().waitFor();
		} catch (IOException e) {
			System.out.println("RunProcess: unable to run " + _command + " " + e);
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}
}
