package wcds.goesit;

import hec.data.tx.DescriptionTx;
import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Data record for dcf.<br>
 *  
 * **<br>
 * BEGIN: NESS No. 01D21128<br>
 * NESS ID = 01D21128<br>
 * PARAM  1 |FIRST 1|NEXT 0|NUMB 1|OFFSET 0|INTERVAL 0|FORMAT 63<br>
 * WCDSTS 1|HS|XU|0<br>
 * WCDSTIMESHIFT = +01:00Z<br>
 * CALC   1 = ^HS + ^XU*FT<br>
 * DSSFILE  1 = TOSI.DSS<br>
 * DSSPATH  1 = 01D21128-HG-XU+HS<br>
 * DSSTIMESHIFT = +01:00<br>
 * END<br>
 */
public class DcfData implements DfcFileConstants,GoesitConstants, AsciiSerializable{
	/**
	 * Upper bound for setNewData, which accepts paramData indexes 0 to 8 only.
	 */
	public static final int MAX_ENTRIES=9;
	
	/** --Keys used in the criteria records--**/
	
	/** Units key.*/
	public static final String  UNITS="Units";
	/** Time zone key.*/
	public static final String  TIMEZONE="TZ";
	/** Daylight savings time key.*/
	public static final String  DLTIME="DLTime";
	/** Unit System e.g.English.*/
	public static final String  UNIT_SYS="UnitSys";
	/** Time zone name for GMT.*/
	public static final String  UTC="utc";
	/** Values for key UNIT_SYS*/
	public static final String  ENGLISH="English";
	/** Values for key UNIT_SYS*/
	public static final String  SI="SI";

	//~ Instance fields ........................................................
	/** Unique ID*/
	private int id;

	/********************* data for table dcf *******************************/
	/** Active or not in dcf*/
	public boolean active;
	/** NESS id*/
    public String nessId;
	
	/** Holds independent dcf table record data.	 */
	public Vector paramData=new Vector< ParamData>();
	
	/** Adjustment to time */
    public String wcdsTimeShift;
	/** DSS time shift */
    public String dssTimeShift;
    public String shef;
    public String shefString;
    public String shefId;
    public String shefTimeShift;
    public String channel;
    public String comment;

	/** Ctor. 
	*/
	public DcfData(){
	}
	/** Ctor. With ID
	 * @param ID -
	*/
	public DcfData(int ID){
		this();
		id=ID;
	}
	/** Initialize a ParamData given an index.
	 * @param idx - index
	 */
	public void initParamData(int idx){
		while( paramData.size() <= idx ) paramData.addElement("");
		// Gaps below idx are padded with "" rather than null. paramData(int) returns null for
		// those slots, so they count as empty. The id is "id.idx", e.g. id 2574 and idx 3 give
		// "2574.3".
		paramData.setElementAt(new ParamData(""+id+"."+idx),idx);
	}
	/** Init a null paramData.
	 * @param holdingIdx - Where the ParamData gets stored.
	 * @param realIdxNum - Used to 'number'
	 * it. i.e. if realIdxNum=4 , then the
	 * id will get setup e.g. 2574.4 ...
	 *
	 */
	public void initParamData(int holdingIdx,int realIdxNum){
		while( paramData.size() <= holdingIdx ) paramData.addElement("");
		// The slot and the number in the id can differ, e.g. holdingIdx 0 and realIdxNum 4 store
		// at slot 0 with id "2574.4".
		paramData.setElementAt(new ParamData(""+id+"."+realIdxNum),holdingIdx);
	}
	/** Initialize a ParamData given an index and data.
	 * @param idx - index
	 * @param data - ParamData data.
	 */
	public void initParamData(int idx,ParamData data){
		// This replaces any entry already at idx with a fresh one. The six strings are then copied
		// with new String, so none of them may be null in data.
		initParamData(idx);
		(paramData(idx)).setData(data);
		
		(paramData(idx)).first=new String(data.first);
		(paramData(idx)).next=new String(data.next);
		(paramData(idx)).numb=new String(data.numb);
		(paramData(idx)).offset=new String(data.offset);
		(paramData(idx)).interval=new String(data.interval);
		(paramData(idx)).format=new String(data.format);
		(paramData(idx)).strip=data.strip;
	}

	/** Get ParamData data at the given position in the paramData vector.
	* @param idx - vector index
	*/
	public ParamData paramData(int idx){
		// Returns null for an index out of range, a padding entry, or any other non-ParamData
		// element. A negative index throws inside the try and also gives null.
		try{
			if( paramData.size() <= idx || paramData.elementAt(idx) == null ||
				!(paramData.elementAt(idx) instanceof ParamData) )	return null;
			else return (ParamData) ( paramData.elementAt(idx) );
		}catch(Exception e){
			return null;
		}
	}
	/** Check if this is viable.
	* @return true if ParamData record is viable, false if not
	*/
	public boolean isValidRecord(){
		// Empty slots are skipped. The first invalid entry stops the check and is reported by
		// nessId plus channel.
		for(int i=0;i<paramData.size();i++){
			ParamData pd=paramData(i);
			if(pd== null) continue;
			if(!pd.isValidRecord()){
				GoesItFrame.goesit.printMessage("Invalid record "+nessId+channel);
				return false;
			}
		}
		return true;
	}
	/** Equality by id
	*/
	public boolean equals(DcfData dd) {
		// This overloads equals(Object) instead of overriding it, so it applies only where the
		// argument's static type is DcfData. A null dd throws NullPointerException.
		if( this.getId() == dd.getId() ) return true;
		else return false;
	}
	/** Get the id
	*/
	public int getId() {
		return id;
	}
	/** Set the id
	* @param id - id
	*/
	public void setId(int id) {
		this.id = id;
		// Renumbers every entry to "id.position". An entry numbered apart from its slot by
		// initParamData(int,int) loses that number.
		for(int i=0;i<paramData.size();i++){
			if(paramData(i)!=null) paramData(i).setId(""+id+"."+i);
		}
	}	
	 /** Set data for this from other .
	 * @see ParamData#setData.
	 * @param newData is the DcfData where the data comes from;
	 */
	public void setData(DcfData newData){
		// Null strings in newData become "" here.
		if( newData == null ) return;
		active=newData.active;
		nessId=new String( newData.nessId == null ? "" : newData.nessId);
		wcdsTimeShift=new String( newData.wcdsTimeShift == null ? "" : newData.wcdsTimeShift);
		dssTimeShift=new String( newData.dssTimeShift == null ? "" : newData.dssTimeShift);
		shef=new String( newData.shef == null ? "" : newData.shef);
		shefString=new String( newData.shefString == null ? "" : newData.shefString);
		shefTimeShift=new String( newData.shefTimeShift == null ? "" : newData.shefTimeShift);
		shefId=new String( newData.shefId == null ? "" : newData.shefId);
		channel=new String( newData.channel == null ? "" : newData.channel);
	    comment=new String( newData.comment == null ? "" : newData.comment);
		// Bounded by newData's vector size, so every entry newData holds is copied.
		// Entries that newData lacks are kept unchanged.
		for(int i=0;i<newData.paramData.size();i++){
			if( newData.paramData(i) != null ){
				if( paramData(i) == null )	initParamData(i);
				paramData(i).setData(newData.paramData(i));
			}
		}
	}
	
	 /** Set only the new data from the param DcfData.
	  * @param newData is the DcfData where the data comes from;
	  * @param paramDataIdx;
	  * @exception IllegalArgumentException
	  * @exception NullPointerException 
	  */
	 public void setNewData(DcfData newData,int paramDataIdx){
	 	// Only non-null fields of newData overwrite this record. wcdsTimeShift, shefString and
	 	// active are left as they are.
	 	if( paramDataIdx < 0 || paramDataIdx > MAX_ENTRIES-1 ) 
	 		throw new IllegalArgumentException("paramData"+" index "+paramDataIdx+
	 			  " out of bounds(0-"+( MAX_ENTRIES-1));
		if(newData==null) throw new NullPointerException("newData pointer is null");
	 	if( newData.nessId != null )
		    nessId=newData.nessId;
	 	// newData's entry 0 goes into slot paramDataIdx, the reverse of copyData. That slot must
	 	// already hold a ParamData, or this throws NullPointerException.
	 	paramData(paramDataIdx).setNewData(newData.paramData(0));
		if(  newData.dssTimeShift != null )
			dssTimeShift=newData.dssTimeShift;
		if( newData.shef != null )
		    shef=newData.shef;
		if( newData.shefTimeShift != null )
			shefTimeShift=newData.shefTimeShift;
		if( newData.channel != null )
			channel=newData.channel;	
		if( newData.shefId != null )
			shefId=newData.shefId;			
		if( newData.comment != null )
		    comment=newData.comment;
	 }
 
	 /** Set new ts data.
	  * @param idx;
	  */
	public void setTsData(DescriptionTx tsDesc,String shefPe,boolean active,int idx){
	 	// The entry at idx must already exist.
	 	paramData(idx).setTsData(tsDesc,shefPe,active);
	 }

	 /** Copy my data into retData out of the param idx.
	  * @param retData is the DcfData receiving the data;
	  * @param paramDataIdx;
	  * @exception IllegalArgumentException
	  */
	 public void copyData(DcfData retData,int paramDataIdx){
	 	// The index must lie within the current vector size.
	 	if( paramDataIdx < 0 || paramDataIdx >= paramData.size() ) 
	 		throw new IllegalArgumentException("paramData"+" index "+paramDataIdx+
	 			  " out of bounds(0-"+( MAX_ENTRIES-1));
		if( retData==null) retData=new DcfData(id);
		
		retData.nessId=nessId;
		// The source entry always lands in slot 0 of retData. The strings below are shared, not
		// copied, and shefString and active are not carried over.
		if( retData.paramData(0)==null) retData.initParamData(0);
		( retData.paramData(0)).setData(( paramData(paramDataIdx)));

		retData.dssTimeShift=dssTimeShift;
		retData.shef=shef;
		retData.shefTimeShift=shefTimeShift;
		retData.channel=channel;
		retData.comment=comment;		
		
		retData.wcdsTimeShift=wcdsTimeShift;
		retData.shefId=shefId;
	}
	//~ Methods ................................................................
	/** Write a criteria record line for the given param index.*/
    public void writeCriteriaRecord(BufferedWriter out,int idx)
		throws IOException{
		if( paramData(idx) == null ) return;
		// Inactive entries are still written, but prefixed with "//". The line is
		// nessId.shef.typeCode.durCode=wcdsId.param.type.intv.dur.vers;UnitSys=..;Units=.. with
		// optional TZ and DLTime parts.
		if( !paramData(idx).active ) out.write("//");
        out.write(nessId == null ? "" : nessId);
		out.write(".");
        out.write( (paramData(idx).shef) == null ? "" : paramData(idx).shef);
		out.write(".");
		out.write(paramData(idx).typeCode == null ? "" : paramData(idx).typeCode);
		out.write(".");
		out.write(paramData(idx).durCode == null ? "" : paramData(idx).durCode);
		out.write("=");		
        out.write(paramData(idx).wcdsId == null ? "" : paramData(idx).wcdsId);
		out.write(".");
        out.write(paramData(idx).param == null ? "" : paramData(idx).param);
		out.write(".");
        out.write(paramData(idx).type == null ? "" : paramData(idx).type);
		out.write(".");
        out.write(paramData(idx).intv == null ? "" : paramData(idx).intv);
		out.write(".");
        out.write(paramData(idx).dur == null ? "" : paramData(idx).dur);
		out.write(".");	
        out.write(paramData(idx).vers == null ? "" : paramData(idx).vers);
		out.write(";UnitSys=");
		// unitsTypeIsEnglish must be non-null here.
		out.write((paramData(idx).unitsTypeIsEnglish.booleanValue()?ENGLISH:SI)+";");
		out.write("Units=");
        out.write( paramData(idx).units == null ? "" : paramData(idx).units);
		String tz=paramData(idx).timeZone;
		// TZ is omitted when the zone is null, blank, or "utc" in any case.
		if( tz != null && !tz.equalsIgnoreCase(UTC) && tz.trim().length()>0 ){
			out.write(";"+TIMEZONE+"=");
            tz=findTimezoneId(tz);
			out.write( tz == null ? "" : tz);        		
		}
		Boolean dLTime=paramData(idx).dayLightSavings;
		if( dLTime != null && dLTime.booleanValue()) out.write(";"+DLTIME+"=Yes");
		out.newLine();
		out.flush();
    }	
	/** Write the duration code used in the wcdsdcp file duration field.
	*/
	private void writeDurationCode(BufferedWriter out,int paramIdx) {
		int idx=-1,factor=0;
		String dCode="0",unit="0";
		// The unit name is searched in this order, and the text before it is the count. For
		// example, "15Minute" gives dCode "0" and unit "15", padded to "0015". "1Hour" gives
		// "1001". With an empty or unmatched dur, "0" is written.
		if(paramData(paramIdx).dur != null && !paramData(paramIdx).dur.equals("") ){
			if( (idx=paramData(paramIdx).dur.indexOf("Minute")) >  -1)
				dCode="0";
			else if( (idx=paramData(paramIdx).dur.indexOf("Hour")) >  -1)
				dCode="1";
			else if( (idx=paramData(paramIdx).dur.indexOf("Day")) >  -1)
				dCode="2";
			else if( (idx=paramData(paramIdx).dur.indexOf("Week")) >  -1){
				dCode="2";
				factor=7;
			}
			else if( (idx=paramData(paramIdx).dur.indexOf("Month")) >  -1)
				dCode="3";
			else if( (idx=paramData(paramIdx).dur.indexOf("Year")) >  -1)
				dCode="4";
			else if( (idx=paramData(paramIdx).dur.indexOf("Decade")) >  -1){
				dCode="4";
				factor=10;
			}
		}
		if( idx >  -1 ){
			if(  factor > 0 ){
				int u=factor*( Integer.parseInt( unit ) );
				unit=String.valueOf(u);
			}
			unit=paramData(paramIdx).dur.substring(0,idx);
			while( ( dCode.length()+unit.length() ) < 4 ) dCode+="0";
			// Write failures are reported to the frame, not thrown.
			try{
				out.write(dCode+unit);
			}catch(Exception e){
				String msg="Error writing to file for duration code "+e;
				System.out.println(msg);
				GoesItFrame.goesit.printMessage( msg );            			
			}
		}else{
			try{
				out.write("0");
			}catch(Exception e){
				String msg="Error writing to file for duration code "+e;
				System.out.println(msg);
				GoesItFrame.goesit.printMessage( msg );            			
			}
		}
    }	
	
	//~ Methods ................................................................ 
	//--------------------------------------------------------------------------
	/** Writes this record to the file.<br>
	*/
	public void write (BufferedWriter out)throws IOException{
				
		out.write("**");out.newLine();		
		// BEGIN uses shefId when it is non-empty, and nessId otherwise.
		if( shefId != null && !shefId.equals("") )
			out.write("BEGIN: "+shefId);
		else
			out.write("BEGIN: "+nessId);
		out.newLine();		
		// nessId and channel are written back to back, matching read, which splits an 11-character
		// value into an 8-character id and a 3-character channel.
		out.write("NESS ID = "+nessId+
				( channel == null ? "" : channel ) );		
		out.newLine();
		// Numbers are 1-based and count only non-null entries, so gaps in the vector close up on
		// output.
		int num=1;
		for(int j=0;j<paramData.size();j++){
		  if( paramData(j) != null )	paramData(j).write(out,num++);
		}
		if(wcdsTimeShift!=null && !wcdsTimeShift.equals("") ){
			out.write("WCDSTIMESHIFT = "+wcdsTimeShift);		
			out.newLine();
		}
		if(shefString!=null && !shefString.equals("") ){
			out.write("SHEF = "+shefString);		
			out.newLine();
		}				
		if(dssTimeShift!=null && !dssTimeShift.equals("") ){
			out.write("DSSTIMESHIFT = "+dssTimeShift);		
			out.newLine();
		}
		// Written whenever non-null, even if empty, unlike the other optional keys.
		if(shefTimeShift!=null){
			out.write("SHEFTIMESHIFT = "+shefTimeShift);		
			out.newLine();
		}
		if(comment!=null && !comment.equals("") ){
			out.write("COMMENT = "+comment);		
			out.newLine();
		}				
		out.write("END");		
		out.newLine();
	}
	
	//--------------------------------------------------------------------------
	/** Loads the record data from the file up to the END line.<br>
	<tbody><br>
	WBALL     T| 	FIRST 1 	| NEXT 0.5 	| NUMB 8 		| OFFSET 0 | <br>
	INTERVAL 0	| FORMAT a20 	|<br>
	</tbody><br>
	* @param shefId - The shef id of this record.
	* @param in - The BufferedReader.
	* @return int the number of errors, 0 if it passed.
	*/
	public int read(String shefId,BufferedReader in)
		throws IOException{
		String data,data2,line;
		StringTokenizer tokenizer;
		// Reset so that a record whose id is not 11 characters keeps no channel from an earlier
		// read.
		channel="";
		int errorNum=0;
		this.shefId=shefId;
		// Stops at an END line or at end of input. Each failing line is counted once, and reading
		// continues.
		while((line= in.readLine()) != null){
			try {
			if( line.startsWith(NESS_ID) ){
				/** **NESS ID = 07B31014SETW mug*/
				data=line.substring( line.indexOf('=') +1 ).trim();
				// An 11-character value splits 8+3, e.g. "01D21128" plus a 3-character channel.
				// Any other length is kept whole as nessId.
				if( data.length() == 11 ){
					nessId=data.substring(0,8);
					channel=data.substring(8);					
				}else{
					nessId=data;
				}
			}
			else if(line.startsWith(PARAM) ){
				if( parseParamLine(line,shefId) ) errorNum+=1;
			}
			else if(line.startsWith(CALC) ){
				/** 	CALC 4 = ^HG + ^XU*FT*/
				int num;
				data=line.substring(CALC.length());
				data=data.substring(0,data.indexOf('=')).trim();
				// The number before '=' is 1-based, so "CALC 1 = ..." fills slot 0. A missing '='
				// or a non-number throws and is counted as an error.
				num=( new Integer(data).intValue() )-1;
				data=line.substring( line.indexOf('=') +1 ).trim();
				if( paramData(num)==null) initParamData(num);
				paramData(num).calc=new String(data);
				if( !(paramData(num).shef == null || 
					paramData(num).shef.equals("")) )
						continue;				
				/**	get the prev shef but it must start with a ^ .*/
				if( paramData(num).calc.startsWith("^") ){
					// shef comes from calc only when it is still empty, and needs at least three
					// characters. "^HS + ^XU*FT" gives "HS".
					if( paramData(num).calc.length() > 2 )
						paramData(num).shef=paramData(num).calc.substring(1,3);//PRRR
				}
			}
			else if(line.startsWith(DSSFILE) ){
				/**	DSSFILE 1 = TOSI.DSS*/
				int num;
				data=line.substring(DSSFILE.length());
				data=data.substring(0,data.indexOf('=')).trim();
				num=( new Integer(data).intValue() )-1;
				data=line.substring( line.indexOf('=') +1 ).trim();
				if( paramData(num)==null) initParamData(num);
				paramData(num).dssFile=new String(data);
			}
			else if(line.startsWith(DSSPATH) ){
				/**	DSSPATH 1 = 01D21128-HG-XU+HS*/
				int num;
				data=line.substring(DSSPATH.length());
				data=data.substring(0,data.indexOf('=')).trim();
				num=( new Integer(data).intValue() )-1;
				data=line.substring( line.indexOf('=') +1 ).trim();
				if( paramData(num)==null) initParamData(num);
				paramData(num).dssPath=new String(data);
			}
			else if(line.startsWith(DSSTIMESHIFT) ){
				/**	DSSTIMESHIFT = +01:00*/
			   dssTimeShift=new String(line.substring( line.indexOf('=') + 1).trim());
			}
			else if(line.startsWith(SHEF) && !line.startsWith(SHEFTIMESHIFT) ){
				/**	SHEF = T RD T*/
			   shefString=new String(line.substring( line.indexOf('=') + 1).trim());
			}			
			else if(line.startsWith(SHEFTIMESHIFT) ){
				/**	SHEFTIMESHIFT = +01:00*/
			   shefTimeShift=new String(line.substring( line.indexOf('=') + 1).trim());
			}
			else if(line.startsWith(COMMENT) ){
				/**	COMMENT = KALO-Bog-sim*/
			   comment=new String(line.substring( line.indexOf('=') + 1).trim());
			}
			else if(line.startsWith(WCDSTS) ){
				/**	WCDSTS #*/
				int num;
				// A number followed by '=' is required here. After it, the first pipe token
				// becomes typeCode and the second durCode, while wcdsTs keeps the whole text.
				data=line.substring(WCDSTS.length());
				data=data.substring(0,data.indexOf('=')).trim();
				num=( new Integer(data).intValue() )-1;
				data=line.substring( line.indexOf('=') +1 ).trim();
				if( paramData(num)==null) initParamData(num);
				tokenizer=new StringTokenizer(data,PIPE_STR);
				paramData(num).wcdsTs=new String(data);
				if( tokenizer.hasMoreTokens() )
					paramData(num).typeCode=tokenizer.nextToken();
				if( tokenizer.hasMoreTokens() )
					paramData(num).durCode=tokenizer.nextToken();
			}
			else if(line.startsWith(WCDSTIMESHIFT) ){
				/**	WCDSTIMESHIFT = +01:00Z*/
			   wcdsTimeShift=new String( line.substring( line.indexOf('=') + 1).trim());
			}			
			else if(line.startsWith(DCF_END) )
				break;
		}catch(Exception e){
			data="Error parsing line ["+line+"] Error "+e;
			System.out.println(data);
			GoesItFrame.goesit.printMessage( data );
			errorNum+=1;		
		}
	}
		return errorNum;
	}
	/**	parse a PARAM line.
	 * @param line - The ascii line
	 * @param shefId - The id stored as the wcdsId of the ParamData.
	 ***PARAM  1 |FIRST 5|NEXT 0.5|NUMB 3|OFFSET 0|INTERVAL 0|FORMAT a8
	 */
	private boolean parseParamLine(String line,String shefId){	
	
		// The index is read from the text before the first '=', after the first space. "PARAM 1 =
		// |FIRST 1|..." gives slot 0. Failures here and at the pipe search are thrown outside the
		// try, so read counts them instead.
		StringTokenizer tokenizer=new StringTokenizer(line,"=");
		String data,data2;
		int idx=0;
		boolean anError=false;
		if(tokenizer.hasMoreTokens()){
			data=tokenizer.nextToken();		
			data2=data.substring(data.indexOf(' ')+1);
			idx=( new Integer(data2.trim()).intValue() )-1;
		}
		tokenizer=new StringTokenizer(line.substring(line.indexOf(PIPE_CH)),PIPE_STR);
		try{
			if( paramData(idx)==null) initParamData(idx);
			while(tokenizer.hasMoreTokens()){
				data=tokenizer.nextToken();
				if(data.startsWith("FIRST")){
					// Each pipe field is "NAME value". The value is whatever follows the first
					// space, trimmed.
					data2=data.substring(data.indexOf(' ')).trim();
					(paramData(idx)).first=new String(data2);
				}
				else if(data.startsWith("NEXT")){
					data2=data.substring(data.indexOf(' ')).trim();
					(paramData(idx)).next=new String(data2);
				}				
				else if(data.startsWith("NUMB")){
					data2=data.substring(data.indexOf(' ')).trim();
					(paramData(idx)).numb=new String(data2);
				}				
				else if(data.startsWith("OFFSET")) {
					data2=data.substring(data.indexOf(' ')).trim();
					(paramData(idx)).offset=new String(data2);
		    	}
				else if(data.startsWith("INTERVAL")) {
					data2=data.substring(data.indexOf(' ')).trim();
					(paramData(idx)).interval=new String(data2);
		    	}	
				else if(data.startsWith("FORMAT")) {
					data2=data.substring(data.indexOf(' ')).trim();
					(paramData(idx)).format=new String(data2);
		    	}	
	    	}
			(paramData(idx)).wcdsId=shefId;
		}catch(Exception e){
			data="Failed to parse line ["+line+"] Error "+e;
			System.out.println(data);
			GoesItFrame.goesit.printMessage( data );	
			anError=true;
		}	
		// true means the line failed, and read adds one error for it.
		return anError;
	}
	/** Returns a Timezone id for the given time zone name. 
	* @param tz - Timezone name
	* @return Timezone id  or the param tz if not found
	*/
	private String findTimezoneId(String tz){
		if( tz == null || tz.length() < 1  ) return tz;
		// TIMEZONES and TIMEZONE_IDS are read as parallel arrays. Matching is exact and
		// case-sensitive.
		for(int i=0; i < TIMEZONES.length;i++){
			if( tz.equals( TIMEZONES[i] )  ) return TIMEZONE_IDS[i];
		}
		return tz;
    }		
	

	/**	Return the fields value of this object.
	 * @param fld - A field
	*/
	public Object getFieldObject(Field fld) {
		try{
			Object obj=fld.get(this);
			return obj;
		}catch( IllegalAccessException e ){
			// An inaccessible field returns null, the same as a field holding null.
			return null;
		}
	}

	/**	Set the fields value.
	 * @param fld - A field previously retrieved using Class.getField
	 * @param fobj - The object to assign to the field.
	 * One should make sure that the object types are compatible
	*/
	public boolean setFieldObject(Field fld,Object fobj){
		try{
			fld.set(this,fobj);
            return true;
		}catch( IllegalAccessException e  ){
            // false covers both an inaccessible field and a value of the wrong type.
            return false;
		} catch (IllegalArgumentException e) {
            return false;            
		}
	}

}
