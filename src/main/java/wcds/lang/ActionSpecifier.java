package wcds.lang;

import hec.data.usgsRating.RatingTimeSeries;
import hec.lang.Transaction;

import java.io.Serializable;

/** 
 * Holds the parameters of a rating action (retrieve, store, delete or key update) and
 * builds the matching Action or UpdateAction transaction.
*/
@SuppressWarnings("serial")
public class ActionSpecifier implements Serializable 
	{
	/// (boolean)  True for case sensitive comparison of rating IDs.
	public boolean caseSensitive       = false;
	
	/// (boolean) True if the start time is inclusive
	public boolean startTimeInclusive  = false;

	/// (boolean) True if the end time is inclusive
	public boolean endTimeInclusive    = false;

	/**
	 * Set only by setupDelete.
	 */
	public boolean deleteKey           = false;
	public boolean deleteData          = false;
	
	
	/// (int) Action code: 1000 retrieve, 2000 store, 3000 delete, 4000 key update
	public int action         = Integer.MIN_VALUE;

	/**
	 * Set only by setupStore; MIN_VALUE means no rule was given.
	 */
	public int storeRule      = Integer.MIN_VALUE;
	
	/**
	 * Long.MIN_VALUE marks a time that was never set.
	 */
	public long startTime     = Long.MIN_VALUE;   // start of time window or extents
	public long endTime       = Long.MIN_VALUE;   // end of time or window or extents
	
	public String ratingID    = null;
	/**
	 * The new rating ID, used only by a key update together with the three IDs below.
	 */
	public String newRatingID = null;
	public String units       = null;
	
	public String interpolationID     = null;
	public String underflowID         = null;
	public String overflowID          = null;
	
	public RatingTimeSeries rating    = null;
	
	/**
	 * Constructs empty ActionSpecifier
	 */
	public ActionSpecifier()
		{}
	
	public ActionSpecifier(String ratingID, boolean caseSensitive, long startTime, long endTime, String units)
		{
		setupRetrieve( ratingID,  caseSensitive,  startTime,  endTime, units);
		}

	public ActionSpecifier( RatingTimeSeries rating, int storeRule)
		{
		setupStore( rating,  storeRule);
		}
	
	/**
	 * Constructor specifying rating and activation and deactivation time and 
	 * whether these times are inclusive
	 * @param rating              - RatingTimeSeries
	 * @param startTimeInclusive  - Specifies if start time is inclusive or exclusive
	 * @param endTimeInclusive    - Specifies if end time is inclusive or exclusive
	 */
	public ActionSpecifier( RatingTimeSeries rating, int storeRule, long startTime, long endTime, boolean startTimeInclusive, boolean endTimeInclusive)
		{
		setupStore( rating,  storeRule,  startTime,  endTime, startTimeInclusive, endTimeInclusive);
		}

	public ActionSpecifier(String ratingID, String newRatingID, String interpolationID, String underflowID, String overflowID)
		{
		setupKeyUpdate( ratingID,  newRatingID, interpolationID, underflowID, overflowID );
		}

	public ActionSpecifier(String ratingID, boolean deleteKey, boolean deleteData)
		{
		setupDelete( ratingID, deleteKey, deleteData);
		}
	
	/**
	 * See setupDelete() for args
	 */
	public ActionSpecifier(String ratingID, boolean deleteKey, boolean deleteData, long startTime, long endTime, boolean startTimeInclusive, boolean endTimeInclusive)
		{
		setupDelete( ratingID, deleteKey, deleteData, startTime, endTime, startTimeInclusive, endTimeInclusive);
		}
	
	
	/**
	 * getAction   -
	 * @return          returns null for an unknown action
	 */
	public Transaction getAction( String to, String from)
		{
		Transaction action = null;
		
		// Codes 1000 to 3000 build an Action carrying the code; 4000 builds an UpdateAction. Any
		// other code, including the unset MIN_VALUE, gives null.
		switch(this.action)
			{
			case 1000:
			case 2000:
			case 3000: 
				action = new Action( this, null, this.action, Integer.MIN_VALUE, to, from);
				break;
				
			case 4000:
				UpdateAction uaction = new UpdateAction( this, null, null, null, to, from);
				// The UpdateAction also gets this specifier through setData, besides the
				// constructor argument.
				uaction.setData( this);
				action = uaction;
				break;
				
			default:
				break;
			}
		
		return action;
		}
	
	/**
	 * Restores every field to its declared default; a new field must be reset here as well.
	 */
	public void reset()
		{
		this.caseSensitive       = false;
		this.startTimeInclusive  = false;
		this.endTimeInclusive    = false;
		this.deleteKey           = false;
		this.deleteData          = false;
		
		
		this.action         = Integer.MIN_VALUE;
		this.storeRule      = Integer.MIN_VALUE;
		
		this.startTime     = Long.MIN_VALUE;   // start of time window or extents
		this.endTime       = Long.MIN_VALUE;   // end of time or window or extents
		
		this.ratingID    = null;
		this.newRatingID = null;
		this.units       = null;
		
		this.interpolationID     = null;
		this.underflowID         = null;
		this.overflowID          = null;
		
		this.rating    = null;
		}
	
	
	/**
	 * Each setup method overwrites only its own fields and the action code. Reusing an instance
	 * without reset() keeps values from an earlier action, for example the rating after a delete.
	 */
	public void setupRetrieve(String ratingID, boolean caseSensitive, long startTime, long  endTime, String units)
		{
		this.ratingID  = ratingID;
		this.caseSensitive = caseSensitive;
		this.startTime = startTime;
		this.endTime   = endTime;
		this.units     = units;
		this.action    = 1000;   // retrieve
		}


	/**
	 * setupStore     - time extents are taken from the rating's first and last effective times
	 * @param rating          - RatingTimeSeries
	 */
	public void setupStore( RatingTimeSeries rating, int storeRule)
		{
		this.rating    = rating;
		this.storeRule = storeRule;
		// Both extents come from the rating's own first and last entries; an empty rating makes
		// the last index -1.
		this.startTime = rating.getEffectiveTimeLong( 0);
		this.endTime   = rating.getEffectiveTimeLong( rating.length()-1);
		// Inclusive on both ends so the store covers the first and last effective times
		// themselves.
		this.startTimeInclusive = true;
		this.endTimeInclusive   = true;
		this.action    = 2000;   // store
		}

	/**
	 * setupStore    - 
	 * @param rating         - RatingTimeSeries
	 */
	public void setupStore( RatingTimeSeries rating, int storeRule, long startTime, long endTime, boolean startTimeInclusive, boolean endTimeInclusive)
		{
		this.rating    = rating;
		this.storeRule = storeRule;
		this.startTime = startTime;
		this.endTime   = endTime;
		this.startTimeInclusive = startTimeInclusive;
		this.endTimeInclusive   = endTimeInclusive;
		this.action    = 2000;   // store
		}

	public void setupKeyUpdate(String ratingID, String newRatingID, String interpolationID, String underflowID, String overflowID)
		{
		this.ratingID          = ratingID;
		this.newRatingID       = newRatingID;
		this.interpolationID   = interpolationID;
		this.underflowID       = underflowID;
		this.overflowID        = overflowID;
		this.action            = 4000;   // key update
		}

	public void setupDelete(String ratingID, boolean deleteKey, boolean deleteData)
		{
		// Long.MIN_VALUE is the same value used for an unset time, so this delete gives no time
		// window.
		setupDelete( ratingID, deleteKey, deleteData, Long.MIN_VALUE, Long.MIN_VALUE, false, false);
		}
	
	public void setupDelete(String ratingID, boolean deleteKey, boolean deleteData, long startTime, long endTime, boolean startTimeInclusive, boolean endTimeInclusive)
		{
		this.ratingID  = ratingID;
		this.deleteKey = deleteKey;
		this.deleteData = deleteData;
		this.startTime = startTime;
		this.endTime   = endTime;
		this.startTimeInclusive = startTimeInclusive;
		this.endTimeInclusive   = endTimeInclusive;
		this.action    = 3000;   // delete
		}


	}
