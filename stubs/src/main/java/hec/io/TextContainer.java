/*
 * Stand-in for the vendor hec.io.TextContainer (no registry serves it): the text of a DSS text
 * record, filled in by HecDssText.read.
 */
package hec.io;

public class TextContainer
{
	public String text;
}
