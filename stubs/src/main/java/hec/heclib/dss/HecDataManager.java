/*
 * Stand-in for the vendor hec.heclib.dss.HecDataManager (the native DSS library can't be had):
 * a DSS file by name and a record in it by pathname, with the catalog, record look-ups and
 * delete. The records are kept by DssFile, in the file the caller names.
 */
package hec.heclib.dss;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

public class HecDataManager extends HecDSSFileAccess
{
	private static int _messageLevel = 4;
	protected String _dssFileName;
	protected String _pathname = "";

	public void setDSSFileName(String dssFileName)
	{
		_dssFileName = dssFileName;
	}

	/** DSS pathnames are upper case. */
	public void setPathname(String pathname)
	{
		_pathname = pathname.toUpperCase();
	}

	public String pathname()
	{
		return _pathname;
	}

	/** 0 prints nothing; 1 and up print errors. */
	public static void setMessageLevel(int level)
	{
		_messageLevel = level;
	}

	protected int error(String what, Exception e)
	{
		if (_messageLevel > 0) System.out.println("DSS error " + what + " " + _dssFileName + ": " + e.getMessage());
		return -1;
	}

	/** Catalog: adds the pathnames matching the mask ("" for all, else "/A/B/C/D/E/F/") to the list. */
	public int searchDSSPaths(String mask, Vector list)
	{
		String[] p = mask == null || mask.isEmpty() ? new String[8] : mask.split("/", -1);
		if (p.length != 8) return -1;
		return searchDSSPaths(p[1], p[2], p[3], p[4], p[5], p[6], list);
	}

	/**
	 * Catalog: adds the pathnames whose parts match the given parts to the list and returns their
	 * count. An empty part matches any; "*" in a part matches any text; case is ignored.
	 */
	public int searchDSSPaths(String a, String b, String c, String d, String e, String f, Vector list)
	{
		String[] masks = { a, b, c, d, e, f };
		int found = 0;
		try {
			paths:
			for (String path : DssFile.read(_dssFileName).keySet()) {
				String[] parts = path.split("/", -1);
				for (int i = 0; i < 6; i++)
					if (masks[i] != null && !masks[i].isEmpty() && (parts.length != 8
							|| !parts[i + 1].matches("(?i)\\Q" + masks[i].replace("*", "\\E.*\\Q") + "\\E")))
						continue paths;
				list.addElement(path);
				found++;
			}
		} catch (IOException ex) {
			return error("reading the catalog of", ex);
		}
		return found;
	}

	public boolean recordExists(String pathname)
	{
		return record(pathname.toUpperCase()) != null;
	}

	/** The record's own object: a HecTimeSeries or a HecDssText; null when there is none. */
	public HecDataManager createObject(String pathname)
	{
		DssFile.Record r = record(pathname.toUpperCase());
		if (r == null) return null;
		HecDataManager object = DssFile.TS.equals(r.kind) ? new HecTimeSeries() : new HecDssText();
		object.setDSSFileName(_dssFileName);
		object.setPathname(pathname);
		return object;
	}

	protected DssFile.Record record(String pathname)
	{
		try {
			return DssFile.read(_dssFileName).get(pathname);
		} catch (IOException e) {
			error("reading", e);
			return null;
		}
	}

	/** Writes a record at the current pathname; 0 when done. */
	protected int write(DssFile.Record record)
	{
		try {
			DssFile.update(_dssFileName, records -> records.put(_pathname, record));
			return 0;
		} catch (IOException e) {
			return error("writing", e);
		}
	}

	public int delete(String pathname)
	{
		try {
			boolean[] deleted = new boolean[1];
			DssFile.update(_dssFileName, records -> deleted[0] = records.remove(pathname.toUpperCase()) != null);
			return deleted[0] ? 0 : -1;
		} catch (IOException e) {
			return error("deleting in", e);
		}
	}

	/** The catalog is made from the records on every search, so it is always new. */
	public void setForceNewCatalog(boolean force)
	{
	}

	/** No file stays open between calls: done, close and closeAllFiles have nothing to release. */
	public void done()
	{
	}

	public void close()
	{
	}

	public static void closeAllFiles()
	{
	}
}
