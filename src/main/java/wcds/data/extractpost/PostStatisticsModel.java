/*
 * Writes a summary header for post statistics: the word "Post", the superclass header, then how
 * many entries retrieved data and how many syntax and run time errors occurred.
 */
package wcds.data.extractpost;

import hec.data.extractpost.ListError;
import hec.data.extractpost.ListStatisticsModel;
import hec.data.extractpost.PostStatistic;
import hec.data.extractpost.SyntaxError;

import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

public class PostStatisticsModel extends ListStatisticsModel
{
	public PostStatisticsModel()
	{
		this(50);
	}

	public PostStatisticsModel(int size)
	{
		super(size);
	}

	public void writeHeaderToStream(BufferedWriter bw) throws IOException
	{
		if (bw == null)
			return;
		bw.write("Post ");
		super.writeHeaderToStream(bw);
		
		int numDefined= 0;
		int dataWritten= 0;
		
		int syntaxError= 0;
		int runTimeError= 0;
		
		// Each entry counts in at most one group; a PostStatistic that retrieved no data counts in
		// none of them but still counts in the total.
		for (int ii= 0; ii < _statList.size(); ii++)
		{
			Object o= _statList.get(ii);
			
			if (o instanceof PostStatistic)
			{
				PostStatistic ps= (PostStatistic)o;
				
				if (ps.dataRetrieved())
					numDefined++;
			}
			else 
				if (o instanceof SyntaxError)
					syntaxError++;
				else 
					if (o instanceof ListError)
						runTimeError++;
		}
		
		// For 8 entries with 6 retrieved and 2 syntax errors this prints "6 time series out of 8
		// were posted." and then a line with the syntax error count.
		bw.write(" " + RMAIO.toTable(numDefined));
		bw.write(" time series out of ");
		bw.write(RMAIO.toTable(_statList.size()));
		bw.write(" were posted.");
		
		if (syntaxError > 0)
		{
			bw.newLine();
			bw.write(" " + RMAIO.toTable(syntaxError));
			bw.write(" syntax errors occured.");
		}
		
		if (runTimeError > 0)
		{
			bw.newLine();
			bw.write(" " + RMAIO.toTable(runTimeError));
			bw.write(" run time errors occured.");
		}
		
		bw.newLine();
		bw.newLine();

	}
}
