/*
 * A client-side proxy for a remote process object that implements ProcessShefitIF,
 * ControllableServer and RmiLoginListener, so callers can query and control that server through
 * ordinary method calls. Each public method turns its call into a Java RMI request on the
 * inherited RemoteRef ref and returns the server's reply with its static type restored. The static
 * initializer decides once, for all instances, which of two call protocols is used. With
 * useNewInvoke set, a method passes a reflected Method, boxed arguments and a per-method hash to
 * ref.invoke. Otherwise it opens a RemoteCall selected by its index into operations plus
 * interfaceHash, writes arguments to the call's stream, invokes, reads the result and releases the
 * call with ref.done.
 */
package wcds.decode;

import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiLoginListener;
import hec.io.StatusObject;
import hec.lang.UserIdKey;
import hec.security.AclFile;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.security.PublicKey;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import wcds.dataAcquisition.transform.ValidateTimeWindow;

/**
 * Final remote stub. Every method wraps only the transport: RuntimeException and RemoteException
 * pass through unchanged, and any other checked exception from ref is wrapped in
 * UnexpectedException.
 */
public final class ProcessSHEFIT_Stub
    extends RemoteStub
    implements ProcessShefitIF, ControllableServer, RmiLoginListener, Remote
{
    /**
     * Signatures for the stream-based protocol, where a method's position is its operation number.
     * The 35 entries run from index 0 to 34, and each method below passes its own index to
     * newCall. Reordering, inserting or removing an entry changes every later number, which the
     * receiving side must decode the same way.
     */
    private static final Operation[] operations = {
	new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"),
	new Operation("hec.security.AclFile getAclFile()"),
	new Operation("int getDailyIndex()"),
	new Operation("java.util.Map getDailyInfo()[]"),
	new Operation("java.lang.String getDataStreamName()"),
	new Operation("java.util.Map getDiscardedDataInfo()"),
	new Operation("int getHourlyIndex()"),
	new Operation("java.util.Map getHourlyInfo()[]"),
	new Operation("java.util.Hashtable getJarVersions()"),
	new Operation("java.util.List getKnownLoggedInUsers()"),
	new Operation("java.util.List getLoginServerUrlsRegisteredWith()"),
	new Operation("long getMemoryUsage()[]"),
	new Operation("java.security.PublicKey getPublicKey()"),
	new Operation("java.util.Map getRecentDataInfo()"),
	new Operation("java.util.Properties getServerProperties()"),
	new Operation("java.lang.String getServerProperty(java.lang.String)"),
	new Operation("java.lang.String getServerUrl()"),
	new Operation("hec.io.StatusObject getStatusObject(int)"),
	new Operation("java.lang.String getStatusString(int)"),
	new Operation("wcds.dataAcquisition.transform.ValidateTimeWindow getValidateTimeWindow()"),
	new Operation("boolean isAclServer()"),
	new Operation("boolean isAlive()"),
	new Operation("boolean isPaused()"),
	new Operation("void loadLoggingConfiguration()"),
	new Operation("void loadLoggingConfiguration(java.lang.String)"),
	new Operation("boolean reload()"),
	new Operation("boolean reloadAclFile()"),
	new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"),
	new Operation("void reregisterLoginListeners()"),
	new Operation("boolean setAclFile(hec.security.AclFile)"),
	new Operation("boolean setPaused(boolean)"),
	new Operation("boolean shutdown(int, int)"),
	new Operation("java.lang.String threadStatus()[]"),
	new Operation("void userLoggedIn(hec.lang.UserIdKey)"),
	new Operation("void userLoggedOut(hec.lang.UserIdKey)")
    };
    
    /**
     * Interface hash sent with every stream-based call so the receiver can check that both ends
     * agree on the method table. Several methods pass the same number as a literal instead of
     * naming this field.
     */
    private static final long interfaceHash = -2794292748976927062L;
    
    /**
     * Fixes the serialized class version, which matters when this stub is written into an object
     * stream as a remote reference.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Written only by the static initializer: true after all reflective lookups succeed, false
     * after any NoSuchMethodException. Every method branches on it for every call.
     */
    private static boolean useNewInvoke;
    /**
     * Method objects handed to ref.invoke on the reflective path, one per remote method, numbered
     * in the same order as operations. Each is looked up on the interface that declares it, so the
     * object identifies the declaring interface's method.
     */
    private static java.lang.reflect.Method $method_addControllableServerListener_0;
    private static java.lang.reflect.Method $method_getAclFile_1;
    private static java.lang.reflect.Method $method_getDailyIndex_2;
    private static java.lang.reflect.Method $method_getDailyInfo_3;
    private static java.lang.reflect.Method $method_getDataStreamName_4;
    private static java.lang.reflect.Method $method_getDiscardedDataInfo_5;
    private static java.lang.reflect.Method $method_getHourlyIndex_6;
    private static java.lang.reflect.Method $method_getHourlyInfo_7;
    private static java.lang.reflect.Method $method_getJarVersions_8;
    private static java.lang.reflect.Method $method_getKnownLoggedInUsers_9;
    private static java.lang.reflect.Method $method_getLoginServerUrlsRegisteredWith_10;
    private static java.lang.reflect.Method $method_getMemoryUsage_11;
    private static java.lang.reflect.Method $method_getPublicKey_12;
    private static java.lang.reflect.Method $method_getRecentDataInfo_13;
    private static java.lang.reflect.Method $method_getServerProperties_14;
    private static java.lang.reflect.Method $method_getServerProperty_15;
    private static java.lang.reflect.Method $method_getServerUrl_16;
    private static java.lang.reflect.Method $method_getStatusObject_17;
    private static java.lang.reflect.Method $method_getStatusString_18;
    private static java.lang.reflect.Method $method_getValidateTimeWindow_19;
    private static java.lang.reflect.Method $method_isAclServer_20;
    private static java.lang.reflect.Method $method_isAlive_21;
    private static java.lang.reflect.Method $method_isPaused_22;
    private static java.lang.reflect.Method $method_loadLoggingConfiguration_23;
    private static java.lang.reflect.Method $method_loadLoggingConfiguration_24;
    private static java.lang.reflect.Method $method_reload_25;
    private static java.lang.reflect.Method $method_reloadAclFile_26;
    private static java.lang.reflect.Method $method_removeControllableServerListener_27;
    private static java.lang.reflect.Method $method_reregisterLoginListeners_28;
    private static java.lang.reflect.Method $method_setAclFile_29;
    private static java.lang.reflect.Method $method_setPaused_30;
    private static java.lang.reflect.Method $method_shutdown_31;
    private static java.lang.reflect.Method $method_threadStatus_32;
    private static java.lang.reflect.Method $method_userLoggedIn_33;
    private static java.lang.reflect.Method $method_userLoggedOut_34;
    /**
     * Cached Class objects, filled lazily by class$ in the ternaries below so each Class.forName
     * runs at most once per name during static initialization.
     */
    static Class class$java$rmi$server$RemoteRef;
    static Class class$java$rmi$Remote;
    static Class class$java$lang$reflect$Method;
    static Class array$Ljava$lang$Object;
    static Class class$hec$csinterface$ControllableServer;
    static Class class$hec$csinterface$ControllableServerListener;
    static Class class$wcds$decode$ProcessShefitIF;
    static Class class$java$lang$String;
    static Class class$hec$csinterface$RmiLoginListener;
    static Class class$hec$csinterface$ServerCheck;
    static Class class$hec$security$AclFile;
    static Class class$hec$lang$UserIdKey;
    
    static {
	// Every lookup sits inside this one try, so a NoSuchMethodException from the probe or from any
	// later getMethod switches the whole stub to the stream protocol.
	try {
	    // Probe for RemoteRef.invoke(Remote, Method, Object[], long); without it the older call protocol is used
	    ((class$java$rmi$server$RemoteRef == null) ?
	     (class$java$rmi$server$RemoteRef =
	      class$("java.rmi.server.RemoteRef")) :
	     class$java$rmi$server$RemoteRef).getMethod("invoke",
							new Class[] { ((class$java$rmi$Remote == null) ?
								       (class$java$rmi$Remote
									= class$("java.rmi.Remote")) :
								       class$java$rmi$Remote),
								      ((class$java$lang$reflect$Method
									== null) ?
								       (class$java$lang$reflect$Method
									= class$("java.lang.reflect.Method")) :
								       class$java$lang$reflect$Method),
								      ((array$Ljava$lang$Object
									== null) ?
								       (array$Ljava$lang$Object
									= class$("[Ljava.lang.Object;")) :
								       array$Ljava$lang$Object),
								      Long.TYPE });
	    // Set before the remaining lookups run. A later lookup failure reaches the catch and sets
	    // it back to false, so the reflective path is used only when every Method field below was
	    // filled.
	    useNewInvoke = true;
	    // Zero-based number 0, taken from ControllableServer with a ControllableServerListener
	    // parameter. The parameter types must match the interface exactly, or getMethod throws and
	    // the stream protocol is used.
	    $method_addControllableServerListener_0
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("addControllableServerListener",
									 new Class[] { ((class$hec$csinterface$ControllableServerListener
											 == null) ?
											(class$hec$csinterface$ControllableServerListener
											 = class$("hec.csinterface.ControllableServerListener")) :
											class$hec$csinterface$ControllableServerListener) });
	    // Interface methods without parameters are looked up with an empty Class array.
	    $method_getAclFile_1
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("getAclFile",
									 new Class[0]);
	    // The data-stream queries numbered 2 to 7 are found on ProcessShefitIF, not on
	    // ControllableServer.
	    $method_getDailyIndex_2
		= (((class$wcds$decode$ProcessShefitIF == null) ?
		    (class$wcds$decode$ProcessShefitIF
		     = class$("wcds.decode.ProcessShefitIF")) :
		    class$wcds$decode$ProcessShefitIF)).getMethod("getDailyIndex",
								  new Class[0]);
	    // Looked up on ProcessShefitIF; the declared return is a Map array.
	    $method_getDailyInfo_3
		= (((class$wcds$decode$ProcessShefitIF == null) ?
		    (class$wcds$decode$ProcessShefitIF
		     = class$("wcds.decode.ProcessShefitIF")) :
		    class$wcds$decode$ProcessShefitIF)).getMethod("getDailyInfo",
								  new Class[0]);
	    $method_getDataStreamName_4
		= (((class$wcds$decode$ProcessShefitIF == null) ?
		    (class$wcds$decode$ProcessShefitIF
		     = class$("wcds.decode.ProcessShefitIF")) :
		    class$wcds$decode$ProcessShefitIF)).getMethod("getDataStreamName",
								  new Class[0]);
	    $method_getDiscardedDataInfo_5
		= (((class$wcds$decode$ProcessShefitIF == null) ?
		    (class$wcds$decode$ProcessShefitIF
		     = class$("wcds.decode.ProcessShefitIF")) :
		    class$wcds$decode$ProcessShefitIF)).getMethod("getDiscardedDataInfo",
								  new Class[0]);
	    $method_getHourlyIndex_6
		= (((class$wcds$decode$ProcessShefitIF == null) ?
		    (class$wcds$decode$ProcessShefitIF
		     = class$("wcds.decode.ProcessShefitIF")) :
		    class$wcds$decode$ProcessShefitIF)).getMethod("getHourlyIndex",
								  new Class[0]);
	    $method_getHourlyInfo_7
		= (((class$wcds$decode$ProcessShefitIF == null) ?
		    (class$wcds$decode$ProcessShefitIF
		     = class$("wcds.decode.ProcessShefitIF")) :
		    class$wcds$decode$ProcessShefitIF)).getMethod("getHourlyInfo",
								  new Class[0]);
	    // Numbers 8 to 12 are administrative queries declared on ControllableServer.
	    $method_getJarVersions_8
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("getJarVersions",
									 new Class[0]);
	    $method_getKnownLoggedInUsers_9
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("getKnownLoggedInUsers",
									 new Class[0]);
	    $method_getLoginServerUrlsRegisteredWith_10
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("getLoginServerUrlsRegisteredWith",
									 new Class[0]);
	    $method_getMemoryUsage_11
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("getMemoryUsage",
									 new Class[0]);
	    $method_getPublicKey_12
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("getPublicKey",
									 new Class[0]);
	    // Number 13 switches back to ProcessShefitIF for the recent-data query.
	    $method_getRecentDataInfo_13
		= (((class$wcds$decode$ProcessShefitIF == null) ?
		    (class$wcds$decode$ProcessShefitIF
		     = class$("wcds.decode.ProcessShefitIF")) :
		    class$wcds$decode$ProcessShefitIF)).getMethod("getRecentDataInfo",
								  new Class[0]);
	    $method_getServerProperties_14
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("getServerProperties",
									 new Class[0]);
	    // getServerProperty takes one String, so its Class array holds the cached String class.
	    $method_getServerProperty_15
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("getServerProperty",
									 new Class[] { ((class$java$lang$String
											 == null) ?
											(class$java$lang$String
											 = class$("java.lang.String")) :
											class$java$lang$String) });
	    // getServerUrl is found on RmiLoginListener, the same interface that supplies the login
	    // callbacks at numbers 33 and 34.
	    $method_getServerUrl_16
		= (((class$hec$csinterface$RmiLoginListener == null) ?
		    (class$hec$csinterface$RmiLoginListener
		     = class$("hec.csinterface.RmiLoginListener")) :
		    class$hec$csinterface$RmiLoginListener)).getMethod("getServerUrl",
								       new Class[0]);
	    // A primitive int parameter is matched with Integer.TYPE, not Integer.class; the boxed
	    // class would not match the declared signature.
	    $method_getStatusObject_17
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("getStatusObject",
									 new Class[] { Integer.TYPE });
	    $method_getStatusString_18
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("getStatusString",
									 new Class[] { Integer.TYPE });
	    // Number 19 is on ProcessShefitIF and returns a ValidateTimeWindow from the
	    // dataAcquisition.transform package.
	    $method_getValidateTimeWindow_19
		= (((class$wcds$decode$ProcessShefitIF == null) ?
		    (class$wcds$decode$ProcessShefitIF
		     = class$("wcds.decode.ProcessShefitIF")) :
		    class$wcds$decode$ProcessShefitIF)).getMethod("getValidateTimeWindow",
								  new Class[0]);
	    $method_isAclServer_20
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("isAclServer",
									 new Class[0]);
	    // isAlive is found on ServerCheck. If that interface does not declare it, getMethod throws
	    // and every method in this stub uses the stream protocol.
	    $method_isAlive_21
		= (((class$hec$csinterface$ServerCheck == null) ?
		    (class$hec$csinterface$ServerCheck
		     = class$("hec.csinterface.ServerCheck")) :
		    class$hec$csinterface$ServerCheck)).getMethod("isAlive",
								  new Class[0]);
	    $method_isPaused_22
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("isPaused",
									 new Class[0]);
	    // Overload with no parameters, number 23; the next lookup, number 24, is told apart only
	    // by its String parameter.
	    $method_loadLoggingConfiguration_23
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("loadLoggingConfiguration",
									 new Class[0]);
	    $method_loadLoggingConfiguration_24
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("loadLoggingConfiguration",
									 new Class[] { ((class$java$lang$String
											 == null) ?
											(class$java$lang$String
											 = class$("java.lang.String")) :
											class$java$lang$String) });
	    // reload is declared on ProcessShefitIF and answers with a boolean.
	    $method_reload_25
		= (((class$wcds$decode$ProcessShefitIF == null) ?
		    (class$wcds$decode$ProcessShefitIF
		     = class$("wcds.decode.ProcessShefitIF")) :
		    class$wcds$decode$ProcessShefitIF)).getMethod("reload",
								  new Class[0]);
	    $method_reloadAclFile_26
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("reloadAclFile",
									 new Class[0]);
	    $method_removeControllableServerListener_27
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("removeControllableServerListener",
									 new Class[] { ((class$hec$csinterface$ControllableServerListener
											 == null) ?
											(class$hec$csinterface$ControllableServerListener
											 = class$("hec.csinterface.ControllableServerListener")) :
											class$hec$csinterface$ControllableServerListener) });
	    $method_reregisterLoginListeners_28
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("reregisterLoginListeners",
									 new Class[0]);
	    // setAclFile takes an AclFile, so that class is resolved here through the same cache
	    // pattern.
	    $method_setAclFile_29
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("setAclFile",
									 new Class[] { ((class$hec$security$AclFile
											 == null) ?
											(class$hec$security$AclFile
											 = class$("hec.security.AclFile")) :
											class$hec$security$AclFile) });
	    // Boolean.TYPE matches the primitive boolean parameter of setPaused.
	    $method_setPaused_30
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("setPaused",
									 new Class[] { Boolean.TYPE });
	    // Two primitive ints, in declaration order; the order of the Class array must match the
	    // interface signature.
	    $method_shutdown_31
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("shutdown",
									 new Class[] { Integer.TYPE,
										       Integer.TYPE });
	    $method_threadStatus_32
		= (((class$hec$csinterface$ControllableServer == null) ?
		    (class$hec$csinterface$ControllableServer
		     = class$("hec.csinterface.ControllableServer")) :
		    class$hec$csinterface$ControllableServer)).getMethod("threadStatus",
									 new Class[0]);
	    // Both login callbacks are found on RmiLoginListener with a single UserIdKey parameter.
	    $method_userLoggedIn_33
		= (((class$hec$csinterface$RmiLoginListener == null) ?
		    (class$hec$csinterface$RmiLoginListener
		     = class$("hec.csinterface.RmiLoginListener")) :
		    class$hec$csinterface$RmiLoginListener)).getMethod("userLoggedIn",
								       new Class[] { ((class$hec$lang$UserIdKey
										       == null) ?
										      (class$hec$lang$UserIdKey
										       = class$("hec.lang.UserIdKey")) :
										      class$hec$lang$UserIdKey) });
	    $method_userLoggedOut_34
		= (((class$hec$csinterface$RmiLoginListener == null) ?
		    (class$hec$csinterface$RmiLoginListener
		     = class$("hec.csinterface.RmiLoginListener")) :
		    class$hec$csinterface$RmiLoginListener)).getMethod("userLoggedOut",
								       new Class[] { ((class$hec$lang$UserIdKey
										       == null) ?
										      (class$hec$lang$UserIdKey
										       = class$("hec.lang.UserIdKey")) :
										      class$hec$lang$UserIdKey) });
	} catch (NoSuchMethodException e) {
	    // Any failed lookup lands here. The Method fields already assigned stay set but are never
	    // read once this flag is false.
	    useNewInvoke = false;
	}
    }
    
    /**
     * Leaves the inherited ref as RemoteStub's no-argument constructor sets it; every method here
     * calls through ref, so a usable instance needs ref filled in some other way.
     */
    public ProcessSHEFIT_Stub() {
	
    }
    
    /**
     * The normal constructor: the RemoteRef supplied here carries every call this stub makes.
     */
    public ProcessSHEFIT_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Remote number 0. The listener is the only argument, and no result is read back because the
     * interface method is void.
     */
    public void
	addControllableServerListener(ControllableServerListener serverListener)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Reflective path: the argument array holds the listener as is, and the long identifies
		// the method to the receiver, separately from the Method object.
		ref.invoke
		    (this, $method_addControllableServerListener_0,
		     new Object[] { serverListener }, -2746086668550389971L);
	    } else {
		// Stream path: the call is opened with number 0 from operations and the interface hash,
		// and must be opened before anything is written.
		RemoteCall call = ref.newCall(this, operations,
					      0, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    // The argument must be written before ref.invoke(call) sends the request. Writing it
		    // later would send a call with no argument.
		    out.writeObject(serverListener);
		} catch (IOException e) {
		    // A write failure becomes a MarshalException, which is a RemoteException and so passes
		    // through the catch below unchanged.
		    throw new MarshalException
			      ("error marshalling arguments", e);
		}
		// Sends the call and waits for the reply; for a void method nothing else is read from the
		// stream.
		ref.invoke(call);
		// Releases the call's resources. On this void path it runs only when invoke returned
		// without throwing.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    // Runtime failures raised by the reference or the receiver keep their original type.
	    throw e;
	} catch (RemoteException e) {
	    // Transport failures already satisfy the declared throws clause and are passed on
	    // unchanged.
	    throw e;
	} catch (Exception e) {
	    // ref.invoke and ref.done declare Exception, so any other checked exception is wrapped to
	    // fit the throws RemoteException contract.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Resolves a class by name for the static cache fields. A missing class becomes
     * NoClassDefFoundError carrying the original message, which escapes the static initializer as
     * an Error.
     */
    static Class class$(String s) {
	Class class_;
	try {
	    class_ = Class.forName(s);
	} catch (ClassNotFoundException classnotfoundexception) {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
	return class_;
    }
    
    /**
     * Remote number 1, no arguments; the reply is cast to AclFile on both paths.
     */
    public AclFile getAclFile() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// A null argument array is passed for a method with no parameters.
		Object object
		    = ref.invoke(this, $method_getAclFile_1, null, -5492884393481386347L);
		// The reflective path returns the reply as Object; this cast throws ClassCastException if
		// the receiver sends another type, and that exception passes the RuntimeException catch
		// unchanged.
		return (AclFile) object;
	    }
	    // The literal passed here holds the same value as interfaceHash, as in most of the other
	    // stream-path calls below.
	    RemoteCall call = ref.newCall(this, operations, 1,
					  -2794292748976927062L);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		// Object results are read with readObject; this can fail with IOException, or with
		// ClassNotFoundException when the reply's class is not loadable locally.
		object = in.readObject();
	    } catch (IOException e) {
		// Both read failures become UnmarshalException so the caller sees a single RemoteException
		// type for a bad reply.
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		// In finally, so the call is released whether the read succeeds or throws.
		ref.done(call);
	    }
	    return (AclFile) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 2, returning a primitive int.
     */
    public int getDailyIndex() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getDailyIndex_2, null,
				 6257292917916976687L);
		// The reflective path delivers the int boxed as an Integer, so it is unboxed here; a null
		// reply would throw NullPointerException at this point.
		return ((Integer) object).intValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 2,
					  -2794292748976927062L);
	    ref.invoke(call);
	    int i;
	    try {
		ObjectInput in = call.getInputStream();
		// The stream path reads the primitive directly with readInt, so ClassNotFoundException
		// cannot occur and only IOException is caught.
		i = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return i;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 3. An array of Map is one serialized object, so it is read with readObject and
     * cast to Map[].
     */
    public Map[] getDailyInfo() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getDailyInfo_3, null,
				 8891983095889708088L);
		return ((Map[]) object);
	    }
	    RemoteCall call = ref.newCall(this, operations, 3,
					  -2794292748976927062L);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (Map[]) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 4, returning a String read as an object.
     */
    public String getDataStreamName() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getDataStreamName_4, null, -5355898575173418422L);
		return (String) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 4,
					  -2794292748976927062L);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (String) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 5, returning a single Map.
     */
    public Map getDiscardedDataInfo() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getDiscardedDataInfo_5, null, 6095006791577344964L);
		return (Map) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 5,
					  -2794292748976927062L);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (Map) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 6, the hourly counterpart of number 2, with the same unboxing on one path and
     * readInt on the other.
     */
    public int getHourlyIndex() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getHourlyIndex_6, null,
				 4479858325096800567L);
		return ((Integer) object).intValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 6,
					  -2794292748976927062L);
	    ref.invoke(call);
	    int i;
	    try {
		ObjectInput in = call.getInputStream();
		i = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return i;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 7, returning a Map array like number 3.
     */
    public Map[] getHourlyInfo() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getHourlyInfo_7, null,
				 -6529894257555446105L);
		return ((Map[]) object);
	    }
	    RemoteCall call = ref.newCall(this, operations, 7,
					  -2794292748976927062L);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (Map[]) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 8, returning a Hashtable; the cast is to Hashtable, not just Map.
     */
    public Hashtable getJarVersions() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getJarVersions_8, null,
				 -7921678003107299776L);
		return (Hashtable) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 8,
					  -2794292748976927062L);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (Hashtable) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 9, returning a List read as one object.
     */
    public List getKnownLoggedInUsers() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getKnownLoggedInUsers_9, null, -3075300869723418277L);
		return (List) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 9,
					  -2794292748976927062L);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (List) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 10, returning a List.
     */
    public List getLoginServerUrlsRegisteredWith() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The Method object and the long hash travel together; both must identify this same
		// method.
		Object object
		    = ref.invoke(this,
				 $method_getLoginServerUrlsRegisteredWith_10,
				 null, 9004423816230699697L);
		return (List) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 10,
					  -2794292748976927062L);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (List) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 11. A long array counts as one object on the stream, so it is read with
     * readObject, not element by element with readLong.
     */
    public long[] getMemoryUsage() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getMemoryUsage_11, null, -4044437875052657314L);
		return ((long[]) object);
	    }
	    RemoteCall call = ref.newCall(this, operations, 11,
					  -2794292748976927062L);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (long[]) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 12, returning a java.security.PublicKey cast from the reply object.
     */
    public PublicKey getPublicKey() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getPublicKey_12, null,
				 8742538979109225578L);
		return (PublicKey) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 12,
					  -2794292748976927062L);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (PublicKey) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 13, returning a Map.
     */
    public Map getRecentDataInfo() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getRecentDataInfo_13, null,
				 -2058795161334580847L);
		return (Map) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 13,
					  -2794292748976927062L);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (Map) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 14, returning the server's Properties.
     */
    public Properties getServerProperties() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getServerProperties_14, null, -6969536935705590899L);
		return (Properties) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 14,
					  -2794292748976927062L);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (Properties) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 15, the first query here that sends an argument and also reads a result.
     */
    public String getServerProperty(String arg) throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getServerProperty_15,
				 new Object[] { arg }, 3501803846070328126L);
		return (String) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 15,
					  -2794292748976927062L);
	    try {
		ObjectOutput out = call.getOutputStream();
		// Writing happens after newCall and before ref.invoke. Within one call every write comes
		// before any read, because invoke switches the call from sending to receiving.
		out.writeObject(arg);
	    } catch (IOException e) {
		throw new MarshalException
			  ("error marshalling arguments", e);
	    }
	    // The reply can be read only after invoke. The read sits in its own try so that done runs
	    // in finally.
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (String) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 16, returning a String; this is the method found on RmiLoginListener.
     */
    public String getServerUrl() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getServerUrl_16, null, 1158322634334558953L);
		return (String) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 16,
					  -2794292748976927062L);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (String) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 17 takes an int. For example, getStatusObject(5) sends an argument array
     * holding Integer 5 on the reflective path, or the four bytes of writeInt(5) on the stream
     * path.
     */
    public StatusObject getStatusObject(int i) throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getStatusObject_17,
				 new Object[] { new Integer(i) },
				 -7355445181192236001L);
		return (StatusObject) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 17,
					  -2794292748976927062L);
	    try {
		ObjectOutput out = call.getOutputStream();
		// The stream path writes the int raw, so the receiver has to read it with readInt in the
		// same position.
		out.writeInt(i);
	    } catch (IOException e) {
		throw new MarshalException
			  ("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (StatusObject) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 18, the same int argument handling as number 17 but a String result.
     */
    public String getStatusString(int i) throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getStatusString_18,
				 new Object[] { new Integer(i) },
				 5205878414213663533L);
		return (String) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 18,
					  -2794292748976927062L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeInt(i);
	    } catch (IOException e) {
		throw new MarshalException
			  ("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (String) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 19, returning a ValidateTimeWindow; that class must be loadable on this side
     * for readObject to succeed.
     */
    public ValidateTimeWindow getValidateTimeWindow() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getValidateTimeWindow_19,
				 null, 1341882267767993563L);
		return (ValidateTimeWindow) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 19,
					  -2794292748976927062L);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (ValidateTimeWindow) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 20, the first of several boolean results.
     */
    public boolean isAclServer() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_isAclServer_20, null, -4615861297890971362L);
		// The boolean arrives boxed on the reflective path and is unboxed here.
		return ((Boolean) object).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 20,
					  -2794292748976927062L);
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput in = call.getInputStream();
		// The stream path reads the raw boolean with readBoolean, so only IOException can occur
		// during the read.
		bool = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 21; the Method used on the reflective path is the one looked up on
     * ServerCheck.
     */
    public boolean isAlive() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_isAlive_21, null, -7806089699036536482L);
		return ((Boolean) object).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 21,
					  -2794292748976927062L);
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput in = call.getInputStream();
		bool = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 22, the read side of the pause state set by number 30.
     */
    public boolean isPaused() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_isPaused_22, null, 12451020149590437L);
		return ((Boolean) object).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 22,
					  -2794292748976927062L);
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput in = call.getInputStream();
		bool = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 23, with no arguments and no result. The stream path only opens, invokes and
     * releases the call.
     */
    public void loadLoggingConfiguration() throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_loadLoggingConfiguration_23, null,
			   5833457702205162868L);
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      23, -2794292748976927062L);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 24, the String overload. The stream path opens the call with the interfaceHash
     * field itself, not the literal.
     */
    public void loadLoggingConfiguration(String filename)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke
		    (this, $method_loadLoggingConfiguration_24,
		     new Object[] { filename }, 8317190761868570424L);
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      24, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    // The file name is written as an object, so null is sent as null.
		    out.writeObject(filename);
		} catch (IOException e) {
		    throw new MarshalException
			      ("error marshalling arguments", e);
		}
		// No reply value is read; invoke is followed at once by done.
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 25, returning a boolean, unboxed or read raw depending on the path.
     */
    public boolean reload() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_reload_25, null, -4211637975090393590L);
		return ((Boolean) object).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 25,
					  -2794292748976927062L);
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput in = call.getInputStream();
		bool = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 26, returning a boolean.
     */
    public boolean reloadAclFile() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_reloadAclFile_26, null, -7524683405665539593L);
		return ((Boolean) object).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 26,
					  -2794292748976927062L);
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput in = call.getInputStream();
		bool = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 27, the counterpart of number 0; it marshals the listener in the same way and
     * reads no result.
     */
    public void
	removeControllableServerListener(ControllableServerListener serverListener)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke
		    (this, $method_removeControllableServerListener_27,
		     new Object[] { serverListener }, 8327014607429312886L);
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      27, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(serverListener);
		} catch (IOException e) {
		    throw new MarshalException
			      ("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 28, with no arguments and no result.
     */
    public void reregisterLoginListeners() throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_reregisterLoginListeners_28, null, -4822061192761004034L);
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      28, -2794292748976927062L);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 29 both sends an object and reads a primitive: the AclFile is written with
     * writeObject, then the boolean reply is read with readBoolean.
     */
    public boolean setAclFile(AclFile aclFile) throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_setAclFile_29,
				 new Object[] { aclFile }, -6072259021048065860L);
		return ((Boolean) object).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 29,
					  -2794292748976927062L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(aclFile);
	    } catch (IOException e) {
		throw new MarshalException
			  ("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput in = call.getInputStream();
		bool = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 30. setPaused(true) sends Boolean.TRUE on the reflective path, or one byte
     * from writeBoolean(true) on the stream path.
     */
    public boolean setPaused(boolean paused) throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_setPaused_30,
				 new Object[] { paused ? Boolean.TRUE
						       : Boolean.FALSE },
				 -8801639754562251130L);
		return ((Boolean) object).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 30,
					  -2794292748976927062L);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeBoolean(paused);
	    } catch (IOException e) {
		throw new MarshalException
			  ("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    boolean result;
	    try {
		ObjectInput in = call.getInputStream();
		result = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 31 with two ints. For example, shutdown(3, 7) sends Integer 3 then Integer 7,
     * or writeInt(3) then writeInt(7).
     */
    public boolean shutdown(int i, int j) throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_shutdown_31, new Object[] {
			new Integer(i), new Integer(j)
		    }, -3356363105831041926L);
		return ((Boolean) object).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 31,
					  -2794292748976927062L);
	    try {
		ObjectOutput out = call.getOutputStream();
		// The order of the two writes must match the order in which the receiver reads them;
		// swapping them swaps the values seen by the server.
		out.writeInt(i);
		out.writeInt(j);
	    } catch (IOException e) {
		throw new MarshalException
			  ("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput in = call.getInputStream();
		bool = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 32. A String array is one object on the stream and is cast to String[].
     */
    public String[] threadStatus() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_threadStatus_32, null, 4688199014606177446L);
		return ((String[]) object);
	    }
	    RemoteCall call = ref.newCall(this, operations, 32,
					  -2794292748976927062L);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return (String[]) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 33, a void notification carrying one UserIdKey and reading no reply.
     */
    public void userLoggedIn(UserIdKey idKey) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_userLoggedIn_33,
			   new Object[] { idKey }, 7677911128908295858L);
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      33, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    // The key is written as an object after newCall and before invoke.
		    out.writeObject(idKey);
		} catch (IOException e) {
		    throw new MarshalException
			      ("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Remote number 34, the logout counterpart of number 33, with the same marshalling and no
     * result.
     */
    public void userLoggedOut(UserIdKey idKey) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_userLoggedOut_34,
			   new Object[] { idKey }, 4178263427813774332L);
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      34, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    // Written exactly like the login key, so both callbacks share one argument format.
		    out.writeObject(idKey);
		} catch (IOException e) {
		    throw new MarshalException
			      ("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
}
