package wcds.dataAcquisition.transform;

import hec.data.extractpost.Extract;
import hec.data.extractpost.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * This class models a Dependency statement.  Dependencies
 * have
 * a parent Extract and Extracts and Posts they depend on.
 *
 */
public class Dependency
{
	/**
	 * This is set by the constructor, and DependenciesModel passes the extract's description text.
	 * It is returned by toString and used as the tabulate heading.
	 */
	String _param = null;         // parameter, includes type and units
	Extract _extract = null;      // This dependency's extract
	List _extractDependencies = new ArrayList(); // This dependency's extract's dependencies
	List _postList = new ArrayList();            // This dependency's posts.

	public Dependency( String param, Extract extract )
	{
		_param = param;
		_extract = extract;
	}

	public Extract getExtract()
	{
		return _extract;
	}

	public String toString()
	{
		return _param;
	}

	/**
	 *
	 * Return a list of the extracts and posts needed to run
	 * the Extract stored in this Dependency object.
	 */
	public String tabulate()
	{
		// Posts are listed before extract dependencies, each indented four spaces and shown by its
		// toString.
		StringBuffer sb = new StringBuffer();

		sb.append( _param );
		sb.append( "\n" );

		if ( hasPosts() )
		{
			for ( int ii = 0; ii < _postList.size(); ++ii )
			{
				sb.append( "    " );
				sb.append( _postList.get( ii ) );
				sb.append( "\n" );
			}
		}

		if ( hasDependencies() )
		{
			for ( int ii = 0; ii < _extractDependencies.size(); ++ii )
			{
				sb.append( "    " );
				sb.append( _extractDependencies.get( ii ) );
				sb.append( "\n" );
			}
		}

		return sb.toString();
	}

	/**
	 * Add a Post to this Extracts depencies.
	 */
	public void addPost( Post post )
	{
		_postList.add( post );
	}

	public boolean hasPosts()
	{
		if ( _postList.size() > 0 )
			return true;
		else
			return false;
	}

	/**
	 * Returns null, not an empty array, when there are no posts, so callers must check.
	 */
	public Post[] getPosts()
	{
		Post[] posts = null;
		if ( hasPosts() )
		{
			posts = new Post[_postList.size()];
			_postList.toArray( posts );
		}
		return posts;
	}

	/*
	 * Add an extract to this Dependency
	 */
	public void addDependency( Extract ex )
	{
		_extractDependencies.add( ex );
	}

	public boolean hasDependencies()
	{
		if ( _extractDependencies.size() > 0 )
			return true;
		else
			return false;
	}

	/**
	 * Return this dependency's kept Extract and this Extract's
	 * dependencies.
	 */
	public Extract[] getExtractAndDependencies()
	{
		// The result is never null or empty. With two dependencies, they sit at 0 and 1 in the
		// order added, and the kept Extract at 2.
		Extract[] extracts = null;
		if ( hasDependencies() )
		{
			// Kept Extract should be the last one in the array
			extracts = new Extract[_extractDependencies.size() + 1];
			// toArray fills the first size() slots and nulls the one after, which the next line
			// overwrites.
			_extractDependencies.toArray( extracts );
			extracts[extracts.length - 1] = _extract;
		}
		else
		{
			extracts = new Extract[1];
			extracts[0] = _extract;
		}
		return extracts;
	}
}
