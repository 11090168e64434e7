/*
 * Client-side RMI proxy that forwards every call on the RmiDbiHandler, ControllableServer and
 * RmiLoginListener interfaces to a remote server object through the inherited RemoteRef held in
 * ref. Each method picks one of two wire paths by the static useNewInvoke flag. The reflective
 * path hands a cached Method, the boxed arguments and a per-method hash to ref.invoke. The
 * positional path opens a RemoteCall by operation index, writes the arguments, invokes, reads any
 * result and ends the call with ref.done. The static initializer sets the flag and fills the
 * Method fields once per class load, so both are fixed before any call runs.
 */
package wcds.dbi.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiLoginListener;
import hec.io.StatusObject;
import hec.lang.UserIdKey;
import hec.msgsystem.ActionCallback;
import hec.security.AclFile;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.lang.reflect.Method;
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

import usace.cwms.db.dao.util.connection.ConnectionInfo;
import usace.cwms.db.dao.util.connection.ConnectionLoginInfo;

import wcds.dbi.RmiDbiHandler;

/**
 * Beyond the inherited ref, instances hold no state of their own. The operation table, the flag
 * and the Method and Class caches are static and shared by every stub of this class.
 */
public final class RmiDbiHandlerImpl_Stub extends RemoteStub implements RmiDbiHandler, ControllableServer, RmiLoginListener, Remote {
   /**
    * Positional table for the older path. Each method passes its own index into this array to
    * newCall, and the call is resolved by that position. For example, doAction(List, int) sends 6,
    * which names "int doAction(java.util.List, int)". Inserting an entry ahead of it would shift
    * that index onto a different method, so entries must keep this order and match the indexes
    * hard-coded below.
    */
   private static final Operation[] operations = new Operation[]{new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"), new Operation("boolean coopStateChanged(boolean, boolean)"), new Operation("java.io.Serializable createActionCallbackHandle()"), new Operation("int doAction(int, java.util.List)"), new Operation("boolean doAction(hec.msgsystem.ActionCallback)"), new Operation("boolean doAction(hec.msgsystem.ActionCallback, int)"), new Operation("int doAction(java.util.List, int)"), new Operation("java.util.List doExtractPost(java.util.List)"), new Operation("hec.security.AclFile getAclFile()"), new Operation("java.lang.String getAuthenticator()"), new Operation("usace.cwms.db.dao.util.connection.ConnectionInfo getConnectionInfo()"), new Operation("usace.cwms.db.dao.util.connection.ConnectionLoginInfo getConnectionLoginInfo(java.security.PublicKey)"), new Operation("java.util.Hashtable getJarVersions()"), new Operation("java.util.List getKnownLoggedInUsers()"), new Operation("java.util.List getLoginServerUrlsRegisteredWith()"), new Operation("long getMemoryUsage()[]"), new Operation("java.lang.String getOfficeId()"), new Operation("java.security.PublicKey getPublicKey()"), new Operation("java.util.Properties getServerProperties()"), new Operation("java.lang.String getServerProperty(java.lang.String)"), new Operation("java.lang.String getServerUrl()"), new Operation("hec.io.StatusObject getStatusObject(int)"), new Operation("java.lang.String getStatusString(int)"), new Operation("boolean isAclServer()"), new Operation("boolean isActive()"), new Operation("boolean isAlive()"), new Operation("boolean isPaused()"), new Operation("boolean isPrimary()"), new Operation("void loadLoggingConfiguration()"), new Operation("void loadLoggingConfiguration(java.lang.String)"), new Operation("boolean reloadAclFile()"), new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"), new Operation("void reregisterLoginListeners()"), new Operation("boolean setAclFile(hec.security.AclFile)"), new Operation("boolean setLoginPassword(java.lang.String, java.lang.String)"), new Operation("boolean setPaused(boolean)"), new Operation("boolean shutdown(int, int)"), new Operation("java.lang.String threadStatus()[]"), new Operation("void userLoggedIn(hec.lang.UserIdKey)"), new Operation("void userLoggedOut(hec.lang.UserIdKey)")};
   private static final long interfaceHash = -4864773118053782850L;
   /**
    * Fixed value so that serialized stubs match this class. Changing it makes previously
    * serialized instances fail to deserialize with InvalidClassException.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Written only during class initialization, which completes before any method of the class can
    * run. It is true only when RemoteRef offers invoke(Remote, Method, Object[], long) and every
    * Method lookup in the static block returned normally.
    */
   private static boolean useNewInvoke;
   /**
    * Method handles read only on the reflective path, one per remote method. The numeric suffix
    * equals that method's index in operations, for example $method_getOfficeId_16 pairs with
    * operations[16], "java.lang.String getOfficeId()". They stay null if the static block leaves
    * the reflective path off.
    */
   private static Method $method_addControllableServerListener_0;
   private static Method $method_coopStateChanged_1;
   private static Method $method_createActionCallbackHandle_2;
   private static Method $method_doAction_3;
   private static Method $method_doAction_4;
   private static Method $method_doAction_5;
   private static Method $method_doAction_6;
   private static Method $method_doExtractPost_7;
   private static Method $method_getAclFile_8;
   private static Method $method_getAuthenticator_9;
   private static Method $method_getConnectionInfo_10;
   private static Method $method_getConnectionLoginInfo_11;
   private static Method $method_getJarVersions_12;
   private static Method $method_getKnownLoggedInUsers_13;
   private static Method $method_getLoginServerUrlsRegisteredWith_14;
   private static Method $method_getMemoryUsage_15;
   private static Method $method_getOfficeId_16;
   private static Method $method_getPublicKey_17;
   private static Method $method_getServerProperties_18;
   private static Method $method_getServerProperty_19;
   private static Method $method_getServerUrl_20;
   private static Method $method_getStatusObject_21;
   private static Method $method_getStatusString_22;
   private static Method $method_isAclServer_23;
   private static Method $method_isActive_24;
   private static Method $method_isAlive_25;
   private static Method $method_isPaused_26;
   private static Method $method_isPrimary_27;
   /**
    * The two loadLoggingConfiguration overloads share a name, so they are kept apart by separate
    * fields here and by indexes 28 and 29 in operations.
    */
   private static Method $method_loadLoggingConfiguration_28;
   private static Method $method_loadLoggingConfiguration_29;
   private static Method $method_reloadAclFile_30;
   private static Method $method_removeControllableServerListener_31;
   private static Method $method_reregisterLoginListeners_32;
   private static Method $method_setAclFile_33;
   private static Method $method_setLoginPassword_34;
   private static Method $method_setPaused_35;
   private static Method $method_shutdown_36;
   private static Method $method_threadStatus_37;
   private static Method $method_userLoggedIn_38;
   private static Method $method_userLoggedOut_39;
   /**
    * Lazily filled Class caches. Each is null until the static initializer first needs that type,
    * then holds what class$ returned, so later lookups of the same type reuse it instead of
    * resolving the name again.
    */
   static Class class$java$rmi$server$RemoteRef;
   static Class class$java$rmi$Remote;
   static Class class$java$lang$reflect$Method;
   static Class array$Ljava$lang$Object;
   static Class class$hec$csinterface$ControllableServer;
   static Class class$hec$csinterface$ControllableServerListener;
   static Class class$wcds$dbi$RmiDbiHandler;
   static Class class$java$util$List;
   static Class class$hec$msgsystem$ActionCallback;
   static Class class$java$security$PublicKey;
   static Class class$java$lang$String;
   static Class class$hec$csinterface$RmiLoginListener;
   /**
    * Only the isAlive lookup uses this cache. That method is resolved on ServerCheck rather than
    * on one of the three interfaces the class declares.
    */
   static Class class$hec$csinterface$ServerCheck;
   static Class class$hec$security$AclFile;
   static Class class$hec$lang$UserIdKey;

   /**
    * Leaves the inherited ref null. It is filled in when the stub is deserialized, since
    * RemoteObject restores ref in its readObject, so a stub made this way can only make calls
    * after that.
    */
   public RmiDbiHandlerImpl_Stub() {
   }

   /**
    * The usual way a live stub gets its RemoteRef. Every method below routes through this ref.
    */
   public RmiDbiHandlerImpl_Stub(RemoteRef ref) {
      super(ref);
   }

   /**
    * Registers a listener with the remote server. The listener crosses the wire through
    * writeObject or the reflective marshal. If it is an exported remote object it travels as a
    * stub; otherwise the server receives a serialized copy.
    */
   public void addControllableServerListener(ControllableServerListener serverListener) throws RemoteException {
      try {
         if(useNewInvoke) {
            // The long literal is this method's hash. On this path it identifies the method to the
            // server, and the Method object supplies the parameter types used to marshal
            // serverListener.
            this.ref.invoke(this, $method_addControllableServerListener_0, new Object[]{serverListener}, -2746086668550389971L);
         } else {
            // Index 0 selects operations[0]. The last argument equals interfaceHash and is checked
            // against the server's interface so that a stub built against a different method set
            // is rejected.
            RemoteCall call = this.ref.newCall(this, operations, 0, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(serverListener);
            } catch (IOException e) {
               // MarshalException is a RemoteException. It therefore leaves through the first
               // outer catch unchanged rather than being wrapped as unexpected.
               throw new MarshalException("error marshalling arguments", e);
            }

            // With a void return there is nothing to read back, so done follows invoke directly to
            // release the call.
            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         // Reached only by other checked exceptions, such as those ref.invoke declares. Wrapping
         // them keeps the method's throws clause limited to RemoteException.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Tells the server about a change between the current and previous primary state and returns
    * the server's boolean reply. wcdsPrimaryNow is written before old, and the server reads them
    * in that same order.
    */
   public boolean coopStateChanged(boolean wcdsPrimaryNow, boolean old) throws RemoteException {
      try {
         if(useNewInvoke) {
            // Primitive booleans are boxed because invoke takes an Object array; the shared
            // Boolean.TRUE and FALSE are used rather than new wrappers. The Object that comes back
            // is cast to Boolean and unboxed.
            return ((Boolean)this.ref.invoke(this, $method_coopStateChanged_1, new Object[]{wcdsPrimaryNow?Boolean.TRUE:Boolean.FALSE, old?Boolean.TRUE:Boolean.FALSE}, 1501604029634011305L)).booleanValue();
         } else {
            // Index 1 is "boolean coopStateChanged(boolean, boolean)"; the parameter list in that
            // entry must match the two writeBoolean calls that follow.
            RemoteCall call = this.ref.newCall(this, operations, 1, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               // Primitives go out with writeBoolean rather than writeObject, which is how the
               // positional protocol encodes primitive parameters.
               out.writeBoolean(wcdsPrimaryNow);
               out.writeBoolean(old);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            // Any failure on the server side or in transport is thrown from invoke before the
            // input stream is touched.
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               // readBoolean cannot raise ClassNotFoundException, so unlike object-returning
               // methods only IOException is caught here.
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               // done runs in finally, so the call is released even when reading the result fails.
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server for a handle object. No arguments are sent, so on the positional path invoke
    * follows newCall without opening an output stream.
    */
   public Serializable createActionCallbackHandle() throws RemoteException {
      try {
         if(useNewInvoke) {
            // A null argument array stands for a method with no parameters on the reflective path.
            return (Serializable)this.ref.invoke(this, $method_createActionCallbackHandle_2, (Object[])null, -2967798241744873544L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 2, -4864773118053782850L);
            this.ref.invoke(call);

            Serializable result;
            try {
               ObjectInput in = call.getInputStream();
               // The result is deserialized, so its concrete class must be loadable here. If it is
               // not, the ClassNotFoundException is rethrown as an UnmarshalException.
               result = (Serializable)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * First of four doAction overloads, at indexes 3 to 6. They differ only in parameter types or
    * their order and are told apart on the wire by distinct hashes on one path and by index on the
    * other.
    */
   public int doAction(int actionId, List argList) throws RemoteException {
      try {
         if(useNewInvoke) {
            // actionId is boxed with Integer.valueOf for the Object array; the Integer that comes
            // back is unboxed to int.
            return ((Integer)this.ref.invoke(this, $method_doAction_3, new Object[]{Integer.valueOf(actionId), argList}, -5325956596354476950L)).intValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 3, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               // The int is written first and the list second, matching the declared order. The
               // reverse order is what distinguishes doAction(List, int) at index 6.
               out.writeInt(actionId);
               out.writeObject(argList);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            int result;
            try {
               ObjectInput in = call.getInputStream();
               // The int result is read as a primitive, so only IOException can occur while
               // reading it.
               result = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a single callback object and returns the server's boolean reply. This overload carries
    * no action id; index 4 and its own hash keep it apart from the two-argument form.
    */
   public boolean doAction(ActionCallback actionCallback) throws RemoteException {
      try {
         if(useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, $method_doAction_4, new Object[]{actionCallback}, -2732346770777244526L)).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 4, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               // The callback is serialized with writeObject, so the server acts on a copy unless
               // the callback is itself an exported remote object.
               out.writeObject(actionCallback);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same callback as the one-argument overload, followed by an int action id. The pair is written
    * in declared order under index 5.
    */
   public boolean doAction(ActionCallback actionCallback, int actionId) throws RemoteException {
      try {
         if(useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, $method_doAction_5, new Object[]{actionCallback, Integer.valueOf(actionId)}, 3446868546686355697L)).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 5, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(actionCallback);
               // The id must follow the callback; swapping the writes would desynchronize the
               // stream from the receiver's reads.
               out.writeInt(actionId);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The mirror of doAction(int, List): the list comes first, then the id, and an int is returned.
    * Index 6 and the hash select this overload, not the one at index 3.
    */
   public int doAction(List argList, int actionId) throws RemoteException {
      try {
         if(useNewInvoke) {
            return ((Integer)this.ref.invoke(this, $method_doAction_6, new Object[]{argList, Integer.valueOf(actionId)}, 3158752993472127069L)).intValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 6, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               // writeObject puts the list's contents into the stream; elements that are not
               // serializable make it throw, and that failure surfaces as a MarshalException.
               out.writeObject(argList);
               out.writeInt(actionId);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            int result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a list and receives a list. Both travel as serialized copies, so changes the server
    * makes to its copy of arg are not seen in the caller's list.
    */
   public List doExtractPost(List arg) throws RemoteException {
      try {
         if(useNewInvoke) {
            return (List)this.ref.invoke(this, $method_doExtractPost_7, new Object[]{arg}, 9174450311702095052L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 7, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(arg);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            List result;
            try {
               ObjectInput in = call.getInputStream();
               // The cast checks only that the result is a List, not its elements. A non-List
               // result would throw ClassCastException, which passes through the RuntimeException
               // catch unchanged.
               result = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Fetches the server's ACL object. The caller receives a deserialized copy; changing it has no
    * effect remotely unless it is sent back through setAclFile.
    */
   public AclFile getAclFile() throws RemoteException {
      try {
         if(useNewInvoke) {
            return (AclFile)this.ref.invoke(this, $method_getAclFile_8, (Object[])null, -5492884393481386347L);
         } else {
            // Index 8 is "hec.security.AclFile getAclFile()". The reflective lookup for this
            // method is done on ControllableServer.
            RemoteCall call = this.ref.newCall(this, operations, 8, -4864773118053782850L);
            this.ref.invoke(call);

            AclFile result;
            try {
               ObjectInput in = call.getInputStream();
               result = (AclFile)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the server's authenticator string. The string is read with readObject, so a null sent
    * by the server arrives as null.
    */
   public String getAuthenticator() throws RemoteException {
      try {
         if(useNewInvoke) {
            return (String)this.ref.invoke(this, $method_getAuthenticator_9, (Object[])null, -5558176282265183937L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 9, -4864773118053782850L);
            this.ref.invoke(call);

            String result;
            try {
               ObjectInput in = call.getInputStream();
               result = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the server's ConnectionInfo. Its class must be present on this side for readObject to
    * rebuild it.
    */
   public ConnectionInfo getConnectionInfo() throws RemoteException {
      try {
         if(useNewInvoke) {
            return (ConnectionInfo)this.ref.invoke(this, $method_getConnectionInfo_10, (Object[])null, -5601862225115733058L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 10, -4864773118053782850L);
            this.ref.invoke(call);

            ConnectionInfo result;
            try {
               ObjectInput in = call.getInputStream();
               result = (ConnectionInfo)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the caller's PublicKey as the only argument and returns the ConnectionLoginInfo the
    * server produces for it.
    */
   public ConnectionLoginInfo getConnectionLoginInfo(PublicKey pubKey) throws RemoteException {
      try {
         if(useNewInvoke) {
            return (ConnectionLoginInfo)this.ref.invoke(this, $method_getConnectionLoginInfo_11, new Object[]{pubKey}, -3559199803992800420L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 11, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               // The key is written with writeObject, so the key object must be serializable.
               out.writeObject(pubKey);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            ConnectionLoginInfo result;
            try {
               ObjectInput in = call.getInputStream();
               // Both ClassNotFoundException and IOException from rebuilding the reply are
               // reported as UnmarshalException with the same message.
               result = (ConnectionLoginInfo)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns a Hashtable from the server. It is a deserialized copy, so later edits to it are
    * local only.
    */
   public Hashtable getJarVersions() throws RemoteException {
      try {
         if(useNewInvoke) {
            return (Hashtable)this.ref.invoke(this, $method_getJarVersions_12, (Object[])null, -7921678003107299776L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 12, -4864773118053782850L);
            this.ref.invoke(call);

            Hashtable result;
            try {
               ObjectInput in = call.getInputStream();
               result = (Hashtable)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the users the server currently knows to be logged in, as a deserialized List.
    */
   public List getKnownLoggedInUsers() throws RemoteException {
      try {
         if(useNewInvoke) {
            return (List)this.ref.invoke(this, $method_getKnownLoggedInUsers_13, (Object[])null, -3075300869723418277L);
         } else {
            // Index 13, no arguments; invoke is called straight after newCall.
            RemoteCall call = this.ref.newCall(this, operations, 13, -4864773118053782850L);
            this.ref.invoke(call);

            List result;
            try {
               ObjectInput in = call.getInputStream();
               result = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the login server URLs this server is registered with, as a deserialized List.
    */
   public List getLoginServerUrlsRegisteredWith() throws RemoteException {
      try {
         if(useNewInvoke) {
            return (List)this.ref.invoke(this, $method_getLoginServerUrlsRegisteredWith_14, (Object[])null, 9004423816230699697L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 14, -4864773118053782850L);
            this.ref.invoke(call);

            List result;
            try {
               ObjectInput in = call.getInputStream();
               result = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns an array of longs from the server. An array is an object on the wire, so it is read
    * with readObject even though its elements are primitive.
    */
   public long[] getMemoryUsage() throws RemoteException {
      try {
         if(useNewInvoke) {
            return (long[])this.ref.invoke(this, $method_getMemoryUsage_15, (Object[])null, -4044437875052657314L);
         } else {
            // The operations entry spells the return type as "long getMemoryUsage()[]", the form
            // these entries use for an array return.
            RemoteCall call = this.ref.newCall(this, operations, 15, -4864773118053782850L);
            this.ref.invoke(call);

            long[] result;
            try {
               ObjectInput in = call.getInputStream();
               result = (long[])in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the server's office id string. This method is declared on RmiDbiHandler, which is
    * where the static block looks it up.
    */
   public String getOfficeId() throws RemoteException {
      try {
         if(useNewInvoke) {
            return (String)this.ref.invoke(this, $method_getOfficeId_16, (Object[])null, -1172170315877983953L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 16, -4864773118053782850L);
            this.ref.invoke(call);

            String result;
            try {
               ObjectInput in = call.getInputStream();
               result = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the server's PublicKey. It is paired with getConnectionLoginInfo, which takes a
    * PublicKey as its argument.
    */
   public PublicKey getPublicKey() throws RemoteException {
      try {
         if(useNewInvoke) {
            return (PublicKey)this.ref.invoke(this, $method_getPublicKey_17, (Object[])null, 8742538979109225578L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 17, -4864773118053782850L);
            this.ref.invoke(call);

            PublicKey result;
            try {
               ObjectInput in = call.getInputStream();
               result = (PublicKey)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns all server properties as a deserialized Properties copy; getServerProperty below
    * fetches a single value instead.
    */
   public Properties getServerProperties() throws RemoteException {
      try {
         if(useNewInvoke) {
            return (Properties)this.ref.invoke(this, $method_getServerProperties_18, (Object[])null, -6969536935705590899L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 18, -4864773118053782850L);
            this.ref.invoke(call);

            Properties result;
            try {
               ObjectInput in = call.getInputStream();
               result = (Properties)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Fetches one property by name. The name is written with writeObject, so a null name is sent as
    * null rather than rejected here.
    */
   public String getServerProperty(String name) throws RemoteException {
      try {
         if(useNewInvoke) {
            return (String)this.ref.invoke(this, $method_getServerProperty_19, new Object[]{name}, 3501803846070328126L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 19, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            String result;
            try {
               ObjectInput in = call.getInputStream();
               result = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the server's URL string. Its Method comes from RmiLoginListener, not from
    * ControllableServer.
    */
   public String getServerUrl() throws RemoteException {
      try {
         if(useNewInvoke) {
            return (String)this.ref.invoke(this, $method_getServerUrl_20, (Object[])null, 1158322634334558953L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 20, -4864773118053782850L);
            this.ref.invoke(call);

            String result;
            try {
               ObjectInput in = call.getInputStream();
               result = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends an int selector and returns the StatusObject the server builds for it. The int is
    * marshalled with writeInt on the positional path and boxed on the reflective one.
    */
   public StatusObject getStatusObject(int value) throws RemoteException {
      try {
         if(useNewInvoke) {
            return (StatusObject)this.ref.invoke(this, $method_getStatusObject_21, new Object[]{Integer.valueOf(value)}, -7355445181192236001L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 21, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeInt(value);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            StatusObject result;
            try {
               ObjectInput in = call.getInputStream();
               result = (StatusObject)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same selector shape as getStatusObject, but the server answers with a String. The hash and
    * index 22 keep the two apart.
    */
   public String getStatusString(int value) throws RemoteException {
      try {
         if(useNewInvoke) {
            return (String)this.ref.invoke(this, $method_getStatusString_22, new Object[]{Integer.valueOf(value)}, 5205878414213663533L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 22, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeInt(value);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            String result;
            try {
               ObjectInput in = call.getInputStream();
               result = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Boolean query with no arguments. The shape is shared by the isActive, isAlive, isPaused and
    * isPrimary methods that follow, which differ only in index and hash.
    */
   public boolean isAclServer() throws RemoteException {
      try {
         if(useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, $method_isAclServer_23, (Object[])null, -4615861297890971362L)).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 23, -4864773118053782850L);
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Index 24. On the reflective path its Method comes from RmiDbiHandler.
    */
   public boolean isActive() throws RemoteException {
      try {
         if(useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, $method_isActive_24, (Object[])null, 4901387093983816235L)).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 24, -4864773118053782850L);
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Index 25. Its Method is taken from ServerCheck, the only lookup in the static block made on
    * that type.
    */
   public boolean isAlive() throws RemoteException {
      try {
         if(useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, $method_isAlive_25, (Object[])null, -7806089699036536482L)).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 25, -4864773118053782850L);
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Index 26. The result is a single boolean read from the call's input stream.
    */
   public boolean isPaused() throws RemoteException {
      try {
         if(useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, $method_isPaused_26, (Object[])null, 12451020149590437L)).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 26, -4864773118053782850L);
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Index 27. Looked up on RmiDbiHandler, the same interface that declares coopStateChanged.
    */
   public boolean isPrimary() throws RemoteException {
      try {
         if(useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, $method_isPrimary_27, (Object[])null, -2454227725875368469L)).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 27, -4864773118053782850L);
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No-argument overload at index 28. Nothing is written or read, so invoke is followed directly
    * by done.
    */
   public void loadLoggingConfiguration() throws RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_loadLoggingConfiguration_28, (Object[])null, 5833457702205162868L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 28, -4864773118053782850L);
            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * One-string overload at index 29. The file name is written with writeObject, so null goes
    * through unchanged.
    */
   public void loadLoggingConfiguration(String configFileName) throws RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_loadLoggingConfiguration_29, new Object[]{configFileName}, 8317190761868570424L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 29, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(configFileName);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server to reload its ACL and returns its boolean reply. Unlike setAclFile, no ACL
    * object is sent.
    */
   public boolean reloadAclFile() throws RemoteException {
      try {
         if(useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, $method_reloadAclFile_30, (Object[])null, -7524683405665539593L)).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 30, -4864773118053782850L);
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Counterpart of addControllableServerListener at index 31. What the server receives is a stub
    * or a serialized copy, as with add.
    */
   public void removeControllableServerListener(ControllableServerListener serverListener) throws RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_removeControllableServerListener_31, new Object[]{serverListener}, 8327014607429312886L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 31, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(serverListener);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Void, no-argument call at index 32; it carries no data either way.
    */
   public void reregisterLoginListeners() throws RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_reregisterLoginListeners_32, (Object[])null, -4822061192761004034L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 32, -4864773118053782850L);
            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a whole AclFile object to the server and returns its boolean reply. The object is
    * serialized, so the server receives a copy.
    */
   public boolean setAclFile(AclFile aclFile) throws RemoteException {
      try {
         if(useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, $method_setAclFile_33, new Object[]{aclFile}, -6072259021048065860L)).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 33, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(aclFile);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a username and password and returns the server's boolean reply. Both strings are
    * written with writeObject, username first. This method also declares IOException.
    */
   public boolean setLoginPassword(String username, String password) throws IOException, RemoteException {
      try {
         if(useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, $method_setLoginPassword_34, new Object[]{username, password}, -7370249983796958086L)).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 34, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(username);
               // The password is written in the same way as the username; nothing in this method
               // alters it before it enters the stream.
               out.writeObject(password);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | IOException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the desired pause state and returns the server's boolean reply. The argument is boxed
    * on the reflective path and written with writeBoolean on the positional one.
    */
   public boolean setPaused(boolean pause) throws RemoteException {
      try {
         if(useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, $method_setPaused_35, new Object[]{pause?Boolean.TRUE:Boolean.FALSE}, -8801639754562251130L)).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 35, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeBoolean(pause);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends two ints, millis then loops, and returns the server's boolean reply. The order of the
    * two writeInt calls must match the declared parameter order.
    */
   public boolean shutdown(int millis, int loops) throws RemoteException {
      try {
         if(useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, $method_shutdown_36, new Object[]{Integer.valueOf(millis), Integer.valueOf(loops)}, -3356363105831041926L)).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 36, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeInt(millis);
               out.writeInt(loops);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns an array of strings from the server. As with getMemoryUsage, the array is read as one
    * object, and the operations entry writes its type as "threadStatus()[]".
    */
   public String[] threadStatus() throws RemoteException {
      try {
         if(useNewInvoke) {
            return (String[])this.ref.invoke(this, $method_threadStatus_37, (Object[])null, 4688199014606177446L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 37, -4864773118053782850L);
            this.ref.invoke(call);

            String[] result;
            try {
               ObjectInput in = call.getInputStream();
               result = (String[])in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a UserIdKey to the server. This method and userLoggedOut are the RmiLoginListener
    * callbacks, and their Methods are looked up on that interface.
    */
   public void userLoggedIn(UserIdKey uid) throws RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_userLoggedIn_38, new Object[]{uid}, 7677911128908295858L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 38, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(uid);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Counterpart of userLoggedIn at index 39, the last entry in operations; the same key type is
    * sent.
    */
   public void userLoggedOut(UserIdKey uid) throws RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_userLoggedOut_39, new Object[]{uid}, 4178263427813774332L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 39, -4864773118053782850L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(uid);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException | RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Resolves a class by name for the caches. A missing class becomes a NoClassDefFoundError,
    * which the static block's NoSuchMethodException handler does not catch, so class
    * initialization fails instead of falling back to the positional path.
    */
   static Class class$(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   // Looks up the reflective Method handles; if RemoteRef lacks the newer invoke
   // or any lookup fails, the stub falls back to the operation-number protocol.
   static {
      try {
         // Each cache follows the same pattern: use the field if it is set, otherwise resolve the
         // name and store the result. A type is therefore resolved by name at most once per class
         // load.
         Class refClass = class$java$rmi$server$RemoteRef != null?class$java$rmi$server$RemoteRef:(class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef"));
         // These four types describe the RemoteRef.invoke(Remote, Method, Object[], long) overload
         // that the reflective path calls.
         Class[] invokeParams = new Class[4];
         Class paramType;
         if(class$java$rmi$Remote == null) {
            paramType = class$java$rmi$Remote = class$("java.rmi.Remote");
         } else {
            paramType = class$java$rmi$Remote;
         }

         invokeParams[0] = paramType;
         if(class$java$lang$reflect$Method == null) {
            paramType = class$java$lang$reflect$Method = class$("java.lang.reflect.Method");
         } else {
            paramType = class$java$lang$reflect$Method;
         }

         invokeParams[1] = paramType;
         if(array$Ljava$lang$Object == null) {
            // "[Ljava.lang.Object;" is the binary name of Object[] in the form Class.forName
            // accepts.
            paramType = array$Ljava$lang$Object = class$("[Ljava.lang.Object;");
         } else {
            paramType = array$Ljava$lang$Object;
         }

         invokeParams[2] = paramType;
         // Long.TYPE is the primitive long class, matching the hash parameter. Long.class would
         // not match.
         invokeParams[3] = Long.TYPE;
         // Only the check matters; the returned Method is discarded. If the overload is absent,
         // NoSuchMethodException skips everything below and the flag keeps its default of false.
         refClass.getMethod("invoke", invokeParams);
         // The flag is set before the per-method lookups. If any lookup then throws
         // NoSuchMethodException, the handler clears it again, so it ends up true only when every
         // lookup below has succeeded.
         useNewInvoke = true;
         Class owner;
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         if(class$hec$csinterface$ControllableServerListener == null) {
            paramType = class$hec$csinterface$ControllableServerListener = class$("hec.csinterface.ControllableServerListener");
         } else {
            paramType = class$hec$csinterface$ControllableServerListener;
         }

         Class[] params = new Class[]{paramType};
         // Each remote method is looked up on the interface whose name the code passes to class$.
         // Here that is ControllableServer, with the listener type as the single parameter.
         $method_addControllableServerListener_0 = owner.getMethod("addControllableServerListener", params);
         if(class$wcds$dbi$RmiDbiHandler == null) {
            owner = class$wcds$dbi$RmiDbiHandler = class$("wcds.dbi.RmiDbiHandler");
         } else {
            owner = class$wcds$dbi$RmiDbiHandler;
         }

         // Primitive parameters use Boolean.TYPE rather than Boolean.class, because getMethod
         // matches the exact parameter types.
         $method_coopStateChanged_1 = owner.getMethod("coopStateChanged", new Class[]{Boolean.TYPE, Boolean.TYPE});
         // From here on the RmiDbiHandler cache is already filled, so these checks only reread the
         // field.
         if(class$wcds$dbi$RmiDbiHandler == null) {
            owner = class$wcds$dbi$RmiDbiHandler = class$("wcds.dbi.RmiDbiHandler");
         } else {
            owner = class$wcds$dbi$RmiDbiHandler;
         }

         $method_createActionCallbackHandle_2 = owner.getMethod("createActionCallbackHandle");
         if(class$wcds$dbi$RmiDbiHandler == null) {
            owner = class$wcds$dbi$RmiDbiHandler = class$("wcds.dbi.RmiDbiHandler");
         } else {
            owner = class$wcds$dbi$RmiDbiHandler;
         }

         if(class$java$util$List == null) {
            paramType = class$java$util$List = class$("java.util.List");
         } else {
            paramType = class$java$util$List;
         }

         // Integer.TYPE followed by List picks doAction(int, List). The order of the parameter
         // types is part of what getMethod matches.
         params = new Class[]{Integer.TYPE, paramType};
         $method_doAction_3 = owner.getMethod("doAction", params);
         if(class$wcds$dbi$RmiDbiHandler == null) {
            owner = class$wcds$dbi$RmiDbiHandler = class$("wcds.dbi.RmiDbiHandler");
         } else {
            owner = class$wcds$dbi$RmiDbiHandler;
         }

         if(class$hec$msgsystem$ActionCallback == null) {
            paramType = class$hec$msgsystem$ActionCallback = class$("hec.msgsystem.ActionCallback");
         } else {
            paramType = class$hec$msgsystem$ActionCallback;
         }

         params = new Class[]{paramType};
         // A single ActionCallback parameter selects the one-argument doAction overload.
         $method_doAction_4 = owner.getMethod("doAction", params);
         if(class$wcds$dbi$RmiDbiHandler == null) {
            owner = class$wcds$dbi$RmiDbiHandler = class$("wcds.dbi.RmiDbiHandler");
         } else {
            owner = class$wcds$dbi$RmiDbiHandler;
         }

         if(class$hec$msgsystem$ActionCallback == null) {
            paramType = class$hec$msgsystem$ActionCallback = class$("hec.msgsystem.ActionCallback");
         } else {
            paramType = class$hec$msgsystem$ActionCallback;
         }

         params = new Class[]{paramType, Integer.TYPE};
         // ActionCallback followed by int selects the two-argument callback overload at index 5.
         $method_doAction_5 = owner.getMethod("doAction", params);
         if(class$wcds$dbi$RmiDbiHandler == null) {
            owner = class$wcds$dbi$RmiDbiHandler = class$("wcds.dbi.RmiDbiHandler");
         } else {
            owner = class$wcds$dbi$RmiDbiHandler;
         }

         if(class$java$util$List == null) {
            paramType = class$java$util$List = class$("java.util.List");
         } else {
            paramType = class$java$util$List;
         }

         params = new Class[]{paramType, Integer.TYPE};
         // Same two types as the lookup at index 3 but in reverse order, so getMethod returns the
         // other overload, doAction(List, int).
         $method_doAction_6 = owner.getMethod("doAction", params);
         if(class$wcds$dbi$RmiDbiHandler == null) {
            owner = class$wcds$dbi$RmiDbiHandler = class$("wcds.dbi.RmiDbiHandler");
         } else {
            owner = class$wcds$dbi$RmiDbiHandler;
         }

         if(class$java$util$List == null) {
            paramType = class$java$util$List = class$("java.util.List");
         } else {
            paramType = class$java$util$List;
         }

         params = new Class[]{paramType};
         // doExtractPost takes one List; it reuses the List class cached for the doAction lookups.
         $method_doExtractPost_7 = owner.getMethod("doExtractPost", params);
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         $method_getAclFile_8 = owner.getMethod("getAclFile");
         if(class$wcds$dbi$RmiDbiHandler == null) {
            owner = class$wcds$dbi$RmiDbiHandler = class$("wcds.dbi.RmiDbiHandler");
         } else {
            owner = class$wcds$dbi$RmiDbiHandler;
         }

         $method_getAuthenticator_9 = owner.getMethod("getAuthenticator");
         if(class$wcds$dbi$RmiDbiHandler == null) {
            owner = class$wcds$dbi$RmiDbiHandler = class$("wcds.dbi.RmiDbiHandler");
         } else {
            owner = class$wcds$dbi$RmiDbiHandler;
         }

         $method_getConnectionInfo_10 = owner.getMethod("getConnectionInfo");
         if(class$wcds$dbi$RmiDbiHandler == null) {
            owner = class$wcds$dbi$RmiDbiHandler = class$("wcds.dbi.RmiDbiHandler");
         } else {
            owner = class$wcds$dbi$RmiDbiHandler;
         }

         if(class$java$security$PublicKey == null) {
            paramType = class$java$security$PublicKey = class$("java.security.PublicKey");
         } else {
            paramType = class$java$security$PublicKey;
         }

         params = new Class[]{paramType};
         // The PublicKey parameter type is resolved and cached here; no other lookup in this block
         // uses it.
         $method_getConnectionLoginInfo_11 = owner.getMethod("getConnectionLoginInfo", params);
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         $method_getJarVersions_12 = owner.getMethod("getJarVersions");
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         $method_getKnownLoggedInUsers_13 = owner.getMethod("getKnownLoggedInUsers");
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         $method_getLoginServerUrlsRegisteredWith_14 = owner.getMethod("getLoginServerUrlsRegisteredWith");
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         $method_getMemoryUsage_15 = owner.getMethod("getMemoryUsage");
         if(class$wcds$dbi$RmiDbiHandler == null) {
            owner = class$wcds$dbi$RmiDbiHandler = class$("wcds.dbi.RmiDbiHandler");
         } else {
            owner = class$wcds$dbi$RmiDbiHandler;
         }

         $method_getOfficeId_16 = owner.getMethod("getOfficeId");
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         $method_getPublicKey_17 = owner.getMethod("getPublicKey");
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         $method_getServerProperties_18 = owner.getMethod("getServerProperties");
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         if(class$java$lang$String == null) {
            paramType = class$java$lang$String = class$("java.lang.String");
         } else {
            paramType = class$java$lang$String;
         }

         params = new Class[]{paramType};
         // A single String parameter; the String class cached here is reused for
         // loadLoggingConfiguration and setLoginPassword below.
         $method_getServerProperty_19 = owner.getMethod("getServerProperty", params);
         if(class$hec$csinterface$RmiLoginListener == null) {
            owner = class$hec$csinterface$RmiLoginListener = class$("hec.csinterface.RmiLoginListener");
         } else {
            owner = class$hec$csinterface$RmiLoginListener;
         }

         // getServerUrl is resolved on RmiLoginListener, the first use of that cache.
         $method_getServerUrl_20 = owner.getMethod("getServerUrl");
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         // An int selector uses Integer.TYPE. getStatusString below has the same parameter list on
         // the same interface and differs only in name.
         $method_getStatusObject_21 = owner.getMethod("getStatusObject", new Class[]{Integer.TYPE});
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         $method_getStatusString_22 = owner.getMethod("getStatusString", new Class[]{Integer.TYPE});
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         $method_isAclServer_23 = owner.getMethod("isAclServer");
         if(class$wcds$dbi$RmiDbiHandler == null) {
            owner = class$wcds$dbi$RmiDbiHandler = class$("wcds.dbi.RmiDbiHandler");
         } else {
            owner = class$wcds$dbi$RmiDbiHandler;
         }

         $method_isActive_24 = owner.getMethod("isActive");
         if(class$hec$csinterface$ServerCheck == null) {
            owner = class$hec$csinterface$ServerCheck = class$("hec.csinterface.ServerCheck");
         } else {
            owner = class$hec$csinterface$ServerCheck;
         }

         // isAlive is looked up on ServerCheck.
         $method_isAlive_25 = owner.getMethod("isAlive");
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         $method_isPaused_26 = owner.getMethod("isPaused");
         if(class$wcds$dbi$RmiDbiHandler == null) {
            owner = class$wcds$dbi$RmiDbiHandler = class$("wcds.dbi.RmiDbiHandler");
         } else {
            owner = class$wcds$dbi$RmiDbiHandler;
         }

         $method_isPrimary_27 = owner.getMethod("isPrimary");
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         // Empty parameter list: this lookup finds the no-argument overload, and the one that
         // follows adds String to find the other.
         $method_loadLoggingConfiguration_28 = owner.getMethod("loadLoggingConfiguration");
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         if(class$java$lang$String == null) {
            paramType = class$java$lang$String = class$("java.lang.String");
         } else {
            paramType = class$java$lang$String;
         }

         params = new Class[]{paramType};
         $method_loadLoggingConfiguration_29 = owner.getMethod("loadLoggingConfiguration", params);
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         $method_reloadAclFile_30 = owner.getMethod("reloadAclFile");
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         if(class$hec$csinterface$ControllableServerListener == null) {
            paramType = class$hec$csinterface$ControllableServerListener = class$("hec.csinterface.ControllableServerListener");
         } else {
            paramType = class$hec$csinterface$ControllableServerListener;
         }

         params = new Class[]{paramType};
         // Same parameter type as addControllableServerListener. It is resolved through the same
         // cache, which the first lookup in this block has already filled.
         $method_removeControllableServerListener_31 = owner.getMethod("removeControllableServerListener", params);
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         $method_reregisterLoginListeners_32 = owner.getMethod("reregisterLoginListeners");
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         if(class$hec$security$AclFile == null) {
            paramType = class$hec$security$AclFile = class$("hec.security.AclFile");
         } else {
            paramType = class$hec$security$AclFile;
         }

         params = new Class[]{paramType};
         $method_setAclFile_33 = owner.getMethod("setAclFile", params);
         if(class$wcds$dbi$RmiDbiHandler == null) {
            owner = class$wcds$dbi$RmiDbiHandler = class$("wcds.dbi.RmiDbiHandler");
         } else {
            owner = class$wcds$dbi$RmiDbiHandler;
         }

         if(class$java$lang$String == null) {
            paramType = class$java$lang$String = class$("java.lang.String");
         } else {
            paramType = class$java$lang$String;
         }

         Class secondParamType;
         // String is needed twice for setLoginPassword. The second check always finds the cache
         // already filled by the first.
         if(class$java$lang$String == null) {
            secondParamType = class$java$lang$String = class$("java.lang.String");
         } else {
            secondParamType = class$java$lang$String;
         }

         params = new Class[]{paramType, secondParamType};
         $method_setLoginPassword_34 = owner.getMethod("setLoginPassword", params);
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         // Boolean.TYPE again: setPaused takes a primitive boolean, not a Boolean object.
         $method_setPaused_35 = owner.getMethod("setPaused", new Class[]{Boolean.TYPE});
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         // Two Integer.TYPE entries, matching shutdown(int, int).
         $method_shutdown_36 = owner.getMethod("shutdown", new Class[]{Integer.TYPE, Integer.TYPE});
         if(class$hec$csinterface$ControllableServer == null) {
            owner = class$hec$csinterface$ControllableServer = class$("hec.csinterface.ControllableServer");
         } else {
            owner = class$hec$csinterface$ControllableServer;
         }

         $method_threadStatus_37 = owner.getMethod("threadStatus");
         if(class$hec$csinterface$RmiLoginListener == null) {
            owner = class$hec$csinterface$RmiLoginListener = class$("hec.csinterface.RmiLoginListener");
         } else {
            owner = class$hec$csinterface$RmiLoginListener;
         }

         if(class$hec$lang$UserIdKey == null) {
            paramType = class$hec$lang$UserIdKey = class$("hec.lang.UserIdKey");
         } else {
            paramType = class$hec$lang$UserIdKey;
         }

         params = new Class[]{paramType};
         // The UserIdKey type is resolved once here and reused from the cache for userLoggedOut.
         $method_userLoggedIn_38 = owner.getMethod("userLoggedIn", params);
         if(class$hec$csinterface$RmiLoginListener == null) {
            owner = class$hec$csinterface$RmiLoginListener = class$("hec.csinterface.RmiLoginListener");
         } else {
            owner = class$hec$csinterface$RmiLoginListener;
         }

         if(class$hec$lang$UserIdKey == null) {
            paramType = class$hec$lang$UserIdKey = class$("hec.lang.UserIdKey");
         } else {
            paramType = class$hec$lang$UserIdKey;
         }

         params = new Class[]{paramType};
         // This is the last lookup. Returning from it without an exception leaves useNewInvoke
         // true with every Method field filled.
         $method_userLoggedOut_39 = owner.getMethod("userLoggedOut", params);
      } catch (NoSuchMethodException e) {
         // A failed lookup can leave some Method fields null. Turning the flag off makes every
         // method use the positional path, so none of those fields is read.
         useNewInvoke = false;
      }

   }
}
