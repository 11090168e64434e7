/*
 * Stand-in for the vendor rma.util.RMAFilenameFilter (no registry serves it): a file chooser
 * filter that shows folders and the files with one extension.
 */
package rma.util;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

public class RMAFilenameFilter extends FileFilter
{
	private final String _extension;
	private final String _description;

	public RMAFilenameFilter(String extension, String description)
	{
		_extension = extension;
		_description = description;
	}

	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() || file.getName().toLowerCase(Locale.ROOT).endsWith("." + _extension.toLowerCase(Locale.ROOT));
	}

	@Override
	public String getDescription()
	{
		return _description + " (*." + _extension + ")";
	}
}
