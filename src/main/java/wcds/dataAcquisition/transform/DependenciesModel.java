package wcds.dataAcquisition.transform;

import hec.csinterface.RmiFileManager;
import hec.data.extractpost.Extract;
import hec.data.extractpost.ExtractStatistic;
import hec.data.extractpost.Post;
import hec.data.extractpost.PostStatistic;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import wcds.data.extractpost.ExtractModel;
import wcds.data.extractpost.ExtractStatisticsModel;
import wcds.data.extractpost.PostModel;
import wcds.data.extractpost.PostStatisticsModel;

/**
 * Reads a dependencies file in two passes. The first splits its lines into extract and post text
 * and loads the two models from it. The second looks each line up in those models and builds one
 * Dependency per extract, keyed by upper-case description.
 */
public class DependenciesModel
{
	static final String DEPENDENCIES_START = "START";
	static final String DEPENDENCIES_END = "END";
	static final String PROTECT_REVISED = ";PROTECTREVISED";
	static final String EXTRACT_EXTENSION = ".extract";
	static final String POST_EXTENSION = ".post";

	//	Debug flag
	static final boolean DEBUG = false;

	// Model data members
	ExtractModel _extractModel;
	PostModel _postModel;

	// Keys are in upper case representation of the description text.
	// Objects are of type Dependency.
	TreeMap<String, Dependency> _dependencies = new TreeMap<>();

	// Keys are in upper case representation of the description text.
	// Objects are of type Extract
	TreeMap<String, Extract> _revisedExtracts = new TreeMap<>();

	String _filepath;
	ArrayList _loadStatistics = new ArrayList();

	/**
	 * Constructor
	 */
	public DependenciesModel( String filepath, TimeZone tz ) throws Exception
	{
		_filepath = filepath;
		// Both model names are the dependencies path plus a suffix, e.g. "a.dep" gives
		// "a.dep.extract". No file manager is given, and both times are Long.MIN_VALUE.
		_extractModel = new ExtractModel( null, filepath + EXTRACT_EXTENSION, Long.MIN_VALUE, Long.MIN_VALUE, tz );
		_postModel = new PostModel( null, filepath + POST_EXTENSION, Long.MIN_VALUE, Long.MIN_VALUE, tz );
	}

	public ArrayList getStatistics()
	{
		return _loadStatistics;
	}

	public boolean loadFromFile()
	{
		try
		{
			//	Open the file for reading.
			BufferedReader dependenciesReader = null;
			FileReader fr = new FileReader( _filepath );
			dependenciesReader = new BufferedReader( fr );

			// Define streams for the Extract and Post models.
			StringWriter extractStringWriter = new StringWriter();
			BufferedWriter extractWriter = new BufferedWriter( extractStringWriter );
			StringWriter postStringWriter = new StringWriter();
			BufferedWriter postWriter = new BufferedWriter( postStringWriter );

			// Read the dependencies file, parsing construct descriptions
			// and tracking posts.
			String line = dependenciesReader.readLine();
			while ( line != null )
			{
				//	Remove trailing and leading white space from all lines
				if ( line.length() > 0 )
					line = line.trim();

				// A marker is a whole START or END line, in any case; it is tested before the '/'
				// and keyword checks.
				if ( line.length() == 0 ||
						line.charAt( 0 ) == '#' ||
						line.equalsIgnoreCase( DEPENDENCIES_START ) ||
						line.equalsIgnoreCase( DEPENDENCIES_END ) )
				{
					;
				}
				else if ( line.charAt( 0 ) == '/' )
				{
					//	If the first character is a '/', it is a post
					postWriter.write( line );
					postWriter.newLine();
				}
				else if ( ExtractModel.containsKeyWord( line ) )
				{
					// Add it to the extract writer to be loaded by the
					// ExtractModel.
					extractWriter.write( line );
					extractWriter.newLine();
				}
				else if ( PostModel.containsKeyWord( line ) )
				{
					// Add it to the post writer to be loaded by the PostModel.
					postWriter.write( line );
					postWriter.newLine();
				}
				else
				{
					// Eliminate any ';PROTECTREVISED' tags prior to loading
					// the extract model.
					int idx = line.toUpperCase().indexOf( PROTECT_REVISED );
					// The tag matches in any case. Example: "X;PROTECTREVISED;Y" becomes "X;Y",
					// and "X;PROTECTREVISED=1" becomes "X", because text after the tag up to the
					// next ';' is dropped.
					if ( idx != -1 )
					{
						StringBuffer sb = new StringBuffer( line.substring( 0, idx ) );
						String afterKey = line.substring( idx + PROTECT_REVISED.length() );
						int idx2 = afterKey.indexOf( ';' );
						if ( idx2 != -1 )
						{
							sb.append( afterKey.substring( idx2 ) );
						}
						line = sb.toString();
					}

					// Add it to the extract writer to be loaded by the
					// ExtractModel.
					extractWriter.write( line );
					extractWriter.newLine();
				}

				line = dependenciesReader.readLine();
			}
			dependenciesReader.close();
			// Closing the BufferedWriters flushes their buffers into the StringWriters. They must
			// be closed before toString below, or buffered lines would be lost.
			extractWriter.close();
			postWriter.close();

			// Read in the extract and post models
			BufferedReader extractReader = new BufferedReader( new StringReader( extractStringWriter.toString() ) );
			BufferedReader postReader = new BufferedReader( new StringReader( postStringWriter.toString() ) );

			boolean extractLoad = _extractModel.loadFromReader( extractReader );
			// A failed extract load aborts the whole load, but a failed post load below is only
			// printed and loading goes on.
			if ( !extractLoad )
			{
				System.out.println( "Extract Dependencies failed to load." );
				return false;
			}
			extractReader.close();
			ExtractStatisticsModel extractStats = (ExtractStatisticsModel)_extractModel.getStatistics();
			// Add all our model statistics to the list...
			_loadStatistics.addAll( extractStats.getStatisticsList() );

			// This writer is only flushed, never closed, because closing it would also close
			// System.out.
			BufferedWriter stdout = new BufferedWriter( new OutputStreamWriter( System.out ) );
			extractStats.writeErrorsToStream( stdout );
			stdout.flush();

			boolean postLoad = _postModel.loadFromReader( postReader );
			if ( !postLoad )
			{
				System.out.println( "Post Dependencies failed to load." );
			}
			postReader.close();
			PostStatisticsModel postStats = (PostStatisticsModel)_postModel.getStatistics();
			// Add all our model statistics to the list...
			_loadStatistics.addAll( postStats.getStatisticsList() );

			postStats.writeErrorsToStream( stdout );
			stdout.flush();

			//	Reopen the file for reading.
			fr = new FileReader( _filepath );
			dependenciesReader = new BufferedReader( fr );

			//	Rescan the dependencies file, building the dependencies tree.
			line = dependenciesReader.readLine();
			// dependency is the Dependency of the last extract line outside START..END. Posts and
			// START/END need one, and extracts between START and END are added to it.
			boolean addingDependencies = false;
			Dependency dependency = null;
			while ( line != null )
			{
				//	Remove trailing and leading white space from all lines
				if ( line.length() > 0 )
					line = line.trim();

				if ( line.length() == 0 ||
						line.charAt( 0 ) == '#' ||
						ExtractModel.containsKeyWord( line ) ||
						PostModel.containsKeyWord( line ) )
				{
					//	Skip comments, white space and construct descriptions.
					;
				}
				else if ( line.equalsIgnoreCase( DEPENDENCIES_START ) )
				{
					//	'START' statement.
					addingDependencies = true;
					if ( dependency == null )
					{
						StringBuffer sb = new StringBuffer( "Error: " );
						sb.append( DEPENDENCIES_START );
						sb.append( " found prior to an Extract being defined." );
						System.out.println( sb.toString() );
						return false;
					}
				}
				else if ( line.equalsIgnoreCase( DEPENDENCIES_END ) )
				{
					//	'END' statement.
					addingDependencies = false;
					if ( dependency == null )
					{
						StringBuffer sb = new StringBuffer( "Error: " );
						sb.append( DEPENDENCIES_END );
						sb.append( " found prior to an Extract being defined." );
						System.out.println( sb.toString() );
						return false;
					}
				}
				else if ( ( line.charAt( 0 ) == '/' ) )
				{
					//	If the first character is a '/', it is a post
					Post post = _postModel.get( line );
					if ( dependency == null )
					{
						StringBuffer sb = new StringBuffer( "Error: Post found prior to an Extract being defined.\n" );
						sb.append( "Line: " );
						sb.append( line );
						System.out.println( sb.toString() );
						return false;
					}
					if ( post != null )
						dependency.addPost( post );
				}
				else // It has to be a construct description.
				{
					// Eliminate any ';PROTECTREVISED' tags, storing a list of
					// revised extracts.
					int idx = line.toUpperCase().indexOf( PROTECT_REVISED );
					// A PROTECTREVISED line only records a revised extract; it never defines or
					// joins a Dependency, even between START and END. It is stripped exactly as in
					// the first pass, so the same text is looked up.
					if ( idx != -1 )
					{
						StringBuffer sb = new StringBuffer( line.substring( 0, idx ) );
						String afterKey = line.substring( idx + PROTECT_REVISED.length() );
						int idx2 = afterKey.indexOf( ';' );
						if ( idx2 != -1 )
						{
							sb.append( afterKey.substring( idx2 ) );
						}
						line = sb.toString();

						Extract revisedExtract = _extractModel.get( line );
						if ( revisedExtract != null )
							_revisedExtracts.put( revisedExtract.getConstructTemplate().getDescriptionTx().toString().toUpperCase(), revisedExtract );
					}
					else
					{
						Extract extract = _extractModel.get( line );
						// Between START and END an unknown extract is skipped. Outside, an unknown
						// extract fails the load and a known one becomes the new current
						// Dependency.
						if ( addingDependencies )
						{
							if ( extract != null )
								dependency.addDependency( extract );
						}
						else
						{
							if ( extract == null )
							{
								StringBuffer sb = new StringBuffer( "Error defining Extract: " );
								sb.append( line );
								System.out.println( sb.toString() );
								return false;
							}

							dependency = new Dependency( extract.getConstructTemplate().getDescriptionTx().toString(), extract );
							// Keys are upper case, so a later extract whose description differs
							// only in case replaces the earlier Dependency.
							_dependencies.put( extract.getConstructTemplate().getDescriptionTx().toString().toUpperCase(), dependency );
						}
					}
				}
				line = dependenciesReader.readLine();
			}
			dependenciesReader.close();

			return true;
		}
		catch ( java.io.IOException ioe )
		{
			// Any IOException from either pass or from the model loads ends up here, not only a
			// failure to open.
			System.out.println( "Error opening File " + _filepath + " for reading.  " + ioe );
			return false;
		}
	}

	public void display()
	{
		Object[] keys = _dependencies.keySet().toArray();
		for ( int ii = 0; ii < keys.length; ++ii )
		{
			Dependency d = _dependencies.get( keys[ii] );
			if ( d != null )
				System.out.println( d.tabulate() );
		}
	}

	public Dependency get( String desc )
	{
		// The lookup ignores case; desc must not be null.
		Dependency dependency = _dependencies.get( desc.toUpperCase() );
		return dependency;
	}

	public int size()
	{
		return _dependencies.size();
	}

	public Extract getRevisedExtract( String desc )
	{
		Extract retval = null;

		retval = _revisedExtracts.get( desc.toUpperCase() );

		Logger logger = Logger.getLogger( DependenciesModel.class.getName() );
		// The key dump is built only when FINER is enabled, so normal lookups skip the loop.
		if ( logger.isLoggable( Level.FINER ) )
		{
			StringBuilder sb = new StringBuilder( "Dumping revised extracts key set\n" );
			for ( String s : _revisedExtracts.keySet() )
			{
				sb.append( s ).append( "\n" );
			}
			logger.finer( sb.toString() );
		}
		return retval;
	}

	public Extract[] getRevisedExtracts()
	{
		Extract[] extracts = new Extract[_revisedExtracts.size()];
		_revisedExtracts.values().toArray( extracts );

		return extracts;
	}

	/**
	 * Return a Map of Dependency objects.
	 *
	 * @return a Map of Dependency objects.
	 */
	public Map getDependencies()
	{
		// The view is read-only but backed by the live map, so a later load shows through.
		return Collections.unmodifiableSortedMap( _dependencies );
	}

	/**
	 * Collects the posts of each listed description that has a Dependency; unknown descriptions
	 * are skipped. Posts are keyed by upper-case parameter, so when two descriptions post the same
	 * parameter, the later one wins. Returns null if building the model fails.
	 */
	public PostModel buildPostList( Object[] descs, RmiFileManager fm, String filepath, long startTime, long endTime, TimeZone tz ) throws Exception
	{
		TreeMap postMap = new TreeMap();

		for ( int ii = 0; ii < descs.length; ++ii )
		{
			Dependency dependency = _dependencies.get( descs[ii].toString().toUpperCase() );

			if ( dependency != null )
			{
				Post[] postArray = dependency.getPosts();
				if ( postArray != null )
				{
					for ( int jj = 0; jj < postArray.length; ++jj )
					{
						// The time window is set on a new Post built from the stored one.
						Post p = new Post( postArray[jj] );
						p.setTimeWindow( startTime, endTime, tz );
						String upperParam = p.getParameter().toUpperCase();
						postMap.put( upperParam, p );
					}
				}
			}
		}
		ArrayList posts = new ArrayList( postMap.values() );
		ArrayList stats = new ArrayList();
		for ( int ii = 0; ii < posts.size(); ii++ )
		{
			Post p = (Post)posts.get( ii );
			stats.add( new PostStatistic( p ) );
		}
		try
		{
			PostModel pm = new PostModel( fm, filepath, startTime, endTime, tz );
			pm.addAll( posts, stats );
			return pm;
		}
		catch ( Exception e )
		{
			System.out.print( "Error building post list. " + e );
			return null;
		}
	}

	/**
	 * Collects each listed description's extract and its dependencies, then follows each
	 * dependency's own Dependency recursively. Keys are upper-case parameters, and the last
	 * Extract put for a parameter is kept.
	 */
	public ExtractModel buildExtractList( Object[] descs, RmiFileManager fm, String filepath, long startTime, long endTime, TimeZone tz ) throws Exception
	{
		// Keys are the upper case parameter.
		TreeMap extractMap = new TreeMap();
		for ( int ii = 0; ii < descs.length; ++ii )
		{
			Dependency dependency = _dependencies.get( descs[ii].toString().toUpperCase() );

			if ( dependency != null )
			{
				Extract[] extractAndDependencies = dependency.getExtractAndDependencies();
				for ( int jj = 0; jj < extractAndDependencies.length; ++jj )
				{
					// Copy the extract into the map with the requested time window, keyed by upper case parameter
					Extract ex = new Extract( extractAndDependencies[jj] );
					ex.setTimeWindow( startTime, endTime, tz );
					String upperParam = extractAndDependencies[jj].getParameter().toUpperCase();
					Object alreadyThere = extractMap.put( upperParam, ex );

					// Recursion happens only the first time a parameter is seen. This also ends
					// cycles: if A depends on B and B on A, each is expanded once.
					if ( alreadyThere == null )
						recurseDependency( extractAndDependencies[jj], extractMap, startTime, endTime, tz );
				}
			}
		}

		try
		{
			ArrayList extractList = new ArrayList( extractMap.values() );
			ArrayList statList = new ArrayList();
			for ( int ii = 0; ii < extractList.size(); ii++ )
			{
				statList.add( new ExtractStatistic( (Extract)extractList.get( ii ) ) );
			}
			ExtractModel em = new ExtractModel( fm, filepath, startTime, endTime, tz );

			em.addAll( extractList, statList );
			return em;
		}
		catch ( Exception e )
		{
			System.out.println( "Error building extract list. " + e );
			return null;
		}
	}

	private void recurseDependency( Extract recurseExtract, TreeMap extractMap, long startTime, long endTime, TimeZone tz ) throws Exception
	{
		String upperConstructDesc =
			recurseExtract.getConstructTemplate().getDescriptionTx().toString().toUpperCase();
		Dependency dependency = _dependencies.get( upperConstructDesc );
		// The lookup here is by construct description, while the map is keyed by parameter. An
		// extract with no Dependency, or one without dependencies, ends the branch.
		if ( dependency == null || !dependency.hasDependencies() )
			return;

		Extract[] extractAndDependencies = dependency.getExtractAndDependencies();
		for ( int jj = 0; jj < extractAndDependencies.length; ++jj )
		{
			Extract ex = new Extract( extractAndDependencies[jj] );
			ex.setTimeWindow( startTime, endTime, tz );
			String upperParam = extractAndDependencies[jj].getParameter().toUpperCase();
			Object alreadyThere = extractMap.put( upperParam, ex );
			if ( alreadyThere == null )
				recurseDependency( extractAndDependencies[jj], extractMap, startTime, endTime, tz );
		}
	}
}
