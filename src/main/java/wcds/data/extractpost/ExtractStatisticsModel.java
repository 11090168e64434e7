/*
 * Writes a summary header for extraction statistics: a title, the superclass header, and then
 * counts taken from the inherited statistics list. These are the number of entries that retrieved
 * data, the number of syntax errors and the number of run time errors.
 */
package wcds.data.extractpost;

import hec.data.extractpost.ExtractStatistic;
import hec.data.extractpost.ListError;
import hec.data.extractpost.ListStatisticsModel;
import hec.data.extractpost.SyntaxError;

import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

public class ExtractStatisticsModel extends ListStatisticsModel
{
	public ExtractStatisticsModel()
	{
		this(50);
	}

	public ExtractStatisticsModel(int size)
	{
		super(size);
	}

	public void writeHeaderToStream(BufferedWriter bw) throws IOException
	{
		if (bw == null)
			return;

		bw.newLine();
		bw.newLine();
		
		bw.write("Extract Time-Series Data");
		bw.newLine();
		bw.write("Extract ");
		
		super.writeHeaderToStream(bw);
		
		int numDefined= 0;
		int dataWritten= 0;
		
		int syntaxError= 0;
		int runTimeError= 0;
		
		// SyntaxError is tested before ListError, so each entry is counted in at most one of the
		// two error totals.
		for (int ii= 0; ii < _statList.size(); ii++)
		{
			Object o= _statList.get(ii);
			
			if (o instanceof ExtractStatistic)
			{
				ExtractStatistic es= (ExtractStatistic)o;
				
				if (es.dataRetrieved())
					numDefined++;
					
				if (es.dataWritten())
					dataWritten++;
			}
			else 
				if (o instanceof SyntaxError)
					syntaxError++;
				else 
					if (o instanceof ListError)
						runTimeError++;
		}
		
		// The denominator counts every entry, errors included: 10 entries with 7 retrieved, 2
		// syntax errors and 1 run time error print "7 time series out of 10", followed by the two
		// error lines.
		bw.write(" " + RMAIO.toTable(numDefined));
		bw.write(" time series out of ");
		bw.write(RMAIO.toTable(_statList.size()));
		bw.write(" were extracted.");
		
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
