/*
 * Stand-in for the vendor hec.heclib.dss.HecDssText (the native DSS library can't be had): a text
 * record of a DSS file.
 */
package hec.heclib.dss;

import hec.io.TextContainer;

public class HecDssText extends HecDataManager
{
	/** Reads the text at the pathname; the number of characters, or -1 when there is none. */
	public int read(TextContainer container)
	{
		DssFile.Record r = record(_pathname);
		if (r == null || !DssFile.TEXT.equals(r.kind)) return -1;
		container.text = r.text;
		return r.text.length();
	}

	/** Writes the text as the record at the pathname, replacing any; 0 when done. */
	public int write(String text)
	{
		DssFile.Record r = new DssFile.Record();
		r.kind = DssFile.TEXT;
		r.text = text;
		return write(r);
	}
}
