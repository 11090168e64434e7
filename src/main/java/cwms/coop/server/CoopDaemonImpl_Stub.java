/*
 * Client-side RMI proxy that forwards every call on the CoopDaemon, ControllableServer and
 * RmiLoginListener interfaces to a remote daemon through the RemoteRef inherited from RemoteStub,
 * then hands the remote result or exception back to the caller. A static initializer runs once per
 * class load and sets useNewInvoke to choose between two wire paths. One path is the reflective
 * RemoteRef.invoke, keyed by a cached Method object and a per-method hash. The other is the older
 * stream protocol, keyed by an index into the operations table plus the interface hash. Under the
 * older path each call must run newCall, argument writes, invoke, result read and done, in that
 * order.
 */
package cwms.coop.server;

import cwms.coop.csinterface.CoopDaemon;
import cwms.coop.fileSync.csinterface.FileSyncDaemon;

import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiLoginListener;
import hec.io.StatusObject;
import hec.io.TopologyFile;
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
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.security.PublicKey;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * Final, and typed as the three service interfaces plus Remote, so callers can hold it as any of
 * those types while all calls share the single remote reference kept by RemoteStub.
 */
public final class CoopDaemonImpl_Stub extends RemoteStub
    implements CoopDaemon, ControllableServer, RmiLoginListener, Remote
{
  /**
   * Operation descriptors used only by the fallback path, which sends a position in this array
   * instead of a method identity. Entries are sorted by method name, with the two
   * loadLoggingConfiguration overloads kept as separate entries 24 and 25. The server must decode
   * the same positions, so inserting, removing or reordering an entry shifts every later index
   * passed to newCall. Array return types are written after the parameter list, as in the
   * getMemoryUsage and threadStatus entries.
   */
  private static final java.rmi.server.Operation[] operations = {
    new java.rmi.server.Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"),
    new java.rmi.server.Operation("cwms.coop.csinterface.CoopDaemon findDaemon(java.lang.String)"),
    new java.rmi.server.Operation("hec.security.AclFile getAclFile()"),
    new java.rmi.server.Operation("java.lang.String getCoopType()"),
    new java.rmi.server.Operation("int getCurrentState()"),
    new java.rmi.server.Operation("java.lang.String getCurrentStateString()"),
    new java.rmi.server.Operation("cwms.coop.fileSync.csinterface.FileSyncDaemon getFileSyncDaemon()"),
    new java.rmi.server.Operation("java.util.Hashtable getJarVersions()"),
    new java.rmi.server.Operation("java.util.List getKnownLoggedInUsers()"),
    new java.rmi.server.Operation("java.util.List getLoginServerUrls()"),
    new java.rmi.server.Operation("java.util.List getLoginServerUrlsRegisteredWith()"),
    new java.rmi.server.Operation("long getMemoryUsage()[]"),
    new java.rmi.server.Operation("java.security.PublicKey getPublicKey()"),
    new java.rmi.server.Operation("cwms.coop.csinterface.CoopDaemon getRemoteDaemon()"),
    new java.rmi.server.Operation("java.util.Properties getServerProperties()"),
    new java.rmi.server.Operation("java.lang.String getServerProperty(java.lang.String)"),
    new java.rmi.server.Operation("java.lang.String getServerUrl()"),
    new java.rmi.server.Operation("java.lang.String getStartTime()"),
    new java.rmi.server.Operation("hec.io.StatusObject getStatusObject(int)"),
    new java.rmi.server.Operation("java.lang.String getStatusString(int)"),
    new java.rmi.server.Operation("boolean isAclServer()"),
    new java.rmi.server.Operation("boolean isActiveMachine()"),
    new java.rmi.server.Operation("boolean isAlive()"),
    new java.rmi.server.Operation("boolean isPaused()"),
    new java.rmi.server.Operation("void loadLoggingConfiguration()"),
    new java.rmi.server.Operation("void loadLoggingConfiguration(java.lang.String)"),
    new java.rmi.server.Operation("java.lang.String pushTopologyFile(boolean)"),
    new java.rmi.server.Operation("boolean reloadAclFile()"),
    new java.rmi.server.Operation("void reloadTopologyFile()"),
    new java.rmi.server.Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"),
    new java.rmi.server.Operation("void reregisterLoginListeners()"),
    new java.rmi.server.Operation("boolean setAclFile(hec.security.AclFile)"),
    new java.rmi.server.Operation("boolean setCoopState(int, boolean, boolean)"),
    new java.rmi.server.Operation("boolean setPaused(boolean)"),
    new java.rmi.server.Operation("void setTopologyFile(hec.io.TopologyFile)"),
    new java.rmi.server.Operation("boolean shutdown(int, int)"),
    new java.rmi.server.Operation("java.lang.String threadStatus()[]"),
    new java.rmi.server.Operation("void userLoggedIn(hec.lang.UserIdKey)"),
    new java.rmi.server.Operation("void userLoggedOut(hec.lang.UserIdKey)")
  };
  
  /**
   * Holds the same value as the literal passed to every newCall below; it is sent with each
   * fallback call so the receiving side can reject a call made against a different interface
   * layout.
   */
  private static final long interfaceHash = -6554087846759356186L;
  /**
   * RemoteStub is serializable and stubs travel between client and server, so both sides must
   * agree on this value for a serialized stub to be read back.
   */
  private static final long serialVersionUID = 2;
  
  /**
   * Set only by the static initializer and read by every method to pick the wire path; it is true
   * only when the four-argument RemoteRef.invoke exists and every Method lookup below succeeded.
   */
  private static boolean useNewInvoke;
  /**
   * Each reflective Method field ends with the same number as its method's position in operations,
   * for example _21 for isActiveMachine; the fields stay null when the fallback path is chosen,
   * and that path never reads them.
   */
  private static java.lang.reflect.Method $method_addControllableServerListener_0;
  private static java.lang.reflect.Method $method_findDaemon_1;
  private static java.lang.reflect.Method $method_getAclFile_2;
  private static java.lang.reflect.Method $method_getCoopType_3;
  private static java.lang.reflect.Method $method_getCurrentState_4;
  private static java.lang.reflect.Method $method_getCurrentStateString_5;
  private static java.lang.reflect.Method $method_getFileSyncDaemon_6;
  private static java.lang.reflect.Method $method_getJarVersions_7;
  private static java.lang.reflect.Method $method_getKnownLoggedInUsers_8;
  private static java.lang.reflect.Method $method_getLoginServerUrls_9;
  private static java.lang.reflect.Method $method_getLoginServerUrlsRegisteredWith_10;
  private static java.lang.reflect.Method $method_getMemoryUsage_11;
  private static java.lang.reflect.Method $method_getPublicKey_12;
  private static java.lang.reflect.Method $method_getRemoteDaemon_13;
  private static java.lang.reflect.Method $method_getServerProperties_14;
  private static java.lang.reflect.Method $method_getServerProperty_15;
  private static java.lang.reflect.Method $method_getServerUrl_16;
  private static java.lang.reflect.Method $method_getStartTime_17;
  private static java.lang.reflect.Method $method_getStatusObject_18;
  private static java.lang.reflect.Method $method_getStatusString_19;
  private static java.lang.reflect.Method $method_isAclServer_20;
  private static java.lang.reflect.Method $method_isActiveMachine_21;
  private static java.lang.reflect.Method $method_isAlive_22;
  private static java.lang.reflect.Method $method_isPaused_23;
  private static java.lang.reflect.Method $method_loadLoggingConfiguration_24;
  private static java.lang.reflect.Method $method_loadLoggingConfiguration_25;
  private static java.lang.reflect.Method $method_pushTopologyFile_26;
  private static java.lang.reflect.Method $method_reloadAclFile_27;
  private static java.lang.reflect.Method $method_reloadTopologyFile_28;
  private static java.lang.reflect.Method $method_removeControllableServerListener_29;
  private static java.lang.reflect.Method $method_reregisterLoginListeners_30;
  private static java.lang.reflect.Method $method_setAclFile_31;
  private static java.lang.reflect.Method $method_setCoopState_32;
  private static java.lang.reflect.Method $method_setPaused_33;
  private static java.lang.reflect.Method $method_setTopologyFile_34;
  private static java.lang.reflect.Method $method_shutdown_35;
  private static java.lang.reflect.Method $method_threadStatus_36;
  private static java.lang.reflect.Method $method_userLoggedIn_37;
  private static java.lang.reflect.Method $method_userLoggedOut_38;
  
  /**
   * Lazily filled Class caches used by the initializer so that each interface or parameter type is
   * resolved through forName at most once, however many lookups need it.
   */
  static java.lang.Class<?> classControllableServer;
  static java.lang.Class<?> classControllableServerListener;
  static java.lang.Class<?> classCoopDaemon;
  static java.lang.Class<?> classString;
  static java.lang.Class<?> classRmiLoginListener;
  static java.lang.Class<?> classServerCheck;
  static java.lang.Class<?> classAclFile;
  static java.lang.Class<?> classTopologyFile;
  static java.lang.Class<?> classUserIdKey;
  
  // Uses the reflective RemoteRef.invoke when available, otherwise falls back to the operation-index protocol
  static
  {
    try
    {
      // Probes for RemoteRef.invoke(Remote, Method, Object[], long); if the method is absent,
      // getMethod throws NoSuchMethodException and control jumps straight to the catch, leaving
      // all Method fields unset.
      java.lang.Class<?> clazz = forName("java.rmi.server.RemoteRef");
      java.lang.Class<?>[] params = new java.lang.Class<?>[4];
      params[0] = forName("java.rmi.Remote");
      params[1] = forName("java.lang.reflect.Method");
      // The array class name denotes Object[], which is the third parameter of the reflective
      // invoke signature being probed.
      params[2] = forName("[Ljava.lang.Object;");
      // Long.TYPE, not Long.class, because the probed parameter is a primitive long; getMethod
      // matches parameter types exactly.
      params[3] = Long.TYPE;
      clazz.getMethod("invoke", params);
      // Set before the per-method lookups rather than after them; if any later getMethod throws
      // NoSuchMethodException, the catch resets the flag to false, so the whole class falls back
      // to the operation-index protocol.
      useNewInvoke = true;
      // Each lookup reads the cached Class or, on first use, resolves it and stores it in the same
      // expression; the reflective Method is taken from the interface that declares the method,
      // not from this stub.
      java.lang.Class<?> class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      params = new java.lang.Class<?>[1];
      params[0] = classControllableServerListener != null ? classControllableServerListener : (classControllableServerListener = forName("hec.csinterface.ControllableServerListener"));
      // Parameter arrays are rebuilt before each getMethod because their length and types must
      // match the target method exactly; a method with no parameters is looked up with no array.
      $method_addControllableServerListener_0 = class_0.getMethod("addControllableServerListener", params);
      class_0 = classCoopDaemon != null ? classCoopDaemon : (classCoopDaemon = forName("cwms.coop.csinterface.CoopDaemon"));
      params = new java.lang.Class<?>[1];
      params[0] = classString != null ? classString : (classString = forName("java.lang.String"));
      $method_findDaemon_1 = class_0.getMethod("findDaemon", params);
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      $method_getAclFile_2 = class_0.getMethod("getAclFile");
      class_0 = classCoopDaemon != null ? classCoopDaemon : (classCoopDaemon = forName("cwms.coop.csinterface.CoopDaemon"));
      $method_getCoopType_3 = class_0.getMethod("getCoopType");
      class_0 = classCoopDaemon != null ? classCoopDaemon : (classCoopDaemon = forName("cwms.coop.csinterface.CoopDaemon"));
      $method_getCurrentState_4 = class_0.getMethod("getCurrentState");
      class_0 = classCoopDaemon != null ? classCoopDaemon : (classCoopDaemon = forName("cwms.coop.csinterface.CoopDaemon"));
      $method_getCurrentStateString_5 = class_0.getMethod("getCurrentStateString");
      class_0 = classCoopDaemon != null ? classCoopDaemon : (classCoopDaemon = forName("cwms.coop.csinterface.CoopDaemon"));
      $method_getFileSyncDaemon_6 = class_0.getMethod("getFileSyncDaemon");
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      $method_getJarVersions_7 = class_0.getMethod("getJarVersions");
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      $method_getKnownLoggedInUsers_8 = class_0.getMethod("getKnownLoggedInUsers");
      class_0 = classCoopDaemon != null ? classCoopDaemon : (classCoopDaemon = forName("cwms.coop.csinterface.CoopDaemon"));
      $method_getLoginServerUrls_9 = class_0.getMethod("getLoginServerUrls");
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      $method_getLoginServerUrlsRegisteredWith_10 = class_0.getMethod("getLoginServerUrlsRegisteredWith");
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      $method_getMemoryUsage_11 = class_0.getMethod("getMemoryUsage");
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      $method_getPublicKey_12 = class_0.getMethod("getPublicKey");
      class_0 = classCoopDaemon != null ? classCoopDaemon : (classCoopDaemon = forName("cwms.coop.csinterface.CoopDaemon"));
      $method_getRemoteDaemon_13 = class_0.getMethod("getRemoteDaemon");
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      $method_getServerProperties_14 = class_0.getMethod("getServerProperties");
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      params = new java.lang.Class<?>[1];
      params[0] = classString != null ? classString : (classString = forName("java.lang.String"));
      $method_getServerProperty_15 = class_0.getMethod("getServerProperty", params);
      // getServerUrl is resolved on RmiLoginListener, so the Method object sent to the server is
      // the one that interface declares.
      class_0 = classRmiLoginListener != null ? classRmiLoginListener : (classRmiLoginListener = forName("hec.csinterface.RmiLoginListener"));
      $method_getServerUrl_16 = class_0.getMethod("getServerUrl");
      class_0 = classCoopDaemon != null ? classCoopDaemon : (classCoopDaemon = forName("cwms.coop.csinterface.CoopDaemon"));
      $method_getStartTime_17 = class_0.getMethod("getStartTime");
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      params = new java.lang.Class<?>[1];
      // int parameters are described with Integer.TYPE; using Integer.class here would fail the
      // lookup and drop the whole class onto the fallback path.
      params[0] = Integer.TYPE;
      $method_getStatusObject_18 = class_0.getMethod("getStatusObject", params);
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      params = new java.lang.Class<?>[1];
      params[0] = Integer.TYPE;
      $method_getStatusString_19 = class_0.getMethod("getStatusString", params);
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      $method_isAclServer_20 = class_0.getMethod("isAclServer");
      class_0 = classCoopDaemon != null ? classCoopDaemon : (classCoopDaemon = forName("cwms.coop.csinterface.CoopDaemon"));
      $method_isActiveMachine_21 = class_0.getMethod("isActiveMachine");
      // isAlive is the only method looked up on hec.csinterface.ServerCheck, and that type is
      // resolved here through its own cache field.
      class_0 = classServerCheck != null ? classServerCheck : (classServerCheck = forName("hec.csinterface.ServerCheck"));
      $method_isAlive_22 = class_0.getMethod("isAlive");
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      $method_isPaused_23 = class_0.getMethod("isPaused");
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      $method_loadLoggingConfiguration_24 = class_0.getMethod("loadLoggingConfiguration");
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      params = new java.lang.Class<?>[1];
      params[0] = classString != null ? classString : (classString = forName("java.lang.String"));
      $method_loadLoggingConfiguration_25 = class_0.getMethod("loadLoggingConfiguration", params);
      class_0 = classCoopDaemon != null ? classCoopDaemon : (classCoopDaemon = forName("cwms.coop.csinterface.CoopDaemon"));
      params = new java.lang.Class<?>[1];
      params[0] = Boolean.TYPE;
      $method_pushTopologyFile_26 = class_0.getMethod("pushTopologyFile", params);
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      $method_reloadAclFile_27 = class_0.getMethod("reloadAclFile");
      class_0 = classCoopDaemon != null ? classCoopDaemon : (classCoopDaemon = forName("cwms.coop.csinterface.CoopDaemon"));
      $method_reloadTopologyFile_28 = class_0.getMethod("reloadTopologyFile");
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      params = new java.lang.Class<?>[1];
      params[0] = classControllableServerListener != null ? classControllableServerListener : (classControllableServerListener = forName("hec.csinterface.ControllableServerListener"));
      $method_removeControllableServerListener_29 = class_0.getMethod("removeControllableServerListener", params);
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      $method_reregisterLoginListeners_30 = class_0.getMethod("reregisterLoginListeners");
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      params = new java.lang.Class<?>[1];
      params[0] = classAclFile != null ? classAclFile : (classAclFile = forName("hec.security.AclFile"));
      $method_setAclFile_31 = class_0.getMethod("setAclFile", params);
      class_0 = classCoopDaemon != null ? classCoopDaemon : (classCoopDaemon = forName("cwms.coop.csinterface.CoopDaemon"));
      // setCoopState takes three primitive parameters in the order int, boolean, boolean; this
      // order must match both the declaration and the write order in the fallback path.
      params = new java.lang.Class<?>[3];
      params[0] = Integer.TYPE;
      params[1] = Boolean.TYPE;
      params[2] = Boolean.TYPE;
      $method_setCoopState_32 = class_0.getMethod("setCoopState", params);
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      params = new java.lang.Class<?>[1];
      params[0] = Boolean.TYPE;
      $method_setPaused_33 = class_0.getMethod("setPaused", params);
      class_0 = classCoopDaemon != null ? classCoopDaemon : (classCoopDaemon = forName("cwms.coop.csinterface.CoopDaemon"));
      params = new java.lang.Class<?>[1];
      params[0] = classTopologyFile != null ? classTopologyFile : (classTopologyFile = forName("hec.io.TopologyFile"));
      $method_setTopologyFile_34 = class_0.getMethod("setTopologyFile", params);
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      params = new java.lang.Class<?>[2];
      params[0] = Integer.TYPE;
      params[1] = Integer.TYPE;
      $method_shutdown_35 = class_0.getMethod("shutdown", params);
      class_0 = classControllableServer != null ? classControllableServer : (classControllableServer = forName("hec.csinterface.ControllableServer"));
      $method_threadStatus_36 = class_0.getMethod("threadStatus");
      class_0 = classRmiLoginListener != null ? classRmiLoginListener : (classRmiLoginListener = forName("hec.csinterface.RmiLoginListener"));
      params = new java.lang.Class<?>[1];
      params[0] = classUserIdKey != null ? classUserIdKey : (classUserIdKey = forName("hec.lang.UserIdKey"));
      $method_userLoggedIn_37 = class_0.getMethod("userLoggedIn", params);
      class_0 = classRmiLoginListener != null ? classRmiLoginListener : (classRmiLoginListener = forName("hec.csinterface.RmiLoginListener"));
      params = new java.lang.Class<?>[1];
      params[0] = classUserIdKey != null ? classUserIdKey : (classUserIdKey = forName("hec.lang.UserIdKey"));
      $method_userLoggedOut_38 = class_0.getMethod("userLoggedOut", params);
    } catch (java.lang.NoSuchMethodException notfound) {
      // Only NoSuchMethodException is handled; a class that cannot be found reaches forName, which
      // raises NoClassDefFoundError, and that error escapes the initializer and makes the stub
      // class unusable.
      useNewInvoke = false;
    }
    
  }
  
  /**
   * Passes no reference to RemoteStub, so this constructor leaves super.ref unset; the methods
   * below all dereference super.ref.
   */
  public CoopDaemonImpl_Stub() {
  
  }
  
  /**
   * Wraps the given remote reference, which all methods then use for both newCall and invoke.
   */
  public CoopDaemonImpl_Stub(RemoteRef remoteref) {
    super(remoteref);
  }
  
  /**
   * Resolves a class by name for the static initializer and turns the checked
   * ClassNotFoundException into NoClassDefFoundError, so that a static block can call it without
   * declaring the checked exception.
   */
  static java.lang.Class<?> forName(String s) {
    
    try
    {
      return java.lang.Class.forName(s);
    } catch (java.lang.ClassNotFoundException exception) {
      throw new java.lang.NoClassDefFoundError(exception.getMessage());
    }
    
  }
  
  /**
   * Forwards isActiveMachine. On the reflective path the remote result comes back as a Boolean and
   * is unboxed by the cast. On the fallback path it is read as a raw boolean with readBoolean,
   * because a primitive return is written without object framing.
   */
  public boolean isActiveMachine()
  throws java.rmi.RemoteException
  {
    boolean flag;
    try
    {
      if (useNewInvoke)
      {
        // The long literal is the per-method hash that the reflective invoke sends with the call;
        // the arguments array is null because the method takes none.
        flag = (Boolean)super.ref.invoke(this, $method_isActiveMachine_21, null, -7515007201690503220L);
      }
      else
      {
        // Index 21 addresses the isActiveMachine descriptor in operations; a call with a shifted
        // index would run a different remote method.
        RemoteCall remotecall = super.ref.newCall(this, operations, 21, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          flag = objectinput.readBoolean();
        }
        catch (IOException ioexception)
        {
          // A failed read becomes UnmarshalException, which is a RemoteException, so the caller
          // still sees only the declared exception type.
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        finally
        {
          // done runs in finally so the call is released whether or not the result was read
          // successfully.
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      // RuntimeExceptions, such as a ClassCastException from the result cast, are rethrown as they
      // are rather than wrapped.
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      // Any other checked exception surfacing from invoke is wrapped, because the interface method
      // declares only RemoteException.
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return flag;
  }
  
  /**
   * Forwards getLoginServerUrls using fallback index 9; the result is deserialized as an object
   * and cast to the raw List type, so element types are not checked here.
   */
  public List getLoginServerUrls()
  throws java.rmi.RemoteException
  {
    List list;
    try
    {
      if (useNewInvoke)
      {
        list = (List)super.ref.invoke(this, $method_getLoginServerUrls_9, null, -6679702961839753064L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 9, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          list = (List)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          // readObject throws ClassNotFoundException when the client cannot load a class present
          // in the returned data; it is reported as an unmarshalling failure.
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return list;
  }
  
  /**
   * Sends the TopologyFile argument and expects no result. On the fallback path the argument is
   * serialized before invoke, so a marshalling failure raises MarshalException without the remote
   * method having been called.
   */
  public void setTopologyFile(TopologyFile topologyfile)
  throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // The single argument is wrapped in a one-element Object array; the reflective path
        // marshals it itself.
        super.ref.invoke(this, $method_setTopologyFile_34, new Object[]{topologyfile}, 4832221446412265165L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 34, -6554087846759356186L);
        try
        {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          objectoutput.writeObject(topologyfile);
        }
        catch (IOException ioexception)
        {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        // With a void return there is nothing to read back, so done follows invoke directly
        // instead of sitting in a finally block.
        super.ref.invoke(remotecall);
        super.ref.done(remotecall);
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }
  
  /**
   * Forwards reregisterLoginListeners, which has neither arguments nor a result; the call consists
   * of invoke followed by done, with fallback index 30.
   */
  public void reregisterLoginListeners()
  throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        super.ref.invoke(this, $method_reregisterLoginListeners_30, null, -4822061192761004034L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 30, -6554087846759356186L);
        super.ref.invoke(remotecall);
        super.ref.done(remotecall);
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }
  
  /**
   * Forwards the one-argument loadLoggingConfiguration. Its overload with no argument shares the
   * name, so the two are told apart only by their Method objects or by indexes 25 and 24.
   */
  public void loadLoggingConfiguration(String s)
  throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        super.ref.invoke(this, $method_loadLoggingConfiguration_25, new Object[]{s}, 8317190761868570424L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 25, -6554087846759356186L);
        try
        {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          // The String goes through writeObject, so a null argument is sent as a null reference
          // rather than rejected here.
          objectoutput.writeObject(s);
        }
        catch (IOException ioexception)
        {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        super.ref.invoke(remotecall);
        super.ref.done(remotecall);
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }
  
  /**
   * Forwards getFileSyncDaemon with fallback index 6. The deserialized result is cast to
   * FileSyncDaemon, and a result of another type fails that cast as a ClassCastException passed
   * through unchanged.
   */
  public FileSyncDaemon getFileSyncDaemon()
  throws java.rmi.RemoteException
  {
    FileSyncDaemon filesyncdaemon;
    try
    {
      if (useNewInvoke)
      {
        filesyncdaemon = (FileSyncDaemon)super.ref.invoke(this, $method_getFileSyncDaemon_6, null, 3226369330006038850L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 6, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          filesyncdaemon = (FileSyncDaemon)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          // Releases the call after the returned object has been read or reading has failed.
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return filesyncdaemon;
  }
  
  /**
   * Forwards getLoginServerUrlsRegisteredWith, using fallback index 10, and returns the
   * deserialized List.
   */
  public List getLoginServerUrlsRegisteredWith()
  throws java.rmi.RemoteException
  {
    List list;
    try
    {
      if (useNewInvoke)
      {
        list = (List)super.ref.invoke(this, $method_getLoginServerUrlsRegisteredWith_10, null, 9004423816230699697L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 10, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          list = (List)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return list;
  }
  
  /**
   * Forwards getAclFile with fallback index 2. The returned AclFile is a deserialized object built
   * on this side of the connection.
   */
  public AclFile getAclFile()
  throws java.rmi.RemoteException
  {
    AclFile aclfile;
    try
    {
      if (useNewInvoke)
      {
        aclfile = (AclFile)super.ref.invoke(this, $method_getAclFile_2, null, -5492884393481386347L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 2, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          aclfile = (AclFile)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return aclfile;
  }
  
  /**
   * Forwards getJarVersions with fallback index 7, returning a raw Hashtable deserialized from the
   * reply.
   */
  public Hashtable getJarVersions()
  throws java.rmi.RemoteException
  {
    Hashtable hashtable;
    try
    {
      if (useNewInvoke)
      {
        hashtable = (Hashtable)super.ref.invoke(this, $method_getJarVersions_7, null, -7921678003107299776L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 7, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          hashtable = (Hashtable)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return hashtable;
  }
  
  /**
   * Forwards getKnownLoggedInUsers with fallback index 8; both paths return the reply object cast
   * to List.
   */
  public List getKnownLoggedInUsers()
  throws java.rmi.RemoteException
  {
    List list;
    try
    {
      if (useNewInvoke)
      {
        list = (List)super.ref.invoke(this, $method_getKnownLoggedInUsers_8, null, -3075300869723418277L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 8, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          list = (List)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return list;
  }
  
  /**
   * Sends a UserIdKey to userLoggedOut and waits for the remote call to complete. Fallback index
   * 38 is the last entry in operations.
   */
  public void userLoggedOut(UserIdKey useridkey)
  throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        super.ref.invoke(this, $method_userLoggedOut_38, new Object[]{useridkey}, 4178263427813774332L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 38, -6554087846759356186L);
        try
        {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          // The key is serialized here, so its class must be serializable; if it is not,
          // writeObject throws an IOException, which surfaces as MarshalException.
          objectoutput.writeObject(useridkey);
        }
        catch (IOException ioexception)
        {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        super.ref.invoke(remotecall);
        super.ref.done(remotecall);
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }
  
  /**
   * Forwards getStatusObject. The int argument travels differently on each path. For i = 3, the
   * reflective path passes the object Integer(3), while the fallback writes the four bytes of 3
   * with writeInt. The server reads it back according to the path in use.
   */
  public StatusObject getStatusObject(int i)
  throws java.rmi.RemoteException
  {
    StatusObject statusobject;
    try
    {
      if (useNewInvoke)
      {
        statusobject = (StatusObject)super.ref.invoke(this, $method_getStatusObject_18, new Object[]{new Integer(i)}, -7355445181192236001L);
      }
      else
      {
        // Index 18; the argument is written after newCall and before invoke, since invoke sends
        // the call once the arguments have been buffered.
        RemoteCall remotecall = super.ref.newCall(this, operations, 18, -6554087846759356186L);
        try
        {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          objectoutput.writeInt(i);
        }
        catch (IOException ioexception)
        {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          statusobject = (StatusObject)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          // The finally block covers only the result read, which is the step after the call has
          // been sent; a marshalling failure throws before reaching it.
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return statusobject;
  }
  
  /**
   * Sends a ControllableServerListener to the remote addControllableServerListener. Fallback index
   * 0 is the first entry in operations.
   */
  public void addControllableServerListener(ControllableServerListener controllableserverlistener)
  throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        super.ref.invoke(this, $method_addControllableServerListener_0, new Object[]{controllableserverlistener}, -2746086668550389971L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 0, -6554087846759356186L);
        try
        {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          // The listener object is written with writeObject, so what the server receives is
          // produced by Java serialization of this argument.
          objectoutput.writeObject(controllableserverlistener);
        }
        catch (IOException ioexception)
        {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        super.ref.invoke(remotecall);
        super.ref.done(remotecall);
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }
  
  /**
   * Forwards getRemoteDaemon with fallback index 13 and returns the reply cast to CoopDaemon.
   */
  public CoopDaemon getRemoteDaemon()
  throws java.rmi.RemoteException
  {
    CoopDaemon coopdaemon;
    try
    {
      if (useNewInvoke)
      {
        coopdaemon = (CoopDaemon)super.ref.invoke(this, $method_getRemoteDaemon_13, null, 1389760008998709854L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 13, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          coopdaemon = (CoopDaemon)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return coopdaemon;
  }
  
  /**
   * Forwards getCurrentStateString with fallback index 5; the String is read as an object, so a
   * null reply comes back as null.
   */
  public String getCurrentStateString()
  throws java.rmi.RemoteException
  {
    String s;
    try
    {
      if (useNewInvoke)
      {
        s = (String)super.ref.invoke(this, $method_getCurrentStateString_5, null, 2198115948763851972L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 5, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          s = (String)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return s;
  }
  
  /**
   * Forwards getCoopType with fallback index 3, returning the String from the reply.
   */
  public String getCoopType()
  throws java.rmi.RemoteException
  {
    String s;
    try
    {
      if (useNewInvoke)
      {
        s = (String)super.ref.invoke(this, $method_getCoopType_3, null, -397348568209024274L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 3, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          s = (String)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return s;
  }
  
  /**
   * Forwards getPublicKey with fallback index 12. PublicKey is an interface, so the reply carries
   * a concrete key class that must be loadable on the client or readObject fails with
   * ClassNotFoundException.
   */
  public PublicKey getPublicKey()
  throws java.rmi.RemoteException
  {
    PublicKey publickey;
    try
    {
      if (useNewInvoke)
      {
        publickey = (PublicKey)super.ref.invoke(this, $method_getPublicKey_12, null, 8742538979109225578L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 12, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          publickey = (PublicKey)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return publickey;
  }
  
  /**
   * Forwards setCoopState(int, boolean, boolean) with fallback index 32. The call (2, true, false)
   * sends Integer(2), Boolean.TRUE and Boolean.FALSE on the reflective path. The fallback path
   * sends writeInt(2), writeBoolean(true) and writeBoolean(false) in that order. In both cases the
   * boolean result comes back.
   */
  public boolean setCoopState(int i, boolean flag, boolean flag1)
  throws java.rmi.RemoteException
  {
    boolean result;
    try
    {
      if (useNewInvoke)
      {
        // The static Method and the remote reference are copied into locals before the call; the
        // call made is the same as using the fields directly.
        java.lang.reflect.Method $method_setCoopState_32_suppressedByPMD = $method_setCoopState_32;
        RemoteRef ref = super.ref;
        Object[] args = new Object[3];
        args[0] = new Integer(i);
        // The shared Boolean constants are used instead of new wrappers; either boxing serializes
        // to the same value.
        args[1] = (flag ? Boolean.TRUE : Boolean.FALSE);
        args[2] = (flag1 ? Boolean.TRUE : Boolean.FALSE);
        result = (Boolean)ref.invoke(this, $method_setCoopState_32_suppressedByPMD, args, -5162277312823901311L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 32, -6554087846759356186L);
        try
        {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          // The write order int, boolean, boolean must mirror the parameter order, because the
          // reading side consumes the primitives positionally with no field names.
          objectoutput.writeInt(i);
          objectoutput.writeBoolean(flag);
          objectoutput.writeBoolean(flag1);
        }
        catch (IOException ioexception)
        {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          result = objectinput.readBoolean();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return result;
  }
  
  /**
   * Forwards getCurrentState with fallback index 4. The reflective path unboxes the Integer it
   * receives, while the fallback reads a raw int with readInt.
   */
  public int getCurrentState()
  throws java.rmi.RemoteException
  {
    int i;
    try
    {
      if (useNewInvoke)
      {
        i = (Integer)super.ref.invoke(this, $method_getCurrentState_4, null, -3936593901412059034L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 4, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          i = objectinput.readInt();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return i;
  }
  
  /**
   * Forwards setAclFile with fallback index 31. This call has both phases: the AclFile is
   * marshalled, where failure raises MarshalException and nothing is sent, and then a boolean is
   * unmarshalled, where failure raises UnmarshalException after done.
   */
  public boolean setAclFile(AclFile aclfile)
  throws java.rmi.RemoteException
  {
    boolean flag;
    try
    {
      if (useNewInvoke)
      {
        flag = (Boolean)super.ref.invoke(this, $method_setAclFile_31, new Object[]{aclfile}, -6072259021048065860L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 31, -6554087846759356186L);
        try
        {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          objectoutput.writeObject(aclfile);
        }
        catch (IOException ioexception)
        {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          flag = objectinput.readBoolean();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return flag;
  }
  
  /**
   * Forwards the argument-free loadLoggingConfiguration, using index 24, the entry just before the
   * String overload.
   */
  public void loadLoggingConfiguration()
  throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        super.ref.invoke(this, $method_loadLoggingConfiguration_24, null, 5833457702205162868L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 24, -6554087846759356186L);
        super.ref.invoke(remotecall);
        super.ref.done(remotecall);
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }
  
  /**
   * Forwards findDaemon with fallback index 1, sending the String argument and returning the reply
   * cast to CoopDaemon.
   */
  public CoopDaemon findDaemon(String s)
  throws java.rmi.RemoteException
  {
    CoopDaemon coopdaemon;
    try
    {
      if (useNewInvoke)
      {
        coopdaemon = (CoopDaemon)super.ref.invoke(this, $method_findDaemon_1, new Object[]{s}, -8337866814123560514L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 1, -6554087846759356186L);
        try
        {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          // The lookup string is serialized as an object, matching the java.lang.String parameter
          // in the operation descriptor.
          objectoutput.writeObject(s);
        }
        catch (IOException ioexception)
        {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          coopdaemon = (CoopDaemon)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return coopdaemon;
  }
  
  /**
   * Forwards getServerProperties with fallback index 14; the Properties object returned is the
   * deserialized reply.
   */
  public Properties getServerProperties()
  throws java.rmi.RemoteException
  {
    Properties properties;
    try
    {
      if (useNewInvoke)
      {
        properties = (Properties)super.ref.invoke(this, $method_getServerProperties_14, null, -6969536935705590899L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 14, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          properties = (Properties)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return properties;
  }
  
  /**
   * Forwards getMemoryUsage with fallback index 11. A long array is an object in serialization, so
   * it is read with readObject and cast to long[], not read element by element with readLong.
   */
  public long[] getMemoryUsage()
  throws java.rmi.RemoteException
  {
    long[] along;
    try
    {
      if (useNewInvoke)
      {
        along = (long[])super.ref.invoke(this, $method_getMemoryUsage_11, null, -4044437875052657314L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 11, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          along = (long[])objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return along;
  }
  
  /**
   * Forwards setPaused with fallback index 33. The flag is boxed to a Boolean constant for the
   * reflective path or written raw with writeBoolean for the fallback. The boolean reply is read
   * back with readBoolean on the fallback path.
   */
  public boolean setPaused(boolean flag)
  throws java.rmi.RemoteException
  {
    boolean result;
    try
    {
      if (useNewInvoke)
      {
        // Same local-copy pattern as setCoopState: a one-element argument array is built
        // explicitly around the boxed flag.
        java.lang.reflect.Method $method_setPaused_33_suppressedByPMD = $method_setPaused_33;
        RemoteRef ref = super.ref;
        Object[] args = new Object[1];
        args[0] = (flag ? Boolean.TRUE : Boolean.FALSE);
        result = (Boolean)ref.invoke(this, $method_setPaused_33_suppressedByPMD, args, -8801639754562251130L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 33, -6554087846759356186L);
        try
        {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          objectoutput.writeBoolean(flag);
        }
        catch (IOException ioexception)
        {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          result = objectinput.readBoolean();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return result;
  }
  
  /**
   * Forwards reloadTopologyFile, which has neither arguments nor a result, with fallback index 28.
   */
  public void reloadTopologyFile()
  throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        super.ref.invoke(this, $method_reloadTopologyFile_28, null, 2581136282444294214L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 28, -6554087846759356186L);
        super.ref.invoke(remotecall);
        super.ref.done(remotecall);
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }
  
  /**
   * Forwards getStatusString with fallback index 19. The int argument is boxed or written with
   * writeInt exactly as in getStatusObject, and a String is read back.
   */
  public String getStatusString(int i)
  throws java.rmi.RemoteException
  {
    String s;
    try
    {
      if (useNewInvoke)
      {
        s = (String)super.ref.invoke(this, $method_getStatusString_19, new Object[]{new Integer(i)}, 5205878414213663533L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 19, -6554087846759356186L);
        try
        {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          objectoutput.writeInt(i);
        }
        catch (IOException ioexception)
        {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          s = (String)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return s;
  }
  
  /**
   * Sends a listener to removeControllableServerListener with fallback index 29. The argument is
   * serialized with writeObject, as in addControllableServerListener.
   */
  public void removeControllableServerListener(ControllableServerListener controllableserverlistener)
  throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        super.ref.invoke(this, $method_removeControllableServerListener_29, new Object[]{controllableserverlistener}, 8327014607429312886L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 29, -6554087846759356186L);
        try
        {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          objectoutput.writeObject(controllableserverlistener);
        }
        catch (IOException ioexception)
        {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        super.ref.invoke(remotecall);
        super.ref.done(remotecall);
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }
  
  /**
   * Forwards isAclServer with fallback index 20; the reply is unboxed from Boolean or read raw
   * with readBoolean.
   */
  public boolean isAclServer()
  throws java.rmi.RemoteException
  {
    boolean flag;
    try
    {
      if (useNewInvoke)
      {
        flag = (Boolean)super.ref.invoke(this, $method_isAclServer_20, null, -4615861297890971362L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 20, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          flag = objectinput.readBoolean();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return flag;
  }
  
  /**
   * Sends a UserIdKey to userLoggedIn with fallback index 37. It follows the same void,
   * one-argument pattern as userLoggedOut at index 38.
   */
  public void userLoggedIn(UserIdKey useridkey)
  throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        super.ref.invoke(this, $method_userLoggedIn_37, new Object[]{useridkey}, 7677911128908295858L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 37, -6554087846759356186L);
        try
        {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          objectoutput.writeObject(useridkey);
        }
        catch (IOException ioexception)
        {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        super.ref.invoke(remotecall);
        super.ref.done(remotecall);
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }
  
  /**
   * Forwards getServerProperty with fallback index 15; the key is sent as an object and the reply
   * is cast to String.
   */
  public String getServerProperty(String s)
  throws java.rmi.RemoteException
  {
    String value;
    try
    {
      if (useNewInvoke)
      {
        value = (String)super.ref.invoke(this, $method_getServerProperty_15, new Object[]{s}, 3501803846070328126L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 15, -6554087846759356186L);
        try
        {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          objectoutput.writeObject(s);
        }
        catch (IOException ioexception)
        {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          value = (String)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return value;
  }
  
  /**
   * Forwards threadStatus with fallback index 36. The String array comes back as one serialized
   * object and is cast to String[].
   */
  public String[] threadStatus()
  throws java.rmi.RemoteException
  {
    String[] strings;
    try
    {
      if (useNewInvoke)
      {
        strings = (String[])super.ref.invoke(this, $method_threadStatus_36, null, 4688199014606177446L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 36, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          strings = (String[])objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return strings;
  }
  
  /**
   * Forwards pushTopologyFile with fallback index 26. It sends one boolean, built as an explicit
   * argument array on the reflective path, and returns the String reply.
   */
  public String pushTopologyFile(boolean flag)
  throws java.rmi.RemoteException
  {
    String s;
    try
    {
      if (useNewInvoke)
      {
        java.lang.reflect.Method $method_pushTopologyFile_26_suppressedByPMD = $method_pushTopologyFile_26;
        RemoteRef ref = super.ref;
        Object[] args = new Object[1];
        args[0] = (flag ? Boolean.TRUE : Boolean.FALSE);
        s = (String)ref.invoke(this, $method_pushTopologyFile_26_suppressedByPMD, args, -8275336838110058079L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 26, -6554087846759356186L);
        try
        {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          // The flag is written with writeBoolean, a single primitive, rather than as a Boolean
          // object, matching the primitive boolean in the descriptor.
          objectoutput.writeBoolean(flag);
        }
        catch (IOException ioexception)
        {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          s = (String)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return s;
  }
  
  /**
   * Forwards shutdown with fallback index 35. For (5, 10), the fallback writes 5 and then 10 with
   * two writeInt calls, while the reflective path passes {Integer(5), Integer(10)}. Swapping the
   * writes would swap the values the server reads.
   */
  public boolean shutdown(int i, int i1)
  throws java.rmi.RemoteException
  {
    boolean flag;
    try
    {
      if (useNewInvoke)
      {
        flag = (Boolean)super.ref.invoke(this, $method_shutdown_35, new Object[]{new Integer(i), new Integer(i1)}, -3356363105831041926L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 35, -6554087846759356186L);
        try
        {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          objectoutput.writeInt(i);
          objectoutput.writeInt(i1);
        }
        catch (IOException ioexception)
        {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          flag = objectinput.readBoolean();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return flag;
  }
  
  /**
   * Forwards reloadAclFile with fallback index 27, returning the boolean reply.
   */
  public boolean reloadAclFile()
  throws java.rmi.RemoteException
  {
    boolean flag;
    try
    {
      if (useNewInvoke)
      {
        flag = (Boolean)super.ref.invoke(this, $method_reloadAclFile_27, null, -7524683405665539593L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 27, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          flag = objectinput.readBoolean();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return flag;
  }
  
  /**
   * Forwards isPaused with fallback index 23. The reply is unboxed from a Boolean on the
   * reflective path or read with readBoolean on the fallback path.
   */
  public boolean isPaused()
  throws java.rmi.RemoteException
  {
    boolean flag;
    try
    {
      if (useNewInvoke)
      {
        flag = (Boolean)super.ref.invoke(this, $method_isPaused_23, null, 12451020149590437L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 23, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          flag = objectinput.readBoolean();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return flag;
  }
  
  /**
   * Forwards isAlive with fallback index 22. On the reflective path it sends the Method object
   * looked up on ServerCheck rather than on the service interfaces.
   */
  public boolean isAlive()
  throws java.rmi.RemoteException
  {
    boolean flag;
    try
    {
      if (useNewInvoke)
      {
        flag = (Boolean)super.ref.invoke(this, $method_isAlive_22, null, -7806089699036536482L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 22, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          flag = objectinput.readBoolean();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return flag;
  }
  
  /**
   * Forwards getStartTime with fallback index 17. The reply is deserialized as an object and cast
   * to String.
   */
  public String getStartTime()
  throws java.rmi.RemoteException
  {
    String s;
    try
    {
      if (useNewInvoke)
      {
        s = (String)super.ref.invoke(this, $method_getStartTime_17, null, 7036597483590869728L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 17, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          s = (String)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return s;
  }
  
  /**
   * Forwards getServerUrl with fallback index 16. On the reflective path it uses the Method object
   * declared by RmiLoginListener.
   */
  public String getServerUrl()
  throws java.rmi.RemoteException
  {
    String s;
    try
    {
      if (useNewInvoke)
      {
        s = (String)super.ref.invoke(this, $method_getServerUrl_16, null, 1158322634334558953L);
      }
      else
      {
        RemoteCall remotecall = super.ref.newCall(this, operations, 16, -6554087846759356186L);
        super.ref.invoke(remotecall);
        try
        {
          ObjectInput objectinput = remotecall.getInputStream();
          s = (String)objectinput.readObject();
        }
        catch (IOException ioexception)
        {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally
        {
          super.ref.done(remotecall);
        }
      }
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (RemoteException remoteexception)
    {
      throw remoteexception;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
    return s;
  }
}
