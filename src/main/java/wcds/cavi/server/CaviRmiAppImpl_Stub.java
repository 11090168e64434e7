/*
 * Client-side RMI stub that forwards each call of CaviRmiApp, RmiApp, ControllableServer and
 * RmiLoginListener to a remote object through the inherited RemoteRef field. A static initializer
 * checks once whether RemoteRef offers the reflective invoke(Remote, Method, Object[], long) form;
 * if that and every interface Method lookup succeed, each method passes its cached Method, boxed
 * arguments and its own hash to that call. Otherwise each method uses the stream protocol instead:
 * it opens a RemoteCall by its index into the operations table together with interfaceHash, writes
 * arguments in declared order, invokes, reads any result and then calls done. Every method
 * rethrows RuntimeException and RemoteException unchanged and wraps other checked exceptions in
 * UnexpectedException.
 */
package wcds.cavi.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import hec.io.Identifier;
import hec.io.StatusObject;
import hec.lang.UserIdKey;
import hec.lang.WorkspaceExistsException;
import hec.rmi.csinterface.MessageHandler;
import hec.rmi.csinterface.RmiApp;
import hec.rmi.csinterface.RmiWorkspace;
import hec.security.AclFile;
import hec.server.RemoteWrapper;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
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
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import wcds.cavi.CaviRmiApp;
import wcds.dbi.client.RmiDbiWrapper;
import wcds.hms.server.HmsServer;

/**
 * Holds no server state of its own beyond the inherited ref; all static fields are filled during
 * class initialization and only read afterwards, so calls from several threads share one set of
 * Method objects and one choice of protocol.
 */
public final class CaviRmiAppImpl_Stub
   extends RemoteStub
   implements CaviRmiApp, RmiApp, ControllableServer, RmiLoginListener, Remote
{
   /**
    * Signatures for the stream protocol, indexed by the int passed to newCall: each method below
    * uses one fixed position, from 0 for addControllableServerListener to 59 for workspaceExists.
    * Inserting, removing or reordering an entry shifts those indexes, so this table and every
    * newCall index must change together and must keep matching the order the remote side
    * dispatches on.
    */
   private static final Operation[] operations = {
      new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"),
      new Operation("java.lang.String checkServerWarnings()"),
      new Operation("void coopStateChanged(int, java.lang.String)"),
      new Operation("void createFiaServer()"),
      new Operation("void createHfpServer()"),
      new Operation("java.io.Serializable createProgressHandle()"),
      new Operation("void createRasServer()"),
      new Operation("void createRssServer()"),
      new Operation("hec.security.AclFile getAclFile()"),
      new Operation("java.lang.String getBindingSites()[]"),
      new Operation("java.lang.Class getClass(java.lang.String)"),
      new Operation("wcds.dbi.client.RmiDbiWrapper getDbi()"),
      new Operation("java.lang.String getDbiUrl()"),
      new Operation("java.lang.String getError()"),
      new Operation("hec.csinterface.RmiFileManager getFileManager()"),
      new Operation("wcds.hms.server.HmsServer getHmsServer()"),
      new Operation("java.util.Hashtable getJarVersions()"),
      new Operation("java.util.List getKnownLoggedInUsers()"),
      new Operation("java.util.List getLoginServerUrlsRegisteredWith()"),
      new Operation("long getMemoryUsage()[]"),
      new Operation("java.security.PublicKey getPublicKey()"),
      new Operation("hec.rmi.csinterface.RmiWorkspace getRmiWkspByPath(java.lang.String)"),
      new Operation("hec.csinterface.RMIScheduler getScheduler()"),
      new Operation("hec.rmi.csinterface.RmiApp getServer(java.lang.String)"),
      new Operation("java.util.Properties getServerProperties()"),
      new Operation("java.lang.String getServerProperty(java.lang.String)"),
      new Operation("java.lang.String getServerUrl()"),
      new Operation("hec.io.StatusObject getStatusObject(int)"),
      new Operation("java.lang.String getStatusString(int)"),
      new Operation("java.util.TimeZone getTimeZone()"),
      new Operation("java.util.Vector getWatershedLocations(boolean)"),
      new Operation("java.util.Vector getWorkspaceList()"),
      new Operation("java.util.Vector getWorkspaces(java.lang.String, java.lang.String)"),
      new Operation("boolean hasChildWorkspaceType(java.lang.String)"),
      new Operation("boolean isAclServer()"),
      new Operation("boolean isAlive()"),
      new Operation("boolean isPaused()"),
      new Operation("void loadLoggingConfiguration()"),
      new Operation("void loadLoggingConfiguration(java.lang.String)"),
      new Operation("hec.rmi.csinterface.RmiWorkspace newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, int, int)"),
      new Operation("hec.server.RemoteWrapper newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper, int, int)"),
      new Operation("hec.rmi.csinterface.RmiWorkspace openWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper)"),
      new Operation("hec.rmi.csinterface.RmiWorkspace openWorkspace(java.lang.String, java.io.Serializable, hec.io.Identifier, java.lang.String)"),
      new Operation("java.lang.String parsePathName(java.lang.String)"),
      new Operation("boolean reloadAclFile()"),
      new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"),
      new Operation("void removeWorkspace(java.lang.String)"),
      new Operation("void reregisterLoginListeners()"),
      new Operation("boolean setAclFile(hec.security.AclFile)"),
      new Operation("void setClientMsghandler(java.lang.String, hec.rmi.csinterface.MessageHandler)"),
      new Operation("void setError(java.lang.String)"),
      new Operation("boolean setPaused(boolean)"),
      new Operation("void setServer(java.lang.String, java.lang.String)"),
      new Operation("boolean setWatershedLocations(java.util.Vector)"),
      new Operation("boolean shutdown(int, int)"),
      new Operation("java.lang.String threadStatus()[]"),
      new Operation("void userLoggedIn(hec.lang.UserIdKey)"),
      new Operation("void userLoggedOut(hec.lang.UserIdKey)"),
      new Operation("void userLoggedOut(java.lang.String)"),
      new Operation("boolean workspaceExists(hec.io.Identifier, java.lang.String)")
   };
   /**
    * Sent with every newCall on the stream path so the remote side can check that both ends agree
    * on the interface; the reflective path does not use it and sends a per-method hash instead.
    */
   private static final long interfaceHash = -3724180278105696011L;
   /**
    * Stubs travel between JVMs by serialization, so this fixes the stream class version that the
    * receiving side compares against its own copy of the class.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Starts false and becomes true only when the static initializer reaches its end; every method
    * reads it to choose between the reflective invoke and the stream protocol, and it does not
    * change after class initialization.
    */
   private static boolean useNewInvoke;
   /**
    * Method fields are resolved once in the static initializer and handed to the reflective
    * invoke; they are read only while useNewInvoke is true, which holds only when every one of
    * them was set.
    */
   private static java.lang.reflect.Method addControllableServerListenerMethod;
   private static java.lang.reflect.Method checkServerWarningsMethod;
   private static java.lang.reflect.Method coopStateChangedMethod;
   private static java.lang.reflect.Method createFiaServerMethod;
   private static java.lang.reflect.Method createHfpServerMethod;
   private static java.lang.reflect.Method createProgressHandleMethod;
   private static java.lang.reflect.Method createRasServerMethod;
   private static java.lang.reflect.Method createRssServerMethod;
   private static java.lang.reflect.Method getAclFileMethod;
   private static java.lang.reflect.Method getBindingSitesMethod;
   private static java.lang.reflect.Method getClassMethod;
   private static java.lang.reflect.Method getDbiMethod;
   private static java.lang.reflect.Method getDbiUrlMethod;
   private static java.lang.reflect.Method getErrorMethod;
   private static java.lang.reflect.Method getFileManagerMethod;
   private static java.lang.reflect.Method getHmsServerMethod;
   private static java.lang.reflect.Method getJarVersionsMethod;
   private static java.lang.reflect.Method getKnownLoggedInUsersMethod;
   private static java.lang.reflect.Method getLoginServerUrlsRegisteredWithMethod;
   private static java.lang.reflect.Method getMemoryUsageMethod;
   private static java.lang.reflect.Method getPublicKeyMethod;
   private static java.lang.reflect.Method getRmiWkspByPathMethod;
   private static java.lang.reflect.Method getSchedulerMethod;
   private static java.lang.reflect.Method getServerMethod;
   private static java.lang.reflect.Method getServerPropertiesMethod;
   private static java.lang.reflect.Method getServerPropertyMethod;
   private static java.lang.reflect.Method getServerUrlMethod;
   private static java.lang.reflect.Method getStatusObjectMethod;
   private static java.lang.reflect.Method getStatusStringMethod;
   private static java.lang.reflect.Method getTimeZoneMethod;
   private static java.lang.reflect.Method getWatershedLocationsMethod;
   private static java.lang.reflect.Method getWorkspaceListMethod;
   private static java.lang.reflect.Method getWorkspacesMethod;
   private static java.lang.reflect.Method hasChildWorkspaceTypeMethod;
   private static java.lang.reflect.Method isAclServerMethod;
   private static java.lang.reflect.Method isAliveMethod;
   private static java.lang.reflect.Method isPausedMethod;
   /**
    * Suffix 1 is the no-argument loadLoggingConfiguration overload and suffix 2 the one taking a
    * String path.
    */
   private static java.lang.reflect.Method loadLoggingConfigurationMethod1;
   private static java.lang.reflect.Method loadLoggingConfigurationMethod2;
   /**
    * Suffix 1 is the five-parameter newWorkspace returning RmiWorkspace, suffix 2 the
    * six-parameter form with a RemoteWrapper template returning RemoteWrapper.
    */
   private static java.lang.reflect.Method newWorkspaceMethod1;
   private static java.lang.reflect.Method newWorkspaceMethod2;
   /**
    * Suffix 1 is openWorkspace(String, Identifier, String, RemoteWrapper), suffix 2 is
    * openWorkspace(String, Serializable, Identifier, String).
    */
   private static java.lang.reflect.Method openWorkspaceMethod1;
   private static java.lang.reflect.Method openWorkspaceMethod2;
   private static java.lang.reflect.Method parsePathNameMethod;
   private static java.lang.reflect.Method reloadAclFileMethod;
   private static java.lang.reflect.Method removeControllableServerListenerMethod;
   private static java.lang.reflect.Method removeWorkspaceMethod;
   private static java.lang.reflect.Method reregisterLoginListenersMethod;
   private static java.lang.reflect.Method setAclFileMethod;
   private static java.lang.reflect.Method setClientMsghandlerMethod;
   private static java.lang.reflect.Method setErrorMethod;
   private static java.lang.reflect.Method setPausedMethod;
   private static java.lang.reflect.Method setServerMethod;
   private static java.lang.reflect.Method setWatershedLocationsMethod;
   private static java.lang.reflect.Method shutdownMethod;
   private static java.lang.reflect.Method threadStatusMethod;
   private static java.lang.reflect.Method userLoggedInMethod;
   /**
    * Suffix 1 is userLoggedOut taking a UserIdKey, declared on RmiLoginListener; suffix 2 takes a
    * String and is looked up on RmiApp.
    */
   private static java.lang.reflect.Method userLoggedOutMethod1;
   private static java.lang.reflect.Method userLoggedOutMethod2;
   private static java.lang.reflect.Method workspaceExistsMethod;
   // cached class lookups used by the static initializer
   static Class remoteRefClass, remoteClass, methodClass, objectArrayClass;
   /**
    * Each starts null and is assigned by the first conditional lookup that needs it, so later
    * lookups of the same name reuse the stored Class instead of calling loadClass again.
    */
   static Class controllableServerClass, controllableServerListenerClass;
   static Class rmiAppClass, caviRmiAppClass, stringClass, rmiLoginListenerClass;
   /**
    * serverCheckClass is loaded for isAlive only, and names a type that is not among the
    * interfaces this class lists in its declaration.
    */
   static Class serverCheckClass, identifierClass, remoteWrapperClass, serializableClass, aclFileClass;
   static Class messageHandlerClass, vectorClass, userIdKeyClass;

   /** Loads a class by name, turning a ClassNotFoundException into a NoClassDefFoundError. */
   
   static Class loadClass(String clsPath) {
	   // Because the error is unchecked and the static initializer catches only
	   // NoSuchMethodException, a class that cannot be found makes class initialization fail
	   // instead of selecting the stream protocol.
	   try {
		   return Class.forName(clsPath);
	   } catch (ClassNotFoundException e) {
		   // Only the message is carried over; the ClassNotFoundException is not attached as a
		   // cause.
		   throw new NoClassDefFoundError(e.getMessage());
	   }   
   }
   
   static {
      // All lookups run in sequence inside one try, so the first NoSuchMethodException skips every
      // later assignment and jumps to the catch that turns the reflective path off.
      try {
         // Every lookup in this block uses the same idiom: reuse the cached Class field when it is
         // set, otherwise load the class and store it in that field as part of the same
         // expression.
         Class remoteRef = remoteRefClass != null ? remoteRefClass : 
        	 (remoteRefClass = loadClass("java.rmi.server.RemoteRef"));
         // Parameter types of RemoteRef.invoke(Remote, Method, Object[], long); the Object array
         // class is named in its binary form so that Class.forName can load it, and the long
         // parameter uses Long.TYPE because it is primitive.
         Class[] types = { remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote")),
        		            methodClass != null ? methodClass : (methodClass = loadClass("java.lang.reflect.Method")), 
        		            objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;")), 
        		            Long.TYPE };
         // The returned Method is discarded: only whether getMethod throws matters, since a
         // RemoteRef without this overload raises NoSuchMethodException and ends the block here.
         remoteRef.getMethod("invoke", types);
         // Set before the interface lookups below; if any of them fails the catch clause resets
         // it, so it is only left true when every lookup has succeeded.
         useNewInvoke = true;
         // From here each Method is fetched from the interface that declares it, with parameter
         // arrays built to the exact declared types, because getMethod matches parameter types
         // exactly and would not treat Integer as int.
         Class cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         Class[] params = new Class[1];
         Class cl1 = controllableServerListenerClass != null ? controllableServerListenerClass : (controllableServerListenerClass = loadClass("hec.csinterface.ControllableServerListener"));
         params[0] = cl1;
         addControllableServerListenerMethod = cls.getMethod("addControllableServerListener", params);
         Class cl2 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         // The no-parameter lookups use the varargs form of getMethod with no types, which finds
         // only the overload that takes no arguments.
         checkServerWarningsMethod = cl2.getMethod("checkServerWarnings");
         Class cl0 = caviRmiAppClass != null ? caviRmiAppClass : (caviRmiAppClass = loadClass("wcds.cavi.CaviRmiApp"));
         Class[] cpbt = new Class[2];
         cpbt[0] = Integer.TYPE;
         Class cls1 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         cpbt[1] = cls1;
         // The entries of cpbt follow the declared parameter order (int, String); reversing them
         // would make getMethod find no match and disable the reflective path for every method.
         coopStateChangedMethod = cl0.getMethod("coopStateChanged", cpbt);
         cl0 = caviRmiAppClass != null ? caviRmiAppClass : (caviRmiAppClass = loadClass("wcds.cavi.CaviRmiApp"));
         createFiaServerMethod = cl0.getMethod("createFiaServer");
         cl0 = caviRmiAppClass != null ? caviRmiAppClass : (caviRmiAppClass = loadClass("wcds.cavi.CaviRmiApp"));
         createHfpServerMethod = cl0.getMethod("createHfpServer");
         cl0 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         createProgressHandleMethod = cl0.getMethod("createProgressHandle");
         cl0 = caviRmiAppClass != null ? caviRmiAppClass : (caviRmiAppClass = loadClass("wcds.cavi.CaviRmiApp"));
         createRasServerMethod = cl0.getMethod("createRasServer");
         cl0 = caviRmiAppClass != null ? caviRmiAppClass : (caviRmiAppClass = loadClass("wcds.cavi.CaviRmiApp"));
         createRssServerMethod = cl0.getMethod("createRssServer");
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         getAclFileMethod = cls.getMethod("getAclFile");
         Class cl3 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         getBindingSitesMethod = cl3.getMethod("getBindingSites");
         cl3 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[1];
         cls = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cls;
         // Looked up with a single String parameter, so this finds the remote getClass(String)
         // overload rather than the no-argument Object.getClass.
         getClassMethod = cl3.getMethod("getClass", params);
         cl0 = caviRmiAppClass != null ? caviRmiAppClass : (caviRmiAppClass = loadClass("wcds.cavi.CaviRmiApp"));
         getDbiMethod = cl0.getMethod("getDbi");
         cl0 = caviRmiAppClass != null ? caviRmiAppClass : (caviRmiAppClass = loadClass("wcds.cavi.CaviRmiApp"));
         getDbiUrlMethod = cl0.getMethod("getDbiUrl");
         cl3 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         getErrorMethod = cl3.getMethod("getError");
         cl3 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         getFileManagerMethod = cl3.getMethod("getFileManager");
         cl0 = caviRmiAppClass != null ? caviRmiAppClass : (caviRmiAppClass = loadClass("wcds.cavi.CaviRmiApp"));
         getHmsServerMethod = cl0.getMethod("getHmsServer");
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         getJarVersionsMethod = cls.getMethod("getJarVersions");
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         getKnownLoggedInUsersMethod = cls.getMethod("getKnownLoggedInUsers");
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         getLoginServerUrlsRegisteredWithMethod = cls.getMethod("getLoginServerUrlsRegisteredWith");
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         getMemoryUsageMethod = cls.getMethod("getMemoryUsage");
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         getPublicKeyMethod = cls.getMethod("getPublicKey");
         Class cl4 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[1];
         cls = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cls;
         // The params array is rebuilt before each lookup that takes arguments, since it was sized
         // and filled for the previous method.
         getRmiWkspByPathMethod = cl4.getMethod("getRmiWkspByPath", params);
         cl4 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         getSchedulerMethod = cl4.getMethod("getScheduler");
         Class cl5 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[1];
         cls = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cls;
         getServerMethod = cl5.getMethod("getServer", params);
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         getServerPropertiesMethod = cls.getMethod("getServerProperties");
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         params = new Class[1];
         cls1 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cls1;
         getServerPropertyMethod = cls.getMethod("getServerProperty", params);
         Class cl6 = rmiLoginListenerClass != null ? rmiLoginListenerClass : (rmiLoginListenerClass = loadClass("hec.csinterface.RmiLoginListener"));
         // getServerUrl is taken from RmiLoginListener; the class given to getMethod must declare
         // or inherit the method, or the lookup throws and the reflective path is off for all
         // methods.
         getServerUrlMethod = cl6.getMethod("getServerUrl");
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         params = new Class[1];
         params[0] = Integer.TYPE;
         // Integer.TYPE stands for the primitive int parameter of getStatusObject; using
         // Integer.class here would not match.
         getStatusObjectMethod = cls.getMethod("getStatusObject", params);
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         params = new Class[1];
         params[0] = Integer.TYPE;
         getStatusStringMethod = cls.getMethod("getStatusString", params);
         cl3 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         getTimeZoneMethod = cl3.getMethod("getTimeZone");
         Class cl7 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[1];
         params[0] = Boolean.TYPE;
         // Boolean.TYPE matches the primitive boolean parameter; Boolean.class would make this
         // lookup fail.
         getWatershedLocationsMethod = cl7.getMethod("getWatershedLocations", params);
         Class cl8 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         getWorkspaceListMethod = cl8.getMethod("getWorkspaceList");
         cl8 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[2];
         Class cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cls0;
         cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[1] = cls0;
         getWorkspacesMethod = cl8.getMethod("getWorkspaces", params);
         cl8 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[1];
         cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cls0;
         hasChildWorkspaceTypeMethod = cl8.getMethod("hasChildWorkspaceType", params);
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         isAclServerMethod = cls.getMethod("isAclServer");
         Class cl9 = serverCheckClass != null ? serverCheckClass : (serverCheckClass = loadClass("hec.csinterface.ServerCheck"));
         // isAlive alone is resolved on hec.csinterface.ServerCheck, which is loaded and cached
         // here for the first time.
         isAliveMethod = cl9.getMethod("isAlive");
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         isPausedMethod = cls.getMethod("isPaused");
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         loadLoggingConfigurationMethod1 = cls.getMethod("loadLoggingConfiguration");
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         params = new Class[1];
         cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cls0;
         loadLoggingConfigurationMethod2 = cls.getMethod("loadLoggingConfiguration", params);
         cl3 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[5];
         cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cls0;
         cls0 = identifierClass != null ? identifierClass : (identifierClass = loadClass("hec.io.Identifier"));
         params[1] = cls0;
         cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[2] = cls0;
         params[3] = Integer.TYPE;
         params[4] = Integer.TYPE;
         // Five parameters (String, Identifier, String, int, int) select the first newWorkspace
         // overload.
         newWorkspaceMethod1 = cl3.getMethod("newWorkspace", params);
         cl3 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[6];
         cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cls0;
         cls0 = identifierClass != null ? identifierClass : (identifierClass = loadClass("hec.io.Identifier"));
         params[1] = cls0;
         cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[2] = cls0;
         cls0 = remoteWrapperClass != null ? remoteWrapperClass : (remoteWrapperClass = loadClass("hec.server.RemoteWrapper"));
         params[3] = cls0;
         params[4] = Integer.TYPE;
         params[5] = Integer.TYPE;
         // The six-parameter array differs from the previous one only by the RemoteWrapper
         // inserted at position 3, which is what selects the second newWorkspace overload.
         newWorkspaceMethod2 = cl3.getMethod("newWorkspace", params);
         cl3 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[4];
         cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cls0;
         cls0 = identifierClass != null ? identifierClass : (identifierClass = loadClass("hec.io.Identifier"));
         params[1] = cls0;
         cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[2] = cls0;
         cls0 = remoteWrapperClass != null ? remoteWrapperClass : (remoteWrapperClass = loadClass("hec.server.RemoteWrapper"));
         params[3] = cls0;
         // Both openWorkspace overloads take four parameters; the positions of String, Identifier,
         // RemoteWrapper and Serializable in params are all that decides which Method each field
         // receives.
         openWorkspaceMethod1 = cl3.getMethod("openWorkspace", params);
         cl3 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[4];
         cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cls0;
         cls0 = serializableClass != null ? serializableClass : (serializableClass = loadClass("java.io.Serializable"));
         params[1] = cls0;
         cls0 = identifierClass != null ? identifierClass : (identifierClass = loadClass("hec.io.Identifier"));
         params[2] = cls0;
         cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[3] = cls0;
         // Here the Serializable sits second and the Identifier third, the reverse of the first
         // overload's Identifier-then-String pattern.
         openWorkspaceMethod2 = cl3.getMethod("openWorkspace", params);
         Class cls10 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[1];
         cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cls0;
         parsePathNameMethod = cls10.getMethod("parsePathName", params);
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         reloadAclFileMethod = cls.getMethod("reloadAclFile");
         cls = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         params = new Class[1];
         cl1 = controllableServerListenerClass != null ? controllableServerListenerClass : (controllableServerListenerClass = loadClass("hec.csinterface.ControllableServerListener"));
         params[0] = cl1;
         // Uses the same listener interface type as addControllableServerListener, so both lookups
         // load the same cached Class.
         removeControllableServerListenerMethod = cls.getMethod("removeControllableServerListener",
            params);
         cls10 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[1];
         cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cls0;
         removeWorkspaceMethod = cls10.getMethod("removeWorkspace", params);
         cls0 = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         reregisterLoginListenersMethod = cls0.getMethod("reregisterLoginListeners");
         Class cl11 = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         params = new Class[1];
         cls0 = aclFileClass != null ? aclFileClass : (aclFileClass = loadClass("hec.security.AclFile"));
         params[0] = cls0;
         setAclFileMethod = cl11.getMethod("setAclFile", params);
         cl3 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[2];
         cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cls0;
         cls0 = messageHandlerClass != null ? messageHandlerClass : (messageHandlerClass = loadClass("hec.rmi.csinterface.MessageHandler"));
         params[1] = cls0;
         setClientMsghandlerMethod = cl3.getMethod("setClientMsghandler", params);
         cl3 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[1];
         cls0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cls0;
         setErrorMethod = cl3.getMethod("setError", params);
         cls0 = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         // Passes Boolean.TYPE directly through the varargs form instead of a params array; the
         // lookup is the same as with a one-element array.
         setPausedMethod = cls0.getMethod("setPaused",Boolean.TYPE);
         cls0 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[2];
         cl1 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cl1;
         cl1 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[1] = cl1;
         setServerMethod = cls0.getMethod("setServer", params);
         cl9 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[1];
         cl0 = vectorClass != null ? vectorClass : (vectorClass = loadClass("java.util.Vector"));
         params[0] = cl0;
         setWatershedLocationsMethod = cl9.getMethod("setWatershedLocations", params);
         cl9 = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         params = new Class[2];
         params[0] = Integer.TYPE;
         params[1] = Integer.TYPE;
         // shutdown takes two ints, so both array entries are Integer.TYPE.
         shutdownMethod = cl9.getMethod("shutdown", params);
         cl9 = controllableServerClass != null ? controllableServerClass : (controllableServerClass = loadClass("hec.csinterface.ControllableServer"));
         threadStatusMethod = cl9.getMethod("threadStatus");
         cl7 = rmiLoginListenerClass != null ? rmiLoginListenerClass : (rmiLoginListenerClass = loadClass("hec.csinterface.RmiLoginListener"));
         params = new Class[1];
         cl0 = userIdKeyClass != null ? userIdKeyClass : (userIdKeyClass = loadClass("hec.lang.UserIdKey"));
         params[0] = cl0;
         // userLoggedIn and the UserIdKey form of userLoggedOut are both looked up on
         // RmiLoginListener.
         userLoggedInMethod = cl7.getMethod("userLoggedIn", params);
         cl7 = rmiLoginListenerClass != null ? rmiLoginListenerClass : (rmiLoginListenerClass = loadClass("hec.csinterface.RmiLoginListener"));
         params = new Class[1];
         cl0 = userIdKeyClass != null ? userIdKeyClass : (userIdKeyClass = loadClass("hec.lang.UserIdKey"));
         params[0] = cl0;
         userLoggedOutMethod1 = cl7.getMethod("userLoggedOut", params);
         cl7 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[1];
         cl0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[0] = cl0;
         // The String overload of userLoggedOut is looked up on RmiApp instead of
         // RmiLoginListener; each overload must be fetched from a class that declares or inherits
         // it.
         userLoggedOutMethod2 = cl7.getMethod("userLoggedOut", params);
         cl7 = rmiAppClass != null ? rmiAppClass : (rmiAppClass = loadClass("hec.rmi.csinterface.RmiApp"));
         params = new Class[2];
         cl0 = identifierClass != null ? identifierClass : (identifierClass = loadClass("hec.io.Identifier"));
         params[0] = cl0;
         cl0 = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
         params[1] = cl0;
         // workspaceExists is the last lookup; reaching the end of the block leaves useNewInvoke
         // true.
         workspaceExistsMethod = cl7.getMethod("workspaceExists", params);
      }
      catch (NoSuchMethodException e) {
         // Any missing method, whether the invoke overload on RemoteRef or one interface method,
         // lands here and sends every call through the stream protocol, with Method fields set
         // before the failure simply left unused.
         useNewInvoke = false;
      }
   }

   /**
    * Constructor for remote call support.
    */
   public
   CaviRmiAppImpl_Stub()
   {
      // Leaves the inherited ref as RemoteStub's no-argument constructor sets it; every method
      // below calls through ref, so they need a reference to be in place before use.
      super();
   }

   /**
    * Constructor for remote call support.
    */
   public
   CaviRmiAppImpl_Stub(RemoteRef ref)
   {
      // The RemoteRef given here becomes the inherited ref that every method below calls through;
      // it identifies the remote object and carries the calls to it.
      super(ref);
   }

   /**
    * Sends the listener to the remote object as operation 0 and returns once the remote call
    * completes; nothing is read back since the method is void.
    */
   public void
   addControllableServerListener(ControllableServerListener listener)
      throws RemoteException
   {
      try {
         // The branch was chosen once at class load by the static initializer; both branches reach
         // the same remote method, only the wire protocol differs.
         if (useNewInvoke) {
            // Arguments travel as an Object array in declared order; the long is this method's
            // hash, which the remote side uses to find addControllableServerListener, and the
            // call's return value is ignored.
            ref.invoke((Remote)this, addControllableServerListenerMethod, new Object[] { listener}, -2746086668550389971L);
            return;
         }
         // Index 0 must name the same signature as operations[0]; the remote side dispatches on
         // this number together with interfaceHash.
         RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            // Arguments must be written with the write methods and in the order the remote side
            // reads them; a write failure becomes a MarshalException before invoke runs.
            out.writeObject(listener);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         // Performs the call and waits for the reply; a failure reported by the remote side
         // surfaces here as an exception.
         ref.invoke(call);
         // Releases the call so the RemoteRef can reuse its connection; a void method has no
         // result stream to read first.
         ref.done(call);
      } catch (RuntimeException e) {
         // RuntimeException and RemoteException pass through unchanged so the caller sees the
         // original exception type.
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         // Any other checked exception is not declared by this method, so it is wrapped in
         // UnexpectedException, a RemoteException subclass the caller already has to handle.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Fetches a String from operation 1 with no arguments; on the reflective path the returned
    * Object is cast directly, on the stream path it is read with readObject after invoke.
    */
   public String
   checkServerWarnings()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            // null is passed as the argument array because the method has no parameters.
            return (String)ref.invoke((Remote)this, checkServerWarningsMethod, null, 337434979612476054L);
         }
         RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
         ref.invoke(call);
         try {
            // The result stream is available only after invoke has returned, which is why reading
            // follows it rather than preceding it.
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (String)obj;
         } catch (IOException ex) {
            // A failed read of the return value becomes UnmarshalException with the IOException
            // kept as its cause.
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            // ClassNotFoundException means the returned object's class cannot be loaded on this
            // side; it is reported the same way as an IOException.
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
            // done runs in finally so the call is released whether the read succeeds, fails or the
            // cast throws ClassCastException.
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
    * Sends an int code and a String as operation 2; the int is boxed for the reflective path but
    * written raw with writeInt on the stream path.
    */
   public void
   coopStateChanged(int changeId, String update)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            // new Integer boxes changeId because the argument array can hold only objects.
            ref.invoke((Remote)this, coopStateChangedMethod, new Object[] { new Integer(changeId),
         update}, -6668532367095734563L);
            return;
         }
         RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            // writeInt then writeObject mirrors the declared (int, String) parameter order;
            // swapping them would desynchronize the remote side's reads.
            out.writeInt(changeId);
            out.writeObject(update);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Triggers operation 3 with no arguments and no result; on the stream path it only opens the
    * call, invokes it and releases it, so only an exception carries information back.
    */
   public void
   createFiaServer()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            ref.invoke((Remote)this, createFiaServerMethod, null, 8479590439462693781L);
            return;
         }
         // With no arguments there is no output stream to write, so invoke follows newCall
         // directly.
         RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same shape as createFiaServer but at operation 4: no arguments, nothing read back, and
    * failures arrive only as exceptions.
    */
   public void
   createHfpServer()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            ref.invoke((Remote)this, createHfpServerMethod, null, 5669733687325880241L);
            return;
         }
         RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the object operation 5 produces; the cast checks only that it implements
    * Serializable, whatever its concrete class is.
    */
   public Serializable
   createProgressHandle()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (Serializable)ref.invoke((Remote)this, createProgressHandleMethod, null, 6447528232155962083L);
         }
         RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            // A returned object that is not Serializable would fail this cast with
            // ClassCastException, which passes through the RuntimeException clause after done has
            // run.
            return (Serializable)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 6, with no arguments and no result; the reflective branch returns early so the
    * stream code below is never reached when useNewInvoke is true.
    */
   public void
   createRasServer()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            ref.invoke((Remote)this, createRasServerMethod, null, -3465921116416436672L);
            return;
         }
         RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Operation 7, the last of the void no-argument create calls; its structure matches operations
    * 3, 4 and 6.
    */
   public void
   createRssServer()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            ref.invoke((Remote)this, createRssServerMethod, null, -794495367347802940L);
            return;
         }
         RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Reads an AclFile back from operation 8; on the stream path the object's class must be
    * loadable locally or readObject fails and the failure is reported as UnmarshalException.
    */
   public AclFile
   getAclFile()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (AclFile)ref.invoke((Remote)this, getAclFileMethod, null, -5492884393481386347L);
         }
         RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (AclFile)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Returns a String array from operation 9; operations[9] spells the array return type with
    * brackets after the parameter list, a form also used for getMemoryUsage and threadStatus.
    */
   public String[]
   getBindingSites()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (String[])ref.invoke((Remote)this, getBindingSitesMethod, null, 8437995028342921920L);
         }
         RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (String[])obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Sends a class name as operation 10 and returns the Class sent back; Class objects serialize
    * by name, so on the stream path the class must also be loadable locally for readObject to
    * succeed.
    */
   public Class
   getClass(String name)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (Class)ref.invoke((Remote)this, getClassMethod, new Object[] { name}, 1963562861537691458L);
         }
         RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            // A null name is written as a null reference; the stub passes it on and leaves any
            // check to the remote side.
            out.writeObject(name);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (Class)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Reads an RmiDbiWrapper back from operation 11; the stub only casts what arrives and applies
    * no further handling to it.
    */
   public RmiDbiWrapper
   getDbi()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (RmiDbiWrapper)ref.invoke((Remote)this, getDbiMethod, null, 7214501270650179262L);
         }
         RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (RmiDbiWrapper)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * String result of operation 12, read after invoke and cast; a null reply passes through the
    * cast as null.
    */
   public String
   getDbiUrl()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (String)ref.invoke((Remote)this, getDbiUrlMethod, null, -7819765019557790143L);
         }
         RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (String)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 13 returns a String with no arguments; it follows the same read-then-done sequence
    * as getDbiUrl.
    */
   public String
   getError()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (String)ref.invoke((Remote)this, getErrorMethod, null, 336202968948245286L);
         }
         RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (String)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Reads an RmiFileManager from operation 14; a ClassCastException from an unexpected reply type
    * is a RuntimeException and reaches the caller unwrapped.
    */
   public RmiFileManager
   getFileManager()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (RmiFileManager)ref.invoke((Remote)this, getFileManagerMethod, null, -4550150962096284958L);
         }
         RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (RmiFileManager)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 15 returns an HmsServer; the returned object is cast to HmsServer on either path.
    */
   public HmsServer
   getHmsServer()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (HmsServer)ref.invoke((Remote)this, getHmsServerMethod, null, -6664422316401065840L);
         }
         RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (HmsServer)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 16 returns a raw Hashtable; its keys and values are not type-checked here, only the
    * outer cast is.
    */
   public Hashtable
   getJarVersions()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (Hashtable)ref.invoke((Remote)this, getJarVersionsMethod, null, -7921678003107299776L);
         }
         RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (Hashtable)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 17 returns a raw List; every element class must be loadable for readObject on the
    * stream path.
    */
   public List
   getKnownLoggedInUsers()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (List)ref.invoke((Remote)this, getKnownLoggedInUsersMethod, null, -3075300869723418277L);
         }
         RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (List)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 18, another raw List result with no arguments, read and cast the same way as
    * getKnownLoggedInUsers.
    */
   public List
   getLoginServerUrlsRegisteredWith()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (List)ref.invoke((Remote)this, getLoginServerUrlsRegisteredWithMethod, null, 9004423816230699697L);
         }
         RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (List)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 19 returns a long array; primitive arrays travel as serialized objects, so
    * readObject and a cast to long[] are used rather than readLong.
    */
   public long[]
   getMemoryUsage()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (long[])ref.invoke((Remote)this, getMemoryUsageMethod, null, -4044437875052657314L);
         }
         RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (long [])obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 20 returns a PublicKey; the key's implementation class must be available on this
    * side for the stream read to succeed.
    */
   public PublicKey
   getPublicKey()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (PublicKey)ref.invoke((Remote)this, getPublicKeyMethod, null, 8742538979109225578L);
         }
         RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (PublicKey)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Sends one path String as operation 21 and returns the RmiWorkspace the remote side sends
    * back.
    */
   public RmiWorkspace
   getRmiWkspByPath(String path)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (RmiWorkspace)ref.invoke((Remote)this, getRmiWkspByPathMethod, new Object[] { path}, 2232698487577070429L);
         }
         RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            // The single argument is written before invoke; getting output after invoke would be
            // too late for the call already sent.
            out.writeObject(path);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (RmiWorkspace)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 22 returns an RMIScheduler with no arguments, read and cast after invoke.
    */
   public RMIScheduler
   getScheduler()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (RMIScheduler)ref.invoke((Remote)this, getSchedulerMethod, null, -5502174533323737490L);
         }
         RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (RMIScheduler)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Sends serverName as operation 23 and returns the RmiApp received; the cast checks only the
    * interface, not which class implements it.
    */
   public RmiApp
   getServer(String serverName)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (RmiApp)ref.invoke((Remote)this, getServerMethod, new Object[] { serverName}, 2543838815501848213L);
         }
         RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(serverName);
         }  catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (RmiApp)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 24 returns a Properties object with no arguments.
    */
   public Properties
   getServerProperties()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (Properties)ref.invoke((Remote)this, getServerPropertiesMethod, null, -6969536935705590899L);
         }
         RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (Properties)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Sends propName as operation 25 and returns a String; on the stream path, marshalling failures
    * and unmarshalling failures are reported as separate exception types.
    */
   public String
   getServerProperty(String propName)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (String)ref.invoke((Remote)this, getServerPropertyMethod, new Object[] { propName}, 3501803846070328126L);
         }
         RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(propName);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (String)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 26 returns a String; this is the one method whose Method is resolved on
    * RmiLoginListener and that returns a value.
    */
   public String
   getServerUrl()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (String)ref.invoke((Remote)this, getServerUrlMethod, null, 1158322634334558953L);
         }
         RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (String)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Sends an int as operation 27 and returns a StatusObject; the int is boxed for the reflective
    * call and written with writeInt for the stream call.
    */
   public StatusObject
   getStatusObject(int statusCode)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (StatusObject)ref.invoke((Remote)this, getStatusObjectMethod, new Object[] { new Integer(
         statusCode)}, -7355445181192236001L);
         }
         RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            // writeInt writes the four raw bytes of the int; the remote side must read it with
            // readInt, not readObject.
            out.writeInt(statusCode);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (StatusObject)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Same int argument handling as getStatusObject but at operation 28 with a String result.
    */
   public String
   getStatusString(int statusCode)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (String)ref.invoke((Remote)this, getStatusStringMethod, new Object[] { new Integer(
         statusCode)}, 5205878414213663533L);
         }
         RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(statusCode);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (String)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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

   public TimeZone
   getTimeZone()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (TimeZone)ref.invoke((Remote)this, getTimeZoneMethod, null, 7274813919905420205L);
         }
         RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (TimeZone)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Sends one boolean as operation 30 and returns a Vector; for the reflective call the flag
    * becomes Boolean.TRUE or Boolean.FALSE, reusing the shared instances instead of allocating.
    */
   public Vector
   getWatershedLocations(boolean includeObjectWorkspaces)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (Vector)ref.invoke((Remote)this, getWatershedLocationsMethod, new Object[] { includeObjectWorkspaces ? Boolean.TRUE : Boolean.FALSE
            }, -6664871928842528718L);
         }
         RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            // writeBoolean puts a single byte on the stream, matching the primitive boolean in
            // operations[30].
            out.writeBoolean(includeObjectWorkspaces);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (Vector)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 31 returns a raw Vector with no arguments.
    */
   public Vector
   getWorkspaceList()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (Vector)ref.invoke((Remote)this, getWorkspaceListMethod, null, 5014884476775242417L);
         }
         RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (Vector)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Sends manager then type as operation 32; both are Strings, so swapping the write order would
    * not fail to marshal but would deliver the values to the wrong parameters.
    */
   public Vector
   getWorkspaces(java.lang.String manager, java.lang.String type)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (Vector)ref.invoke((Remote)this, getWorkspacesMethod, new Object[] { manager, type}, 109318346568116430L);
         }
         RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(manager);
            out.writeObject(type);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (Vector)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Sends wType as operation 33 and returns a primitive boolean: the reflective call yields a
    * Boolean that is unwrapped with booleanValue, while the stream path reads it with readBoolean.
    */
   public boolean
   hasChildWorkspaceType(String wType)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return ((Boolean)ref.invoke((Remote)this, hasChildWorkspaceTypeMethod, new Object[] { wType}, -9065058340729462692L)).booleanValue();
         }
         RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(wType);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            // readBoolean cannot throw ClassNotFoundException, so only IOException needs
            // converting to UnmarshalException here.
            return in.readBoolean();
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 34 returns a boolean with no arguments, unwrapped from Boolean on the reflective
    * path and read with readBoolean on the stream path.
    */
   public boolean
   isAclServer()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return ((Boolean)ref.invoke((Remote)this, isAclServerMethod, null, -4615861297890971362L)).booleanValue();
         }
         RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 35; its Method comes from the ServerCheck interface, but the call is otherwise the
    * same as isAclServer.
    */
   public boolean
   isAlive()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return ((Boolean)ref.invoke((Remote)this, isAliveMethod, null, -7806089699036536482L)).booleanValue();
         }
         RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 36 returns a boolean; the value read here is whatever the remote side sends, so
    * this stub holds no paused state of its own.
    */
   public boolean
   isPaused()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return ((Boolean)ref.invoke((Remote)this, isPausedMethod, null, 12451020149590437L)).booleanValue();
         }
         RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 37, the no-argument overload, sent through loadLoggingConfigurationMethod1 or index
    * 37.
    */
   public void
   loadLoggingConfiguration()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            ref.invoke((Remote)this, loadLoggingConfigurationMethod1, null, 5833457702205162868L);
            return;
         }
         RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Operation 38, the String overload; the two overloads differ on the wire only by Method or
    * index and by the one argument written here.
    */
   public void
   loadLoggingConfiguration(String pathName)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            ref.invoke((Remote)this, loadLoggingConfigurationMethod2, new Object[] { pathName}, 8317190761868570424L);
            return;
         }
         RemoteCall call = ref.newCall(this, operations, 38, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(pathName);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends five arguments as operation 39 and returns an RmiWorkspace; it is the only method here
    * that declares a checked exception besides RemoteException.
    */
   public RmiWorkspace
   newWorkspace(String manager, Identifier actionId, String path, int hashtableSize, int bufferSize)
      throws WorkspaceExistsException, RemoteException
   {
      try {
         if (useNewInvoke) {
            return (RmiWorkspace)ref.invoke((Remote)this, newWorkspaceMethod1, new Object[] { manager,
         actionId, path, new Integer(hashtableSize), new Integer(bufferSize)}, 4634581480366636937L);
         }
         RemoteCall call = ref.newCall(this, operations, 39, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(manager);
            out.writeObject(actionId);
            out.writeObject(path);
            // The two ints are written raw after the three objects, matching the declared (String,
            // Identifier, String, int, int) order.
            out.writeInt(hashtableSize);
            out.writeInt(bufferSize);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (RmiWorkspace)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
            ref.done(call);
         }
      } catch (WorkspaceExistsException e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends six arguments as operation 40 and returns a RemoteWrapper; it declares only
    * RemoteException, so any other checked exception reaches the caller wrapped in
    * UnexpectedException.
    */
   public RemoteWrapper
   newWorkspace(String manager, Identifier actionId, String path, RemoteWrapper template, int hashtableSize, int bufferSize)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (RemoteWrapper)ref.invoke((Remote)this, newWorkspaceMethod2, new Object[] { manager,
         actionId, path, template, new Integer(hashtableSize), new Integer(bufferSize)
         }, 4065187666277849496L);
         }
         RemoteCall call = ref.newCall(this, operations, 40, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(manager);
            out.writeObject(actionId);
            out.writeObject(path);
            // template goes fourth, between path and the two ints, as the six-parameter signature
            // in operations[40] requires.
            out.writeObject(template);
            out.writeInt(hashtableSize);
            out.writeInt(bufferSize);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (RemoteWrapper)obj;
         }  catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Sends manager, actionId, path and noReference as operation 41 and returns an RmiWorkspace.
    */
   public RmiWorkspace
   openWorkspace(String manager, Identifier actionId, String path, RemoteWrapper noReference)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (RmiWorkspace)ref.invoke((Remote)this, openWorkspaceMethod1, new Object[] { manager,
         actionId, path, noReference}, -4476507193796107862L);
         }
         RemoteCall call = ref.newCall(this, operations, 41, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(manager);
            out.writeObject(actionId);
            out.writeObject(path);
            out.writeObject(noReference);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (RmiWorkspace)obj;
         }  catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 42 writes shortcut second and actionId third, the reverse of operation 41's layout;
    * the matching Method and index keep the remote side reading them in that order.
    */
   public RmiWorkspace
   openWorkspace(String manager, Serializable shortcut, Identifier actionId, String path)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (RmiWorkspace)ref.invoke((Remote)this, openWorkspaceMethod2, new Object[] { manager,
         shortcut, actionId, path}, -2597253675236136694L);
         }
         RemoteCall call = ref.newCall(this, operations, 42, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(manager);
            out.writeObject(shortcut);
            out.writeObject(actionId);
            out.writeObject(path);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (RmiWorkspace)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Sends a path as operation 43 and returns the String the remote side produces from it; the
    * stub itself does no parsing.
    */
   public String
   parsePathName(String path)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (String)ref.invoke((Remote)this, parsePathNameMethod, new Object[] { path}, 4355903755388786143L);
         }
         RemoteCall call = ref.newCall(this, operations, 43, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(path);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (String)obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 44 returns a boolean with no arguments, read with readBoolean after invoke.
    */
   public boolean
   reloadAclFile()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return ((Boolean)ref.invoke((Remote)this, reloadAclFileMethod, null, -7524683405665539593L)).booleanValue();
         }
         RemoteCall call = ref.newCall(this, operations, 44, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Sends the listener as operation 45, mirroring addControllableServerListener at operation 0
    * with the same argument type.
    */
   public void
   removeControllableServerListener(ControllableServerListener listener)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            ref.invoke((Remote)this, removeControllableServerListenerMethod, new Object[] { listener}, 8327014607429312886L);
            return;
         }
         RemoteCall call = ref.newCall(this, operations, 45, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(listener);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a path as operation 46 with no result; the call returns after the remote side replies.
    */
   public void
   removeWorkspace(String path)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            ref.invoke((Remote)this, removeWorkspaceMethod, new Object[] { path}, -7850099366365093089L);
            return;
         }
         RemoteCall call = ref.newCall(this, operations, 46, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(path);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Operation 47, no arguments and no result; only an exception tells the caller anything about
    * the outcome.
    */
   public void
   reregisterLoginListeners()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            ref.invoke((Remote)this, reregisterLoginListenersMethod, null, -4822061192761004034L);
            return;
         }
         RemoteCall call = ref.newCall(this, operations, 47, interfaceHash);
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends an AclFile as operation 48 and returns a boolean; the AclFile must be serializable for
    * writeObject to succeed, otherwise a MarshalException is thrown before invoke.
    */
   public boolean
   setAclFile(AclFile aclFile)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return ((Boolean)ref.invoke((Remote)this, setAclFileMethod, new Object[] { aclFile}, -6072259021048065860L)).booleanValue();
         }
         RemoteCall call = ref.newCall(this, operations, 48, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(aclFile);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Sends serverUrl then messageHandlr as operation 49; nothing is read back.
    */
   public void
   setClientMsghandler(String serverUrl, MessageHandler messageHandlr)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            ref.invoke((Remote)this, setClientMsghandlerMethod, new Object[] { serverUrl, messageHandlr}, 1412640728288166893L);
            return;
         }
         RemoteCall call = ref.newCall(this, operations, 49, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(serverUrl);
            out.writeObject(messageHandlr);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends one String as operation 50 with no result; a null error value is written as a null
    * reference.
    */
   public void
   setError(String error)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            ref.invoke((Remote)this, setErrorMethod, new Object[] { error}, 66505327152838572L);
            return;
         }
         RemoteCall call = ref.newCall(this, operations, 50, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(error);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a boolean as operation 51 and returns a boolean; both directions use the primitive
    * stream methods on the stream path.
    */
   public boolean
   setPaused(boolean paused)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return ((Boolean)ref.invoke((Remote)this, setPausedMethod, new Object[] { paused ? Boolean.TRUE : Boolean.FALSE
            }, -8801639754562251130L)).booleanValue();
         }
         RemoteCall call = ref.newCall(this, operations, 51, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeBoolean(paused);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Sends serverName then serverUrl as operation 52; both Strings, so their write order alone
    * decides which parameter each fills.
    */
   public void
   setServer(String serverName, String serverUrl)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            ref.invoke((Remote)this, setServerMethod, new Object[] { serverName, serverUrl}, -8436422867113861603L);
            return;
         }
         RemoteCall call = ref.newCall(this, operations, 52, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(serverName);
            out.writeObject(serverUrl);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a raw Vector as operation 53 and returns a boolean; every element must be serializable
    * for the stream write to succeed.
    */
   public boolean
   setWatershedLocations(Vector urlsToBeRegisteredWith)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return ((Boolean)ref.invoke((Remote)this, setWatershedLocationsMethod, new Object[] { urlsToBeRegisteredWith}, 5754879380532155194L)).booleanValue();
         }
         RemoteCall call = ref.newCall(this, operations, 53, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(urlsToBeRegisteredWith);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Sends delay then exitCode as operation 54 and returns a boolean read from the reply; both
    * ints are boxed for the reflective call and written with writeInt otherwise.
    */
   public boolean
   shutdown(int delay, int exitCode)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return ((Boolean)ref.invoke((Remote)this, shutdownMethod, new Object[] { new Integer(delay),
         new Integer(exitCode)}, -3356363105831041926L)).booleanValue();
         }
         RemoteCall call = ref.newCall(this, operations, 54, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(delay);
            out.writeInt(exitCode);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Operation 55 returns a String array with no arguments, cast from the deserialized object.
    */
   public String[]
   threadStatus()
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return (String[])ref.invoke((Remote)this, threadStatusMethod, null, 4688199014606177446L);
         }
         RemoteCall call = ref.newCall(this, operations, 55, interfaceHash);
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            Object obj = in.readObject();
            return (String[])obj;
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } catch (ClassNotFoundException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
    * Sends a UserIdKey as operation 56 with no result; its Method comes from RmiLoginListener.
    */
   public void
   userLoggedIn(UserIdKey key)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            ref.invoke((Remote)this, userLoggedInMethod, new Object[] { key}, 7677911128908295858L);
            return;
         }
         RemoteCall call = ref.newCall(this, operations, 56, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(key);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Operation 57 takes a UserIdKey and uses userLoggedOutMethod1; the String overload at
    * operation 58 must not be confused with it, since both share a name.
    */
   public void
   userLoggedOut(UserIdKey key)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            ref.invoke((Remote)this, userLoggedOutMethod1, new Object[] { key}, 4178263427813774332L);
            return;
         }
         RemoteCall call = ref.newCall(this, operations, 57, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(key);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Operation 58 takes a String and uses userLoggedOutMethod2; a String written here to index 57
    * would not match the UserIdKey the remote side expects.
    */
   public void
   userLoggedOut(String sessionId)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            ref.invoke((Remote)this, userLoggedOutMethod2, new Object[] { sessionId}, 8874254568362011659L);
            return;
         }
         RemoteCall call = ref.newCall(this, operations, 58, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(sessionId);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         ref.done(call);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends actionId then path as operation 59, the last entry in operations, and returns a boolean
    * read with readBoolean.
    */
   public boolean
   workspaceExists(Identifier actionId, String path)
      throws RemoteException
   {
      try {
         if (useNewInvoke) {
            return ((Boolean)ref.invoke((Remote)this, workspaceExistsMethod, new Object[] { actionId, path}, 7379915276834619650L)).booleanValue();
         }
         RemoteCall call = ref.newCall(this, operations, 59, interfaceHash);
         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(actionId);
            // path is written after actionId, matching the declared (Identifier, String) order in
            // operations[59].
            out.writeObject(path);
         } catch (IOException ex) {
            throw new MarshalException("error marshalling arguments", ex);
         }
         ref.invoke(call);
         try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
         } catch (IOException ex) {
            throw new UnmarshalException("error unmarshalling return", ex);
         } finally {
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
