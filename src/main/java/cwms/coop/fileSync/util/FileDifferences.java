package cwms.coop.fileSync.util;

import java.io.Serializable;

/** Returned by the file-sync daemon; the project reads none of its members. */
public class FileDifferences implements Serializable
{
}
