/*
 * Holds one parameter entry. It has the record fields written into a PARAM statement and a
 * time-series description (param, type, dur, intv, vers, shef), along with units, codes and a time
 * zone. A new instance takes typeCode and durCode from system properties. setTsData fills the
 * description, setNewData merges another entry in, setData copies one, and isValid, isValidRecord
 * and isSameAs check an entry. write emits the entry as text statements under a key from num2key.
 * getFieldObject and setFieldObject read and set the fields by reflection for generic reading.
 */
package wcds.goesit;

import hec.data.tx.DescriptionTx;
import hec.io.AsciiSerializable;

import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;

public class ParamData implements AsciiSerializable,DfcFileConstants{
	/**
	 * Used by equals; write never outputs it, and neither setData nor setNewData copies it.
	 */
	private String     id;
	// Storable fields of ParamData
	public String      first;
    public String      next;
    public String      numb;
    public String      offset;
    public String      interval;
    public String      format;
    public boolean     strip;
    public String      calc;      // from Calc
    public String      dssFile;
    public String      dssPath;
	/**Path of DFC StorageTS  (WCDSTS statement)*/
    public String      wcdsTs;
	/**WCDS ID of StorageTS  (WCDSTS statement)*/
    public String      wcdsId;
	
	/**TimeSeries DataDescription used to specify the id */
	public String      param;
	public String      type;   // PTypeCategory
	public String      dur;    // CTypeCategory
	/**Codes for interpreting database code values*/
	public String      typeCode;
	public String      durCode;
	public String      intv;   // PIntervalCategory
	public String      vers;
	public String      shef;
	public boolean     active;
    public String      timeZone;
    /** Use Day Light Saving times if dayLightSavings = true. Only if tz properly set*/
    public Boolean     dayLightSavings = Boolean.FALSE;    
    public String      units;
    /** Whether the units are English units*/
    public Boolean     unitsTypeIsEnglish = Boolean.TRUE;    

	public ParamData() {
		String s = System.getProperty("cwms.goesit.GOESIT.default.TsType");
		// new String(null) throws NullPointerException, so both properties must already be set, as
		// they are once GoesitProperties has loaded; with its defaults typeCode is RZZ and durCode
		// is 0.
		typeCode = new String(s);
		s = System.getProperty("cwms.goesit.GOESIT.default.TsDuration");
		durCode = new String(s);
	}

    public ParamData(String ID) {
        // Runs the no-argument constructor first, so the codes are filled before the id is set.
        this();
        id = ID;
    }

    public String getId() {
        return id;
    }

    public void setId(String ID) {
        id = ID;
    }
    
	public boolean equals (ParamData pData) {
		// This overloads Object.equals rather than overriding it, so collections never call it; it
		// compares ids only and needs a non-null id on this object.
		if (getId().equals(pData.getId())) return true;
		else
			return false;
	}

	public boolean isSameAs(ParamData pd) {
		if (pd == null) return false;

		// Only the six description fields take part; units, codes, time zone and record fields are
		// ignored.
		if (!checkField(param, pd.param)) return false;
		if (!checkField(type, pd.type)) return false;
		if (!checkField(dur, pd.dur)) return false;
		if (!checkField(intv, pd.intv)) return false;
		if (!checkField(vers, pd.vers)) return false;
		if (!checkField(shef, pd.shef)) return false;

		return true;
	}

	private boolean checkField(String myField, String newField) {
		// Fields match only when both are non-null, equal and non-empty, so two entries that both
		// have param "" are not the same.
		if (myField  == null ||
			newField == null ||
			!myField.equals(newField) ||
			newField.equals(""))
			return false;
		else
			return true;
	}

	public boolean isValid() {
		// Each description field and units must be non-empty; the time zone and the codes are not
		// checked.
		if (this.param == null ||
			this.param.equals(""))    return false;
		else if (this.type  == null ||
				 this.type.equals(""))  return false;
		else if (this.dur   == null ||
				 this.dur.equals(""))	return false;
		else if (this.intv  == null ||
				 this.intv.equals(""))	return false;
		else if (this.vers  == null ||
				 this.vers.equals(""))	return false;
		else if (this.shef  == null ||
				 this.shef.equals("")) 	return false;
		else if (this.units == null ||
				 this.units.equals(""))	return false;
		else
			return true;
	}

	public boolean isValidRecord() {
		// Checks the seven record fields that feed the PARAM and CALC statements; strip is not
		// checked.
		if (first    == null ||
			next     == null ||
			numb     == null ||
			offset   == null ||
			interval == null ||
			format   == null ||
			calc     == null)
			return false;
		else if (first.equals("")    ||
				 next.equals("")     ||
				 numb.equals("")     ||
				 offset.equals("")   ||
				 interval.equals("") ||
				 format.equals("")   ||
				 calc.equals(""))
				 return false;
		else
			return true;
	}

    public void setNewData(ParamData pData) {
        // Merge: only non-null source fields overwrite, so an empty string is copied but a null
        // keeps the current value; id, strip and active stay unchanged.
        if (pData == null) return;

        if (pData.wcdsId    != null) this.wcdsId    = pData.wcdsId;
        if (pData.first     != null) this.first     = pData.first;
        if (pData.next      != null) this.next      = pData.next;
        if (pData.numb      != null) this.numb      = pData.numb;
        if (pData.offset    != null) this.offset    = pData.offset;
        if (pData.interval  != null) this.interval  = pData.interval;
        if (pData.format    != null) this.format    = pData.format;
        if (pData.calc      != null) this.calc      = pData.calc;
        if (pData.dssFile   != null) this.dssFile   = pData.dssFile;
        if (pData.dssPath   != null) this.dssPath   = pData.dssPath;
        if (pData.wcdsTs    != null) this.wcdsTs    = pData.wcdsTs;

        if (pData.param     != null) this.param     = pData.param;
        if (pData.type      != null) this.type      = pData.type;
        if (pData.dur       != null) this.dur       = pData.dur;
        if (pData.intv      != null) this.intv      = pData.intv;
        if (pData.vers      != null) this.vers      = pData.vers;
        if (pData.shef      != null) this.shef      = pData.shef;
        if (pData.timeZone  != null) this.timeZone  = pData.timeZone;
        if (pData.dayLightSavings  != null) this.dayLightSavings  = pData.dayLightSavings;
        if (pData.units     != null) this.units     = pData.units;
        if (pData.unitsTypeIsEnglish  != null) this.unitsTypeIsEnglish  = pData.unitsTypeIsEnglish;
        if (pData.durCode   != null) this.durCode   = pData.durCode;
        if (pData.typeCode  != null) this.typeCode  = pData.typeCode;
    }

    public void setData(ParamData pData) {
        if (pData == null) return;

        // Full copy in which every null source string becomes "", so later equals calls on these
        // fields cannot hit null; id, strip and active are not copied.
        this.wcdsId    = new String(pData.wcdsId    == null ? "" : pData.wcdsId);
        this.first     = new String(pData.first     == null ? "" : pData.first);
        this.next      = new String(pData.next      == null ? "" : pData.next);
        this.numb      = new String(pData.numb      == null ? "" : pData.numb);
        this.offset    = new String(pData.offset    == null ? "" : pData.offset);
        this.interval  = new String(pData.interval  == null ? "" : pData.interval);
        this.format    = new String(pData.format    == null ? "" : pData.format);
        this.calc      = new String(pData.calc      == null ? "" : pData.calc);
        this.dssFile   = new String(pData.dssFile   == null ? "" : pData.dssFile);
        this.dssPath   = new String(pData.dssPath   == null ? "" : pData.dssPath);
        this.wcdsTs    = new String(pData.wcdsTs    == null ? "" : pData.wcdsTs);
        this.param     = new String(pData.param     == null ? "" : pData.param);
        this.type      = new String(pData.type      == null ? "" : pData.type);
        this.dur       = new String(pData.dur       == null ? "" : pData.dur);
        this.intv      = new String(pData.intv      == null ? "" : pData.intv);
        this.vers      = new String(pData.vers      == null ? "" : pData.vers);
        this.shef      = new String(pData.shef      == null ? "" : pData.shef);
        this.typeCode  = new String(pData.typeCode  == null ? "" : pData.typeCode);
        this.durCode   = new String(pData.durCode   == null ? "" : pData.durCode);
        this.timeZone  = new String(pData.timeZone  == null ? "" : pData.timeZone);
        // A null Boolean becomes false, so a null unitsTypeIsEnglish ends up false even though a
        // new instance starts with TRUE.
        this.dayLightSavings = (pData.dayLightSavings  == null ? false : pData.dayLightSavings.booleanValue());
        this.units     = new String(pData.units     == null ? "" : pData.units);
        this.unitsTypeIsEnglish = (pData.unitsTypeIsEnglish  == null ? false : pData.unitsTypeIsEnglish.booleanValue());
    }
	
	public void setTsData (DescriptionTx tsDesc, String shefPe, boolean isActive) {
		// toString is called on each part of the description, so every part must be non-null;
		// units, codes and time zone are left as they are.
		this.param     = tsDesc.getParameter().toString();
		this.type      = tsDesc.getParameterType().toString();
		this.dur       = tsDesc.getDuration().toString();
		this.intv      = tsDesc.getInterval().toString();
		this.vers      = tsDesc.getVersion().toString();
		this.shef      = shefPe;
		this.active    = isActive;
	}

    /* Writes data in Property format:
     * the PARAM statement and, when set, the CALC, DSSFILE and WCDSTS statements.
     */
    public void write(BufferedWriter out, int num) throws IOException {
        // For example, num 11 gives key B, so the line reads PARAM B = |FIRST ...|FORMAT ...|; a
        // null field prints as the text null.
        String key = num2key(num);

        // Write PARAM t = | ... |
		out.write("PARAM " + key + 
							   " = ");

		// write each field...
        out.write("|FIRST " + first ); 
        out.write("|NEXT " + next ); 
        out.write("|NUMB " + numb ); 
        out.write("|OFFSET " + offset); 
        out.write("|INTERVAL " + interval);
        out.write("|FORMAT " + format); 

        // complete PARAM statement
        out.write("|");	out.newLine();

        // Write CALC t = ...
        if (calc != null && !calc.equals("")) {
            out.write("CALC " + key + 
                                      " = " +
                                      calc); out.newLine();
        }

        // Write DSSFILE t = ...
        if (dssFile != null && !dssFile.equals("")) {
            out.write("DSSFILE " + key + 
                                      " = " +
                                      dssFile); out.newLine();
        }
                 
        // Write WCDSTS t = | ... |
        if (typeCode != null && !typeCode.equals("") &&
            durCode != null && !durCode.equals("") ) {
            out.write("WCDSTS " + key + 
                                   " = "+
                                   "|"+
                                   typeCode + "|" + 
                                   durCode + "|");
                                   out.newLine();
        }

    }
	
	public String num2key(int num) {
		// 1 to 9 map to digits, 10 to 35 to A to Z, and 36 to 61 to a to z, giving 61
		// single-character keys; for example 36 gives 'a' + 0 = a. Any other number, including 0,
		// gives an empty string.
		if (num >= 1 && num <= 9) {
			return Integer.toString(num);
		} else if (num > 9 && num <= 35) {
            num = (65 + (num-10)); // 'A' +  (num - 10)
			Character c = new Character( (char) num);
			return c.toString();
		} else if (num > 35 && num <= 61) {
            num = (97 + (num-36)); // 'a' +  (num - 36)
			Character c = new Character( (char) num);
			return c.toString();
		} else
			return "";
	}
	
	/**
		* Get the value of field as an Object.  Useful if field is an int or primitive 
        * type for doing generic reading.
		* @param fld Field attribute
		* @return Object field attribute value
		*/
		public Object getFieldObject(Field fld) {

			Object obj;
    	    try {
        		// Primitive fields come back boxed, for example strip as a Boolean; a Field from
        		// another class raises IllegalArgumentException, which is not caught here.
        		obj = fld.get(this);
        		return obj;
        	} catch (IllegalAccessException e) {
        		// This null cannot be told apart from a field whose value is null.
        		return null;
        	}
		}

		/**
		* Set the value of field as an Object.  Useful if field is an int or primitive 
        * type for doing generic reading.
        * The class of the field parameter must be assignable from the argument value,
        * otherwise false is returned.
		* @param fld Field attribute
		* @param fobj Object field attribute value
		* @return boolean true if successful	 
		*/
		public boolean setFieldObject(Field fld, Object fobj) {

    		try {
        		// A primitive field takes its wrapper type and unboxes it; a null or a wrong type
        		// raises IllegalArgumentException, and the method returns false.
        		fld.set(this, fobj);
    		} catch (IllegalAccessException e) {
                return false;
            } catch (IllegalArgumentException e) {
                return false;
    		}
            return true;
		}
}
