/*
 * Holds the line keys of a dcf record, which DcfData.read matches against each line's start, and
 * the pipe separator it uses to split PARAM and WCDSTS values into fields.
 */
package wcds.goesit;

/**
 * Constants for the dcf file.
 */
public interface DfcFileConstants {
	public static final String FILES="FILES:";
    public static final String DATABASE="DATABASE";    
    public static final String ID="ID";
    public static final String FRAME="FRAME:";
    public static final String DCF_BEGIN="BEGIN:";
    public static final String NESS_ID="NESS ID";
    public static final String PARAM="PARAM ";
    public static final String FIRST="FIRST";
    public static final String NEXT ="NEXT";
    public static final String NUMB="NUMB";
    public static final String OFFSET="OFFSET";
    public static final String INTERVAL="INTERVAL";
    public static final String FORMAT="FORMAT";
    /**
     * CALC, DSSFILE and DSSPATH lines carry a 1-based entry number between the key and '='.
     */
    public static final String CALC="CALC ";
    public static final String DSSFILE="DSSFILE ";
    public static final String DSSPATH="DSSPATH ";
    public static final String DSSTIMESHIFT="DSSTIMESHIFT";
    /**
     * SHEF is also the start of SHEFTIMESHIFT, so the reader tests SHEF only on lines that do not
     * start with SHEFTIMESHIFT.
     */
    public static final String SHEF="SHEF";
    public static final String SHEFTIMESHIFT="SHEFTIMESHIFT";
    public static final String COMMENT="COMMENT";
    public static final String WCDSTS="WCDSTS";    
    public static final String WCDSTIMESHIFT="WCDSTIMESHIFT";
    /**
     * Tested last by the reader; the first remaining line starting with END ends the record.
     */
    public static final String DCF_END="END";
    public static final String ZZ="ZZ";
public static final String[] FRAME_ELEMENTS=
    {NESS_ID,PARAM+" #",CALC+" #",DSSFILE+" #",DSSPATH+" #",DSSTIMESHIFT,COMMENT,SHEF,WCDSTS+" #"};     
    public static final String PIPE_STR="|";
    public static final char PIPE_CH='|';
}
